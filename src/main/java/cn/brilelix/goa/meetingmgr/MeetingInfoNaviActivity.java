/*
 * Serves as the action hub for one meeting. Tiles open detail screens for the meeting id passed
 * in, and the options menu, built from the intent extras, offers reply, forward, leave, audit,
 * approve, submit-for-approval and save-back actions. Each action opens a dialog, checks its input
 * and sends a form POST whose URL is also its tag; parseJson matches that tag to show a toast,
 * close the screen, open the QR screen, download the notice or continue a flow. Dialogs and submit
 * methods share fields (isGo, ids, the sendSms and auditStatus switches) and the static selection
 * state of SelectorPersonListFragment. Save-back needs its user-list response to arrive before its
 * dialog can be built.
 */
package cn.brilelix.goa.meetingmgr;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.DecoderActivity;
import cn.brilelix.goa.contacts.SelectorFragment;
import cn.brilelix.goa.contacts.SelectorInfiniteListAdapter;
import cn.brilelix.goa.contacts.SelectorPersonListFragment;
import cn.brilelix.goa.meetingmgr.model.MeetingReceiver;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.StringUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_meeting_info_navi)
public class MeetingInfoNaviActivity extends MeetingBaseActivity {

    /**
     * Each URL is both the request endpoint and the tag handed to postRequest, and parseJson
     * compares the tag against these same strings, so one constant keeps the request and its
     * response handling matched.
     */
    String URL_MEETING_LOADDOC = Global.HOST + "/meeting/loadDoc";
    String URL_MEETING_QRCODE = Global.HOST + "/meeting/qrcodeView";
    String HOST_REPLY = Global.HOST_DESKTOP + "/mobile/meetingReceive/saveReview";
    String URL_MEETING_APPROVE = Global.HOST_DESKTOP + "/mobile/meetAudit/saveApprove";
    String URL_MEETING_AUDIT = Global.HOST_DESKTOP + "/mobile/meetAudit/saveAduit";
    String URL_MEETING_SAVEUNITFORWARD = Global.HOST_DESKTOP + "/mobile/meetingReceive/saveUnitForWard";
    String URL_MEETING_SAVELEAVE = Global.HOST_DESKTOP + "/mobile/meetingReceive/saveLeave";
    String URL_MEETING_SAVETOADUIT = Global.HOST_DESKTOP + "/mobile/meetingReceive/saveToAduit";
    String URL_MEETING_SAVEBACK = Global.HOST_DESKTOP + "/mobile/meetingReceive/saveBack";
    String URL_MEETING_USERLIST = Global.HOST_DESKTOP + "/mobile/meetingReceive/getUserList";

    /**
     * AndroidAnnotations fills these from the launching intent's extras of the same names;
     * receiveId, originalId and auditId are sent with requests, while the status-like ints and
     * strings only decide which menu items appear.
     */
    @Extra int meetingId;
    @Extra int receiveId;
    @Extra int originalId;
    @Extra int isReply;
    @Extra int isLeave;
    @Extra int isForward;

    /**
     * 标识与标题对应关系
     */
    @Extra int titleResId;
    /**
     * 标识与Tabs对应关系
     */
    @Extra int tabTitleResId;
    @Extra int isTimeOut;
    @Extra String type;
    /**
     * Values of the type extra that onCreateOptionsMenu switches on to pick the approve item or
     * the audit item.
     */
    static final String APPROVE = "APPROVE";
    static final String AUDIT = "AUDIT";
    @Extra int auditId;
    /**
     * Bound when showAuditDialog inflates its layout and read later by postAudit, so it holds a
     * value only once the audit dialog has been shown.
     */
    Switch auditStatus;
    @Extra String meetingStatus;

    /**
     * Set by parseJson from the user-list response and read straight away by showSaveBackDialog.
     */
    List<MeetingReceiver> meetingReceivers;

    /**
     * Reassigned every time the forward or the submit-for-approval dialog is built, so it always
     * points at the newest dialog's switch.
     */
    private Switch sendSms;

    // 0 = 参加，1 = 不参加
    int isGo = 1;

    /**
     * Receive ids ticked in the save-back dialog. Checkbox listeners add and remove entries, and
     * the list is emptied each time the dialog is built.
     */
    ArrayList<Integer> ids = new ArrayList<>();

    /**
     * Each tile starts its detail screen with the meeting id as its only extra.
     */
    @Click(R.id.meetingBasic)
    void toMeetingBasic() {
        MeetingBasicActivity_.intent(this).extra("meetingId", meetingId).start();
    }

    @Click(R.id.meetingMaterials)
    void toMeetingMaterials() {
        MeetingMaterialsActivity_.intent(this).extra("meetingId", meetingId).start();
    }

    @Click(R.id.meetingIssues)
    void toMeetingIssues() {
        MeetingIssuesActivity_.intent(this).extra("meetingId", meetingId).start();
    }

    @Click(R.id.meetingRoom)
    void toMeetingRoom() {
        MeetingRoomActivity_.intent(this).extra("meetingId", meetingId).start();
    }

    /**
     * Uses a plain Intent instead of a generated builder, but passes the same single meetingId
     * extra.
     */
    @Click(R.id.meetingSignIn)
    void toMeetingSign() {
        Intent i = new Intent();
        i.setClass(this, MeetingSignActivity.class);
        i.putExtra("meetingId", meetingId);
        startActivity(i);
    }

    @Click(R.id.decoder)
    void toDecoder() {
        startActivity(new Intent(this, DecoderActivity.class));
    }

    /**
     * These two only send a request; what the user sees comes later from parseJson under the
     * matching tag.
     */
    @Click(R.id.meetingDoc)
    void toMeetingDoc() {
        loadDoc();
    }

    @Click(R.id.meetingQrCode)
    void toQrCode() {
        getQrCode();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items all go into group 100, and the third argument of add sets display order. Example:
        // a unit meeting on the needReply tab lists forward (1), submit for approval (2), then
        // save back (3). In every branch a null or "INVALID" meetingStatus adds no items.
        switch (titleResId) {
            case R.string.meetings_unit:
                if (tabTitleResId == R.string.needReply &&
                        StringUtil.isNotNull(meetingStatus) && !meetingStatus.equals("INVALID")) {
                    menu.add(100, R.id.meetingSaveBack, 3, R.string.meeting_save_back);
                    menu.add(100, R.id.saveUnitForWard, 1, R.string.meeting_aveUnitForWard);
                    menu.add(100, R.id.saveToAduit, 2, R.string.meeting_saveToAduit);
                }
                break;
            case R.string.meetings_user:
                if (StringUtil.isNotNull(meetingStatus) && !meetingStatus.equals("INVALID")) {
                    // The reply item appears unless isTimeOut is 1 or the user already replied;
                    // the leave item needs isTimeOut 2, a reply already made and no leave yet.
                    // Example: isTimeOut 2, isReply 1, isLeave 0 gives forward and leave but no
                    // reply.
                    if (isTimeOut != 1 && isReply != 1) {
                        menu.add(100, R.id.meetingSaveReview, 1, R.string.meeting_save_review);
                    }
                    menu.add(100, R.id.meetingUserForward, 2, R.string.meeting_user_forward);
                    if (isTimeOut == 2 && isReply == 1 && isLeave == 0) {
                        menu.add(100, R.id.meetingSaveLeave, 3, R.string.meeting_save_leave);
                    }
                }
                break;
            case R.string.meetings_need_approve_or_audit:
                if (tabTitleResId == R.string.needApproveOrAudit) {
                    // A type other than the two constants adds nothing.
                    switch (type) {
                        case APPROVE:
                            if (StringUtil.isNotNull(meetingStatus) && !meetingStatus.equals("INVALID")) {
                                menu.add(100, R.id.saveApprove, 1, R.string.meeting_saveApprove);
                            }
                            break;
                        case AUDIT:
                            if (StringUtil.isNotNull(meetingStatus) && !meetingStatus.equals("INVALID")) {
                                menu.add(100, R.id.saveAudit, 1, R.string.meeting_saveAduit);
                            }
                            break;
                    }
                }
                break;
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * With no value given, AndroidAnnotations binds each of these methods to the menu id with the
     * same name as the method, so renaming a method unbinds its item.
     */
    @OptionsItem
    void meetingSaveReview() {
        showAttendMeetingDialog();
    }

    @OptionsItem
    void saveUnitForWard() {
        // Unit forward keeps the selector within the department (isCrossDept false); the personal
        // forward allows other departments. Both allow several people.
        showForwardDialog(false, true);
    }

    @OptionsItem
    void meetingUserForward() {
        showForwardDialog(true, true);
    }

    @OptionsItem
    void saveToAduit() {
        showSaveToAuditDialog();
    }

    @OptionsItem
    void meetingSaveLeave() {
        showSaveLeaveDialog(R.layout.dialog_save_leave);
    }

    @OptionsItem
    void saveAudit() {
        showAuditDialog();
    }

    @OptionsItem
    void saveApprove() {
        showApproveDialog();
    }

    @OptionsItem
    void meetingSaveBack() {
        // Save-back starts by fetching the user list; the dialog is only built after parseJson
        // receives it.
        loadMeetingUsers();
    }

    @Override
    public void parseJson(int statusCode, JSONObject response, String tag) throws JSONException {
        try {
            //关闭进度条
            hideProgressBar();
            int status = response.optInt("status");
            String desc = response.optString("desc");
            // Only status 1 counts as success; any other status shows the server's desc, or the
            // generic retry message when desc is null.
            if (status == 1) {
                if (HOST_REPLY.equalsIgnoreCase(tag)) {
                    ToastUtils.showShort("反馈成功");
                    // Reply and leave success return result code 1 to the caller and close this
                    // screen; the other successes only toast and keep it open.
                    setResult(1);
                    finish();
                } else if (URL_MEETING_APPROVE.equalsIgnoreCase(tag)) {
                    ToastUtils.showShort("批示成功");
                } else if (URL_MEETING_USERLIST.equalsIgnoreCase(tag)) {
                    // 通过post的json
                    Type type = new TypeToken<List<MeetingReceiver>>() {
                    }.getType();
                    // The TypeToken keeps the generic element type, so Gson builds a list of
                    // MeetingReceiver from the data string before the dialog reads it.
                    meetingReceivers = gson.fromJson(response.optString("data"), type);
                    showSaveBackDialog();
                } else if (URL_MEETING_SAVELEAVE.equalsIgnoreCase(tag)) {
                    ToastUtils.showShort("请假成功");
                    setResult(1);
                    finish();
                } else if (URL_MEETING_AUDIT.equalsIgnoreCase(tag)) {
                    ToastUtils.showShort("审核成功");
                } else if (URL_MEETING_SAVEUNITFORWARD.equalsIgnoreCase(tag)) {
                    ToastUtils.showShort("转发成功");
                } else if (URL_MEETING_SAVETOADUIT.equalsIgnoreCase(tag)) {
                    ToastUtils.showShort("呈批成功");
                } else if (URL_MEETING_SAVEBACK.equalsIgnoreCase(tag) || HOST_REPLY.equalsIgnoreCase(tag)) {
                    ToastUtils.showShort("反馈成功");
                } else if (URL_MEETING_QRCODE.equalsIgnoreCase(tag)) {
                    final String url = response.optString("data");
                    // org.json's optString gives the text "null" for a JSON null, so an empty
                    // string and "null" both count as no QR code.
                    if (TextUtils.isEmpty(url) || "null".equalsIgnoreCase(url)) {
                        ToastUtils.showShort("无会议二维码");
                        return;
                    }
                    // The relative path is joined to the file server with a slash: data "qr/1.png"
                    // becomes FILE_SERVER + "/qr/1.png".
                    final String fileUrl = String.format("%s/%s", Global.FILE_SERVER, url);
                    Intent intent = new Intent(this, QrCodeActivity.class);
                    intent.putExtra("url", fileUrl);
                    startActivity(intent);
                }
                /**
                 * 下载文件
                 */
                else if (URL_MEETING_LOADDOC.equalsIgnoreCase(tag)) {
                    String fileUrl = response.optString("data");
                    if (TextUtils.isEmpty(fileUrl) || "null".equalsIgnoreCase(fileUrl)) {
                        ToastUtils.showShort("无会议通知");
                        return;
                    }
                    // Same joining as the QR branch; the full URL goes to the base class download.
                    fileUrl = String.format("%s/%s", Global.FILE_SERVER, fileUrl);
                    downloadFile(fileUrl);
                }
            } else {
                if (desc == null) {
                    ToastUtils.showShort("操作失败，请稍后重试");
                } else {
                    ToastUtils.showShort(desc);
                }
            }
        } catch (Exception e) {
            // Any exception while handling is only printed; the progress bar has already been
            // hidden above.
            e.printStackTrace();
        }
    }

    /**
     * Both this and loadDoc send nothing but meetingId.
     */
    private void getQrCode() {
        showProgressBar(true);
        RequestParams params = new RequestParams();
        params.put("meetingId", meetingId);
        postRequest(URL_MEETING_QRCODE, params, URL_MEETING_QRCODE);
    }

    private void loadDoc() {
        showProgressBar(true);
        RequestParams params = new RequestParams();
        params.put("meetingId", meetingId);
        postRequest(URL_MEETING_LOADDOC, params, URL_MEETING_LOADDOC);
    }

    /**
     * Called only from CustomListener, after the leave reason passed its empty and length checks.
     */
    private void saveLeave(String content) {
        showProgressBar(true);
        RequestParams params = new RequestParams();
        params.put("receiveId", receiveId);
        params.put("content", content);
        postRequest(URL_MEETING_SAVELEAVE, params, URL_MEETING_SAVELEAVE);
    }

    /**
     * getSelectors shows its own toast and returns null when nobody is selected, so the method
     * stops before any progress bar is shown.
     */
    private void postForward(boolean isSendSms) {

        StringBuilder builder = getSelectors();
        if (builder == null) {
            return;
        }

        showProgressBar(true);

        RequestParams params = new RequestParams();
        // This endpoint takes the meeting under the key meetId, while the other requests use
        // meetingId.
        params.put("meetId", meetingId);
        params.put("receiveId", receiveId);
        params.put("forwardUser", builder.toString());
        postRequest(URL_MEETING_SAVEUNITFORWARD, params, URL_MEETING_SAVEUNITFORWARD);
    }

    private void postSaveToAudit(CharSequence text) {
        StringBuilder builder = getSelectors();
        if (builder == null) {
            return;
        }

        showProgressBar(true);

        RequestParams params = new RequestParams();
        params.put("meetingId", meetingId);
        params.put("receiveId", receiveId);
        // auditUser carries the JSON array of selected users, and auditContent the dialog text as
        // entered.
        params.put("auditUser", builder.toString());
        params.put("auditContent", text);
        postRequest(URL_MEETING_SAVETOADUIT, params, URL_MEETING_SAVETOADUIT);
    }

    private void loadMeetingUsers() {
        showProgressBar(true);

        RequestParams params = new RequestParams();
        // Only originalId is sent to pick whose receivers are listed.
        params.put("originalId", originalId);

        postRequest(URL_MEETING_USERLIST, params, URL_MEETING_USERLIST);
    }

    @Nullable
    private StringBuilder getSelectors() {
        if (SelectorPersonListFragment.sChoosedUserMap == null || SelectorPersonListFragment.sChoosedUserMap.size() == 0) {
            ToastUtils.showShort("请选择接收人");
            return null;
        }

        StringBuilder builder = new StringBuilder("[");
        CloudOALog.v("size = " + SelectorPersonListFragment.sChoosedUserMap.keySet().size());

        int i = 0;
        for (String key : SelectorPersonListFragment.sChoosedUserMap.keySet()) {
            builder.append(gson.toJson(SelectorPersonListFragment.sChoosedUserMap.get(key)));

            i ++;
            if (i < SelectorPersonListFragment.sChoosedUserMap.keySet().size()) {
                builder.append(",");
            }
        }
        builder.append("]");

        CloudOALog.v(", builder = " + builder.toString());
        return builder;
    }

    /**
     * isGo must already be set by the attend dialog; content is empty for attending and the typed
     * reason otherwise.
     */
    private void postReply(String reply) {
        showProgressBar(true);

        RequestParams params = new RequestParams();
        params.put("receiveId", receiveId);
        params.put("isGo", isGo);
        params.put("content", reply);

        postRequest(HOST_REPLY, params, HOST_REPLY);
    }

    /**
     * ids is the comma-joined receive id list built by LightCustomListener, for example "5,9".
     */
    private void postSaveBack(String ids) {
        showProgressBar(true);

        RequestParams params = new RequestParams();
        params.put("receiveId", receiveId);
        params.put("ids", ids);

        postRequest(URL_MEETING_SAVEBACK, params, URL_MEETING_SAVEBACK);
    }

    private void postApprove(String text) {
        showProgressBar(true);

        RequestParams params = new RequestParams();
        params.put("auditId", auditId);
        params.put("auditOpinion", text);

        postRequest(URL_MEETING_APPROVE, params, URL_MEETING_APPROVE);
    }

    /**
     * Attending posts at once with isGo 0 and empty content. Not attending sets isGo 1 first,
     * because postReply reads that field, then asks for a reason.
     */
    void showAttendMeetingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MeetingInfoNaviActivity.this);
        builder.setPositiveButton("参加", (dialogInterface, i1) -> {
            isGo = 0;
            postReply("");
        });
        builder.setNegativeButton("不参加", (dialogInterface, i12) -> {
            isGo = 1;
            showReplyDialog();
        });

        builder.setTitle("是否参加会议?");
        builder.show();
    }

    void showReplyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MeetingInfoNaviActivity.this);
        View view = getLayoutInflater().inflate(R.layout.dialog_reply, null);
        final EditText reply = (EditText) view.findViewById(R.id.reply);
        reply.setHint("请填写不参加会议原因");
        builder.setView(view);

        builder.setPositiveButton("回复", (dialogInterface2, i13) -> {
            // The raw text length must be between 1 and 400 characters for the reply to be sent.
            if (reply.length() > 400) {
                ToastUtils.showLong("回复内容不能超过400字");
                return;
            }
            if (reply.length() <= 0) {
                ToastUtils.showLong("回复内容不能为空");
                return;
            }
            postReply(reply.getText().toString());
        });
        builder.setNegativeButton("放弃", (dialogInterface13, i14) -> dialogInterface13.dismiss());

        builder.create().show();
    }

    /**
     * A checked switch sends 1 and an unchecked one sends 0; the switch comes from the latest
     * audit dialog.
     */
    private void postAudit(String text) {
        showProgressBar(true);

        RequestParams params = new RequestParams();
        params.put("auditId", auditId);
        params.put("auditStatus", auditStatus.isChecked() ? 1 : 0);
        params.put("auditOpinion", text);

        postRequest(URL_MEETING_AUDIT, params, URL_MEETING_AUDIT);
    }

    private void showSaveBackDialog() {
        // Reads meetingReceivers directly, so it must only run after the user-list response has
        // set it.
        if (meetingReceivers.size() <= 0) {
            ToastUtils.showShort("无参会人员，无法反馈!");
            return;
        }

        // Cleared so ticks from an earlier dialog don't carry over; each checkbox then adds its
        // receiveId when ticked and removes it when unticked.
        ids.clear();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LinearLayout customView = (LinearLayout) (getLayoutInflater()
                .inflate(R.layout.dialog_meeting_save_back, null));
        for (final MeetingReceiver receiver : meetingReceivers) {
            CheckBox view = new CheckBox(this);
            view.setText(receiver.getReceiveUserName());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    ids.add(receiver.getReceiveId());
                } else {
                    // The cast to Integer makes remove drop the matching value; passing a plain
                    // int would remove by index instead.
                    ids.remove((Integer)receiver.getReceiveId());
                }
            });
            customView.addView(view, params);
        }
        builder.setView(customView);
        // Empty listeners make the buttons exist. The real positive handler is attached after
        // show(), so the dialog stays open when nothing is ticked instead of closing on click.
        builder.setPositiveButton("确定", (dialogInterface, i12) -> {

        });
        builder.setNegativeButton("取消", (dialogInterface, i1) -> {

        });

        AlertDialog dialog = builder.create();
        dialog.show();
        // getButton only returns the button once the dialog is shown, hence this order.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                new LightCustomListener(dialog).setNullTips("选人不能为空"));
    }

    /**
     * The entered text is read from the description view, and CustomListener, set to the approve
     * type, sends it.
     */
    private void showApproveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MeetingInfoNaviActivity.this);
        View view = getLayoutInflater().inflate(R.layout.dialog_approve, null);
        final TextView description = (TextView) view.findViewById(R.id.description);
        builder.setView(view);

        builder.setPositiveButton("批示", (dialogInterface, i1) -> {

        });
        builder.setNegativeButton("取消", (dialogInterface12, i13) -> {

        });

        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                new CustomListener(dialog, description)
                        .setNullTips("批示内容不能为空")
                        .setOverLimitTips("批示内容不能超过400个字符")
                        .setType(URL_MEETING_APPROVE));
    }

    /**
     * The layout is passed in and must contain a TextView with id description for the listener to
     * read.
     */
    private void showSaveLeaveDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MeetingInfoNaviActivity.this);
        View view = getLayoutInflater().inflate(id, null);
        final TextView description = (TextView) view.findViewById(R.id.description);
        builder.setView(view);

        builder.setPositiveButton("确定", (dialogInterface, i1) -> {
        });
        builder.setNegativeButton("取消", (dialogInterface, i12) -> {
        });

        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).
                setOnClickListener(new CustomListener(dialog, description)
                        .setNullTips("请假事由不能为空")
                        .setOverLimitTips("请假事由不能超过400个字符")
                        .setType(URL_MEETING_SAVELEAVE));
    }

    private void showAuditDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MeetingInfoNaviActivity.this);
        View view = getLayoutInflater().inflate(R.layout.dialog_audit, null);
        final TextView description = (TextView) view.findViewById(R.id.description);
        // Kept in a field because postAudit, run later by CustomListener, reads the switch state.
        auditStatus = (Switch) view.findViewById(R.id.auditStatus);
        builder.setView(view);

        builder.setPositiveButton("确定", null);
        builder.setNegativeButton("取消", (dialogInterface, i) -> dialogInterface.dismiss());

        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                new CustomListener(dialog, description)
                        .setNullTips("审核意见不能为空")
                        .setOverLimitTips("审核意见不能超过100个字符")
                        .setType(URL_MEETING_AUDIT));
    }

    /**
     * Sets the static adapter flag that lets organisation entries be selected before the selector
     * is shown.
     */
    private void showSelectorFragment(boolean isCrossDept, boolean isMulti) {
        SelectorInfiniteListAdapter.sIsOrganSelectable = true;

        SelectorFragment f = new SelectorFragment();
        f.setCrossDept(isCrossDept);
        f.setIsMulti(isMulti);
        f.show(getSupportFragmentManager(), "selector");
    }

    /**
     * Positive-button handler for the save-back dialog: joins the ticked ids, posts them and
     * closes, or shows nullTips and leaves the dialog open when nothing is ticked.
     */
    class LightCustomListener implements View.OnClickListener {
        private final Dialog dialog;
        private String nullTips = "内容不能为空";

        public LightCustomListener(Dialog dialog) {
            this.dialog = dialog;
        }

        public LightCustomListener setNullTips(String nullTips) {
            this.nullTips = nullTips;
            return this;
        }

        @Override
        public void onClick(View view) {
            String joinedIds = "";
            // Example: for ids [5, 9], 5 sits at index 0 and gets a comma, while 9 is at the last
            // index and doesn't, giving "5,9".
            for (Integer i : ids) {
                joinedIds += i;
                if (ids.indexOf(i) < ids.size() - 1) {
                    joinedIds += ",";
                }
            }
            if (TextUtils.isEmpty(joinedIds)) {
                ToastUtils.showShort(nullTips);
                return;
            } else {
                postSaveBack(joinedIds);
            }
            dialog.dismiss();
        }
    }

    /**
     * Shared positive-button handler for the approve, audit and leave dialogs. The setters return
     * this so they chain, and setType picks which submit method runs; the default is approve.
     */
    class CustomListener implements View.OnClickListener {
        private final Dialog dialog;
        private final TextView textView;
        private String nullTips = "内容不能为空";
        private String overLimitTips = "容不能超过400个字符";
        private String urlType = URL_MEETING_APPROVE;

        public CustomListener(Dialog dialog, TextView textView) {
            this.dialog = dialog;
            this.textView = textView;
        }

        public CustomListener setNullTips(String nullTips) {
            this.nullTips = nullTips;
            return this;
        }

        public CustomListener setOverLimitTips(String overLimitTips) {
            this.overLimitTips = overLimitTips;
            return this;
        }

        public CustomListener setType(String type) {
            this.urlType = type;
            return this;
        }

        @Override
        public void onClick(View view) {
            // Empty text shows nullTips and leaves the dialog open. The 400 limit counts trimmed
            // length, so leading and trailing spaces are not counted; going over shows
            // overLimitTips and also leaves it open.
            if (textView.getText() == null || TextUtils.isEmpty(textView.getText())) {
                ToastUtils.showShort(nullTips);
                return;
            }
            if (textView.getText() != null && TextUtils.getTrimmedLength(textView.getText()) > 400) {
                ToastUtils.showShort(overLimitTips);
            } else {
                String text = textView.getText().toString();
                // A urlType matching none of the three constants sends nothing, but the dialog is
                // still dismissed below.
                if (urlType.equalsIgnoreCase(URL_MEETING_APPROVE)) {
                    postApprove(text);
                } else if (urlType.equalsIgnoreCase(URL_MEETING_AUDIT)) {
                    postAudit(text);
                } else if (urlType.equalsIgnoreCase(URL_MEETING_SAVELEAVE)) {
                    saveLeave(text);
                }

                this.dialog.dismiss();
            }
        }
    }

    /**
     * The positive lambda reads sendSms, which is assigned below before the dialog can be shown.
     * Tapping the choosed view opens the selector with the given scope.
     */
    private void showForwardDialog(final boolean isCrossDept, final boolean isMulti){
        AlertDialog.Builder builder = new AlertDialog.Builder(MeetingInfoNaviActivity.this);
        builder.setPositiveButton("转发", (dialogInterface, i) -> postForward(sendSms.isChecked()));
        builder.setNegativeButton("放弃", (dialogInterface12, i13) -> {
        });
        View view = getLayoutInflater().inflate(R.layout.dialog_forward, null);
        sendSms = (Switch) view.findViewById(R.id.sendSms);
        builder.setView(view);
        view.findViewById(R.id.choosed).setOnClickListener(arg0 -> showSelectorFragment(isCrossDept, isMulti));

        // The choosed view is published in the static chooseUser field and prefilled with the
        // names already in the selection map, each followed by ", ", for example "A, B, ".
        SelectorPersonListFragment.chooseUser = (TextView) view.findViewById(R.id.choosed);
        if (SelectorPersonListFragment.chooseUser != null) {
            SelectorPersonListFragment.chooseUser.setText("");
            for (Object key : SelectorPersonListFragment.sChoosedUserMap.keySet()) {
                SelectorPersonListFragment.chooseUser.append(SelectorPersonListFragment.sChoosedUserMap.get(key).getName() + ", ");
            }
        }

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Same selection pattern as the forward dialog, but the selector is limited to one person in
     * the same department. Submitting sends the selected user with the entered text.
     */
    private void showSaveToAuditDialog() {
        final View view = getLayoutInflater().inflate(R.layout.dialog_save_to_audit, null);
        sendSms = (Switch) view.findViewById(R.id.sendSms);
        final TextView auditContent = (TextView) view.findViewById(R.id.auditContent);

        AlertDialog.Builder builder = new AlertDialog.Builder(MeetingInfoNaviActivity.this);
        builder.setPositiveButton("呈批", (dialogInterface, i1) -> {
            postSaveToAudit(auditContent.getText());
        });
        builder.setNegativeButton("放弃", (dialogInterface, i) -> {

        });
        builder.setView(view);

        view.findViewById(R.id.choosed).setOnClickListener(view1 -> showSelectorFragment(false, false));

        SelectorPersonListFragment.chooseUser = (TextView) view.findViewById(R.id.choosed);
        if (SelectorPersonListFragment.chooseUser != null) {
            SelectorPersonListFragment.chooseUser.setText("");
            for (Object key : SelectorPersonListFragment.sChoosedUserMap.keySet()) {
                SelectorPersonListFragment.chooseUser.append(SelectorPersonListFragment.sChoosedUserMap.get(key).getName() + ", ");
            }
        }

        AlertDialog dialog = builder.create();
        dialog.show();
    }

}
