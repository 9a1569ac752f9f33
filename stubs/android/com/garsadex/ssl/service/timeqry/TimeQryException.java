/*
 * Stand-in for the VPN SDK's time-query codec (stubs/, named in the README). The SDK's TQ v3 wire
 * format is not available; this stand-in frames messages its own way with the sizes
 * TimeQryService reads: a 60-byte head (magic "TQ", version 3, type, time or timeout, session)
 * whose last 4 bytes hold the body length, big-endian.
 */
package com.garsadex.ssl.service.timeqry;

public class TimeQryException extends Exception {
    public TimeQryException(String message) { super(message); }
}
