/*
 * Holds a reply for one news item in the same shape as LeaderResume: a status, a description and a
 * DataEntity with the item's fields. Gson fills the private fields reflectively, so the setters
 * are not needed for parsing. Unlike LeaderResume, every getter returns its field unchanged.
 * "&nbsp;" entities, null texts and date strings therefore reach callers exactly as the JSON had
 * them.
 */
package cn.brilelix.goa.leadernews.model;

import cn.brilelix.goa.model.BaseModel;

public class News extends BaseModel {
    /**
     * Stays null when the JSON has no data key.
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

    /**
     * Returns the same DataEntity on each call, so setter changes are visible to later readers.
     */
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
     * Ids and counters are ints here, including createUserId and createOrganId, which LeaderResume
     * keeps as Strings. Gson rejects a non-numeric JSON value for an int field, and an absent one
     * reads as 0.
     */
    public class DataEntity {
        private String infoOrgCode;// 信息单位代号
        private int createUserId;// 创建人ID
        private String updateDate;// 更新时间
        private int infoId;// 信息编号
        private String infoTitle;// 信息标题
        private String imgLink;// 图片地址
        private String originalImgName;// 图片原始名称
        /**
         * Kept as a String, unlike the int infoId.
         */
        private String columnInfoId;
        private int updateUserId;// 最后一次更新人ID
        private String videoDesc;// 封面图片/视频描述
        private String publishDate;// 发布时间
        private int createOrganId;// 创建单位ID
        private String infoUuid;// 信息标示符
        private String titleColor;// 信息标题颜色
        /**
         * A String rather than a boolean, so any comparison must use the exact text the server
         * sends.
         */
        private String existImg;// 是否有图片
        private String videoName;// 视频名称
        private String infoContent;// 信息内容
        /**
         * An int flag that reads 0 when the JSON omits it.
         */
        private int isReview;// 是否审批
        private String videoLink;// 视频地址
        private String attachid;
        private String createDate;// 创建时间

        public void setInfoOrgCode(String infoOrgCode) {
            this.infoOrgCode = infoOrgCode;
        }

        public void setCreateUserId(int createUserId) {
            this.createUserId = createUserId;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public void setInfoId(int infoId) {
            this.infoId = infoId;
        }

        public void setInfoTitle(String infoTitle) {
            this.infoTitle = infoTitle;
        }

        public void setImgLink(String imgLink) {
            this.imgLink = imgLink;
        }

        public void setOriginalImgName(String originalImgName) {
            this.originalImgName = originalImgName;
        }

        public void setColumnInfoId(String columnInfoId) {
            this.columnInfoId = columnInfoId;
        }

        public void setUpdateUserId(int updateUserId) {
            this.updateUserId = updateUserId;
        }

        public void setVideoDesc(String videoDesc) {
            this.videoDesc = videoDesc;
        }

        public void setPublishDate(String publishDate) {
            this.publishDate = publishDate;
        }

        public void setCreateOrganId(int createOrganId) {
            this.createOrganId = createOrganId;
        }

        public void setInfoUuid(String infoUuid) {
            this.infoUuid = infoUuid;
        }

        public void setTitleColor(String titleColor) {
            this.titleColor = titleColor;
        }

        public void setExistImg(String existImg) {
            this.existImg = existImg;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        public void setInfoContent(String infoContent) {
            this.infoContent = infoContent;
        }

        public void setIsReview(int isReview) {
            this.isReview = isReview;
        }

        public void setVideoLink(String videoLink) {
            this.videoLink = videoLink;
        }

        public void setAttachid(String attachid) {
            this.attachid = attachid;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getInfoOrgCode() {
            return infoOrgCode;
        }

        public int getCreateUserId() {
            return createUserId;
        }

        /**
         * A raw string, and no date parsing or time zone handling happens here.
         */
        public String getUpdateDate() {
            return updateDate;
        }

        /**
         * Returns 0 when the JSON omits infoId.
         */
        public int getInfoId() {
            return infoId;
        }

        public String getInfoTitle() {
            return infoTitle;
        }

        /**
         * The image address is returned as stored, with no check that it is set or well formed.
         */
        public String getImgLink() {
            return imgLink;
        }

        public String getOriginalImgName() {
            return originalImgName;
        }

        public String getColumnInfoId() {
            return columnInfoId;
        }

        public int getUpdateUserId() {
            return updateUserId;
        }

        public String getVideoDesc() {
            return videoDesc;
        }

        /**
         * The publish time as the raw JSON string. Sorting it as text matches time order only if
         * the server uses a fixed-width format.
         */
        public String getPublishDate() {
            return publishDate;
        }

        public int getCreateOrganId() {
            return createOrganId;
        }

        public String getInfoUuid() {
            return infoUuid;
        }

        /**
         * The colour as the raw string, which nothing here parses or validates.
         */
        public String getTitleColor() {
            return titleColor;
        }

        /**
         * The flag text exactly as sent, with no conversion to boolean.
         */
        public String getExistImg() {
            return existImg;
        }

        public String getVideoName() {
            return videoName;
        }

        /**
         * Returned as stored. Unlike LeaderResume, no "&nbsp;" replacement is done.
         */
        public String getInfoContent() {
            return infoContent;
        }

        public int getIsReview() {
            return isReview;
        }

        public String getVideoLink() {
            // The video address is returned unchanged, and is null when the JSON has none for the
            // item.
            return videoLink;
        }

        public String getAttachid() {
            return attachid;
        }

        public String getCreateDate() {
            // The creation date as an unparsed string, like updateDate and publishDate.
            return createDate;
        }
    }
}
