/*
 * Stand-in for the VPN SDK (stubs/, named in the README): the VPN is a device-level service that
 * cannot run here; this plain stand-in keeps only what the bundled files call.
 */
package com.garsadex.ssl.easyapp;

import java.util.HashMap;
import java.util.Map;

public class GarsadexAuthForward {

    private static final GarsadexAuthForward INSTANCE = new GarsadexAuthForward();
    private final Map<String, String> ticketInfo = new HashMap<String, String>();
    private long vpnIp;
    private int vpnPort;
    private String twfid;
    private int l3vpnLocalStatus;

    public static GarsadexAuthForward getInstance() { return INSTANCE; }

    /** The auth module's ticket values (keys such as "auth.ticket.key"); null when it has none. */
    public String getTicketInfo(String key) { return ticketInfo.get(key); }

    /** Keeps the SSO ticket the gateway's login answered, and whether ticket login is on ("1"). */
    public void setTicketInfo(String ticket, String enable) {
        ticketInfo.put("auth.ticket.key", ticket);
        ticketInfo.put("auth.ticketEnable.key", enable);
    }

    public void updateVpnInfo(long ip, int port) {
        vpnIp = ip;
        vpnPort = port;
    }

    public void nSetTwfid(String twfid) { this.twfid = twfid; }

    /** 12 online, 13 offline */
    public void setL3vpnLocalStatus(int status) { l3vpnLocalStatus = status; }

    public int getL3vpnLocalStatus() { return l3vpnLocalStatus; }
}
