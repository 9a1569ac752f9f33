/*
 * Stand-in for the SVG support library's parsed picture (stubs/, named in the README), backed by
 * AndroidSVG.
 */
package com.android.svgsupport;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;

public class SVG {

    private final com.caverock.androidsvg.SVG svg;

    SVG(com.caverock.androidsvg.SVG svg) {
        this.svg = svg;
    }

    public Drawable createPictureDrawable() {
        return new PictureDrawable(svg.renderToPicture());
    }
}
