/*
 * Loads a paged task list from the server and shows it through CategoryListAdapter, wrapped in a
 * Bookends adapter that carries a "load more" footer. The argument id1 picks both the endpoint and
 * the JSON model: 0 selects task pagination with Task, and any other value selects handle-record
 * pagination with TaskRecord. loadData posts page nextPage with a page size of 10, and parseJson
 * handles the reply. The first reply builds the lists and the adapter, later replies append to
 * them, and tapping the footer loads the next page. A refresh resets paging and sets isRefreshing,
 * so the next reply drops the old rows first.
 */
package cn.brilelix.goa.task;

import android.content.Intent;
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

    @ViewById
    RecyclerView recyclerview;

    @ViewById
    View nodata;

    /**
     * Selects the list: 0 uses getTaskPagination and Task, and any other value uses
     * getFormHandleRecordPagination and TaskRecord.
     */
    @FragmentArg
    int id1;

    private Bookends<CategoryListAdapter> bmAdapter;
    private CategoryListAdapter mAdapter;

    /**
     * Accumulated rows. After a reply, only the list that matches id1 can be non-null. The adapter
     * holds these same list objects, so rows added with addAll appear after notifyDataSetChanged.
     */
    List<Task.DataBeanX.DataBean> receivedData;
    List<TaskRecord.DataBeanX.DataBean> sendData;

    String getTaskPagination = "/customForm/process/getTaskPagination";
    String getFormHandleRecordPagination = "/customForm/formHandleRecord/getFormHandleRecordPagination";

    /**
     * Rebuilt with a fresh timestamp on every load and passed to postRequest twice, as URL and as
     * the last argument. parseJson handles only a reply whose url equals the current value.
     */
    String HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();

    @AfterViews
    void init() {
        setHasOptionsMenu(true);
        initRefreshLayout();
        initProgressContainer();
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // The footer is attached by addHeaderFooter only while more pages remain. Tapping it
        // requests page nextPage.
        footer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.common_list_footer, null);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        // clearData also resets isRefreshing and drops the old lists, so the first reply takes the
        // branch that builds the adapter.
        clearData();
        nextPage = 0;
        loadData();
    }

    public void loadData() {
        // isLoading blocks overlapping requests. It is cleared in parseJson and by a refresh, so
        // a request that never reaches parseJson blocks the later pages.
        if (!isLoading) {
            isLoading = true;
            showProgressContainer();
            if (id1 == 0) {
                HOST_DATA = Global.HOST + getTaskPagination + "?etc=" + Util.getTimestamp();
            } else {
                HOST_DATA = Global.HOST + getFormHandleRecordPagination + "?etc=" + Util.getTimestamp();
            }
            RequestParams params = new RequestParams();
            params.put("pageSize", "10");
            params.put("moduleCode", "collApproval");
            // Page indexes start at 0. After a start or a refresh, the first request is for page
            // 0.
            params.put("pageIndex", nextPage);
            postRequest(HOST_DATA, params, HOST_DATA);
        }
    }

    @Override
    public void parseJson(int statusCode, JSONObject response, String url) {

        try {
            String s = response + "";
            hideProgressContainer();
            // isLoading is cleared before the url check, so any reply, even one whose url no
            // longer matches, allows the next load.
            isLoading = false;
            setRefreshing(false);
            if (HOST_DATA.equals(url)) {
                // After a refresh the old lists are dropped here, so the first-page branch below
                // builds a new adapter around the new rows.
                if (isRefreshing) {
                    clearData();
                }
                // Only the list that matches id1 gets filled. The other stays null, which tells
                // the adapter which mode to use.
                List<Task.DataBeanX.DataBean> received = null;
                List<TaskRecord.DataBeanX.DataBean> send = null;
                if (id1 == 0) {
                    Task task = gson.fromJson(s, Task.class);
                    received = task.getData().getData();
                    CloudOALog.v(task.getData().getPageIndex() + "/" + task.getData().getPageCount());
                    pageInfo.pageCount = task.getData().getPageCount();
                    pageInfo.pageIndex = task.getData().getPageIndex();
                } else {
                    TaskRecord task = gson.fromJson(s, TaskRecord.class);
                    send = task.getData().getData();
                    CloudOALog.v(task.getData().getPageIndex() + "/" + task.getData().getPageCount());
                    pageInfo.pageCount = task.getData().getPageCount();
                    pageInfo.pageIndex = task.getData().getPageIndex();
                }
                // Example with pageCount 3: the replies move nextPage 0 to 1 to 2, and the third
                // reply takes it to 3, which wraps to 0. With pageCount 0 or 1, it wraps to 0
                // after every reply.
                nextPage++;
                if (nextPage >= pageInfo.pageCount) {
                    nextPage = 0;
                }
                CloudOALog.d("nextPage = " + nextPage);
                CloudOALog.d("checkLogin = " + response.optBoolean("checkLogin"));
                CloudOALog.d("receivedData is null? = " + (receivedData == null) + "\n sendData  is null? = " + (sendData == null));
                // Both lists are null only for the first reply after init or a refresh. Here the
                // adapter and its footer wrapper are rebuilt around the new lists.
                if (receivedData == null && sendData == null) {
                    receivedData = received;
                    sendData = send;
                    if ((id1 == 0 && (receivedData == null || receivedData.size() <= 0))
                            || (id1 == 1 && (sendData == null || sendData.size() <= 0))) {
                        // This choice is set again by the visibility check after the try block,
                        // which applies to both branches.
                        getView().findViewById(R.id.nodata).setVisibility(View.VISIBLE);
                    } else {
                        getView().findViewById(R.id.nodata).setVisibility(View.GONE);
                    }
                    mAdapter = new CategoryListAdapter(receivedData, getActivity(), sendData);
                    bmAdapter = addHeaderFooter();
                    recyclerview.setAdapter(bmAdapter);
                } else {
                    // Appends into the same list objects the adapter reads. A null or empty page
                    // adds nothing but has already advanced nextPage.
                    if (received != null && !received.isEmpty()) {
                        receivedData.addAll(received);
                    }
                    if (send != null && !send.isEmpty()) {
                        sendData.addAll(send);
                    }
                    // Example: pageIndex 2 with pageCount 3 gives 3 >= 3, so the footer is hidden
                    // once the last page arrives.
                    if (pageInfo.pageIndex + 1 >= pageInfo.pageCount) {
                        bmAdapter.setFooterVisibility(false);
                    }
                    bmAdapter.notifyDataSetChanged();
                }
            }

        } catch (Exception e) {
            // A parse failure is only logged. isLoading was already cleared, so the footer can
            // retry, and nextPage stays put if the failure came before it was incremented.
            CloudOALog.e("document parse Exception ", e);
        }
        // Runs after a failure too, so the list and the empty view always match the rows held now.
        if ((receivedData != null && receivedData.size() > 0) || (sendData != null && sendData.size() > 0)) {
            recyclerview.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
        } else {
            recyclerview.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Adds the footer only when the first reply reports more pages. For example, pageIndex 0 with
     * pageCount 1 gives 1 < 1, so that wrapper never gets a footer.
     */
    Bookends<CategoryListAdapter> addHeaderFooter() {
        CloudOALog.d("");
        bmAdapter = new Bookends<>(mAdapter);
        if (pageInfo.pageIndex + 1 < pageInfo.pageCount) {
            bmAdapter.addFooter(footer);
            bmAdapter.setFooterVisibility(true);
        }
        return bmAdapter;
    }

    @Override
    public void onRefresh() {
        nextPage = 0;
        pageInfo.pageIndex = 0;
        pageInfo.pageCount = 1;
        isRefreshing = true;
        // A new request replaces any pending page load; its reply no longer matches HOST_DATA.
        isLoading = false;
        loadData();
    }

    /**
     * Clearing the lists also empties what the current adapter shows, because the adapter holds
     * these same objects.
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
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            onRefresh();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes only when request code 1, the code the adapter uses, returns with result code
        // 1.
        boolean refresh = (requestCode == 1) & (resultCode == 1);
        if (refresh) {
            onRefresh();
        }
    }
}
