/*
 * Stand-in for the VPN SDK (stubs/, named in the README): the VPN is a device-level service that
 * cannot run here; this plain stand-in keeps only what the bundled files call.
 */
package com.garsadex.ssl.easyl3vpn;

import com.garsadex.ssl.service.timeqry.TimeQryService;

public class L3vpnController {

    private static final L3vpnController INSTANCE = new L3vpnController();
    private int lastReason;

    public static L3vpnController getInstance() { return INSTANCE; }

    public void sendStatusChangedMessage(int reasonCode) { lastReason = reasonCode; }

    /** The gateway shut the session down: the VPN closes, and its keep-alive stops. */
    public void respondShutdown() {
        TimeQryService.getInstance().stop();
    }
}
