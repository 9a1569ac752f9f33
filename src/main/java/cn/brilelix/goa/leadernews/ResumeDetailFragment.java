/*
 * Shows one leader's resume. Once the views exist, it requests the record for the id1 and id2
 * pair. parseJson then maps the returned JSON through Gson into LeaderResume.DataEntity and fills
 * the name, position, responsibility and resume texts and the photo. The request and its reply are
 * matched by the HOST_DATA tag.
 */
package cn.brilelix.goa.leadernews;

import android.widget.ImageView;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.network.BaseFragment;
import cn.brilelix.goa.leadernews.model.LeaderResume;
import cn.brilelix.goa.utils.CloudOALog;

import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_new_detail_resume)
public class ResumeDetailFragment extends BaseFragment {
    @FragmentArg
    String title;
    @FragmentArg
    int id1;
    @FragmentArg
    int id2;
    @ViewById
    ImageView leaderImg;
    @ViewById
    TextView leaderName;
    @ViewById
    TextView position;
    @ViewById
    TextView responsibility;
    @ViewById
    TextView leaderResume;
    /**
     * The last parsed record. It is null until the first successful reply and is replaced by each
     * later one.
     */
    LeaderResume.DataEntity data;

    @AfterViews
    void init() {
        loadData();
    }

    private void loadData() {
        CloudOALog.d("typeId = " + id1 + ", type + " + id2);
        RequestParams params = new RequestParams();
        params.put("pageSize", "10");
        params.put("action", "get_leadernews_show");
        // id1 goes out as type and id2 as typeId, and infoId is sent empty.
        params.put("type", id1);
        params.put("typeId", id2);
        params.put("infoId", "");
        params.put("page_active", "leadernews_show");

        // HOST_DATA is passed as both the address and the tag, and parseJson only handles a reply
        // whose tag equals it.
        networkImpl.loadData(HOST_DATA, params, HOST_DATA);
    }

    @Override
    public void parseJson(int statusCode, JSONObject response, String tag) throws JSONException {
        try {
            CloudOALog.v("tag = " + tag);
            if (tag.equals(HOST_DATA)) {
                CloudOALog.d(response.toString());

                LeaderResume resume = gson.fromJson(response.toString(), LeaderResume.class);
                // this.data still holds the previous record at this point, which is null on the
                // first reply, because the assignment comes after the log.
                CloudOALog.v("datas ->" + this.data + "data ->" + resume.getData().getLeaderName());
                this.data = resume.getData();

                leaderName.setText(this.data.getLeaderName());
                // Each text is placed on a new line after eight spaces. A missing value shows as
                // "null", because the formatted getters turn null into that text.
                position.setText("\n        " + this.data.getPosition());
                responsibility.setText("\n        " + this.data.getResponsibility());
                leaderResume.setText("\n        " + this.data.getLeaderResume());

                Picasso.with(getActivity()).load(this.data.getLeaderImg()).into(leaderImg);
            }
        } catch (Exception e) {
            // Any failure during parsing or binding is only printed, and the views keep whatever
            // they showed before.
            e.printStackTrace();
        }
    }
}
