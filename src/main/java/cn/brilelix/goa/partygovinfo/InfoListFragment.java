/*
 * Shows a paged list of info entries with pull-to-refresh and a load-more footer. loadData posts a
 * get_infos request for page nextPage, 15 entries per page, to a URL that carries
 * Util.getTimestamp() as its etc value and is saved in HOST_DATA. parseJson accepts only the reply
 * for that URL. It builds the adapter from the first reply, appends the entries of later ones and
 * advances nextPage. A refresh resets nextPage, and the next reply clears the old list first.
 */
package cn.brilelix.goa.partygovinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.network.RefreshBaseListFragment;
import cn.brilelix.goa.partygovinfo.model.InfoListItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EFragment
public class InfoListFragment extends RefreshBaseListFragment {

    @ViewById
    View nodata;

    private InfoListAdapter mAdapter;

    @FragmentArg
    int id1;

    private List<InfoListItem.DataEntity.Item> datas;

    @AfterViews
    void init() {

        setHasOptionsMenu(true);
        isNeedRefreshAfterPause = false;
        // The footer is inflated once here, and clicking it loads the next page through the same
        // guarded loadData.
        footer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
                R.layout.common_list_footer, null);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        loadData();
    }


    /**
     * Drops the old list so the next reply starts a fresh adapter, and removes the footer, which
     * the first-page branch adds again when more pages exist.
     */
    private void clearData() {
        isRefreshing = false;
        if (null != datas) {
            datas.clear();
            datas = null;
        }
        getListView().removeFooterView(footer);
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        nextPage = 0;
        // A new request replaces any pending page load; its reply no longer matches HOST_DATA.
        isLoading = false;
        loadData();
    }


    public void loadData() {
        // Guards against overlapping requests; isLoading is cleared inside parseJson and by a
        // refresh, so a failed request that never gets there blocks the later pages.
        if (!isLoading) {
            isLoading = true;
            setRefreshing(false);
            showProgressContainer();
            RequestParams params = new RequestParams();
            params.put("pageSize", "15");
            params.put("action", "get_infos");
            params.put("pageIndex", nextPage);
            // HOST_DATA changes with each request, so a reply to an earlier URL fails the equals
            // check in parseJson and is ignored.
            HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
            postRequest(HOST_DATA, params, HOST_DATA);
        }
    }

    @Override
    public void parseJson(int statusCode, JSONObject resp, String url) {

        try {
            if (HOST_DATA.equals(url)) {
                // Clearing waits for the reply, so the old rows stay visible until the new data is
                // ready.
                if (isRefreshing) clearData();
                isLoading = false;
                setRefreshing(false);
                dismissProgressContainer();
                String json = "" + resp;
                InfoListItem item = gson.fromJson(json, InfoListItem.class);

                InfoListItem.DataEntity data = item.getData();
                if (data != null) {
                    CloudOALog.v(data.getPageIndex() + "/" + data.getPageCount());
                    // nextPage counts from 0 and wraps after the last page. With pageCount 3,
                    // replies move it from 0 to 1, from 1 to 2, then from 2 to 0, which the code
                    // reads as no more pages.
                    if (++nextPage >= data.getPageCount()) nextPage = 0;
                    CloudOALog.v("nextPage = " + nextPage);
                    if (null == datas) {
                        datas = data.getData();
                        if (null != datas && datas.size() > 0) {
                            nodata.setVisibility(View.GONE);
                            // The footer appears only when a further page exists; with pageCount
                            // 1, nextPage is already 0 here and no footer is added.
                            if (nextPage > 0) getListView().addFooterView(footer);
                            mAdapter = new InfoListAdapter(getActivity(), datas);
                            setListAdapter(mAdapter);
                        } else {
                            nodata.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Reaching the last page removes the footer. Appending to the list the
                        // adapter holds and then notifying it shows the new rows without
                        // rebuilding the adapter.
                        if (nextPage == 0) getListView().removeFooterView(footer);
                        datas.addAll(data.getData());
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
