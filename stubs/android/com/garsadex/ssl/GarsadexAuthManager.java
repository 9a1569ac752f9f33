/*
 * Stand-in for the VPN SDK (stubs/, named in the README): the VPN is a device-level service that
 * cannot run here; this plain stand-in keeps only what the bundled files call.
 */
package com.garsadex.ssl;

public class GarsadexAuthManager {

    private static final GarsadexAuthManager INSTANCE = new GarsadexAuthManager();

    public static GarsadexAuthManager getInstance() { return INSTANCE; }

    /** 2 is the L3 (whole-device) mode; no tunnel mode runs here, so the SDK's plain mode 1. */
    public int getVpnMode() { return 1; }

    /** No VPN session is open here. */
    public IConstants.VPNStatus queryStatus() { return IConstants.VPNStatus.VPNOFFLINE; }
}
