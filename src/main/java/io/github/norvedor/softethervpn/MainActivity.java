/*
 * Settings screen for a VPN connection. On creation it extracts bundled assets into the app's
 * files directory, unless all expected files are already there. If the VPN client reports no
 * connection, it shows a dialog that closes the screen. It then restores the five connection
 * fields from private shared preferences and wires the auth-type spinner, connect button, ad
 * banner and navigation drawer. The connect button checks that username, server, port and hub name
 * are non-blank, and that the password is too unless the password-less auth type is chosen; it
 * then saves the fields, finishes this activity and starts ConnectActivity with the values as
 * intent extras. saveSettings and loadSettings read and write the same entries through the shared
 * file name and key fields.
 */
package io.github.norvedor.softethervpn;

import com.valtavo.client.VpnClient;
import io.tables.EncodedStringTableData;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.TypeCastException;
import kotlin._Assertions;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Also serves as the navigation drawer's item listener, registered at the end of onCreate.
 */
public final class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Name of the private preferences file; the five key fields below name its entries.
     * saveSettings and loadSettings both use these values, so changing one breaks restoring what
     * was saved earlier.
     */
    private final String prefsName = EncodedStringTableData.decodeString(121);
    private final String usernameKey = EncodedStringTableData.decodeString(122);
    private final String passwordKey = EncodedStringTableData.decodeString(123);
    private final String serverPortKey = EncodedStringTableData.decodeString(124);
    private final String hubNameKey = EncodedStringTableData.decodeString(125);
    private final String serverIpKey = EncodedStringTableData.decodeString(126);

    /**
     * Static entry point that only calls saveSettings on the given activity; the connect button's
     * listener calls it after finish.
     */
    public static final void saveSettingsHelper(MainActivity instance) {
        instance.saveSettings();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null and
        // the null checks throw.
        this.setContentView(R.layout.activity_main);
        // Runs synchronously before any view is wired, so onCreate does not continue until every
        // asset has been written or its copy has failed and been logged.
        this.copyAssets();
        // The dialog is not cancelable, so back or an outside tap cannot dismiss it; its only
        // button finishes the activity. Setup below runs either way.
        if(!VpnClient.isConnected()) {
            AlertDialog.Builder builder = new AlertDialog.Builder((Context)this);
            builder.setMessage((CharSequence) EncodedStringTableData.decodeString(41)).setCancelable(false).setPositiveButton((CharSequence)EncodedStringTableData.decodeString(42), (DialogInterface.OnClickListener)(new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    MainActivity.this.finish();
                }
            }));
            builder.create().show();
        }

        View view = this.findViewById(R.id.adView);
        // Each lookup is checked before the cast, so a layout that lacks one of these ids throws
        // here instead of failing later inside a listener.
        Intrinsics.checkExpressionValueIsNotNull(view, EncodedStringTableData.decodeString(43));
        final AdView adView = (AdView)view;
        view = this.findViewById(R.id.authType);
        Intrinsics.checkExpressionValueIsNotNull(view, EncodedStringTableData.decodeString(44));
        final Spinner authType = (Spinner)view;
        view = this.findViewById(R.id.username);
        Intrinsics.checkExpressionValueIsNotNull(view, EncodedStringTableData.decodeString(45));
        final EditText usernameField = (EditText)view;
        view = this.findViewById(R.id.password);
        Intrinsics.checkExpressionValueIsNotNull(view, EncodedStringTableData.decodeString(46));
        final EditText passwordField = (EditText)view;
        view = this.findViewById(R.id.server_ip);
        Intrinsics.checkExpressionValueIsNotNull(view, EncodedStringTableData.decodeString(47));
        final EditText serverIpField = (EditText)view;
        view = this.findViewById(R.id.server_port);
        Intrinsics.checkExpressionValueIsNotNull(view, EncodedStringTableData.decodeString(48));
        final EditText serverPortField = (EditText)view;
        view = this.findViewById(R.id.hub_name);
        Intrinsics.checkExpressionValueIsNotNull(view, EncodedStringTableData.decodeString(49));
        final EditText hubNameField = (EditText)view;
        final Toolbar toolbar = (Toolbar)this.findViewById(R.id.toolbar);
        // Saved values are loaded before any listener is attached, so the fields already hold the
        // restored text when the user first taps the button.
        this.loadSettings();
        MobileAds.initialize((Context)this, EncodedStringTableData.decodeString(50));
        AdView bannerAdView = new AdView((Context)this);
        bannerAdView.setAdSize(AdSize.BANNER);
        bannerAdView.setAdUnitId(EncodedStringTableData.decodeString(51));
        // The ad request is loaded into the adView from the layout.
        adView.loadAd(new AdRequest.Builder().build());
        this.setSupportActionBar((Toolbar)toolbar);
        // authItems are the labels shown in the spinner and authIds the values passed on; both are
        // indexed by spinner position, so the two arrays must keep the same length and order.
        final String[] authItems = new String[]{EncodedStringTableData.decodeString(52), EncodedStringTableData.decodeString(53), EncodedStringTableData.decodeString(54)};
        final String[] authIds = new String[]{EncodedStringTableData.decodeString(55), EncodedStringTableData.decodeString(56), EncodedStringTableData.decodeString(57)};
        // The adapter wraps authItems directly, so spinner position n shows authItems[n] and maps
        // to authIds[n].
        authType.setAdapter((SpinnerAdapter)(new ArrayAdapter((Context)this, android.R.layout.simple_list_item_1, (Object[])authItems)));
        // The watcher hides the password for position 2, and authIds[2] is built from the same
        // table entry that the validation below treats as password-less, so hiding and skipping
        // the password check stay in step.
        authType.setOnItemSelectedListener((AdapterView.OnItemSelectedListener)(new AuthTypeWatcher(authType, passwordField)));
        ((Button)this.findViewById(R.id.button)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                String text = usernameField.getText().toString();
                if(text == null) {
                    throw new TypeCastException(EncodedStringTableData.decodeString(23));
                } else {
                    // Every field is trimmed before its length test, so text made only of spaces
                    // counts as empty. The checks run in the order username, password, server,
                    // port, hub; the first empty one leaves valid false and skips the rest.
                    text = StringsKt.trim((CharSequence)text).toString();
                    boolean valid = text.length() > 0;
                    if(valid) {
                        text = passwordField.getText().toString();
                        if(text == null) {
                            throw new TypeCastException(EncodedStringTableData.decodeString(24));
                        }

                        text = StringsKt.trim((CharSequence)text).toString();
                        boolean filled = text.length() > 0;
                        // An empty password is accepted only when the selected auth id equals the
                        // password-less one, entry 57 (authIds[2]); any other auth type with a blank
                        // password fails validation.
                        if(!filled && !Intrinsics.areEqual(authIds[authType.getSelectedItemPosition()], EncodedStringTableData.decodeString(57))) {
                            valid = false;
                        } else {
                            // Reached when the password is non-blank or the password-less id is
                            // selected. Example: password "" with position 0 sets valid false; the
                            // same blank password with position 2 continues here.
                            text = serverIpField.getText().toString();
                            if(text == null) {
                                throw new TypeCastException(EncodedStringTableData.decodeString(26));
                            }

                            text = StringsKt.trim((CharSequence)text).toString();
                            filled = text.length() > 0;
                            if(filled) {
                                text = serverPortField.getText().toString();
                                if(text == null) {
                                    throw new TypeCastException(EncodedStringTableData.decodeString(27));
                                }

                                text = StringsKt.trim((CharSequence)text).toString();
                                filled = text.length() > 0;
                                if(filled) {
                                    text = hubNameField.getText().toString();
                                    if(text == null) {
                                        throw new TypeCastException(EncodedStringTableData.decodeString(28));
                                    }

                                    text = StringsKt.trim((CharSequence)text).toString();
                                    filled = text.length() > 0;
                                    // valid ends true only when all five checks have passed.
                                    valid = filled;
                                } else {
                                    valid = false;
                                }
                            } else {
                                valid = false;
                            }
                        }
                    }

                    if(valid) {
                        // finish only asks the activity to close, so the field views read below
                        // still hold the entered text while this handler runs.
                        MainActivity.this.finish();
                        MainActivity.saveSettingsHelper(MainActivity.this);
                        // Six extras are added. Username and password are the untrimmed field
                        // text; server, port and hub name are trimmed. All five go in as
                        // CharSequence extras, and only the auth id goes in as a String, which
                        // decides how the receiver must read them.
                        Intent myIntent = new Intent((Context)MainActivity.this, ConnectActivity.class);
                        myIntent.setAction(EncodedStringTableData.decodeString(29));
                        myIntent.addCategory(EncodedStringTableData.decodeString(30));
                        String key = EncodedStringTableData.decodeString(31);
                        Editable value = usernameField.getText();
                        myIntent.putExtra(key, (CharSequence)value);
                        key = EncodedStringTableData.decodeString(32);
                        value = passwordField.getText();
                        myIntent.putExtra(key, (CharSequence)value);
                        key = EncodedStringTableData.decodeString(33);
                        value = serverIpField.getText();
                        Intrinsics.checkExpressionValueIsNotNull(value, EncodedStringTableData.decodeString(34));
                        myIntent.putExtra(key, StringsKt.trim((CharSequence)value));
                        // Auth id chosen by the spinner's current position: position 1 sends
                        // authIds[1].
                        myIntent.putExtra(EncodedStringTableData.decodeString(35), authIds[authType.getSelectedItemPosition()]);
                        key = EncodedStringTableData.decodeString(36);
                        value = serverPortField.getText();
                        Intrinsics.checkExpressionValueIsNotNull(value, EncodedStringTableData.decodeString(37));
                        myIntent.putExtra(key, StringsKt.trim((CharSequence)value));
                        key = EncodedStringTableData.decodeString(38);
                        value = hubNameField.getText();
                        Intrinsics.checkExpressionValueIsNotNull(value, EncodedStringTableData.decodeString(39));
                        myIntent.putExtra(key, StringsKt.trim((CharSequence)value));
                        MainActivity.this.startActivity(myIntent);
                    } else {
                        // Shown when any required field is empty.
                        Snackbar.make(MainActivity.this.findViewById(android.R.id.content), (CharSequence)EncodedStringTableData.decodeString(40), Snackbar.LENGTH_LONG).show();
                    }

                }
            }
        }));
        DrawerLayout drawerLayout = (DrawerLayout)this.findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation icon, and syncState sets the icon
        // to match whether the drawer is currently open or closed.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle((Activity)this, drawerLayout, (Toolbar)toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        ((NavigationView)this.findViewById(R.id.nav_view)).setNavigationItemSelectedListener((NavigationView.OnNavigationItemSelectedListener)this);
    }

    private final void saveSettings() {
        View view = this.findViewById(R.id.username);
        Intrinsics.checkExpressionValueIsNotNull(view, EncodedStringTableData.decodeString(58));
        EditText usernameField = (EditText)view;
        view = this.findViewById(R.id.password);
        Intrinsics.checkExpressionValueIsNotNull(view, EncodedStringTableData.decodeString(59));
        EditText passwordField = (EditText)view;
        view = this.findViewById(R.id.server_ip);
        Intrinsics.checkExpressionValueIsNotNull(view, EncodedStringTableData.decodeString(60));
        EditText serverIpField = (EditText)view;
        view = this.findViewById(R.id.server_port);
        Intrinsics.checkExpressionValueIsNotNull(view, EncodedStringTableData.decodeString(61));
        EditText serverPortField = (EditText)view;
        view = this.findViewById(R.id.hub_name);
        Intrinsics.checkExpressionValueIsNotNull(view, EncodedStringTableData.decodeString(62));
        EditText hubNameField = (EditText)view;
        // MODE_PRIVATE keeps the file to this app; the name must match the one loadSettings opens.
        SharedPreferences prefs = this.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(this.usernameKey, usernameField.getText().toString());
        editor.putString(this.passwordKey, passwordField.getText().toString());
        String key = this.serverIpKey;
        String value = serverIpField.getText().toString();
        if(value == null) {
            throw new TypeCastException(EncodedStringTableData.decodeString(63));
        } else {
            String trimmed = StringsKt.trim((CharSequence)value).toString();
            editor.putString(key, trimmed);
            key = this.serverPortKey;
            value = serverPortField.getText().toString();
            if(value == null) {
                throw new TypeCastException(EncodedStringTableData.decodeString(64));
            } else {
                trimmed = StringsKt.trim((CharSequence)value).toString();
                editor.putString(key, trimmed);
                key = this.hubNameKey;
                value = hubNameField.getText().toString();
                if(value == null) {
                    throw new TypeCastException(EncodedStringTableData.decodeString(65));
                } else {
                    trimmed = StringsKt.trim((CharSequence)value).toString();
                    editor.putString(key, trimmed);
                    // apply is reached only after all five puts, so an exception in between leaves
                    // none of the edits written. apply writes to disk in the background and does
                    // not report failure.
                    editor.apply();
                }
            }
        }
    }

    /**
     * Fills each field from preferences, using the given default when a key has never been saved,
     * as on first launch; a saved empty string is restored as empty, not as the default.
     */
    private final void loadSettings() {
        View view = this.findViewById(R.id.username);
        Intrinsics.checkExpressionValueIsNotNull(view, EncodedStringTableData.decodeString(66));
        EditText usernameField = (EditText)view;
        view = this.findViewById(R.id.password);
        Intrinsics.checkExpressionValueIsNotNull(view, EncodedStringTableData.decodeString(67));
        EditText passwordField = (EditText)view;
        view = this.findViewById(R.id.server_ip);
        Intrinsics.checkExpressionValueIsNotNull(view, EncodedStringTableData.decodeString(68));
        EditText serverIpField = (EditText)view;
        view = this.findViewById(R.id.server_port);
        Intrinsics.checkExpressionValueIsNotNull(view, EncodedStringTableData.decodeString(69));
        EditText serverPortField = (EditText)view;
        view = this.findViewById(R.id.hub_name);
        Intrinsics.checkExpressionValueIsNotNull(view, EncodedStringTableData.decodeString(70));
        EditText hubNameField = (EditText)view;
        SharedPreferences prefs = this.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
        // The password is read back in the same plain form saveSettings stored it in.
        usernameField.setText((CharSequence)prefs.getString(this.usernameKey, EncodedStringTableData.decodeString(71)));
        passwordField.setText((CharSequence)prefs.getString(this.passwordKey, EncodedStringTableData.decodeString(72)));
        serverIpField.setText((CharSequence)prefs.getString(this.serverIpKey, EncodedStringTableData.decodeString(73)));
        serverPortField.setText((CharSequence)prefs.getString(this.serverPortKey, EncodedStringTableData.decodeString(74)));
        hubNameField.setText((CharSequence)prefs.getString(this.hubNameKey, EncodedStringTableData.decodeString(75)));
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout)this.findViewById(R.id.drawer_layout);
        // Back closes an open start drawer first instead of leaving the activity.
        if(drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }

    }

    private final boolean hasExtractedAssets() {
        // Checks whether every expected file is already present, so that copyAssets can skip the
        // copy.
        Log.d(EncodedStringTableData.decodeString(76), EncodedStringTableData.decodeString(77));
        String[] expectedNames = new String[]{EncodedStringTableData.decodeString(78), EncodedStringTableData.decodeString(79), EncodedStringTableData.decodeString(80), EncodedStringTableData.decodeString(81), EncodedStringTableData.decodeString(82), EncodedStringTableData.decodeString(83), EncodedStringTableData.decodeString(84)};
        // listFiles returns only the directory's direct entries, so matching is by plain name at
        // the top level of the files directory.
        File[] files = this.getFilesDir().listFiles();
        int fileIndex = 0;
        // Counts matches across all entries; a directory cannot hold two entries with one name, so
        // each expected name adds at most one, provided the seven names differ. Example: six of
        // seven present gives found 6, the method returns false, and copyAssets copies everything
        // again.
        int found = 0;

        // Counts how many of the expected files already exist in the files directory
        for(int fileCount = files.length; fileIndex < fileCount; ++fileIndex) {
            File file = files[fileIndex];
            int nameIndex = 0;

            // Each directory entry is compared with every expected name; only the name is
            // compared, not the size or contents.
            for(int nameCount = expectedNames.length; nameIndex < nameCount; ++nameIndex) {
                String name = expectedNames[nameIndex];
                if(Intrinsics.areEqual(file.getName(), name)) {
                    ++found;
                }
            }
        }

        // Every expected name must be present once.
        return found == expectedNames.length;
    }

    /**
     * When something is missing, copies in two passes. The first pass copies each entry of one
     * asset folder into a subdirectory of the files directory. The second copies each entry of
     * another listing straight into the files directory and adjusts permissions on some of them.
     * FileOutputStream truncates, so existing files are overwritten.
     */
    private final void copyAssets() {
        if(!this.hasExtractedAssets()) {
            Log.d(EncodedStringTableData.decodeString(85), EncodedStringTableData.decodeString(86));
            AssetManager assets = this.getAssets();
            String[] assetNames = null;
            String[] folderAssetNames = null;
            try {
                // Both listings are made before any copy. If listing throws, the error is only
                // logged and the array stays null; the checks below then throw instead of copying.
                assetNames = assets.list(EncodedStringTableData.decodeString(87));
                folderAssetNames = assets.list(EncodedStringTableData.decodeString(88));
                String tag = EncodedStringTableData.decodeString(89);
                Intrinsics.checkExpressionValueIsNotNull(folderAssetNames, EncodedStringTableData.decodeString(90));
                // Logs the folder's asset names joined with a separator, with no limit on their
                // number.
                Log.d(tag, ArraysKt.joinToString(folderAssetNames, (CharSequence)EncodedStringTableData.decodeString(91), "", "", -1, "...", null));
            } catch(IOException e) {
                Log.e(EncodedStringTableData.decodeString(92), EncodedStringTableData.decodeString(93), (Throwable)e);
            }

            // With assertions enabled a null listing raises AssertionError; otherwise throwNpe
            // raises NullPointerException. Either way a failed listing ends copyAssets, and
            // onCreate, by exception.
            if(_Assertions.ENABLED && folderAssetNames == null) {
                throw new AssertionError(EncodedStringTableData.decodeString(94));
            }
            if(folderAssetNames == null) {
                Intrinsics.throwNpe();
            }

            // In this pass any exception for one file is logged and the loop moves on to the next
            // name; a partly written file is left in place.
            for(String name : folderAssetNames) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = assets.open(EncodedStringTableData.decodeString(95) + name);
                    File filesDir = this.getFilesDir();
                    Intrinsics.checkExpressionValueIsNotNull(filesDir, EncodedStringTableData.decodeString(96));
                    String dirPath = filesDir.getAbsolutePath() + EncodedStringTableData.decodeString(97);
                    // mkdir runs for every file; once the directory exists it just returns false,
                    // and its result is not checked.
                    new File(dirPath).mkdir();
                    File targetFilesDir = this.getFilesDir();
                    Intrinsics.checkExpressionValueIsNotNull(targetFilesDir, EncodedStringTableData.decodeString(98));
                    // Built the same way as dirPath above, so the output file lands in the
                    // directory just created; if the two paths differed, FileOutputStream would
                    // fail for a missing directory.
                    String targetDirPath = targetFilesDir.getAbsolutePath() + EncodedStringTableData.decodeString(99);
                    File file = new File(targetDirPath, name);
                    out = (OutputStream)new FileOutputStream(file);
                    this.copyStream(in, out);
                } catch(Exception e) {
                    Log.e(EncodedStringTableData.decodeString(100), EncodedStringTableData.decodeString(101) + name, (Throwable)e);
                } finally {
                    // Both streams are closed in finally whether or not the copy succeeded. Each
                    // close has its own catch, so a failure closing the input still lets the
                    // output close.
                    if(in != null) {
                        try {
                            in.close();
                        } catch(IOException ignored) {
                        }
                    }
                    if(out != null) {
                        try {
                            out.close();
                        } catch(IOException ignored) {
                        }
                    }
                }
            }

            if(_Assertions.ENABLED && assetNames == null) {
                throw new AssertionError(EncodedStringTableData.decodeString(102));
            }
            if(assetNames == null) {
                Intrinsics.throwNpe();
            }

            // In this pass each name is opened without a prefix and written under the same name
            // directly in the files directory. Only IOException is caught here.
            for(String name : assetNames) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = assets.open(name);
                    File file = new File(this.getFilesDir(), name);
                    out = (OutputStream)new FileOutputStream(file);
                    this.copyStream(in, out);
                    // Files matching these names get owner-only read, write and execute permissions
                    if(Intrinsics.areEqual(name, EncodedStringTableData.decodeString(103))
                            || Intrinsics.areEqual(name, EncodedStringTableData.decodeString(104))
                            || Intrinsics.areEqual(name, EncodedStringTableData.decodeString(105))
                            || Intrinsics.areEqual(name, EncodedStringTableData.decodeString(106))
                            || Intrinsics.areEqual(name, EncodedStringTableData.decodeString(107))
                            || Intrinsics.areEqual(name, EncodedStringTableData.decodeString(108))) {
                        // Permissions are changed only after copyStream has finished writing the
                        // file; the boolean results of the set calls are not checked.
                        Log.d(EncodedStringTableData.decodeString(109), EncodedStringTableData.decodeString(110) + name);
                        file.setReadable(true, true);
                        file.setExecutable(true, true);
                        file.setWritable(true, true);
                    }
                    // This one file gets owner read and write but no execute bit.
                    if(Intrinsics.areEqual(name, EncodedStringTableData.decodeString(111))) {
                        Log.d(EncodedStringTableData.decodeString(112), EncodedStringTableData.decodeString(113) + name);
                        file.setReadable(true, true);
                        file.setWritable(true, true);
                    }
                } catch(IOException e) {
                    // A copy that fails midway is removed, so the next launch finds it missing and
                    // copies the assets again.
                    new File(this.getFilesDir(), name).delete();
                    Log.e(EncodedStringTableData.decodeString(114), EncodedStringTableData.decodeString(115) + name, (Throwable)e);
                } finally {
                    if(in != null) {
                        try {
                            in.close();
                        } catch(IOException ignored) {
                        }
                    }
                    if(out != null) {
                        try {
                            out.close();
                        } catch(IOException ignored) {
                        }
                    }
                }
            }
        } else {
            Log.d(EncodedStringTableData.decodeString(116), EncodedStringTableData.decodeString(117));
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1 at end of stream; a result of 0 also ends
     * the loop. Example: a 2500-byte asset is written as 1024, 1024, then 452 bytes. Neither
     * stream is flushed or closed here; callers close both in their finally blocks.
     */
    private final void copyStream(InputStream from, OutputStream to) throws IOException {
        byte[] buffer = new byte[1024];

        while(true) {
            // The null check runs before every read, so a null input stream throws
            // NullPointerException on the first pass.
            if(from == null) {
                Intrinsics.throwNpe();
            }
            int read = from.read(buffer);
            if(read <= 0) {
                return;
            }

            to.write(buffer, 0, read);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, EncodedStringTableData.decodeString(118));
        if(item.getItemId() == R.id.nav_info) {
            AlertDialog.Builder builder = new AlertDialog.Builder((Context)this);
            builder.setMessage((CharSequence) EncodedStringTableData.decodeString(119)).setCancelable(false).setPositiveButton((CharSequence)EncodedStringTableData.decodeString(120), (DialogInterface.OnClickListener)DismissListener.instance);
            builder.create().show();
        }

        ((DrawerLayout)this.findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);
        return true;
    }

}
