/*
 * Stand-in for the VPN SDK's client (stubs/, named in the README). The VPN is a device-level
 * service that can't run here, so there is no tunnel: the app's calls are answered as if no VPN
 * session were open.
 */
package com.garsadex.ssl;

public class GarsadexAuth {

    private static final GarsadexAuth sInstance = new GarsadexAuth();

    public static GarsadexAuth getInstance() {
        return sInstance;
    }

    /**
     * Closes the VPN session; with no tunnel there is nothing to close.
     */
    public void vpnLogout() {
    }
}
