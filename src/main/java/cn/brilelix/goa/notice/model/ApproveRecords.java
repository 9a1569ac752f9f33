/*
 * Gson-shaped reply for a notice's approval history. It holds the call's status and desc, then a
 * total and a list of records. Each record has the text written, the update date, the author's
 * name and the operation.
 */
package cn.brilelix.goa.notice.model;

import cn.brilelix.goa.model.BaseModel;

import java.util.List;

/**
 * A notice's approval history (批示记录).
 */
public class ApproveRecords extends BaseModel {

    private int status;
    private String desc;
    private DataBeanX data;

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        /**
         * total is read separately from data, and nothing here ties it to the list's size.
         */
        private int total;
        private List<DataBean> data;

        public int getTotal() {
            return total;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            /**
             * All four fields are kept as strings, dates included, so no date parsing happens
             * here.
             */
            private String descriptions;
            private String updateDate;
            private String createUserName;
            private String operation;

            public String getDescriptions() {
                return descriptions;
            }

            public String getUpdateDate() {
                return updateDate;
            }

            public String getCreateUserName() {
                return createUserName;
            }

            public String getOperation() {
                return operation;
            }
        }
    }
}
