/*
 * Stand-in for the VPN SDK's time-query codec (stubs/, named in the README). The SDK's TQ v3 wire
 * format is not available; this stand-in frames messages its own way with the sizes
 * TimeQryService reads: a 60-byte head (magic "TQ", version 3, type, time or timeout, session)
 * whose last 4 bytes hold the body length, big-endian.
 */
package com.garsadex.ssl.service.timeqry;

import java.nio.charset.StandardCharsets;

public class ServerMessage {

    private final byte[] buffer = new byte[ClientMessage.HEAD + 256];

    /** The receive buffer: head, then room for the body. */
    public byte[] toArray() { return buffer; }

    public boolean checkHead() { return TQProtocol.hasMagic(buffer); }

    /** 1 timeout, 2 ok, 3 shutdown, 4 new session, 5 connected */
    public int getType() { return FormatTransfer.hBytesToInt(buffer, 4, 4); }

    /** seconds until the session times out (type 1) */
    public int getAckTimeout() { return FormatTransfer.hBytesToInt(buffer, 8, 4); }

    /** the new session id (type 4) */
    public String getSession() {
        int end = ClientMessage.SESSION_OFFSET;
        while (end < 56 && buffer[end] != 0) {
            end++;
        }
        return new String(buffer, ClientMessage.SESSION_OFFSET, end - ClientMessage.SESSION_OFFSET, StandardCharsets.US_ASCII);
    }
}
