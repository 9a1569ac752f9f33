/*
 * Holds one page of send-document to-do entries inside a status/desc/data envelope: the outer
 * object carries the status code and message, DataEntity carries the paging numbers and the entry
 * list, and each Item is one entry. Setters store values as given. Every text getter on Item
 * passes its field through Util.formattedStr, while the outer getters, the paging getters and
 * Item's two ids return raw values. DataEntity and Item are inner (non-static) classes, so each
 * instance belongs to an enclosing instance.
 */
package cn.brilelix.goa.document.model;

import cn.brilelix.goa.model.BaseModel;
import cn.brilelix.goa.utils.Util;

import java.util.List;

public class DocumentSendTodoItem extends BaseModel {

    /**
     * The payload; stays null until setData is called.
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
     * Non-static, so building one outside the outer class takes outerInstance.new DataEntity().
     * The five paging numbers are stored independently; nothing here derives pageCount from total
     * and pageSize or checks them against each other.
     */
    public class DataEntity {

        private int total;
        private int pageCount;
        private int startNumber;
        /**
         * The page's entries; null until setData is called, and getData hands back the same list
         * reference.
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
         * Nested inside DataEntity and also non-static, so each Item needs a DataEntity instance
         * to be created.
         */
        public class Item {

            private String sendDocNum;//发文号
            /**
             * recordId and taskId are plain ints that default to 0 when never set, and their
             * getters skip Util.formattedStr.
             */
            private int recordId;
            private int taskId;
            private String duedate;//到期时间
            private String title;//发文标题
            private String name;//待办流程标题
            /**
             * The only text field given a starting value, an empty string rather than null, so
             * getDocKind passes "" to Util.formattedStr when nothing was set.
             */
            private String docKind = "";//文档种类
            private String arriveDate;//到达时间
            private String createPersonName;//创建人名字
            private String prevName;//环节名称
            private String preAssignee;//上一步处理人

            public void setSendDocNum(String sendDocNum) {
                this.sendDocNum = sendDocNum;
            }
            public void setRecordId(int recordId) {
                this.recordId = recordId;
            }
            public void setTaskId(int taskId) {
                this.taskId = taskId;
            }
            public void setDuedate(String duedate) {
                this.duedate = duedate;
            }
            public void setTitle(String title) {
                this.title = title;
            }
            public void setName(String name) {
                this.name = name;
            }
            public void setDocKind(String docKind) {
                this.docKind = docKind;
            }
            public void setArriveDate(String arriveDate) {
                this.arriveDate = arriveDate;
            }
            public void setCreatePersonName(String createPersonName) {
                this.createPersonName = createPersonName;
            }
            public void setPrevName(String prevName) {
                this.prevName = prevName;
            }
            public void setPreAssignee(String preAssignee) {
                this.preAssignee = preAssignee;
            }
            /**
             * Like every text getter below, returns Util.formattedStr of the field rather than the
             * field itself; no getter here exposes the raw stored text.
             */
            public String getSendDocNum() {
                return Util.formattedStr(sendDocNum);
            }
            public int getRecordId() {
                return recordId;
            }
            public int getTaskId() {
                return taskId;
            }
            public String getDuedate() {
                return Util.formattedStr(duedate);
            }
            public String getTitle() {
                return Util.formattedStr(title);
            }
            public String getName() {
                return Util.formattedStr(name);
            }
            public String getDocKind() {
                return Util.formattedStr(docKind);
            }
            public String getArriveDate() {
                return Util.formattedStr(arriveDate);
            }
            public String getCreatePersonName() {
                return Util.formattedStr(createPersonName);
            }
            public String getPrevName() {
                return Util.formattedStr(prevName);
            }
            public String getPreAssignee() {
                return Util.formattedStr(preAssignee);
            }
        }
    }
}
