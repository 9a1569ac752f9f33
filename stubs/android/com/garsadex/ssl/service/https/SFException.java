/*
 * Stand-in for the VPN SDK (stubs/, named in the README): the VPN is a device-level service that
 * cannot run here; this plain stand-in keeps only what the bundled files call.
 */
package com.garsadex.ssl.service.https;

public class SFException extends Exception {
    public SFException(String message, Throwable cause) { super(message, cause); }
}
