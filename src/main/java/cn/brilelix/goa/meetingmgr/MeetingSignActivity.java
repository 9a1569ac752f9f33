/*
 * Shows a single button whose tap posts the meeting id through postRequest, tagged with the
 * request URL. parseJson then handles the reply. On success the button shows who signed in and
 * when, and is disabled. On failure the server's desc is toasted.
 */
package cn.brilelix.goa.meetingmgr;

import android.os.Bundle;
import android.widget.Button;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.meetingmgr.model.MeetingSign;

import com.blankj.utilcode.util.ToastUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs the user in to a meeting (/meeting/saveSign, extra meetingId).
 */
public class MeetingSignActivity extends MeetingBaseActivity {

    final String URL_SIGN = Global.HOST + "/meeting/saveSign";
    Button sign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sign = new Button(this);
        sign.setText("签到");
        setContentView(sign);
        setTitle("会议签到");
        sign.setOnClickListener(v -> {
            showProgressBar(true);
            RequestParams params = new RequestParams();
            // A missing extra sends 0 as meetingId.
            params.put("meetingId", getIntent().getIntExtra("meetingId", 0));
            postRequest(URL_SIGN, params, URL_SIGN);
        });
    }

    @Override
    public void parseJson(int statusCode, JSONObject response, String tag) throws JSONException {
        hideProgressBar();
        // Any status other than 1 counts as failure, and the button stays enabled so the user can
        // tap again.
        if (response.optInt("status") != 1) {
            ToastUtils.showShort(response.optString("desc"));
            return;
        }
        // optString turns the data object back into JSON text for gson to map to MeetingSign.
        MeetingSign s = gson.fromJson(response.optString("data"), MeetingSign.class);
        sign.setText(s.getName() + " 已签到 " + s.getSignDate());
        sign.setEnabled(false);
    }
}
