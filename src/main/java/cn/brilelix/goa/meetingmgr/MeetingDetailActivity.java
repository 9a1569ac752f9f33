/*
 * The request is posted in onCreate, and its reply reaches parseJson, which on status 1 asks
 * addLines for rows and shows them one text per row.
 */
package cn.brilelix.goa.meetingmgr;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.mymetting.MettingDetailInfo;

import com.blankj.utilcode.util.ToastUtils;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The meeting's detail (/govMeet/getGovMeeting, extra meetingId) shown as lines of one list;
 * each sub-screen picks its lines.
 */
public abstract class MeetingDetailActivity extends MeetingBaseActivity {

    final String URL_MEETING = Global.HOST + "/govMeet/getGovMeeting";
    ListView list;

    /**
     * Called once per successful reply with an empty list to append to; subclasses also set the
     * screen title here, so the title appears only after data arrives.
     */
    abstract void addLines(MettingDetailInfo info, List<String> lines);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ListView(this);
        setContentView(list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        RequestParams params = new RequestParams();
        // A missing extra sends id 0 rather than failing.
        params.put("id", getIntent().getIntExtra("meetingId", 0));
        postRequest(URL_MEETING, params, URL_MEETING);
    }

    @Override
    public void parseJson(int statusCode, JSONObject response, String tag) throws JSONException {
        // Any status other than 1 shows the server's desc as a toast and leaves the list empty.
        if (response.optInt("status") != 1) {
            ToastUtils.showShort(response.optString("desc"));
            return;
        }
        MettingDetailInfo info = gson.fromJson(response.optString("data"), MettingDetailInfo.class);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        List<String> lines = new java.util.ArrayList<>();
        addLines(info, lines);
        adapter.addAll(lines);
        list.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes this screen, returning to whichever screen started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
