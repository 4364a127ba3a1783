/*
 * Runs as a sticky service that does its work only when the app's task is removed: it cancels
 * notification 1, then runs four shell commands as root. runVpnCommand wraps each command in a
 * two-entry command array built around the app's files directory and polls until it finishes, so
 * the commands run strictly in order.
 */
package io.github.norvedor.softethervpn;

import kotlin.jvm.internal.Intrinsics;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationManagerCompat;

import com.valtavo.client.VpnClient;
import com.valtavo.core.command.CommandTask;
import com.valtavo.core.command.Connection;

import io.tables.EncodedStringTableData;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public final class ConnectService extends Service {

    @Override
    public IBinder onBind(Intent intent){
           Intrinsics.checkParameterIsNotNull(intent, EncodedStringTableData.decodeString(127));
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent){
        Intrinsics.checkParameterIsNotNull(rootIntent, EncodedStringTableData.decodeString(128));
        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
        notificationManager.cancel(1);
        // Each call blocks until its task is done and only prints its errors, so a failed command
        // does not stop the later ones.
        this.runVpnCommand(EncodedStringTableData.decodeString(129), true);
        this.runVpnCommand(EncodedStringTableData.decodeString(130), true);
        this.runVpnCommand(EncodedStringTableData.decodeString(131)+"100", true);
        this.runVpnCommand(EncodedStringTableData.decodeString(132)+"100"+EncodedStringTableData.decodeString(133)+"100", true);
    }

    private final void runVpnCommand(final String command, boolean asRoot) {
            String[] commands=new String[2];
            commands[0]=EncodedStringTableData.decodeString(134) + getFilesDir().getAbsolutePath();
            // Both entries embed the files directory path, so the command runs relative to it.
            commands[1]=getFilesDir().getAbsolutePath() + EncodedStringTableData.decodeString(137) + command;
            final CommandTask task=new CommandTask(0,false,commands) {};
            Connection connection= null;
            try {
                connection = VpnClient.connect(asRoot);
                connection.execute(task);
                /*
                * Wait until the command is done
                */
                while (!task.isDone()){
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (com.valtavo.core.errors.ProcessException e) {
                e.printStackTrace();
            } catch (TimeoutException e) {
                e.printStackTrace();
            }
    }
}
