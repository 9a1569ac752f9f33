/*
 * Holds one meeting sign-in record: the person's name, unit, department, position and contact, the
 * meeting it belongs to by meetingId, whether and how they signed, any leave request, and the
 * usual audit fields. Every member is a plain getter or setter with no checks, and toJson from
 * BaseModel writes each non-null field, the underscore-prefixed ones included, under its field
 * name.
 */
package cn.brilelix.goa.meetingmgr.model;

import cn.brilelix.goa.model.BaseModel;

public class MeetingSign extends BaseModel {

    /**
     * signId and originalId are separate int ids that both start at 0; nothing here keeps them
     * related or requires either to be set.
     */
    private int signId;
    private int originalId;
    /**
     * meetingId is an int like the one in MeetingSent, but this class never checks that a meeting
     * with that id exists.
     */
    private int meetingId;
    private String unit;
    private String name;
    private String department;
    private String position;
    private String contact;
    private String createPersonName;
    private int createUnitId;
    private int userId;
    /**
     * isSign and signWay are ints with no values defined here; an unset record reads 0 for both.
     */
    private int isSign;
    private int signWay;
    /**
     * Declared as Object, so it can hold any type, such as a String or a Date; Java serialization
     * then needs the stored value itself to be Serializable or writing fails with
     * NotSerializableException, and Gson writes it by its runtime type.
     */
    private Object signDate;
    /**
     * Unlike the int flags, isLeave is a String, so its possible values are whatever text the
     * caller sets.
     */
    private String isLeave;
    private String leaveContent;
    /**
     * These three Object fields follow the same rule as signDate for serialization, and their
     * accessors keep the leading underscore, as in get_id and set_state.
     */
    private Object _id;
    private Object _uid;
    private Object _state;
    /**
     * The audit fields match those in MeetingSent: int ids that start at 0 and dates kept as
     * unparsed Strings.
     */
    private int createUserId;
    private int createOrganId;
    private String createDate;
    private int updateUserId;
    private String updateDate;
    private String recordStatus;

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

    public int getSignId() {
        return signId;
    }

    public void setSignId(int signId) {
        this.signId = signId;
    }

    public int getOriginalId() {
        return originalId;
    }

    public void setOriginalId(int originalId) {
        this.originalId = originalId;
    }

    public int getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(int meetingId) {
        this.meetingId = meetingId;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getCreatePersonName() {
        return createPersonName;
    }

    public void setCreatePersonName(String createPersonName) {
        this.createPersonName = createPersonName;
    }

    public int getCreateUnitId() {
        return createUnitId;
    }

    public void setCreateUnitId(int createUnitId) {
        this.createUnitId = createUnitId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public int getSignWay() {
        return signWay;
    }

    public void setSignWay(int signWay) {
        this.signWay = signWay;
    }

    public Object getSignDate() {
        return signDate;
    }

    public void setSignDate(Object signDate) {
        this.signDate = signDate;
    }

    public String getIsLeave() {
        return isLeave;
    }

    public void setIsLeave(String isLeave) {
        this.isLeave = isLeave;
    }

    public String getLeaveContent() {
        return leaveContent;
    }

    public void setLeaveContent(String leaveContent) {
        this.leaveContent = leaveContent;
    }

    public Object get_id() {
        return _id;
    }

    public void set_id(Object _id) {
        this._id = _id;
    }

    public Object get_uid() {
        return _uid;
    }

    public void set_uid(Object _uid) {
        this._uid = _uid;
    }

    public Object get_state() {
        return _state;
    }

    public void set_state(Object _state) {
        this._state = _state;
    }
}
