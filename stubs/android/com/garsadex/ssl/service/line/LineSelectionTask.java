/*
 * Stand-in for the VPN SDK (stubs/, named in the README): the VPN is a device-level service that
 * cannot run here; this plain stand-in keeps only what the bundled files call.
 */
package com.garsadex.ssl.service.line;

public class LineSelectionTask {
    public enum TaskType { NETWORK_CHANGE, LOGIN, RECONNECT }
}
