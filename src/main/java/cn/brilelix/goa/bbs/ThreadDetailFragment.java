/*
 * Shows one forum thread: a header with author name, avatar, time and HTML content, the replies in
 * the base list, and a comment bar for posting a reply. loadData and postComment both go through
 * postRequest, with id1 as the post id. parseJson tells the two responses apart by url. A comment
 * response clears the input and reloads the thread, while a thread response rebuilds the reply
 * adapter and fills the header.
 */
package cn.brilelix.goa.bbs;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.bbs.model.BbsThreadItem;
import cn.brilelix.goa.common.network.RefreshBaseListFragment;
import cn.brilelix.goa.common.network.UILImageGetter;

import com.blankj.utilcode.util.ToastUtils;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * The base list with a comment bar under it (fragment_thread_detail).
 */
@EFragment
public class ThreadDetailFragment extends RefreshBaseListFragment {

    /**
     * Post id used both to load the thread and to attach a reply to it.
     */
    @FragmentArg
    int id1;
    private LinearLayout header;
    @ViewById
    TextView comment,sendText;
    /**
     * Created once per fragment and passed to every UILImageGetter, so it persists across reloads.
     */
    HashMap<String, Integer> urlHash = new HashMap<String, Integer>();
    private BbsThreadItem data;
    String COMMENT_URL = Global.HOST + "?pageSize=10&action=save_reply";

    @AfterViews
    void init() {
        // The header is inflated without a parent and added before any adapter is set here, which
        // older ListView versions require for headers to show.
        header = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_thread_detail_header, null);
        getListView().addHeaderView(header);
        loadData();
    }

    @Click(R.id.sendText)
    void comment(){
        // Input made only of whitespace counts as empty and sends nothing.
        if (TextUtils.isEmpty(comment.getText().toString().trim())){
            ToastUtils.showShort("内容不能为空");
        }else {
            // The input and the send button stay unclickable until parseJson handles the comment
            // response, so a second tap cannot send a duplicate.
            comment.setClickable(false);
            sendText.setClickable(false);
            postComment(((TextView) getView().findViewById(R.id.comment)).getText().toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Replaces the base list layout with one that must also contain the comment and sendText
        // views.
        return inflater.inflate(R.layout.fragment_thread_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Response is matched by COMMENT_URL, which is the same each time.
     */
    private void postComment(String content) {
        RequestParams params = new RequestParams();
        params.put("content", content);
        params.put("postId", id1);
        postRequest(COMMENT_URL, params, COMMENT_URL);
    }

    private void loadData() {
        RequestParams params = new RequestParams();
        params.put("pageSize", "10");
        params.put("action", "get_bbs_show");
        params.put("pageIndex", "0");
        // postId is sent as a string here but as an int in postComment.
        params.put("postId", String.valueOf(id1));
        params.put("page_active","bbs_show");
        // HOST_DATA comes from the base class and serves as the match key in parseJson.
        postRequest(HOST_DATA, params, HOST_DATA);
    }

    @Override
    public void parseJson(int statusCode, JSONObject response, String url) {
        try {
            // The base class handles the response first, and both branches below then stop the
            // refresh indicator.
            super.parseJson(statusCode, response, url);
            setRefreshing(false);
            if (url.equals(COMMENT_URL)) {
                comment.setText("");
                comment.setClickable(true);
                sendText.setClickable(true);
                // Reloads the thread so the new reply shows up in the list.
                onRefresh();
            } else if (url.equals(HOST_DATA)) {
                JSONObject data = response.getJSONObject("data");
                this.data = gson.fromJson(data + "", BbsThreadItem.class);
                // A new adapter is built on every thread load, replacing the previous replies.
                setListAdapter(new ThreadDetailListAdapter(getActivity(), this.data.getPage().getData()));
                ((TextView) header.findViewById(R.id.name)).setText(this.data.getParams().getCreateUserName());
                // The getter is given the content view and urlHash, which it uses to load images
                // embedded in the HTML.
                UILImageGetter getter = new UILImageGetter(header.findViewById(R.id.content), getActivity(), urlHash);
                ((TextView) header.findViewById(R.id.content)).setText(Html.fromHtml(this.data.getParams().getContent(), getter, null));
                ((TextView) header.findViewById(R.id.time)).setText(this.data.getParams().getDatetime());
                // Shows the launcher icon until the avatar loads and scales the image to the
                // view's size.
                Picasso.with(getActivity())
                        .load(this.data.getParams().getUserImg())
                        .placeholder(R.mipmap.ic_launcher)
                        .fit()
                        .into((ImageView) header.findViewById(R.id.circleIcon));
            }
        } catch (Exception e) {
            // Errors are printed and otherwise swallowed.
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads page 0 of the thread.
        loadData();
    }
}
