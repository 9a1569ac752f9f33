/*
 * Holds one page of a column's news: its page index, page count and items, with status and desc
 * kept without getters.
 */
package cn.brilelix.goa.leadernews.model;

import cn.brilelix.goa.model.BaseModel;

import java.util.List;

/**
 * One page of a leader news column.
 */
public class NewsListItem extends BaseModel {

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

        /**
         * One row of the page: infoId serves as the adapter's row id and goes to the callbacks on
         * tap along with infoTitle; publishDate is shown as text.
         */
        public static class Item {

            private int infoId;
            private String infoTitle;
            private String publishDate;

            public int getInfoId() {
                return infoId;
            }

            public String getInfoTitle() {
                return infoTitle;
            }

            public String getPublishDate() {
                return publishDate;
            }
        }
    }
}
