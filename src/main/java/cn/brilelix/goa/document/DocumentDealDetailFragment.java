/*
 * Shows one document task for handling and sends the user's actions on it (read, claim, complete,
 * finish, move to a next step) to the server as form posts. Every request goes through the
 * inherited postRequest with its own URL passed as the key, and parseJson routes each reply by
 * comparing that key with the URL field last built for that action. Moving to a next step runs in
 * stages: postNextStep checks the form and fetches the possible next activities, parseJson turns
 * them into radio buttons in a dialog, and each selection sets up the approval mode, handler
 * choices, agent, SMS and deadline options. Confirming the dialog calls postRun, or postComplete
 * for an end activity. The chosen handlers live in the static
 * SelectorPersonListFragment.sChoosedUserMap, which this fragment, the selector dialog and postRun
 * all share, and which is cleared in onDestroy.
 */
package cn.brilelix.goa.document;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.contacts.SelectorFragment;
import cn.brilelix.goa.contacts.SelectorInfiniteListAdapter;
import cn.brilelix.goa.contacts.SelectorPersonListFragment;
import cn.brilelix.goa.document.DocumentDetailAdapter.ViewHolder;
import cn.brilelix.goa.document.model.DocumentDealNextActivities;
import cn.brilelix.goa.document.model.DocumentInquiryReceivedDetailItem.DataEntity.FieldListEntity;
import cn.brilelix.goa.document.model.DocumentInquiryReceivedDetailItem.DataEntity.HiddenListEntity;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.blankj.utilcode.util.ToastUtils;
import com.loopj.android.http.RequestParams;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.json.JSONObject;

/**
 * Relies on state inherited from DocumentBaseDetailFragment (data, isLoading,
 * documentDetailAdapter, gson, id1 to id3, nextPage, HOST_DATA), which loadData fills and every
 * post method reads.
 */
@EFragment
public class DocumentDealDetailFragment extends DocumentBaseDetailFragment {
    /**
     * Menu item ids that onOptionsItemSelected matches against; each one leads to a different post
     * method, except FALL_BACK, which only logs.
     */
    private final int FINISH = -1274442605,
            COMPLETE = -599445191,
            HAS_READ = 140775451,
            CLAIM = 94742588,
            FALL_BACK = 2120964907;
    /**
     * Menu id that starts the next-step flow through postNextStep.
     */
    private static final int STEP_NEXT = 1344838790;

    /**
     * Each URL gets a timestamp query when the fragment is built and a fresh one each time its
     * post method runs. The rebuilt string is also the request key, so a field must keep the last
     * URL sent for parseJson to recognise the reply.
     */
    String API_DOCUMENT_READ = "/document/process/updateReadTask";
    String HOST_DOCUMENT_READ = Global.HOST + API_DOCUMENT_READ + "?etc=" + Util.getTimestamp();

    /**
     * Claim endpoint; the reply refreshes the page instead of closing it.
     */
    String API_DOCUMENT_CLAIM = "/document/process/claimTask";
    String HOST_DOCUMENT_CLAIM = Global.HOST + API_DOCUMENT_CLAIM + "?etc=" + Util.getTimestamp();

    /**
     * Completion endpoint, used both from the menu and when an end activity is confirmed in the
     * next-step dialog.
     */
    String API_DOCUMENT_COMPLETE = "/document/process/processComplete";
    String HOST_DOCUMENT_COMPLETE = Global.HOST + API_DOCUMENT_COMPLETE + "?etc=" + Util.getTimestamp();

    String API_DOCUMENT_FINISH = "/document/process/taskFinish";
    String HOST_DOCUMENT_FINISH = Global.HOST + API_DOCUMENT_FINISH + "?etc=" + Util.getTimestamp();

    /**
     * Endpoint that moves the task to the activity chosen in the dialog; postRun calls it.
     */
    String API_DOCUMENT_NEXT = "/document/process/processRun";
    String HOST_DOCUMENT_NEXT = Global.HOST + API_DOCUMENT_NEXT + "?etc=" + Util.getTimestamp();

    /**
     * Endpoint that lists the possible next activities for the current elementId.
     */
    String API_NEXT_STEPS = "/document/process/getNextActivities";
    String HOST_NEXT_STEPS = Global.HOST + API_NEXT_STEPS + "?etc=" + Util.getTimestamp();

    /**
     * Next-step dialog. parseJson builds a new one for every next-activities reply, so options
     * from an earlier fetch are dropped.
     */
    AlertDialog dialog;
    RadioGroup usersGroup, nextSteps;
    EditText usersSelected;
    /**
     * Starts empty, takes the activityId hidden value in postNextStep, and is then replaced by
     * whichever next activity is selected. It decides which radio button starts checked and is
     * sent by postComplete.
     */
    String elementId = "";

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While a load is running, every menu click is consumed and does nothing, which keeps a
        // second request from starting over the first.
        if (isLoading) return true;
        switch (item.getItemId()) {
            case FINISH:
                postFinish();
                return true;
            case COMPLETE:
                postComplete();
                return true;
            case HAS_READ:
                postRead();
                return true;
            case CLAIM:
                postClaim();
                return true;
            // Consumed without any request, so the item never reaches the superclass handler.
            case FALL_BACK://退回
                CloudOALog.v("FALL_BACK");
                return true;
            case STEP_NEXT:
                postNextStep();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads taskId, moduleCode and recordId from the hidden list. An id that is missing is sent as
     * an empty string, and if an id appears twice the last entry wins.
     */
    private void postRead() {
        String taskId = "";
        String moduleCode = "";
        String recordId = "";
        for (HiddenListEntity hiddenListEntity : data.getHiddenList()) {
            if (hiddenListEntity.getId().equals("taskId")) {
                taskId = hiddenListEntity.getData();
            } else if (hiddenListEntity.getId().equals("moduleCode")) {
                moduleCode = hiddenListEntity.getData();
            } else if (hiddenListEntity.getId().equals("recordId")) {
                recordId = hiddenListEntity.getData();
            }
        }

        RequestParams params = new RequestParams();
        params.put("taskId", taskId);
        params.put("moduleCode", moduleCode);
        params.put("recordId", recordId);

        // A fresh timestamp makes each URL unique, and the same string is passed as the key so
        // parseJson can match the reply to this field.
        HOST_DOCUMENT_READ = Global.HOST + API_DOCUMENT_READ + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DOCUMENT_READ, params, HOST_DOCUMENT_READ);
    }

    /**
     * Sends only the taskId from the hidden list; if several entries carry that id, the last one
     * is used.
     */
    private void postClaim() {
        CloudOALog.v("");
        String taskId = "";
        for (HiddenListEntity hiddenListEntity : data.getHiddenList()) {
            if (hiddenListEntity.getId().equals("taskId")) {
                taskId = hiddenListEntity.getData();
            }
        }

        RequestParams params = new RequestParams();
        params.put("taskId", taskId);

        HOST_DOCUMENT_CLAIM = Global.HOST + API_DOCUMENT_CLAIM + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DOCUMENT_CLAIM, params, HOST_DOCUMENT_CLAIM);
    }

    /**
     * Sends the form values and hidden entries that prepareData collects, then elementId, which is
     * either the activityId from postNextStep or the end activity picked in the dialog. It stops
     * without a request when validation fails.
     */
    private void postComplete() {
        CloudOALog.v("");
        RequestParams params = new RequestParams();
        if (!prepareData(params)) return;
        for (HiddenListEntity hiddenListEntity : data.getHiddenList()) {
            params.put(hiddenListEntity.getId(), hiddenListEntity.getData());
        }
        params.put("elementId", elementId);

        HOST_DOCUMENT_COMPLETE = Global.HOST + API_DOCUMENT_COMPLETE + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DOCUMENT_COMPLETE, params, HOST_DOCUMENT_COMPLETE);
    }

    /**
     * Sends the collected form values and hidden entries without any elementId; a failed
     * validation stops the request.
     */
    private void postFinish() {
        CloudOALog.v("");
        RequestParams params = new RequestParams();
        if (!prepareData(params)) return;

        HOST_DOCUMENT_FINISH = Global.HOST + API_DOCUMENT_FINISH + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DOCUMENT_FINISH, params, HOST_DOCUMENT_FINISH);
    }

    /**
     * Needs nextActivity to be set. The radio listener in parseJson sets it before the dialog can
     * be confirmed, and the values sent come from that activity and the dialog controls.
     */
    private void postRun() {
        CloudOALog.v("");
        RequestParams params = new RequestParams();
        if (!prepareData(params)) return;
        params.put("elementId", nextActivity.getElementId());
        params.put("participation", nextActivity.getParticipation());
        String participation = nextActivity.getParticipation();
        params.put("nextActivityName", nextActivity.getName());
        params.put("transactType", nextActivity.getDefaultTransact());
        // The periodic agent flag is sent as 1 or 0, while isAgency below is sent as a boolean.
        params.put("canPeriodicAgent", (nextActivity.isCanPeriodicAgent() ? 1 : 0));
        // The deadline is sent only for limited activities, as the text DatePickerFragment wrote:
        // year, month counted from one, and day, with no zero padding.
        if (nextActivity.isIsLimit()) {
            params.put("date", dateLimit.getText());
        }
        // The agency flag goes out only when the activity allows agents; in that case canAgent is
        // visible and was reset to unchecked on selection.
        if (nextActivity.isCanAgent()) {
            params.put("isAgency", Boolean.valueOf(canAgent.isChecked()));
        }
        params.put("smsRemind", (smsRemind.isChecked() ? 1 : 0));
        // Builds a bracketed, comma-joined list of the chosen handlers' document strings. The
        // counter i leaves out the comma after the last one, so two entries give "[a,b]"; an empty
        // map sends an empty string.
        StringBuilder builder = new StringBuilder("");
        CloudOALog.v(", sChoosedUserMap = " + SelectorPersonListFragment.sChoosedUserMap);
        CloudOALog.v(", sChoosedUserMap isEmpty = " + SelectorPersonListFragment.sChoosedUserMap.isEmpty());
        if (SelectorPersonListFragment.sChoosedUserMap != null
                && !SelectorPersonListFragment.sChoosedUserMap.isEmpty()) {

            builder.append("[");
            int i = 0;
            for (String key : SelectorPersonListFragment.sChoosedUserMap.keySet()) {
                builder.append(SelectorPersonListFragment.sChoosedUserMap.get(key).toDocumentUserString());
                i += 1;
                if (i < SelectorPersonListFragment.sChoosedUserMap.keySet().size()) {
                    builder.append(",");
                }
            }
            builder.append("]");
        }
        CloudOALog.v("builder = " + builder.toString());
        CloudOALog.v("participation = " + participation);
        // The participation type picks the parameter name: "role" uses recRoles, "dept" uses
        // recOrgans, and every other value, such as inDepUser or crossDepUser, uses receivers.
        if (participation.equals("role")) {
            params.put("recRoles", builder.toString());
        } else if (participation.equals("dept")) {
            params.put("recOrgans", builder.toString());
        } else {
            params.put("receivers", builder.toString());
        }

        HOST_DOCUMENT_NEXT = Global.HOST + API_DOCUMENT_NEXT + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DOCUMENT_NEXT, params, HOST_DOCUMENT_NEXT);
    }

    /**
     * Validation runs before anything is fetched, so the dialog opens only for a valid form. If no
     * activityId hidden entry exists, elementId keeps its previous value.
     */
    private void postNextStep() {
        //在这里校验表中数据
        if (!validateFormData()) return;
        for (HiddenListEntity hiddenListEntity : data.getHiddenList()) {
            if (hiddenListEntity.getId().equals("activityId")) {
                elementId = hiddenListEntity.getData();
            }
        }

        RequestParams params = new RequestParams();
        params.put("pageSize", "10");
        params.put("elementId", elementId);
        HOST_NEXT_STEPS = Global.HOST + API_NEXT_STEPS + "?etc=" + Util.getTimestamp();
        postRequest(HOST_NEXT_STEPS, params, HOST_NEXT_STEPS);
    }

    @Override
    void loadData() {
        CloudOALog.v("recordId " + id1 + ", typeId = " + id2 + ", taskId = " + id3);
        if (isLoading) return;
        isLoading = true;
        setRefreshing(false);
        showProgressContainer();
        RequestParams params = new RequestParams();
        params.put("pageSize", "10");
        params.put("action", "get_document_show");
        params.put("typeId", id2);
        params.put("pageIndex", nextPage);
        params.put("recordId", id1);
        params.put("showType", "deal");
        params.put("taskId", id3);
        HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DATA, params, HOST_DATA);
    }

    @Override
    public void parseJson(final int statusCode, final JSONObject response, final String apiKey) {
        super.parseJson(statusCode, response, apiKey);
        try {
            if (HOST_DOCUMENT_CLAIM.equals(apiKey)) {
                CloudOALog.v("HOST_DOCUMENT_CLAIM");
                if (response.optInt("status") == 1) {
                    ToastUtils.showLong("办理成功");
                    onRefresh();
                }
            } else if (HOST_DOCUMENT_NEXT.equals(apiKey)) {
                CloudOALog.v("HOST_DOCUMENT_NEXT");
                if (response.optInt("status") == 1) {
                    ToastUtils.showLong("办理成功");
                    getActivity().finish();
                }
            } else if (HOST_DOCUMENT_FINISH.equals(apiKey)) {
                CloudOALog.v("HOST_DOCUMENT_FINISH");
                if (response.optInt("status") == 1) {
                    ToastUtils.showLong("办理完毕");
                    getActivity().finish();
                }
            } else if (HOST_DOCUMENT_COMPLETE.equals(apiKey)) {
                CloudOALog.v("HOST_DOCUMENT_COMPLETE");
                if (response.optInt("status") == 1) {
                    ToastUtils.showLong("办结成功");
                    getActivity().finish();
                }
            } else if (HOST_DOCUMENT_READ.equals(apiKey)) {
                CloudOALog.v("HOST_DOCUMENT_READ");
                if (response.optInt("status") == 1) {
                    ToastUtils.showLong("阅件成功");
                    getActivity().finish();
                }
            } else if (HOST_NEXT_STEPS.equals(apiKey)) {
                CloudOALog.v("HOST_NEXT_STEP");
                // The dialog and all its views are rebuilt before the reply is parsed, so the
                // fields the listeners below use point at the new views.
                setupNextStepDialog();
                // If the list of activities is null or empty, no buttons are added and the dialog
                // is not shown.
                DocumentDealNextActivities nextActivities = gson.fromJson("" + response, DocumentDealNextActivities.class);
                //下一步
                if (nextActivities != null && nextActivities.getData() != null && !nextActivities.getData().isEmpty()) {

                    this.nextActivities = nextActivities.getData();
                    boolean selected = false;
                    for (final DocumentDealNextActivities.DataEntity dataEntity : this.nextActivities) {
                        // Each activity becomes a RadioButton placed directly in the nextSteps
                        // RadioGroup, so the group unchecks the others when one is picked.
                        final RadioButton button = new RadioButton(getActivity());
                        button.setText(dataEntity.getName());
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        nextSteps.addView(button, layoutParams);

                        CloudOALog.v(" default elementId = " + elementId + ", current elementId = " + dataEntity.getElementId());

                        // Runs only on the check event. It stores the activity and its elementId,
                        // then shows or hides the dialog sections. The non-end branch sets up
                        // approval, handlers, agent, SMS and deadline; the end branch hides them
                        // all.
                        button.setOnCheckedChangeListener((buttonView, isChecked) -> {
                            CloudOALog.v("buttonView =  " + buttonView + ", isChecked = " + isChecked);
                            if (isChecked && !dataEntity.isIsEndActivity()) {
                                this.nextActivity = dataEntity;
                                elementId = dataEntity.getElementId();
                                SelectorFragment.clearAllStatic();
                                //展示可以选择下一步审批人
                                if (dataEntity.isHasTransact() && !dataEntity.isIsEndActivity()) {
                                    group1ApproveOptions.setVisibility(View.VISIBLE);
                                    if (!dataEntity.getTransactScope().contains("single")) {
                                        singleApprove.setVisibility(View.GONE);
                                    } else {
                                        singleApprove.setVisibility(View.VISIBLE);
                                        // Picking a mode writes it back as the activity's default
                                        // and rebuilds the handler list, because "single" uses
                                        // radio buttons and the other modes use check boxes.
                                        singleApprove.setOnCheckedChangeListener((buttonView1, isChecked1) -> {
                                            if (isChecked1) {
                                                dataEntity.setDefaultTransact("single");
                                                updatePreSetHandlers(dataEntity);
                                            }
                                        });
                                    }
                                    if (!dataEntity.getTransactScope().contains("serial")) {
                                        serialApprove.setVisibility(View.GONE);
                                    } else {
                                        serialApprove.setVisibility(View.VISIBLE);
                                        serialApprove.setOnCheckedChangeListener((buttonView1, isChecked1) -> {
                                            if (isChecked1) {
                                                dataEntity.setDefaultTransact("serial");
                                                updatePreSetHandlers(dataEntity);
                                            }
                                        });
                                    }
                                    if (!dataEntity.getTransactScope().contains("parallel")) {
                                        parallelApprove.setVisibility(View.GONE);
                                    } else {
                                        parallelApprove.setVisibility(View.VISIBLE);
                                        parallelApprove.setOnCheckedChangeListener((buttonView1, isChecked1) -> {
                                            if (isChecked1) {
                                                dataEntity.setDefaultTransact("parallel");
                                                updatePreSetHandlers(dataEntity);
                                            }
                                        });
                                    }
                                    // Checking the default mode fires the listener above, which
                                    // rebuilds the handlers for that mode. A value that matches
                                    // none of the three leaves every mode button as it was.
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

                                // Rebuilds the handler choices even when the approval group is
                                // hidden, so a new activity never shows the previous one's
                                // handlers.
                                updatePreSetHandlers(dataEntity);

                                //设置默认值,重置选中的条目
                                canAgent.setChecked(false);

                                //设置默认值
                                if (!dataEntity.isIsEndActivity() && dataEntity.isCanAgent()) {
                                    // The agent box was just unchecked and is shown only for
                                    // activities that allow agents.
                                    canAgent.setVisibility(View.VISIBLE);
                                } else {
                                    canAgent.setVisibility(View.GONE);
                                }

                                // SMS reminder is shown and reset to unchecked for any activity
                                // that is not an end activity.
                                if (!dataEntity.isIsEndActivity()) {
                                    smsRemind.setVisibility(View.VISIBLE);
                                    smsRemind.setChecked(false);
                                } else {
                                    smsRemind.setVisibility(View.GONE);
                                }

                                // The deadline row appears only for limited, non-end activities;
                                // postRun reads dateLimit only in that same case.
                                if (!dataEntity.isIsEndActivity() && dataEntity.isIsLimit()) {
                                    group3LimitDate.setVisibility(View.VISIBLE);
                                } else {
                                    group3LimitDate.setVisibility(View.GONE);
                                }

                            } else if (isChecked && dataEntity.isIsEndActivity()) {
                                //结束环节隐藏复选框
                                this.nextActivity = dataEntity;
                                // An end activity needs no handlers or options, so every section
                                // is hidden, and prepareNext will send it through postComplete
                                // instead of postRun.
                                elementId = dataEntity.getElementId();
                                group1ApproveOptions.setVisibility(View.GONE);
                                group2HandlePersons.setVisibility(View.GONE);
                                group3LimitDate.setVisibility(View.GONE);

                                smsRemind.setVisibility(View.GONE);
                                canAgent.setVisibility(View.GONE);
                            }
                        });

                        // The listener is attached before this call on purpose, so checking the
                        // default fires it and sets up the dialog for that activity.
                        if (elementId.equals(dataEntity.getElementId())) {
                            CloudOALog.v("dataEntity.name " + dataEntity.getName());
                            button.setChecked(true);
                            selected = true;
                        }
                    }

                    // When no activity matches elementId, the first is checked by id. RadioGroup
                    // gives an id to any child added without one, so the lookup works and the
                    // listener still fires.
                    if (!selected) {
                        nextSteps.check(nextSteps.getChildAt(0).getId());
                    }
                    // The dialog is shown only after a selection has set nextActivity, which
                    // prepareNext needs.
                    showNextStepDialog();
                }
            } else if (documentDetailAdapter.HOST_SEND_MAXDOCNUM.equals(apiKey)) {
                if (response != null) {
                    for (int i = 0; i < documentDetailAdapter.sendDocNumHolder.multiedit.getChildCount(); i++) {
                        View view = documentDetailAdapter.sendDocNumHolder.multiedit.getChildAt(i);
                        Object tag = view.getTag();
                        CloudOALog.v("tag = " + view.getTag());
                        if (view instanceof TextView) {
                            if (tag != null && tag.equals("docNum")) {
                                ((TextView)view).setText("" + response.optInt("data", 1));
                            }
                        }
                    }
                }
            } else if (documentDetailAdapter.HOST_RECV_MAXDOCNUM.equals(apiKey)) {
                // Same as the send case, but the number goes into the view tagged docNo in the
                // receive-number holder.
                if (response != null) {
                    for (int i = 0; i < documentDetailAdapter.recvDocNumHolder.multiedit.getChildCount(); i++) {
                        View view = documentDetailAdapter.recvDocNumHolder.multiedit.getChildAt(i);
                        Object tag = view.getTag();
                        CloudOALog.v("tag = " + view.getTag());
                        if (view instanceof TextView) {
                            if (tag != null && tag.equals("docNo")) {
                                ((TextView)view).setText("" + response.optInt("data", 1));
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any failure while parsing or updating views is only logged, so the screen stays as
            // it was.
            CloudOALog.e("Exception");
            e.printStackTrace();
        }

    }

    /**
     * Lists preset handlers as choices, using persons if there are any and organs otherwise. With
     * no presets it shows the free selection field, or hides the section for an end activity.
     * Every pick is written into the shared sChoosedUserMap.
     */
    private void updatePreSetHandlers(DocumentDealNextActivities.DataEntity dataEntity) {
        // A list counts as preset only when it is not null and not empty.
        boolean isUserPreset = dataEntity.getHandlePersons() != null && !dataEntity.getHandlePersons().isEmpty() ? true : false;
        boolean isOrganPreset = dataEntity.getHandleOrgans() != null && !dataEntity.getHandleOrgans().isEmpty() ? true : false;

        if (isUserPreset || isOrganPreset) {
            //设置group2
            List<DocumentDealNextActivities.DataEntity.PersonsEntity> presets = isUserPreset ? dataEntity.getHandlePersons() : dataEntity.getHandleOrgans();
            // Drops the buttons built for an earlier activity or mode before adding the new ones.
            usersGroup.removeAllViews();
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (final DocumentDealNextActivities.DataEntity.PersonsEntity entity : presets) {
                // Organ entries have no person name, so their label falls back to the organ name.
                String name = entity.getPersonName();
                if (name == null) {
                    name = entity.getOrganName();
                }
                // Modes other than single use check boxes. RadioGroup does not make check boxes
                // exclusive, so several handlers can be picked, each keyed by the organ id
                // followed by the user id as text.
                if (!dataEntity.getDefaultTransact().equals("single")) {
                    //动态创建CheckBox
                    final CheckBox checkBox = new CheckBox(getActivity());
                    checkBox.setText(name);
                    checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        CloudOALog.v("isChecked = " + isChecked);
                        entity.setIsChecked(isChecked);
                        if (isChecked) {
                            SelectorPersonListFragment.sChoosedUserMap.put("" + entity.getOrganId() + entity.getUserId(), entity.toSelectorPerson());
                        } else {
                            SelectorPersonListFragment.sChoosedUserMap.remove("" + entity.getOrganId() + entity.getUserId());
                        }
                    });
                    usersGroup.addView(checkBox, layoutParams);
                } else {
                    RadioButton button = new RadioButton(getActivity());
                    button.setText(name);
                    button.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        if (isChecked) {
                            // In single mode the map is cleared before the new entry goes in, so
                            // it holds exactly one handler.
                            SelectorPersonListFragment.sChoosedUserMap.clear();
                            SelectorPersonListFragment.sChoosedUserMap.put("" + entity.getOrganId() + entity.getUserId(), entity.toSelectorPerson());
                        } else {
                            SelectorPersonListFragment.sChoosedUserMap.remove("" + entity.getOrganId() + entity.getUserId());
                        }
                    });
                    usersGroup.addView(button, layoutParams);
                }
            }
            group2HandlePersons.setVisibility(View.VISIBLE);
            usersSelected.setVisibility(View.GONE);
            usersGroup.setVisibility(View.VISIBLE);
            // A lone candidate is picked for the user. The check by id only affects a RadioButton,
            // so a lone CheckBox is set directly, which fires its listener and adds it to the map.
            if (usersGroup.getChildCount() == 1) {
                usersGroup.check(usersGroup.getChildAt(0).getId());
                if (usersGroup.getChildAt(0) instanceof CheckBox) {
                    Log.d("checkbox -> ", "" + (usersGroup.getChildAt(0)));
                    ((CheckBox)usersGroup.getChildAt(0)).setChecked(true);
                }
            }
        } else {
            // With no presets, a non-end activity shows the text field that opens the contact
            // selector in place of the preset list.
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
     * Validates the form first, then sends each tagged editable view's value under its tag. Along
     * the way it builds the send and receive document numbers from tagged parts; for example, word
     * A, year Y and number 7 give "A〔Y〕7号". Hidden entries are added last, and it returns false
     * only when validation fails.
     */
    private boolean prepareData(RequestParams params) {
        if (!validateFormData()) return false;
        if (documentDetailAdapter != null && documentDetailAdapter.getViewHolders() != null && documentDetailAdapter.getViewHolders().size() > 0) {
            SparseArray<ViewHolder> viewHolders = documentDetailAdapter.getViewHolders();
            String recvStr = "";
            String sendStr = "";
            for (int j = 0; j < data.getFieldList().size(); j++) {
                // Only fields with an edit element and a view holder stored at the same index are
                // read; the others are skipped.
                if (null != data.getFieldList().get(j).getEditElement() && viewHolders.indexOfKey(j) >= 0) {
                    for (int i = 0; i < viewHolders.get(j).multiedit.getChildCount(); i++) {
                        View view = viewHolders.get(j).multiedit.getChildAt(i);
                        Object tag = view.getTag();
                        CloudOALog.v("tag = " + view.getTag());
                        String valueStr = "";
                        String key = "";
                        // For a TextView, the key and the value are both its text. For a
                        // RadioGroup with a checked button, or a Spinner, the key is the visible
                        // label and the value is looked up in the VALUEMAP tag. A RadioGroup with
                        // nothing checked leaves both empty.
                        if (view instanceof TextView) {
                            valueStr += "" + ((TextView) view).getText();

                            key = valueStr;
                        } else if (view instanceof RadioGroup && ((RadioGroup) view).getCheckedRadioButtonId() != -1) {
                            int selected = ((RadioGroup) view).getCheckedRadioButtonId();
                            RadioButton radioButton = view.findViewById(selected);
                            key += "" + radioButton.getText();

                            HashMap<String, String> valueMap = (HashMap<String, String>) view.getTag(R.id.VALUEMAP);
                            CloudOALog.v("valueMap = " + valueMap);
                            if (valueMap != null) {
                                valueStr = valueMap.get(key);
                            }
                        } else if (view instanceof Spinner) {
                            key += "" + ((Spinner) view).getSelectedItem().toString();

                            HashMap<String, String> valueMap = (HashMap<String, String>) view.getTag(R.id.VALUEMAP);
                            CloudOALog.v("valueMap = " + valueMap);
                            if (valueMap != null) {
                                valueStr = valueMap.get(key);
                            }
                        }
                        CloudOALog.v("key = " + tag + ", valueKey = " + key + ", value = " + valueStr);
                        // Views without a tag are read but never sent.
                        if (tag != null) {
                            params.put(tag.toString(), valueStr);

                            if ("organGenerationWordId".equals(tag)) {
                                sendStr += key;
                            } else if ("docYear".equals(tag)) {
                                sendStr += "〔" + key + "〕";
                            } else if ("docNum".equals(tag)) {
                                sendStr += key + "号";
                            } else if ("docTypeId".equals(tag)) {
                                recvStr += key;
                            } else if ("recYear".equals(tag)) {
                                recvStr += "〔" + key + "〕";
                            } else if ("docNo".equals(tag)) {
                                recvStr += key + "号";
                            }
                        }
                    }
                }

                // These lines run after each field, so sendDocNum is overwritten with the number
                // built so far. Once any receive-number part has appeared, it stops being updated.
                CloudOALog.v("recvDocNum = " + recvStr);
                CloudOALog.v("sendDocNum = " + sendStr);
                if (recvStr.isEmpty() && !sendStr.isEmpty()) {
                    params.put("sendDocNum", sendStr);
                }
            }
        }
        // Added after the form values, so a hidden entry that shares a name with a tagged view
        // replaces that view's value in the request.
        for (HiddenListEntity hiddenListEntity : data.getHiddenList()) {
            params.put(hiddenListEntity.getId(), hiddenListEntity.getData());
        }

        return true;
    }

    /**
     * Walks the same views as prepareData and applies the JSON rules in each view's
     * INPUT_TEXT_VALID_MODEL tag: isNull defaults to true and length to 1000. The first failure
     * shows a toast with the field label and returns false; for example, 25 characters against a
     * length of 20 fails.
     */
    private boolean validateFormData() {
        if (documentDetailAdapter != null && documentDetailAdapter.getViewHolders() != null && documentDetailAdapter.getViewHolders().size() > 0) {
            SparseArray<ViewHolder> viewHolders = documentDetailAdapter.getViewHolders();
            for (int j = 0; j < data.getFieldList().size(); j++) {
                FieldListEntity fieldListEntity = data.getFieldList().get(j);
                if (null != fieldListEntity.getEditElement()) {
                    // Fields without a stored view holder are skipped, so they are never checked.
                    if (viewHolders.indexOfKey(j) < 0) continue;
                    for (int i = 0; i < viewHolders.get(j).multiedit.getChildCount(); i++) {
                        View view = viewHolders.get(j).multiedit.getChildAt(i);
                        Object tag = view.getTag();
                        CloudOALog.v("tag = " + view.getTag());
                        String valueStr = "";
                        String key = "";
                        if (view instanceof TextView) {
                            valueStr += "" + ((TextView) view).getText();

                            key = valueStr;
                        } else if (view instanceof RadioGroup && ((RadioGroup) view).getCheckedRadioButtonId() != -1) {
                            int selected = ((RadioGroup) view).getCheckedRadioButtonId();
                            RadioButton radioButton = view.findViewById(selected);
                            key += "" + radioButton.getText();

                            HashMap<String, String> valueMap = (HashMap<String, String>) view.getTag(R.id.VALUEMAP);
                            CloudOALog.v("valueMap = " + valueMap);
                            if (valueMap != null) {
                                valueStr = valueMap.get(key);
                            }
                        } else if (view instanceof Spinner) {
                            key += "" + ((Spinner) view).getSelectedItem().toString();

                            HashMap<String, String> valueMap = (HashMap<String, String>) view.getTag(R.id.VALUEMAP);
                            CloudOALog.v("valueMap = " + valueMap);
                            if (valueMap != null) {
                                valueStr = valueMap.get(key);
                            }
                        }

                        org.json.JSONObject jsonObject = (org.json.JSONObject) view.getTag(R.id.INPUT_TEXT_VALID_MODEL);
                        CloudOALog.v("key = " + tag + ", valueKey = " + key + ", value = " + valueStr);
                        CloudOALog.v("validModel = " + jsonObject);
                        // A view without a tag or without a validation model is not checked.
                        if (tag != null && jsonObject != null) {
                            boolean canBeEmpty = jsonObject.optBoolean("isNull", true);
                            if (!canBeEmpty && TextUtils.isEmpty(valueStr)) {
                                ToastUtils.showShort(fieldListEntity.getLabel() + "不能为空");
                                return false;
                            }
                            int length = jsonObject.optInt("length", 1000);
                            if (valueStr.length() > length) {
                                ToastUtils.showShort(fieldListEntity.getLabel() + "超过字数限制" + length);
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }


    /**
     * Holds the activities from the latest reply. nextActivity is the one picked in the dialog,
     * set by the radio listener and read by postRun, prepareNext and the handler selector.
     */
    private List<DocumentDealNextActivities.DataEntity> nextActivities;
    DocumentDealNextActivities.DataEntity nextActivity;


    /**
     * These dialog views are rebound by every setupNextStepDialog call, so they always belong to
     * the current dialog.
     */
    LinearLayout group2HandlePersons;

    LinearLayout group3LimitDate;
    EditText dateLimit;
    LinearLayout group1ApproveOptions;

    RadioButton singleApprove, serialApprove, parallelApprove;

    /**
     * Inflates the dialog layout, binds the fields above and wires the handler, date and button
     * listeners. It only creates the dialog; showNextStepDialog displays it.
     */
    private void setupNextStepDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.dialog_next_step, null);
        nextSteps = dialogView.findViewById(R.id.next_steps_radio_group);

        group2HandlePersons = dialogView.findViewById(R.id.group2_handle_persons);
        usersGroup = dialogView.findViewById(R.id.users_radio_group);
        usersSelected = dialogView.findViewById(R.id.users_area);
        // Points the selector's static target at this field, allows several picks unless the mode
        // is single, and sets the scope from the participation type; any other type keeps the
        // selector defaults. Because show only commits a transaction, the names written right
        // after come from the map as it stands before the new pick.
        usersSelected.setOnClickListener(v -> {
                SelectorPersonListFragment.chooseUser = usersSelected;
                SelectorInfiniteListAdapter.sIsOrganSelectable = false;
                SelectorFragment selectorFragment = new SelectorFragment();
                if (nextActivity != null) {
                    if (nextActivity.getDefaultTransact().equals("single")) {
                        selectorFragment.setIsMulti(false);
                    } else {
                        selectorFragment.setIsMulti(true);
                    }
                    selectorFragment.setIsContainsExternal(false);
                    //按参与方式设置选择范围
                    if (nextActivity.getParticipation().equals("inDepUser")) {
                        selectorFragment.setIsOrgan(false);
                        selectorFragment.setScope(0);
                    } else if (nextActivity.getParticipation().equals("dept")) {
                        selectorFragment.setIsOrgan(true);
                        selectorFragment.setScope(1);
                    } else if (nextActivity.getParticipation().equals("crossDepUser")) {
                        selectorFragment.setIsOrgan(false);
                        selectorFragment.setScope(0);
                        selectorFragment.setCrossDept(true);
                    }
                }
                selectorFragment.show(getChildFragmentManager(), "selectors");
                SelectorPersonListFragment.chooseUser.setText("");
                for (Object key : SelectorPersonListFragment.sChoosedUserMap.keySet()) {
                    SelectorPersonListFragment.chooseUser.append(SelectorPersonListFragment.sChoosedUserMap.get(key).getName() + ", ");
                }
        });
        smsRemind = dialogView.findViewById(R.id.sendSms);
        canAgent = dialogView.findViewById(R.id.canAgent);

        group1ApproveOptions = dialogView.findViewById(R.id.group1_approve_options);
        singleApprove = dialogView.findViewById(R.id.single_approve);
        serialApprove = dialogView.findViewById(R.id.serial_approve);
        parallelApprove = dialogView.findViewById(R.id.parallel_approve);

        group3LimitDate = dialogView.findViewById(R.id.group3_limit_date);
        dateLimit = group3LimitDate.findViewById(R.id.date);
        // Tapping the deadline field opens the date picker, which writes its result back into this
        // field.
        dateLimit.setOnClickListener(v -> {
            showDatePickerDialog(dateLimit);
        });

        builder.setView(dialogView);

        // Confirm hands off to prepareNext, and cancel only logs; either button closes the dialog.
        builder.setPositiveButton("确定", (dialogInterface, i) -> {
            prepareNext();
        });
        builder.setNegativeButton("取消", (dialogInterface, i) -> {
            CloudOALog.v("setNegativeButton 取消");
        });
        dialog = builder.create();
    }

    CheckBox smsRemind, canAgent;

    /**
     * Chooses the request for the selected activity: postRun for a normal step, postComplete for
     * an end activity.
     */
    private void prepareNext() {
        if (!nextActivity.isIsEndActivity()) {
            postRun();
        } else {
            postComplete();
        }
    }

    /**
     * parseJson has already built the dialog when it calls this method, so the null check matters
     * only for other callers.
     */
    private void showNextStepDialog() {
        if (dialog == null) setupNextStepDialog();
        dialog.show();
    }

    /**
     * Uses the activity's fragment manager and hands the target view to the picker before it is
     * shown.
     */
    public void showDatePickerDialog(TextView textView) {
        DatePickerFragment newFragment = new DatePickerFragment();
        newFragment.setDateView(textView);
        newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    /**
     * Date picker that opens on today's date and writes the picked date into the given view. The
     * view is held only in a field, so after the system recreates the fragment it is null and the
     * write is skipped.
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
            // Calendar months start at zero, which is also what DatePickerDialog expects.
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The month is shifted by one for display, so a picked month of 0 with day 5 ends in
            // "-1-5".
            CloudOALog.v(year + "-" + (month + 1) + "-" + day);
            if (date != null) {
                CloudOALog.v("date instance = " + date);
                date.setText(year + "-" + (month + 1) + "-" + day);
            }
        }
    }

    /**
     * Clears the shared handler map, so the next screen that uses the selector starts with no
     * picks left from this one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SelectorPersonListFragment.sChoosedUserMap.clear();
    }

}
