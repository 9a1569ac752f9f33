/*
 * Maps the reply of a handled-records query. The outer object's data holds the page number, the
 * page count and a list of form rows, each with its form id, title, creator, current step and
 * creation date.
 */
package cn.brilelix.goa.task;

import java.util.List;

/**
 * One page of collaborative-approval forms the user has handled (getFormHandleRecordPagination).
 */
public class TaskRecord {

    /**
     * No shown code assigns these fields, since they have only getters; a value that is never
     * filled stays 0 for an int and null for a reference.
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
            private int processFormId;
            private String title;
            private String createPersonName;
            private String curActivityName;
            private String createDate;

            public int getProcessFormId() {
                return processFormId;
            }
            public String getTitle() {
                return title;
            }
            public String getCreatePersonName() {
                return createPersonName;
            }
            public String getCurActivityName() {
                return curActivityName;
            }
            public String getCreateDate() {
                return createDate;
            }
        }
    }
}
