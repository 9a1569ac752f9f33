package cn.brilelix.goa.document.model;

import cn.brilelix.goa.model.BaseModel;
import cn.brilelix.goa.utils.Util;

import java.util.List;

/**
 * One page of manually registered received documents (get_sign_rec).
 */
public class MRDocList extends BaseModel {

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
            private int receiveDocumentId;
            private String docTitle;
            private String curStep;
            private String docTypeName;
            private String sendUnitName;
            private String sendDocNum;
            private String sendDate;
            private String receiveDate;

            public int getReceiveDocumentId() {
                return receiveDocumentId;
            }
            public String getDocTitle() {
                return Util.formattedStr(docTitle);
            }
            public String getCurStep() {
                return Util.formattedStr(curStep);
            }
            public String getDocTypeName() {
                return Util.formattedStr(docTypeName);
            }
            public String getSendUnitName() {
                return Util.formattedStr(sendUnitName);
            }
            public String getSendDocNum() {
                return Util.formattedStr(sendDocNum);
            }
            public String getSendDate() {
                return Util.formattedStr(sendDate);
            }
            public String getReceiveDate() {
                return Util.formattedStr(receiveDate);
            }
        }
    }
}
