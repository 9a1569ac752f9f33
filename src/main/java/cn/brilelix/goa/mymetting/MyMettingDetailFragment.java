/*
 * Loads one meeting's details by its id argument and shows them through MyMettingDetailAdapter,
 * reloading on swipe-to-refresh. init wires the refresh listener and starts the first load.
 * loadData posts the request, and parseJson, on the matching response, parses the "data" field
 * into MettingDetailInfo and installs a fresh adapter each time.
 */
package cn.brilelix.goa.mymetting;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.network.BaseFragment;
import cn.brilelix.goa.utils.CloudOALog;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会议详情内容
 */
@EFragment(R.layout.layout_mymetting_detail)
public class MyMettingDetailFragment extends BaseFragment {
    @ViewById
    RecyclerView recyclerview;
    @ViewById
    SwipeRefreshLayout swipelayout;
    @FragmentArg
    int id;//会议ID,由列表页面传递过来

    private MyMettingDetailAdapter adapter;
    private MettingDetailInfo info;
    @AfterViews
    void init(){
        swipelayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        loadData();

    }
    /**
     * 获取详情数据
     */
    public void loadData() {
        // The inherited isLoading flag blocks a second request while one is in flight; parseJson
        // clears it when a response arrives.
        if(!isLoading) {
            isLoading = true;
            showProgressContainer();
            RequestParams params = new RequestParams();
            params.put("id", id);
            // The URL is also passed as the request tag, and parseJson handles only responses
            // whose tag equals it.
            HOST_DATA = Global.HOST + "/govMeet/getGovMeeting";
            postRequest(HOST_DATA,params,HOST_DATA);
        }
    }

    @Override
    public void parseJson(int statusCode, JSONObject json, String tag) throws JSONException {
        try {
            hideProgressContainer();
            isLoading = false;
            CloudOALog.d(json.toString());
            if (HOST_DATA.equals(tag)) {
                // A malformed "data" string throws JsonSyntaxException, which is logged while the
                // previous adapter stays in place. The refresh spinner is stopped either way.
                info = new Gson().fromJson(json.optString("data"), MettingDetailInfo.class);
                adapter = new MyMettingDetailAdapter(getActivity(), info);
                recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerview.setAdapter(adapter);
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        swipelayout.setRefreshing(false);

    }

}
