package cn.brilelix.goa.contacts.model;

import cn.brilelix.goa.model.BaseModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选人列表的节点: a person, an organ or a group of the selector tree.
 */
public class SelectorInfinitetem extends BaseModel {

    private int status;
    private String desc;
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Static, so a form can build one itself; forms send it to the server as JSON.
     */
    public static class DataEntity {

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
        private boolean checked;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getPersonName() {
            return personName;
        }

        public void setPersonName(String personName) {
            this.personName = personName;
        }

        public int getOrganId() {
            return organId;
        }

        public void setOrganId(int organId) {
            this.organId = organId;
        }

        public void setOrganName(String organName) {
            this.organName = organName;
        }

        public int getUnitId() {
            return unitId;
        }

        public void setUnitId(int unitId) {
            this.unitId = unitId;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        /**
         * One receiver of a document step, as an element of the JSON array the forms send.
         */
        public String toDocumentUserString() {
            JSONObject o = new JSONObject();
            try {
                o.put("userId", userId);
                o.put("personName", personName);
                o.put("organId", organId);
                o.put("organName", organName);
                o.put("unitId", unitId);
                o.put("unitName", unitName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return o.toString();
        }
    }
}
