/*
 * Shows one notice in a list fragment. loadData posts a request built from the notice code and ids
 * in the arguments, and parseJson fills a header view with the title, creator and body link, with
 * attachments listed below it. The options menu leads to reply, meeting attendance, forward,
 * approve, save-approve, audit, invalidate, convert-to-sign, approval history and view-log
 * actions, most of them through dialogs that check their input before posting. Each request passes
 * its own URL as the tag, and parseJson routes the response by comparing that tag with the URL
 * fields. Recipients for forward and save-approve come from the static sChoosedUserMap in
 * SelectorPersonListFragment, which this fragment clears after forwarding and when it is
 * destroyed.
 */
package cn.brilelix.goa.notice;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.adpters.GeneralAttachesAdapter;
import cn.brilelix.goa.common.network.RefreshBaseListFragment;
import cn.brilelix.goa.contacts.SelectorFragment;
import cn.brilelix.goa.contacts.SelectorInfiniteListAdapter;
import cn.brilelix.goa.contacts.SelectorPersonListFragment;
import cn.brilelix.goa.contacts.model.SelectorInfinitetem;
import cn.brilelix.goa.notice.model.ApproveRecords;
import cn.brilelix.goa.notice.model.NoticeItem;
import cn.brilelix.goa.notice.model.NoticeThreadItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.StringUtil;
import cn.brilelix.goa.utils.Util;

import com.blankj.utilcode.util.ToastUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 具体的消息内容
 */
public class NoticeDetailFragment extends RefreshBaseListFragment {
    int receivedId = 0;// 当前通知的唯一ID
    int approveId = 0;// 批示的记录ID
    int auditId = 0;// 审核的记录ID
    int isAttend = 0; // 是否参加，会议时使用。
    String NOTICE_FORWARD_API = "/notice/personalForward";
    /**
     * Built once when the fragment is created, so its timestamp stays fixed and the same string
     * serves as both the forward URL and the tag parseJson matches against.
     */
    String HOST_NOTICE_FORWARD = Global.HOST + NOTICE_FORWARD_API + "?etc=" + Util.getTimestamp();
    /**
     * These four stay null until their post method first runs, and each call rebuilds the URL with
     * a fresh timestamp; parseJson checks isNotNull before comparing them.
     */
    String HOST_NOTICE_APPROVE;
    String HOST_NOTICE_AUDIT;
    String HOST_NOTICE_INVALID;
    String HOST_REPLY;
    /**
     * The history, save-approve and sign-conversion URLs carry no timestamp, so every request of
     * that kind reuses the same tag.
     */
    String HOST_HISTORY = Global.HOST + "?action=get_notice_approve_record";
    String SAVE_APPROVE_URL = Global.HOST_DESKTOP + "/noticeReceive/saveApprove";
    /**
     * The summary passed in the arguments; the reply checks and the forward SMS text read its
     * flags and title, while data holds the full record loaded from the server.
     */
    NoticeThreadItem.DataEntity.Item item;
    Switch sendSms;
    EditText smsContent;
    Switch auditStatus;
    EditText approveDesc;

    private String HOST_NOTICE_TOSIGN = Global.HOST + "/sendToDoc";

    public NoticeDetailFragment() {
    }

    /**
     * Inflated in onViewCreated and filled by parseJson once the notice data arrives.
     */
    LinearLayout header;

    NoticeItem.DataEntity data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // All ids default to 0 when infoId is absent, and loadData then runs with code empty and
        // item null.
        if (getArguments().containsKey("infoId")) {
            id1 = getArguments().getInt("infoId");

            receivedId = getArguments().getInt("receivedId");
            approveId = getArguments().getInt("approveId");
            auditId = getArguments().getInt("auditId");
            code = getArguments().getString("code");
            title = getArguments().getString("title");
            item = (NoticeThreadItem.DataEntity.Item) getArguments().getSerializable("notice");
        }
        // Loading starts here, before the view exists, and parseJson later writes into header,
        // which onViewCreated creates.
        loadData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        header = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_notice_detail_header, null);
        // The body link downloads docPath from the file server only once data has loaded;
        // parseJson makes it non-clickable when the notice has no document.
        header.findViewById(R.id.content).setOnClickListener(v -> {
            if (null != data) {
                downloadFile(Global.FILE_SERVER + "/" + data.getDocPath());
            }
        });
        // The header scrolls together with the attachment rows that parseJson sets as the list
        // adapter.
        getListView().addHeaderView(header);
        initRefreshLayout();
        initProgressContainer();
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        // loadData skips the request while isLoading is still set from an earlier load.
        loadData();
    }

    /**
     * Asks for up to 30 approval records of this receipt; parseJson either shows them through
     * showHistory or shows a toast when there are none.
     */
    private void getApproveRecord() {
        RequestParams params = new RequestParams();
        params.put("receivedId", receivedId);
        params.put("pageSize", 30);
        postRequest(HOST_HISTORY, params, HOST_HISTORY);
    }

    private void postReply(String content) {
        RequestParams params = new RequestParams();
        String url = "";
        // Meeting notices, type 0, go to the meeting endpoint with the attendance choice made in
        // showAttendMeetingDialog; every other type posts only the reply text.
        if (data.getNoticeType() == 0) {
            url = "/notice/meetingReply";
            params.put("isAttend", isAttend);
        } else {
            url = "/notice/otherReply";
        }
        params.put("receivedId", receivedId);
        params.put("replyDesc", content);
        // Rebuilt with a new timestamp for each reply and kept in HOST_REPLY so parseJson can
        // recognise the response.
        HOST_REPLY = Global.HOST + url + "?etc=" + Util.getTimestamp();
        postRequest(HOST_REPLY, params, HOST_REPLY);
    }

    /**
     * 保存批示
     */
    private void saveApprove(String content) {
        // The recipient comes from the static selection map, and with nothing chosen the save is
        // refused before any request is sent.
        if (SelectorPersonListFragment.sChoosedUserMap == null || SelectorPersonListFragment.sChoosedUserMap.size() == 0) {
            ToastUtils.showShort("请选择人");
            return;
        }
        CloudOALog.v(", sChoosedUser = " + SelectorPersonListFragment.sChoosedUserMap);
        CloudOALog.v("size = " + SelectorPersonListFragment.sChoosedUserMap.keySet().size());
        SelectorInfinitetem.DataEntity user = null;
        // The loop leaves user holding the value for the last key iterated;
        // showSelectorFragmentSaveApprove opens the selector in single-selection mode.
        for (String key : SelectorPersonListFragment.sChoosedUserMap.keySet()) {
            user = SelectorPersonListFragment.sChoosedUserMap.get(key);
        }
        if (null == user) {
            ToastUtils.showShort("请重新选人");
            return;
        }
        RequestParams params = new RequestParams();
        // Sends the chosen person's user, organ and unit ids and name, together with the receipt
        // id and the instruction text.
        params.put("receiveUserId", user.getUserId());
        params.put("receiveOrganId", user.getOrganId());
        params.put("receiveUnitId", user.getUnitId());
        params.put("receiveUserName", user.getPersonName());
        params.put("receivedId", receivedId);
        params.put("approveDesc", content);
        postRequest(SAVE_APPROVE_URL, params, SAVE_APPROVE_URL);
    }

    void prepareShowReplyDialog() {
        // Personal and unit notices each have their own rules for refusing a reply, and the
        // personal rules apply only when item is present; any other code skips straight to the
        // choice of dialog.
        if (code.equals("Notice_personal")) {
            if (item != null) {
                if ((item.getHasReplyLimit() == 1 && item.getIsTimeOut() == 1) || item.getIsInvalid() == 1 || item.getIsTakeBack() == 1 || (item.getNoticeType() == 0 && item.getIsReply() == 1)) {//明确不能回复,这些情况是不能回复的
                    ToastUtils.showShort("回复按钮不可操作");
                    return;
                }
                if (item.getIsForward() == 3) {
                    ToastUtils.showShort("无需回复");
                    return;
                }
                if (item.getIsByHw() == 1) {
                    ToastUtils.showLong("该通知由会务管理模块生成，请到会务管理模块反馈");
                    return;
                }
            }
        } else if (code.equals("Notice_unit")) {
            if (item.getIsInvalid() == 1 || item.getIsTakeBack() == 1 || (item.getHasReplyLimit() == 1 && item.getIsTimeOut() == 1)) {// 明确不能回复
                ToastUtils.showShort("回复按钮不可操作");
                return;
            }
            if (item.getIsByHw() == 1) {
                ToastUtils.showLong("该通知由会务管理模块生成，请到会务管理模块反馈");
                return;
            }

        }
        // 会议通知：先问是否参加，不参加时填写原因。
        if (item.getNoticeType() == 0) {
            showAttendMeetingDialog();
        } else {
            showReplyDialog();
        }
    }

    void showAttendMeetingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton("参加", (dialog, which) -> {
            // Attending posts an empty reply at once, with isAttend set to 1 for postReply to
            // send.
            isAttend = 1;
            postReply("");
        });
        builder.setNegativeButton("不参加", (dialog, which) -> {
            // When the user declines, isAttend is reset to 0 and the reason is collected through
            // the ordinary reply dialog.
            isAttend = 0;
            showReplyDialog();
        });
        builder.setTitle("是否参加会议?");
        builder.show();
    }

    void showReplyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_reply, null);
        EditText content = (EditText) layout.findViewById(R.id.reply);
        // For meeting notices this dialog is reached only after the user declines to attend, so
        // the hint asks for the reason.
        if (item.getNoticeType() == 0) {
            content.setHint("请填写不参加会议原因");
        }
        builder.setView(layout);
        builder.setPositiveButton("回复", (dialog, which) -> {
            // Lengths count raw characters, spaces included, so only text of 1 to 400 characters
            // is posted.
            if (content.length() > 400) {
                ToastUtils.showLong("回复内容不能超过400字");
                return;
            }

            if (content.length() <= 0) {
                ToastUtils.showLong("回复内容不能为空");
                return;
            }

            postReply(content.getText().toString());
        });
        builder.setNegativeButton("放弃", (dialog, which) -> {
            dialog.dismiss();
        });
        Dialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled menu id returns true; any other id falls through to the superclass.
        if (item.getItemId() == R.id.action_forward) {
            showForwardDialog();
            return true;
        } else if (item.getItemId() == R.id.action_reply) {
            prepareShowReplyDialog();
            return true;
        } else if (item.getItemId() == R.id.action_save_approve) {
            showSaveApproveDialog();
            return true;
        } else if (item.getItemId() == R.id.action_approve) {
            showApproveDialog();
            return true;
        } else if (item.getItemId() == R.id.action_audit) {
            showAuditDialog();
            return true;
        } else if (item.getItemId() == R.id.action_approve_records) {
            getApproveRecord();
            return true;
        } else if (item.getItemId() == R.id.action_switch_tosign) {
            showSwitchDialog();
            return true;
        } else if (item.getItemId() == R.id.action_invalid) {
            showInvalidDialog();
            return true;
        } else if (item.getItemId() == R.id.action_view_log) {
            showViewLogs();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 浏览记录
     */
    private void showViewLogs() {
        CloudOALog.d("infoId = " + id1);
        Intent intent = new Intent(getContext(), NoticeViewLogListActivity.class);
        intent.putExtra("title", "办理情况");
        intent.putExtra("infoId", id1);
        getContext().startActivity(intent);
    }

    /**
     * 转收文登记
     */
    private void showSwitchDialog() {

        // Returns quietly when the fragment is detached, because the builder needs an activity.
        if (getActivity() == null) {
            return;
        }

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("是否转收文登记?")
                .setPositiveButton("确定", (d, which) -> {
                    d.dismiss();
                    switchToSign();
                })
                .setNegativeButton("取消", (d, which) -> {
                    d.dismiss();
                })
                .create();
        dialog.show();
    }

    private void switchToSign() {
        showProgressContainer();
        RequestParams params = new RequestParams();
        params.put("receivedId", receivedId);
        // The notice's infoId is read from data, so this call needs the notice to have loaded;
        // parseJson finishes the activity when the server returns status 1.
        params.put("infoId", data.getInfoId());
        postRequest(HOST_NOTICE_TOSIGN, params, HOST_NOTICE_TOSIGN);

    }

    private void showSelectorFragment() {
        // Makes organs selectable and allows selection across departments; postForward later reads
        // whatever sits in the shared sChoosedUserMap.
        SelectorInfiniteListAdapter.sIsOrganSelectable = true;
        SelectorFragment selectorFragment = new SelectorFragment();
        // 设置成跨部门选人
        selectorFragment.setCrossDept(true);
        selectorFragment.show(getChildFragmentManager(), "forwardSelectors");

    }

    private void showForwardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton("转发", (dialog, which) -> {
            // postForward reads sendSms and smsContent, which this method stores in fields further
            // down.
            postForward();
        });
        builder.setNegativeButton("放弃", (dialog, which) -> {
        });
        View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_forward, null);
        sendSms = (Switch) layout.findViewById(R.id.sendSms);
        smsContent = (EditText) layout.findViewById(R.id.smsContent);
        // The SMS text box is shown only while the SMS switch is on.
        sendSms.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                smsContent.setVisibility(View.VISIBLE);
            } else {
                smsContent.setVisibility(View.GONE);
            }
        });

        String senderName = "";
        // If the current person cannot be read, the sender name stays empty and the message begins
        // directly with the fixed text.
        try {
            senderName = "" + Global.sPerson.getData().getPersonName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String defaultSmsContent = senderName + "转发了《" + item.getTitle() + "》给您，请登录平台查收。";
        smsContent.setText(defaultSmsContent);
        builder.setView(layout);
        layout.findViewById(R.id.choosed).setOnClickListener(v -> {
            // 打开选择人界面。
            showSelectorFragment();
        });
        // The chosen-person field is published through the static chooseUser and then refilled
        // with every name already in the map, each followed by ", ", so two people give "A, B, ".
        SelectorPersonListFragment.chooseUser = (TextView) layout.findViewById(R.id.choosed);
        // 显示以前选的人，如果有的话
        if (SelectorPersonListFragment.chooseUser != null) {
            SelectorPersonListFragment.chooseUser.setText("");
            for (Object key : SelectorPersonListFragment.sChoosedUserMap.keySet()) {
                SelectorPersonListFragment.chooseUser.append(SelectorPersonListFragment.sChoosedUserMap.get(key).getName() + ", ");
            }
        }

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showSelectorFragmentSaveApprove() {
        // One person only, with organs, external contacts and cross-department selection all
        // turned off.
        SelectorInfiniteListAdapter.sIsOrganSelectable = false;
        SelectorFragment selectorFragment = new SelectorFragment();
        selectorFragment.setCrossDept(false);
        selectorFragment.setIsContainsExternal(false);
        selectorFragment.setIsMulti(false);
        selectorFragment.setIsOrgan(false);
        selectorFragment.setScope(0);
        selectorFragment.show(getChildFragmentManager(), "forwardSelectors");

    }

    private void showSaveApproveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton("确定", (dialog, which) -> {
            // The instruction text is read from approveDesc, which is assigned below when the
            // layout is inflated.
            saveApprove("" + approveDesc.getText());
        });
        builder.setNegativeButton("取消", (dialog, which) -> {
        });
        View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_save_approve, null);
        approveDesc = (EditText) layout.findViewById(R.id.approveDesc);
        builder.setView(layout);
        layout.findViewById(R.id.choosed).setOnClickListener(v -> {
            // 打开选择人界面。
            showSelectorFragmentSaveApprove();
        });
        // Same refill as in the forward dialog, so a person chosen earlier is shown again.
        SelectorPersonListFragment.chooseUser = (TextView) layout.findViewById(R.id.choosed);
        // 显示以前选的人，如果有的话
        if (SelectorPersonListFragment.chooseUser != null) {
            SelectorPersonListFragment.chooseUser.setText("");
            for (Object key : SelectorPersonListFragment.sChoosedUserMap.keySet()) {
                SelectorPersonListFragment.chooseUser.append(SelectorPersonListFragment.sChoosedUserMap.get(key).getName() + ", ");
            }
        }

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showApproveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_approve, null);
        TextView content = (TextView) layout.findViewById(R.id.description);
        builder.setView(layout);
        builder.setPositiveButton("批示", (dialog, which) -> {
        });
        builder.setNegativeButton("取消", (dialog, which) -> {
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        // The positive button's listener is replaced after show(), so a click runs CustomListener,
        // which closes the dialog only when validation passes and otherwise keeps it open and
        // shows a toast.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new CustomListener(dialog, content));
    }

    private void showInvalidDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_invalid_notice, null);
        TextView content = (TextView) layout.findViewById(R.id.description);
        builder.setView(layout);
        builder.setPositiveButton("作废", (dialog, which) -> {
        });
        builder.setNegativeButton("取消", (dialog, which) -> {
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        // Same pattern as the approve dialog, so a failed check keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new InvalidCustomListener(dialog, content));
    }

    private void showAuditDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_audit, null);
        TextView content = (TextView) layout.findViewById(R.id.description);
        // Stored in a field because postAudit reads the switch when it builds the request.
        auditStatus = (Switch) layout.findViewById(R.id.auditStatus);
        builder.setView(layout);
        builder.setPositiveButton("确定", null);
        builder.setNegativeButton("取消", (dialog, which) -> {
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new AuditCustomListener(dialog, content));
    }

    /**
     * Checks the instruction text: empty text is refused, and more than 400 characters after
     * trimming is refused; otherwise it calls postApprove and closes the dialog.
     */
    class CustomListener implements View.OnClickListener {
        private final Dialog dialog;
        private final TextView textView;

        public CustomListener(Dialog dialog, TextView content) {
            this.dialog = dialog;
            this.textView = content;
        }

        @Override
        public void onClick(View v) {
            // Emptiness is tested on the raw text and the limit on the trimmed length, so 405
            // characters that include 10 surrounding spaces count as 395 and pass.
            if (textView.getText() == null || TextUtils.isEmpty(textView.getText())) {
                ToastUtils.showShort("批示内容不能为空");
            } else if (textView.getText() != null && TextUtils.getTrimmedLength(textView.getText()) > 400) {
                ToastUtils.showShort("批示内容不能超过400个字符");
            } else {
                String content = textView.getText().toString();
                postApprove(content);
                dialog.dismiss();
            }
        }
    }

    /**
     * Checks the invalidation reason the same way with a 200-character trimmed limit, then calls
     * postInvalid.
     */
    class InvalidCustomListener implements View.OnClickListener {
        private final Dialog dialog;
        private final TextView textView;

        public InvalidCustomListener(Dialog dialog, TextView content) {
            this.dialog = dialog;
            this.textView = content;
        }

        @Override
        public void onClick(View v) {
            if (textView.getText() == null || TextUtils.isEmpty(textView.getText())) {
                ToastUtils.showShort("作废原因不能为空");
            } else if (textView.getText() != null && TextUtils.getTrimmedLength(textView.getText()) > 200) {
                ToastUtils.showLong("作废原因不能超过200个字符");
            } else {
                String content = textView.getText().toString();
                postInvalid(content);
                dialog.dismiss();
            }
        }
    }

    /**
     * Checks the audit opinion the same way with a 100-character trimmed limit, then calls
     * postAudit.
     */
    class AuditCustomListener implements View.OnClickListener {
        private final Dialog dialog;
        private final TextView textView;

        public AuditCustomListener(Dialog dialog, TextView content) {
            this.dialog = dialog;
            this.textView = content;
        }

        @Override
        public void onClick(View v) {
            if (textView.getText() == null || TextUtils.isEmpty(textView.getText())) {
                ToastUtils.showShort("审核意见不能为空");
            } else if (textView.getText() != null && TextUtils.getTrimmedLength(textView.getText()) > 100) {
                ToastUtils.showShort("审核意见不能超过100个字符");
            } else {
                String content = textView.getText().toString();
                postAudit(content);
                dialog.dismiss();
            }
        }
    }

    private void postApprove(String content) {
        showProgressContainer();
        RequestParams params = new RequestParams();
        // The action travels as a form field, so this URL differs from HOST_DATA and the other
        // action URLs only by its timestamp, and parseJson relies on that difference to route the
        // response.
        params.put("action", "get_notice_approve");
        params.put("receivedId", receivedId);
        params.put("approveId", approveId);
        params.put("description", content);
        HOST_NOTICE_APPROVE = Global.HOST + "?etc=" + Util.getTimestamp();
        postRequest(HOST_NOTICE_APPROVE, params, HOST_NOTICE_APPROVE);


    }

    private void postAudit(String content) {
        showProgressContainer();
        RequestParams params = new RequestParams();
        params.put("action", "get_notice_audit");
        params.put("auditId", auditId);
        // Pass sends isSms 1 and Fail sends 0, so the SMS flag always follows the switch.
        params.put("auditStatus", auditStatus.isChecked() ? "Pass" : "Fail");
        params.put("auditOpinion", content);
        params.put("isSms", auditStatus.isChecked() ? 1 : 0);
        HOST_NOTICE_AUDIT = Global.HOST + "?etc=" + Util.getTimestamp();
        postRequest(HOST_NOTICE_AUDIT, params, HOST_NOTICE_AUDIT);

    }

    private void postInvalid(String content) {
        showProgressContainer();
        RequestParams params = new RequestParams();
        params.put("action", "make_invalid");
        // Invalidation targets the notice id id1, not the receipt id.
        params.put("infoId", id1);
        params.put("invalidReason", content);
        HOST_NOTICE_INVALID = Global.HOST + "?etc=" + Util.getTimestamp();
        postRequest(HOST_NOTICE_INVALID, params, HOST_NOTICE_INVALID);

    }

    private void postForward() {
        // Forwarding needs at least one recipient in the shared map.
        if (SelectorPersonListFragment.sChoosedUserMap == null || SelectorPersonListFragment.sChoosedUserMap.size() == 0) {
            ToastUtils.showShort("请选择接收人");
            return;
        }
        CloudOALog.v(", sChoosedUser = " + SelectorPersonListFragment.sChoosedUserMap);
        // Builds a JSON array by hand from each chosen entry's gson form, with a comma after every
        // entry except the last, so three entries give [a,b,c].
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        CloudOALog.v("size = " + SelectorPersonListFragment.sChoosedUserMap.keySet().size());
        int index = 0;
        for (String key : SelectorPersonListFragment.sChoosedUserMap.keySet()) {
            builder.append(gson.toJson(SelectorPersonListFragment.sChoosedUserMap.get(key)));
            index++;
            if (index < SelectorPersonListFragment.sChoosedUserMap.keySet().size()) {
                builder.append(",");
            }

        }
        builder.append("]");
        CloudOALog.v(", builder = " + builder.toString());
        RequestParams params = new RequestParams();
        params.put("pageSize", "10");
        params.put("receivedId", receivedId);
        // SMS fields are added only when the switch is on, and an emptied text box falls back to
        // the default message rebuilt from the sender name and title.
        if (sendSms != null && sendSms.isChecked()) {
            params.put("remindType", "SMS");
            String senderName = "";
            try {
                senderName = "" + Global.sPerson.getData().getPersonName();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String defaultSmsContent = senderName + "转发了《" + item.getTitle() + "》给您，请登录平台查收。";
            params.put("smsContent", !smsContent.getText().toString().isEmpty() ? smsContent.getText().toString() : defaultSmsContent);
        }

        params.put("personVOList", builder.toString());
        postRequest(HOST_NOTICE_FORWARD, params, HOST_NOTICE_FORWARD);
        // The selection is cleared right after the request is sent, before any response arrives,
        // so the next forward or save-approve dialog starts empty.
        SelectorPersonListFragment.sChoosedUserMap.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static selection so it does not carry over into another screen.
        SelectorPersonListFragment.sChoosedUserMap.clear();
    }

    private void loadData() {
        CloudOALog.d(", id = " + id1 + ", code  = " + code + ", receivedId = " + receivedId);
        // isLoading blocks a second load until parseJson clears it.
        if (!isLoading) {
            isLoading = true;
            showProgressContainer();
            RequestParams params = new RequestParams();
            // 没有 code 或外网通知(yftz)时，直接调用已读接口获取内容。
            if (code == null || code.contains("yftz")) {
                params.put("action", "get_by_id_read");
                params.put("infoId", id1);
                // The read endpoint gets only the notice id, and the early return skips the
                // code-specific fields below.
                HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
                postRequest(HOST_DATA, params, HOST_DATA);
                return;
            }
            params.put("action", "get_notice_show");
            params.put("id", id1);
            params.put("code", code);

            // 审核消息传 auditId，批示消息传 approveId，其余传 receivedId。
            if (code.equals("Notice_audit")) {
                params.put("auditId", auditId);
            } else if (code.equals("Notice_Approve")) {
                params.put("approveId", approveId);
            } else {
                params.put("receivedId", receivedId);
            }
            params.put("page_active", "notice_show");

            HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
            postRequest(HOST_DATA, params, HOST_DATA);
        }
    }


    @Override
    public void parseJson(int statusCode, JSONObject response, String url) throws JSONException {
        try {
            // Every response first clears the loading, refresh and progress state, so the spinner
            // goes away whichever branch runs, even if parsing throws later.
            isLoading = false;
            setRefreshing(false);
            dismissProgressContainer();
            String responseText = "" + response;
            // Each branch compares url with the tag stored when the request was sent, tested in
            // this order, and the first match wins.
            if (StringUtil.isNotNull(HOST_REPLY) && HOST_REPLY.equals(url)) {
                CloudOALog.d("HOST_REPLY ->" + responseText);
                if (response.optInt("status") == 1) {
                    ToastUtils.showShort("回复成功");
                } else {
                    String desc = response.optString("desc");
                    ToastUtils.showShort(desc == null ? "回复失败" : desc);
                }
            } else if (StringUtil.isNotNull(HOST_NOTICE_APPROVE) && HOST_NOTICE_APPROVE.equals(url)) {// 批示
                // desc is shown only when it is non-empty and does not contain "null", so a
                // missing or JSON-null desc falls back to the fixed success text; status 1 closes
                // the screen.
                ToastUtils.showShort((response.optString("desc") != null && !response.optString("desc").contains("null") && !response.optString("desc").isEmpty()) ? response.optString("desc") : "批示成功");
                if (response.optInt("status") == 1) {
                    getActivity().finish();
                }

            } else if ((StringUtil.isNotNull(HOST_NOTICE_AUDIT) && HOST_NOTICE_AUDIT.equals(url))
                    || (StringUtil.isNotNull(HOST_NOTICE_INVALID) && HOST_NOTICE_INVALID.equals(url))) {// 审核
                // 或作废
                ToastUtils.showShort((response.optString("desc") != null && !response.optString("desc").contains("null") && !response.optString("desc").isEmpty()) ? response.optString("desc") : "处理成功");
                if (response.optInt("status") == 1) {
                    getActivity().finish();
                }

            } else if (StringUtil.isNotNull(HOST_NOTICE_FORWARD) && HOST_NOTICE_FORWARD.equals(url)) {// 转发
                CloudOALog.d("HOST_NOTICE_FORWARD ->" + responseText);
                ToastUtils.showShort((response.optString("desc") != null && !response.optString("desc").contains("null") && !response.optString("desc").isEmpty()) ? response.optString("desc") : "转发成功");

            } else if (HOST_DATA.equals(url)) {
                // The whole response is parsed into NoticeItem, and its data becomes the current
                // record that reply, forward and sign conversion read later.
                NoticeItem noticeResponse = gson.fromJson(responseText, NoticeItem.class);
                CloudOALog.d("data ->" + noticeResponse.getData());
                CloudOALog.d("datas ->" + data + "data ->" + noticeResponse.getData().getTitle());
                data = noticeResponse.getData();
                if (data != null) {
                    ((TextView) header.findViewById(R.id.title)).setText(data.getTitle());
                    ((TextView) header.findViewById(R.id.createPersonName)).setText(data.getCreatePersonName());
                    ((TextView) header.findViewById(R.id.createUnitName)).setText(data.getCreateUnitName());
                    ((TextView) header.findViewById(R.id.createOrganName)).setText(data.getCreateOrganName());
                    // Without a document the body line shows the no-body text, turns grey and
                    // stops responding to taps.
                    if (data.getHasDoc() != 1) {
                        ((TextView) header.findViewById(R.id.content)).setText("无正文");
                        header.findViewById(R.id.content).setClickable(false);
                        ((TextView) header.findViewById(R.id.content)).setTextColor(getResources().getColor(R.color.md_grey_500));
                    }


                    // Attachments fill the list below the header; when the list is null, only a
                    // toast is shown.
                    if (data.getAttachs() != null) {
                        setListAdapter(new GeneralAttachesAdapter<>(getActivity(), this, data.getAttachs()));
                    } else {
                        ToastUtils.showShort("无附件");
                    }
                }
            } else if (url.equals(HOST_HISTORY)) {
                CloudOALog.v("HOST_HISTORY");
                if (response.getInt("status") == 1) {
                    ApproveRecords records = gson.fromJson(responseText, ApproveRecords.class);
                    // A null data part or a total of 0 or less shows a toast instead of the
                    // history dialog.
                    if (records.getData() == null || records.getData().getTotal() <= 0) {
                        ToastUtils.showShort("无批示记录");
                        return;
                    }
                    showHistory(records);
                } else {
                    ToastUtils.showShort(response.getString("desc"));
                }
            } else if (url.equals(HOST_NOTICE_TOSIGN)) {
                CloudOALog.v("HOST_NOTICE_TOSIGN");
                if (response.getInt("status") == 1) {
                    ToastUtils.showLong("操作成功");
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    ToastUtils.showLong(response.getString("desc"));
                }
            }
        } catch (Exception e) {
            // Any exception in routing or parsing, including a missing status or desc, is printed,
            // and the screen keeps its current content.
            e.printStackTrace();
        }
    }

    /**
     * 显示批示记录
     */
    private void showHistory(ApproveRecords records) {
        // Uses a full-screen dialog; a tap outside it or anywhere on the layout closes it.
        Dialog dialog = new Dialog(getActivity(), R.style.DialogFullScreenTheme);
        dialog.setCanceledOnTouchOutside(true);
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_list, null);
        ListView historyListView = (ListView) layout.findViewById(R.id.list);

        // The rows come from the nested data list inside the records' data part.
        HistoryListAdapter adapter = new HistoryListAdapter(getActivity(), records.getData().getData());
        historyListView.setAdapter(adapter);
        layout.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(layout);
        dialog.show();

    }
}
