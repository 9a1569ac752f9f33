package cn.brilelix.goa.mymetting;

import java.util.List;

/**
 * A meeting's detail (/govMeet/getGovMeeting): the meeting and its issues.
 */
public class MettingDetailInfo {

    /**
     * The eo has the same shape as a row of the user's meeting list.
     */
    private MyMettingItem eo;
    private List<IssueItem> issues;

    public MyMettingItem getEo() {
        return eo;
    }

    public List<IssueItem> getIssues() {
        return issues;
    }
}
