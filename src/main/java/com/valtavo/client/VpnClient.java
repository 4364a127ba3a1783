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
     * Uses the default connection mode and a max connection value of 3; the int argument is passed
     * on as the port.
     */
    public static Connection connect(boolean is_ip_specified, int code) throws ProcessException, IOException, TimeoutException {
        return connect(is_ip_specified, code, Connection.DEFAULT_MODE, 3);
    }

    public static Connection connect(boolean is_ip_specified, int ip_port, Connection.Mode connection, int max_connection) throws ProcessException, IOException, TimeoutException {
        return VpnCore.getConnection(is_ip_specified, ip_port, connection, max_connection);
    }

    /**
     * Port 0 is forwarded to the two-argument overload, so callers get the default mode and 3 as
     * well.
     */
    public static Connection connect(boolean is_ip_specified) throws ProcessException, IOException, TimeoutException {
        return connect(is_ip_specified, 0);
    }

    /**
     * Reports VpnCore's state; the enabled and reconnect flags play no part in the result.
     */
    public static boolean isConnected() {
        return VpnCore.isActive();
    }
}
