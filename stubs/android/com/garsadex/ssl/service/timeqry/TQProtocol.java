/*
 * Stand-in for the VPN SDK's time-query codec (stubs/, named in the README). The SDK's TQ v3 wire
 * format is not available; this stand-in frames messages its own way with the sizes
 * TimeQryService reads: a 60-byte head (magic "TQ", version 3, type, time or timeout, session)
 * whose last 4 bytes hold the body length, big-endian.
 */
package com.garsadex.ssl.service.timeqry;

public class TQProtocol {

    /** Handshake request: magic, then the session id's length and bytes. */
    public static byte[] fetchHandshakeReqV3(byte[] twfid) {
        byte[] msg = new byte[8 + twfid.length];
        magic(msg);
        FormatTransfer.intToHBytes(twfid.length, msg, 4);
        System.arraycopy(twfid, 0, msg, 8, twfid.length);
        return msg;
    }

    /** Buffer for the server's fixed 8-byte handshake answer. */
    public static byte[] fetchServerFixHeaderV3() {
        return new byte[8];
    }

    /** The client's acknowledgement: magic and four zero bytes. */
    public static byte[] fetchClientAckV3() {
        byte[] msg = new byte[8];
        magic(msg);
        return msg;
    }

    static void magic(byte[] msg) {
        msg[0] = 'T';
        msg[1] = 'Q';
        msg[2] = 0;
        msg[3] = 3;
    }

    static boolean hasMagic(byte[] msg) {
        return msg[0] == 'T' && msg[1] == 'Q' && msg[2] == 0 && msg[3] == 3;
    }
}
