/*
 * Holds the choices for the receiver drop-down: a status/desc envelope around a list of options,
 * each with a text label, a string value, a checked flag and an untyped extra attribute. Each
 * option's toString returns its text, so a widget that renders items by toString shows the label.
 */
package cn.brilelix.goa.document.model;

import cn.brilelix.goa.model.BaseModel;

import java.util.List;

//接收人Text下拉的选项
public class Options extends BaseModel {

    private String desc;
    private int status;

    private List<DataEntity> data;
    public void setDesc(String desc) {
        this.desc = desc;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public void setData(List<DataEntity> data) {
        this.data = data;
    }
    public String getDesc() {
        return desc;
    }
    public int getStatus() {
        return status;
    }
    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String text;
        private String value;
        /**
         * Typed as Object, so whatever is stored comes back uncast and callers must check its
         * runtime type.
         */
        private Object customizedAttr;
        private boolean isChecked;
        public void setText(String text) {
            this.text = text;
        }
        public void setValue(String value) {
            this.value = value;
        }
        public void setCustomizedAttr(Object customizedAttr) {
            this.customizedAttr = customizedAttr;
        }
        public void setIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }
        public String getText() {
            return text;
        }
        public String getValue() {
            return value;
        }
        public Object getCustomizedAttr() {
            return customizedAttr;
        }
        public boolean isIsChecked() {
            return isChecked;
        }
        /**
         * Returns null when text was never set.
         */
        @Override
        public String toString() {
            return getText();
        }
    }
}
