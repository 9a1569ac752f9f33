/*
 * Stand-in for the VPN SDK (stubs/, named in the README): the VPN is a device-level service that
 * cannot run here; this plain stand-in keeps only what the bundled files call.
 */
package com.garsadex.bugreport.logger;

public class Log {
    public static void debug(String tag, String msg) { android.util.Log.d(tag, msg); }

    public static void debug(String tag, String msg, Throwable t) { android.util.Log.d(tag, msg, t); }

    public static void info(String tag, String msg) { android.util.Log.i(tag, msg); }

    public static void info(String tag, String msg, Throwable t) { android.util.Log.i(tag, msg, t); }

    public static void warn(String tag, String msg) { android.util.Log.w(tag, msg); }

    public static void warn(String tag, String msg, Throwable t) { android.util.Log.w(tag, msg, t); }

    public static void error(String tag, String msg) { android.util.Log.e(tag, msg); }

    public static void error(String tag, String msg, Throwable t) { android.util.Log.e(tag, msg, t); }
}
