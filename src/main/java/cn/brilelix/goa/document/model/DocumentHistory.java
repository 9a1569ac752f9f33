/*
 * Holds a response with a status code, a description and an ordered list of history rows. Each row
 * names an activity, the assignee, an agent and a description, and carries two date strings. All
 * accessors read or write fields directly, and the list keeps whatever order it was given in; no
 * row is sorted or checked here.
 */
package cn.brilelix.goa.document.model;

import cn.brilelix.goa.model.BaseModel;

import java.util.List;

public class DocumentHistory extends BaseModel {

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

    /**
     * One history row. Both dates stay as strings as given, so comparing or formatting them is up
     * to the caller, and any field left unset reads as null.
     */
    public static class DataEntity {

        private String taskEndDate;
        private String descr;
        private String assigneeName;
        private String activityName;
        private String agentName;
        private String signDate;

        public void setTaskEndDate(String taskEndDate) {
            this.taskEndDate = taskEndDate;
        }

        public void setDescr(String descr) {
            this.descr = descr;
        }

        public void setAssigneeName(String assigneeName) {
            this.assigneeName = assigneeName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }

        public void setSignDate(String signDate) {
            this.signDate = signDate;
        }

        public String getTaskEndDate() {
            return taskEndDate;
        }

        public String getDescr() {
            return descr;
        }

        public String getAssigneeName() {
            return assigneeName;
        }

        public String getActivityName() {
            return activityName;
        }

        public String getAgentName() {
            return agentName;
        }

        public String getSignDate() {
            return signDate;
        }
    }
}
