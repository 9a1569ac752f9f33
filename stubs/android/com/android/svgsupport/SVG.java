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

    /** The picture keeps the document's coordinates (its viewBox is not applied): a revision's rect is cut out where it was written. */
    public Drawable createPictureDrawable() {
        svg.setDocumentViewBox(0, 0, svg.getDocumentWidth(), svg.getDocumentHeight());
        return new PictureDrawable(svg.renderToPicture());
    }
}
