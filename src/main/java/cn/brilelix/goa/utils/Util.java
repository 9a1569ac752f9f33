package cn.brilelix.goa.utils;

public class Util {

    /**
     * Appended to request URLs ("etc=") so that each one is unique.
     */
    public static String getTimestamp() {
        // Milliseconds, so two requests in the same millisecond get the same value.
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * A field's value for display: the server's null shows as empty.
     */
    public static String formattedStr(String s) {
        return s == null ? "" : s;
    }

    public static boolean isFloatPointNumber(String s) {
        // Needs digits on both sides of the point: "1.5" and "-0.25" match, "1.", ".5", "1" and
        // "1e3" do not.
        return s != null && s.matches("[-+]?\\d+\\.\\d+");
    }
}
