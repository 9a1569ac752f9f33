/*
 * Common read-only view of a meeting notice, implemented by MeetingPublished and MeetingReceived;
 * only the name, time and id getters are abstract, and each other getter returns a fixed default
 * unless an implementer overrides it.
 */
package cn.brilelix.goa.meetingmgr.model;

public interface Meeting {

    String getMeetingName();

    String getMeetingTime();

    default String getMeetingStatus() {
        return null;
    }

    default String getUserName() {
        return "notDefined";
    }

    /**
     * Unlike the "notDefined" placeholders, an implementer that does not override this reports
     * "READ".
     */
    default String getStatus() {
        return "READ";
    }

    default String getUnitName() {
        return "notDefined";
    }

    default int getIsTimeOut() {
        return 0;
    }

    default int getIsForward() {
        return 0;
    }

    default int getIsLeave() {
        return 0;
    }

    default int getIsReply() {
        return 0;
    }

    default int getAuditId() {
        return 0;
    }

    default String getAuditType() {
        return "notDefined";
    }

    default int getIsApprove() {
        return 0;
    }

    int getMeetingId();

    default int getReceiveId() {
        return 0;
    }

    default int getOriginalId() {
        return 0;
    }

    default int getReceiveType() {
        return 0;
    }
}
