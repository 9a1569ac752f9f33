/*
 * Received meeting notice exposed through Meeting, overriding almost every interface getter with
 * its own field; only the audit id and audit type fall back to the defaults 0 and "notDefined".
 * Int flags start at 0, matching the interface defaults, but String fields start as null where the
 * interface would give "notDefined" or "READ". Apart from getReceiveId and getMeetingTime, its
 * overrides carry no @Override annotation, so renaming a Meeting getter will not flag them.
 */
package cn.brilelix.goa.meetingmgr.model;

import cn.brilelix.goa.model.BaseModel;

/**
 * 类描述：接收的会议通知
 */
public class MeetingReceived extends BaseModel implements Meeting{

    /**
     * Meeting override; getMeetingReceiveId below returns the same field.
     */
    @Override
    public int getReceiveId() {
        return receiveId;
    }

    /**
     * Alias of getReceiveId: both read receiveId, so either name sees the same value.
     */
    public int getMeetingReceiveId() {
        return receiveId;
    }

    public void setReceiveId(int receiveId) {
        this.receiveId = receiveId;
    }

    private int receiveId;
        private int meetingId;
        private String startTime;
        private String meetingName; /** 会议名称  */
        private String meetingStatus;
        private String meetingUuId; /** 会议管理uuid  */
        private int typeId; /** 会议类型id  */
        private String typeName; /** 会议类型名称  */
        private String unitName; /** 发布单位名称  */
        /**
         * Head-send id and document id are untyped Objects, unlike the int ids around them.
         */
        private Object headSendId;
        private Object docId;
        /**
         * Receive type and the is-flags are primitive ints, so an unset object reports 0 both
         * through these getters and through the Meeting view.
         */
        private int receiveType;
        private int isApprove;
        private int isReply;
        private int isForward;
        /**
         * This int type has no counterpart in Meeting and is reachable only through this class.
         */
        private int type;
        /**
         * Null until set, so getStatus returns null instead of the interface default "READ".
         */
        private String status;
        private int originalId;
        private int isTimeOut;
        private int isLeave;
        private String userName;

    /**
     * Overrides Meeting.getIsLeave, replacing its constant 0 with the stored flag.
     */
    public int getIsLeave() {
        return isLeave;
    }

    public void setIsLeave(int isLeave) {
            this.isLeave = isLeave;
        }


        public int getMeetingId() {
            return meetingId;
        }

        public void setMeetingId(int meetingId) {
            this.meetingId = meetingId;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getMeetingName() {
            return meetingName;
        }

        public void setMeetingName(String meetingName) {
            this.meetingName = meetingName;
        }

        /**
         * Returns startTime, so meeting time and start time always agree.
         */
        @Override
        public String getMeetingTime() {
            return startTime;
        }

        public void setMeetingStatus(String meetingStatus) {
            this.meetingStatus = meetingStatus;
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

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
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

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getOriginalId() {
            return originalId;
        }

        public void setOriginalId(int originalId) {
            this.originalId = originalId;
        }

        public Object getHeadSendId() {
            return headSendId;
        }

        public void setHeadSendId(Object headSendId) {
            this.headSendId = headSendId;
        }

        public Object getDocId() {
            return docId;
        }

        public void setDocId(Object docId) {
            this.docId = docId;
        }


        public int getIsTimeOut() {
            return isTimeOut;
        }

        public void setIsTimeOut(int isTimeOut) {
            this.isTimeOut = isTimeOut;
        }

        /**
         * Overrides the "notDefined" default; returns null when no user name was set.
         */
        public String getUserName() { return userName; }

        /**
         * Overrides the interface default of null with the stored value, which is also null until
         * setMeetingStatus is called.
         */
        public String getMeetingStatus() {
            return meetingStatus;
        }

        public void setUserName(String userName) { this.userName= userName; }
}
