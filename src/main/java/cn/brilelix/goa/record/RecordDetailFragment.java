/*
 * Shows one work-log record as a list header, with the leaders' opinions beneath it. It may also
 * let the user post a new comment. onCreate reads id1, id2 and title from the arguments and starts
 * loadData before any view exists. id2 chooses between the layout with and without a comment box.
 * parseJson routes each response by tag: the data response fills the header and the opinion
 * adapter. A comment response clears the input and reloads the record. Any exception raised while
 * handling a response is caught and printed.
 */
package cn.brilelix.goa.record;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.network.RefreshBaseListFragment;
import cn.brilelix.goa.record.model.RecordItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class RecordDetailFragment extends RefreshBaseListFragment {
    /**
     * Reassigned with a fresh timestamp on each postComment. parseJson recognises the comment
     * response by comparing its tag with the current value.
     */
    String HOST_COMMENT = Global.HOST + "?etc=" + Util.getTimestamp();
    RecordItem.WleoEntity data;
    private LinearLayout header;

    public RecordDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the id1 key is absent, id2 and title are not read either and keep their previous
        // values.
        if (getArguments().containsKey("id1")) {
            id1 = getArguments().getInt("id1");
            id2 = getArguments().getInt("id2");
            title = getArguments().getString("title");
        }
        CloudOALog.d("title = " + title + " id + " + id1 + ", typeId = " + id2);
        // Loading starts here, before the view is built, so the response may arrive before header
        // is inflated.
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // An id2 of 0 selects the layout without a comment box; any other value gets the layout
        // that includes one.
        return id2 == 0 ? inflater.inflate(R.layout.fragment_record_detail_no_comment, container, false) : inflater.inflate(R.layout.fragment_record_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Inflated without a parent, so it carries no parent layout params. It is added here,
        // before parseJson sets the list adapter.
        header = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_record_detail_header, null);
        getListView().addHeaderView(header);
        CloudOALog.d("typeId = " + id2);
        // The comment box exists only in the layout chosen for a non-zero id2, so this wiring is
        // skipped otherwise.
        if (null != view.findViewById(R.id.commonEnterRoot)) {
            view.findViewById(R.id.commonEnterRoot).setVisibility(View.VISIBLE);
            view.findViewById(R.id.sendText).setOnClickListener(v -> {
                // Blank or whitespace-only input shows a toast and sends nothing, while the text
                // that is posted keeps its original spacing.
                if (TextUtils.isEmpty(((TextView) getView().findViewById(R.id.comment)).getText().toString().trim())) {
                    ToastUtils.showShort("批示内容不能为空");
                } else {
                    KeyboardUtils.hideSoftInput(getActivity());
                    postComment(((TextView) getView().findViewById(R.id.comment)).getText().toString());
                }
            });
        }
    }

    private void postComment(String desc) {
        RequestParams params = new RequestParams();
        params.put("pageSize", 10);
        params.put("action", "save_approve");
        params.put("wlId", id1);
        params.put("desc", desc);
        // The tag is rebuilt just before posting, so only the response to this latest comment
        // matches in parseJson.
        HOST_COMMENT = Global.HOST + "?etc=" + Util.getTimestamp();
        postRequest(HOST_COMMENT, params, HOST_COMMENT);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes any soft keyboard left open, for example after returning to this screen.
        KeyboardUtils.hideSoftInput(getActivity());
    }

    private void loadData() {
        RequestParams params = new RequestParams();
        params.put("pageSize", "10");
        params.put("action", "get_worklog_show");
        params.put("wlId", id1);
        params.put("typeId", id2);
        HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DATA, params, HOST_DATA);
    }

    @Override
    public void parseJson(int statusCode, JSONObject response, String tag) {
        try {
            // The parent handler runs first for every response, whatever its tag.
            super.parseJson(statusCode, response, tag);
            if (tag.equals(HOST_DATA)) {
                setRefreshing(false);
                RecordItem recordItem = gson.fromJson(response + "", RecordItem.class);
                data = recordItem.getData().getWleo();

                // Each data response replaces the adapter with a new one built over the freshly
                // parsed opinion list.
                setListAdapter(new LeadOptionListAdapter(getActivity(), data.getLeaderOpinion()));
                ((TextView) header.findViewById(R.id.title)).setText(data.getTitle());
                ((TextView) header.findViewById(R.id.name)).setText(data.getRecorder());
                ((TextView) header.findViewById(R.id.content)).setAutoLinkMask(Linkify.ALL);
                ((TextView) header.findViewById(R.id.content)).setText(Html.fromHtml(data.getAchievement()));
                ((TextView) header.findViewById(R.id.time)).setText(data.getCreateDate());
            } else if (tag.equals(HOST_COMMENT)) {
                ((TextView) getView().findViewById(R.id.comment)).setText("");
                // After a successful post the record is reloaded, so the new comment appears in
                // the opinion list.
                onRefresh();
            }
        } catch (Exception e) {
            // Failures while parsing or binding are only printed; the screen keeps whatever it
            // showed before.
            e.printStackTrace();
        }
    }
}
