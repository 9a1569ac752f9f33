/*
 * Paged notice list for one tab. setupViews resets the paging state and requests page 0. loadData
 * posts a request with the code and a filter chosen by the tab, tagged with a new HOST_DATA URL.
 * parseJson handles only the reply whose tag matches the latest URL: on the first page it creates
 * the adapter, and later pages are appended, with a footer shown while more pages remain.
 * onRefresh starts again at page 0 and sets isRefreshing, so the next matching reply clears the
 * old rows first.
 */
package cn.brilelix.goa.notice;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.network.RefreshBaseListFragment;
import cn.brilelix.goa.notice.model.NoticeThreadItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.json.JSONObject;

@EFragment
public class NoticeListFragment extends RefreshBaseListFragment {
    /**
     * Filled from the arguments by NoticeListFragment_ before onCreate; the value is a string
     * resource id naming the tab.
     */
    @FragmentArg
    int tabTitleResId;
    @FragmentArg
    String code;
    @FragmentArg
    String title;
    /**
     * null means no page has been shown yet; parseJson uses this to choose between creating the
     * adapter and appending.
     */
    List<NoticeThreadItem.DataEntity.Item> list;
    NoticeListAdapter mAdapter;

    @AfterViews
    void setupViews() {
        CloudOALog.d("code = %s", code);
        CloudOALog.d("tabTitleResId = %s" , getString(tabTitleResId));
        isNeedRefreshAfterPause = false;
        // Tapping the footer requests the page held in nextPage.
        footer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.common_list_footer, null);
        footer.setOnClickListener(v -> loadData());
        // Reset so the first reply builds a fresh adapter instead of appending to a list from a
        // previous view.
        list = null;
        nextPage = 0;
        loadData();
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        nextPage = 0;
        // A new request replaces any pending page load; its reply no longer matches HOST_DATA.
        isLoading = false;
        loadData();
    }

    /**
     * Called only when a refresh reply arrives, so the old rows stay on screen until new data is
     * ready. Clearing the list also empties the adapter, which shares it, and the footer is
     * removed so the first-page path can add it again.
     */
    void clearData() {
        isRefreshing = false;
        if (list != null) {
            list.clear();
            list = null;
            getListView().removeFooterView(footer);
        }
    }

    public void loadData() {
        // Guards against overlapping requests; the flag is reset in parseJson on a matching
        // response, and by a refresh.
        if (isLoading) {
            return;
        }

        isLoading = true;
        showProgressContainer();

        RequestParams params = new RequestParams();


        params.put("action", "get_notice_list");
        params.put("pageSize", "10");
        params.put("pageIndex", nextPage);
        params.put("typeId", "0");
        params.put("code", code);
        // Tab decides the filter: audited sends auditStatus 1, need-audit 0, approved isApprove 2,
        // need-approve 1; other tabs such as notice_sent send neither.
        if (tabTitleResId == R.string.notice_audited) {
            params.put("auditStatus",1);//已审核
        }else if(tabTitleResId == R.string.notice_need_audit) {
            params.put("auditStatus",0);//待审核
        }
        else if(tabTitleResId == R.string.notice_approved) {
            params.put("isApprove",2);//已批
        }else if(tabTitleResId == R.string.notice_need_approve) {
            params.put("isApprove",1);//待批
        }

        // The timestamp makes each URL unique, and the URL doubles as the tag, so only the reply
        // to the most recent request passes the check in parseJson.
        HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DATA, params, HOST_DATA);
    }

    @Override
    public void parseJson(int statusCode, JSONObject json, String tag) {
        try {
            String jsonStr = "" + json;
            // Replies to superseded requests are dropped without touching isLoading or the list.
            if (!HOST_DATA.equals(tag)) {
            } else {
                if (isRefreshing) {
                    clearData();
                }
                // Flags and progress are reset before parsing, so a body that fails to parse lands
                // in the catch without leaving loading stuck.
                isLoading = false;
                setRefreshing(false);
                dismissProgressContainer();
                NoticeThreadItem container = gson.fromJson(jsonStr, NoticeThreadItem.class);
                CloudOALog.v(container.getData().getPageIndex() + "/" + container.getData().getPageCount());
                pageInfo.pageIndex = container.getData().getPageIndex();
                pageInfo.pageCount = container.getData().getPageCount();
                if (json != null) {
                    CloudOALog.v("checkLogin = " + json.optBoolean("checkLogin"));
                }
                // Advances to the next page or wraps to 0 after the last one: with pageCount 3 the
                // replies move nextPage from 0 to 1, then to 2, then back to 0 (3 >= 3); pageCount
                // 1 gives 0 at once.
                nextPage = nextPage + 1 >= container.getData().getPageCount() ? 0 : nextPage + 1;
                CloudOALog.v("nextPage = " + nextPage + ", list = " + list);
                if (list == null) {
                    list = container.getData().getData();
                    // The no-data view shows when the first page is null or empty.
                    if (list != null && list.size() >0){
                        getView().findViewById(R.id.nodata).setVisibility(View.GONE);
                    }else {
                        getView().findViewById(R.id.nodata).setVisibility(View.VISIBLE);
                    }
                    // The footer is added only when another page remains.
                    if (nextPage > 0) {
                        getListView().addFooterView(footer);
                    }
                    mAdapter = new NoticeListAdapter(getActivity(), list,tabTitleResId, title);
                    getListView().setAdapter(mAdapter);
                } else {
                    // nextPage back at 0 means this reply was the last page, so the load-more
                    // footer goes away.
                    if (nextPage == 0) {
                        getListView().removeFooterView(footer);
                    }
                    // Appends into the list shared with the adapter, then tells the adapter to
                    // redraw.
                    list.addAll(container.getData().getData());
                    mAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
