package cn.brilelix.goa.meetingmgr.model;

/**
 * Static twins of the Meeting defaults. Each method ignores its meeting argument and returns the
 * same constant as the matching default method.
 */
public abstract class Meeting$$CC {
    /**
     * Returns null to match Meeting.getMeetingStatus. Keep the two in step if either changes.
     */
    public static String getMeetingStatus(Meeting meeting) {
        return null;
    }

    /**
     * Must return "READ", as Meeting.getStatus does, so both paths give the same answer.
     */
    public static String getStatus(Meeting meeting) {
        return "READ";
    }

    /**
     * The "notDefined" placeholder here and in getAuditType and getUserName must match the
     * interface defaults.
     */
    public static String getUnitName(Meeting meeting) {
        return "notDefined";
    }

    /**
     * These int methods all return 0, the same as the interface defaults.
     */
    public static int getIsTimeOut(Meeting meeting) {
        return 0;
    }

    public static int getIsForward(Meeting meeting) {
        return 0;
    }

    public static int getIsLeave(Meeting meeting) {
        return 0;
    }

    public static int getIsReply(Meeting meeting) {
        return 0;
    }

    public static int getAuditId(Meeting meeting) {
        return 0;
    }

    public static String getAuditType(Meeting meeting) {
        return "notDefined";
    }

    public static int getIsApprove(Meeting meeting) {
        return 0;
    }

    public static int getReceiveId(Meeting meeting) {
        return 0;
    }

    public static int getOriginalId(Meeting meeting) {
        return 0;
    }

    public static int getReceiveType(Meeting meeting) {
        return 0;
    }

    public static String getUserName(Meeting meeting) {
        return "notDefined";
    }
}
