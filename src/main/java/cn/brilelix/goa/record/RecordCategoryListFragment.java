/*
 * Shows a page of work-log records for one type in a RecyclerView, with pull-to-refresh and a
 * progress container. Set-up in init runs loadData, which posts a get_worklog request whose URL
 * also serves as its tag. parseJson accepts only a response carrying that tag: it resets the
 * loading flags, parses the body into Record and swaps in a new adapter, or shows the no-data
 * view. When the adapter reports a selection, onItemSelected opens RecordListActivity with the
 * chosen id and this fragment's type id.
 */
package cn.brilelix.goa.record;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.DividerItemDecoration;
import cn.brilelix.goa.common.ListCallbacks;
import cn.brilelix.goa.common.network.RefreshBaseFragment;
import cn.brilelix.goa.record.model.Record;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_base_recycle_list)
public class RecordCategoryListFragment extends RefreshBaseFragment implements ListCallbacks {
    /**
     * Filled from the fragment arguments under the key id1; it is sent as typeId and passed on as
     * id2 when an item is opened.
     */
    @FragmentArg
    int id1;
    @ViewById
    RecyclerView recyclerview;
    @ViewById
    TextView nodata;
    private RecordCategoryListAdapter mAdapter;

    @AfterViews
    void init() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(mLayoutManager);
        recyclerview.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        initRefreshLayout();
        initProgressContainer();
        loadData();
    }

    List<Record.DataEntity.DayRecordItem> datas;

    @Override
    public void onItemSelected(String title, int... id) {
        Intent intent = new Intent(getActivity(), RecordListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id1", id[0]);
        intent.putExtra("id2", id1);

        getActivity().startActivity(intent);
    }

    /**
     * Also ends the refreshing state, so parseJson clears old rows only once per refresh.
     */
    private void clearData() {
        isRefreshing = false;
        if (null != datas) {
            datas.clear();
            datas = null;
        }
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        nextPage = 0;
        loadData();
    }

    public void loadData() {
        // The isLoading guard drops a second call made while a request is still in flight.
        // parseJson clears the flag when the matching response arrives.
        if (!isLoading) {
            isLoading = true;
            setRefreshing(false);
            showProgressContainer();
            RequestParams params = new RequestParams();
            params.put("pageSize", "10");
            params.put("action", "get_worklog");
            params.put("typeId", id1);
            params.put("pageIndex", "0");
            params.put("wlcId", "");
            // The timestamped URL is also passed as the tag, and parseJson compares the tag with
            // the current HOST_DATA. A response whose URL was replaced by a later request is
            // therefore ignored.
            HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
            postRequest(HOST_DATA, params, HOST_DATA);

        }
    }

    @Override
    public void parseJson(int statusCode, JSONObject response, String tag) throws JSONException {
        if (HOST_DATA.equals(tag)) {
            if (isRefreshing) {
                clearData();
            }
            isLoading = false;
            setRefreshing(false);
            hideProgressContainer();
            Record record = gson.fromJson(response.toString(), Record.class);
            datas = record.getData().getList();
            // Only a null list shows the no-data text; an empty but non-null list still shows the
            // empty RecyclerView.
            if (datas != null) {
                nodata.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);
                // A fresh adapter is built for every response, so rows from the previous list are
                // not kept.
                mAdapter = new RecordCategoryListAdapter(this, datas);
                recyclerview.setAdapter(mAdapter);
            } else {
                nodata.setVisibility(View.VISIBLE);
                recyclerview.setVisibility(View.GONE);
            }
        }
    }

}
