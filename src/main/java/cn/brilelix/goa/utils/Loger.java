/*
 * Passes msg to CloudOALog.d with no arguments, so it is never formatted.
 */
package cn.brilelix.goa.utils;

public class Loger {

    public static void d(String msg) {
        CloudOALog.d(msg);
    }
}
