/*
 * Gson-shaped page of tasks: a page index and page count, then for each task its record and task
 * ids, title, process starter, name, prevName and arrival date. Unlike the other page models here,
 * it does not extend BaseModel.
 */
package cn.brilelix.goa.task;

import java.util.List;

/**
 * One page of pending collaborative-approval tasks (getTaskPagination).
 */
public class Task {

    /**
     * No status or desc field is declared, so only data is mapped from the reply.
     */
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private int pageIndex;
        private int pageCount;
        private List<DataBean> data;

        public int getPageIndex() {
            return pageIndex;
        }
        public int getPageCount() {
            return pageCount;
        }
        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            /**
             * Each task carries two ids, recordId and taskId, which are mapped separately.
             */
            private int recordId;
            private int taskId;
            private String title;
            private String processStarter;
            private String name;
            private String prevName;
            /**
             * Kept as the server's text, with no date parsing here.
             */
            private String arriveDate;

            public int getRecordId() {
                return recordId;
            }
            public int getTaskId() {
                return taskId;
            }
            public String getTitle() {
                return title;
            }
            public String getProcessStarter() {
                return processStarter;
            }
            public String getName() {
                return name;
            }
            public String getPrevName() {
                return prevName;
            }
            public String getArriveDate() {
                return arriveDate;
            }
        }
    }
}
