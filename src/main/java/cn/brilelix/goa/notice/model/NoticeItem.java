/*
 * Holds one notice reply in the same status, description and data shape as the announcement model,
 * with a nested record that adds document, audit and attachment fields. Values pass through the
 * getters and setters unchanged. The only collection is the attachment list, which is stored and
 * returned as the same reference, so changes made through the getter show up in the object.
 */
package cn.brilelix.goa.notice.model;

import cn.brilelix.goa.model.AttachesEntity;
import cn.brilelix.goa.model.BaseModel;

import java.util.List;

public class NoticeItem extends BaseModel {

    /**
     * Null until setData runs, and getData then returns that same object rather than a copy.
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
     * An inner, non-static class, so an instance needs an enclosing NoticeItem.
     */
    public class DataEntity {

        private String auditId;
        private int infoId;
        private String createUnitName;
        private String code;
        /**
         * infoStatus and auditStatus are free-form strings, and no set of allowed values is
         * enforced.
         */
        private String infoStatus;
        private String docId;
        private String isRead;
        /**
         * noticeType and hasDoc are ints that default to 0, while the status-like fields and
         * isRead are Strings, so each needs its own style of comparison.
         */
        private int noticeType;
        private String title;
        /**
         * docPath and docId are stored independently, and nothing here keeps them consistent with
         * hasDoc.
         */
        private String docPath;
        private String createOrganName;
        private String auditStatus;
        private int hasDoc;
        private String createPersonName;
        private String createDate;

        /**
         * Null until setAttachs is called; no empty list is created, so check for null before
         * iterating.
         */
        private List<AttachesEntity> attachs;

        public void setAuditId(String auditId) {
            this.auditId = auditId;
        }

        public void setInfoId(int infoId) {
            this.infoId = infoId;
        }

        public void setCreateUnitName(String createUnitName) {
            this.createUnitName = createUnitName;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setInfoStatus(String infoStatus) {
            this.infoStatus = infoStatus;
        }

        public void setDocId(String docId) {
            this.docId = docId;
        }

        public void setIsRead(String isRead) {
            this.isRead = isRead;
        }

        public void setNoticeType(int noticeType) {
            this.noticeType = noticeType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDocPath(String docPath) {
            this.docPath = docPath;
        }

        /**
         * Returns the stored list itself, or null if none was set, so callers share it and can
         * change it.
         */
        public List<AttachesEntity> getAttachs() {
            return attachs;
        }

        public void setCreateOrganName(String createOrganName) {
            this.createOrganName = createOrganName;
        }

        public void setAuditStatus(String auditStatus) {
            this.auditStatus = auditStatus;
        }

        public void setHasDoc(int hasDoc) {
            this.hasDoc = hasDoc;
        }

        public void setCreatePersonName(String createPersonName) {
            this.createPersonName = createPersonName;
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

        public String getCreateUnitName() {
            return createUnitName;
        }

        public String getCode() {
            return code;
        }

        public String getInfoStatus() {
            return infoStatus;
        }

        public String getDocId() {
            return docId;
        }

        public String getIsRead() {
            return isRead;
        }

        public int getNoticeType() {
            return noticeType;
        }

        public String getTitle() {
            return title;
        }

        public String getDocPath() {
            return docPath;
        }

        /**
         * Keeps the caller's list by reference rather than copying it.
         */
        public void setAttachs(List<AttachesEntity> attachs) {
            this.attachs = attachs;
        }

        public String getCreateOrganName() {
            return createOrganName;
        }

        public String getAuditStatus() {
            return auditStatus;
        }

        public int getHasDoc() {
            return hasDoc;
        }

        public String getCreatePersonName() {
            return createPersonName;
        }

        public String getCreateDate() {
            return createDate;
        }

    }
}
