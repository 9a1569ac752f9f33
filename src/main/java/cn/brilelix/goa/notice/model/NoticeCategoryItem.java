/*
 * Gson-shaped list of notice categories, each with an id, title, code and unread count, wrapped in
 * the reply's status and desc.
 */
package cn.brilelix.goa.notice.model;

import cn.brilelix.goa.model.BaseModel;

import java.util.List;

/**
 * 通知分类: the notice categories with each one's unread count.
 */
public class NoticeCategoryItem extends BaseModel {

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

        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {

            private int id;
            private String title;
            private String code;
            /**
             * The field is an int, so a value missing from the JSON leaves it at 0.
             */
            private int unReadNum;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCode() {
                return code;
            }

            public int getUnReadNum() {
                return unReadNum;
            }
        }
    }
}
