/*
 * Holds a leader page's column list; only data is exposed, while status and desc have no getters
 * here.
 */
package cn.brilelix.goa.leadernews.model;

import cn.brilelix.goa.model.BaseModel;

import java.util.List;

/**
 * A leader's page: its columns (news columns, and the resume column with code "resume").
 */
public class NewsCategory extends BaseModel {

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

        /**
         * One column: id is sent on as id2, title labels the row and goes out as the title extra,
         * and code picks the screen.
         */
        public static class ListEntity {

            private int id;
            private String title;
            private String code;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCode() {
                return code;
            }
        }
    }
}
