/*
 * Holds one work-attendance application record with getters and setters only. MyApplyListActivity
 * fills a list of these with gson from the server's page data. MyApplyAdapter reads the reason,
 * the start and end times, the type and state codes, and the id.
 */
package cn.brilelix.goa.kqgl;

public class MyAppleItem {

    private String workAttendApplyPerson;
    /**
     * MyApplyAdapter shows 0 as leave, 1 as in-city official business and 2 as out-of-town
     * official business; any other value gets an empty type label.
     */
    private int workAttendApplyType;
    /**
     * Kept as text and shown unchanged in the list's time line; start and end are not parsed or
     * checked against each other.
     */
    private String workAttendApplyStart;
    private String workAttendApplyEnd;
    private String workAttendApplyAuditor;
    private String workAttendApplyAuditorid;
    private String workAttendApplyReason;
    /**
     * MyApplyAdapter shows 0 as under review, 1 as approved and 2 as not approved; every other
     * value is shown as draft.
     */
    private int workAttendApplyState;
    /**
     * Passed as the "id" extra when a list row opens the application screen.
     */
    private int workAttendApplyId;

    public String getWorkAttendApplyPerson() {
        return workAttendApplyPerson;
    }

    public void setWorkAttendApplyPerson(String workAttendApplyPerson) {
        this.workAttendApplyPerson = workAttendApplyPerson;
    }

    public int getWorkAttendApplyType() {
        return workAttendApplyType;
    }

    public void setWorkAttendApplyType(int workAttendApplyType) {
        this.workAttendApplyType = workAttendApplyType;
    }

    public String getWorkAttendApplyStart() {
        return workAttendApplyStart;
    }

    public void setWorkAttendApplyStart(String workAttendApplyStart) {
        this.workAttendApplyStart = workAttendApplyStart;
    }

    public String getWorkAttendApplyEnd() {
        return workAttendApplyEnd;
    }

    public void setWorkAttendApplyEnd(String workAttendApplyEnd) {
        this.workAttendApplyEnd = workAttendApplyEnd;
    }

    public String getWorkAttendApplyAuditor() {
        return workAttendApplyAuditor;
    }

    public void setWorkAttendApplyAuditor(String workAttendApplyAuditor) {
        this.workAttendApplyAuditor = workAttendApplyAuditor;
    }

    public String getWorkAttendApplyAuditorid() {
        return workAttendApplyAuditorid;
    }

    public void setWorkAttendApplyAuditorid(String workAttendApplyAuditorid) {
        this.workAttendApplyAuditorid = workAttendApplyAuditorid;
    }

    public String getWorkAttendApplyReason() {
        return workAttendApplyReason;
    }

    public void setWorkAttendApplyReason(String workAttendApplyReason) {
        this.workAttendApplyReason = workAttendApplyReason;
    }

    public int getWorkAttendApplyState() {
        return workAttendApplyState;
    }

    public void setWorkAttendApplyState(int workAttendApplyState) {
        this.workAttendApplyState = workAttendApplyState;
    }

    public int getWorkAttendApplyId() {
        return workAttendApplyId;
    }

    public void setWorkAttendApplyId(int workAttendApplyId) {
        this.workAttendApplyId = workAttendApplyId;
    }
}
