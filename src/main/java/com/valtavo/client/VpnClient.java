package com.valtavo.client;

import com.valtavo.client.session.VpnSession;
import com.valtavo.core.VpnCore;
import com.valtavo.core.command.Connection;
import com.valtavo.core.errors.ProcessException;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public final class VpnClient {
    public static boolean enabled = false;
    public static boolean reconnect = true;
    public static int timeoutMillis = 20000;
    private static VpnSession session;

    /**
     * Uses the default connection mode and up to 3 retries; the int argument is passed on as the
     * timeout.
     */
    public static Connection connect(boolean root, int timeout) throws ProcessException, IOException, TimeoutException {
        return connect(root, timeout, Connection.DEFAULT_MODE, 3);
    }

    public static Connection connect(boolean root, int timeout, Connection.Mode mode, int retries) throws ProcessException, IOException, TimeoutException {
        return VpnCore.getConnection(root, timeout, mode, retries);
    }

    /**
     * Timeout 0 is forwarded to the two-argument overload, so callers get the default timeout,
     * mode and 3 retries as well.
     */
    public static Connection connect(boolean root) throws ProcessException, IOException, TimeoutException {
        return connect(root, 0);
    }

    /**
     * Reports VpnCore's state; the enabled and reconnect flags play no part in the result.
     */
    public static boolean isConnected() {
        return VpnCore.isActive();
    }
}
