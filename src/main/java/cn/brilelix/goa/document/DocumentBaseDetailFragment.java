/*
 * Shows one document's detail as a list and turns the server's button list into options-menu
 * actions for the body text, the attachments and the processing history. init calls loadData,
 * which posts the detail request, and parseJson receives every response and picks a branch by
 * comparing its URL with the HOST_* field that the matching sender last built. The detail branch
 * stores data, rebuilds the menu held in mActionMenu, sets the list adapter and then sends the
 * read-message and task-sign posts. Later menu actions read hidden values from data, so they send
 * empty ids until the detail has loaded, and mActionMenu must be set before the detail response
 * arrives.
 */
package cn.brilelix.goa.document;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.adpters.GeneralAttachesAdapter;
import cn.brilelix.goa.common.network.RefreshBaseListFragment;
import cn.brilelix.goa.document.model.DocumentAttachItem;
import cn.brilelix.goa.document.model.DocumentHistory;
import cn.brilelix.goa.document.model.DocumentInquiryReceivedDetailItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.blankj.utilcode.util.ToastUtils;
import com.loopj.android.http.RequestParams;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.json.JSONObject;

@EFragment
public class DocumentBaseDetailFragment extends RefreshBaseListFragment {

    @FragmentArg
    String title;
    /**
     * The subclass fills these from the fragment arguments; loadData sends id1 as recordId and id2
     * as typeId, while id3 is only logged here.
     */
    @FragmentArg
    int id1, id2, id3;
    String API_DOCUMENT_READ_MESSAGE = "/messageCall/readMessage";
    /**
     * Each URL field gets a timestamp suffix when the fragment is built, but every sender rebuilds
     * its field just before posting, and parseJson dispatches on equality with that latest string.
     */
    String HOST_DOCUMENT_READ_MESSAGE = Global.HOST_DESKTOP + API_DOCUMENT_READ_MESSAGE + "?etc=" + Util.getTimestamp();
    String API_DOCUMENT_TASK_SIGN = "/document/process/taskSign";
    String HOST_DOCUMENT_TASK_SIGN = Global.HOST + API_DOCUMENT_TASK_SIGN + "?etc=" + Util.getTimestamp();
    Menu mActionMenu;
    /**
     * Detail payload from the last detail response; it stays null until then, and the hidden-list
     * getters below return empty strings while it is null.
     */
    DocumentInquiryReceivedDetailItem.DataEntity data;
    // Menu item ids are the hash codes of the button codes returned by the server
    private static final int VIEW_PROCESSHISTLOG = -1530035155;
    private static final int VIEW_DOC = 1196168350;
    private static final int VIEW_ATTACHMENT = -2009740547;
    /**
     * Replaced on every detail response.
     */
    public DocumentDetailAdapter documentDetailAdapter;
    String CONTENT_API = "/getGovFilePath";
    String HOST_CONTENT = Global.HOST + CONTENT_API + "?etc=" + Util.getTimestamp();
    /**
     * History and attachment requests post to the bare host and pick the server operation with an
     * action parameter, so these URL strings, like HOST_DATA, are built the same way and differ
     * only by their timestamp suffix.
     */
    String HOST_HISTORY = Global.HOST + "?etc=" + Util.getTimestamp();
    String HOST_ATTACH = Global.HOST + "?etc=" + Util.getTimestamp();

    @AfterViews
    void init() {
        disableRefreshing();
        // Enables the options menu so that onCreateOptionsMenu captures mActionMenu, which
        // parseJson later fills with the server's buttons.
        setHasOptionsMenu(true);
        getView().setPadding(0, 0, 0, 0);
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        // Sends the first detail request once the views exist.
        loadData();
    }

    @Override
    public void onRefresh() {
        // Marks a refresh in progress for parseJson to reset; loadData still does nothing while
        // isLoading is set.
        isRefreshing = true;
        loadData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Kept so parseJson can replace the items later; nothing is added here, so the menu has no
        // server actions until the detail arrives.
        mActionMenu = menu;
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item ids are hash codes of the server button codes, so only buttons whose code hashes to
        // one of the three constants are handled here; any other item goes to the superclass.
        switch (item.getItemId()) {
            case VIEW_ATTACHMENT:
                getAttach();
                return true;
            case VIEW_DOC:
                getContent();
                return true;
            case VIEW_PROCESSHISTLOG:
                getHistory();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void showHistory(DocumentHistory data) {
        // Full-screen dialog listing the history entries; a tap on the inflated root view
        // dismisses it.
        Dialog dialog = new Dialog(getActivity(), R.style.DialogFullScreenTheme);
        dialog.setCanceledOnTouchOutside(true);
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_list, null);
        ListView list = (ListView) v.findViewById(R.id.list);
        list.setAdapter(new HistoryListAdapter(getActivity(), data.getData()));
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        }); // 添加按钮监听
        dialog.setContentView(v);
        dialog.show();
    }

    private void showAttach(DocumentAttachItem data) {
        // Cancelable alert titled 附件 that lists the attachments; the adapter receives this
        // fragment as well as the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("附件");
        builder.setCancelable(true);
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_list, null);
        ListView list = (ListView) v.findViewById(R.id.list);
        list.setAdapter(new GeneralAttachesAdapter(getActivity(), this, data.getData()));
        builder.setView(v);
        builder.show();
    }

    void loadData() {
        CloudOALog.v("recordId " + id1 + ", typeId = " + id2 + ", taskId = " + id3);
        // Refuses a new detail request while isLoading is set, so repeated calls do not stack
        // requests.
        if (!isLoading) {
            isLoading = true;
            setRefreshing(false);
            showProgressContainer();

            // Asks for the document form with action get_document_show, recordId taken from id1
            // and typeId from id2; paging is fixed at index 0 with ten per page.
            RequestParams params = new RequestParams();
            params.put("pageSize", "10");
            params.put("action", "get_document_show");
            params.put("typeId", id2);
            params.put("pageIndex", 0);
            params.put("recordId", id1);
            params.put("viewForm", 1);
            // Rebuilt before posting because parseJson recognises the detail response only by
            // equality with this exact string.
            HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
            postRequest(HOST_DATA, params, HOST_DATA);
        }
    }

    /**
     * 更新消息状态为已读
     */
    private void postReadMessage() {
        // Scans the hidden fields by id, not by name as the getters below do, and without an early
        // exit, so a repeated taskId leaves its last value; for example, needSign "1" with taskId
        // "T7" posts resourceId T7, while needSign "0" or an empty taskId posts nothing.
        String resourceId = "";
        int needSign = 0;
        for (DocumentInquiryReceivedDetailItem.DataEntity.HiddenListEntity h : data.getHiddenList()) {
            if (h.getId().equals("taskId")) {
                resourceId = h.getData();
            } else if (h.getId().equals("needSign")) {
                // Integer.parseInt throws on a non-numeric or empty needSign; the exception
                // reaches parseJson's catch, so postTaskSign is not reached either.
                needSign = Integer.parseInt(h.getData());
            }
        }

        if (needSign == 1 && resourceId != null && !resourceId.isEmpty()) {
            RequestParams params = new RequestParams();
            params.put("resourceId", resourceId);
            params.put("module", "document");
            // Uses the desktop host rather than Global.HOST; parseJson has no branch matching this
            // URL, so a response to it only runs the common reset.
            HOST_DOCUMENT_READ_MESSAGE = Global.HOST_DESKTOP + API_DOCUMENT_READ_MESSAGE + "?etc=" + Util.getTimestamp();
            postRequest(HOST_DOCUMENT_READ_MESSAGE, params, HOST_DOCUMENT_READ_MESSAGE);
        }
    }

    private void postTaskSign() {
        String taskId = "";
        int needSign = 0;
        // Same scan and same rules as postReadMessage, run right after it over the same hidden
        // list, so the read and sign posts either both go out or neither does.
        for (DocumentInquiryReceivedDetailItem.DataEntity.HiddenListEntity h : data.getHiddenList()) {
            if (h.getId().equals("taskId")) {
                taskId = h.getData();
            } else if (h.getId().equals("needSign")) {
                needSign = Integer.parseInt(h.getData());
            }
        }

        if (needSign == 1 && taskId != null && !taskId.isEmpty()) {
            RequestParams params = new RequestParams();
            params.put("taskId", taskId);

            HOST_DOCUMENT_TASK_SIGN = Global.HOST + API_DOCUMENT_TASK_SIGN + "?etc=" + Util.getTimestamp();
            // As with the read notice, no branch in parseJson matches this URL.
            postRequest(HOST_DOCUMENT_TASK_SIGN, params, HOST_DOCUMENT_TASK_SIGN);
        }
    }

    @Override
    public void parseJson(int statusCode, JSONObject json, String url) {
        // Every response, whatever its kind, first clears the refresh and progress state.
        isRefreshing = false;
        setRefreshing(false);
        dismissProgressContainer();
        try {
            String jsonStr = json + "";
            // Branches are chosen by string equality with the current HOST_* fields, so a URL that
            // no field holds any longer falls through all of them.
            if (url.equals(HOST_DATA)) {
                DocumentInquiryReceivedDetailItem item = gson.fromJson(jsonStr, DocumentInquiryReceivedDetailItem.class);
                for (DocumentInquiryReceivedDetailItem.DataEntity.FieldListEntity f : item.getData().getFieldList()) {
                    CloudOALog.d("label ->" + f.getLabel());
                }
                for (DocumentInquiryReceivedDetailItem.DataEntity.ButtonListEntity b : item.getData().getButtonList()) {
                    CloudOALog.d("label ->" + b.getName());
                }
                data = item.getData();
                if (data != null) {
                    // Old server buttons are cleared first so a reload does not duplicate them;
                    // each new item's id is the hash of its button code, which
                    // onOptionsItemSelected matches.
                    mActionMenu.clear();
                    for (DocumentInquiryReceivedDetailItem.DataEntity.ButtonListEntity b : data.getButtonList()) {
                        CloudOALog.v("id = " + b.getCode() + ", name = " + b.getName());
                        mActionMenu.add(0, b.getCode().hashCode(), 0, b.getName());
                    }
                }
                documentDetailAdapter = new DocumentDetailAdapter(getActivity(), data.getFieldList());
                documentDetailAdapter.setupFragment(this);
                setListAdapter(documentDetailAdapter);
                // The read and sign posts run only after data is set, because both scan its hidden
                // list.
                postReadMessage();
                postTaskSign();
            } else if (url.equals(HOST_HISTORY)) {
                CloudOALog.v("HOST_HISTORY");
                // A status of 1 shows the history; any other status toasts the server's desc text.
                if (json.getInt("status") == 1) {
                    showHistory(gson.fromJson(jsonStr, DocumentHistory.class));
                } else
                    ToastUtils.showShort(json.getString("desc"));
            } else if (url.equals(HOST_CONTENT)) {
                CloudOALog.v("HOST_CONTENT = " + json.optString("data"));
                String content = json.optString("data");
                // optString gives an empty string for a missing data key, which leads to the
                // no-body toast; a path such as a/b.pdf is downloaded from FILE_SERVER +
                // "/a/b.pdf".
                if (content != null && !TextUtils.isEmpty(content))
                    downloadFile(Global.FILE_SERVER + "/" + content);
                else ToastUtils.showShort("无正文");
            } else if (url.equals(HOST_ATTACH)) {
                DocumentAttachItem item = gson.fromJson(jsonStr, DocumentAttachItem.class);
                // A null or empty attachment list shows the no-attachment toast instead of an
                // empty dialog.
                if (item.getData() != null && item.getData().size() > 0) {
                    for (DocumentAttachItem.DataEntity entity : item.getData()) {
                        CloudOALog.v("title = " + entity.getFileName());
                    }
                    showAttach(item);
                } else ToastUtils.showShort("无附件");
            }
        } catch (Exception e) {
            // Any parse or lookup failure in the branches is only logged, so the screen keeps what
            // it showed before.
            e.printStackTrace();
        }
    }

    private void getContent() {
        // Without a mainBodyId hidden value, which includes the time before the detail loads, no
        // request is sent.
        String mainBodyId = getMainBodyId();
        if (TextUtils.isEmpty(mainBodyId)) {
            ToastUtils.showShort("无正文");
            return;
        }
        RequestParams params = new RequestParams();
        // Sends the body id as recordId to the content path; parseJson treats the returned data as
        // a file path.
        params.put("pageSize", 10);
        params.put("recordId", mainBodyId);
        HOST_CONTENT = Global.HOST + CONTENT_API + "?etc=" + Util.getTimestamp();
        postRequest(HOST_CONTENT, params, HOST_CONTENT);
    }

    private String getMainBodyId() {
        // Returns the first hidden value named mainBodyId, or an empty string when data is null or
        // no entry matches.
        String temp = "";
        if (data != null) {
            for (DocumentInquiryReceivedDetailItem.DataEntity.HiddenListEntity h : data.getHiddenList()) {
                if (h.getName().equals("mainBodyId")) {
                    temp = h.getData();
                    break;
                }
            }
        }
        return temp;
    }

    private void getHistory() {
        RequestParams params = new RequestParams();
        // Record and process ids come from the loaded hidden list, not from id1, and go out as
        // empty strings before the detail loads.
        params.put("pageSize", 10);
        params.put("action", "get_document_histLog");
        params.put("recordId", getRecordId());
        params.put("procInstId", getProcInsId());
        HOST_HISTORY = Global.HOST + "?etc=" + Util.getTimestamp();
        CloudOALog.d("HOST_DATA = " + HOST_DATA);
        postRequest(HOST_HISTORY, params, HOST_HISTORY);
    }

    /**
     * Same first-match lookup by name as getMainBodyId, here for recordId.
     */
    private String getRecordId() {
        String temp = "";
        if (data != null) {
            for (DocumentInquiryReceivedDetailItem.DataEntity.HiddenListEntity h : data.getHiddenList()) {
                if (h.getName().equals("recordId")) {
                    temp = h.getData();
                    break;
                }
            }
        }
        return temp;
    }

    /**
     * Same first-match lookup by name, here for procInstId.
     */
    private String getProcInsId() {
        String temp = "";
        if (data != null) {
            for (DocumentInquiryReceivedDetailItem.DataEntity.HiddenListEntity h : data.getHiddenList()) {
                if (h.getName().equals("procInstId")) {
                    temp = h.getData();
                    break;
                }
            }
        }
        return temp;
    }


    private void getAttach() {
        RequestParams params = new RequestParams();
        // Attachments are requested by the case id and case type taken from the hidden list.
        params.put("pageSize", 10);
        params.put("action", "get_document_attach");
        params.put("caseId", getCaseId());
        params.put("caseType", getCaseType());
        HOST_ATTACH = Global.HOST + "?etc=" + Util.getTimestamp();
        postRequest(HOST_ATTACH, params, HOST_ATTACH);
    }

    /**
     * First hidden value named caseId, or an empty string.
     */
    private String getCaseId() {
        String temp = "";
        if (data != null) {
            for (DocumentInquiryReceivedDetailItem.DataEntity.HiddenListEntity h : data.getHiddenList()) {
                if (h.getName().equals("caseId")) {
                    temp = h.getData();
                    break;
                }
            }
        }
        return temp;
    }

    /**
     * First hidden value named caseType, or an empty string.
     */
    private String getCaseType() {
        String temp = "";
        if (data != null) {
            for (DocumentInquiryReceivedDetailItem.DataEntity.HiddenListEntity h : data.getHiddenList()) {
                if (h.getName().equals("caseType")) {
                    temp = h.getData();
                    break;
                }
            }
        }
        return temp;
    }
}
