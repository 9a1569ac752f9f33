/*
 * Loads and shows one info record. Once the views exist it sends a get_info_detail request with
 * the id1 argument as infoId. When the reply for HOST_DATA arrives, it parses the reply with gson
 * into the detail model and fills the title, a metadata line and the body.
 */
package cn.brilelix.goa.partygovinfo;

import android.annotation.SuppressLint;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.network.BaseFragment;
import cn.brilelix.goa.partygovinfo.model.InfoDetailItem;
import cn.brilelix.goa.utils.CloudOALog;

import com.loopj.android.http.RequestParams;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_info_detail)
public class InfoDetailFragment extends BaseFragment {
    @FragmentArg
    int id1;

    @ViewById
    TextView infoTitle, meta, infoContent;

    InfoDetailItem.DataEntity data;

    @AfterViews
    public void init() {
        loadData();
    }

    private void loadData() {
        RequestParams params = new RequestParams();
        params.put("action", "get_info_detail");
        params.put("infoId", id1);
        // The third argument repeats HOST_DATA, and parseJson acts only when its url equals
        // HOST_DATA.
        networkImpl.loadData(HOST_DATA, params, HOST_DATA);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void parseJson(int statusCode, JSONObject resp, String url) throws JSONException {
        try {
            String json = "" + resp;
            if (url.equals(HOST_DATA)) {

                CloudOALog.v(url);
                InfoDetailItem item = gson.fromJson(json, InfoDetailItem.class);
                CloudOALog.v("data ->" + item.getData());
                data = item.getData() ;
                if (data != null) {
                    infoTitle.setText(data.getInfoTitle());
                    // String concatenation turns any null part into the text "null" in this line.
                    meta.setText(data.getCreatePersonName() + " " + data.getOrganName() + " " + data.getCreateDate());
                    // The body view is made visible only for non-empty content, so empty content
                    // leaves whatever visibility the layout set.
                    if (data.getInfoContent() != null && !TextUtils.isEmpty(data.getInfoContent())) {
                        infoContent.setText(Html.fromHtml(data.getInfoContent()));
                        infoContent.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
