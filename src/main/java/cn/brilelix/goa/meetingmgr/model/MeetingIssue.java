/*
 * Holds one issue of a meeting: its own id, the meeting's numeric id and UUID, its name and type,
 * start and end times, drafting and participating unit names, and creation and update audit
 * fields. Each accessor only reads or writes its field, with no validation or conversion, so times
 * and dates stay as whatever strings the caller sets. It extends BaseModel but does not implement
 * Meeting, even though it has getMeetingId.
 */
package cn.brilelix.goa.meetingmgr.model;

import cn.brilelix.goa.model.BaseModel;

/**
 * 类描述：会议精神议题
 */
@SuppressWarnings("all")
public class MeetingIssue extends BaseModel {


    //拟稿单位名称和参与单位名称
    private String reportUnitNames;      //拟稿单位名称
    /**
     * Typed Object rather than String like reportUnitNames, so any value can be stored and readers
     * must check its type before use.
     */
    private Object attendUnitNames;      //参与单位名称

    /**
     * Kept as a free-form string; nothing in this class restricts its values.
     */
    private String recordStatus;
    public String getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(String recordStatus) {
        this.recordStatus = recordStatus;
    }

    private int createUserId; /**  			 	createUserId  */
    private int createOrganId; /**  		 	createOrganId  */
    private String createDate; /**  		 	createDate  */
    private int updateUserId; /**  		 	updateUserId  */
    private String updateDate; /**  		 	updateDate  */
    private int issueId; /**  			 	issueId  */
    private int meetingId; /**  	        	meetingId  */
    /**
     * A second key for the same meeting as meetingId; the two are set separately and nothing here
     * keeps them consistent.
     */
    private String meetingUuId;
    private String name; /**  				name  */
    /**
     * Separate from reportUnitNames and attendUnitNames; no code here derives one from the other.
     */
    private String exReportUnit;
    private String exAttendUnit;
    /**
     * Start and end are plain strings, so nothing checks that the end comes after the start.
     */
    private String startTime; /**  		 	startTime  */
    private String endTime; /**  		 	endTime  */
    /**
     * Primitive int, so it reads 0 until set.
     */
    private int mrCount; /**  		 	mrCount  */
    private String type; /**  			 	type  */

    public int getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(int createUserId) {
        this.createUserId = createUserId;
    }

    public int getCreateOrganId() {
        return createOrganId;
    }

    public void setCreateOrganId(int createOrganId) {
        this.createOrganId = createOrganId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getUpdateUserId() {
        return updateUserId;
    }

    public void setUpdateUserId(int updateUserId) {
        this.updateUserId = updateUserId;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public int getIssueId() {
        return issueId;
    }

    public void setIssueId(int issueId) {
        this.issueId = issueId;
    }

    public int getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(int meetingId) {
        this.meetingId = meetingId;
    }

    public String getMeetingUuId() {
        return meetingUuId;
    }

    public void setMeetingUuId(String meetingUuId) {
        this.meetingUuId = meetingUuId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExReportUnit() {
        return exReportUnit;
    }

    public void setExReportUnit(String exReportUnit) {
        this.exReportUnit = exReportUnit;
    }

    public String getExAttendUnit() {
        return exAttendUnit;
    }

    public void setExAttendUnit(String exAttendUnit) {
        this.exAttendUnit = exAttendUnit;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getMrCount() {
        return mrCount;
    }

    public void setMrCount(int mrCount) {
        this.mrCount = mrCount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getReportUnitNames() {
        return reportUnitNames;
    }

    public void setReportUnitNames(String reportUnitNames) {
        this.reportUnitNames = reportUnitNames;
    }

    /**
     * Returns the stored Object as is, which is null if it was never set.
     */
    public Object getAttendUnitNames() {
        return attendUnitNames;
    }

    public void setAttendUnitNames(Object attendUnitNames) {
        this.attendUnitNames = attendUnitNames;
    }
}
