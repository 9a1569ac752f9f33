/*
 * Shows a paged list of received or sent document to-dos, chosen by the id1 argument, while
 * tabTitleResId picks the to-handle or to-read set. loadData posts a paged request through the
 * base class, and parseJson turns the response into items. The first page, or the first page after
 * a refresh, builds a CategoryListAdapter wrapped in Bookends with a load-more footer, and later
 * pages are appended to the same lists. onRefresh resets paging, and the next response clears the
 * lists so a fresh adapter is built. isLoading keeps a single request in flight.
 */
package cn.brilelix.goa.document;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.DividerItemDecoration;
import cn.brilelix.goa.common.network.RefreshBaseFragment;
import cn.brilelix.goa.document.model.DocumentReceivedTodoItem;
import cn.brilelix.goa.document.model.DocumentSendTodoItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;
import com.tumblr.bookends.Bookends;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EFragment(R.layout.fragment_base_recycle_list)
public class CategoryListFragment extends RefreshBaseFragment {
    @FragmentArg
    int id1; //0:收 1:发

    @FragmentArg
    int tabTitleResId;

    /**
     * Built once per instance with a timestamp query and used both as the request URL and as the
     * tag parseJson matches responses against, so the two always agree.
     */
    String HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();

    /**
     * Only the list matching id1 is ever filled; null means no page has been shown since creation
     * or since the last refresh.
     */
    List<DocumentReceivedTodoItem.DataEntity.Item> receivedData;
    List<DocumentSendTodoItem.DataEntity.Item> sendData;
    private CategoryListAdapter mAdapter;
    /**
     * Set when a refresh is asked for while a request is still running, so that request's response
     * is dropped and the refresh is issued again.
     */
    private boolean refreshPending;

    private Bookends<CategoryListAdapter> bmAdapter;
    @ViewById
    RecyclerView recyclerview;
    @ViewById
    View nodata;

    @AfterViews
    void init() {
        setHasOptionsMenu(true);
        initRefreshLayout();
        initProgressContainer();
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        // The footer acts as a load-more button, and it is attached to the adapter only when more
        // pages remain.
        footer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.common_list_footer, null);
        footer.setOnClickListener(v -> {
            loadData();
        });
        loadData();
    }

    public void loadData() {
        // A call while a request is outstanding is ignored, for example a repeated footer tap.
        if (!isLoading) {
            isLoading = true;
            showProgressContainer();
            RequestParams params = new RequestParams();
            params.put("pageSize", "10");
            params.put("action", "get_document_deal");
            // typeId follows id1 (0 received, 1 sent); isPassRead below is added only for the two
            // known tab titles, and any other tab sends none.
            params.put("typeId", id1);
            //0待办 1待阅
            if (tabTitleResId == R.string.documents_to_handle_tab_title) {
                params.put("isPassRead", 0);
            } else if (tabTitleResId == R.string.documents_to_read_tab_title) {
                params.put("isPassRead", 1);
            }
            // nextPage starts at 0 and is advanced by parseJson after each page arrives.
            params.put("pageIndex", nextPage);
            postRequest(HOST_DATA, params, HOST_DATA);
        }
    }

    /*
     * 列表数据json解析
     */
    @Override
    public void parseJson(int statusCode, JSONObject response, String tag) {
        try {
            super.parseJson(statusCode, response, tag);
            // A response that arrives while a refresh is pending is discarded and onRefresh is
            // called again instead of showing stale data.
            if (refreshPending && HOST_DATA.equals(tag)) {
                refreshPending = false;
                onRefresh();
                return;
            }
            // Gson parses the JSONObject's string form into the typed model for the current id1.
            String str = response + "";
            hideProgressContainer();
            isLoading = false;
            setRefreshing(false);
            // A refresh empties and nulls both lists here, which sends the code below into the
            // first-page branch so a new adapter replaces the old one.
            if (isRefreshing) {
                clearData();
            }
            if (HOST_DATA.equals(tag)) {
                List<DocumentReceivedTodoItem.DataEntity.Item> datas1 = null;
                List<DocumentSendTodoItem.DataEntity.Item> datas2 = null;
                if (id1 == 0) {//0:收
                    DocumentReceivedTodoItem listData = gson.fromJson(str, DocumentReceivedTodoItem.class);
                    datas1 = listData.getData().getData();
                    CloudOALog.v(listData.getData().getPageIndex() + "/" + listData.getData().getPageCount());
                    // pageCount and pageIndex from the server drive both the next-page counter and
                    // the footer visibility.
                    pageInfo.pageCount = listData.getData().getPageCount();
                    pageInfo.pageIndex = listData.getData().getPageIndex();
                } else {//1:发
                    DocumentSendTodoItem listData = gson.fromJson(str, DocumentSendTodoItem.class);
                    datas2 = listData.getData().getData();
                    CloudOALog.v(listData.getData().getPageIndex() + "/" + listData.getData().getPageCount());
                    pageInfo.pageCount = listData.getData().getPageCount();
                    pageInfo.pageIndex = listData.getData().getPageIndex();
                }

                // Advances the page counter and wraps it to 0 after the last page: with pageCount
                // 3, loading pages 0, 1 and 2 leaves nextPage at 1, 2 and then 0.
                nextPage = nextPage + 1 < pageInfo.pageCount ? ++nextPage : 0;
                CloudOALog.d("nextPage = " + nextPage);

                CloudOALog.d("checkLogin = " + response.optBoolean("checkLogin"));
                CloudOALog.d("receivedData is null? = " + (receivedData == null) + "\n sendData  is null? = " + (sendData == null));

                //初始数据
                if (receivedData == null && sendData == null) {
                    // Only the list for id1 gets a value, so the adapter sees the other one as
                    // null and picks its layout from that.
                    receivedData = datas1;
                    sendData = datas2;
                    // The empty-state view is shown when the list for the current id1 is null or
                    // empty.
                    if ((id1 == 0 && (receivedData == null || receivedData.size() <= 0))
                            || (id1 == 1 && (sendData == null || sendData.size() <= 0))) {
                        getView().findViewById(R.id.nodata).setVisibility(View.VISIBLE);
                    } else {
                        getView().findViewById(R.id.nodata).setVisibility(View.GONE);
                    }
                    mAdapter = new CategoryListAdapter(receivedData, sendData);
                    //添加footer
                    bmAdapter = addHeaderFooter();
                    recyclerview.setAdapter(bmAdapter);
                } else {
                    // Later pages are appended to the lists the adapter already holds, so
                    // notifyDataSetChanged is enough to show them.
                    if (datas1 != null && !datas1.isEmpty()) {
                        receivedData.addAll(datas1);
                    }
                    if (datas2 != null && !datas2.isEmpty()) {
                        sendData.addAll(datas2);
                    }
                    // Hides the footer once the loaded page is the last one, e.g. pageIndex 2 with
                    // pageCount 3.
                    if ((pageInfo.pageIndex + 1) >= pageInfo.pageCount) {
                        bmAdapter.setFooterVisibility(false);
                    }
                    bmAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            CloudOALog.e("document parse Exception ", e);
        }
        // Runs even after a parse exception, so the list and the empty view always match what the
        // lists hold.
        if ((receivedData != null && receivedData.size() > 0) || (sendData != null && sendData.size() > 0)) {
            recyclerview.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
        } else {
            recyclerview.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wraps the adapter so a footer can follow the rows; the footer is added only when pageIndex +
     * 1 < pageCount, so a single-page result has none.
     */
    Bookends<CategoryListAdapter> addHeaderFooter() {
        CloudOALog.d("");
        bmAdapter = new Bookends<>(mAdapter);
        if ((pageInfo.pageIndex + 1) < pageInfo.pageCount) {
            bmAdapter.addFooter(footer); //添加footer
            bmAdapter.setFooterVisibility(true);
        }
        return bmAdapter;
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // Resetting to page 0 of 1 makes the next response be handled as a first page.
        nextPage = 0;
        pageInfo.pageIndex = 0;
        pageInfo.pageCount = 1;
        isRefreshing = true;
        // While a request is running, loadData below does nothing; refreshPending makes parseJson
        // restart the refresh when that response comes in.
        if (isLoading) refreshPending = true;
        loadData();
    }

    /**
     * Setting the lists to null, not only clearing them, is what parseJson tests before rebuilding
     * the adapter; clearing also empties the lists the old adapter still references.
     */
    void clearData() {
        isRefreshing = false;
        if (receivedData != null) {
            receivedData.clear();
            receivedData = null;
        }
        if (sendData != null) {
            sendData.clear();
            sendData = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CloudOALog.d("mAdapter = " + mAdapter + ", sendData = " + sendData + ", receivedData = " + receivedData
                + ", isLoading = " + isLoading + ", isPaused = " + isPaused);
        // Coming back after isPaused was set reloads the list from page 0.
        if (isPaused) {
            onRefresh();
        }
        isPaused = false;
    }

    //刷新页面
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The refresh menu item takes the same path as pull-to-refresh.
        if (item.getItemId() == R.id.action_refresh) {
            onRefresh();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
