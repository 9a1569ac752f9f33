/*
 * The request is posted from onCreate with the URL as its tag. The reply in parseJson either
 * toasts the server's desc or fills a plain ListView with the parsed attachment entries.
 */
package cn.brilelix.goa.meetingmgr;

import android.os.Bundle;
import android.widget.ListView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.common.adpters.GeneralAttachesAdapter;
import cn.brilelix.goa.model.AttachesEntity;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A meeting's materials (/meeting/getMaterials, extra meetingId); tapping one downloads it.
 */
public class MeetingMaterialsActivity extends MeetingBaseActivity {

    final String URL_MATERIALS = Global.HOST + "/meeting/getMaterials";
    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ListView(this);
        setContentView(list);
        setTitle("会议材料");
        RequestParams params = new RequestParams();
        // This endpoint takes the key meetingId, not id as in the detail screens; a missing extra
        // sends 0.
        params.put("meetingId", getIntent().getIntExtra("meetingId", 0));
        postRequest(URL_MATERIALS, params, URL_MATERIALS);
    }

    @Override
    public void parseJson(int statusCode, JSONObject response, String tag) throws JSONException {
        // On any status but 1 the list stays empty after the toast.
        if (response.optInt("status") != 1) {
            ToastUtils.showShort(response.optString("desc"));
            return;
        }
        // The data field is read as a JSON array string and parsed into a typed list through the
        // TypeToken.
        List<AttachesEntity> files = gson.fromJson(response.optString("data"),
                new TypeToken<List<AttachesEntity>>() {}.getType());
        list.setAdapter(new GeneralAttachesAdapter<>(this, this, files));
    }
}
