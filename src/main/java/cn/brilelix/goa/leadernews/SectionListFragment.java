/*
 * Lists the sections of one category. It requests the first page of up to ten entries for typeId
 * id1 and shows them in a RecyclerView through SectionListAdapter. When none come back, it shows
 * the nodata text instead. Pull-to-refresh reruns the same request, and every reply installs a new
 * adapter, so the list is rebuilt rather than appended to.
 */
package cn.brilelix.goa.leadernews;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.network.RefreshBaseFragment;
import cn.brilelix.goa.leadernews.model.NewsCategory;
import cn.brilelix.goa.utils.CloudOALog;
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
public class SectionListFragment extends RefreshBaseFragment {
    @FragmentArg
    int id1;

    @ViewById
    RecyclerView recyclerview;
    @ViewById
    TextView nodata;

    List<NewsCategory.DataEntity.ListEntity> datas;

    @AfterViews
    void init() {
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        initRefreshLayout();
        // Reads id1 straight from the arguments, so the fragment has to be created with an
        // arguments bundle.
        id1 = getArguments().getInt("id1");

        loadData();
    }

    @Override
    public void onRefresh() {
        // parseJson clears this flag when the reply arrives.
        isRefreshing = true;
        loadData();
    }

    public void loadData() {
        RequestParams params = new RequestParams();
        params.put("pageSize", "10");
        params.put("action", "get_leadernews");
        params.put("typeId", id1);
        // Always page 0, so a refresh reloads the same first page.
        params.put("pageIndex", "0");
        // The current timestamp is appended as etc, so requests made at different times use
        // different addresses. The new HOST_DATA is then passed as both the address and the tag.
        HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DATA, params, HOST_DATA);
    }

    @Override
    public void parseJson(int statusCode, JSONObject response, String tag) throws JSONException {
        try {
            if (isRefreshing) {
                isRefreshing = false;
            }
            // The refresh and progress indicators are cleared before parsing, so they stop even
            // when parsing throws.
            setRefreshing(false);
            hideProgressContainer();
            CloudOALog.d(response.toString());

            NewsCategory newsCategory = gson.fromJson(response.toString(), NewsCategory.class);
            datas = newsCategory.getData().getList();
            // A null or empty list falls through to the nodata view.
            if (datas != null && datas.size() > 0) {
                if (recyclerview != null) {
                    recyclerview.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    // The adapter also receives id1, so the rows know which category they came
                    // from.
                    recyclerview.setAdapter(new SectionListAdapter(datas, id1));
                } else {
                    recyclerview.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                }
            } else {
                recyclerview.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            errorLog(e);
        }
    }
}
