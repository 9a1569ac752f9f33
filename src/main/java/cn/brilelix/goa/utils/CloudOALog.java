/*
 * Logs under one tag; debug and verbose lines are dropped while DEBUG is false, but errors are
 * always logged.
 */
package cn.brilelix.goa.utils;

import android.util.Log;

public class CloudOALog {

    public static final String TAG = "CloudOA";
    public static boolean DEBUG = true;

    public static void d(String format, Object... args) {
        if (DEBUG) {
            // With no arguments the text is logged as is, so a literal % never reaches
            // String.format.
            Log.d(TAG, args.length == 0 ? format : String.format(format, args));
        }
    }

    public static void v(String msg) {
        if (DEBUG) {
            Log.v(TAG, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
