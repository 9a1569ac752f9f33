/*
 * Gson-shaped page of magazines: a page index and page count, then the items. Each item carries an
 * id, title, publishing unit, publish date and the path of its file.
 */
package cn.brilelix.goa.partygovinfo.model;

import cn.brilelix.goa.model.BaseModel;

import java.util.List;

/**
 * One page of magazines (刊物); each one's file is downloaded from the file server.
 */
public class MagzineListItem extends BaseModel {

    /**
     * status and desc are parsed but have no getters.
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

            private int magazineId;
            private String title;
            private String unitName;
            private String publishDate;
            /**
             * The path of the magazine's file, kept exactly as the server sent it.
             */
            private String fileDownPath;

            public int getMagazineId() {
                return magazineId;
            }

            public String getTitle() {
                return title;
            }

            public String getUnitName() {
                return unitName;
            }

            public String getPublishDate() {
                return publishDate;
            }

            public String getFileDownPath() {
                return fileDownPath;
            }
        }
    }
}
