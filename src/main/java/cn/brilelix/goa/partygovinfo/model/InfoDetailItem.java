/*
 * Holds one information-detail response as a mutable bean: a top-level status and desc alongside a
 * nested DataEntity with the record's own fields. Values move in and out only through paired
 * getters and setters. Nothing is validated, converted or derived, so whatever a caller or
 * deserializer assigns comes back unchanged. Unset int fields read as 0 and unset reference fields
 * read as null.
 */
package cn.brilelix.goa.partygovinfo.model;

import cn.brilelix.goa.model.BaseModel;

public class InfoDetailItem extends BaseModel {
    /**
     * Stays null until setData is called, so callers must check it before reaching into the nested
     * fields.
     */
    private DataEntity data;
    /**
     * Plain int with no range check; it reads 0 until assigned, so a 0 cannot be told apart from a
     * status that was never set.
     */
    private int status;
    /**
     * Declared as Object, so any value type can be stored here. Readers must check or cast the
     * type before using it.
     */
    private Object desc;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getDesc() {
        return desc;
    }

    public void setDesc(Object desc) {
        this.desc = desc;
    }

    /**
     * Static nested class, so instances can be built and filled without an outer InfoDetailItem.
     * It is only linked to the outer object through setData.
     */
    public static class DataEntity {
        private int infoId;
        private String infoTitle;
        private String infoContent;
        private String infoStatus;
        private int createUserId;
        private int createOrganId;
        /**
         * Date fields here are plain Strings kept exactly as assigned, with no parsing or format
         * check. Any ordering or comparison on them is textual.
         */
        private String createDate;
        private int updateUserId;
        private String updateDate;
        /**
         * Flags such as isUsed, isShare, isSupply and fromHistory are stored as int rather than
         * boolean. Any integer is accepted, and unset flags read 0.
         */
        private int isUsed;
        private String createOrganName;
        private String createPersonName;
        private String recordStatus;
        private String organName;
        private int isShare;
        private int isSupply;
        private int unitId;
        private String addDate;
        /**
         * Unlike the other dates, signName and signDate are typed Object, so they may hold
         * non-String values. Callers must not assume the String form used by createDate or
         * shareDate.
         */
        private Object signName;
        private Object signDate;
        private String shareDate;
        private int fromHistory;
        /**
         * Typed Object like signName; its getter returns the very reference that was stored, so
         * changes made through it are visible here.
         */
        private Object infoIds;

        /**
         * The accessors are not grouped in field order; each getter simply returns its field and
         * each setter overwrites it without side effects.
         */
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

        public int getInfoId() {
            return infoId;
        }

        public void setInfoId(int infoId) {
            this.infoId = infoId;
        }

        public String getInfoTitle() {
            return infoTitle;
        }

        public void setInfoTitle(String infoTitle) {
            this.infoTitle = infoTitle;
        }

        public String getInfoContent() {
            return infoContent;
        }

        public void setInfoContent(String infoContent) {
            this.infoContent = infoContent;
        }

        public String getInfoStatus() {
            return infoStatus;
        }

        public void setInfoStatus(String infoStatus) {
            this.infoStatus = infoStatus;
        }

        public String getCreateOrganName() {
            return createOrganName;
        }

        public void setCreateOrganName(String createOrganName) {
            this.createOrganName = createOrganName;
        }

        public String getCreatePersonName() {
            return createPersonName;
        }

        public void setCreatePersonName(String createPersonName) {
            this.createPersonName = createPersonName;
        }

        public int getIsUsed() {
            return isUsed;
        }

        public void setIsUsed(int isUsed) {
            this.isUsed = isUsed;
        }

        public String getOrganName() {
            return organName;
        }

        public void setOrganName(String organName) {
            this.organName = organName;
        }

        public String getAddDate() {
            return addDate;
        }

        public void setAddDate(String addDate) {
            this.addDate = addDate;
        }

        public Object getSignName() {
            return signName;
        }

        public void setSignName(Object signName) {
            this.signName = signName;
        }

        public Object getSignDate() {
            return signDate;
        }

        public void setSignDate(Object signDate) {
            this.signDate = signDate;
        }

        public int getIsShare() {
            return isShare;
        }

        public void setIsShare(int isShare) {
            this.isShare = isShare;
        }

        public String getShareDate() {
            return shareDate;
        }

        public void setShareDate(String shareDate) {
            this.shareDate = shareDate;
        }

        public int getIsSupply() {
            return isSupply;
        }

        public void setIsSupply(int isSupply) {
            this.isSupply = isSupply;
        }

        public int getUnitId() {
            return unitId;
        }

        public void setUnitId(int unitId) {
            this.unitId = unitId;
        }

        public int getFromHistory() {
            return fromHistory;
        }

        public void setFromHistory(int fromHistory) {
            this.fromHistory = fromHistory;
        }

        public Object getInfoIds() {
            return infoIds;
        }

        public void setInfoIds(Object infoIds) {
            this.infoIds = infoIds;
        }
    }
}
