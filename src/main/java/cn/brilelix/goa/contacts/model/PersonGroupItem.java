/*
 * Holds a paged contact list reply: status and description wrap a DataEntity that carries paging
 * counters and a list of Item contacts. Each Item combines identity (id, name, person, user, unit
 * and organ), placement in a contact group with its type and sort number, and contact details such
 * as phones, mail and office address. The classes only store values; none of the counters is
 * computed or checked against the list.
 */
package cn.brilelix.goa.contacts.model;

import cn.brilelix.goa.model.BaseModel;

import java.util.List;

/**
 * 联系人 model类
 */
public class PersonGroupItem extends BaseModel {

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
     * A non-static inner class, so it needs an enclosing PersonGroupItem; Item in turn needs an
     * enclosing DataEntity.
     */
    public class DataEntity {

        /**
         * total, pageCount, startNumber, pageIndex and pageSize are stored as given. Nothing here
         * keeps them consistent with each other or with the size of data.
         */
        private int total;
        private int pageCount;
        private int startNumber;
        /**
         * Null until set, so callers must check it before iterating.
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

        public class Item {

            private int id;
            /**
             * sortNum is only carried; no ordering is applied to the list here.
             */
            private int sortNum;
            private String name;
            private String personId;
            /**
             * Unit and organ ids are Strings here, unlike the int ids in Person.DataEntity.
             */
            private String unitId;
            private String organId;
            private String positions;
            /**
             * createUserId and viewUserId are ints, while userId below is a String.
             */
            private int createUserId;
            private int viewUserId;
            private int groupId;
            private String contactType;
            private String officePhone;
            private String mail;
            private String mobile;
            /**
             * The accessor names repeat the "is" prefix: setIsManage and isIsManage.
             */
            private boolean isManage;
            private String officeAddress;
            private String userId;

            /**
             * Both names start as "", so their getters return "" rather than null until a setter
             * writes a value. A null passed to a setter is stored and returned unchanged, unlike
             * PersonItem.DataEntity, whose getters map null to "".
             */
            private String unitName = "";
            private String organName = "";
            /**
             * groupType is a String kept beside the int groupId; the two are set independently.
             */
            private String groupType;

            public void setCreateUserId(int createUserId) {
                this.createUserId = createUserId;
            }

            public void setGroupType(String groupType) {
                this.groupType = groupType;
            }

            public void setUnitName(String unitName) {
                this.unitName = unitName;
            }

            public void setMail(String mail) {
                this.mail = mail;
            }

            /**
             * contactId is a field separate from id; the two are set and read independently.
             */
            private int contactId;

            public void setContactId(int contactId) {
                this.contactId = contactId;
            }

            public int getContactId() {
                return contactId;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setSortNum(int sortNum) {
                this.sortNum = sortNum;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPersonId(String personId) {
                this.personId = personId;
            }

            public void setUnitId(String unitId) {
                this.unitId = unitId;
            }

            public void setOrganId(String organId) {
                this.organId = organId;
            }

            public void setPositions(String positions) {
                this.positions = positions;
            }

            public void setViewUserId(int viewUserId) {
                this.viewUserId = viewUserId;
            }

            public void setGroupId(int groupId) {
                this.groupId = groupId;
            }

            public void setContactType(String contactType) {
                this.contactType = contactType;
            }

            public void setOfficePhone(String officePhone) {
                this.officePhone = officePhone;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setIsManage(boolean isManage) {
                this.isManage = isManage;
            }

            public void setOfficeAddress(String officeAddress) {
                this.officeAddress = officeAddress;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public int getId() {
                return id;
            }

            public int getSortNum() {
                return sortNum;
            }

            public String getName() {
                return name;
            }

            public String getPersonId() {
                return personId;
            }

            public String getUnitId() {
                return unitId;
            }

            public String getOrganId() {
                return organId;
            }

            public String getPositions() {
                return positions;
            }

            public int getCreateUserId() {
                return createUserId;
            }

            public int getViewUserId() {
                return viewUserId;
            }

            public int getGroupId() {
                return groupId;
            }

            public String getContactType() {
                return contactType;
            }

            public String getOfficePhone() {
                return officePhone;
            }

            public String getMail() {
                return mail;
            }

            public String getMobile() {
                return mobile;
            }

            public boolean isIsManage() {
                return isManage;
            }

            public String getOfficeAddress() {
                return officeAddress;
            }

            public String getUserId() {
                return userId;
            }

            public String getGroupType() {
                return groupType;
            }

            public String getUnitName() {
                return unitName;
            }

            public String getOrganName() {
                return organName;
            }

            public void setOrganName(String organName) {
                this.organName = organName;
            }
        }
    }
}
