/*
 * Stand-in for the SVG support library's parse error (stubs/, named in the README).
 */
package com.android.svgsupport;

public class SVGParseException extends Exception {
    public SVGParseException(Throwable cause) {
        super(cause);
    }
}
