/*
 * Models one page of a paged list: the page counters plus a list of DataEntity rows. Each row
 * carries a title, sender, dates, attachment strings and read and reply flags. Setters store
 * values as given and getters return them. No code here computes pageCount, startNumber or total
 * from the others, so consistency rests on whoever fills them.
 */
package cn.brilelix.goa.filedp.model;

import cn.brilelix.goa.model.BaseModel;

import java.util.List;

/**
 * 收文列表信息
 */
public class FileInboxListItem extends BaseModel {

    /**
     * total, pageCount, startNumber, pageIndex and pageSize are independent ints. None is checked
     * against the size of data, and each reads 0 if never assigned.
     */
    private int total;
    private int pageCount;
    private int startNumber;
    /**
     * The rows of this page; null if never assigned.
     */
    private List<DataEntity> data;
    private int pageIndex;
    private int pageSize;

    public void setTotal(int total) {
        this.total = total;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setStartNumber(int startNumber) {
        this.startNumber = startNumber;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getStartNumber() {
        return startNumber;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * A non-static inner class: each instance keeps a reference to an enclosing FileInboxListItem
     * and, outside that class, must be created as outer.new DataEntity(...). Its only constructor
     * takes five values, so there is no no-argument constructor.
     */
    public class DataEntity {

        private String attachIds;
        private String attachNames;
        /**
         * recFileId and sendId are separate ids, and the constructor sets neither.
         */
        private int recFileId;
        private int sendId;
        private String createUnitName;
        private int isReply;
        private String recPersonNames;
        /**
         * type is an int here but a String in FileDpInboxItemDetail.
         */
        private int type;
        private String sendDate;
        private String recUserIds;
        /**
         * isRead, like isReply, is a plain int with no range check.
         */
        private int isRead;
        private String fileTitle;
        private String detailInfo;
        private String createPersonName;

        /**
         * All five parameters are Strings, so swapped arguments still compile; fileTitle comes
         * third and detailInfo last. Fields not set here stay null or 0 until their setters run.
         */
        public DataEntity(String createUnitName, String sendDate, String fileTitle, String createPersonName,String detailInfo) {
            this.createUnitName = createUnitName;
            this.sendDate = sendDate;
            this.fileTitle = fileTitle;
            this.createPersonName = createPersonName;
            this.detailInfo=detailInfo;
        }

        public void setAttachIds(String attachIds) {
            this.attachIds = attachIds;
        }

        public void setAttachNames(String attachNames) {
            this.attachNames = attachNames;
        }

        public void setRecFileId(int recFileId) {
            this.recFileId = recFileId;
        }

        public void setSendId(int sendId) {
            this.sendId = sendId;
        }

        /**
         * Setters can overwrite the values the constructor assigned; none of them validates its
         * input.
         */
        public void setCreateUnitName(String createUnitName) {
            this.createUnitName = createUnitName;
        }

        public void setIsReply(int isReply) {
            this.isReply = isReply;
        }

        public void setRecPersonNames(String recPersonNames) {
            this.recPersonNames = recPersonNames;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setSendDate(String sendDate) {
            this.sendDate = sendDate;
        }

        public void setRecUserIds(String recUserIds) {
            this.recUserIds = recUserIds;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public void setFileTitle(String fileTitle) {
            this.fileTitle = fileTitle;
        }

        public void setDetailInfo(String detailInfo) {
            this.detailInfo = detailInfo;
        }

        public void setCreatePersonName(String createPersonName) {
            this.createPersonName = createPersonName;
        }

        public String getAttachIds() {
            return attachIds;
        }

        public String getAttachNames() {
            return attachNames;
        }

        public int getRecFileId() {
            return recFileId;
        }

        public int getSendId() {
            return sendId;
        }

        public String getCreateUnitName() {
            return createUnitName;
        }

        public int getIsReply() {
            return isReply;
        }

        public String getRecPersonNames() {
            return recPersonNames;
        }

        public int getType() {
            return type;
        }

        public String getSendDate() {
            return sendDate;
        }

        public String getRecUserIds() {
            return recUserIds;
        }

        public int getIsRead() {
            return isRead;
        }

        public String getFileTitle() {
            return fileTitle;
        }

        public String getDetailInfo() {
            return detailInfo;
        }

        public String getCreatePersonName() {
            return createPersonName;
        }
    }
}
