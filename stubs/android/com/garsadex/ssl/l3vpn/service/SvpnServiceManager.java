/*
 * Stand-in for the VPN SDK (stubs/, named in the README): the VPN is a device-level service that
 * cannot run here; this plain stand-in keeps only what the bundled files call.
 */
package com.garsadex.ssl.l3vpn.service;

public class SvpnServiceManager {

    private static final SvpnServiceManager INSTANCE = new SvpnServiceManager();
    private boolean running;

    public static SvpnServiceManager getInstance() { return INSTANCE; }

    /** The L3 tunnel is the device's VPN service; here only its running state is kept. */
    public void start() throws Exception { running = true; }

    public void stopThread() { running = false; }
}
