/*
 * Shows one workflow task. It posts the fragment's JSON argument to fetch the task, turns the
 * returned buttons into options-menu items and loads the task's mobile form into an embedded
 * WebView. Choosing an action first asks the page to validate its form and then to hand over the
 * form data, after which a chain of requests runs, with each response deciding the next call or
 * closing the screen. All responses arrive in parseJson, which picks a branch by comparing the URL
 * with URL fields that are rebuilt with a fresh "etc" value before each post. Advancing the task
 * may stop at a dialog for choosing the next step, its handlers and options; those picks live in
 * fields and in SelectorPersonListFragment's shared map until postRun sends them.
 */
package cn.brilelix.goa.task;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.adpters.GeneralAttachesAdapter;
import cn.brilelix.goa.common.network.BaseFragment;
import cn.brilelix.goa.contacts.SelectorFragment;
import cn.brilelix.goa.contacts.SelectorPersonListFragment;
import cn.brilelix.goa.document.HistoryListAdapter;
import cn.brilelix.goa.document.model.DocumentAttachItem;
import cn.brilelix.goa.document.model.DocumentDealNextActivities;
import cn.brilelix.goa.document.model.DocumentHistory;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.NetworkUtils;
import cn.brilelix.goa.utils.Util;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.loopj.android.http.RequestParams;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.smtt.utils.TbsLog;

import java.util.Calendar;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_task_detail)
public class TaskDetailFragment extends BaseFragment {
    private static final int FILE_SELECT_CODE = 30001;

    /**
     * Read from the "action" key of params in init; only stored here.
     */
    public String action;
    /**
     * JSON text injected as a fragment argument. init reads action, typeId and recordId from it,
     * and loadData converts the whole object into the request that fetches the task.
     */
    @FragmentArg
    String params;

    /**
     * Injected before init runs. It hosts the task form, and its JavaScript is called to validate
     * and read the form.
     */
    @ViewById
    WebView web_view;


    /**
     * Taken from "typeId" and "recordId" with getIntValue, so a missing key gives 0 rather than an
     * error.
     */
    public int docTypeId;
    public int docRecordId;
    /**
     * The task as returned by the form request. It is replaced on every HOST_DATA response, and
     * most request builders below read ids from it, so they assume that response has arrived.
     */
    TaskDetail.DataBean data;

    /**
     * Saved by onCreateOptionsMenu so the HOST_DATA branch can clear and refill it once the task's
     * buttons are known.
     */
    Menu mActionMenu;

    /**
     * Menu item ids that onOptionsItemSelected compares with getItemId(). The items are added with
     * the String.hashCode of each button's code, so an action is handled only when that hash
     * equals one of these values.
     */
    private static final int VIEW_PROCESSHISTLOG = -1530035155;
    private static final int VIEW_DOC = 1196168350;
    private static final int VIEW_ATTACHMENT = -2009740547;

    /**
     * Action ids compared in the same way as the view ids above. actionType keeps the chosen one
     * so that the asynchronous form callbacks know which request to send.
     */
    private static final int STEP_NEXT = 1344838790;
    private final int FINISH = -1274442605;
    private final int COMPLETE = -599445191;
    private final int HAS_READ = 140775451;
    private final int CLAIM = 94742588;
    private final int FALL_BACK = 2120964907;

    /**
     * The next-step dialog. It is rebuilt by setupNextStepDialog on every next-steps response, and
     * showNextStepDialog builds it only if it is still null.
     */
    AlertDialog dialog;
    /**
     * Set on every menu selection before any request starts. getFormData reads it later, inside
     * the JavaScript callback.
     */
    private int actionType;

    /**
     * Path of the request that loads the task. loadData joins it to Global.HOST with a fresh "etc"
     * value in HOST_DATA.
     */
    String getMobileProcessFrom = "/customForm/process/getMobileProcessFrom";

    /**
     * Each API path has a HOST_ twin built at construction and rebuilt just before each post. The
     * same string is passed to postRequest as its last argument, and parseJson matches responses
     * against the field's current value.
     */
    String API_GET_ACTIVITY = "/customForm/process/getActivity";
    String HOST_GET_ACTIVITY = Global.HOST + API_GET_ACTIVITY + "?etc=" + Util.getTimestamp();

    String API_PROCESS_AUTOTOOWNER = "/customForm/process/processAutoToOwner";
    String HOST_PROCESSAUTOTOOWNER = Global.HOST + API_PROCESS_AUTOTOOWNER + "?etc=" + Util.getTimestamp();

    String API_GET_DEFAULTHANDLER = "/customForm/process/getDefaultHandler4NextActivity";
    String HOST_GET_DEFAULTHANDLER = Global.HOST + API_GET_DEFAULTHANDLER + "?etc=" + Util.getTimestamp();


    String API_NEXT_STEPS = "/customForm/process/getNextActivities";
    String HOST_NEXT_STEPS = Global.HOST + API_NEXT_STEPS + "?etc=" + Util.getTimestamp();

    String API_HISTORY = "/customForm/process/getProcessHistLog";
    String HOST_HISTORY = Global.HOST + API_HISTORY + "?etc=" + Util.getTimestamp();

    String API_DOCUMENT_NEXT = "/customForm/process/processRun";
    String HOST_DOCUMENT_NEXT = Global.HOST + API_DOCUMENT_NEXT + "?etc=" + Util.getTimestamp();

    String API_DOCUMENT_COMPLETE = "/customForm/process/processComplete";
    String HOST_DOCUMENT_COMPLETE = Global.HOST + API_DOCUMENT_COMPLETE + "?etc=" + Util.getTimestamp();

    String API_DOCUMENT_READ = "/customForm/process/updateReadTask";
    String HOST_DOCUMENT_READ = Global.HOST + API_DOCUMENT_READ + "?etc=" + Util.getTimestamp();

    String API_DOCUMENT_CLAIM = "/customForm/process/claimTask";
    String HOST_DOCUMENT_CLAIM = Global.HOST + API_DOCUMENT_CLAIM + "?etc=" + Util.getTimestamp();

    String API_DOCUMENT_FINISH = "/customForm/process/taskFinish";
    String HOST_DOCUMENT_FINISH = Global.HOST + API_DOCUMENT_FINISH + "?etc=" + Util.getTimestamp();

    String formData;
    private List<DocumentDealNextActivities.DataEntity> nextActivities;
    private String elementId;
    RadioGroup nextSteps;
    RadioGroup usersGroup;
    EditText usersSelected;
    CheckBox smsRemind;
    CheckBox canAgent;
    DocumentDealNextActivities.DataEntity nextActivity;



    RadioButton singleApprove;
    RadioButton serialApprove;
    RadioButton parallelApprove;

    EditText dateLimit;
    LinearLayout group1ApproveOptions;
    LinearLayout group2HandlePersons;


    LinearLayout group3LimitDate;

    /**
     * JSON data from either the getActivity response or the default-handler response, whichever
     * came last. processAutoToOwner reads its elementId, and postRun takes the preset receiver
     * path when its "receiver" is not null.
     */
    private JSONObject defaultNextActivity;


    /**
     * Fallback mode from the last fallback-options response. It starts empty and is only read in
     * parseJson.
     */
    String fallbackSet = "";
    /**
     * The activityInstId tag of the step checked in the fallback dialog. postFallback sends it as
     * "actinstId".
     */
    String activityInstId = "";
    String API_GETFALLBACKOPTIONS = "/customForm/process/getFallbackOptions";
    String HOST_DOCUMENT_GETFALLBACKOPTIONS = Global.HOST + API_GETFALLBACKOPTIONS + "?etc=" + Util.getTimestamp();

    String API_DOCUMENT_PROCESSFALLBACK = "/customForm/process/fallBack";
    String HOST_DOCUMENT_PROCESSFALLBACK = Global.HOST + API_DOCUMENT_PROCESSFALLBACK + "?etc=" + Util.getTimestamp();

    /**
     * Options list from the fallback response. showHistorySteps makes one radio button per entry.
     */
    JSONArray fallbackOptions;

    /**
     * Unlike the other URLs, this one is built once with the desktop host and never rebuilt, so
     * every attachment response matches it.
     */
    String HOST_ATTACH = Global.HOST_DESKTOP + "/mobile/customForm/getAttachments?etc=" + Util.getTimestamp();


    /**
     * Runs after view injection. It reads the argument, wires the WebView's file chooser, page
     * progress and download prompt, and only then starts the first request, so the handlers are in
     * place before any page loads.
     */
    @AfterViews
    void init() {
        setHasOptionsMenu(true);
        getView().setPadding(0, 0, 0, 0);



        // A params value that is not a JSON object makes this throw. The fields below are only set
        // when it parses.
        com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(params);
        action = json.getString("action");
        docTypeId = json.getIntValue("typeId");
        docRecordId = json.getIntValue("recordId");
        CloudOALog.d("docTypeId = " + docTypeId);


        // JavaScript must be on because validFormData and getFormData call evaluateJavascript on
        // the page.
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.setHorizontalScrollBarEnabled(true);
        web_view.setVerticalScrollBarEnabled(true);
        // 设置setWebChromeClient对象

        web_view.setWebChromeClient(new WebChromeClient() {
            // The three openFileChooser overloads and onShowFileChooser all store their callback
            // and open the same picker. onActivityResult answers whichever callback is set.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                Log.i("test", "openFileChooser 1");
                uploadFile = valueCallback;
                openFileChooseProcess();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                Log.i("test", "openFileChooser 2");
                uploadFile = valueCallback;
                openFileChooseProcess();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                Log.i("test", "openFileChooser 3");
                uploadFile = valueCallback;
                openFileChooseProcess();
            }

            // Returning true tells the WebView that the chooser is handled here. The URI array
            // callback then waits for onActivityResult.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                Log.i("test", "onShowFileChooser 4:" + filePathCallback.toString());
                uploadFiles = filePathCallback;
                openFileChooseProcess();
                return true;
            }

            @Override
            public void onCloseWindow(WebView webView) {
                super.onCloseWindow(webView);
            }
        });
        // The progress bar is shown when a page starts and hidden when it finishes. The logs
        // record whether a cookie exists for the desktop host at each point.
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgressBar(true);
                android.util.Log.d("GOA", "onPageStarted: " + url);
                android.util.Log.d("GOA", "onPageStarted: hasCookie = " + (CookieManager.getInstance().getCookie(Global.HOST_DESKTOP) != null));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                android.util.Log.d("GOA", "onPageFinished: " + url);
                showProgressBar(false);
            }
        });

        /**
         * 设置WebView DownloadListener
         */
        web_view.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            // Each download asks for confirmation. OK passes the URL to downloadFile, while Cancel
            // or dismissing the dialog only shows a "download cancelled" toast.
            TbsLog.d("GOA", "url: " + url);
            new android.app.AlertDialog.Builder(getActivity())
                    .setTitle("下载附件？")
                    .setPositiveButton("确定", (dialogInterface, i) -> {
                        downloadFile(url);
                    })
                    .setNegativeButton("取消", (dialogInterface, i) -> {
                        Toast.makeText(getActivity(), "取消下载", Toast.LENGTH_SHORT).show();

                    })
                    .setOnCancelListener((dialogInterface) -> {
                        Toast.makeText(getActivity(), "取消下载", Toast.LENGTH_SHORT).show();
                    })
                    .show();
        });
        // Started last so the WebView is fully configured before the form URL from the response is
        // loaded.
        loadData();

    }

    /**
     * Request code 0 is the value onActivityResult checks. The chooser accepts any MIME type and
     * only openable content.
     */
    private void openFileChooseProcess() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "文件选择器"), 0);
    }

    /**
     * At most one of these is set per chooser. Each is cleared after it is answered, so a later
     * chooser does not hit a stale callback.
     */
    private ValueCallback<Uri> uploadFile;
    private ValueCallback<Uri[]> uploadFiles;

    /**
     * 选中文件后的回调
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // For code 0, any result other than RESULT_OK, or a null intent, is delivered as null,
        // which the WebView treats as a cancel.
        switch (requestCode) {
            case 0:
                if (null != uploadFile) {
                    Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                    uploadFile.onReceiveValue(result);
                    uploadFile = null;
                }
                if (null != uploadFiles) {
                    Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                    // For the array callback a cancel is delivered as a null array.
                    uploadFiles.onReceiveValue(result == null ? null : new Uri[]{result});
                    uploadFiles = null;
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed here, before the bound views are cleared.
        if (web_view != null) {
            web_view.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The WebView is also destroyed here if a view is still bound. The null check covers a
        // fragment destroyed before view injection.
        if (web_view != null) {
            web_view.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Kept so the menu can be rebuilt once the task's buttons arrive. The HOST_DATA branch
        // needs this to have run before that response.
        mActionMenu = menu;
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        actionType = item.getItemId();

        // Five of the task actions take the same path, validate and then read the form, and differ
        // only in what getFormData does with actionType. Fallback skips form validation and goes
        // straight to the options request.
        switch (actionType) {
            case VIEW_ATTACHMENT:
                getAttach();
                return true;
            case VIEW_PROCESSHISTLOG:
                getHistory();
                return true;
            case STEP_NEXT:
                //获取自动接收人
                prepareNextStep();
                return true;
            case FINISH:
                //完结
                prepareNextStep();
                return true;
            case COMPLETE:
                //办结
                prepareNextStep();
                return true;
            case HAS_READ:
                //阅件
                prepareNextStep();
                return true;

            case CLAIM:
                //认领
                prepareNextStep();
                return true;
            case FALL_BACK:
                //回退
                getFallbackOptions();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * Posts the task's processFormId. The response is shown as an attachment list, or as a "no
     * attachments" toast when the list is empty.
     */
    private void getAttach() {
        RequestParams params = new RequestParams();
        params.put("processFormId", data.getProcessForm().getProcessFormId());
        postRequest(HOST_ATTACH, params, HOST_ATTACH);
    }


    /**
     * Validation runs first. Each action request is sent only from inside the page's JavaScript
     * callbacks.
     */
    private void prepareNextStep() {
        validFormData(web_view);
    }

    /**
     * Asks the server about the current activity. The response sets defaultNextActivity and picks
     * between automatic hand-over to the owner and the default-handler lookup.
     */
    private void canAutoToOwner() {
        RequestParams params = new RequestParams();
        params.put("activityId", data.getActivityId());
        // Rebuilt before posting so parseJson matches this response against the freshly stamped
        // URL.
        HOST_GET_ACTIVITY = Global.HOST + API_GET_ACTIVITY + "?etc=" + Util.getTimestamp();
        postRequest(HOST_GET_ACTIVITY, params, HOST_GET_ACTIVITY);
    }

    /**
     * Calls the page's Andorid.getData() and keeps the raw result string in formData. prepareData
     * parses that string later, so the request builders below run only after this callback.
     */
    private void getFormData(WebView mWebView) {
        //获取表单数据
        mWebView.evaluateJavascript("Andorid.getData()", s -> {
            Log.d("TAG", "formData =" + s);
            formData = s;
            // Only STEP_NEXT starts a lookup chain; the other actions post at once. With
            // autoToOwner equal to "1" the getActivity call is skipped, and any other value,
            // including null, asks the server first.
            switch (actionType) {
                case STEP_NEXT:
                    String autoToOwner = data.getAutoToOwner();
                    if (autoToOwner != null && "1".equals(autoToOwner)) {
                        getDefaultHandler4NextActivity();
                    } else {
                        canAutoToOwner();
                    }


                    break;
                case COMPLETE:
                    postComplete();
                    break;
                case FINISH:
                    postFinish();
                    break;
                case HAS_READ:
                    postRead();
                    break;
                case CLAIM:
                    postClaim();
                    break;
            }
        });
    }

    /**
     * Calls the page's Andorid.valid(). Only the text "true", in any letter case, moves on to
     * reading the form; anything else, including a null result, is just logged and the action
     * stops.
     */
    private void validFormData(WebView mWebView) {
        //验证表单数据
        mWebView.evaluateJavascript("Andorid.valid()", s -> {
            if (Boolean.parseBoolean(s)) {
                Log.d(CloudOALog.TAG, "FormData is valid");
                getFormData(mWebView);
            } else {
                Log.w(CloudOALog.TAG, "formData is not valid");
            }

        });
    }

    /**
     * Sends the form plus the elementId taken from the getActivity response. An absent elementId
     * is sent as an empty string.
     */
    private void processAutoToOwner() {
        RequestParams params = new RequestParams();
        prepareData(params);

        // defaultNextActivity must hold the getActivity data here. That holds because this method
        // is only called from that response's branch.
        String elementId = defaultNextActivity.optString("elementId", "");
        params.put("elementId", elementId);
        HOST_PROCESSAUTOTOOWNER = Global.HOST + API_PROCESS_AUTOTOOWNER + "?etc=" + Util.getTimestamp();
        showProgressBar(true);
        postRequest(HOST_PROCESSAUTOTOOWNER, params, HOST_PROCESSAUTOTOOWNER);
    }

    /**
     * Asks for the preset handler of the next activity. If the response lacks a receiver or a
     * nextActivity, the user is shown the next-steps dialog instead.
     */
    private void getDefaultHandler4NextActivity() {
        RequestParams params = new RequestParams();
        params.put("activityId", data.getActivityId());
        params.put("procInstId", data.getProcessForm().getProcInstId());
        params.put("taskId", data.getParam().getTaskId());
        HOST_GET_DEFAULTHANDLER = Global.HOST + API_GET_DEFAULTHANDLER + "?etc=" + Util.getTimestamp();
        showProgressBar(true);
        postRequest(HOST_GET_DEFAULTHANDLER, params, HOST_GET_DEFAULTHANDLER);
    }

    /**
     * The current activity id is sent under the name "elementId".
     */
    private void getNextActivities() {
        RequestParams params = new RequestParams();
        params.put("elementId", data.getActivityId());
        params.put("procInstId", data.getProcessForm().getProcInstId());
        params.put("taskId", data.getParam().getTaskId());
        HOST_NEXT_STEPS = Global.HOST + API_NEXT_STEPS + "?etc=" + Util.getTimestamp();
        showProgressBar(true);
        postRequest(HOST_NEXT_STEPS, params, HOST_NEXT_STEPS);
    }


    /**
     * Posts the process form id as "recordId" together with the process instance id. The response
     * opens showHistory.
     */
    private void getHistory() {
        RequestParams params = new RequestParams();

        params.put("recordId", data.getProcessForm().getProcessFormId());
        params.put("procInstId", data.getProcessForm().getProcInstId());
        HOST_HISTORY = Global.HOST + API_HISTORY + "?etc=" + Util.getTimestamp();
        showProgressBar(true);
        postRequest(HOST_HISTORY, params, HOST_HISTORY);
    }

    /**
     * Full-screen dialog listing the history entries. It closes on a tap on its root view or
     * outside it.
     */
    private void showHistory(DocumentHistory history) {
        final Dialog detailDialog = new Dialog(getActivity(), R.style.DialogFullScreenTheme);
        detailDialog.setCanceledOnTouchOutside(true);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_list, null);
        ListView mListView = (ListView) view.findViewById(R.id.list);
        mListView.setAdapter(new HistoryListAdapter(getActivity(), history.getData()));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailDialog.dismiss();
            }
        });

        detailDialog.setContentView(view);
        detailDialog.show();

    }


    //阅件
    private void postRead() {
        // Sends the form fields plus task, module and record ids. On success the detail screen
        // closes.
        RequestParams params = new RequestParams();
        prepareData(params);

        params.put("taskId", data.getParam().getTaskId());
        params.put("moduleCode", data.getProcessForm().getModuleCode());
        params.put("recordId", data.getProcessForm().getRecordId());
        HOST_DOCUMENT_READ = Global.HOST + API_DOCUMENT_READ + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DOCUMENT_READ, params, HOST_DOCUMENT_READ);
    }

    //认领
    private void postClaim() {
        // On success the task is reloaded rather than closed, so the form reflects the claim.
        RequestParams params = new RequestParams();
        prepareData(params);

        params.put("taskId", data.getParam().getTaskId());
        HOST_DOCUMENT_CLAIM = Global.HOST + API_DOCUMENT_CLAIM + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DOCUMENT_CLAIM, params, HOST_DOCUMENT_CLAIM);
    }

    //完结
    private void postFinish() {
        // Sends only the common fields from prepareData. On success the detail screen closes.
        CloudOALog.v("");
        RequestParams params = new RequestParams();

        prepareData(params);

        HOST_DOCUMENT_FINISH = Global.HOST + API_DOCUMENT_FINISH + "?etc=" + Util.getTimestamp();

        postRequest(HOST_DOCUMENT_FINISH, params, HOST_DOCUMENT_FINISH);
    }

    /**
     * Guarded by isLoading, so a call while that flag is set sends nothing. The whole fragment
     * argument becomes the request parameters through NetworkUtils.
     */
    void loadData() {
        if (!isLoading) {
            isLoading = true;
            RequestParams params = NetworkUtils.toRequestParams(this.params);
            HOST_DATA = Global.HOST + getMobileProcessFrom + "?etc=" + Util.getTimestamp();
            showProgressBar(true);
            postRequest(HOST_DATA, params, HOST_DATA);
        }
    }

    /**
     * Every request's response comes here. Branches compare the url with the current HOST_ fields,
     * and any exception inside a branch is printed and the rest of that branch skipped.
     */
    @Override
    public void parseJson(int statusCode, JSONObject jsonRawObj, String url) {
        try {
            // The superclass parse runs first. Its JSONException is only printed, so dispatch
            // below still runs.
            super.parseJson(statusCode, jsonRawObj, url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        isRefreshing = false;

        // String form of the whole response, used where the body is mapped with gson. A null
        // object gives the text "null".
        String result = "" + jsonRawObj;
        try {
            if (HOST_GET_ACTIVITY.equals(url)) {
                CloudOALog.v("HOST_GET_ACTIVITY");
                int status = jsonRawObj.optInt("status");
                if (status == 1) {
                    JSONObject data = jsonRawObj.optJSONObject("data");
                    defaultNextActivity = data;
                    CloudOALog.d("canAutoToOwner = " + data.optInt("canAutoToOwner"));
                    // canAutoToOwner 1 hands the task over at once. Any other value, or a missing
                    // key read as 0, looks up the default handler.
                    if (data.optInt("canAutoToOwner") == 1) {
                        processAutoToOwner();
                    } else {
                        getDefaultHandler4NextActivity();
                    }
                } else {
                    ToastUtils.showLong(jsonRawObj.optString("desc"));
                }
            } else if (HOST_DOCUMENT_CLAIM.equals(url)) {
                CloudOALog.v("HOST_DOCUMENT_CLAIM");
                int status = jsonRawObj.optInt("status");

                // A status other than 1 shows nothing and leaves the screen as it is. The same
                // holds for the finish, complete and read branches below.
                if (status == 1) {
                    ToastUtils.showLong("办理成功");
                    //初始化页面
                    loadData();

                }
            } else if (HOST_DOCUMENT_FINISH.equals(url)) {
                CloudOALog.v("HOST_DOCUMENT_FINISH");
                int status = jsonRawObj.optInt("status");

                if (status == 1) {
                    ToastUtils.showLong("办理完毕");
                    finishDetailActivity();
                }

            } else if (HOST_DOCUMENT_COMPLETE.equals(url)) {
                CloudOALog.v("HOST_DOCUMENT_COMPLETE");
                int status = jsonRawObj.optInt("status");

                if (status == 1) {
                    ToastUtils.showLong("办结成功");
                    finishDetailActivity();
                }

            } else if (HOST_DOCUMENT_READ.equals(url)) {
                CloudOALog.v("HOST_DOCUMENT_READ");
                int status = jsonRawObj.optInt("status");

                if (status == 1) {
                    ToastUtils.showLong("阅件成功");
                    finishDetailActivity();
                }
            } else if (HOST_PROCESSAUTOTOOWNER.equals(url)) {
                CloudOALog.v("HOST_PROCESSAUTOTOOWNER");
                int status = jsonRawObj.optInt("status");

                if (status == 1) {
                    ToastUtils.showLong("办理成功");
                    finishDetailActivity();
                } else {
                    ToastUtils.showLong(jsonRawObj.optString("desc"));
                }
            } else if (HOST_GET_DEFAULTHANDLER.equals(url)) {
                CloudOALog.v("HOST_GET_DEFAULTHANDLER");
                int status = jsonRawObj.optInt("status");

                if (status == 1) {
                    JSONObject data = jsonRawObj.optJSONObject("data");
                    defaultNextActivity = data;

                    // Both receiver and nextActivity must be present and non-null to submit at
                    // once. For example, a null receiver falls back to listing the next steps for
                    // the user.
                    if (data.isNull("receiver") || data.isNull("nextActivity")) {
                        getNextActivities();
                    } else {
                        postRun();
                    }
                } else {
                    ToastUtils.showLong(jsonRawObj.optString("desc"));
                }

            } else if (HOST_DOCUMENT_NEXT.equals(url)) {
                CloudOALog.v("HOST_DOCUMENT_NEXT");
                int status = jsonRawObj.optInt("status");

                // Reached from both the preset submission and the dialog submission. The server's
                // desc is shown on failure.
                if (status == 1) {
                    ToastUtils.showLong("办理成功");
                    finishDetailActivity();
                } else {
                    ToastUtils.showLong(jsonRawObj.optString("desc"));
                }
            } else if (HOST_DOCUMENT_GETFALLBACKOPTIONS.equals(url)) {
                CloudOALog.v("HOST_DOCUMENT_GETFALLBACKOPTIONS");
                int status = jsonRawObj.optInt("status");
                if (status == 1) {

                    JSONObject data = jsonRawObj.optJSONObject("data");
                    // fallbackSet decides the dialog. "notAllow", matched ignoring case, blocks
                    // the fallback. "beforeStep" and "allHistoryStep" both open the step list of
                    // this response's fallbackOptions. Any other value does nothing.
                    if (data.has("fallbackSet") && data.optString("fallbackSet") != null) {
                        fallbackSet = data.optString("fallbackSet");
                        if (fallbackSet.equalsIgnoreCase("notAllow")) {
                            ToastUtils.showLong("当前活动不允许退回");
                        } else if (fallbackSet.equals("beforeStep")) {
                            fallbackOptions = data.optJSONArray("fallbackOptions");
                            showHistorySteps();
                        } else if (fallbackSet.equals("allHistoryStep")) {
                            fallbackOptions = data.optJSONArray("fallbackOptions");
                            showHistorySteps();
                        }
                    } else {
                        ToastUtils.showLong("当前活动未设置回退类型");
                    }

                }
            } else if (HOST_DOCUMENT_PROCESSFALLBACK.equals(url)) {
                CloudOALog.v("HOST_DOCUMENT_PROCESSFALLBACK");
                int status = jsonRawObj.optInt("status");
                // Success closes the screen. Otherwise the server's desc text is shown.
                if (status == 1) {
                    ToastUtils.showLong("办理成功");
                    finishDetailActivity();
                } else {
                    ToastUtils.showLong(jsonRawObj.optString("desc"));
                }
            } else if (HOST_NEXT_STEPS.equals(url)) {
                // The dialog is rebuilt first so that nextSteps and the other view fields point at
                // the new dialog's views before radio buttons are added.
                CloudOALog.v("HOST_NEXT_STEP");
                //把配置数据 根据名字找到对应的控件
                setupNextStepDialog();
                // An empty or missing data list adds no steps and never shows the dialog.
                DocumentDealNextActivities activities = gson.fromJson(result, DocumentDealNextActivities.class);
                if (activities != null && activities.getData() != null && !activities.getData().isEmpty()) {
                    nextActivities = activities.getData();

                    boolean hasDefaultCheck = false;
                    // One radio button per step. RadioGroup gives each added RadioButton an id,
                    // which the check() fallback below relies on.
                    for (final DocumentDealNextActivities.DataEntity dataEntity : nextActivities) {
                        RadioButton rb = new RadioButton(getActivity());
                        rb.setText(dataEntity.getName());
                        ViewGroup.LayoutParams lp =
                                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                        nextSteps.addView(rb, lp);
                        CloudOALog.v(" default elementId = " + data.getActivityId() + ", current elementId = " + dataEntity.getElementId());
                        // Set before any default is checked, so checking the default step runs
                        // this listener and fills the dialog before it is shown.
                        rb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                            CloudOALog.v("buttonView =  " + buttonView + ", isChecked = " + isChecked);

                            // Choosing a non-end step stores it as nextActivity and elementId,
                            // clears the selector's static state, and shows the approval, handler,
                            // agent, SMS and deadline controls that the step allows.
                            if (isChecked && !dataEntity.isIsEndActivity()) {

                                nextActivity = dataEntity;
                                elementId = dataEntity.getElementId();
                                SelectorFragment.clearAllStatic();
                                //是否接收多个人 批量 串签 单签三种状态
                                if (dataEntity.isHasTransact() && !dataEntity.isIsEndActivity()) {
                                    group1ApproveOptions.setVisibility(View.VISIBLE);

                                    // Each mode shows only if transactScope contains its name as a
                                    // substring. Its listener is replaced on every step change so
                                    // it updates the step now selected.
                                    if (!dataEntity.getTransactScope().contains("single")) {
                                        singleApprove.setVisibility(View.GONE);
                                    } else {
                                        singleApprove.setVisibility(View.VISIBLE);
                                        singleApprove.setOnCheckedChangeListener((buttonView2, isChecked2) -> {

                                            if (isChecked2) {
                                                dataEntity.setDefaultTransact("single");
                                                updatePreSetHandlers(dataEntity);
                                            }
                                        });
                                    }

                                    if (!dataEntity.getTransactScope().contains("serial")) {
                                        serialApprove.setVisibility(View.GONE);
                                    } else {
                                        serialApprove.setVisibility(View.VISIBLE);
                                        serialApprove.setOnCheckedChangeListener((buttonView2, isChecked2) -> {

                                            if (isChecked2) {
                                                dataEntity.setDefaultTransact("serial");
                                                updatePreSetHandlers(dataEntity);
                                            }
                                        });
                                    }

                                    if (!dataEntity.getTransactScope().contains("parallel")) {
                                        parallelApprove.setVisibility(View.GONE);
                                    } else {
                                        parallelApprove.setVisibility(View.VISIBLE);
                                        parallelApprove.setOnCheckedChangeListener((buttonView2, isChecked2) -> {
                                            if (isChecked2) {
                                                dataEntity.setDefaultTransact("parallel");
                                                updatePreSetHandlers(dataEntity);
                                            }
                                        });
                                    }

                                    // Checks the step's default mode. If that radio was already
                                    // checked, no listener fires, which is why the handler list is
                                    // rebuilt again right after.
                                    switch (dataEntity.getDefaultTransact()) {
                                        case "single":
                                            singleApprove.setChecked(true);
                                            break;
                                        case "serial":
                                            serialApprove.setChecked(true);
                                            break;
                                        case "parallel":
                                            parallelApprove.setChecked(true);
                                            break;
                                    }

                                } else {
                                    group1ApproveOptions.setVisibility(View.GONE);
                                }
                                // Rebuilds the handler list for this step whatever mode was chosen
                                // above.
                                updatePreSetHandlers(dataEntity);

                                // The agent box is reset on each step change and shown only when
                                // the step allows agents.
                                canAgent.setChecked(false);
                                if (!dataEntity.isIsEndActivity() && dataEntity.isCanAgent()) {
                                    canAgent.setVisibility(View.VISIBLE);

                                } else {
                                    canAgent.setVisibility(View.GONE);
                                }

                                if (!dataEntity.isIsEndActivity()) {
                                    smsRemind.setVisibility(View.VISIBLE);
                                    smsRemind.setChecked(false);
                                } else {
                                    smsRemind.setVisibility(View.GONE);
                                }

                                if (!dataEntity.isIsEndActivity() && dataEntity.isIsLimit()) {
                                    group3LimitDate.setVisibility(View.VISIBLE);
                                } else {
                                    group3LimitDate.setVisibility(View.GONE);
                                }

                            } else if (isChecked && dataEntity.isIsEndActivity()) {
                                // An end step needs no handlers, mode, deadline, SMS or agent, so
                                // all of them are hidden. prepareNext later sends it to
                                // postComplete.
                                nextActivity = dataEntity;
                                elementId = dataEntity.getElementId();
                                group1ApproveOptions.setVisibility(View.GONE);
                                group2HandlePersons.setVisibility(View.GONE);
                                group3LimitDate.setVisibility(View.GONE);
                                smsRemind.setVisibility(View.GONE);
                                canAgent.setVisibility(View.GONE);
                            }
                        });
                        // The step whose elementId equals the task's current activity id is
                        // checked by default.
                        if (data.getActivityId().equals(dataEntity.getElementId())) {
                            CloudOALog.v("dataEntity.name " + dataEntity.getName());
                            rb.setChecked(true);
                            hasDefaultCheck = true;
                        }
                    }
                    // With no match the first step is checked, so a step is always selected and
                    // nextActivity is set before OK can be pressed.
                    if (!hasDefaultCheck) {
                        nextSteps.check(nextSteps.getChildAt(0).getId());
                    }
                    showNextStepDialog();
                }
            } else if (url.equals(HOST_DATA)) {
                // Task data is parsed with fastjson from the "data" string. Each button's code
                // hash becomes a menu id and its name the title.
                data = JSON.parseObject(jsonRawObj.optString("data"), TaskDetail.DataBean.class);
                if (data != null) {
                    // Clearing first means the menu shows only the buttons of the latest load, for
                    // example after a claim reloads the task.
                    mActionMenu.clear();
                    List<TaskDetail.DataBean.ButtonsBean> btns = data.getButtons();
                    for (TaskDetail.DataBean.ButtonsBean btn : btns) {

                        CloudOALog.v("id = " + btn.getCode() + ", id->code = " + btn.getCode().hashCode() + ", name = " + btn.getName());
                        mActionMenu.add(0, btn.getCode().hashCode(), 0, btn.getName());
                    }
                }

                android.util.Log.d("GOA", "loadUrl: hasCookie = " + (CookieManager.getInstance().getCookie(Global.HOST_DESKTOP) != null));
                // The form URL from the task is resolved against the desktop host.
                web_view.loadUrl(Global.HOST_DESKTOP + data.getMobileFormUrl());
            } else if (url.equals(HOST_HISTORY)) {
                CloudOALog.v("HOST_HISTORY");
                // getInt and getString throw when the key is missing. The outer catch then prints
                // the error and no dialog or toast appears.
                int status = jsonRawObj.getInt("status");
                if (status == 1) {
                    showHistory(gson.fromJson(result, DocumentHistory.class));
                } else {
                    ToastUtils.showShort(jsonRawObj.getString("desc"));
                }
            } else if (url.equals(HOST_ATTACH)) {
                // A non-empty list logs each file name and opens the attachment dialog. An empty
                // or missing list shows the "no attachments" toast.
                DocumentAttachItem mDocAttach = gson.fromJson(result, DocumentAttachItem.class);
                if (mDocAttach.getData() != null && mDocAttach.getData().size() > 0) {
                    for (DocumentAttachItem.DataEntity dataEntity : mDocAttach.getData()) {
                        CloudOALog.v("title = " + dataEntity.getFileName());
                    }
                    showAttach(mDocAttach);
                } else {
                    ToastUtils.showShort("无附件");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示附件列表
    private void showAttach(DocumentAttachItem docAttach) {
        // Same full-screen list dialog as the history view, but with the attachment adapter, which
        // also receives this fragment.
        final Dialog detailDialog = new Dialog(getActivity(), R.style.DialogFullScreenTheme);
        detailDialog.setCanceledOnTouchOutside(true);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_list, null);
        ListView mListView = (ListView) view.findViewById(R.id.list);
        mListView.setAdapter(new GeneralAttachesAdapter(getActivity(), this, docAttach.getData()));

        view.setOnClickListener(v -> {
            detailDialog.dismiss();
        });

        detailDialog.setContentView(view);
        detailDialog.show();

    }


    /**
     * Result code 1 equals Activity.RESULT_FIRST_USER, so the calling screen gets a custom result
     * when it closes.
     */
    private void finishDetailActivity() {
        getActivity().setResult(1);
        getActivity().finish();
    }

    /**
     * Rebuilds the handler list for a step. In "single" mode radio buttons are used and picking
     * one replaces the whole shared selection. Other modes use check boxes that add or remove an
     * entry keyed by organId plus userId. With no preset persons, a non-end step shows the free
     * selector field instead.
     */
    private void updatePreSetHandlers(final DocumentDealNextActivities.DataEntity dataEntity) {
        boolean hasPersons = dataEntity.getHandlePersons() != null && !dataEntity.getHandlePersons().isEmpty();

        if (hasPersons) {

            final List<DocumentDealNextActivities.DataEntity.PersonsEntity> persons = dataEntity.getHandlePersons();
            usersGroup.removeAllViews();
            ViewGroup.LayoutParams lp =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

            for (final DocumentDealNextActivities.DataEntity.PersonsEntity entity : persons) {
                // A person's name is shown, or the organ name when the person name is null.
                final String name = entity.getPersonName() == null ? entity.getOrganName() : entity.getPersonName();

                // Radio buttons inside a RadioGroup allow one pick, so single mode keeps at most
                // one entry in the shared map. Check boxes are independent, so several entries can
                // be kept.
                if (dataEntity.getDefaultTransact().equals("single")) {
                    RadioButton rb = new RadioButton(getActivity());
                    rb.setText(name);
                    rb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        if (isChecked) {
                            // The key joins organId and userId as text, for example organId 12
                            // with userId 3 gives "123". postRun reads this map to build the
                            // receivers.
                            SelectorPersonListFragment.sChoosedUserMap.clear();
                            SelectorPersonListFragment.sChoosedUserMap.put("" + entity.getOrganId() + entity.getUserId(), entity.toSelectorPerson());
                        } else {
                            SelectorPersonListFragment.sChoosedUserMap.remove("" + entity.getOrganId() + entity.getUserId());
                        }
                    });
                    usersGroup.addView(rb, lp);
                } else {
                    final CheckBox cb = new CheckBox(getActivity());
                    cb.setText(name);
                    cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        CloudOALog.v("isChecked = " + isChecked);
                        entity.setIsChecked(isChecked);
                        if (isChecked) {
                            SelectorPersonListFragment.sChoosedUserMap.put("" + entity.getOrganId() + entity.getUserId(), entity.toSelectorPerson());
                        } else {
                            SelectorPersonListFragment.sChoosedUserMap.remove("" + entity.getOrganId() + entity.getUserId());
                        }
                    });
                    usersGroup.addView(cb, lp);
                }
            }
            group2HandlePersons.setVisibility(View.VISIBLE);
            usersSelected.setVisibility(View.GONE);
            usersGroup.setVisibility(View.VISIBLE);

            // A lone candidate is pre-selected. check() only acts on RadioButton children, so a
            // lone CheckBox is ticked directly; either way its listener adds the person to the
            // map.
            if (usersGroup.getChildCount() == 1) {
                usersGroup.check(usersGroup.getChildAt(0).getId());
                if (usersGroup.getChildAt(0) instanceof CheckBox) {
                    Log.d("checkbox -> ", "" + usersGroup.getChildAt(0));
                    ((CheckBox) usersGroup.getChildAt(0)).setChecked(true);
                }
            }
        } else {
            // With no preset persons, an end step hides the handler group. Otherwise the free-text
            // field opens the selector.
            if (dataEntity.isIsEndActivity()) {
                group2HandlePersons.setVisibility(View.GONE);
            } else {
                group2HandlePersons.setVisibility(View.VISIBLE);
                usersGroup.setVisibility(View.GONE);
                usersSelected.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Builds the fallback dialog: one radio per option, tagged with its activityInstId, plus a
     * reason field.
     */
    private void showHistorySteps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fallback, null);
        final EditText reason = (EditText) view.findViewById(R.id.reason);
        RadioGroup group = (RadioGroup) view.findViewById(R.id.historySteps);
        ViewGroup.LayoutParams lp =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < fallbackOptions.length(); i++) {
            RadioButton radioButton = new RadioButton(getActivity());
            radioButton.setTag(fallbackOptions.optJSONObject(i).optString("activityInstId"));
            radioButton.setText(fallbackOptions.optJSONObject(i).optString("activityName"));
            group.addView(radioButton, lp);
        }
        // The listener is attached before the first option is checked, so activityInstId already
        // holds the first option's id when the dialog opens.
        group.setOnCheckedChangeListener((group1, checkedId) -> {
            activityInstId = (String) group1.findViewById(checkedId).getTag();
        });
        group.check(group.getChildAt(0).getId());
        builder.setPositiveButton("确定", null);
        builder.setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();
        });
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // The positive button's listener is replaced after show(), so failed checks keep the
        // dialog open. The null listener given to the builder would have closed it on any tap.
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(view1 -> {
            CloudOALog.v("确定");
            //处理是否为空等问题
            if (reason.getText() == null || reason.getText().toString().trim().length() == 0) {
                // An empty or whitespace-only reason is refused. A trimmed length of 101 or more,
                // for example, is refused as over 100 characters.
                ToastUtils.showLong("退回原因不能为空");
            } else if (reason.getText().toString().trim().length() > 100) {
                ToastUtils.showLong("退回原因不能超过100字");
            } else {
                // The untrimmed text is sent, and the dialog closes only after the request has
                // been posted.
                postFallback(reason.getText().toString());
                dialog.dismiss();
            }
        });
    }

    /**
     * The response decides from fallbackSet whether a fallback is blocked or a step list is shown.
     */
    private void getFallbackOptions() {
        RequestParams params = new RequestParams();
        params.put("taskId", data.getParam().getTaskId());
        params.put("procInstId", data.getProcessForm().getProcInstId());
        HOST_DOCUMENT_GETFALLBACKOPTIONS = Global.HOST + API_GETFALLBACKOPTIONS + "?etc=" + Util.getTimestamp();
        showProgressBar(true);
        postRequest(HOST_DOCUMENT_GETFALLBACKOPTIONS, params, HOST_DOCUMENT_GETFALLBACKOPTIONS);
    }

    private void postFallback(String reason) {
        RequestParams params = new RequestParams();
        // activityInstId comes from the step checked in showHistorySteps, and moduleCode from the
        // task's param data.
        params.put("actinstId", activityInstId);
        params.put("moduleCode", data.getParam().getModuleCode());
        params.put("taskId", data.getParam().getTaskId());
        params.put("recordId", data.getProcessForm().getRecordId());
        params.put("backReason", reason);
        HOST_DOCUMENT_PROCESSFALLBACK = Global.HOST + API_DOCUMENT_PROCESSFALLBACK + "?etc=" + Util.getTimestamp();
        showProgressBar(true);
        postRequest(HOST_DOCUMENT_PROCESSFALLBACK, params, HOST_DOCUMENT_PROCESSFALLBACK);
    }

    /**
     * The picker runs in the activity's support fragment manager and writes the chosen date into
     * the given view.
     */
    public void showDatePickerDialog(TextView date) {
        DatePickerFragment newFragment = new DatePickerFragment();
        newFragment.setDateView(date);
        newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    /**
     * The date view lives only in a field set by setDateView, so a picker recreated by the system
     * writes nowhere until that field is set again.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        public TextView date;

        public void setDateView(TextView date) {
            this.date = date;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker months start at 0, so 1 is added. Month 0 is written as 1, with no zero
            // padding.
            CloudOALog.v(year + "-" + (month + 1) + "-" + day);
            if (date != null) {
                CloudOALog.v("date instance = " + date);
                date.setText(year + "-" + (month + 1) + "-" + day);
            }
        }
    }

    /**
     * Builds a new next-step dialog and rebinds every dialog view field to it. The radio buttons
     * and handler lists filled later depend on these fields.
     */
    private void setupNextStepDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_next_step, null);
        nextSteps = (RadioGroup) view.findViewById(R.id.next_steps_radio_group);
        group2HandlePersons = (LinearLayout) view.findViewById(R.id.group2_handle_persons);
        usersGroup = (RadioGroup) view.findViewById(R.id.users_radio_group);
        usersSelected = (EditText) view.findViewById(R.id.users_area);
        // A tap on the handler field stores it as the selector's output field and sets the
        // selector's mode from nextActivity. Single mode turns off multi-select, and the
        // participation value picks person or organ selection, scope and cross-department.
        usersSelected.setOnClickListener(v -> {
            SelectorPersonListFragment.chooseUser = usersSelected;
            SelectorFragment selector = new SelectorFragment();
            if (nextActivity != null) {
                if (nextActivity.getDefaultTransact().equals("single")) {
                    selector.setIsMulti(false);
                }
                selector.setIsContainsExternal(false);

                // A participation value not handled here leaves the selector's own settings
                // unchanged.
                if (nextActivity.getParticipation().equals("inDepUser")) {
                    // 节点的参与方式
                    selector.setIsOrgan(false);
                    selector.setScope(0);

                } else if (nextActivity.getParticipation().equals("dept")) {
                    selector.setIsOrgan(true);
                    selector.setScope(1);

                } else if (nextActivity.getParticipation().equals("crossDepUser")) {

                    selector.setIsOrgan(false);
                    selector.setScope(0);
                    selector.setCrossDept(true);
                }

            }

            // The field is rewritten right after show() is called, so it lists the map as it
            // stands then, each name followed by ", ".
            selector.show(getChildFragmentManager(), "selectors");
            SelectorPersonListFragment.chooseUser.setText("");

            for (Object key : SelectorPersonListFragment.sChoosedUserMap.keySet()) {
                SelectorPersonListFragment.chooseUser
                        .append(SelectorPersonListFragment.sChoosedUserMap.get(key).getName() + ", ");
            }
        });

        smsRemind = (CheckBox) view.findViewById(R.id.sendSms);
        canAgent = (CheckBox) view.findViewById(R.id.canAgent);

        group1ApproveOptions = (LinearLayout) view.findViewById(R.id.group1_approve_options);
        singleApprove = (RadioButton) view.findViewById(R.id.single_approve);
        serialApprove = (RadioButton) view.findViewById(R.id.serial_approve);
        parallelApprove = (RadioButton) view.findViewById(R.id.parallel_approve);

        group3LimitDate = (LinearLayout) view.findViewById(R.id.group3_limit_date);

        dateLimit = (EditText) group3LimitDate.findViewById(R.id.date);
        dateLimit.setOnClickListener(v -> showDatePickerDialog(dateLimit));
        builder.setView(view);
        builder.setPositiveButton("确定", (dialog, id) -> {
            CloudOALog.v("确定 id = " + id);

            // OK submits the selected step through prepareNext. Cancel only logs, and both let the
            // builder's dialog close.
            prepareNext();
        });
        builder.setNegativeButton("取消", (dialog, id) -> {
            CloudOALog.v("setNegativeButton 取消");
        });
        dialog = builder.create();
    }

    /**
     * Builds the process-run request. With a preset receiver it uses the default-handler data;
     * otherwise it uses the step picked in the dialog and the people in the shared selector map.
     */
    private void postRun() {
        CloudOALog.v("");
        RequestParams params = new RequestParams();

        prepareData(params);
        String participation = "";
        CloudOALog.d("defualtNextActivity = " + defaultNextActivity);
        if (defaultNextActivity != null && !defaultNextActivity.isNull("receiver")) {
            try {
                // Any missing piece of the preview, such as an empty receiver array, is ignored
                // and the request goes ahead.
                ToastUtils.showLong("提交给 " + defaultNextActivity.optJSONArray("receiver").optJSONObject(0).optString("personName") + " 进行 " + defaultNextActivity.optJSONObject("nextActivity").optString("name"));
            } catch (Exception e) {

            }
            params.put("elementId", defaultNextActivity.optString("elementId"));

            params.put("participation", defaultNextActivity.optString("participation"));

            params.put("nextActivityName", defaultNextActivity.optString("nextActivityName"));
            params.put("canPeriodicAgent", defaultNextActivity.optString("canPeriodicAgent"));
            // The receiver value is sent as its JSON text, and this path always uses single mode.
            params.put("receivers", defaultNextActivity.optString("receiver"));
            params.put("transactType", "single");


        } else {
            // The step whose elementId matches the dialog's selection supplies the parameters.
            // With no match, participation stays empty and only smsRemind and the receivers are
            // added.
            for (DocumentDealNextActivities.DataEntity dataEntity : nextActivities) {
                if (dataEntity.getElementId().equals(elementId)) {
                    params.put("elementId", dataEntity.getElementId());
                    params.put("participation", dataEntity.getParticipation());
                    participation = dataEntity.getParticipation();

                    params.put("nextActivityName", dataEntity.getName());
                    params.put("transactType", dataEntity.getDefaultTransact());
                    // The deadline text is added only for limited steps, and the agent flag only
                    // when the step allows agents.
                    params.put("canPeriodicAgent", Boolean.valueOf(dataEntity.isCanPeriodicAgent()));
                    if (dataEntity.isIsLimit()) {
                        params.put("date", dateLimit.getText());
                    }

                    if (dataEntity.isCanAgent()) {
                        params.put("isAgency", Boolean.valueOf(canAgent.isChecked()));
                    }
                }

            }

            // SMS reminder is sent as 1 when ticked and 0 otherwise.
            params.put("smsRemind", smsRemind.isChecked() ? 1 : 0);
            StringBuilder builder = new StringBuilder("");
            // The map entries are joined into a JSON-style array, for example two people give
            // "[a,b]" with a comma only between entries. An empty map sends an empty string.
            if (SelectorPersonListFragment.sChoosedUserMap != null && !SelectorPersonListFragment.sChoosedUserMap.isEmpty()) {
                builder.append("[");
                int i = 0;
                for (String key : SelectorPersonListFragment.sChoosedUserMap.keySet()) {
                    builder.append(SelectorPersonListFragment.sChoosedUserMap.get(key).toDocumentUserString());
                    i++;
                    if (i < SelectorPersonListFragment.sChoosedUserMap.keySet().size()) {
                        builder.append(",");
                    }
                }
                builder.append("]");
            }
            CloudOALog.v("builder = " + builder.toString());
            CloudOALog.v("participation = " + participation);
            // Role steps send the list as recRoles and department steps as recOrgans. Any other
            // participation, including an empty one, sends it as receivers.
            if (participation.equals("role")) {
                params.put("recRoles", builder.toString());
            } else if (participation.equals("dept")) {
                params.put("recOrgans", builder.toString());
            } else {
                params.put("receivers", builder.toString());
            }
        }


        HOST_DOCUMENT_NEXT = Global.HOST + API_DOCUMENT_NEXT + "?etc=" + Util.getTimestamp();

        postRequest(HOST_DOCUMENT_NEXT, params, HOST_DOCUMENT_NEXT);
    }

    /**
     * Copies every top-level key of the page's form data into the request, then adds the task's
     * process ids. A formData that parses to null adds only the ids.
     */
    private void prepareData(RequestParams params) {

        com.alibaba.fastjson.JSONObject formJson = JSON.parseObject(formData);
        if (formJson != null) {
            Set<String> keys = formJson.keySet();

            for (String key : keys) {
                params.put(key, formJson.get(key));
            }
        }

        // These read through data.getProcessForm() and data.getParam(), so the task must have
        // loaded first.
        params.put("processFormId", data.getProcessForm().getProcessFormId());
        params.put("moduleCode", data.getProcessForm().getModuleCode());
        params.put("processId", data.getProcessForm().getProcessId());
        params.put("procInstId", data.getProcessForm().getProcInstId());
        params.put("processFormId", data.getProcessForm().getProcessFormId());
        params.put("curActinstId", data.getProcessForm().getCurActinstId());
        params.put("formId", data.getProcessForm().getFormId());
        params.put("taskTitle", data.getProcessForm().getTitle());
        params.put("recordId", data.getProcessForm().getRecordId());
        params.put("activityId", data.getActivityId());
        params.put("taskId", data.getParam().getTaskId());
    }


    /**
     * Used by the complete action and by the dialog when an end step is chosen. Success closes the
     * screen.
     */
    private void postComplete() {
        CloudOALog.v("");
        RequestParams params = new RequestParams();

        prepareData(params);

        HOST_DOCUMENT_COMPLETE = Global.HOST + API_DOCUMENT_COMPLETE + "?etc=" + Util.getTimestamp();

        postRequest(HOST_DOCUMENT_COMPLETE, params, HOST_DOCUMENT_COMPLETE);
    }

    /**
     * nextActivity is always set by the time OK is pressed, because one step is always checked
     * when the dialog is built.
     */
    private void prepareNext() {
        if (!nextActivity.isIsEndActivity()) {
            postRun();
        } else {
            postComplete();
        }

    }

    private void showNextStepDialog() {

        // Normally the dialog was already built by the next-steps response, so this only creates
        // one when none exists yet.
        if (dialog == null) {
            setupNextStepDialog();
        }

        dialog.show();
    }


}
