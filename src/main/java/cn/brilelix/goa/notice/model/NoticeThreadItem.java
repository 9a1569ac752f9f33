/*
 * Holds one page of a notice listing: a status code, a description and a nested page record whose
 * data list carries the entries. The page record keeps counts and positions beside the list. Each
 * entry gathers ids, creator details, dates as strings and a set of int flags. All members are
 * plain getters and setters that store and return values as given, with no check linking the
 * counts to the list, so consumers must read the flags and page numbers themselves.
 */
package cn.brilelix.goa.notice.model;

import cn.brilelix.goa.model.BaseModel;

import java.io.Serializable;
import java.util.List;

public class NoticeThreadItem extends BaseModel {

    /**
     * Null until setData is called, and the page list inside it can also be null, so readers need
     * two null checks before iterating.
     */
    private DataEntity data;
    private int status;
    private String desc;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public DataEntity getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * An inner, non-static class tied to an enclosing NoticeThreadItem. Its paging numbers are
     * ints that default to 0 and are not cross-checked, so pageIndex may exceed pageCount, or data
     * may hold more than pageSize entries, without any error here.
     */
    public class DataEntity {

        private int total;
        private int pageCount;
        private int startNumber;
        /**
         * Held by reference: setData keeps the caller's list and getData returns that same list,
         * so edits made through either side are shared.
         */
        private List<Item> data;
        private int pageIndex;
        private int pageSize;

        public void setTotal(int total) {
            this.total = total;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public void setStartNumber(int startNumber) {
            this.startNumber = startNumber;
        }

        public void setData(List<Item> data) {
            this.data = data;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getTotal() {
            return total;
        }

        public int getPageCount() {
            return pageCount;
        }

        public int getStartNumber() {
            return startNumber;
        }

        public List<Item> getData() {
            return data;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public int getPageSize() {
            return pageSize;
        }

        /**
         * Implements Serializable without a serialVersionUID, so the runtime derives one from the
         * class shape and any change to the fields alters it. Entries written before such a change
         * then cannot be read back.
         */
        public class Item implements Serializable{

            private int approveId;
            /**
             * auditId is an int here, whereas the notice and announcement records keep it as a
             * String, so values cannot pass between them without conversion.
             */
            private int auditId;
            private String code;
            private String createDate;
            private String createOrganName;
            private String createPersonName;
            private String createUnitName;
            private String docId;
            /**
             * The has and is flag fields are ints that read 0 when never set. This class gives no
             * meaning to nonzero values, so callers must not assume that only 0 and 1 occur.
             */
            private int hasReplyLimit;
            private int infoId;
            private String invalidReason;
            private int isApprove;
            private int isByHw;
            private int isForward;
            private int isInvalid;
            /**
             * isRead is an int in these entries but a String in the single notice and announcement
             * records.
             */
            private int isRead;
            private int isReply;
            private int isTakeBack;
            private int isTimeOut;
            /**
             * noticeTitle and title are separate fields, and neither getter falls back to the
             * other when one is null.
             */
            private String noticeTitle;
            private int noticeType;
            private int receivedId;
            /**
             * replyTime, like createDate, is an unparsed string, so any time comparison needs the
             * caller to parse it first.
             */
            private String replyTime;
            /**
             * takeBackReason and invalidReason are free text kept apart from the isTakeBack and
             * isInvalid flags, and nothing requires a reason when its flag is set.
             */
            private String takeBackReason;
            private String title;

            public void setInfoId(int infoId) {
                this.infoId = infoId;
            }

            public void setCreateUnitName(String createUnitName) {
                this.createUnitName = createUnitName;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setReceivedId(int receivedId) {
                this.receivedId = receivedId;
            }

            public void setTakeBackReason(String takeBackReason) {
                this.takeBackReason = takeBackReason;
            }

            public void setDocId(String docId) {
                this.docId = docId;
            }

            public void setHasReplyLimit(int hasReplyLimit) {
                this.hasReplyLimit = hasReplyLimit;
            }

            public void setIsRead(int isRead) {
                this.isRead = isRead;
            }

            public void setNoticeType(int noticeType) {
                this.noticeType = noticeType;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setIsInvalid(int isInvalid) {
                this.isInvalid = isInvalid;
            }

            public void setApproveId(int approveId) {
                this.approveId = approveId;
            }

            public void setIsApprove(int isApprove) {
                this.isApprove = isApprove;
            }

            public void setReplyTime(String replyTime) {
                this.replyTime = replyTime;
            }

            public void setCreateOrganName(String createOrganName) {
                this.createOrganName = createOrganName;
            }

            public void setIsTakeBack(int isTakeBack) {
                this.isTakeBack = isTakeBack;
            }

            public void setCreatePersonName(String createPersonName) {
                this.createPersonName = createPersonName;
            }

            public void setInvalidReason(String invalidReason) {
                this.invalidReason = invalidReason;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public int getInfoId() {
                return infoId;
            }

            public String getCreateUnitName() {
                return createUnitName;
            }

            public String getCode() {
                return code;
            }

            public int getReceivedId() {
                return receivedId;
            }

            public String getTakeBackReason() {
                return takeBackReason;
            }

            public String getDocId() {
                return docId;
            }

            public int getHasReplyLimit() {
                return hasReplyLimit;
            }

            public int getIsRead() {
                return isRead;
            }

            public int getNoticeType() {
                return noticeType;
            }

            public String getTitle() {
                return title;
            }

            public String getNoticeTitle() {
                return noticeTitle;
            }

            public void setNoticeTitle(String noticeTitle) {
                this.noticeTitle = noticeTitle;
            }

            public int getIsInvalid() {
                return isInvalid;
            }

            public int getApproveId() {
                return approveId;
            }

            public int getIsApprove() {
                return isApprove;
            }

            public String getReplyTime() {
                return replyTime;
            }

            public String getCreateOrganName() {
                return createOrganName;
            }

            public int getIsTakeBack() {
                return isTakeBack;
            }

            public String getCreatePersonName() {
                return createPersonName;
            }

            public String getInvalidReason() {
                return invalidReason;
            }

            public String getCreateDate() {
                return createDate;
            }

            public int getAuditId() {
                return auditId;
            }

            public void setAuditId(int auditId) {
                this.auditId = auditId;
            }

            public int getIsTimeOut() {
                return isTimeOut;
            }

            public void setIsTimeOut(int isTimeOut) {
                this.isTimeOut = isTimeOut;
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

            public int getIsByHw() {
                return isByHw;
            }

            public void setIsByHw(int isByHw) {
                this.isByHw = isByHw;
            }
        }
    }
}
