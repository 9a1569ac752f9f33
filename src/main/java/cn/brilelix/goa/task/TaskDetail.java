/*
 * Holds a status code, a loosely typed desc and a nested data object. The data object groups a
 * parameter block (ParamBean), a form record with its ids, title, creator and current step
 * (ProcessFormBean), a list of buttons (ButtonsBean), some activity fields and a needSign value.
 * Every class here is plain getters and setters with no logic, so each getter returns exactly what
 * was last set. Until a field is set, int fields read 0 and object fields read null.
 */
package cn.brilelix.goa.task;

import cn.brilelix.goa.model.BaseModel;

import java.util.List;

public class TaskDetail extends BaseModel {

    /**
     * Null until set, so callers that chain getData().getProcessForm() or getData().getButtons()
     * must check each step for null.
     */
    private DataBean data;
    /**
     * A status of 0 looks the same whether it was set to 0 or never set.
     */
    private int status;
    /**
     * Typed as Object, so any value can be stored here. Callers must check the runtime type before
     * casting.
     */
    private Object desc;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getDesc() {
        return desc;
    }

    public void setDesc(Object desc) {
        this.desc = desc;
    }

    /**
     * Groups the parameter block, the form record, field-control data and the button list of one
     * detail.
     */
    public static class DataBean {

        private ParamBean param;
        /**
         * activityFieldControl and activityId are Object, unlike the String activityName, so their
         * shape is not fixed here.
         */
        private Object activityFieldControl;
        private Object activityId;
        private String activityName;
        /**
         * autoToOwner, caseType and systemCode are stored as plain strings, with no parsing or
         * checks.
         */
        private String autoToOwner;
        private String caseType;
        private String systemCode;
        /**
         * Stored as given; nothing here checks that it is a well-formed URL.
         */
        private String mobileFormUrl;
        private ProcessFormBean processForm;
        /**
         * An int rather than a boolean. This class gives no meaning to its values, and it reads 0
         * when unset.
         */
        private int needSign;
        /**
         * The list is stored and returned by reference, so a change made through getButtons
         * changes this object. It is null when unset.
         */
        private List<ButtonsBean> buttons;

        public ParamBean getParam() {
            return param;
        }

        public void setParam(ParamBean param) {
            this.param = param;
        }

        public ProcessFormBean getProcessForm() {
            return processForm;
        }

        public void setProcessForm(ProcessFormBean processForm) {
            this.processForm = processForm;
        }

        public int getNeedSign() {
            return needSign;
        }

        public void setNeedSign(int needSign) {
            this.needSign = needSign;
        }

        public Object getActivityFieldControl() {
            return activityFieldControl;
        }

        public void setActivityFieldControl(Object activityFieldControl) {
            this.activityFieldControl = activityFieldControl;
        }

        public Object getActivityId() {
            return activityId;
        }

        public void setActivityId(Object activityId) {
            this.activityId = activityId;
        }

        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public String getAutoToOwner() {
            return autoToOwner;
        }

        public void setAutoToOwner(String autoToOwner) {
            this.autoToOwner = autoToOwner;
        }

        public String getCaseType() {
            return caseType;
        }

        public void setCaseType(String caseType) {
            this.caseType = caseType;
        }

        public String getSystemCode() {
            return systemCode;
        }

        public void setSystemCode(String systemCode) {
            this.systemCode = systemCode;
        }

        public String getMobileFormUrl() {
            return mobileFormUrl;
        }

        public void setMobileFormUrl(String mobileFormUrl) {
            this.mobileFormUrl = mobileFormUrl;
        }

        public List<ButtonsBean> getButtons() {
            return buttons;
        }

        public void setButtons(List<ButtonsBean> buttons) {
            this.buttons = buttons;
        }

        /**
         * Its processFormId and taskId share names with the params keys that CategoryListAdapter
         * sends to TaskDetailActivity, but here processFormId is an int and taskId is an Object.
         */
        public static class ParamBean {

            /**
             * An int, as in ProcessFormBean. It reads 0 when unset.
             */
            private int processFormId;
            /**
             * Most fields in this block are Object and can hold a string, a number or null alike.
             * ProcessFormBean types processId and formVer as int instead.
             */
            private Object moduleCode;
            private Object processName;
            private Object processId;
            private Object taskId;
            private Object formId;
            private Object startFlow;
            /**
             * The only field besides processFormId with a fixed int type. It reads 0 when unset.
             */
            private int viewForm;
            /**
             * An Object here but an int in ProcessFormBean, so the same name carries different
             * types in the two blocks.
             */
            private Object formVer;

            public int getProcessFormId() {
                return processFormId;
            }

            public void setProcessFormId(int processFormId) {
                this.processFormId = processFormId;
            }

            public Object getModuleCode() {
                return moduleCode;
            }

            public void setModuleCode(Object moduleCode) {
                this.moduleCode = moduleCode;
            }

            public Object getProcessName() {
                return processName;
            }

            public void setProcessName(Object processName) {
                this.processName = processName;
            }

            public Object getProcessId() {
                return processId;
            }

            public void setProcessId(Object processId) {
                this.processId = processId;
            }

            public Object getTaskId() {
                return taskId;
            }

            public void setTaskId(Object taskId) {
                this.taskId = taskId;
            }

            public Object getFormId() {
                return formId;
            }

            public void setFormId(Object formId) {
                this.formId = formId;
            }

            public Object getStartFlow() {
                return startFlow;
            }

            public void setStartFlow(Object startFlow) {
                this.startFlow = startFlow;
            }

            public int getViewForm() {
                return viewForm;
            }

            public void setViewForm(int viewForm) {
                this.viewForm = viewForm;
            }

            public Object getFormVer() {
                return formVer;
            }

            public void setFormVer(Object formVer) {
                this.formVer = formVer;
            }
        }

        /**
         * Flat record of one process form: creator and updater ids, date strings, process and
         * instance ids, the current step, form id and version, record id, title, status and
         * creator name.
         */
        public static class ProcessFormBean {

            /**
             * The ids are plain ints. Values outside int range cannot be held, and an unset id
             * reads 0, the same as a real id of 0.
             */
            private int createUserId;
            private int createOrganId;
            /**
             * Dates are kept as strings in whatever format they were set; nothing here parses or
             * compares them.
             */
            private String createDate;
            private int updateUserId;
            private String updateDate;
            private int processFormId;
            private String moduleCode;
            private int processId;
            private int procInstId;
            /**
             * The current step is held both as an id and as a name. They are set separately, and
             * nothing keeps them consistent.
             */
            private int curActinstId;
            private String curActivityName;
            private int formId;
            private int formVer;
            /**
             * recordId is a separate int from processFormId. This class does not relate the two.
             */
            private int recordId;
            private String title;
            /**
             * formStatus is a bare int. No status values are defined in this class.
             */
            private int formStatus;
            private String createPersonName;
            private int createUnitId;
            /**
             * mainBodyId is a String while the other ids are ints.
             */
            private String mainBodyId;
            /**
             * Object-typed, so its shape is open, like the loosely typed fields in ParamBean.
             */
            private Object formSerialValue;

            public int getCreateUserId() {
                return createUserId;
            }

            public void setCreateUserId(int createUserId) {
                this.createUserId = createUserId;
            }

            public int getCreateOrganId() {
                return createOrganId;
            }

            public void setCreateOrganId(int createOrganId) {
                this.createOrganId = createOrganId;
            }

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public int getUpdateUserId() {
                return updateUserId;
            }

            public void setUpdateUserId(int updateUserId) {
                this.updateUserId = updateUserId;
            }

            public String getUpdateDate() {
                return updateDate;
            }

            public void setUpdateDate(String updateDate) {
                this.updateDate = updateDate;
            }

            public int getProcessFormId() {
                return processFormId;
            }

            public void setProcessFormId(int processFormId) {
                this.processFormId = processFormId;
            }

            public String getModuleCode() {
                return moduleCode;
            }

            public void setModuleCode(String moduleCode) {
                this.moduleCode = moduleCode;
            }

            public int getProcessId() {
                return processId;
            }

            public void setProcessId(int processId) {
                this.processId = processId;
            }

            public int getProcInstId() {
                return procInstId;
            }

            public void setProcInstId(int procInstId) {
                this.procInstId = procInstId;
            }

            public int getCurActinstId() {
                return curActinstId;
            }

            public void setCurActinstId(int curActinstId) {
                this.curActinstId = curActinstId;
            }

            public String getCurActivityName() {
                return curActivityName;
            }

            public void setCurActivityName(String curActivityName) {
                this.curActivityName = curActivityName;
            }

            public int getFormId() {
                return formId;
            }

            public void setFormId(int formId) {
                this.formId = formId;
            }

            public int getFormVer() {
                return formVer;
            }

            public void setFormVer(int formVer) {
                this.formVer = formVer;
            }

            public int getRecordId() {
                return recordId;
            }

            public void setRecordId(int recordId) {
                this.recordId = recordId;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getFormStatus() {
                return formStatus;
            }

            public void setFormStatus(int formStatus) {
                this.formStatus = formStatus;
            }

            public String getCreatePersonName() {
                return createPersonName;
            }

            public void setCreatePersonName(String createPersonName) {
                this.createPersonName = createPersonName;
            }

            public int getCreateUnitId() {
                return createUnitId;
            }

            public void setCreateUnitId(int createUnitId) {
                this.createUnitId = createUnitId;
            }

            public String getMainBodyId() {
                return mainBodyId;
            }

            public void setMainBodyId(String mainBodyId) {
                this.mainBodyId = mainBodyId;
            }

            public Object getFormSerialValue() {
                return formSerialValue;
            }

            public void setFormSerialValue(Object formSerialValue) {
                this.formSerialValue = formSerialValue;
            }
        }

        /**
         * Describes one button: operation id, code, label, icon, link, description, scripts, type
         * and window settings.
         */
        public static class ButtonsBean {

            /**
             * An int id that reads 0 when unset.
             */
            private int operId;
            private String code;
            private String name;
            private String icon;
            /**
             * href, desc and scripts are Object, so any value can be stored. Callers check the
             * runtime type before use.
             */
            private Object href;
            private Object desc;
            private Object scripts;
            private String type;
            /**
             * Window size is held twice: as the winSize string and as the winWidth and winHeight
             * objects. Nothing here keeps the two in step, and winType reads 0 when unset.
             */
            private int winType;
            private String winSize;
            private Object winWidth;
            private Object winHeight;

            public int getOperId() {
                return operId;
            }

            public void setOperId(int operId) {
                this.operId = operId;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public Object getHref() {
                return href;
            }

            public void setHref(Object href) {
                this.href = href;
            }

            public Object getDesc() {
                return desc;
            }

            public void setDesc(Object desc) {
                this.desc = desc;
            }

            public Object getScripts() {
                return scripts;
            }

            public void setScripts(Object scripts) {
                this.scripts = scripts;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public int getWinType() {
                return winType;
            }

            public void setWinType(int winType) {
                this.winType = winType;
            }

            public String getWinSize() {
                return winSize;
            }

            public void setWinSize(String winSize) {
                this.winSize = winSize;
            }

            public Object getWinWidth() {
                return winWidth;
            }

            public void setWinWidth(Object winWidth) {
                this.winWidth = winWidth;
            }

            public Object getWinHeight() {
                return winHeight;
            }

            public void setWinHeight(Object winHeight) {
                this.winHeight = winHeight;
            }
        }
    }
}
