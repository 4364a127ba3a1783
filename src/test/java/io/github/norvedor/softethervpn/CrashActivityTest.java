/*
 * Calls the default uncaught-exception handler directly and checks four things. The process is
 * recorded as killed. CrashActivity is started in a new task with the trace. The crash screen
 * shows that trace and clears notification 1. Back finishes the screen.
 */
package io.github.norvedor.softethervpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CrashActivityTest {

    @Test
    public void anUncaughtExceptionOpensTheCrashScreenWithItsTrace() throws Exception {
        ConnectActivityTest.notifications().notify(1, new Notification());
        // The handler is called on the test's own thread, so no thread dies; Robolectric only
        // records the kill.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(), new IllegalStateException("broken"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Masking keeps just the NEW_TASK bit, so other flags set alongside it, such as
        // CLEAR_TASK, do not break the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        CrashActivity crash = Robolectric.buildActivity(CrashActivity.class, started).setup().get();
        String shown = ConnectActivityTest.log(crash);
        // The trace text starts with the exception's class and message, followed by tab-indented
        // "at" frames.
        assertTrue(shown, shown.startsWith("java.lang.IllegalStateException: broken\n\tat "));
        assertNull(shadowOf(ConnectActivityTest.notifications()).getNotification(1));

        crash.onBackPressed();
        assertTrue(crash.isFinishing());
    }
}
