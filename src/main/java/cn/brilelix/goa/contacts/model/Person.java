/*
 * Holds a reply envelope with a status code, a description and one DataEntity describing a single
 * user. That user carries person and user ids, a uid and person name, unit and organ ids and
 * names, a download address and the mrDocEnabled flag. Every field has a plain setter and getter
 * except that flag.
 */
package cn.brilelix.goa.contacts.model;

import cn.brilelix.goa.model.BaseModel;

/**
 * 用户model/实体类
 */
public class Person extends BaseModel {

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
     * A non-static inner class, so creating one directly needs an enclosing Person instance.
     */
    public class DataEntity {

        /**
         * Unit and organ ids are ints here, while person and user ids are Strings. PersonItem
         * holds all four ids as ints and PersonGroupItem.Item holds all four as Strings, so values
         * moved between these models need conversion.
         */
        private int unitId;
        private int organId;
        private String personId;
        private String userId;
        private String unitName;
        private String organName;
        private String uid;
        private String personName;
        private String downLoadIp;
        /** Whether the user may see manually registered documents (手工登记). */
        private boolean mrDocEnabled;

        public void setUnitId(int unitId) {
            this.unitId = unitId;
        }

        public void setOrganId(int organId) {
            this.organId = organId;
        }

        public void setPersonId(String personId) {
            this.personId = personId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public void setOrganName(String organName) {
            this.organName = organName;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setPersonName(String personName) {
            this.personName = personName;
        }

        public void setDownLoadIp(String downLoadIp) {
            this.downLoadIp = downLoadIp;
        }

        public int getUnitId() {
            return unitId;
        }

        public int getOrganId() {
            return organId;
        }

        public String getPersonId() {
            return personId;
        }

        public String getUserId() {
            return userId;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getOrganName() {
            return organName;
        }

        public String getUid() {
            return uid;
        }

        public String getPersonName() {
            return personName;
        }

        public String getDownLoadIp() {
            return downLoadIp;
        }

        /**
         * No setter exists, so the flag stays at its default false unless it is filled by
         * field-level deserialization.
         */
        public boolean isMrDocEnabled() {
            return mrDocEnabled;
        }
    }
}
