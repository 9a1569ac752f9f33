/*
 * Stand-in for the SVG support library's builder (stubs/, named in the README); the parsing is
 * done by AndroidSVG (com.caverock:androidsvg-aar 1.4 from Maven Central).
 */
package com.android.svgsupport;

import java.io.InputStream;

public class SVGBuilder {

    private String text;
    private InputStream in;

    public SVGBuilder readFromString(String svg) {
        text = svg;
        return this;
    }

    public SVGBuilder readFromInputStream(InputStream in) {
        this.in = in;
        return this;
    }

    public SVG build() throws SVGParseException {
        try {
            return new SVG(in != null ? com.caverock.androidsvg.SVG.getFromInputStream(in)
                    : com.caverock.androidsvg.SVG.getFromString(text));
        } catch (com.caverock.androidsvg.SVGParseException e) {
            throw new SVGParseException(e);
        }
    }
}
