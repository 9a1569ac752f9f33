/*
 * Gson-shaped page of announcements. It holds the envelope's status and desc, then a page with its
 * index, the page count and the items. Each item carries an infoId, title, author name and
 * creation date as text.
 */
package cn.brilelix.goa.notice.model;

import cn.brilelix.goa.model.BaseModel;

import java.util.List;

/**
 * One page of announcements.
 */
public class AnnounceThreadItem extends BaseModel {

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

        /**
         * These are the paging position and total as the server reports them.
         */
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
            private String title;
            private String createPersonName;
            private String createDate;

            public int getInfoId() {
                return infoId;
            }

            public String getTitle() {
                return title;
            }

            public String getCreatePersonName() {
                return createPersonName;
            }

            public String getCreateDate() {
                return createDate;
            }
        }
    }
}
