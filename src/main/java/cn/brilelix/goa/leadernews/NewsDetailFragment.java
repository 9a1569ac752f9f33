/*
 * Requests one news item by three ids, then fills a title, an optional HTML body, an optional
 * image and an optional video player from the parsed reply. loadData runs after view binding and
 * hands the request to networkImpl; the reply comes back through parseJson with the tag it was
 * sent with. The video player follows the fragment lifecycle: it is paused and resumed with the
 * fragment, released when the views go away, and asked first about the back key.
 */
package cn.brilelix.goa.leadernews;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.network.BaseFragment;
import cn.brilelix.goa.leadernews.model.News;
import cn.brilelix.goa.utils.CloudOALog;

import com.dueeeke.dkplayer.widget.controller.StandardVideoController;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_new_detail)
public class NewsDetailFragment extends BaseFragment {
    @FragmentArg
    int id1;
    @FragmentArg
    int id2;
    @FragmentArg
    int id3;
    @FragmentArg
    String title;
    @ViewById
    TextView infoTitle;
    @ViewById
    ImageView imgLink;
    @ViewById
    IjkVideoView videoLink;
    @ViewById
    TextView infoContent;

    News.DataEntity data;

    @AfterViews
    void loadData() {
        CloudOALog.d(", infoId = " + id1 + ", typeId  = " + id2 + ", type = " + id3);
        CloudOALog.d("volley requestBbsSectionList");

        RequestParams params = new RequestParams();
        params.put("pageSize", "10");
        params.put("action", "get_leadernews_show");
        // The server parameters map from the arguments as type=id3, typeId=id2 and infoId=id1; the
        // title argument is not sent.
        params.put("type", id3);
        params.put("typeId", id2);
        params.put("infoId", id1);
        params.put("page_active", "leadernews_show");
        networkImpl.loadData(HOST_DATA, params, HOST_DATA);
    }

    @Override
    public void parseJson(int statusCode, JSONObject response, String tag) throws JSONException {
        // The whole body is wrapped, so any exception, for example a null tag or a reply Gson
        // can't map, is printed and swallowed instead of reaching the caller, which can leave the
        // screen partly filled.
        try {
            if (tag.equals(HOST_DATA)) {
                String string = response + "";
                CloudOALog.v(tag);
                News news = gson.fromJson(string, News.class);
                CloudOALog.v("data ->" + news.getData());
                data = news.getData();

                // With no data the views keep their layout state; each optional view below is made
                // visible only when its field is non-empty.
                if(data != null){
                    infoTitle.setText(data.getInfoTitle());
                    if(data.getInfoContent() != null && !TextUtils.isEmpty(data.getInfoContent())) {
                        infoContent.setText(Html.fromHtml(data.getInfoContent()));
                        infoContent.setVisibility(View.VISIBLE);
                    }
                    if(data.getImgLink() !=null && !TextUtils.isEmpty(data.getImgLink())){
                        imgLink.setVisibility(View.VISIBLE);
                        Picasso.with(getActivity()).load(data.getImgLink()).into(imgLink);
                    }
                    // The player is given the URL, the title and a new controller, and it starts
                    // at once without any user action.
                    if(data.getVideoLink() !=null && !TextUtils.isEmpty(data.getVideoLink())){
                        videoLink.setVisibility(View.VISIBLE);
                        videoLink.setUrl(data.getVideoLink());
                        videoLink.setTitle(data.getInfoTitle());
                        StandardVideoController controller = new StandardVideoController(getContext());
                        videoLink.setVideoController(controller);
                        videoLink.start();

                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoLink != null) videoLink.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoLink != null) videoLink.resume();
    }

    @Override
    public void onDestroyView() {
        // The player is released here, before the bound views are cleared.
        if (videoLink != null) videoLink.release();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is also released after super.onDestroy if a view is still bound.
        if (videoLink != null) videoLink.release();
    }

    /**
     * Returns true when the activity may handle back itself: if the player reports that it handled
     * the key, this returns false. With no bound player it also returns false.
     */
    public boolean onBackPressed() {
        if (videoLink != null) {
            return !videoLink.onBackPressed();
        }
        return false;
    }
}
