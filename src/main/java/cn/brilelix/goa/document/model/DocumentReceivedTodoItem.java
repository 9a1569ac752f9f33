package cn.brilelix.goa.document.model;

import cn.brilelix.goa.model.BaseModel;
import cn.brilelix.goa.utils.Util;

import java.util.List;

/**
 * One page of received documents waiting to be handled or read (get_document_deal, typeId 0).
 */
public class DocumentReceivedTodoItem extends BaseModel {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public class DataEntity {
        private int pageCount;
        private int pageIndex;
        private List<Item> data;

        public List<Item> getData() {
            return data;
        }
        public int getPageIndex() {
            return pageIndex;
        }
        public int getPageCount() {
            return pageCount;
        }

        public class Item {
            private int recordId;
            private int taskId;
            private String title;//收文标题
            private String name;//待办流程标题
            private String docTypeName;//收文类型
            private String sendUnitName;//来文单位
            private String sendDate;//收文日期
            private String arriveDate;//到达时间

            public int getRecordId() {
                return recordId;
            }
            public int getTaskId() {
                return taskId;
            }
            public String getTitle() {
                return Util.formattedStr(title);
            }
            public String getName() {
                return Util.formattedStr(name);
            }
            public String getDocTypeName() {
                return Util.formattedStr(docTypeName);
            }
            public String getSendUnitName() {
                return Util.formattedStr(sendUnitName);
            }
            public String getSendDate() {
                return Util.formattedStr(sendDate);
            }
            public String getArriveDate() {
                return Util.formattedStr(arriveDate);
            }
        }
    }
}
