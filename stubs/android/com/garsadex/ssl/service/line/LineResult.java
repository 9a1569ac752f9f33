/*
 * Stand-in for the VPN SDK (stubs/, named in the README): the VPN is a device-level service that
 * cannot run here; this plain stand-in keeps only what the bundled files call.
 */
package com.garsadex.ssl.service.line;

public class LineResult {
    /** the selected line's domain */
    public String selectUrl;
    /** the selected line's address (also the L3 VPN's) */
    public String vpnAddress;

    public LineResult(String selectUrl, String vpnAddress) {
        this.selectUrl = selectUrl;
        this.vpnAddress = vpnAddress;
    }
}
