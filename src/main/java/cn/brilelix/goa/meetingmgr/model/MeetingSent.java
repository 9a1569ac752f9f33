/*
 * Holds one sent meeting as plain fields with getters and setters, and exposes part of it through
 * the Meeting interface: getMeetingId, getMeetingName, getMeetingTime, getStatus and getUnitName.
 * No method checks or converts anything, so dates, times and list-like data stay as whatever
 * strings the caller set, and unset int fields read as 0. The toJson inherited from BaseModel
 * writes every non-null field here under its field name, so any field added to this class also
 * shows up in that JSON.
 */
package cn.brilelix.goa.meetingmgr.model;

import cn.brilelix.goa.model.BaseModel;

/**
 * 发送的会议
 */
public class MeetingSent extends BaseModel implements Meeting {
    /**
     * The audit fields from recordStatus down to updateDate carry no logic here; the dates are
     * Strings, so their format is whatever the source supplied and nothing in this class parses or
     * orders them.
     */
    private String recordStatus;
    private int createUserId;
    private int createOrganId;
    private String createDate;
    private int updateUserId;
    private String updateDate;
    /**
     * An int id defaults to 0 until set, so a 0 from getMeetingId cannot be told apart from an id
     * that was never filled in; meetingUuId is a separate String key stored beside it and nothing
     * keeps the two consistent.
     */
    private int meetingId;
    private String meetingUuId;
    private String meetingName;
    //会议类型Id
    private int typeId;
    //会议类型名称
    private String typeName;
    //会议类型集合
    private String meetingTypeEOs;
    //报会日期
    private String dateStr;
    //组织单位
    private int unitId;
    /**
     * unitName sits beside unitId but nothing links them, so setting one leaves the other
     * unchanged; only unitName is reachable through the Meeting interface.
     */
    private String unitName;
    /**
     * startTime also backs getMeetingTime, so it is the only time the Meeting interface sees;
     * endTime is reached only through its own getter.
     */
    private String startTime;
    private String endTime;
    private String location;
    //主持人
    private String host;
    /**
     * These host and receiving-unit fields are independent Strings; none is derived from host or
     * from each other.
     */
    private String exHostPerson;
    private String hostUser;
    private String receiveUnit;
    //附件集合
    private String fileList;
    //参会单位
    private String attendUnit;
    //参会人员
    private String attendUser;
    /**
     * attendUserName is stored separately from attendUser, so changing the attendee list does not
     * refresh the names and the two can drift apart.
     */
    private String exAttendPerson;
    private String exAttendUnit;
    private String attendUserName;
    //是否开放
    private int isOpen;
    //是否发布
    private int isRelease;
    //是否公开
    private int isPublic;
    /**
     * status is handed back by getStatus exactly as set; this class defines no allowed values for
     * it or for recordStatus.
     */
    private String desc;
    private String status;
    private String docId;
    private String destroyDesc;

    /**
     * The public no-argument constructor lets reflection-based code such as Gson create an empty
     * instance and then fill its fields one by one.
     */
    public MeetingSent() {
    }

    public String getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(String recordStatus) {
        this.recordStatus = recordStatus;
    }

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

    @Override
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

    @Override
    public String getMeetingName() {
        return meetingName;
    }

    /**
     * Meeting time is not a stored field: it returns startTime unchanged, so it reads null until
     * setStartTime runs and follows any later change to the start time.
     */
    @Override
    public String getMeetingTime() {
        return startTime;
    }


    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getExHostPerson() {
        return exHostPerson;
    }

    public void setExHostPerson(String exHostPerson) {
        this.exHostPerson = exHostPerson;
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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getExAttendPerson() {
        return exAttendPerson;
    }

    public void setExAttendPerson(String exAttendPerson) {
        this.exAttendPerson = exAttendPerson;
    }

    public String getExAttendUnit() {
        return exAttendUnit;
    }

    public void setExAttendUnit(String exAttendUnit) {
        this.exAttendUnit = exAttendUnit;
    }

    /**
     * isOpen, isRelease and isPublic are plain int flags that start at 0; the class neither limits
     * them to 0 and 1 nor gives any value a meaning.
     */
    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public int getIsRelease() {
        return isRelease;
    }

    public void setIsRelease(int isRelease) {
        this.isRelease = isRelease;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getAttendUserName() {
        return attendUserName;
    }

    public void setAttendUserName(String attendUserName) {
        this.attendUserName = attendUserName;
    }

    public String getAttendUnit() {
        return attendUnit;
    }

    public void setAttendUnit(String attendUnit) {
        this.attendUnit = attendUnit;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDestroyDesc() {
        return destroyDesc;
    }

    public void setDestroyDesc(String destroyDesc) {
        this.destroyDesc = destroyDesc;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Although described as a collection, the meeting types are held as one String, not a list;
     * splitting it into separate entries is left to the code that reads it.
     */
    public String getMeetingTypeEOs() {
        return meetingTypeEOs;
    }

    public void setMeetingTypeEOs(String meetingTypeEOs) {
        this.meetingTypeEOs = meetingTypeEOs;
    }

    public String getHostUser() {
        return hostUser;
    }

    public void setHostUser(String hostUser) {
        this.hostUser = hostUser;
    }

    /**
     * Attendees are likewise one String, so adding or removing a person means rebuilding the whole
     * value before calling the setter.
     */
    public String getAttendUser() {
        return attendUser;
    }

    public void setAttendUser(String attendUser) {
        this.attendUser = attendUser;
    }

    public String getReceiveUnit() {
        return receiveUnit;
    }

    public void setReceiveUnit(String receiveUnit) {
        this.receiveUnit = receiveUnit;
    }

    /**
     * Attachments are also kept as a single String; nothing here counts, validates or separates
     * the individual files.
     */
    public String getFileList() {
        return fileList;
    }

    public void setFileList(String fileList) {
        this.fileList = fileList;
    }

    /**
     * The report date is text kept apart from startTime, so the two can disagree and nothing here
     * compares them.
     */
    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }
}
