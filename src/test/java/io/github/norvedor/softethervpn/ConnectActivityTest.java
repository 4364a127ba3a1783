/*
 * Drives ConnectActivity under Robolectric. One test checks that the setup commands run off the UI
 * thread, reach the on-screen log and bring up the ongoing notification, the service and the first
 * status poll. The other checks the fix routes, reconnect, exit and disconnect menu actions. The
 * static helpers log, settle, confirm and notifications are shared by the other test classes of
 * this package. Call settle after any action that hands work to the command thread and before
 * reading the log.
 */
package io.github.norvedor.softethervpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import io.tables.EncodedStringTableData;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConnectActivityTest {

    /** The log list's lines, newest first, one a line. */
    static String log(Activity activity) {
        // Builds the text from the adapter's items in adapter order, adding a newline after each,
        // so a check such as startsWith("{229}\n") matches the newest line only.
        ListAdapter lines = ((ListView) activity.findViewById(R.id.listView)).getAdapter();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < lines.getCount(); i++) {
            text.append(lines.getItem(i)).append('\n');
        }
        return text.toString();
    }

    /** Waits for what the command thread has been given, then shows its lines on the UI thread. */
    static void settle(ConnectActivity activity) throws Exception {
        // get blocks until an empty job submitted to the command thread has run; idling the main
        // looper afterwards applies the list updates that earlier jobs posted.
        activity.commandThread.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void confirm(ConnectActivity activity) throws Exception {
        // Clicks the newest dialog's positive button and runs the click's main-thread work, then
        // waits for the command thread as settle does.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        settle(activity);
    }

    static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void setupCommandsRunInTheShellAndTheirLinesReachTheLog() throws Exception {
        // the threads that log the shell's lines (tag 22) and the status poll's failure (tag 174)
        Set<Thread> commandThreads = ConcurrentHashMap.newKeySet();
        // ShadowLog writes each entry with "/tag:" before the message, so matching "/{22}:" or
        // "/{174}:" picks out only those two tags.
        ShadowLog.stream = new PrintStream(new ByteArrayOutputStream()) {
            @Override
            public void println(String line) {
                if (line.contains("/" + EncodedStringTableData.decodeString(22) + ":") || line.contains("/" + EncodedStringTableData.decodeString(174) + ":")) {
                    commandThreads.add(Thread.currentThread());
                }
            }
        };
        ConnectActivity activity = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        settle(activity);
        String log = log(activity);
        // decodeString(N) reads as "{N}", so the log must contain "{198}{185}{199}" as one
        // unbroken run of text.
        assertTrue(log, log.contains(EncodedStringTableData.decodeString(198) + EncodedStringTableData.decodeString(185) + EncodedStringTableData.decodeString(199)));
        // what the shell answers to the connect command's placeholder text
        assertTrue(log, log.matches("(?s).*files\\{322\\}\\{214\\}\\{187\\}:\\{188\\}\\{215\\}.*(not found|No such file).*"));

        // The ongoing notification has id 1, and its channel {236} must also be registered with
        // the notification manager.
        Notification ongoing = shadowOf(notifications()).getNotification(1);
        assertEquals(EncodedStringTableData.decodeString(236), ongoing.getChannelId());
        assertEquals(EncodedStringTableData.decodeString(236), notifications().getNotificationChannel(ongoing.getChannelId()).getId());

        // the ads library starts a service of its own too
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream().anyMatch(
                service -> new Intent(activity, ConnectService.class).filterEquals(service)));

        // the status poll's first run, immediately: its placeholder command does not start
        for (int wait = 0; wait < 100 && ShadowLog.getLogsForTag(EncodedStringTableData.decodeString(174)).isEmpty(); wait++) {
            // Tries up to 100 times, sleeping 20 ms each time (about two seconds), and idles the
            // main looper on each pass.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(ShadowLog.getLogsForTag(EncodedStringTableData.decodeString(174)).isEmpty());
        // Cancelling the poll timer keeps later polls from logging once the test has ended.
        ConnectActivity.access$getPollTimer$p(activity).cancel();
        ShadowLog.stream = null;
        assertFalse(commandThreads.isEmpty());
        // A line logged from the main looper's thread would mean a command ran on the UI thread.
        assertFalse("the screen answers while commands run", commandThreads.contains(Looper.getMainLooper().getThread()));
    }

    @Test
    public void menuActionsFixRoutesReconnectAndDisconnect() throws Exception {
        ConnectActivity activity = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        settle(activity);
        shadowOf(activity).clickMenuItem(R.id.fix_routes);
        settle(activity);
        assertTrue(log(activity).startsWith(EncodedStringTableData.decodeString(229) + "\n"));

        // The current timer is kept so the test can later show that reconnect replaced it and
        // cancelled it.
        Timer firstPoll = ConnectActivity.access$getPollTimer$p(activity);
        shadowOf(activity).clickMenuItem(R.id.reconnect);
        confirm(activity);
        assertTrue(log(activity).startsWith(EncodedStringTableData.decodeString(325) + "\n"));
        assertNotSame(firstPoll, ConnectActivity.access$getPollTimer$p(activity));
        // Timer.schedule throws IllegalStateException once its timer has been cancelled.
        assertThrows("the first poll is stopped", IllegalStateException.class, () -> firstPoll.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));

        // Exit is only opened, never confirmed, so the dialog that confirm presses next is the one
        // disconnect shows.
        shadowOf(activity).clickMenuItem(R.id.exit);
        assertEquals(EncodedStringTableData.decodeString(242), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        shadowOf(activity).clickMenuItem(R.id.disconnect);
        confirm(activity);
        assertNull(shadowOf(notifications()).getNotification(1));
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
