/*
 * Models a detail response whose payload groups three lists: buttons, fields and hidden values.
 * Each field entry carries a label, a right-type string, a read element, a list of hidden
 * elements, an untyped edit element, and a map that collects type and key pairs to send back. The
 * read and edit elements are held as Object, so their shape is set by whoever fills and reads
 * them, with nested typed classes for the edit and read forms. All accessors are direct field
 * reads and writes except getSendFiled, which recreates its map when it is null.
 */
package cn.brilelix.goa.document.model;

import cn.brilelix.goa.model.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DocumentInquiryReceivedDetailItem extends BaseModel {

    /**
     * A single payload object rather than a list; it stays null until setData is called.
     */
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
     * Each of the three lists is stored by reference and starts as null, so callers must check for
     * null before iterating.
     */
    public static class DataEntity {
        private List<ButtonListEntity> buttonList;
        private List<FieldListEntity> fieldList;
        private List<HiddenListEntity> hiddenList;
        public void setButtonList(List<ButtonListEntity> buttonList) {
            this.buttonList = buttonList;
        }

        public void setFieldList(List<FieldListEntity> fieldList) {
            this.fieldList = fieldList;
        }

        public void setHiddenList(List<HiddenListEntity> hiddenList) {
            this.hiddenList = hiddenList;
        }

        public List<ButtonListEntity> getButtonList() {
            return buttonList;
        }

        public List<FieldListEntity> getFieldList() {
            return fieldList;
        }

        public List<HiddenListEntity> getHiddenList() {
            return hiddenList;
        }

        /**
         * One button description. Window width, height and size are strings while winType is an
         * int, so sizes are not parsed or checked here; an unset winType reads as 0.
         */
        public static class ButtonListEntity {

            private String code;
            private String winWidth;
            private String desc;
            private String winHeight;
            private String name;
            private String icon;
            private String operId;
            private String winSize;
            private String href;
            /**
             * scripts and href are plain strings held as given; nothing in this class checks or
             * runs them.
             */
            private String scripts;
            private String type;
            private int winType;

            public void setCode(String code) {
                this.code = code;
            }

            public void setWinWidth(String winWidth) {
                this.winWidth = winWidth;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setWinHeight(String winHeight) {
                this.winHeight = winHeight;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setOperId(String operId) {
                this.operId = operId;
            }

            public void setWinSize(String winSize) {
                this.winSize = winSize;
            }

            public void setHref(String href) {
                this.href = href;
            }

            public void setScripts(String scripts) {
                this.scripts = scripts;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setWinType(int winType) {
                this.winType = winType;
            }

            public String getCode() {
                return code;
            }

            public String getWinWidth() {
                return winWidth;
            }

            public String getDesc() {
                return desc;
            }

            public String getWinHeight() {
                return winHeight;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getOperId() {
                return operId;
            }

            public String getWinSize() {
                return winSize;
            }

            public String getHref() {
                return href;
            }

            public String getScripts() {
                return scripts;
            }

            public String getType() {
                return type;
            }

            public int getWinType() {
                return winType;
            }
        }
        /**
         * One form field. It mixes typed members with the untyped editElement. sendFiled starts as
         * an empty map for each instance, so values can be put into it without creating it first.
         */
        public static class FieldListEntity {

            /**
             * Declared as Object rather than EditElementEntity, so the getter returns whatever was
             * stored, and the caller must cast or convert it before reading attribute or data.
             */
            private Object editElement;
            private String fieldRightType;
            private String label;
            private List<HiddenElementEntity> hiddenElements;
            private ReadElementEntity readElement;

            // 保存 type,key 的 HashMap
            private HashMap<String, String> sendFiled = new HashMap<>();

            public void setEditElement(Object editElement) {
                this.editElement = editElement;
            }

            public void setFieldRightType(String fieldRightType) {
                this.fieldRightType = fieldRightType;
            }

            public void setReadElement(ReadElementEntity readElement) {
                this.readElement = readElement;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public void setHiddenElements(List<HiddenElementEntity> hiddenElements) {
                this.hiddenElements = hiddenElements;
            }

            public Object getEditElement() {
                return editElement;
            }

            public String getFieldRightType() {
                return fieldRightType;
            }

            public ReadElementEntity getReadElement() {
                return readElement;
            }

            public String getLabel() {
                return label;
            }

            public List<HiddenElementEntity> getHiddenElements() {
                return hiddenElements;
            }

            /**
             * Recreates an empty map when the field is null, as after setSendFiled(null), so this
             * getter never returns null. It returns the live map, so entries a caller puts into it
             * stay in this field. A duplicate key overwrites the earlier value, as in any HashMap.
             */
            public HashMap<String, String> getSendFiled() {
                if (sendFiled == null) sendFiled = new HashMap<>();
                return sendFiled;
            }

            /**
             * Replaces the map by reference. Passing null is allowed because getSendFiled builds a
             * new empty map on its next call.
             */
            public void setSendFiled(HashMap<String, String> sendFiled) {
                this.sendFiled = sendFiled;
            }

            /**
             * Typed form of an edit element: an attribute block with id, name, type and validation
             * settings, plus a data string.
             */
            public static class EditElementEntity {

                private AttributeEntity attribute;
                private String data;

                public void setAttribute(AttributeEntity attribute) {
                    this.attribute = attribute;
                }

                public void setData(String data) {
                    this.data = data;
                }

                public AttributeEntity getAttribute() {
                    return attribute;
                }

                public String getData() {
                    return data;
                }

                public static class AttributeEntity {

                    private ValidModelEntity validModel;
                    private String name;
                    private String id;
                    private String type;

                    public void setValidModel(ValidModelEntity validModel) {
                        this.validModel = validModel;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }

                    public ValidModelEntity getValidModel() {
                        return validModel;
                    }

                    public String getName() {
                        return name;
                    }

                    public String getId() {
                        return id;
                    }

                    public String getType() {
                        return type;
                    }

                    /**
                     * Validation settings: validType, an isNull flag and a length. Unset values
                     * read as null, false and 0, and nothing in this class enforces them against
                     * the data string.
                     */
                    public static class ValidModelEntity {
                        private String validType;
                        private boolean isNull;
                        private int length;

                        public void setValidType(String validType) {
                            this.validType = validType;
                        }

                        /**
                         * setIsNull and isIsNull give the bean property the name isNull.
                         */
                        public void setIsNull(boolean isNull) {
                            this.isNull = isNull;
                        }

                        public void setLength(int length) {
                            this.length = length;
                        }

                        public String getValidType() {
                            return validType;
                        }

                        public boolean isIsNull() {
                            return isNull;
                        }

                        public int getLength() {
                            return length;
                        }
                    }
                }
            }
            /**
             * Wrapper whose only member is a public list of EditElementEntity with no accessors,
             * so it is read and written directly and starts as null.
             */
            public static class EditElementData{
                public ArrayList<EditElementEntity> data;
            }
            /**
             * Read-side value for a field. Both setData overloads write the same Object field, so
             * getData returns whatever was set last, either a List of Item or any other object;
             * callers should check its runtime type before casting. dataType is stored separately,
             * and nothing here keeps it in step with data.
             */
            public static class ReadElementEntity {

                private Object data;
                private String dataType;

                public void setData(Object data) {
                    this.data = data;
                }

                /**
                 * Overload for a list of Item. Java picks it over setData(Object) when the
                 * argument's static type is List<Item>, but both store into the same Object field.
                 */
                public void setData(List<Item> data) {
                    this.data = data;
                }

                public void setDataType(String dataType) {
                    this.dataType = dataType;
                }

                public Object getData() {
                    return data;
                }

                public String getDataType() {
                    return dataType;
                }

                /**
                 * Wraps a single string. Its field has package access, so code in this package can
                 * read it without the getter.
                 */
                public static class Item {
                    String data;

                    public void setData(String data) {
                        this.data = data;
                    }

                    public String getData() {
                        return data;
                    }
                }
            }

            /**
             * Hidden element inside a field. It has the same id, name and data strings as
             * HiddenListEntity but is a separate type, so an instance of one cannot be passed
             * where the other is expected.
             */
            public static class HiddenElementEntity {

                private String data;
                private String name;
                private String id;

                public void setData(String data) {
                    this.data = data;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getData() {
                    return data;
                }

                public String getName() {
                    return name;
                }

                public String getId() {
                    return id;
                }
            }
        }

        /**
         * Hidden value at payload level; all three members are strings kept as given, and each
         * reads as null when unset.
         */
        public static class HiddenListEntity {

            private String data;
            private String name;
            private String id;

            public void setData(String data) {
                this.data = data;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getData() {
                return data;
            }

            public String getName() {
                return name;
            }

            public String getId() {
                return id;
            }
        }
    }
}
