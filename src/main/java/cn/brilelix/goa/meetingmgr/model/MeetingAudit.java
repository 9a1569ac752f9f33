/*
 * Holds one audit entry and exposes it through the Meeting interface, so code written against
 * Meeting can show audits alongside other meeting rows.
 */
package cn.brilelix.goa.meetingmgr.model;

import cn.brilelix.goa.model.BaseModel;

/**
 * 会议批示审核: a meeting submitted to the user to approve (type APPROVE) or to audit (AUDIT).
 */
public class MeetingAudit extends BaseModel implements Meeting {

    private int auditId;
    /**
     * Returned by getAuditType(). It is the audit kind as the server sends it.
     */
    private String type;
    private int meetingId;
    private String meetingName;
    /**
     * Returned by getMeetingTime(), so the time of an audit entry is the meeting's start time.
     */
    private String startTime;
    private String meetingStatus;
    private String unitName;

    @Override
    public int getAuditId() {
        return auditId;
    }

    @Override
    public String getAuditType() {
        return type;
    }

    @Override
    public int getMeetingId() {
        return meetingId;
    }

    @Override
    public String getMeetingName() {
        return meetingName;
    }

    @Override
    public String getMeetingTime() {
        return startTime;
    }

    @Override
    public String getMeetingStatus() {
        return meetingStatus;
    }

    @Override
    public String getUnitName() {
        return unitName;
    }
}
