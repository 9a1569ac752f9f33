/*
 * Returns true for any non-empty string, including one made only of spaces.
 */
package cn.brilelix.goa.utils;

public class StringUtil {

    public static boolean isNotNull(String s) {
        return s != null && s.length() > 0;
    }
}
