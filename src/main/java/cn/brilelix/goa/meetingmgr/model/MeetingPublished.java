/*
 * Published meeting notice exposed through Meeting: it overrides the name, time, id and unit-name
 * getters, so the remaining Meeting getters return the interface defaults, such as status "READ"
 * and 0 for every flag and id. The start time also serves as the meeting time.
 */
package cn.brilelix.goa.meetingmgr.model;

import cn.brilelix.goa.model.BaseModel;

/**
 * 类描述：会议通知
 */
@SuppressWarnings("all")
public class MeetingPublished extends BaseModel implements Meeting{

	/**
	 * Publish id is an Object, so callers must check or cast its runtime type.
	 */
	public Object getPublishId() {
		return publishId;
	}

	public void setPublishId(Object publishId) {
		this.publishId = publishId;
	}

	private Object publishId;     //发布节点id
	private int meetingId; /** 会议管理id  int */
	private String meetingUuId; /** 会议管理UUID  */
	private String meetingName; /** 会议名称  */
	public String getMeetingName() {
		return meetingName;
	}
	public void setMeetingName(String meetingName) {
		this.meetingName = meetingName;
	}

	private String startTime; /** 开始时间   */
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	private String unitName; /** 发布单位名称  */
	private int typeId; /** 会议类型id  */
	private String typeName; /** 会议类型名称  */
	/**
	 * Document id, creator and creation date are untyped Objects, unlike the typed fields above.
	 */
	private Object docId;
	private Object createPerson;
	private Object createDate;

	@Override
	public int getMeetingId() {
		return meetingId;
	}
	public void setMeetingId(int meetingId) {
		this.meetingId = meetingId;
	}

	/**
	 * There is no separate time field: this returns startTime, so setStartTime changes both
	 * getters.
	 */
	@Override
	public String getMeetingTime() {
		return startTime;
	}

	public String getMeetingUuId() {
		return meetingUuId;
	}

	public void setMeetingUuId(String meetingUuId) {
		this.meetingUuId = meetingUuId;
	}



	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	/**
	 * Replaces the "notDefined" default with the field, so it returns null until setUnitName is
	 * called.
	 */
	@Override
	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public Object getDocId() {
		return docId;
	}

	public void setDocId(Object docId) {
		this.docId = docId;
	}

	public Object getCreatePerson() {
		return createPerson;
	}

	public void setCreatePerson(Object createPerson) {
		this.createPerson = createPerson;
	}

	public Object getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Object createDate) {
		this.createDate = createDate;
	}
}
