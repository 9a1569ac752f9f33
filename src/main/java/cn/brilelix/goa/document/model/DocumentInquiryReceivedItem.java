/*
 * Models a paged list response for received documents: an outer status and description wrap a page
 * object with total, page count, start number, page index, page size and a list of rows. Each row
 * describes one received document with its sender unit, dates, title, type, current step, numbers,
 * and process and activity ids. Most string getters return their field passed through
 * Util.formattedStr instead of the raw value, while isDepart, isHistory and every int getter
 * return the field unchanged. Page and row types are non-static inner classes, so each instance
 * belongs to an enclosing instance.
 */
package cn.brilelix.goa.document.model;

import cn.brilelix.goa.model.BaseModel;
import cn.brilelix.goa.utils.Util;

import java.util.List;

public class DocumentInquiryReceivedItem extends BaseModel{

    /**
     * Single page object; it stays null until setData is called.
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
     * As a non-static inner class, a DataEntity can only be built from an outer instance, as
     * outer.new DataEntity(). The paging numbers are set independently, and nothing derives one
     * from another: with total 45 and pageSize 20, pageCount stays at whatever was last set, or 0
     * if never set.
     */
    public class DataEntity {
        private int total;
        private int pageCount;
        private int startNumber;
        /**
         * Row list stored by reference and null until set, so a page with no list and a page with
         * an empty list look different to callers.
         */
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
         * One received document row; as an inner class of DataEntity, it needs a DataEntity
         * instance to be created.
         */
        public class Item {
            private String sendUnitName;
            private String sendDate;
            private String lastFinishDate;
            /**
             * isManulRegister is an int while isDepart and isHistory are strings, so each flag
             * must be compared in its own type.
             */
            private int isManulRegister;
            private String createDate;
            private String docTitle;
            private String isDepart;
            private int procInstId;
            private int docNo;
            private String docTypeName;
            private String curStep;
            private String dealTime;
            private int processId;
            private int curActinstId;
            private String sendDocNum;
            private String isHistory;
            /**
             * Ids and numbers are plain ints with no range check; unset ones read as 0.
             */
            private int receiveDocumentId;

            public void setSendUnitName(String sendUnitName) {
                this.sendUnitName = sendUnitName;
            }

            public void setSendDate(String sendDate) {
                this.sendDate = sendDate;
            }

            public void setLastFinishDate(String lastFinishDate) {
                this.lastFinishDate = lastFinishDate;
            }

            public void setIsManulRegister(int isManulRegister) {
                this.isManulRegister = isManulRegister;
            }

            public void setDocTitle(String docTitle) {
                this.docTitle = docTitle;
            }

            public void setIsDepart(String isDepart) {
                this.isDepart = isDepart;
            }

            public void setProcInstId(int procInstId) {
                this.procInstId = procInstId;
            }

            public void setDocNo(int docNo) {
                this.docNo = docNo;
            }

            public void setDocTypeName(String docTypeName) {
                this.docTypeName = docTypeName;
            }

            public void setCurStep(String curStep) {
                this.curStep = curStep;
            }

            public void setDealTime(String dealTime) {
                this.dealTime = dealTime;
            }

            public void setProcessId(int processId) {
                this.processId = processId;
            }

            public void setCurActinstId(int curActinstId) {
                this.curActinstId = curActinstId;
            }

            public void setSendDocNum(String sendDocNum) {
                this.sendDocNum = sendDocNum;
            }

            public void setIsHistory(String isHistory) {
                this.isHistory = isHistory;
            }

            public void setReceiveDocumentId(int receiveDocumentId) {
                this.receiveDocumentId = receiveDocumentId;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            /**
             * Returns the sender unit through Util.formattedStr rather than raw. Each string
             * getter in this row does the same, except getIsDepart and getIsHistory.
             */
            public String getSendUnitName() {
                return Util.formattedStr(sendUnitName);
            }

            public String getSendDate() {
                return Util.formattedStr(sendDate);
            }

            public String getLastFinishDate() {
                return Util.formattedStr(lastFinishDate);
            }

            public int getIsManulRegister() {
                return isManulRegister;
            }

            public String getDocTitle() {
                return Util.formattedStr(docTitle);
            }

            /**
             * Returned raw, without Util.formattedStr, unlike most other string getters here.
             */
            public String getIsDepart() {
                return isDepart;
            }

            public int getProcInstId() {
                return procInstId;
            }

            public int getDocNo() {
                return docNo;
            }

            public String getDocTypeName() {
                return Util.formattedStr(docTypeName);
            }

            public String getCurStep() {
                return Util.formattedStr(curStep);
            }

            public String getDealTime() {
                return Util.formattedStr(dealTime);
            }

            public int getProcessId() {
                return processId;
            }

            public int getCurActinstId() {
                return curActinstId;
            }

            public String getSendDocNum() {
                return Util.formattedStr(sendDocNum);
            }

            /**
             * Also returned raw here, unlike getIsHistory in the sent-document row, which passes
             * it through Util.formattedStr.
             */
            public String getIsHistory() {
                return isHistory;
            }

            public int getReceiveDocumentId() {
                return receiveDocumentId;
            }

            public String getCreateDate() {
                return Util.formattedStr(createDate);
            }
        }
    }
}
