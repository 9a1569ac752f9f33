/*
 * Holds a response made of a status code, a description text and a list of option entries, each
 * with display text, a value, a checked flag and an untyped extra attribute. The outer object and
 * its entries are plain mutable holders: setters store references as given, and getters return
 * them unchanged.
 */
package cn.brilelix.goa.document.model;

import cn.brilelix.goa.model.BaseModel;

import java.util.List;

public class DocKindOptions extends BaseModel {

    private List<DataEntity> data;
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

    public static class DataEntity {

        private String text;
        /**
         * Declared as Object, so any structure can be stored here, and callers must cast or
         * inspect it before use.
         */
        private Object customizedAttr;
        private String value;
        private boolean isChecked;

        public void setText(String text) {
            this.text = text;
        }

        public void setCustomizedAttr(Object customizedAttr) {
            this.customizedAttr = customizedAttr;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * The accessor pair setIsChecked and isIsChecked makes the JavaBeans property name
         * isChecked, not checked.
         */
        public void setIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

        public String getText() {
            return text;
        }

        public Object getCustomizedAttr() {
            return customizedAttr;
        }

        public String getValue() {
            return value;
        }

        public boolean isIsChecked() {
            return isChecked;
        }
    }
}
