/*
 * Stand-in for the VPN SDK's time-query codec (stubs/, named in the README). The SDK's TQ v3 wire
 * format is not available; this stand-in frames messages its own way with the sizes
 * TimeQryService reads: a 60-byte head (magic "TQ", version 3, type, time or timeout, session)
 * whose last 4 bytes hold the body length, big-endian.
 */
package com.garsadex.ssl.service.timeqry;

public class FormatTransfer {

    /** len bytes from off as a big-endian int. */
    public static int hBytesToInt(byte[] b, int off, int len) {
        int value = 0;
        for (int i = off; i < off + len; i++) {
            value = (value << 8) | (b[i] & 0xff);
        }
        return value;
    }

    static void intToHBytes(int value, byte[] b, int off) {
        for (int i = 3; i >= 0; i--) {
            b[off + i] = (byte) value;
            value >>>= 8;
        }
    }
}
