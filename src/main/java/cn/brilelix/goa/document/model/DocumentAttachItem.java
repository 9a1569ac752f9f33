/*
 * Describes a response carrying a status code, a description and a list of file records. Each
 * record gives a file's name, suffix, size with a separate unit string, uri, version, index, case
 * link, and creation and update metadata. The record type is nested before the outer fields, and
 * the outer object only holds the list reference it was given. Every accessor is a direct field
 * read or write, so no field is validated or converted here.
 */
package cn.brilelix.goa.document.model;

import cn.brilelix.goa.model.BaseModel;

import java.util.List;

public class DocumentAttachItem extends BaseModel {

    /**
     * One file record. Dates are kept as strings exactly as set, so any parsing or ordering by
     * date is left to callers. Unset int fields read as 0 and unset strings as null.
     */
    public static class DataEntity {

        private String createPersonName;
        private String createDate;
        private int fileId;
        private int status;
        private String statusDate;
        private int createUserId;
        private String fileName;
        private String updateDate;
        private int fileIndex;
        private int updateUserId;
        private int createOrganId;
        private String suffix;
        /**
         * caseType and caseId are separate fields, and nothing checks one against the other; a
         * caseId of 0 means either that no id was set or that 0 was given.
         */
        private String caseType;
        /**
         * Size is a double stored apart from unit, so the number alone does not say its scale;
         * read it together with getUnit.
         */
        private double fileSize;
        /**
         * version and fileIndex are plain ints with no range check, so negative values are kept as
         * given.
         */
        private int version;
        private int caseId;
        private String unit;
        private String uri;

        public void setStatusDate(String statusDate) {
            this.statusDate = statusDate;
        }

        public void setCreateUserId(int createUserId) {
            this.createUserId = createUserId;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setFileIndex(int fileIndex) {
            this.fileIndex = fileIndex;
        }

        public void setUpdateUserId(int updateUserId) {
            this.updateUserId = updateUserId;
        }

        public void setCreateOrganId(int createOrganId) {
            this.createOrganId = createOrganId;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public void setCaseType(String caseType) {
            this.caseType = caseType;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setFileSize(double fileSize) {
            this.fileSize = fileSize;
        }

        public void setCaseId(int caseId) {
            this.caseId = caseId;
        }

        public void setCreatePersonName(String createPersonName) {
            this.createPersonName = createPersonName;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setFileId(int fileId) {
            this.fileId = fileId;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusDate() {
            return statusDate;
        }

        public int getCreateUserId() {
            return createUserId;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public String getFileName() {
            return fileName;
        }

        public int getFileIndex() {
            return fileIndex;
        }

        public int getUpdateUserId() {
            return updateUserId;
        }

        public int getCreateOrganId() {
            return createOrganId;
        }

        public String getSuffix() {
            return suffix;
        }

        public String getUri() {
            return uri;
        }

        public int getVersion() {
            return version;
        }

        public String getCaseType() {
            return caseType;
        }

        public String getUnit() {
            return unit;
        }

        public double getFileSize() {
            return fileSize;
        }

        public int getCaseId() {
            return caseId;
        }

        public String getCreatePersonName() {
            return createPersonName;
        }

        public String getCreateDate() {
            return createDate;
        }

        public int getFileId() {
            return fileId;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * The list reference is stored and returned as is, so changes a caller makes to the returned
     * list show up in this object.
     */
    private List<DataEntity> data;
    /**
     * status and desc are independent of data; nothing here clears or checks the list when status
     * changes.
     */
    private int status;
    private String desc;

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }
}
