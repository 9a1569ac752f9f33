package cn.brilelix.goa.utils;

public class Util {

    /**
     * Appended to request URLs ("etc=") so that each one is unique.
     */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }
}
