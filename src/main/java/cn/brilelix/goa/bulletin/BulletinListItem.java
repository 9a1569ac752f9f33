/*
 * Data model for the bulletin list reply: a status and desc at the top, a DataEntity with paging
 * counters and the page's rows, and one Item per bulletin. BulletinListFragment builds it from the
 * reply JSON with gson.fromJson and reads pageCount, pageIndex and the row list. Each Item
 * supplies the title and file path used for a download, and carries the read state that the
 * fragment updates after reporting a read. The classes hold only fields and accessors, with no
 * logic of their own.
 */
package cn.brilelix.goa.bulletin;

import cn.brilelix.goa.model.BaseModel;

import java.util.List;

public class BulletinListItem
        extends BaseModel {

    /**
     * The fragment calls getData on this without a null check, so a reply without this object ends
     * in the fragment's catch block.
     */
    private DataEntity data;
    private int status;
    /**
     * Typed Object so that any JSON value for desc can be held. Its shape is not fixed by this
     * class.
     */
    private Object desc;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDesc(Object desc) {
        this.desc = desc;
    }

    public DataEntity getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public Object getDesc() {
        return desc;
    }

    /**
     * Paging block of the reply: counters that place this page within the full result, plus the
     * rows themselves.
     */
    public static class DataEntity {
        private int total;
        private int pageSize;
        /**
         * Page index reported by the server. The fragment only logs it, next to pageCount.
         */
        private int pageIndex;
        /**
         * Number of pages in the full result. The fragment wraps nextPage to zero once it reaches
         * this value, so 0 or 1 means no footer for further pages.
         */
        private int pageCount;
        private int startNumber;
        /**
         * Rows of this page. The first non-empty page becomes the fragment's backing list, and
         * later pages are appended to it.
         */
        private List<Item> data;

        public void setTotal(int total) {
            this.total = total;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public void setStartNumber(int startNumber) {
            this.startNumber = startNumber;
        }

        public void setData(List<Item> data) {
            this.data = data;
        }

        public int getTotal() {
            return total;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        /**
         * After each list reply the fragment compares its incremented page counter with this value
         * to decide whether more pages remain.
         */
        public int getPageCount() {
            return pageCount;
        }

        public int getStartNumber() {
            return startNumber;
        }

        /**
         * The fragment uses the returned list directly as its adapter data, so later pages are
         * added to this same instance.
         */
        public List<Item> getData() {
            return data;
        }

        /**
         * One bulletin row as the server sends it. Fields typed Object accept any JSON value, and
         * numeric fields absent from a reply keep their default of zero.
         */
        public static class Item {
            private int receiveId;
            private String catelogUuid;
            private String catelogName;
            /**
             * Becomes the download file name with ".doc" appended, so its characters decide where
             * the file lands under Downloads.
             */
            private String title;
            private int serialnum;
            private String contentRecordId;
            private Object baseOrgCode;
            private String msgUuid;
            private Object receiveUnitId;
            private Object receiveUnitName;
            private int receiveUserId;
            private String receiveUserName;
            private int receiveOrganId;
            private String receiveOrganName;
            private String createUnitName;
            private int createUnitId;
            private Object attachIds;
            /**
             * The fragment sets this to 1 once the server answers the read report for this row,
             * then notifies the adapter to redraw.
             */
            private int readStatus;
            private Object invalidReason;
            private int messageStatus;
            /**
             * Relative to the file server root; the fragment joins the two with a single "/".
             */
            private String filePath;
            private int createUserId;
            private int createOrganId;
            private String createDate;
            private int updateUserId;
            private String updateDate;
            private Object readerStatus;
            private Object name;
            /**
             * The element type is left open, so each attachment entry is kept as whatever the
             * parser produces for it.
             */
            private List<?> attachs;
            /**
             * Kept apart from readStatus. The list fragment updates readStatus, not this flag.
             */
            private boolean isRead;

            public void setReceiveId(int receiveId) {
                this.receiveId = receiveId;
            }

            public void setCatelogUuid(String catelogUuid) {
                this.catelogUuid = catelogUuid;
            }

            public void setCatelogName(String catelogName) {
                this.catelogName = catelogName;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setSerialnum(int serialnum) {
                this.serialnum = serialnum;
            }

            public void setContentRecordId(String contentRecordId) {
                this.contentRecordId = contentRecordId;
            }

            public void setBaseOrgCode(Object baseOrgCode) {
                this.baseOrgCode = baseOrgCode;
            }

            public void setMsgUuid(String msgUuid) {
                this.msgUuid = msgUuid;
            }

            public void setReceiveUnitId(Object receiveUnitId) {
                this.receiveUnitId = receiveUnitId;
            }

            public void setReceiveUnitName(Object receiveUnitName) {
                this.receiveUnitName = receiveUnitName;
            }

            public void setReceiveUserId(int receiveUserId) {
                this.receiveUserId = receiveUserId;
            }

            public void setReceiveUserName(String receiveUserName) {
                this.receiveUserName = receiveUserName;
            }

            public void setReceiveOrganId(int receiveOrganId) {
                this.receiveOrganId = receiveOrganId;
            }

            public void setReceiveOrganName(String receiveOrganName) {
                this.receiveOrganName = receiveOrganName;
            }

            public void setCreateUnitName(String createUnitName) {
                this.createUnitName = createUnitName;
            }

            public void setCreateUnitId(int createUnitId) {
                this.createUnitId = createUnitId;
            }

            public void setAttachIds(Object attachIds) {
                this.attachIds = attachIds;
            }

            /**
             * Changes only this in-memory row. The server learns of the read through the
             * fragment's separate read request.
             */
            public void setReadStatus(int readStatus) {
                this.readStatus = readStatus;
            }

            public void setInvalidReason(Object invalidReason) {
                this.invalidReason = invalidReason;
            }

            public void setMessageStatus(int messageStatus) {
                this.messageStatus = messageStatus;
            }

            public void setFilePath(String filePath) {
                this.filePath = filePath;
            }

            public void setCreateUserId(int createUserId) {
                this.createUserId = createUserId;
            }

            public void setCreateOrganId(int createOrganId) {
                this.createOrganId = createOrganId;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public void setUpdateUserId(int updateUserId) {
                this.updateUserId = updateUserId;
            }

            public void setUpdateDate(String updateDate) {
                this.updateDate = updateDate;
            }

            public void setReaderStatus(Object readerStatus) {
                this.readerStatus = readerStatus;
            }

            public void setName(Object name) {
                this.name = name;
            }

            public void setAttachs(List<?> attachs) {
                this.attachs = attachs;
            }

            public int getReceiveId() {
                return receiveId;
            }

            public String getCatelogUuid() {
                return catelogUuid;
            }

            public String getCatelogName() {
                return catelogName;
            }

            /**
             * If the reply has no title this returns null, and the fragment's string join then
             * names the download "null.doc".
             */
            public String getTitle() {
                return title;
            }

            public int getSerialnum() {
                return serialnum;
            }

            public String getContentRecordId() {
                return contentRecordId;
            }

            public Object getBaseOrgCode() {
                return baseOrgCode;
            }

            public String getMsgUuid() {
                return msgUuid;
            }

            public Object getReceiveUnitId() {
                return receiveUnitId;
            }

            public Object getReceiveUnitName() {
                return receiveUnitName;
            }

            public int getReceiveUserId() {
                return receiveUserId;
            }

            public String getReceiveUserName() {
                return receiveUserName;
            }

            public int getReceiveOrganId() {
                return receiveOrganId;
            }

            public String getReceiveOrganName() {
                return receiveOrganName;
            }

            public String getCreateUnitName() {
                return createUnitName;
            }

            public int getCreateUnitId() {
                return createUnitId;
            }

            public Object getAttachIds() {
                return attachIds;
            }

            public int getReadStatus() {
                return readStatus;
            }

            public Object getInvalidReason() {
                return invalidReason;
            }

            public int getMessageStatus() {
                return messageStatus;
            }

            /**
             * A null path is joined as the text "null" when the fragment builds the download URL.
             */
            public String getFilePath() {
                return filePath;
            }

            public int getCreateUserId() {
                return createUserId;
            }

            public int getCreateOrganId() {
                return createOrganId;
            }

            public String getCreateDate() {
                return createDate;
            }

            public int getUpdateUserId() {
                return updateUserId;
            }

            public String getUpdateDate() {
                return updateDate;
            }

            public Object getReaderStatus() {
                return readerStatus;
            }

            public Object getName() {
                return name;
            }

            public List<?> getAttachs() {
                return attachs;
            }

            /**
             * Named isRead rather than getIsRead, following the boolean accessor convention for
             * the isRead field.
             */
            public boolean isRead() {
                return isRead;
            }

            public void setRead(boolean isRead) {
                this.isRead = isRead;
            }
        }
    }
}
