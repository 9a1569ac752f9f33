/*
 * Shows a paged, refreshable list of the user's meetings, optionally filtered by the status
 * argument. init sets up the list, footer and refresh layout, attaches a MyMettingAdapter over the
 * shared list and starts the first load. Scrolling to the last row loads the next page, and
 * swipe-to-refresh restarts at page zero. parseJson replaces the list on page zero and appends on
 * later pages. When a page comes back empty or cannot be parsed, it undoes the page increment so
 * that page can be requested again.
 */
package cn.brilelix.goa.mymetting;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.DividerItemDecoration;
import cn.brilelix.goa.common.network.RefreshBaseFragment;
import cn.brilelix.goa.utils.CloudOALog;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_base_recycle_list)
public class MyMettingListFragment extends RefreshBaseFragment {

    @ViewById
    View nodata;
    @ViewById
    RecyclerView recyclerview;
    private MyMettingAdapter mAdapter;
    /**
     * Shared with the adapter by reference. It is cleared and refilled in place and never
     * reassigned, so the adapter keeps seeing the current rows.
     */
    private List<MyMettingItem> list = new ArrayList<>();//数据源
    /**
     * Zero-based page number sent with each request, alongside a pageSize of 10.
     */
    private int pageIndex = 0;
    @FragmentArg
    String status;
    @AfterViews
    void init() {
        setHasOptionsMenu(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // Footer inherited from the base class; tapping it calls loadData with the current
        // pageIndex.
        footer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.common_list_footer, null);
        footer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        initRefreshLayout();
        initProgressContainer();
        mAdapter = new MyMettingAdapter(list);
        recyclerview.setAdapter(mAdapter);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                //内容加载
                if (layoutManager instanceof LinearLayoutManager) {
                    int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    // Paging starts only once the list holds at least one full page of 10 rows.
                    // Example: with 10 rows on page 0, settling on position 9 raises pageIndex to
                    // 1 and requests the second page.
                    int totalItemCount = layoutManager.getItemCount();
                    // 判断已加载满一页
                    if (totalItemCount >= 10) {
                        if (!isLoading && lastVisibleItem == (totalItemCount - 1) &&
                                newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // Incremented before the request; only when no load is running.
                            pageIndex++;
                            loadData();
                        }
                    }
                }
            }
        });
        loadData();
    }

    @Override
    public void onRefresh() {
        // A refresh during a load is dropped and its spinner stopped, so pageIndex is not reset
        // under an in-flight page request.
        if (isLoading) {
            setRefreshing(false);
            return;
        }
        isRefreshing = true;
        pageIndex = 0;
        loadData();
    }

    public void loadData() {
        if(!isLoading) {
            isLoading = true;
            showProgressContainer();
            RequestParams params = new RequestParams();
            params.put("pageSize", "10");
            params.put("pageIndex", pageIndex);
            // The filter goes out as isFinish only when status is non-empty; otherwise the request
            // carries no filter.
            if (status!=null && !TextUtils.isEmpty(status))
                params.put("isFinish",status);
            HOST_DATA = Global.HOST + "/govMeet/getUserPage";
            postRequest(HOST_DATA, params, HOST_DATA);
        }
    }

    @Override
    public void parseJson(int statusCode, JSONObject json, String tag) throws JSONException {
        try {
            hideProgressContainer();
            isLoading = false;
            setRefreshing(false);
            CloudOALog.d(""+json);
            if (HOST_DATA.equals(tag)) {
                Type type = new TypeToken<List<MyMettingItem>>() {
                }.getType();
                List<MyMettingItem> rtList = gson.fromJson(json.optJSONObject("data").optString("data"), type);
                // Page zero replaces the list, which also empties it when a refresh returns
                // nothing.
                if (pageIndex == 0)
                    list.clear();
                if (rtList != null && !rtList.isEmpty()) {
                    list.addAll(rtList);
                } else {
                    // An empty later page undoes the increment: pageIndex 2 returning nothing
                    // falls back to 1, so the next scroll to the end requests page 2 again.
                    if (pageIndex > 0)
                        pageIndex--;
                }
                // The nodata view takes the recycler's place while the list is empty.
                if (list.size() <= 0) {
                    recyclerview.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    recyclerview.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // A parse failure rolls back the page increment the same way, and the list is left
            // unchanged because the exception comes before it is touched.
            if (pageIndex > 0)
                pageIndex--;
        }
    }
}
