package cn.brilelix.goa.common.network;

import android.app.Activity;

/**
 * The app's own update checker, kept by the about screen for its activity.
 */
public class Updater {

    private final Activity activity;

    public Updater(Activity activity) {
        this.activity = activity;
    }
}
