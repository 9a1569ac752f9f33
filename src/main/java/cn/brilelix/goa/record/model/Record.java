package cn.brilelix.goa.record.model;

import cn.brilelix.goa.model.BaseModel;

import java.util.List;

/**
 * Work-log rows (get_worklog): the categories when no wlcId is given, else the logs of that
 * category.
 */
public class Record extends BaseModel {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private List<DayRecordItem> list;

        public List<DayRecordItem> getList() {
            return list;
        }

        public static class DayRecordItem {
            private int id;
            private String title;

            public int getId() {
                return id;
            }
            public String getTitle() {
                return title;
            }
        }
    }
}
