/*
 * Gson-shaped page of shared information items: a page index and page count, then the items. Each
 * item carries an infoId, title, sharing organ and share date as text.
 */
package cn.brilelix.goa.partygovinfo.model;

import cn.brilelix.goa.model.BaseModel;

import java.util.List;

/**
 * One page of shared party/government information (党政信息).
 */
public class InfoListItem extends BaseModel {

    /**
     * status and desc are parsed but have no getters, so only data is read from outside.
     */
    private int status;
    private String desc;
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private int pageIndex;
        private int pageCount;
        private List<Item> data;

        public int getPageIndex() {
            return pageIndex;
        }

        public int getPageCount() {
            return pageCount;
        }

        public List<Item> getData() {
            return data;
        }

        public static class Item {

            private int infoId;
            private String infoTitle;
            private String organName;
            /**
             * The date is kept as the server's text, with no parsing here.
             */
            private String shareDate;

            public int getInfoId() {
                return infoId;
            }

            public String getInfoTitle() {
                return infoTitle;
            }

            public String getOrganName() {
                return organName;
            }

            public String getShareDate() {
                return shareDate;
            }
        }
    }
}
