/*
 * Holds a reply whose data is a list of DataEntity nodes. Each node mixes a person record (numeric
 * ids, names, phones, role) with tree-node fields (string id, parent id, name, type, icon, parent
 * flag, children) and flags for external organs and persons. Accessors only store and return
 * values, except the unit and organ name getters, which turn null into an empty string.
 */
package cn.brilelix.goa.contacts.model;

import cn.brilelix.goa.model.BaseModel;

import java.util.List;

/**
 * 分组用户model/实体类
 */
public class PersonItem extends BaseModel {

    private int status;
    private String desc;
    private List<DataEntity> data;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * A non-static inner class, so building one directly needs an enclosing PersonItem.
     */
    public class DataEntity {

        /**
         * Unit, organ, person and user ids are all ints here, while the node id and pid below are
         * Strings.
         */
        private int unitId;
        private int organId;
        private int personId;
        private int userId;
        /**
         * These fields start at "" and their getters map null to "", so getUnitName and
         * getOrganName never return null.
         */
        private String unitName = "";
        private String organName = "";
        private String personName;
        /**
         * children is kept as a single String, not as a list of nodes.
         */
        private String children;
        /**
         * isParent is stored as given, not derived from children.
         */
        private boolean isParent;
        private String id;
        private String name;
        private String dn;
        private String pid;
        private String type;
        private String icon;
        private boolean isExternalOrgan;
        private boolean isExternalPerson;
        private String platformCode;
        private String mobile;
        private String officePhone;
        private String roleCode;
        private String roleId;
        private String roleName;

        public void setUnitId(int unitId) {
            this.unitId = unitId;
        }

        public void setOrganId(int organId) {
            this.organId = organId;
        }

        /**
         * The accessor names repeat the "is" prefix: setIsExternalPerson and isIsExternalPerson.
         */
        public void setIsExternalPerson(boolean isExternalPerson) {
            this.isExternalPerson = isExternalPerson;
        }

        public void setIsParent(boolean isParent) {
            this.isParent = isParent;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public void setRoleId(String roleId) {
            this.roleId = roleId;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setDn(String dn) {
            this.dn = dn;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setPersonName(String personName) {
            this.personName = personName;
        }

        public void setOrganName(String organName) {
            this.organName = organName;
        }

        public void setChildren(String children) {
            this.children = children;
        }

        public void setRoleCode(String roleCode) {
            this.roleCode = roleCode;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public void setPersonId(int personId) {
            this.personId = personId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsExternalOrgan(boolean isExternalOrgan) {
            this.isExternalOrgan = isExternalOrgan;
        }

        public void setPlatformCode(String platformCode) {
            this.platformCode = platformCode;
        }

        public boolean isIsExternalPerson() {
            return isExternalPerson;
        }

        public boolean isIsParent() {
            return isParent;
        }

        public String getUnitName() {
            // For example, after setUnitName(null) this returns "" while the field itself stays
            // null.
            return unitName == null ? "" : unitName;
        }

        public String getRoleId() {
            return roleId;
        }

        public String getMobile() {
            return mobile;
        }

        public String getIcon() {
            return icon;
        }

        public String getPid() {
            return pid;
        }

        public String getDn() {
            return dn;
        }

        public String getType() {
            return type;
        }

        public int getUserId() {
            return userId;
        }

        public String getPersonName() {
            return personName;
        }

        public String getOrganName() {
            // Same null-to-empty mapping as getUnitName.
            return organName == null ? "" : organName;
        }

        public String getChildren() {
            return children;
        }

        public String getRoleCode() {
            return roleCode;
        }

        public String getName() {
            return name;
        }

        public String getRoleName() {
            return roleName;
        }

        public int getUnitId() {
            return unitId;
        }


        public int getOrganId() {
            return organId;
        }

        public int getPersonId() {
            return personId;
        }

        public String getId() {
            return id;
        }

        public boolean isIsExternalOrgan() {
            return isExternalOrgan;
        }

        public String getPlatformCode() {
            return platformCode;
        }

        public String getOfficePhone() {
            return officePhone;
        }

        /**
         * The officePhone setter sits after the getters; like the other setters, it only assigns
         * the field.
         */
        public void setOfficePhone(String officePhone) {
            this.officePhone = officePhone;
        }

    }
}
