/*
 * Stand-in for the VPN SDK (stubs/, named in the README): the VPN is a device-level service that
 * cannot run here; this plain stand-in keeps only what the bundled files call.
 */
package com.garsadex.ssl.common;

public enum ReasonCode {
    STATUS_VPNINFO_ERROR(1), STATUS_SERVICE_SHUTDOWN(2);

    private final int value;

    ReasonCode(int value) { this.value = value; }

    public int value() { return value; }
}
