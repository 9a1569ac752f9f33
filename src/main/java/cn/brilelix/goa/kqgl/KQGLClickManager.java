/*
 * Maps a menu row's label to a screen and starts that activity from the caller's context.
 * KQGLMenuAdapter hands each tapped row's label to onClick, so labels must match the case strings
 * exactly. Three of the six labels open the same location web page activity.
 */
package cn.brilelix.goa.kqgl;

import android.content.Context;
import android.content.Intent;

public class KQGLClickManager {
    /**
     * An unmatched label starts nothing, and a null label throws NullPointerException from the
     * string switch.
     */
    public static void onClick(Context context, String name) {
        switch (name) {
            case "位置图编辑":
                toLocation(context);
                break;
            case "考勤申请":
                toKqsq(context);
                break;
            case "考勤审核":
                toKqsh(context);
                break;
            case "在岗情况调整":
                toKqtz(context);
                break;
            case "考勤管理":
                toKqgl(context);
                break;
            case "考勤监督":
                toKqjd(context);
                break;
        }
    }

    private static void toKqgl(Context context) {
        context.startActivity(new Intent(context, KQLocationActivity_.class));
    }
    /**
     * Opens the same target as toKqgl and toLocation.
     */
    private static void toKqjd(Context context) {
        context.startActivity(new Intent(context, KQLocationActivity_.class));
    }

    private static void toKqsh(Context context) {
        context.startActivity(new Intent(context, KQSHListActivity_.class));
    }

    private static void toLocation(Context context) {
        context.startActivity(new Intent(context, KQLocationActivity_.class));
    }

    private static void toKqtz(Context context) {
        context.startActivity(new Intent(context, OnLineStatusActivity_.class));
    }

    private static void toKqsq(Context context) {
        context.startActivity(new Intent(context, KQSQActivity_.class));
    }
}
