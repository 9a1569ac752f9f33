/*
 * Shows the user's attendance applications as a paged list, 10 per page. Pages load through
 * RefreshBaseActivity's postRequest, and the responses come back to parseJson. pageIndex is raised
 * before a scroll-triggered load and lowered again if that page is empty or fails, so the next
 * scroll asks for the same page. Page 0, from the first load or a pull-to-refresh, replaces the
 * list; later pages append. The "no data" view and the list swap visibility after every response.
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
public class MyApplyListActivity extends RefreshBaseActivity {

    @ViewById
    TextView nodata;
    @ViewById
    RecyclerView recyclerview;

    private MyApplyAdapter adapter;

    /**
     * The same instance is handed to MyApplyAdapter, so it is changed in place with clear and
     * addAll and never reassigned.
     */
    private List<MyAppleItem> list = new ArrayList<>();
    /**
     * Zero-based page number sent with each request.
     */
    private int pageIndex = 0;

    @AfterViews
    void setupViews() {

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        initRefreshLayout();
        initProgressContainer();

        adapter = new MyApplyAdapter(this, list);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerview.setAdapter(adapter);

        // Load the next page when scrolling stops at the last item
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    int totalCount = layoutManager.getItemCount();

                    // Paging starts once a full page of 10 items is loaded and scrolling stops on
                    // the last item.
                    if (totalCount >= 10 && (lastPosition == totalCount - 1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Raised before the request; parseJson rolls it back when the page comes
                        // back empty or the request fails.
                        pageIndex++;
                        loadData();
                    }
                }
            }
        });

        showProgressContainer();
        loadData();
    }

    @OptionsItem(android.R.id.home)
    void back() {
        finish();
    }

    @Override
    public void parseJson(int statusCode, JSONObject obj, String tag) throws JSONException {
        // The parent's handling runs first; the spinner and progress view are then closed for
        // every response, successful or not.
        super.parseJson(statusCode, obj, tag);

        setRefreshing(false);
        dismissProgressContainer();
        if (obj.optInt("status") == 1) {

            Type listtype = new TypeToken<List<MyAppleItem>>() {
            }.getType();
            // Records sit in a nested "data" field inside the top-level "data" object, which is
            // parsed as a JSON string into a typed list.
            List<MyAppleItem> tempList = gson.fromJson(obj.optJSONObject("data").optString("data"), listtype);
            if (tempList != null && tempList.size() > 0) {
                // Page 0 replaces the contents and later pages append. For example, pages 0 and 1
                // with 10 records each give 20 rows; a refresh resets pageIndex to 0 and clears
                // them once its response arrives.
                if (pageIndex == 0) {
                    list.clear();
                }
                list.addAll(tempList);
                adapter.notifyDataSetChanged();

            } else {
                // An empty later page undoes the increment so the next scroll asks for the same
                // page again; an empty first page empties the list.
                if (pageIndex > 0) {
                    pageIndex--;
                } else {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
            }

        } else {

            // On a non-1 status, a later page is rolled back and the server's "desc" message is
            // shown; the rows already loaded stay.
            if (pageIndex > 0) {
                pageIndex--;
            }
            ToastUtils.showLong(obj.optString("desc"));
        }

        // Visibility depends only on whether any rows are held, so a failed first load shows the
        // "no data" view.
        if (list != null && list.size() > 0) {
            nodata.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);

        } else {
            nodata.setVisibility(View.VISIBLE);
            recyclerview.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // Existing rows stay visible until the page 0 response clears and replaces them.
        pageIndex = 0;
        showProgressContainer();
        loadData();
    }

    void loadData() {
        // The URL also serves as the request tag passed to postRequest.
        HOST_DATA = Global.HOST_DESKTOP + "/work/attend/apply/getWorkAttendApplyPage";
        RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex);
        // The page size of 10 matches the 10-item threshold in the scroll listener; change both
        // together.
        params.put("pageSize", "10");

        postRequest(HOST_DATA, params, HOST_DATA);
    }
}
