/*
 * Stand-in for the VPN SDK (stubs/, named in the README): the VPN is a device-level service that
 * cannot run here; this plain stand-in keeps only what the bundled files call.
 */
package com.garsadex.ssl;

import com.garsadex.ssl.easyapp.GarsadexAuthForward;

public class GarsadexAuthManager {

    private static final GarsadexAuthManager INSTANCE = new GarsadexAuthManager();

    public static GarsadexAuthManager getInstance() { return INSTANCE; }

    /** 2 is the L3 (whole-device) mode, the one the bundled session pieces serve; no tunnel runs here. */
    public int getVpnMode() { return 2; }

    /** Online while a session opened by GarsadexAuth's login is open (local status 12). */
    public IConstants.VPNStatus queryStatus() {
        return GarsadexAuthForward.getInstance().getL3vpnLocalStatus() == 12
                ? IConstants.VPNStatus.VPNONLINE : IConstants.VPNStatus.VPNOFFLINE;
    }
}
