/*
 * Gson-shaped page of read-status rows: a page index and count, and for each receiver the user
 * name, organ name and read date. NoticeViewLogListAdapter shows these rows.
 */
package cn.brilelix.goa.notice.model;

import cn.brilelix.goa.model.BaseModel;

import java.util.List;

/**
 * One page of a notice's receivers who have (or have not) read it (办理情况).
 */
public class NoticeReadStatusItem extends BaseModel {

    /**
     * status and desc are parsed but have no getters.
     */
    private int status;
    private String desc;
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

            private String receiveUserName;
            private String receiveOrganName;
            /**
             * May be null; the adapter then shows an empty date.
             */
            private String readDate;

            public String getReceiveUserName() {
                return receiveUserName;
            }

            public String getReceiveOrganName() {
                return receiveOrganName;
            }

            public String getReadDate() {
                return readDate;
            }
        }
    }
}
