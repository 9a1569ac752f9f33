/*
 * Lets the user fill in a schedule entry and send it to the server. init seeds both date and time
 * fields from the calendar captured when the activity was built. Tapping a field records it in
 * setDate or setTime and opens a picker, whose callback writes back into that recorded field.
 * createSchedule checks the title and content, then posts the fields with the save_scheduler
 * action. parseJson closes the screen when the reply's status is 1 and otherwise shows the reply's
 * desc.
 */
package cn.brilelix.goa.schedule;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseActivity;
import cn.brilelix.goa.utils.Util;

import com.blankj.utilcode.util.ToastUtils;
import com.loopj.android.http.RequestParams;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_create_schedule)
public class CreateScheduleActivity extends BaseActivity implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

    /**
     * Each date field carries two forms: the visible text "y/m/d weekday" and a tag "y-m-d", which
     * is what createSchedule sends. For the time fields, the visible text itself is sent.
     */
    @ViewById TextView titleView, content, startDate, startTime, endDate, endTime;
    @ViewById Spinner gradeChooser;
    @ViewById CheckBox publicCheck;

    /**
     * Target of the next picker callback, set by the click handler just before the dialog opens;
     * null until the first tap.
     */
    TextView setTime, setDate;

    /**
     * Read once per activity instance and never updated by the pickers, so every picker opens at
     * this captured moment, not at the value chosen last.
     */
    final Calendar c = Calendar.getInstance(); //获取日历

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void init() {

        int year = c.get(Calendar.YEAR); //获取年份
        int month = c.get(Calendar.MONTH); //获取月份
        int day = c.get(Calendar.DATE); //获取日
        int hour = c.get(Calendar.HOUR_OF_DAY); //小时
        int minute = c.get(Calendar.MINUTE); //分

        // Calendar.MONTH counts from 0, hence month + 1. Parts are not zero-padded, so day 5 of
        // month index 2 ends in "/3/5" in the text and "-3-5" in the tag.
        String value = year + "/" + (month + 1) + "/" + day + " " + getWeekStr(year + "-" + (month + 1) + "-" + day);
        String tag = year + "-" + (month + 1) + "-" + day;
        startDate.setText(value);
        startDate.setTag(tag);
        endDate.setText(value);
        endDate.setTag(tag);

        // Minutes are not padded: hour 9 and minute 5 give "9:5", and that text is later sent in
        // startDate and endDate.
        value = hour + ":" + minute;
        startTime.setText(value);
        endTime.setText(value);

    }

    @Click(R.id.startDate) void showStartDatePicker() {
        setDate = startDate;
        showDatePicker();
    }

    @Click(R.id.startTime) void showStartTimePicker() {
        setTime = startTime;
        showTimePicker();
    }

    @Click(R.id.endDate) void showEndDatePicker() {
        setDate = endDate;
        showDatePicker();
    }

    @Click(R.id.endTime) void showEndTimePicker() {
        setTime = endTime;
        showTimePicker();
    }

    void showTimePicker() {
        int hour = c.get(Calendar.HOUR_OF_DAY); //小时
        int minute = c.get(Calendar.MINUTE); //分
        // The final true selects 24-hour mode, so onTimeSet receives hours from 0 to 23.
        TimePickerDialog tpd = new TimePickerDialog(this, this, hour, minute, true);
        tpd.show();
    }

    void showDatePicker() {
        int year = c.get(Calendar.YEAR); //获取年份
        int month = c.get(Calendar.MONTH); //获取月份
        int day = c.get(Calendar.DATE); //获取日

        DatePickerDialog dpd = new DatePickerDialog(this, this, year, month, day);
        dpd.show();
    }

    @Click(R.id.createSchedule) void createSchedule() {
        CharSequence title = titleView.getText();
        // Title is checked before content. A blank or whitespace-only value shows a toast and
        // returns before any request is built.
        if (title == null || title.toString().trim().isEmpty()) {
            ToastUtils.showShort("主题不能为空");
            return;
        }
        CharSequence item = content.getText();
        if (item == null || item.toString().trim().isEmpty()) {
            ToastUtils.showShort("事项不能为空");
            return;
        }

        // HOST_DATA is rebuilt on each submit with a fresh timestamp query; parseJson acts only on
        // a reply whose url equals the current value.
        HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();

        RequestParams params = new RequestParams();
        params.put("action", "save_scheduler");
        params.put("title", title);
        params.put("item", item);
        // Sent as the tag plus the time text, e.g. "y-m-d 9:5"; the tag comes from init or
        // onDateSet, never from the visible text.
        params.put("startDate", startDate.getTag() + " " + startTime.getText());
        params.put("endDate", endDate.getTag() + " " + endTime.getText());
        params.put("isPublic", publicCheck.isChecked() ? 1 : 0);
        // Sends the zero-based spinner position, not the item's label.
        params.put("grade", gradeChooser.getSelectedItemPosition());

        postRequest(HOST_DATA, params, HOST_DATA);
    }

    @Override
    public void parseJson(int statusCode, JSONObject result, String url) {
        try {
            // Hides the progress bar for every reply, before the url is checked.
            showProgressBar(false);

            if(HOST_DATA.equals(url)){
                String desc;
                // optInt yields 0 when status is absent, so a missing status is handled as a
                // failure.
                if(result.optInt("status")==1){
                    showMiddleToast("日程创建成功");
                    finish();
                }else{
                    desc = result.optString("desc");
                    if(desc==null) desc = "日程创建失败";
                    showMiddleToast(desc);
                    return;
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // DatePicker months are also 0-based; text and tag use the same formats that init uses.
        setDate.setText(year + "/" + (month + 1) + "/" + day + " " + getWeekStr(year + "-" + (month + 1) + "-" + day));
        setDate.setTag(year + "-" + (month + 1) + "-" + day);
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        setTime.setText(hour + ":" + minute);
    }

    public static String dateToStr(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    public static Date strToDate(String str) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // The ParsePosition overload returns null instead of throwing when the text cannot be
        // parsed from position 0.
        return format.parse(str, new ParsePosition(0));
    }

    public static String getWeek(String pTime) {

        Date date = strToDate(pTime);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // "EEEE" yields the full weekday name in the device's default locale.
        SimpleDateFormat format = new SimpleDateFormat("EEEE");
        return format.format(c.getTime());
    }

    public static String getWeekStr(String sdate) {
        // Returns getWeek's text unchanged unless it equals one of "1" to "7"; each of those is
        // replaced by the matching label, from "1" for Sunday to "7" for Saturday.
        String str = "";
        str = getWeek(sdate);
        if ("1".equals(str)) {
            str = "星期日";
        } else if ("2".equals(str)) {
            str = "星期一";
        } else if ("3".equals(str)) {
            str = "星期二";
        } else if ("4".equals(str)) {
            str = "星期三";
        } else if ("5".equals(str)) {
            str = "星期四";
        } else if ("6".equals(str)) {
            str = "星期五";
        } else if ("7".equals(str)) {
            str = "星期六";
        }
        return str;
    }

}
