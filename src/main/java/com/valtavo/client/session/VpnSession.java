package com.valtavo.client.session;

/**
 * The type of VpnClient's session field; nothing in this source sets or reads it.
 */
public final class VpnSession {
}
