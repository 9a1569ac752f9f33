/*
 * Models a paged list response for sent documents, shaped like the received-document list: status
 * and description around a page object holding paging numbers and rows. Each row holds a sent
 * document's draft and create dates, deal time, kind, current activity, number, title, creator,
 * and process and activity ids. Every string getter of a row returns its field through
 * Util.formattedStr, while int getters return fields unchanged. Rows are built with a six-argument
 * constructor, and page and row types are non-static inner classes.
 */
package cn.brilelix.goa.document.model;

import cn.brilelix.goa.model.BaseModel;
import cn.brilelix.goa.utils.Util;

import java.util.List;

public class DocumentInquirySentItem extends BaseModel {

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
     * Non-static inner class, so it is created from an outer instance. Its paging numbers are
     * stored independently, and nothing computes pageCount or startNumber from total, pageIndex
     * and pageSize.
     */
    public class DataEntity {
        private int total;
        private int pageCount;
        private int startNumber;
        private List<Item> data;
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

        public void setData(List<Item> data) {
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

        public List<Item> getData() {
            return data;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public int getPageSize() {
            return pageSize;
        }

        /**
         * One sent document row. As an inner class it needs an enclosing DataEntity, and since it
         * declares only the six-argument constructor, there is no no-argument way to build it.
         */
        public class Item {
            private String draftDate;
            /**
             * Ids are plain ints with no range check, and they are not constructor arguments.
             */
            private int sendDocId;
            private String dealTime;
            private String docKind;
            private String curActivityName;
            private int curActinstId;
            private String sendDocNum;
            private String docTitle;
            private int procInstId;
            private String isHistory;
            private String createPersonName;
            private String createDate;

            /**
             * Sets only the six string fields it takes; sendDocId, curActinstId and procInstId
             * stay 0, and docTitle, isHistory and createDate stay null until their setters are
             * called.
             */
            public Item(String draftDate, String dealTime, String docKind, String curActivityName, String sendDocNum, String createPersonName) {
                this.draftDate = draftDate;
                this.dealTime = dealTime;
                this.docKind = docKind;
                this.curActivityName = curActivityName;
                this.sendDocNum = sendDocNum;
                this.createPersonName = createPersonName;
            }

            public void setDraftDate(String draftDate) {
                this.draftDate = draftDate;
            }

            public void setSendDocId(int sendDocId) {
                this.sendDocId = sendDocId;
            }

            public void setDealTime(String dealTime) {
                this.dealTime = dealTime;
            }

            public void setDocKind(String docKind) {
                this.docKind = docKind;
            }

            public void setCurActivityName(String curActivityName) {
                this.curActivityName = curActivityName;
            }

            public void setCurActinstId(int curActinstId) {
                this.curActinstId = curActinstId;
            }

            public void setSendDocNum(String sendDocNum) {
                this.sendDocNum = sendDocNum;
            }

            public void setDocTitle(String docTitle) {
                this.docTitle = docTitle;
            }

            public void setProcInstId(int procInstId) {
                this.procInstId = procInstId;
            }

            public void setIsHistory(String isHistory) {
                this.isHistory = isHistory;
            }

            public void setCreatePersonName(String createPersonName) {
                this.createPersonName = createPersonName;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            /**
             * Like every string getter in this row, it passes the stored value through
             * Util.formattedStr instead of returning it raw.
             */
            public String getDraftDate() {
                return Util.formattedStr(draftDate);
            }

            public int getSendDocId() {
                return sendDocId;
            }

            public String getDealTime() {
                return Util.formattedStr(dealTime);
            }

            public String getDocKind() {
                return Util.formattedStr(docKind);
            }

            public String getCurActivityName() {
                return Util.formattedStr(curActivityName);
            }

            public int getCurActinstId() {
                return curActinstId;
            }

            public String getSendDocNum() {
                return Util.formattedStr(sendDocNum);
            }

            public String getDocTitle() {
                return Util.formattedStr(docTitle);
            }

            public int getProcInstId() {
                return procInstId;
            }

            /**
             * Unlike in the received-document row, isHistory here is also passed through
             * Util.formattedStr.
             */
            public String getIsHistory() {
                return Util.formattedStr(isHistory);
            }

            public String getCreatePersonName() {
                return Util.formattedStr(createPersonName);
            }

            public String getCreateDate() {
                return Util.formattedStr(createDate);
            }
        }
    }
}
