/*
 * Stand-in for the VPN SDK (stubs/, named in the README): the VPN is a device-level service that
 * cannot run here; this plain stand-in keeps only what the bundled files call.
 */
package com.garsadex.ssl.common;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class VpnCommon {

    /** A dotted IPv4 address as a number (a.b.c.d = a<<24|b<<16|c<<8|d); -1 when it is not one. */
    public static long ipToLong(String ip) {
        String[] parts = ip == null ? new String[0] : ip.split("\\.");
        if (parts.length != 4) {
            return -1;
        }
        long value = 0;
        try {
            for (String part : parts) {
                int b = Integer.parseInt(part);
                if (b < 0 || b > 255) {
                    return -1;
                }
                value = (value << 8) | b;
            }
        } catch (NumberFormatException e) {
            return -1;
        }
        return value;
    }

    /**
     * Wraps a stored value for the preferences. The SDK's own cipher is in its native part, which
     * is not here: the stand-in only Base64-wraps the text, it does not protect it.
     */
    public static String encryptInfo(String info, Context context) {
        return info == null ? null : Base64.encodeToString(info.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decryptInfo(String info, Context context) {
        return info == null ? null : new String(Base64.decode(info, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
