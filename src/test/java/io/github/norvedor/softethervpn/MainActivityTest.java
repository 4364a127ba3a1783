/*
 * Checks MainActivity's form under Robolectric: launching through the manifest's launcher entry,
 * the auth type spinner, the drawer's info item and back key, and the connect button. A valid form
 * trims its values, saves them and starts ConnectActivity. launch, pressConnect and connect build
 * on each other in that order. connect also settles the new screen's setup commands and cancels
 * its poll timer so the timer does not outlive the test. The first test writes a picture of the
 * screen to target/screen.png.
 */
package io.github.norvedor.softethervpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import io.tables.EncodedStringTableData;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /** Starts the activity that the manifest names as launcher, as a phone's launcher does. */
    static Activity launch() throws Exception {
        // Asks the package manager which activity matches MAIN plus LAUNCHER in this package and
        // builds the first match. The class returned therefore follows the manifest, and the
        // looper is idled so posted startup work finishes.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Fills the form and presses connect. */
    static Activity pressConnect(int authPosition, String... values) throws Exception {
        Activity activity = launch();
        // values fill these fields in this order: user name, password, server, port, hub. The
        // spinner is set afterwards, and the looper idled, so its selection listener runs before
        // the click.
        int[] ids = {R.id.username, R.id.password, R.id.server_ip, R.id.server_port, R.id.hub_name};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(values[i]);
        }
        ((Spinner) activity.findViewById(R.id.authType)).setSelection(authPosition);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The connect screen opened from what MainActivity started after connect was pressed. */
    static ConnectActivity connect(int authPosition, String... values) throws Exception {
        Activity form = pressConnect(authPosition, values);
        // A valid form finishes MainActivity; the intent it started is the one used to build the
        // connect screen.
        assertTrue(form.isFinishing());
        Intent started = shadowOf(form).getNextStartedActivity();
        assertEquals(ConnectActivity.class.getName(), started.getComponent().getClassName());
        ConnectActivity screen = Robolectric.buildActivity(ConnectActivity.class, started).setup().get();
        ConnectActivityTest.settle(screen);
        ConnectActivity.access$getPollTimer$p(screen).cancel();
        return screen;
    }

    @Test
    public void launchShowsFormSpinnerToolbarAndBannerAndSavesAPicture() throws Exception {
        MainActivity activity = (MainActivity) launch();
        assertNull("the root check passes here", ShadowAlertDialog.getLatestAlertDialog());
        // The spinner offers three auth types, and position 2 is the one without a password.
        assertEquals(3, ((Spinner) activity.findViewById(R.id.authType)).getAdapter().getCount());
        assertNotNull(activity.getSupportActionBar());
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        // The server field starts out filled with entry {73}.
        assertEquals(EncodedStringTableData.decodeString(73), ((EditText) activity.findViewById(R.id.server_ip)).getText().toString());

        View screen = activity.getWindow().getDecorView();
        // Draws the decor view into a bitmap of its own size. The NATIVE graphics mode renders
        // real pixels, and the target directory must exist or the FileOutputStream constructor
        // throws.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream(new File("target", "screen.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void thirdAuthTypeHidesAndDisablesThePassword() throws Exception {
        Activity activity = launch();
        EditText password = activity.findViewById(R.id.password);
        Spinner authType = activity.findViewById(R.id.authType);
        // Position 2 sets the password INVISIBLE, which keeps its layout space, and disables it;
        // position 1 makes it visible and enabled again.
        authType.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, password.getVisibility());
        assertFalse(password.isEnabled());
        authType.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, password.getVisibility());
        assertTrue(password.isEnabled());
    }

    /** Draws the frames that a drawer's slide needs. */
    static void slide(DrawerLayout drawer) {
        // Runs sixty frames of 16 ms, about one second of looper time, calling computeScroll after
        // each so the drawer's slide animation advances to its end.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void drawerInfoShowsTheDialogAndBackClosesTheOpenDrawer() throws Exception {
        Activity activity = launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer opens without animation; choosing info must then close it and show a dialog
        // whose message is {119}.
        drawer.openDrawer(Gravity.START, false);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_info, 0);
        slide(drawer);
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(info.isShowing());
        assertEquals(EncodedStringTableData.decodeString(119), shadowOf(info).getMessage().toString());
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        drawer.openDrawer(Gravity.START, false);
        // Back with the drawer open closes the drawer instead of finishing the activity.
        activity.onBackPressed();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void connectHandsTheTypedValuesToTheConnectScreen() throws Exception {
        // The spaces around server, port and hub are trimmed, and the log joins them as
        // server{201}port{202}hub, with no {187} anywhere.
        String log = ConnectActivityTest.log(connect(0, "alice", "secret", " vpn.example.org ", " 443 ", " HUB "));
        assertTrue(log, log.contains("alice"));
        assertTrue(log, log.contains("vpn.example.org{201}443{202}HUB"));
        assertFalse(log, log.contains(EncodedStringTableData.decodeString(187)));
    }

    @Test
    public void anEmptyPasswordPassesOnlyForThePasswordlessAuthType() throws Exception {
        // A password of a single space is refused for auth type 0: nothing is started and a
        // snackbar shows {40}.
        Activity refused = pressConnect(0, "alice", " ", "vpn", "443", "HUB");
        assertNull(shadowOf(refused).getNextStartedActivity());
        TextView message = refused.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(EncodedStringTableData.decodeString(40), message.getText().toString());

        // With auth type 2 an empty password passes and {219} stays out of the log; auth type 1
        // with a password puts it in.
        String log = ConnectActivityTest.log(connect(2, "alice", "", "vpn", "443", "HUB"));
        assertFalse("the password command is skipped", log.contains(EncodedStringTableData.decodeString(219)));
        log = ConnectActivityTest.log(connect(1, "alice", "secret", "vpn", "443", "HUB"));
        assertTrue(log, log.contains(EncodedStringTableData.decodeString(219)));
    }

    @Test
    public void theNextLaunchShowsTheSavedSettings() throws Exception {
        // Connect saves the trimmed fields, so the next launch shows them without their
        // surrounding spaces.
        pressConnect(0, "bob", "pw", " vpn.example.net ", " 5555 ", " main ");
        Activity next = launch();
        assertEquals("bob", ((TextView) next.findViewById(R.id.username)).getText().toString());
        assertEquals("vpn.example.net", ((TextView) next.findViewById(R.id.server_ip)).getText().toString());
        assertEquals("5555", ((TextView) next.findViewById(R.id.server_port)).getText().toString());
        assertEquals("main", ((TextView) next.findViewById(R.id.hub_name)).getText().toString());
    }
}
