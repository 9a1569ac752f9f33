/*
 * Lists attendance applications from the server ten per page, appending a page when the user
 * scrolls to the end and reloading from the first page on resume or pull-to-refresh. pageIndex is
 * shared by the scroll listener, loadData and parseJson: the listener, onResume and onRefresh set
 * it before loadData sends it. parseJson then uses it to choose between replacing and appending,
 * and rolls it back when a later page brings nothing. The list is shared by reference with
 * KQSHListAdapter.
 */
package cn.brilelix.goa.kqgl;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.DividerItemDecoration;
import cn.brilelix.goa.common.RefreshBaseActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.fragment_base_recycle_list)
public class KQSHListActivity extends RefreshBaseActivity {

    @ViewById
    TextView nodata;
    @ViewById
    RecyclerView recyclerview;

    private List<MyAppleItem> list = new ArrayList<>();
    private KQSHListAdapter adapter;
    /**
     * Zero-based page number sent as pageIndex.
     */
    private int pageIndex = 0;

    @AfterViews
    void setupViews() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        initRefreshLayout();
        initProgressContainer();
        adapter = new KQSHListAdapter(this, list);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerview.setAdapter(adapter);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    int itemCount = layoutManager.getItemCount();
                    // Loads the next page only when a full page of ten items or more is shown, the
                    // last one is visible and scrolling has stopped. The pre-decrement turns the
                    // count into the last index, e.g. 20 items gives 19.
                    if (itemCount >= 10 && lastVisibleItemPosition == --itemCount && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        pageIndex++;
                        loadData();
                    }
                }
            }
        });
        // The first load itself is started by onResume, which runs after this.
        showProgressContainer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume from the first page, which replaces the list (a later page would
        // be appended again).
        pageIndex = 0;
        loadData();
    }

    @OptionsItem(android.R.id.home)
    void back() {
        finish();
    }

    @Override
    public void parseJson(int statusCode, JSONObject result, String tag) throws JSONException {
        super.parseJson(statusCode, result, tag);
        setRefreshing(false);
        dismissProgressContainer();
        // Any status other than 1 is a failure and shows the server's desc text.
        if (result.optInt("status") == 1) {
            Type listType = new TypeToken<List<MyAppleItem>>() {
            }.getType();
            // Items come from the nested data field inside the top-level data object.
            List<MyAppleItem> list = gson.fromJson(result.optJSONObject("data").optString("data"), listType);
            if (null != list && list.size() > 0) {
                // Page 0 replaces the list while later pages append, e.g. a second page of 10
                // after 10 rows gives 20.
                if (pageIndex == 0) {
                    this.list.clear();
                }
                this.list.addAll(list);
                adapter.notifyDataSetChanged();
            } else {
                // Steps back so the next scroll asks for the same page again, e.g. an empty page 2
                // leaves pageIndex at 1 and the next scroll requests 2 again.
                if (pageIndex > 0) {
                    pageIndex--;
                } else {
                    // An empty first page empties the list so the nodata view appears.
                    this.list.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            ToastUtils.showLong(result.optString("desc"));
            // Same rollback on failure, so the failed page is requested again on the next scroll.
            if (pageIndex > 0) {
                pageIndex--;
            }
        }
        if (this.list.size() <= 0) {
            recyclerview.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        } else {
            recyclerview.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // Starts over from the first page, so parseJson replaces the list.
        pageIndex = 0;
        showProgressContainer();
        loadData();
    }

    void loadData() {
        HOST_DATA = Global.HOST_DESKTOP + "/work/attend/apply/getWorkAttendApplyCheckPage";
        RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex);
        // The page size matches the scroll listener's threshold of ten items.
        params.put("pageCount", 10);
        postRequest(HOST_DATA, params, HOST_DATA);
    }
}
