/*
 * Lists each issue of the meeting as one row in the shared detail list.
 */
package cn.brilelix.goa.meetingmgr;

import cn.brilelix.goa.mymetting.MettingDetailInfo;
import cn.brilelix.goa.mymetting.IssueItem;

import java.util.List;

/**
 * A meeting's issues: title and reporting person.
 */
public class MeetingIssuesActivity extends MeetingDetailActivity {

    @Override
    void addLines(MettingDetailInfo info, List<String> lines) {
        setTitle("会议议题");
        for (IssueItem issue : info.getIssues()) {
            // A row reads the title, a space, then the reporter in brackets, for example Budget
            // (Finance).
            lines.add(issue.getTitle() + " (" + issue.getReportPerson() + ")");
        }
    }
}
