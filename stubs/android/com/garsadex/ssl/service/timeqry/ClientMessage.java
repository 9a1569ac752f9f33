/*
 * Stand-in for the VPN SDK's time-query codec (stubs/, named in the README). The SDK's TQ v3 wire
 * format is not available; this stand-in frames messages its own way with the sizes
 * TimeQryService reads: a 60-byte head (magic "TQ", version 3, type, time or timeout, session)
 * whose last 4 bytes hold the body length, big-endian.
 */
package com.garsadex.ssl.service.timeqry;

public class ClientMessage {

    static final int HEAD = 60;
    static final int SESSION_OFFSET = 12;

    /** A head-only message: type 3 heartbeat, 1 timeout query, 4 session update. */
    public byte[] pack(int type, int time, byte[] twfid) {
        byte[] msg = new byte[HEAD];
        TQProtocol.magic(msg);
        FormatTransfer.intToHBytes(type, msg, 4);
        FormatTransfer.intToHBytes(time, msg, 8);
        System.arraycopy(twfid, 0, msg, SESSION_OFFSET, Math.min(twfid.length, 56 - SESSION_OFFSET));
        return msg;
    }
}
