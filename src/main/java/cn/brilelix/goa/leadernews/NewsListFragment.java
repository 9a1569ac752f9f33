/*
 * Pages through a news list. loadData posts one page request, parseJson appends the page to datas
 * and advances nextPage, and a clickable footer asks for the next page. Pull-to-refresh restarts
 * at page 0 and replaces the list. The isLoading, isRefreshing and refreshPending flags keep at
 * most one request in flight and let a refresh issued mid-request win. Selecting an item opens
 * NewsDetailActivity with the item id and this list's two ids.
 */
package cn.brilelix.goa.leadernews;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.ListCallbacks;
import cn.brilelix.goa.common.network.RefreshBaseListFragment;
import cn.brilelix.goa.leadernews.model.NewsListItem;
import cn.brilelix.goa.utils.CloudOALog;

import com.loopj.android.http.RequestParams;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment()
public class NewsListFragment extends RefreshBaseListFragment implements ListCallbacks {
    @FragmentArg
    int id1;

    @FragmentArg
    int id2;
    NewsListAdapter mAdapter;
    @ViewById
    View nodata;
    List<NewsListItem.DataEntity.Item> datas;
    private boolean refreshPending;

    @AfterViews
    void init() {
        isNeedRefreshAfterPause = false;
        // The footer is built here but is added to the list only when parseJson finds more pages.
        footer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.common_list_footer, null);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });

        initRefreshLayout();
        initProgressContainer();

        loadData();
    }

    void loadMore() {
        loadData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("id1", id1);
    }

    @Override
    public void onItemSelected(String title, int... ids) {
        FragmentActivity activity = getActivity();
        Intent intent = new Intent(activity, NewsDetailActivity.class);
        intent.putExtra("title", title);
        // The ids shift here: the clicked item's id becomes id1, this list's id2 stays id2, and
        // this list's id1 becomes id3, which the detail screen sends as type.
        intent.putExtra("id1", ids[0]);
        intent.putExtra("id2", id2);
        intent.putExtra("id3", id1);
        getActivity().startActivity(intent);
    }

    private void clearData() {
        isRefreshing = false;
        if (datas != null) {
            datas.clear();
            datas = null;
            getListView().removeFooterView(footer);
        }

    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        nextPage = 0;
        // A refresh during a load can't start a second request, because loadData returns on
        // isLoading; the refresh is recorded instead and replayed when the current reply arrives.
        if (isLoading) refreshPending = true;
        loadData();
    }

    public void loadData() {
        if (isLoading) return;
        isLoading = true;
        showProgressContainer();

        RequestParams params = new RequestParams();
        params.put("action", "get_leadernews_list");
        params.put("pageSize", "10");
        params.put("pageIndex", nextPage);
        params.put("typeId", "0");
        params.put("id", id2);
        params.put("type", id1);
        postRequest(HOST_DATA, params, HOST_DATA);
    }


    @Override
    public void parseJson(int statusCode, JSONObject response, String tag) throws JSONException {
        if (HOST_DATA.equals(tag)) {
            // The reply that was in flight when the refresh was asked for belongs to the old page
            // sequence, so it is discarded and the refresh runs now with isLoading cleared.
            if (refreshPending) {
                refreshPending = false;
                isLoading = false;
                onRefresh();
                return;
            }
            if (isRefreshing) {
                clearData();
            }

            isLoading = false;
            setRefreshing(false);
            dismissProgressContainer();

            NewsListItem data = gson.fromJson(response.toString(), NewsListItem.class);
            CloudOALog.v(data.getData().getPageIndex() + "/" + data.getData().getPageCount());
            // For example, with pageCount 3, replies move nextPage from 0 to 1, 2 and then 3, and
            // 3 wraps to 0, meaning no more pages; with pageCount 1 it wraps to 0 at once, so no
            // footer is added.
            nextPage = nextPage + 1;
            if (nextPage >= data.getData().getPageCount()) {
                nextPage = 0;
            }
            CloudOALog.d("checkLogin = " + response.optBoolean("checkLogin"));
            CloudOALog.v(("nextPage = " + nextPage));
            // datas is null on the first page and after a refresh through clearData, so the list,
            // footer and adapter are rebuilt; otherwise the page is appended, and the footer is
            // removed once the last page is reached.
            if (datas == null) {
                datas = data.getData().getData();
                if (datas != null && datas.size() > 0) {
                    nodata.setVisibility(View.GONE);
                } else {
                    nodata.setVisibility(View.VISIBLE);
                }
                if (nextPage > 0) {
                    getListView().addFooterView(footer);
                }
                // The adapter receives the same list object that is kept in datas, which later
                // pages are added to.
                mAdapter = new NewsListAdapter(getActivity(), this, data.getData().getData());
                getListView().setAdapter(mAdapter);
            } else {
                if (nextPage == 0) {
                    getListView().removeFooterView(footer);
                }
                datas.addAll(data.getData().getData());
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
