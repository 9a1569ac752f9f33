/*
 * Holds the reply that ResumeDetailFragment parses with Gson: a status, a description and a
 * DataEntity with one leader's record. Gson fills the private fields reflectively, so the setters
 * play no part in parsing. The three descriptive texts (responsibility, position and resume) are
 * read through formatStr. Every other getter returns its field unchanged.
 */
package cn.brilelix.goa.leadernews.model;

import cn.brilelix.goa.model.BaseModel;

public class LeaderResume extends BaseModel {
    /**
     * Stays null when the JSON has no data key.
     */
    private DataEntity data;// 返回数据
    private int status;// 返回状态
    private String desc;// 返回描述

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
        // Returns the same object on each call, so changes made through its setters are seen by
        // later readers.
        return data;
    }

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Null becomes the text "null" through the concatenation, and each "&nbsp;" becomes a space.
     * For example "a&nbsp;&nbsp;b" becomes "a  b".
     */
    private static String formatStr(String str) {
        return ("" + str).replace("&nbsp;", " ");
    }

    /**
     * The id fields mix types. updateUserId and leaderId are ints, while createUserId and
     * createOrganId are Strings, so the JSON values for the int ones must be numeric.
     */
    public class DataEntity {
        private String leaderImgUuid;// 首长图片uuid
        private String leaderImg;//图片地址
        private String leaderUuid;// 首长UUID
        private String createUserId;
        private String updateDate;// 更新时间
        private int updateUserId;// 最后一次更新人ID
        private String createOrganId;// 创建单位ID
        /**
         * Reads 0 when the JSON omits it, like every int field here.
         */
        private int leaderId;// 主键ID
        private String columnUuid;// 栏目UUID
        private String leaderOrgCode;// 单位代码
        private String leaderName;// 首长名称
        private String responsibility;// 分管工作描述
        private String position;// 首长职务描述
        private String leaderResume;// 首长简历描述
        private String createDate;

        public void setLeaderImg(String leaderImg) {
            this.leaderImg = leaderImg;
        }

        public void setLeaderImgUuid(String leaderImgUuid) {
            this.leaderImgUuid = leaderImgUuid;
        }

        public void setLeaderUuid(String leaderUuid) {
            this.leaderUuid = leaderUuid;
        }

        public void setCreateUserId(String createUserId) {
            this.createUserId = createUserId;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public void setUpdateUserId(int updateUserId) {
            this.updateUserId = updateUserId;
        }

        public void setCreateOrganId(String createOrganId) {
            this.createOrganId = createOrganId;
        }

        public void setLeaderId(int leaderId) {
            this.leaderId = leaderId;
        }

        public void setColumnUuid(String columnUuid) {
            this.columnUuid = columnUuid;
        }

        public void setLeaderOrgCode(String leaderOrgCode) {
            this.leaderOrgCode = leaderOrgCode;
        }

        public void setLeaderName(String leaderName) {
            this.leaderName = leaderName;
        }

        public void setResponsibility(String responsibility) {
            this.responsibility = responsibility;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public void setLeaderResume(String leaderResume) {
            this.leaderResume = leaderResume;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        /**
         * Returned without formatting and handed to Picasso in ResumeDetailFragment as the photo
         * source.
         */
        public String getLeaderImg() {
            return leaderImg;
        }

        public String getLeaderImgUuid() {
            return leaderImgUuid;
        }

        public String getLeaderUuid() {
            return leaderUuid;
        }

        public String getCreateUserId() {
            return createUserId;
        }


        /**
         * The date is kept as the raw JSON string, and nothing here parses it.
         */
        public String getUpdateDate() {
            return updateDate;
        }

        public int getUpdateUserId() {
            return updateUserId;
        }

        public String getCreateOrganId() {
            return createOrganId;
        }

        /**
         * Returns 0 when the JSON has no leaderId.
         */
        public int getLeaderId() {
            return leaderId;
        }

        public String getColumnUuid() {
            return columnUuid;
        }

        public String getLeaderOrgCode() {
            return leaderOrgCode;
        }

        /**
         * Not run through formatStr, so "&nbsp;" stays in place and a missing name stays null.
         */
        public String getLeaderName() {
            return leaderName;
        }

        /**
         * Returns the text with "&nbsp;" replaced. A missing value comes back as "null", not as
         * null.
         */
        public String getResponsibility() {
            return formatStr(responsibility);
        }

        /**
         * Same formatting as getResponsibility. For example, "Head&nbsp;of&nbsp;office" comes back
         * as "Head of office".
         */
        public String getPosition() {
            return formatStr(position);
        }

        /**
         * Also formatted. ResumeDetailFragment shows the result after a newline and eight spaces.
         */
        public String getLeaderResume() {
            return formatStr(leaderResume);
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
