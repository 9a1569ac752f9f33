/*
 * Static setters that change the charset and encoding table RevisionBridge uses for every request
 * built afterwards.
 */
package com.almetix.iapprevision_iwebrevision;

public class iMsgServerUtil {

    public static void setServerCharset(String charset) {
        // Global for the whole process; bridges created later see the new value.
        RevisionBridge.serverCharset = charset;
    }

    public static String getServerCharset() {
        return RevisionBridge.serverCharset;
    }

    /**
     * 设置默认的数据交互字符串编码格式
     * @param isDefaultBase64Table true:默认 = gx74KW1roM9qwzPFVOBLSlYaeyncdNbI=JfUCQRHtj2+Z05vshXi3GAEuT/m8Dpk6
     *                             false:系统默认 = ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=
     */
    public static void setDefaultTableBase64(boolean isDefaultBase64Table) {
        // Only bridges created after this call with new
        // RevisionBridge(RevisionBridge.tableAlphabet) pick up the chosen table.
        if (isDefaultBase64Table) {
            RevisionBridge.tableAlphabet = "gx74KW1roM9qwzPFVOBLSlYaeyncdNbI=JfUCQRHtj2+Z05vshXi3GAEuT/m8Dpk6";
        } else {
            RevisionBridge.tableAlphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";
        }
    }
}
