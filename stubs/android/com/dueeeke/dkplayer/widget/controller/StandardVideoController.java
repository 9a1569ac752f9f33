// Stand-in for DKPlayer's StandardVideoController (from DKPlayer's demo, not served by Maven
// Central): a bar over the player that shows the video's title.
package com.dueeeke.dkplayer.widget.controller;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Only the title shows here; DKPlayer's controller also carries play, seek and full-screen
 * controls.
 */
public class StandardVideoController extends FrameLayout {

    private final TextView title;

    public StandardVideoController(Context context) {
        super(context);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(0x80000000);
        addView(title);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public CharSequence getTitle() {
        return title.getText();
    }
}
