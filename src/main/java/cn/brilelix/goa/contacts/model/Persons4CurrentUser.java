/*
 * Holds a reply with a status code, an untyped description and a list of DataEntity user records.
 * Each record carries a string status, an untyped token, user and person ids, a uid, a person
 * name, organ and unit ids and names, an untyped coreMail value and an isPluralistic flag. Unlike
 * the other models in this package, it does not extend BaseModel and its entry class is static.
 */
package cn.brilelix.goa.contacts.model;

import java.util.List;

public class Persons4CurrentUser {

    private int status;
    /**
     * Typed Object, as are token and coreMail, so a stored value comes back untyped and callers
     * must check its runtime type before use.
     */
    private Object desc;
    private List<DataEntity> data;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDesc(Object desc) {
        this.desc = desc;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public Object getDesc() {
        return desc;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * A static nested class, so it can be created without an enclosing Persons4CurrentUser
     * instance.
     */
    public static class DataEntity {

        /**
         * This status is a String, separate from the int status of the outer reply.
         */
        private String status;
        private Object token;
        private int userId;
        private String uid;
        private int personId;
        private String personName;
        private int organId;
        private String organName;
        private int unitId;
        private String unitName;
        private Object coreMail;
        private boolean isPluralistic;

        public void setStatus(String status) {
            this.status = status;
        }

        public void setToken(Object token) {
            this.token = token;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setPersonId(int personId) {
            this.personId = personId;
        }

        public void setPersonName(String personName) {
            this.personName = personName;
        }

        public void setOrganId(int organId) {
            this.organId = organId;
        }

        public void setOrganName(String organName) {
            this.organName = organName;
        }

        public void setUnitId(int unitId) {
            this.unitId = unitId;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public void setCoreMail(Object coreMail) {
            this.coreMail = coreMail;
        }

        public void setIsPluralistic(boolean isPluralistic) {
            this.isPluralistic = isPluralistic;
        }

        public String getStatus() {
            return status;
        }

        public Object getToken() {
            return token;
        }

        public int getUserId() {
            return userId;
        }

        public String getUid() {
            return uid;
        }

        public int getPersonId() {
            return personId;
        }

        public String getPersonName() {
            return personName;
        }

        public int getOrganId() {
            return organId;
        }

        public String getOrganName() {
            return organName;
        }

        public int getUnitId() {
            return unitId;
        }

        public String getUnitName() {
            return unitName;
        }

        public Object getCoreMail() {
            return coreMail;
        }

        /**
         * Named getIsPluralistic, not in the isIs form used by the boolean getters of the other
         * models.
         */
        public boolean getIsPluralistic() {
            return isPluralistic;
        }
    }
}
