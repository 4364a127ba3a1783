/*
 * Runs one VPN session screen. It reads six connection settings from the launching intent, posts
 * an ongoing notification and fills a scrolling log. It then drives an external command-line
 * client and root shell commands one after another on the single-thread commandThread. The startup
 * sequence ends by arming a timer that queues a status check on that same executor every three
 * seconds. The status line it reads either marks the session connected and sets up routes, or runs
 * cleanup and reports the outcome. The shared fields connected, lastOutput, outputBuffer and
 * pollTimer are written by queued tasks and read by later ones, which relies on the executor
 * running one task at a time in order. Menu items and the back button confirm through dialogs and
 * then queue disconnect, reconnect or route repair work behind whatever is already queued.
 */
package io.github.norvedor.softethervpn;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.valtavo.client.VpnClient;
import com.valtavo.core.command.CommandTask;
import com.valtavo.core.errors.ProcessException;
import io.tables.EncodedStringTableData;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ConnectActivity extends AppCompatActivity {
    /**
     * Backs the log ListView. New lines are inserted at index 0, so the newest line is shown at
     * the top.
     */
    private ArrayAdapter<String> adapter;
    /**
     * Holds the last line printed by a shell command run with storeOutput set. startStatusPolling
     * splices it into two of its commands.
     */
    private String lastOutput;
    /**
     * Kept after showNotification so the status poll can change the text and post the notification
     * again under the same id 1.
     */
    private Notification.Builder notificationBuilder;
    /**
     * Replaced by startStatusPolling. It is cancelled when the status reports an outcome, from the
     * disconnect and exit dialogs, and in disconnect.
     */
    private Timer pollTimer;
    /**
     * Copy of setting index 2. setupRoutes quotes it into its route commands.
     */
    private String serverAddress;
    /**
     * Starts false. Only the status poll sets it true and only reconnect clears it. removeRoutes,
     * fixRoutes, setupRoutes and the fix-routes menu item act only while it is true.
     */
    private boolean connected;
    private InterstitialAd interstitialAd;
    /**
     * Collects lines from commands run with captureOutput set, each followed by the separator that
     * appendOutput adds. setupRoutes reads it after a command and clears it before the next one.
     */
    private StringBuilder outputBuffer = new StringBuilder();
    /**
     * Six values read by index: 2 and 3 are joined with a colon into the connect command, 4 and 0
     * follow it, and 1 and 5 feed the optional extra command.
     */
    private ArrayList<String> connectionSettings = new ArrayList<>();
    // The shell commands run here, one task at a time in the order given, never on the UI thread;
    // the thread ends when it has been idle for ten seconds.
    final ExecutorService commandThread = new ThreadPoolExecutor(0, 1, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    /**
     * Static accessors that the anonymous listeners, timer tasks and command callbacks below use
     * to reach private fields and methods.
     */
    public static final Timer access$getPollTimer$p(ConnectActivity connectActivity) {
        return connectActivity.pollTimer;
    }

    public static final void access$setLastOutput$p(ConnectActivity connectActivity, String output) {
        connectActivity.lastOutput = output;
    }

    public static final void access$setConnected$p(ConnectActivity connectActivity, boolean connected) {
        connectActivity.connected = connected;
    }

    public static final void disconnectVpnStatic(ConnectActivity connectActivity) {
        connectActivity.disconnect();
    }

    public static final void appendOutputStatic(ConnectActivity connectActivity, String output) {
        connectActivity.appendOutput(output);
    }

    public static final ArrayAdapter access$getAdapter$p(ConnectActivity connectActivity) {
        return connectActivity.adapter;
    }

    public static final Notification.Builder access$getNotificationBuilder$p(ConnectActivity connectActivity) {
        return connectActivity.notificationBuilder;
    }

    public static final InterstitialAd access$getInterstitialAd$p(ConnectActivity connectActivity) {
        return connectActivity.interstitialAd;
    }

    // Fills in the default flags for every bit set in mask before running the shell command.
    static void runShellCommandDefault(ConnectActivity connectActivity, String command, boolean storeOutput,
            boolean asRoot, boolean captureOutput, int mask, Object unused) {
        // Every call in this class passes mask 8, so storeOutput and asRoot pass through unchanged
        // and only captureOutput is forced false. For example, (cmd, true, true, false, 8) runs
        // with storeOutput true, asRoot true and captureOutput false.
        connectActivity.runShellCommand(command, (mask & 2) != 0 ? false : storeOutput,
                (mask & 4) != 0 ? false : asRoot, (mask & 8) != 0 ? false : captureOutput);
    }

    // Fills in the default flags for every bit set in mask before running the VPN client command.
    public static void runVpnCommandDefault(ConnectActivity connectActivity, String command, boolean hideOutput,
            boolean captureOutput, boolean asRoot, int mask, Object unused) {
        // Calls here pass mask 12 or 8, so bit 2 is never set and hideOutput always passes
        // through. Mask 12 is 4 plus 8, which forces captureOutput false and asRoot true. For
        // example, (cmd, false, false, false, 12) runs as root with output shown but not captured.
        // Mask 8 only forces asRoot true, so (cmd, true, true, false, 8) runs as root, hidden and
        // captured.
        connectActivity.runVpnCommand(command, (mask & 2) != 0 ? true : hideOutput,
                (mask & 4) != 0 ? false : captureOutput, (mask & 8) != 0 ? true : asRoot);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_connect);
        Intent intent = this.getIntent();
        // getExtras can return null when the intent carries no extras. The get call below then
        // throws NullPointerException and the catch takes over.
        Bundle extras = intent.getExtras();
        try {
            // The six extras are read in this order, so settings index 0 comes from key 31, index
            // 1 from 32, index 2 from 33, index 3 from 36, index 4 from 38 and index 5 from 35. A
            // missing key also ends in NullPointerException through toString.
            this.connectionSettings.add(extras.get(EncodedStringTableData.decodeString(31)).toString());
            this.connectionSettings.add(extras.get(EncodedStringTableData.decodeString(32)).toString());
            this.connectionSettings.add(extras.get(EncodedStringTableData.decodeString(33)).toString());
            this.connectionSettings.add(extras.get(EncodedStringTableData.decodeString(36)).toString());
            this.connectionSettings.add(extras.get(EncodedStringTableData.decodeString(38)).toString());
            this.connectionSettings.add(extras.get(EncodedStringTableData.decodeString(35)).toString());
        }
        catch (NullPointerException nullPointerException) {
            // When extras are absent or a key is missing, six fallback values from the table are
            // appended instead.
            this.connectionSettings.add(EncodedStringTableData.decodeString(185));
            this.connectionSettings.add(EncodedStringTableData.decodeString(186));
            this.connectionSettings.add(EncodedStringTableData.decodeString(187));
            this.connectionSettings.add(EncodedStringTableData.decodeString(188));
            this.connectionSettings.add(EncodedStringTableData.decodeString(189));
            this.connectionSettings.add(EncodedStringTableData.decodeString(190));
        }
        // Posts the ongoing notification under id 1 and stores its builder before any command
        // runs, so later status updates can reuse it.
        showNotification(EncodedStringTableData.decodeString(191), EncodedStringTableData.decodeString(192));
        View view = this.findViewById(R.id.listView);
        ListView listView = (ListView) view;
        ArrayList<String> arrayList = new ArrayList<>();
        View adViewHolder = this.findViewById(R.id.adView);
        AdView bannerView = (AdView) adViewHolder;
        Context context = (Context) this;
        // Mobile ads are initialised before the interstitial is built. The interstitial gets its
        // unit id further down and only loads once the status reports a connection.
        MobileAds.initialize(context, EncodedStringTableData.decodeString(195));
        this.interstitialAd = new InterstitialAd(context);
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(EncodedStringTableData.decodeString(196));
        // Only the banner from the layout loads an ad here.
        bannerView.loadAd(new AdRequest.Builder().build());
        // Lines come from the command thread too: the list changes and is redrawn on the UI thread.
        this.adapter = new ArrayAdapter<String>(context, R.layout.listview_log, arrayList) {
            @Override
            public void insert(final String line, final int index) {
                // runOnUiThread runs the task at once when already on the UI thread; otherwise it
                // posts it. Posts from one background thread keep their order, so lines inserted
                // in sequence still land in sequence.
                ConnectActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The private helper exists because super inside the Runnable would refer
                        // to the Runnable, not to ArrayAdapter. The helper reaches ArrayAdapter's
                        // own insert.
                        insertOnUiThread(line, index);
                    }
                });
            }

            private void insertOnUiThread(String line, int index) {
                super.insert(line, index);
            }

            @Override
            public void notifyDataSetChanged() {
                ConnectActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyOnUiThread();
                    }
                });
            }

            private void notifyOnUiThread() {
                super.notifyDataSetChanged();
            }
        };
        ArrayAdapter<String> arrayAdapter = this.adapter;
        listView.setAdapter((ListAdapter) arrayAdapter);
        // These three lines go straight into the backing list, bypassing the overridden insert,
        // and are appended in order. Lines inserted later at index 0 appear above them.
        arrayList.add(EncodedStringTableData.decodeString(198) + this.connectionSettings.get(0) + EncodedStringTableData.decodeString(199));
        arrayList.add(EncodedStringTableData.decodeString(200) + this.connectionSettings.get(2) + EncodedStringTableData.decodeString(201) + this.connectionSettings.get(3) + EncodedStringTableData.decodeString(202) + this.connectionSettings.get(4));
        arrayList.add(EncodedStringTableData.decodeString(203));
        // serverAddress is taken from the same index 2 that the connect command uses, so route
        // commands refer to the same server.
        this.serverAddress = this.connectionSettings.get(2);
        this.interstitialAd.setAdUnitId(EncodedStringTableData.decodeString(204));
        Log.d(EncodedStringTableData.decodeString(206), EncodedStringTableData.decodeString(207));
        // The whole startup sequence runs as one task on commandThread. Each command call blocks
        // until its command finishes, so the steps run strictly in order and off the UI thread.
        this.commandThread.execute(new Runnable() {
            @Override
            public void run() {
                // Mask 12 forces asRoot true and captureOutput false, so this runs as root with
                // its output shown in the log even though false is passed.
                ConnectActivity.runVpnCommandDefault(ConnectActivity.this, EncodedStringTableData.decodeString(208), false, false, false, 12, null);
                // Called directly with no mask: output is shown, not captured, and the command
                // runs as root.
                ConnectActivity.this.runVpnCommand(EncodedStringTableData.decodeString(209), false, false, true);
                ConnectActivity.runShellCommandDefault(ConnectActivity.this, EncodedStringTableData.decodeString(210), false, true, false, 8, null);
                ConnectActivity.runVpnCommandDefault(ConnectActivity.this, EncodedStringTableData.decodeString(211), false, false, false, 12, null);
                // storeOutput is true, so each output line overwrites lastOutput. The final line
                // is what startStatusPolling later splices into its first two commands.
                ConnectActivity.runShellCommandDefault(ConnectActivity.this, EncodedStringTableData.decodeString(212), true, false, false, 8, null);
                ConnectActivity.runVpnCommandDefault(ConnectActivity.this, EncodedStringTableData.decodeString(213), false, false, false, 12, null);
                // Each setting is passed through shellQuote so a value with spaces or quotes stays
                // one shell word. The host and port values, indices 2 and 3, are joined by a
                // literal colon outside the quotes.
                ConnectActivity.runVpnCommandDefault(ConnectActivity.this, EncodedStringTableData.decodeString(214) + shellQuote(ConnectActivity.this.connectionSettings.get(2)) + ":" + shellQuote(ConnectActivity.this.connectionSettings.get(3)) + EncodedStringTableData.decodeString(215) + shellQuote(ConnectActivity.this.connectionSettings.get(4)) + EncodedStringTableData.decodeString(216) + shellQuote(ConnectActivity.this.connectionSettings.get(0)) + EncodedStringTableData.decodeString(217), false, false, false, 12, null);
                // The extra command runs only when index 5 differs from the password-less auth id, entry 57.
                if (!Intrinsics.areEqual((Object) ConnectActivity.this.connectionSettings.get(5), (Object) EncodedStringTableData.decodeString(57))) {
                    ConnectActivity.runVpnCommandDefault(ConnectActivity.this, EncodedStringTableData.decodeString(219) + shellQuote(ConnectActivity.this.connectionSettings.get(1)) + EncodedStringTableData.decodeString(220) + shellQuote(ConnectActivity.this.connectionSettings.get(5)), false, false, false, 12, null);
                }
                ConnectActivity.runVpnCommandDefault(ConnectActivity.this, EncodedStringTableData.decodeString(221), false, false, false, 12, null);
                // Runs inside this same task, so the three setup shell commands in
                // startStatusPolling follow the connect steps. The first poll tick queues behind
                // them.
                ConnectActivity.this.startStatusPolling();
                // The service is started from the command thread once polling has been armed.
                // context here is this activity.
                ConnectActivity.this.startService(new Intent(context, ConnectService.class));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.activity_connect_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // A null menu item leaves itemId null, and every branch below is skipped.
        Integer itemId;
        if (menuItem != null) {
            itemId = menuItem.getItemId();
        } else {
            itemId = null;
        }
        if (itemId != null && itemId.intValue() == R.id.disconnect) {
            // The four item checks are separate ifs, not else-ifs, but an item has only one id, so
            // at most one of them runs.
            AlertDialog.Builder builder = new AlertDialog.Builder((Context) this);
            builder.setMessage(EncodedStringTableData.decodeString(222)).setCancelable(false).setPositiveButton(EncodedStringTableData.decodeString(223), (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {

                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    // The timer is cancelled on the UI thread first so no new status checks are
                    // queued. Checks already waiting in the executor's queue still run before the
                    // disconnect task.
                    Timer timer = access$getPollTimer$p(ConnectActivity.this);
                    if (timer != null) {
                        timer.cancel();
                    }
                    ConnectActivity.this.commandThread.execute(new Runnable() {
                        @Override
                        public void run() {
                            // disconnect ends in finishAffinity, so MainActivity is started after
                            // this task's activities have been asked to finish.
                            ConnectActivity.disconnectVpnStatic(ConnectActivity.this);
                            ConnectActivity.this.startActivity(new Intent((Context) ConnectActivity.this, MainActivity.class));
                        }
                    });
                }
            }).setNegativeButton(EncodedStringTableData.decodeString(224), (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {

                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.cancel();
                }
            });
            builder.create().show();
        }
        if (itemId != null && itemId.intValue() == R.id.reconnect) {
            AlertDialog.Builder builder = new AlertDialog.Builder((Context) this);
            builder.setMessage(EncodedStringTableData.decodeString(225)).setCancelable(false).setPositiveButton(EncodedStringTableData.decodeString(226), (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {

                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    ArrayAdapter arrayAdapter = ConnectActivity.access$getAdapter$p(ConnectActivity.this);
                    if (arrayAdapter != null) {
                        // The notice is inserted from the UI thread, so it shows at once while the
                        // reconnect commands wait their turn on commandThread.
                        arrayAdapter.insert(EncodedStringTableData.decodeString(325), 0);
                    }
                    ArrayAdapter arrayAdapter1 = ConnectActivity.access$getAdapter$p(ConnectActivity.this);
                    if (arrayAdapter1 != null) {
                        arrayAdapter1.notifyDataSetChanged();
                    }
                    ConnectActivity.this.commandThread.execute(new Runnable() {
                        @Override
                        public void run() {
                            ConnectActivity.this.reconnect();
                        }
                    });
                }
            }).setNegativeButton(EncodedStringTableData.decodeString(227), (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {

                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.cancel();
                }
            });
            builder.create().show();
        }
        if (itemId != null && itemId.intValue() == R.id.fix_routes) {
            this.commandThread.execute(new Runnable() {
                @Override
                public void run() {
                    // connected is read on the command thread, after every task queued before this
                    // one has finished.
                    if (ConnectActivity.this.connected) {
                        ConnectActivity.this.fixRoutes();
                        ArrayAdapter<String> arrayAdapter = ConnectActivity.this.adapter;
                        if (arrayAdapter != null) {
                            arrayAdapter.insert(EncodedStringTableData.decodeString(228), 0);
                        }
                        // Whichever branch runs, the adapter is notified once after its single
                        // inserted line.
                        if ((arrayAdapter = ConnectActivity.this.adapter) != null) {
                            arrayAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ArrayAdapter<String> arrayAdapter = ConnectActivity.this.adapter;
                        if (arrayAdapter != null) {
                            arrayAdapter.insert(EncodedStringTableData.decodeString(229), 0);
                        }
                        if ((arrayAdapter = ConnectActivity.this.adapter) != null) {
                            arrayAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
        if (itemId != null && itemId.intValue() == R.id.exit) {
            // Exit goes through the same confirmation dialog as the back button.
            this.onBackPressed();
        }
        // The result of the superclass handler is returned for every item, including the ones
        // handled above.
        return super.onOptionsItemSelected(menuItem);
    }

    private final void reconnect() {
        // Both reconnect commands run as root with hideOutput true, so nothing of theirs reaches
        // the log.
        ConnectActivity.runVpnCommandDefault(this, EncodedStringTableData.decodeString(230), true, false, false, 12, null);
        ConnectActivity.runVpnCommandDefault(this, EncodedStringTableData.decodeString(231), true, false, false, 12, null);
        // connected is cleared so a later connected status runs route setup again.
        // startStatusPolling cancels the running Timer and puts a new one in pollTimer.
        this.connected = false;
        this.startStatusPolling();
    }

    private final void showNotification(String title, String text) {
        Context context = (Context) this;
        Intent intent = new Intent(context, ConnectActivity.class);
        intent.setAction(EncodedStringTableData.decodeString(232));
        intent.addCategory(EncodedStringTableData.decodeString(233));
        // A repeat call reuses the same PendingIntent with updated extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Object systemService = this.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationManager notificationManager = (NotificationManager) systemService;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26, which is why older versions use the builder without
            // a channel id.
            NotificationChannel channel = new NotificationChannel(EncodedStringTableData.decodeString(236), (CharSequence) EncodedStringTableData.decodeString(237), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(EncodedStringTableData.decodeString(238));
            notificationManager.createNotificationChannel(channel);
            // The builder uses the same channel id, table entry 236, as the channel created just
            // above.
            this.notificationBuilder = new Notification.Builder(context, EncodedStringTableData.decodeString(236)).setContentTitle((CharSequence) title).setContentText((CharSequence) text).setSmallIcon(R.drawable.ic_stat_name).setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher)).setContentIntent(pendingIntent).setOngoing(true);
        } else {
            this.notificationBuilder = new Notification.Builder(context).setContentTitle((CharSequence) title).setContentText((CharSequence) text).setSmallIcon(R.drawable.ic_stat_name).setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher)).setContentIntent(pendingIntent).setOngoing(true);
        }
        Notification.Builder builder = this.notificationBuilder;
        if (builder != null) {
            builder.setContentIntent(pendingIntent);
        }
        Object systemService1 = this.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationManager notificationManager1 = (NotificationManager) systemService1;
        Notification.Builder builder1 = this.notificationBuilder;
        // Notification id 1 is shared with every status update in the poll task and with the
        // cancel in disconnect.
        notificationManager1.notify(1, builder1 != null ? builder1.build() : null);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back never closes the screen directly. Only the
        // positive button leads to disconnect and finishAffinity.
        AlertDialog.Builder builder = new AlertDialog.Builder((Context) this);
        builder.setMessage(EncodedStringTableData.decodeString(242)).setCancelable(false).setPositiveButton(EncodedStringTableData.decodeString(243), (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                // Same sequence as the disconnect menu item. The poll timer is cancelled on the UI
                // thread and the blocking disconnect runs on commandThread.
                Timer timer = access$getPollTimer$p(ConnectActivity.this);
                if (timer != null) {
                    timer.cancel();
                }
                ConnectActivity.this.commandThread.execute(new Runnable() {
                    @Override
                    public void run() {
                        ConnectActivity.disconnectVpnStatic(ConnectActivity.this);
                        ConnectActivity.this.startActivity(new Intent((Context) ConnectActivity.this, MainActivity.class));
                    }
                });
            }
        }).setNegativeButton(EncodedStringTableData.decodeString(244), (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.cancel();
            }
        });
        builder.create().show();
    }

    private final void disconnect() {
        // The order is: remove the notification, run the cleanup commands, run the stop command
        // and route removal, run one shown root command, then one root shell command that also
        // replaces lastOutput. Polling stops and the task's activities finish last.
        NotificationManagerCompat.from(this.getApplicationContext()).cancel(1);
        this.runCleanupCommands();
        this.runStopCommands();
        this.runVpnCommand(EncodedStringTableData.decodeString(245), false, false, true);
        ConnectActivity.runShellCommandDefault(this, EncodedStringTableData.decodeString(246), true, true, false, 8, null);
        Timer timer = this.pollTimer;
        if (timer != null) {
            timer.cancel();
        }
        // finishAffinity finishes this activity and every activity below it in the same task.
        this.closeApp();
    }

    private final void closeApp() {
        this.finishAffinity();
    }

    private final void runStopCommands() {
        // The stop command runs before routes are removed. removeRoutes checks connected itself
        // and does nothing when it is false.
        ConnectActivity.runVpnCommandDefault(this, EncodedStringTableData.decodeString(247), true, false, false, 12, null);
        this.removeRoutes();
    }

    private final void removeRoutes() {
        if (this.connected) {
            // Uses the same literal "100" that setupRoutes appends to its route commands.
            ConnectActivity.runVpnCommandDefault(this, EncodedStringTableData.decodeString(248) + "100", true, false, false, 12, null);
            ConnectActivity.runVpnCommandDefault(this, EncodedStringTableData.decodeString(249) + "100" + EncodedStringTableData.decodeString(250) + "100", true, false, false, 12, null);
        }
    }

    private final void runCleanupCommands() {
        // Both commands run as root and hidden. disconnect calls this, and so does each of the
        // three status branches that end polling without a connection.
        ConnectActivity.runVpnCommandDefault(this, EncodedStringTableData.decodeString(251), true, false, false, 12, null);
        ConnectActivity.runVpnCommandDefault(this, EncodedStringTableData.decodeString(252), true, false, false, 12, null);
    }

    private final void fixRoutes() {
        // Removal runs before setup so the routes are rebuilt from the current command output
        // rather than added twice.
        if (this.connected) {
            this.removeRoutes();
            this.setupRoutes();
        }
    }

    /**
     * Runs its commands one after another and blocks the calling thread, the command thread.
     * Each capture is read from outputBuffer and then cleared, so every saved output holds only
     * one command's lines.
     */
    private final void setupRoutes() {
        try {
            if (this.connected) {
                // When connected is false the whole body is skipped and nothing runs.
                ArrayAdapter<String> arrayAdapter = this.adapter;
                if (arrayAdapter != null) {
                    arrayAdapter.insert(EncodedStringTableData.decodeString(253), 0);
                }
                if ((arrayAdapter = this.adapter) != null) {
                    arrayAdapter.notifyDataSetChanged();
                }
                ArrayList<String> outputs = new ArrayList<>();
                // Mask 8 with hide and capture set, so this output goes only to outputBuffer. It
                // is saved as outputs[0] and the buffer is cleared before the next capture.
                ConnectActivity.runVpnCommandDefault(this, EncodedStringTableData.decodeString(254), true, true, false, 8, null);
                outputs.add(this.outputBuffer.toString());
                this.outputBuffer.setLength(0);
                ConnectActivity.runVpnCommandDefault(this, EncodedStringTableData.decodeString(255), true, true, false, 8, null);
                // The captured output is split into pieces on the separator from entry 256, and
                // its indices are scanned. For example, pieces [a, bX, c, dX] with X as the token
                // yield matchingLines [1, 3].
                List<String> lines = StringsKt.split((CharSequence) this.outputBuffer, new String[]{EncodedStringTableData.decodeString(256)}, false, 0);
                Log.d(EncodedStringTableData.decodeString(257), lines.toString());
                this.outputBuffer.setLength(0);
                ArrayList<Integer> matchingLines = new ArrayList<>();
                int index = 0;
                for (String line : lines) {
                    if (StringsKt.contains((CharSequence) line, (CharSequence) EncodedStringTableData.decodeString(258), false)) {
                        matchingLines.add(index);
                    }
                    index++;
                }
                // Command 259 runs once per matching piece, shown in the log and as root. Two
                // matches mean two runs.
                for (Integer lineIndex : matchingLines) {
                    lineIndex.intValue();
                    this.runVpnCommand(EncodedStringTableData.decodeString(259), false, false, true);
                }
                Log.d(EncodedStringTableData.decodeString(260), matchingLines.toString());
                // This capture becomes outputs[1]. Together with outputs[0] it supplies the fields
                // read below.
                ConnectActivity.runVpnCommandDefault(this, EncodedStringTableData.decodeString(261), true, true, false, 8, null);
                outputs.add(this.outputBuffer.toString());
                this.outputBuffer.setLength(0);
                Log.d(EncodedStringTableData.decodeString(262), outputs.toString());
                // Kotlin split with limit 0 keeps every piece, including empty ones, so the
                // positions read below count from the start of each output.
                List<String> secondParts = StringsKt.split((CharSequence) outputs.get(1), new String[]{EncodedStringTableData.decodeString(264)}, false, 0);
                List<String> firstParts = StringsKt.split((CharSequence) outputs.get(0), new String[]{EncodedStringTableData.decodeString(266)}, false, 0);
                Log.d(EncodedStringTableData.decodeString(267), secondParts.toString());
                Log.d(EncodedStringTableData.decodeString(268), firstParts.toString());
                try {
                    if (!secondParts.isEmpty()) {
                        // Needs at least three pieces in firstParts and five in secondParts. For
                        // example, if outputs[1] splits into four pieces, get(4) throws
                        // IndexOutOfBoundsException and the catch below chooses a fallback
                        // instead.
                        this.runVpnCommand(EncodedStringTableData.decodeString(269) + shellQuote(this.serverAddress) + EncodedStringTableData.decodeString(270) + firstParts.get(2) + EncodedStringTableData.decodeString(271) + secondParts.get(4), true, true, true);
                        String output = this.outputBuffer.toString();
                        // The buffer was cleared after outputs[1] was saved, so it now holds only
                        // this command's output. If that output contains the token, the command is
                        // retried with secondParts[2] in place of secondParts[4].
                        if (StringsKt.contains((CharSequence) output, (CharSequence) EncodedStringTableData.decodeString(273), false)) {
                            this.runVpnCommand(EncodedStringTableData.decodeString(274) + shellQuote(this.serverAddress) + EncodedStringTableData.decodeString(275) + firstParts.get(2) + EncodedStringTableData.decodeString(276) + secondParts.get(2), true, true, true);
                        }
                        this.outputBuffer.setLength(0);
                    } else {
                        ArrayAdapter<String> arrayAdapter1 = this.adapter;
                        if (arrayAdapter1 != null) {
                            arrayAdapter1.insert(EncodedStringTableData.decodeString(277), 0);
                        }
                        if ((arrayAdapter1 = this.adapter) != null) {
                            arrayAdapter1.notifyDataSetChanged();
                        }
                    }
                }
                catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                    // List.contains compares whole pieces, so a branch matches only when a piece
                    // equals the token exactly, not when a piece merely contains it. The branches
                    // are tried in this order and at most one runs.
                    if (firstParts.contains(EncodedStringTableData.decodeString(278))) {
                        this.runVpnCommand(EncodedStringTableData.decodeString(279) + shellQuote(this.serverAddress) + EncodedStringTableData.decodeString(280), true, false, true);
                    } else if (firstParts.contains(EncodedStringTableData.decodeString(281))) {
                        this.runVpnCommand(EncodedStringTableData.decodeString(282) + shellQuote(this.serverAddress) + EncodedStringTableData.decodeString(283), true, false, true);
                    } else if (firstParts.contains(EncodedStringTableData.decodeString(284))) {
                        this.runVpnCommand(EncodedStringTableData.decodeString(285) + shellQuote(this.serverAddress) + EncodedStringTableData.decodeString(286), true, false, true);
                        this.runVpnCommand(EncodedStringTableData.decodeString(287) + shellQuote(this.serverAddress) + EncodedStringTableData.decodeString(288), true, false, true);
                    } else {
                        ArrayAdapter<String> arrayAdapter1 = this.adapter;
                        if (arrayAdapter1 != null) {
                            arrayAdapter1.insert(EncodedStringTableData.decodeString(289), 0);
                        }
                        if ((arrayAdapter1 = this.adapter) != null) {
                            arrayAdapter1.notifyDataSetChanged();
                        }
                    }
                }
                // Retry up to five times, two seconds apart, until the expected output shows up.
                for (int attempt = 1; attempt <= 5; attempt++) {
                    // Each attempt runs command 290, waits two seconds, then captures command 291.
                    // Five failed attempts cost ten seconds of sleep and the method returns
                    // without adding routes.
                    this.runVpnCommand(EncodedStringTableData.decodeString(290), true, false, true);
                    Thread.sleep(2000L);
                    ConnectActivity.runVpnCommandDefault(this, EncodedStringTableData.decodeString(291), true, true, false, 8, null);
                    // The token is searched in the raw buffer before splitting. A miss clears the
                    // buffer at the end of the attempt, so the next attempt starts empty.
                    if (StringsKt.contains((CharSequence) this.outputBuffer, (CharSequence) EncodedStringTableData.decodeString(292), false)) {
                        String output = this.outputBuffer.toString();
                        List<String> entries = StringsKt.split((CharSequence) output, new String[]{EncodedStringTableData.decodeString(294)}, false, 0);
                        Log.d(EncodedStringTableData.decodeString(295), entries.toString());
                        this.outputBuffer.setLength(0);
                        // One route command runs per piece of the matched output, each with "100"
                        // appended. The final command then uses "100" twice.
                        for (String entry : entries) {
                            ConnectActivity.runVpnCommandDefault(this, EncodedStringTableData.decodeString(296) + entry + EncodedStringTableData.decodeString(297) + "100", true, false, false, 12, null);
                        }
                        ConnectActivity.runVpnCommandDefault(this, EncodedStringTableData.decodeString(298) + "100" + EncodedStringTableData.decodeString(299) + "100", true, false, false, 12, null);
                        return;
                    }
                    this.outputBuffer.setLength(0);
                }
                return;
            }
        } catch (Throwable throwable) {
            // Thread.sleep above throws the checked InterruptedException. sneakyThrow rethrows it,
            // and anything else caught, unchanged without a throws clause, so it leaves this
            // method and the queued task that called it.
            throw sneakyThrow(throwable);
        }
    }

    private final void appendOutput(String output) {
        // Each captured line gets the separator from entry 314, so consecutive lines stay apart
        // when setupRoutes later splits the buffer.
        this.outputBuffer.append(output + EncodedStringTableData.decodeString(314));
    }

    private final void startStatusPolling() {
        // lastOutput is placed on both sides of a colon. It holds the last stored shell line, from
        // onCreate or disconnect; if no line was ever stored it is null, and concatenation turns
        // it into the text "null".
        ConnectActivity.runShellCommandDefault(this, EncodedStringTableData.decodeString(300) + this.lastOutput + ":" + this.lastOutput + EncodedStringTableData.decodeString(301), false, true, false, 8, null);
        ConnectActivity.runShellCommandDefault(this, EncodedStringTableData.decodeString(302) + this.lastOutput + ":" + this.lastOutput + EncodedStringTableData.decodeString(303), false, true, false, 8, null);
        ConnectActivity.runShellCommandDefault(this, EncodedStringTableData.decodeString(304), false, true, false, 8, null);
        // Cancelling any earlier timer before replacing it means that, after a reconnect, only one
        // timer keeps queueing status checks.
        Timer oldTimer = this.pollTimer;
        if (oldTimer != null) {
            oldTimer.cancel();
        }
        this.pollTimer = new Timer();
        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                // The timer thread only queues the check. The work runs on commandThread, so a
                // check waits for any command already running or queued there.
                ConnectActivity.this.commandThread.execute((Runnable) new Runnable() {

                    @Override
                    public final void run() {
                        try {
                            // A separate process is started here rather than a CommandTask, and
                            // its whole input is written to its standard input at once.
                            Process process = Runtime.getRuntime().exec(EncodedStringTableData.decodeString(140));
                            InputStream inputStream = process.getInputStream();
                            OutputStream outputStream = process.getOutputStream();
                            File filesDir = ConnectActivity.this.getFilesDir();
                            String filesPath = filesDir.getAbsolutePath();
                            String separator = EncodedStringTableData.decodeString(143);
                            File filesDir1 = ConnectActivity.this.getFilesDir();
                            // The input is the files directory path, the separator from entry 143,
                            // the same path again, and the suffix from entry 145, encoded as
                            // UTF-8.
                            String input = filesPath + separator + filesDir1.getAbsolutePath() + EncodedStringTableData.decodeString(145);
                            Charset utf8 = Charset.forName("UTF-8");
                            byte[] bytes = input.getBytes(utf8);
                            outputStream.write(bytes);
                            outputStream.flush();
                            // Closing the stream ends the process's input so it can finish and
                            // print its result.
                            outputStream.close();
                            byte[] readBuffer = new byte[4096];
                            // One read of up to 4096 bytes is taken.
                            int read = inputStream.read(readBuffer);
                            String output;
                            try {
                                output = new String(readBuffer, 0, read, utf8);
                            } catch (StringIndexOutOfBoundsException stringIndexOutOfBoundsException) {
                                output = EncodedStringTableData.decodeString(148);
                            }
                            // waitFor blocks until the process exits. destroy then releases it.
                            process.waitFor();
                            process.destroy();
                            List<String> lines = StringsKt.split((CharSequence) output, new String[]{EncodedStringTableData.decodeString(149)}, false, 0);
                            String status;
                            try {
                                // The second-to-last piece is taken as the status. For example,
                                // pieces [p, q, r] give lastIndex 2 and status q. A single piece
                                // gives get(-1), which throws, so the status falls back to that
                                // piece.
                                status = lines.get(CollectionsKt.getLastIndex(lines) - 1);
                            } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                                status = lines.get(CollectionsKt.getLastIndex(lines));
                            }
                            // The six token checks below are separate ifs, so a status containing
                            // more than one token runs every matching branch in this order.
                            if (StringsKt.contains((CharSequence) status, (CharSequence) EncodedStringTableData.decodeString(150), false)) {
                                Notification.Builder builder = ConnectActivity.access$getNotificationBuilder$p(ConnectActivity.this);
                                if (builder != null) {
                                    builder.setContentText((CharSequence) EncodedStringTableData.decodeString(151));
                                }
                                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(ConnectActivity.this.getApplicationContext());
                                Notification.Builder builder1 = ConnectActivity.access$getNotificationBuilder$p(ConnectActivity.this);
                                notificationManager.notify(1, builder1.build());
                                // connected is set to true before setupRoutes is called.
                                // setupRoutes does nothing unless connected is true, so swapping
                                // these lines would skip route setup.
                                ConnectActivity.access$setConnected$p(ConnectActivity.this, true);
                                // Cancelling here stops further ticks once connected. setupRoutes
                                // below then runs inside this same check, after connected has been
                                // set.
                                Timer timer = ConnectActivity.access$getPollTimer$p(ConnectActivity.this);
                                if (timer != null) {
                                    timer.cancel();
                                }
                                ConnectActivity.this.setupRoutes();
                                // The ads library takes its calls on the UI thread alone.
                                ConnectActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ConnectActivity.access$getInterstitialAd$p(ConnectActivity.this).setAdListener((AdListener) new AdListener() {
                                            @Override
                                            public void onAdLoaded() {
                                                super.onAdLoaded();
                                                ConnectActivity.access$getInterstitialAd$p(ConnectActivity.this).show();
                                            }
                                        });
                                        // The listener is set before loadAd so the interstitial is
                                        // shown as soon as it loads.
                                        ConnectActivity.access$getInterstitialAd$p(ConnectActivity.this).loadAd(new AdRequest.Builder().build());
                                    }
                                });
                                // Runs on this command thread after the ad request has been handed
                                // to the UI thread. Its six commands fill the log.
                                ConnectActivity.this.showConnectionStatus();
                                // On API 19 and lower, two extra lines are inserted above the
                                // connect line that follows.
                                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                                    ArrayAdapter arrayAdapter = ConnectActivity.access$getAdapter$p(ConnectActivity.this);
                                    if (arrayAdapter != null) {
                                        arrayAdapter.insert(EncodedStringTableData.decodeString(152), 0);
                                    }
                                    ArrayAdapter arrayAdapter1 = ConnectActivity.access$getAdapter$p(ConnectActivity.this);
                                    if (arrayAdapter1 != null) {
                                        arrayAdapter1.insert(EncodedStringTableData.decodeString(153), 0);
                                    }
                                    ArrayAdapter arrayAdapter2 = ConnectActivity.access$getAdapter$p(ConnectActivity.this);
                                    if (arrayAdapter2 != null) {
                                        arrayAdapter2.notifyDataSetChanged();
                                    }
                                }
                                ArrayAdapter arrayAdapter = ConnectActivity.access$getAdapter$p(ConnectActivity.this);
                                if (arrayAdapter != null) {
                                    arrayAdapter.insert(EncodedStringTableData.decodeString(154), 0);
                                }
                                ArrayAdapter arrayAdapter1 = ConnectActivity.access$getAdapter$p(ConnectActivity.this);
                                if (arrayAdapter1 != null) {
                                    arrayAdapter1.notifyDataSetChanged();
                                }
                            }
                            // These three branches update the notification, run the cleanup
                            // commands and stop polling. Their three lines are inserted at index 0
                            // in turn, so they read in reverse insertion order: 159, 158, 157 from
                            // the top.
                            if (StringsKt.contains((CharSequence) status, (CharSequence) EncodedStringTableData.decodeString(155), false)) {
                                Notification.Builder builder = ConnectActivity.access$getNotificationBuilder$p(ConnectActivity.this);
                                if (builder != null) {
                                    builder.setContentText((CharSequence) EncodedStringTableData.decodeString(156));
                                }
                                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(ConnectActivity.this.getApplicationContext());
                                Notification.Builder builder1 = ConnectActivity.access$getNotificationBuilder$p(ConnectActivity.this);
                                notificationManager.notify(1, builder1.build());
                                ConnectActivity.this.runCleanupCommands();
                                ArrayAdapter arrayAdapter = ConnectActivity.access$getAdapter$p(ConnectActivity.this);
                                if (arrayAdapter != null) {
                                    arrayAdapter.insert(EncodedStringTableData.decodeString(157), 0);
                                }
                                ArrayAdapter arrayAdapter1 = ConnectActivity.access$getAdapter$p(ConnectActivity.this);
                                if (arrayAdapter1 != null) {
                                    arrayAdapter1.insert(EncodedStringTableData.decodeString(158), 0);
                                }
                                ArrayAdapter arrayAdapter2 = ConnectActivity.access$getAdapter$p(ConnectActivity.this);
                                if (arrayAdapter2 != null) {
                                    arrayAdapter2.insert(EncodedStringTableData.decodeString(159), 0);
                                }
                                ArrayAdapter arrayAdapter3 = ConnectActivity.access$getAdapter$p(ConnectActivity.this);
                                if (arrayAdapter3 != null) {
                                    arrayAdapter3.notifyDataSetChanged();
                                }
                                Timer timer = ConnectActivity.access$getPollTimer$p(ConnectActivity.this);
                                if (timer != null) {
                                    timer.cancel();
                                }
                            }
                            if (StringsKt.contains((CharSequence) status, (CharSequence) EncodedStringTableData.decodeString(160), false)) {
                                Notification.Builder builder = ConnectActivity.access$getNotificationBuilder$p(ConnectActivity.this);
                                if (builder != null) {
                                    builder.setContentText((CharSequence) EncodedStringTableData.decodeString(161));
                                }
                                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(ConnectActivity.this.getApplicationContext());
                                Notification.Builder builder1 = ConnectActivity.access$getNotificationBuilder$p(ConnectActivity.this);
                                notificationManager.notify(1, builder1.build());
                                ConnectActivity.this.runCleanupCommands();
                                ArrayAdapter arrayAdapter = ConnectActivity.access$getAdapter$p(ConnectActivity.this);
                                if (arrayAdapter != null) {
                                    arrayAdapter.insert(EncodedStringTableData.decodeString(162), 0);
                                }
                                ArrayAdapter arrayAdapter1 = ConnectActivity.access$getAdapter$p(ConnectActivity.this);
                                if (arrayAdapter1 != null) {
                                    arrayAdapter1.insert(EncodedStringTableData.decodeString(163), 0);
                                }
                                ArrayAdapter arrayAdapter2 = ConnectActivity.access$getAdapter$p(ConnectActivity.this);
                                if (arrayAdapter2 != null) {
                                    arrayAdapter2.insert(EncodedStringTableData.decodeString(164), 0);
                                }
                                ArrayAdapter arrayAdapter3 = ConnectActivity.access$getAdapter$p(ConnectActivity.this);
                                if (arrayAdapter3 != null) {
                                    arrayAdapter3.notifyDataSetChanged();
                                }
                                Timer timer = ConnectActivity.access$getPollTimer$p(ConnectActivity.this);
                                if (timer != null) {
                                    timer.cancel();
                                }
                            }
                            if (StringsKt.contains((CharSequence) status, (CharSequence) EncodedStringTableData.decodeString(165), false)) {
                                Notification.Builder builder = ConnectActivity.access$getNotificationBuilder$p(ConnectActivity.this);
                                if (builder != null) {
                                    builder.setContentText((CharSequence) EncodedStringTableData.decodeString(166));
                                }
                                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(ConnectActivity.this.getApplicationContext());
                                Notification.Builder builder1 = ConnectActivity.access$getNotificationBuilder$p(ConnectActivity.this);
                                notificationManager.notify(1, builder1.build());
                                ConnectActivity.this.runCleanupCommands();
                                ArrayAdapter arrayAdapter = ConnectActivity.access$getAdapter$p(ConnectActivity.this);
                                if (arrayAdapter != null) {
                                    arrayAdapter.insert(EncodedStringTableData.decodeString(167), 0);
                                }
                                ArrayAdapter arrayAdapter1 = ConnectActivity.access$getAdapter$p(ConnectActivity.this);
                                if (arrayAdapter1 != null) {
                                    arrayAdapter1.insert(EncodedStringTableData.decodeString(168), 0);
                                }
                                ArrayAdapter arrayAdapter2 = ConnectActivity.access$getAdapter$p(ConnectActivity.this);
                                if (arrayAdapter2 != null) {
                                    arrayAdapter2.insert(EncodedStringTableData.decodeString(169), 0);
                                }
                                ArrayAdapter arrayAdapter3 = ConnectActivity.access$getAdapter$p(ConnectActivity.this);
                                if (arrayAdapter3 != null) {
                                    arrayAdapter3.notifyDataSetChanged();
                                }
                                Timer timer = ConnectActivity.access$getPollTimer$p(ConnectActivity.this);
                                if (timer != null) {
                                    timer.cancel();
                                }
                            }
                            // The last two tokens only add one log line each. Polling keeps
                            // running for them and for any status that matches no token.
                            if (StringsKt.contains((CharSequence) status, (CharSequence) EncodedStringTableData.decodeString(170), false)) {
                                ArrayAdapter arrayAdapter = ConnectActivity.access$getAdapter$p(ConnectActivity.this);
                                if (arrayAdapter != null) {
                                    arrayAdapter.insert(EncodedStringTableData.decodeString(171), 0);
                                }
                                ArrayAdapter arrayAdapter1 = ConnectActivity.access$getAdapter$p(ConnectActivity.this);
                                if (arrayAdapter1 != null) {
                                    arrayAdapter1.notifyDataSetChanged();
                                }
                            }
                            if (StringsKt.contains((CharSequence) status, (CharSequence) EncodedStringTableData.decodeString(172), false)) {
                                ArrayAdapter arrayAdapter = ConnectActivity.access$getAdapter$p(ConnectActivity.this);
                                if (arrayAdapter != null) {
                                    arrayAdapter.insert(EncodedStringTableData.decodeString(173), 0);
                                }
                                ArrayAdapter arrayAdapter1 = ConnectActivity.access$getAdapter$p(ConnectActivity.this);
                                if (arrayAdapter1 != null) {
                                    arrayAdapter1.notifyDataSetChanged();
                                }
                            }
                        } catch (IOException iOException) {
                            // I/O and interruption failures are only logged. The timer stays
                            // armed, so the next tick tries again.
                            Log.e(EncodedStringTableData.decodeString(174), EncodedStringTableData.decodeString(175) + iOException.getMessage());
                        } catch (InterruptedException interruptedException) {
                            Log.e(EncodedStringTableData.decodeString(176), EncodedStringTableData.decodeString(177) + interruptedException.getMessage());
                        }
                    }
                });
            }
        };
        Timer timer = this.pollTimer;
        if (timer != null) {
            // The first check is queued at once, with delay 0, then one every 3000 ms until the
            // timer is cancelled.
            timer.schedule((TimerTask) timerTask, 0L, 3000L);
        }
    }

    private final void showConnectionStatus() {
        // All six status commands run as root with hideOutput true and nothing captured. Only the
        // closing line from entry 311 reaches the log.
        this.runVpnCommand(EncodedStringTableData.decodeString(305), true, false, true);
        this.runVpnCommand(EncodedStringTableData.decodeString(306), true, false, true);
        this.runVpnCommand(EncodedStringTableData.decodeString(307), true, false, true);
        this.runVpnCommand(EncodedStringTableData.decodeString(308), true, false, true);
        this.runVpnCommand(EncodedStringTableData.decodeString(309), true, false, true);
        this.runVpnCommand(EncodedStringTableData.decodeString(310), true, false, true);
        ArrayAdapter<String> arrayAdapter = this.adapter;
        if (arrayAdapter != null) {
            arrayAdapter.insert(EncodedStringTableData.decodeString(311), 0);
        }
        if ((arrayAdapter = this.adapter) != null) {
            arrayAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Blocks the calling thread until the command finishes, so callers on commandThread get
     * strictly sequential commands. It must not be called on the UI thread.
     */
    private final void runShellCommand(String command, final boolean storeOutput, boolean asRoot, final boolean captureOutput) {
        String[] commands = new String[2];
        String prefix = EncodedStringTableData.decodeString(312);
        File filesDir = this.getFilesDir();
        // The first of the two commands is the text from entry 312 followed by the app's files
        // directory path. The caller's command runs second in the same shell.
        commands[0] = prefix + filesDir.getAbsolutePath();
        commands[1] = command;
        CommandTask shellCommand = new CommandTask(0, false, commands) {
            @Override
            public void commandOutput(int id, String line) {
                super.commandOutput(id, line);
                Log.d(EncodedStringTableData.decodeString(22), line);
                if (storeOutput) {
                    ConnectActivity.access$setLastOutput$p(ConnectActivity.this, line);
                }
                if (captureOutput) {
                    ConnectActivity.appendOutputStatic(ConnectActivity.this, line);
                }
            }
        };
        try {
            VpnClient.connect(asRoot).execute((CommandTask) shellCommand);
            // Block until the shell reports the command as finished.
            while (!shellCommand.isDone()) {
                try {
                    // Polls every 50 ms. An interrupt is printed and the loop keeps waiting, so
                    // this method never returns early on interruption.
                    Thread.sleep(50L);
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                }
            }
        } catch (IOException iOException) {
            // Failures are printed and the method returns normally, so the caller's sequence
            // continues with its next command whatever happened to this one.
            iOException.printStackTrace();
        } catch (ProcessException processException) {
            processException.printStackTrace();
        } catch (TimeoutException timeoutException) {
            timeoutException.printStackTrace();
        }
    }

    public final void runVpnCommand(String command, final boolean hideOutput, final boolean captureOutput, boolean asRoot) {
        String toolPrefix = EncodedStringTableData.decodeString(316);
        File filesDir = this.getFilesDir();
        // The tool path is built from entry 316, the files directory and entry 318, and runs as
        // the second of three shell commands.
        String tool = toolPrefix + filesDir.getAbsolutePath() + EncodedStringTableData.decodeString(318);
        String[] commands = new String[3];
        String prefix = EncodedStringTableData.decodeString(319);
        File filesDir1 = this.getFilesDir();
        commands[0] = prefix + filesDir1.getAbsolutePath();
        commands[1] = tool;
        File filesDir2 = this.getFilesDir();
        // The caller's command is placed after the files directory path and entry 322, so each VPN
        // command is issued through the same prefix.
        commands[2] = filesDir2.getAbsolutePath() + EncodedStringTableData.decodeString(322) + command;
        CommandTask vpnCommand = new CommandTask(0, false, commands) {
            @Override
            public void commandOutput(int id, String line) {
                super.commandOutput(id, line);
                // With hideOutput false, each line is inserted at the top of the log and the
                // adapter is notified once per line. captureOutput separately decides whether the
                // line is also appended to outputBuffer.
                if (!hideOutput) {
                    ArrayAdapter arrayAdapter = ConnectActivity.access$getAdapter$p(ConnectActivity.this);
                    if (arrayAdapter != null) {
                        arrayAdapter.insert(line, 0);
                    }
                    ArrayAdapter arrayAdapter1 = ConnectActivity.access$getAdapter$p(ConnectActivity.this);
                    if (arrayAdapter1 != null) {
                        arrayAdapter1.notifyDataSetChanged();
                    }
                }
                if (captureOutput) {
                    ConnectActivity.appendOutputStatic(ConnectActivity.this, line);
                }
            }
        };
        try {
            // Same blocking wait and error handling as runShellCommand: the caller continues after
            // a failed command.
            VpnClient.connect(asRoot).execute((CommandTask) vpnCommand);
            // Block until the shell reports the command as finished.
            while (!vpnCommand.isDone()) {
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                }
            }
        } catch (IOException iOException) {
            iOException.printStackTrace();
        } catch (ProcessException processException) {
            processException.printStackTrace();
        } catch (TimeoutException timeoutException) {
            timeoutException.printStackTrace();
        }
    }

    // Wraps a value in single quotes so the shell passes it on as one literal word.
    private static String shellQuote(String value) {
        // Each embedded quote closes the quoted text, adds an escaped quote and reopens it. For
        // example, it's becomes 'it'\''s', which the shell reads back as it's.
        return "'" + value.replace("'", "'\\''") + "'";
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The type variable T is inferred as an unchecked exception at the call site and the cast
        // is erased, so the original throwable is thrown unchanged. The RuntimeException return
        // type lets callers write throw so the compiler treats the path as ending there.
        throw (T) thrown;
    }
}
