package com.valtavo.core;

import com.valtavo.client.VpnClient;
import com.valtavo.core.command.CommandTask;
import com.valtavo.core.command.Connection;
import com.valtavo.core.errors.ProcessException;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * Opens the shell sessions that VpnClient hands out.
 */
public final class VpnCore {

    /**
     * A shell that does not start is tried again up to retries times; a timeout of 0 takes
     * VpnClient.timeoutMillis. The default mode is the only one.
     */
    public static Connection getConnection(boolean root, int timeout, Connection.Mode mode, int retries) throws ProcessException, IOException, TimeoutException {
        // Each pass starts a new shell. With retries 2, at most three shells are tried before the
        // last IOException is thrown. TimeoutException and ProcessException leave at once, and a
        // negative retries gives one try.
        for (int attempt = 0; ; attempt++) {
            try {
                return new Connection(root, timeout > 0 ? timeout : VpnClient.timeoutMillis);
            } catch (IOException e) {
                if (attempt >= retries) {
                    throw e;
                }
            }
        }
    }

    /**
     * True when a root shell starts and runs a command as uid 0.
     */
    public static boolean isActive() {
        try {
            // An empty task only sends exit, so this checks that the shell answers 0 to id -u and
            // then ends. Any exception, a refused root included, reads as false.
            getConnection(true, 0, Connection.DEFAULT_MODE, 0).execute(new CommandTask(0, false, new String[0]));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
