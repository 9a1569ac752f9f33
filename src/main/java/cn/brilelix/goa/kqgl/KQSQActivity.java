/*
 * Form screen for an attendance application that covers creating one, editing a draft, applying on
 * behalf of another person, and reviewing. The id, personId, personName and canEdit extras pick
 * the mode. A nonzero id loads the record through requestPage, and updateInfo fills and locks the
 * form from it. The start and end fields are filled by chained date and time dialogs, and persons
 * by a shared selector. confirm and save validate through checkFields and then submit, while pass
 * and noPass post a review. Every response comes back through parseJson, which routes it by
 * comparing the request tag with the URLs.
 */
package cn.brilelix.goa.kqgl;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseActivity;
import cn.brilelix.goa.contacts.SelectorFragment;
import cn.brilelix.goa.contacts.SelectorInfiniteListAdapter;
import cn.brilelix.goa.contacts.SelectorPersonListFragment;
import cn.brilelix.goa.contacts.model.SelectorInfinitetem;

import com.blankj.utilcode.util.ToastUtils;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_kqsq)
@OptionsMenu(R.menu.menu_kqsq)
public class KQSQActivity extends BaseActivity {
    /**
     * 0 means a new application; a nonzero id loads that record and is sent as workAttendApplyId
     * on submit, pass and no-pass.
     */
    @Extra
    int id = 0;
    @Extra
    int personId = 0;
    @Extra
    String personName = "";
    /**
     * KQSHListAdapter passes false, which makes updateInfo lock the form and, for pending records,
     * show the review buttons.
     */
    @Extra
    boolean canEdit = true;
    @ViewById
    RadioGroup radiogroup;
    @ViewById
    EditText name;
    @ViewById
    EditText startTime;
    @ViewById
    EditText endTime;
    @ViewById
    EditText reason;
    @ViewById
    EditText persons;

    @ViewById
    Button save;
    @ViewById
    Button confirm;
    @ViewById
    Button pass;
    @ViewById
    Button no_pass;
    android.view.MenuItem menu_kqsq_my;
    private MyAppleItem info;
    /**
     * applyType is sent as workAttendApplyType. submitFlag is sent as "flag":
     * 0 saves a draft, 1 submits, and 2 is used when applying on behalf of personId.
     */
    private int applyType = 0, submitFlag=1;//0-请假，1-市内公务，2-外地公务，审核状态 0-草稿 1-提交审核中
    /**
     * Both Calendars start at the current time and keep the last chosen values, so reopening a
     * picker starts where the user left off.
     */
    private Calendar startDate = Calendar.getInstance(),endDate = Calendar.getInstance();
    /**
     * These URLs double as request tags, and parseJson compares them against its tag to route
     * each response.
     */
    private String HOST_URL = Global.HOST_DESKTOP + "/work/attend/apply/getApplyById",
                   PASS_URL = Global.HOST_DESKTOP + "/work/attend/check/checkPass",
                   NOPASS_URL = Global.HOST_DESKTOP + "/work/attend/check/checkUnPass";
    /**
     * The chosen auditor, taken from the selector's shared map or rebuilt from a loaded record in
     * updateInfo, and read by submit.
     */
    private SelectorInfinitetem.DataEntity person;

    @AfterViews
    void setupViews(){
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // An id that matches none of the three buttons leaves applyType unchanged. The RadioGroup
        // also fires this listener when updateInfo checks a button, so a loaded record's type
        // carries into applyType.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.leave){
                    applyType = 0;
                }else if(checkedId == R.id.out){
                    applyType = 1;
                }else if(checkedId == R.id.third){
                    applyType = 2;
                }
            }
        });
        // Existing records are loaded from the server; a new one defaults the applicant name to
        // the signed-in person.
        if (id!=0){
            requestPage();
        }else{
            name.setText(Global.sPerson.getData().getPersonName());
        }
        // This runs after the branch above, so an on-behalf request overrides the name. Hiding
        // save leaves only confirm, which sends flag 2.
        if (personId != 0){
            name.setText(personName);
            save.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The shortcut to the user's own applications is hidden when viewing a record or applying
        // for someone else.
        if (id!=0||personId!=0)
        {
            menu_kqsq_my = menu.findItem(R.id.menu_kqsq_my);
            menu_kqsq_my.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    private void requestPage(){
        RequestParams params = new RequestParams();
        params.put("workAttendApplyId", id);
        // The URL is also the tag, which routes the response to the HOST_URL branch of parseJson.
        postRequest(HOST_URL, params, HOST_URL);
    }

    @OptionsItem(android.R.id.home)
    void back(){
        finish();
    }

    @OptionsItem(R.id.menu_kqsq_my)
    void toMy(){
        startActivity(new Intent(this, MyApplyListActivity_.class));
    }

    @Click(R.id.startTime)
    void showStartDateSelector(){
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based like Calendar.MONTH, so they are stored
                // unchanged. The time dialog opens next, and the text field is written only once a
                // time is set.
                startDate.set(Calendar.YEAR, year);
                startDate.set(Calendar.MONTH, month);
                startDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                showStartTimeSelector();
            }
        },startDate.get(Calendar.YEAR),startDate.get(Calendar.MONTH),startDate.get(Calendar.DATE));
        datePickerDialog.show();
    }
    private void showStartTimeSelector(){
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                startDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
                startDate.set(Calendar.MINUTE, minute);
                // Only the hour and minute are set, so the seconds in the text come from when the
                // Calendar was created or last changed, not from the picker.
                startTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(startDate.getTime()));
            }
        },startDate.get(Calendar.HOUR_OF_DAY),startDate.get(Calendar.MINUTE),true);
        timePickerDialog.show();
    }

    @Click(R.id.endTime)
    void showEndDateSelector(){
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                endDate.set(Calendar.YEAR, year);
                endDate.set(Calendar.MONTH, month);
                endDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                showEndTimeSelector();
            }
        },endDate.get(Calendar.YEAR),endDate.get(Calendar.MONTH),endDate.get(Calendar.DATE));
        datePickerDialog.show();
    }
    private void showEndTimeSelector(){
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                endDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
                endDate.set(Calendar.MINUTE, minute);
                endTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(endDate.getTime()));
            }
        },endDate.get(Calendar.HOUR_OF_DAY),endDate.get(Calendar.MINUTE),true);
        timePickerDialog.show();
    }

    @Click(R.id.persons)
    void showPersonSelector(){
        // The selector writes into whatever EditText is in this shared static field, so it must
        // point at persons before the dialog opens.
        SelectorPersonListFragment.chooseUser = persons;
        SelectorInfiniteListAdapter.sIsOrganSelectable = false;//只能选择单个人
        SelectorFragment selectorFragment = new SelectorFragment();
        selectorFragment.setIsMulti(false);
        selectorFragment.show(getSupportFragmentManager(), "selectors");
        // show() does not block, so this loop reads sChoosedUserMap as it stands when the dialog
        // opens. It appends each name followed by ", " and leaves person holding the last entry
        // visited.
        SelectorPersonListFragment.chooseUser.setText("");
        for (Object key : SelectorPersonListFragment.sChoosedUserMap.keySet())
        {
            person = SelectorPersonListFragment.sChoosedUserMap.get(key);
            SelectorPersonListFragment.chooseUser.append(SelectorPersonListFragment.sChoosedUserMap.get(key).getName() + ", ");
        }
    }

    @Click(R.id.confirm)
    void confirm(){
        submitFlag = 1;
        // flag 2 marks a submission made on behalf of personId; otherwise confirm submits with
        // flag 1.
        if (personId != 0) submitFlag = 2;
        // Validation runs before the progress view is shown, so a failed check leaves the screen
        // interactive.
        if (!checkFields()) return;
        showProgressContainer();
        submit();
    }

    @Click(R.id.save)
    void save(){
        submitFlag = 0;
        if (!checkFields()) return;
        showProgressContainer();
        submit();
    }

    @Click(R.id.pass)
    void pass(){
        showProgressContainer();
        RequestParams params = new RequestParams();
        // With id 0 the request goes out without workAttendApplyId.
        if (id != 0) params.put("workAttendApplyId", id);
        postRequest(PASS_URL, params, PASS_URL);
    }

    @Click(R.id.no_pass)
    void noPass(){
        showProgressContainer();
        RequestParams params = new RequestParams();
        if (id != 0) params.put("workAttendApplyId", id);
        postRequest(NOPASS_URL, params, NOPASS_URL);
    }

    private boolean checkFields(){
        // The checks stop at the first missing field, so only one message is shown per attempt.
        if (TextUtils.isEmpty(startTime.getText().toString())) {
            ToastUtils.showLong("请选择开始时间");
            return false;
        }

        if (TextUtils.isEmpty(endTime.getText().toString())) {
            ToastUtils.showLong("请选择结束时间");
            return false;
        }
        if (TextUtils.isEmpty(reason.getText().toString())) {
            ToastUtils.showLong("请填写申请事由");
            return false;
        }

        // A persons field that holds the fixed auto-approval text counts as having no auditor
        // chosen.
        if (TextUtils.isEmpty(persons.getText().toString())||persons.getText().toString().equals("系统自动通过")) {
            ToastUtils.showLong("请选择审核人员");
            return false;
        }
        return true;
    }
    void submit(){
        // HOST_DATA is assigned here, and parseJson compares it against its tag. Until submit
        // runs, it holds the superclass value.
        HOST_DATA = Global.HOST_DESKTOP + "/work/attend/apply/addApply";
        RequestParams params = new RequestParams();
        params.put("flag", submitFlag);
        params.put("workAttendApplyType", applyType);
        params.put("workAttendApplyStartStr", startTime.getText().toString());
        params.put("workAttendApplyEndStr", endTime.getText().toString());
        params.put("workAttendApplyReason", reason.getText().toString());

        // If the map is empty, person keeps its earlier value, such as the auditor rebuilt by
        // updateInfo for a loaded draft.
        for (Object key : SelectorPersonListFragment.sChoosedUserMap.keySet()) {
            person = SelectorPersonListFragment.sChoosedUserMap.get(key);
        }

        // With no person, the two auditor fields are left out of the request.
        if (person!=null) {
            params.put("workAttendApplyAuditorid", person.getUserId());
            params.put("workAttendApplyAuditor", person.getPersonName());
        }
        if (id != 0) params.put("workAttendApplyId",id);
        if (personId != 0) params.put("personId", personId);
        postRequest(HOST_DATA, params, HOST_DATA);
    }

    @Override
    public void parseJson(int statusCode, JSONObject json, String tag) throws JSONException {
        // The superclass handles the response first. The progress view is dismissed for every tag,
        // including ones matched by no branch below.
        super.parseJson(statusCode, json, tag);
        dismissProgressContainer();
        if (HOST_DATA.equals(tag)){
            if (json.optInt("status")==1){
                ToastUtils.showLong("申请成功");
                finish();
            }else{
                ToastUtils.showLong(json.optString("desc"));
            }
        }else if (HOST_URL.equals(tag)){
            if (json.optInt("status")==1){
                // A failed load (status not 1) shows the server's desc message and leaves the form
                // as it was.
                info = gson.fromJson(json.optString("data"), MyAppleItem.class);
                updateInfo();
            }else{
                ToastUtils.showLong(json.optString("desc"));
            }
        }else if (PASS_URL.equals(tag) || NOPASS_URL.equals(tag)){
            if (json.optInt("status")==1){
                ToastUtils.showLong("感谢你的审核！");
                finish();
            }else{
                ToastUtils.showLong(json.optString("desc"));
            }
        }
    }
    private void updateInfo(){
        if (info == null) return;

        name.setText(info.getWorkAttendApplyPerson());//申请人
        startTime.setText(info.getWorkAttendApplyStart());//申请开始时间
        endTime.setText(info.getWorkAttendApplyEnd());//申请结束时间
        reason.setText(info.getWorkAttendApplyReason());//申请事由
        persons.setText(info.getWorkAttendApplyAuditor());//审核人
        // The type value is used as a child index, so the radio buttons must be the group's first
        // children in type order. An out-of-range index returns null, which fails instanceof, so
        // nothing gets checked.
        if (radiogroup.getChildAt(info.getWorkAttendApplyType()) instanceof RadioButton){
            ((RadioButton)radiogroup.getChildAt(info.getWorkAttendApplyType())).setChecked(true);
        }
        //只能查看的状态
        if (info.getWorkAttendApplyState() == 1 || !canEdit) {//已通过 or 已审核的，不能修改
            // An approved record (state 1) or any record opened with canEdit false becomes
            // read-only, and both submit buttons are hidden.
            for(int i=0; i<radiogroup.getChildCount(); i++) {
                radiogroup.getChildAt(i).setEnabled(false);
            }
            reason.setEnabled(false);
            startTime.setEnabled(false);
            endTime.setEnabled(false);
            persons.setEnabled(false);
            save.setVisibility(View.GONE);
            confirm.setVisibility(View.GONE);
        }
        //审核
        if (!canEdit && info.getWorkAttendApplyState() == 0){//审核中-点击
            // The review buttons appear only for a pending record opened read-only, which is the
            // review entry from the list.
            pass.setVisibility(View.VISIBLE);
            no_pass.setVisibility(View.VISIBLE);
        }

        //设置选人
        person = new SelectorInfinitetem.DataEntity();
        // Rebuilding person lets a resubmitted draft keep its auditor without reopening the
        // selector.
        person.setName(info.getWorkAttendApplyAuditor());
        person.setPersonName(info.getWorkAttendApplyAuditor());
        // Integer.parseInt throws NumberFormatException if the stored auditor id is null or not
        // numeric.
        person.setUserId(Integer.parseInt(info.getWorkAttendApplyAuditorid()));
    }
}
