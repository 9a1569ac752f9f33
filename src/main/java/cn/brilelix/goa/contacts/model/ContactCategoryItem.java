package cn.brilelix.goa.contacts.model;

import cn.brilelix.goa.model.BaseModel;

import java.util.List;

/**
 * 通讯簿节点: one level of the organ tree, organs and persons.
 */
public class ContactCategoryItem extends BaseModel {

    private int status;
    private String desc;
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        /**
         * "OrganEO" and the organ's number for an organ; the user id for a person.
         */
        private String id;
        private String name;
        private String type;
        private String icon;
        private int userId;
        private String personName;
        private int organId;
        private String organName;
        private int unitId;
        private String unitName;
        private String mobile;
        private String officePhone;
        private boolean isChecked;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getIcon() {
            return icon;
        }

        public int getOrganId() {
            return organId;
        }

        public String getOrganName() {
            return organName;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getOfficePhone() {
            return officePhone;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

        /**
         * The node as a pick of the selector.
         */
        public SelectorInfinitetem.DataEntity toSelectorPerson() {
            SelectorInfinitetem.DataEntity person = new SelectorInfinitetem.DataEntity();
            person.setId(id);
            person.setName(name);
            person.setType(type);
            person.setIcon(icon);
            person.setUserId(userId);
            person.setPersonName(personName);
            person.setOrganId(organId);
            person.setOrganName(organName);
            person.setUnitId(unitId);
            person.setUnitName(unitName);
            person.setChecked(isChecked);
            return person;
        }
    }
}
