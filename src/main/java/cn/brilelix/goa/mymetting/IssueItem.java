package cn.brilelix.goa.mymetting;

/**
 * One issue of a meeting's agenda; status is START, DOING or END.
 */
public class IssueItem {

    private String reportPerson;
    private String title;
    /**
     * The status is plain text, so it is compared as a string against START, DOING or END.
     */
    private String status;

    public String getReportPerson() {
        return reportPerson;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }
}
