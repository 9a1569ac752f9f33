/*
 * Holds one receiver of a meeting notice: the person and organisation it was sent to, its reply,
 * forward, approve and leave flags, its going and reading details, a list of receiving users, and
 * creation and update audit fields. Each accessor only reads or writes its field, with no checks.
 * It extends BaseModel but does not implement Meeting, though many field names match
 * MeetingReceived. Some shared names use different types here, such as headSendId as an int rather
 * than an Object.
 */
package cn.brilelix.goa.meetingmgr.model;

import cn.brilelix.goa.model.BaseModel;

import java.util.List;

/**
 * 类描述：会议通知接收人
 */
@SuppressWarnings("all")
public class MeetingReceiver extends BaseModel{

    /**
     * The element type is a wildcard, so elements can be read only as Object, and the setter
     * stores the list reference it is given, not a copy.
     */
    private List<?> receptUserList;//接收人员列表
    /**
     * Free-form status string with no checks in its setter, kept apart from the status field
     * below.
     */
    private String recordStatus;
    public String getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(String recordStatus) {
        this.recordStatus = recordStatus;
    }

    /**
     * Audit ids are ints and dates are strings; an unset id reads 0 and an unset date reads null.
     */
    private int createUserId; /**  			 	createUserId  */
    private int createOrganId; /**  		 	createOrganId  */
    private String createDate; /**  		 	createDate  */
    private int updateUserId; /**  		 	updateUserId  */
    private String updateDate; /**  		 	updateDate  */
    /**
     * Receive id, meeting id and original id are separate ints, each 0 until set; nothing here
     * links them.
     */
    private int receiveId; /**  			 	receiveId  */
    private int meetingId; /**  			 	meetingId  */
    private int originalId;
    /**
     * Receive type and the is-flags are ints that read as 0 when unset; the class enforces no rule
     * on their allowed values.
     */
    private int receiveType; /**  		 	receiveType  */
    private int isApprove; /**  			 	isApprove  */
    private int isReply; /**  			 	isReply  */
    /**
     * An extra reply flag stored apart from isReply; setting one does not change the other.
     */
    private int isReplyMeet; /**  			 	isReplyMeet  */
    private int isForward; /**  			 	isForward  */
    private int type; /**  				type  */
    /**
     * The receiving user and organisation are each kept as an id and a name; the names are not
     * derived from the ids.
     */
    private int receiveUserId; /**  		 	receiveUserId  */
    private int receiveOrganId; /**  		 	receiveOrganId  */
    private String receiveUserName; /**  	receiveUserName  */
    private String receiveOrganName; /**  	receiveOrganName  */
    /**
     * Mobile is a plain string with no format check.
     */
    private String mobile; /**  			mobile  */
    /**
     * Unit id and unit name are untyped Objects, unlike the int organisation id above, so readers
     * must check their type.
     */
    private Object receiveUnitId; /**  	receiveUnitId  */
    private Object receiveUnitName; /**  	receiveUnitName  */
    private String status; /**  			status  */
    /**
     * isIn is an int, whereas isGo and its reason text are Objects, so the two flags may hold
     * different kinds of value.
     */
    private int isIn; /**  				isIn  */
    private Object isGo;
    private Object noGoContent;
    /**
     * Read time, reader name and reader organ are Objects and stay null until set.
     */
    private Object readTime;
    private Object readUserName;
    private Object readUserOrgan;
    private Object backDesc;
    /**
     * An int here but an Object in MeetingReceived, so copying between the two needs a conversion.
     */
    private int headSendId;
    /**
     * The leave flag is an int that reads 0 when unset; leaveContent is a separate Object and is
     * not cleared when the flag changes.
     */
    private int isLeave; /**  			 	是否请假  */
    private Object leaveContent;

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

    public int getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(int receiveId) {
        this.receiveId = receiveId;
    }

    public int getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(int meetingId) {
        this.meetingId = meetingId;
    }

    public int getOriginalId() {
        return originalId;
    }

    public void setOriginalId(int originalId) {
        this.originalId = originalId;
    }

    public int getReceiveType() {
        return receiveType;
    }

    public void setReceiveType(int receiveType) {
        this.receiveType = receiveType;
    }

    public int getIsApprove() {
        return isApprove;
    }

    public void setIsApprove(int isApprove) {
        this.isApprove = isApprove;
    }

    public int getIsReply() {
        return isReply;
    }

    public void setIsReply(int isReply) {
        this.isReply = isReply;
    }

    public int getIsReplyMeet() {
        return isReplyMeet;
    }

    public void setIsReplyMeet(int isReplyMeet) {
        this.isReplyMeet = isReplyMeet;
    }

    public int getIsForward() {
        return isForward;
    }

    public void setIsForward(int isForward) {
        this.isForward = isForward;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserId(int receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public int getReceiveOrganId() {
        return receiveOrganId;
    }

    public void setReceiveOrganId(int receiveOrganId) {
        this.receiveOrganId = receiveOrganId;
    }

    public String getReceiveUserName() {
        return receiveUserName;
    }

    public void setReceiveUserName(String receiveUserName) {
        this.receiveUserName = receiveUserName;
    }

    public String getReceiveOrganName() {
        return receiveOrganName;
    }

    public void setReceiveOrganName(String receiveOrganName) {
        this.receiveOrganName = receiveOrganName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Object getReceiveUnitId() {
        return receiveUnitId;
    }

    public void setReceiveUnitId(Object receiveUnitId) {
        this.receiveUnitId = receiveUnitId;
    }

    public Object getReceiveUnitName() {
        return receiveUnitName;
    }

    public void setReceiveUnitName(Object receiveUnitName) {
        this.receiveUnitName = receiveUnitName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getIsIn() {
        return isIn;
    }

    public void setIsIn(int isIn) {
        this.isIn = isIn;
    }

    public Object getIsGo() {
        return isGo;
    }

    public void setIsGo(Object isGo) {
        this.isGo = isGo;
    }

    public Object getNoGoContent() {
        return noGoContent;
    }

    public void setNoGoContent(Object noGoContent) {
        this.noGoContent = noGoContent;
    }

    public Object getReadTime() {
        return readTime;
    }

    public void setReadTime(Object readTime) {
        this.readTime = readTime;
    }

    public Object getReadUserName() {
        return readUserName;
    }

    public void setReadUserName(Object readUserName) {
        this.readUserName = readUserName;
    }

    public Object getReadUserOrgan() {
        return readUserOrgan;
    }

    public void setReadUserOrgan(Object readUserOrgan) {
        this.readUserOrgan = readUserOrgan;
    }

    public Object getBackDesc() {
        return backDesc;
    }

    public void setBackDesc(Object backDesc) {
        this.backDesc = backDesc;
    }

    public int getHeadSendId() {
        return headSendId;
    }

    public void setHeadSendId(int headSendId) {
        this.headSendId = headSendId;
    }

    public int getIsLeave() {
        return isLeave;
    }

    public void setIsLeave(int isLeave) {
        this.isLeave = isLeave;
    }

    public Object getLeaveContent() {
        return leaveContent;
    }

    public void setLeaveContent(Object leaveContent) {
        this.leaveContent = leaveContent;
    }

    /**
     * Returns the same list reference that was set, or null if none was set.
     */
    public List<?> getReceptUserList() {
        return receptUserList;
    }

    public void setReceptUserList(List<?> receptUserList) {
        this.receptUserList = receptUserList;
    }
}
