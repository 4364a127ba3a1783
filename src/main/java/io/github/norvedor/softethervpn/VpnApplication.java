package io.github.norvedor.softethervpn;

import android.app.Application;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

/**
 * Installs, when the app starts, the handler of exceptions that nothing catches: it opens
 * CrashActivity in a new task with the stack trace under "error", then ends the crashed process.
 */
public final class VpnApplication extends Application implements Thread.UncaughtExceptionHandler {

    @Override
    public void onCreate() {
        super.onCreate();
        // Replaces any default handler set earlier. It covers every thread that has no handler of
        // its own.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        Intent intent = new Intent(this, CrashActivity.class);
        intent.putExtra("error", Log.getStackTraceString(error));
        // NEW_TASK is required to start an activity from the application context. CLEAR_TASK
        // starts that task afresh.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.startActivity(intent);
        // Killed right after the start request, so nothing more runs in the crashed process.
        Process.killProcess(Process.myPid());
    }
}
