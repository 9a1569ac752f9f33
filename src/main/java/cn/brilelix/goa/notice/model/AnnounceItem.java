/*
 * Holds one announcement reply: a status code, a description and one nested record of the
 * announcement's fields, each reached through plain getters and setters. No value is checked or
 * converted. Dates and the read flag stay as the strings that were set, and the one numeric id is
 * an int, so whatever fills the object decides their formats.
 */
package cn.brilelix.goa.notice.model;

import cn.brilelix.goa.model.BaseModel;

public class AnnounceItem extends BaseModel {

    /**
     * Null until setData is called, so callers reading getData must handle that case.
     */
    private DataEntity data;
    /**
     * A primitive int, so it reads 0 when it was never set.
     */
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
     * An inner, non-static class, so each instance is bound to an enclosing AnnounceItem and
     * cannot be created without one.
     */
    public class DataEntity {

        private String auditId;
        private int infoId;
        private String code;
        /**
         * Dates are kept as raw strings with no parsing, so any ordering or range check needs the
         * caller to parse them first.
         */
        private String endDate;
        private String publishDate;
        /**
         * isRead is a String here, while the list entries in NoticeThreadItem hold it as an int,
         * so the two cannot be compared directly.
         */
        private String isRead;
        private String title;
        private String createPersonName;
        private String content;
        private String startDate;
        private String createDate;

        public void setAuditId(String auditId) {
            this.auditId = auditId;
        }

        public void setInfoId(int infoId) {
            this.infoId = infoId;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setPublishDate(String publishDate) {
            this.publishDate = publishDate;
        }

        public void setIsRead(String isRead) {
            this.isRead = isRead;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setCreatePersonName(String createPersonName) {
            this.createPersonName = createPersonName;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getAuditId() {
            return auditId;
        }

        public int getInfoId() {
            return infoId;
        }

        public String getCode() {
            return code;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getPublishDate() {
            return publishDate;
        }

        public String getIsRead() {
            return isRead;
        }

        public String getTitle() {
            return title;
        }

        public String getCreatePersonName() {
            return createPersonName;
        }

        public String getContent() {
            return content;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
