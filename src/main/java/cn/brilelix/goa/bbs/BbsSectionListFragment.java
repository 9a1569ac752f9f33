/*
 * Loads forum sections of the type given by id1 and shows them in a RecyclerView, or shows the
 * nodata view when none come back. loadData posts a request through the base class. The response
 * arrives in parseJson, which matches it by url against HOST_DATA, parses the data object with
 * gson and installs a new adapter over the result. isLoading blocks a second request while one is
 * pending, and isRefreshing marks a pull-to-refresh so that the old list is dropped.
 */
package cn.brilelix.goa.bbs;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.bbs.model.BbsSectionItem;
import cn.brilelix.goa.common.network.RefreshBaseFragment;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EFragment(R.layout.fragment_base_recycle_list)
public class BbsSectionListFragment extends RefreshBaseFragment {
    @ViewById
    RecyclerView recyclerview;
    @ViewById
    View nodata;

    @FragmentArg
    int id1;
    private SectionListAdapter mAdapter;
    List<BbsSectionItem> datas;


    @AfterViews
    void init() {
        initRefreshLayout();
        initProgressContainer();
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // mAdapter is still null on first entry; a real adapter is attached only once parseJson
        // receives a non-empty list.
        recyclerview.setAdapter(mAdapter);
        loadData();
    }

    void clearData() {
        // Resets the refresh flag and drops the old list; parseJson reassigns datas right after
        // calling this.
        isRefreshing = false;
        if (datas != null) {
            datas.clear();
            datas = null;
        }
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        loadData();
    }

    public void loadData() {
        // A call while a request is pending is ignored, including one made by a pull-to-refresh.
        if (!isLoading) {
            isLoading = true;
            showProgressContainer();
            RequestParams params = new RequestParams();
            params.put("pageSize", "10");
            params.put("action", "get_bbs");
            params.put("typeId", id1);
            // Only page 0 with a page size of 10 is requested, and no later page is fetched here.
            params.put("pageIndex", "0");
            params.put("plateId", "");
            // The timestamp makes each load's URL different. HOST_DATA is passed as both URL and
            // third argument, and parseJson compares the url it receives against the current
            // value.
            HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
            postRequest(HOST_DATA, params, HOST_DATA);
        }
    }

    @Override
    public void parseJson(int statusCode, JSONObject response, String url) {
        try {
            // A response whose url is not the current HOST_DATA leaves the flags, progress view
            // and list unchanged.
            if (HOST_DATA.equals(url)) {
                isLoading = false;
                hideProgressContainer();
                setRefreshing(false);
                if (isRefreshing) {
                    clearData();
                }
                JSONObject data = response.getJSONObject("data");
                BbsSectionItem.FeedRequestData appData = gson.fromJson(data + "", BbsSectionItem.FeedRequestData.class);
                datas = appData.list;
                CloudOALog.d("datas = " + datas);
                // A null or empty list shows nodata and hides the RecyclerView; otherwise the
                // reverse is done and the adapter is replaced.
                if (datas != null && datas.size() > 0) {
                    nodata.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.VISIBLE);
                    mAdapter = new SectionListAdapter(getActivity(), datas);
                    recyclerview.setAdapter(mAdapter);
                } else {
                    nodata.setVisibility(View.VISIBLE);
                    recyclerview.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            // Any parse error, such as a missing data key, goes to errorLog; the flags above were
            // reset only if the url matched before the error.
            errorLog(e);
        }
    }
}
