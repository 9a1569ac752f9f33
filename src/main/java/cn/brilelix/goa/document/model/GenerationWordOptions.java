/*
 * Describes the choices offered for generating a Word document: a status/desc envelope around a
 * list of options, each with a label, an integer value, a checked flag and a list of extra
 * name/value attributes. All classes are plain holders; setters store and getters return the same
 * references, with no copying or checks.
 */
package cn.brilelix.goa.document.model;

import cn.brilelix.goa.model.BaseModel;

import java.util.List;

//生成word文档Text下拉的选项
public class GenerationWordOptions extends BaseModel {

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

    /**
     * Static nested, so it can be created without an enclosing GenerationWordOptions; unlike
     * Options.DataEntity, value here is an int.
     */
    public static class DataEntity {
        private String text;
        private int value;
        /**
         * Accessors are named setIsChecked and isIsChecked, which pair up as a bean property
         * called isChecked.
         */
        private boolean isChecked;

        private List<CustomizedAttrEntity> customizedAttr;
        public void setText(String text) {
            this.text = text;
        }
        public void setValue(int value) {
            this.value = value;
        }
        public void setIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }
        public void setCustomizedAttr(List<CustomizedAttrEntity> customizedAttr) {
            this.customizedAttr = customizedAttr;
        }
        public String getText() {
            return text;
        }
        public int getValue() {
            return value;
        }
        public boolean isIsChecked() {
            return isChecked;
        }
        public List<CustomizedAttrEntity> getCustomizedAttr() {
            return customizedAttr;
        }

        /**
         * One extra attribute of an option, as a name and a value, both strings.
         */
        public static class CustomizedAttrEntity {
            private String attrName;
            private String attrValue;
            public void setAttrName(String attrName) {
                this.attrName = attrName;
            }
            public void setAttrValue(String attrValue) {
                this.attrValue = attrValue;
            }
            public String getAttrName() {
                return attrName;
            }
            public String getAttrValue() {
                return attrValue;
            }
        }
    }
}
