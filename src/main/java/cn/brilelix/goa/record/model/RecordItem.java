/*
 * Holds one record reply as plain mutable fields: an int status, a desc text, a DataEntity that
 * wraps a single WleoEntity with the record's own fields, and a list of LeaderOpinionEntity
 * objects. All three nested types are inner (non-static) classes, so code that creates one
 * directly needs an enclosing RecordItem, as in item.new WleoEntity(). Nothing here checks or
 * links values. Every setter stores what it is given and every getter returns the stored field;
 * getAchievement is the only getter that substitutes a value for null.
 */
package cn.brilelix.goa.record.model;

import cn.brilelix.goa.model.BaseModel;

import java.util.List;

/**
 * Fields hold Java defaults until set: status reads 0, while data, desc and leaderOpinion read
 * null, so code that reads a fresh instance must handle null.
 */
public class RecordItem extends BaseModel{

    private DataEntity data;
    private int status;
    private String desc;
    /**
     * This list is separate from WleoEntity's own leaderOpinion field, and setting one never
     * touches the other, so a reader must know which of the two was filled.
     */
    private List<LeaderOpinionEntity> leaderOpinion;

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
     * Stores the caller's list reference itself, so later changes to that list show through
     * getLeaderOpinion.
     */
    public void setLeaderOpinion(List<LeaderOpinionEntity> leaderOpinion) {
        this.leaderOpinion = leaderOpinion;
    }

    public List<LeaderOpinionEntity> getLeaderOpinion() {
        return leaderOpinion;
    }

    /**
     * Inner wrapper whose only content is one WleoEntity; getData().getWleo() reaches the record
     * fields, and either step yields null if it was never set.
     */
    public class DataEntity {
        private WleoEntity wleo;

        public void setWleo(WleoEntity wleo) {
            this.wleo = wleo;
        }

        public WleoEntity getWleo() {
            return wleo;
        }
    }

    /**
     * Record fields stored flat with no checks. The int fields read 0 and editStatus reads false
     * when never set, so an unset id cannot be told apart from an id of 0.
     */
    public class WleoEntity {

        private int id;
        private int parentId;
        private int unitId;
        private int scope;
        private String typeName;
        private int userId;
        private int year;
        private String title;
        private String unitName;
        private String addDate;
        private String recorder;
        private String receiveUnit;
        private int rules;
        private String listUnit;
        private int deptId;
        private String createDate;
        private int createUserId;
        private int createOrganId;
        private int value;
        private String updateDate;
        private int updateUserId;
        private String achievement;
        private String workReport;
        private String criticism;
        /**
         * criticismStatus and recordStatus are kept as strings, unlike RecordItem.status, which is
         * an int.
         */
        private String criticismStatus;
        private boolean editStatus;
        private String recordStatus;
        /**
         * The element type is left open by the wildcard, so elements come back as Object and
         * callers must cast; setColumns accepts a list of any element type.
         */
        private List<?> columns;

        /**
         * A second opinion list, independent of RecordItem.leaderOpinion; neither setter updates
         * the other.
         */
        private List<LeaderOpinionEntity> leaderOpinion;

        public void setCreateUserId(int createUserId) {
            this.createUserId = createUserId;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public void setAchievement(String achievement) {
            this.achievement = achievement;
        }

        public void setColumns(List<?> columns) {
            this.columns = columns;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public void setEditStatus(boolean editStatus) {
            this.editStatus = editStatus;
        }

        public void setRules(int rules) {
            this.rules = rules;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setScope(int scope) {
            this.scope = scope;
        }

        public void setUnitId(int unitId) {
            this.unitId = unitId;
        }

        public void setLeaderOpinion(List<LeaderOpinionEntity> leaderOpinion) {
            this.leaderOpinion = leaderOpinion;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setCriticism(String criticism) {
            this.criticism = criticism;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setCriticismStatus(String criticismStatus) {
            this.criticismStatus = criticismStatus;
        }

        public void setRecorder(String recorder) {
            this.recorder = recorder;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public void setWorkReport(String workReport) {
            this.workReport = workReport;
        }

        public void setUpdateUserId(int updateUserId) {
            this.updateUserId = updateUserId;
        }

        public void setReceiveUnit(String receiveUnit) {
            this.receiveUnit = receiveUnit;
        }

        public void setDeptId(int deptId) {
            this.deptId = deptId;
        }

        public void setCreateOrganId(int createOrganId) {
            this.createOrganId = createOrganId;
        }

        public void setAddDate(String addDate) {
            this.addDate = addDate;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public void setRecordStatus(String recordStatus) {
            this.recordStatus = recordStatus;
        }

        public void setListUnit(String listUnit) {
            this.listUnit = listUnit;
        }

        public int getCreateUserId() {
            return createUserId;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public int getYear() {
            return year;
        }

        /**
         * Maps null to the empty string. For example, an unset achievement returns "" while an
         * unset workReport or criticism returns null, so callers can append or compare this value
         * without a null check.
         */
        public String getAchievement() {
            if(achievement == null){
                return "";
            }else{
                return achievement;
            }
        }

        public List<?> getColumns() {
            return columns;
        }

        public String getTypeName() {
            return typeName;
        }

        public boolean isEditStatus() {
            return editStatus;
        }

        public int getRules() {
            return rules;
        }

        public String getTitle() {
            return title;
        }

        public int getScope() {
            return scope;
        }

        public int getUnitId() {
            return unitId;
        }

        public List<LeaderOpinionEntity> getLeaderOpinion() {
            return leaderOpinion;
        }

        public int getId() {
            return id;
        }

        public String getCriticism() {
            return criticism;
        }

        public int getValue() {
            return value;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getCriticismStatus() {
            return criticismStatus;
        }

        public String getRecorder() {
            return recorder;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getWorkReport() {
            return workReport;
        }

        public int getUpdateUserId() {
            return updateUserId;
        }

        public String getReceiveUnit() {
            return receiveUnit;
        }

        public int getDeptId() {
            return deptId;
        }

        public int getCreateOrganId() {
            return createOrganId;
        }

        public String getAddDate() {
            return addDate;
        }

        public int getUserId() {
            return userId;
        }

        public int getParentId() {
            return parentId;
        }

        public String getRecordStatus() {
            return recordStatus;
        }

        public String getListUnit() {
            return listUnit;
        }
    }

    /**
     * One opinion entry, in the same style of plain fields; nothing here checks workLogId against
     * any WleoEntity id.
     */
    public class LeaderOpinionEntity {

        private int opinionId;
        private int workLogId;
        private String leaderDesc;
        private String leaderName;
        private String leaderUnitName;
        private int updateUserId;
        private String updateDate;
        private int createUserId;
        private String createDate;
        private int createOrganId;
        private String recordStatus;
        /**
         * hasReply is stored as text and is not derived from replyList; because neither setter
         * touches the other, the two can disagree.
         */
        private String hasReply;
        /**
         * Wildcard element type as with columns: elements are read as Object.
         */
        private List<?> replyList;

        public void setCreateUserId(int createUserId) {
            this.createUserId = createUserId;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public void setUpdateUserId(int updateUserId) {
            this.updateUserId = updateUserId;
        }

        public void setLeaderDesc(String leaderDesc) {
            this.leaderDesc = leaderDesc;
        }

        public void setReplyList(List<?> replyList) {
            this.replyList = replyList;
        }

        public void setCreateOrganId(int createOrganId) {
            this.createOrganId = createOrganId;
        }

        public void setRecordStatus(String recordStatus) {
            this.recordStatus = recordStatus;
        }

        public void setOpinionId(int opinionId) {
            this.opinionId = opinionId;
        }

        public void setLeaderName(String leaderName) {
            this.leaderName = leaderName;
        }

        public void setHasReply(String hasReply) {
            this.hasReply = hasReply;
        }

        public void setLeaderUnitName(String leaderUnitName) {
            this.leaderUnitName = leaderUnitName;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setWorkLogId(int workLogId) {
            this.workLogId = workLogId;
        }

        public int getCreateUserId() {
            return createUserId;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public int getUpdateUserId() {
            return updateUserId;
        }

        public String getLeaderDesc() {
            return leaderDesc;
        }

        public List<?> getReplyList() {
            return replyList;
        }

        public int getCreateOrganId() {
            return createOrganId;
        }

        public String getRecordStatus() {
            return recordStatus;
        }

        public int getOpinionId() {
            return opinionId;
        }

        public String getLeaderName() {
            return leaderName;
        }

        public String getHasReply() {
            return hasReply;
        }

        public String getLeaderUnitName() {
            return leaderUnitName;
        }

        public String getCreateDate() {
            return createDate;
        }

        public int getWorkLogId() {
            return workLogId;
        }
    }
}
