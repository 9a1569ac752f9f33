package cn.brilelix.goa.contacts.model;

import cn.brilelix.goa.model.BaseModel;

import java.util.List;

/**
 * 通讯簿分组: the unit or personal contact groups.
 */
public class ContactCatogeryGroupItem extends BaseModel {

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
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
