/*
 * Loads the address-book group list for one tab and shows it with CategoryListGroupAdapter. id1
 * from the arguments picks the group type. loadData posts the request, and parseJson turns the
 * response whose url matches the latest HOST_DATA into an adapter. onResume either reuses cached
 * data or starts a load. isLoading is set by each request and cleared by the matching response, so
 * onResume does not post twice.
 */
package cn.brilelix.goa.contacts;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.DividerItemDecoration;
import cn.brilelix.goa.common.network.RefreshBaseFragment;
import cn.brilelix.goa.contacts.model.ContactCatogeryGroupItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONObject;

public class CategoryListGroupFragment extends RefreshBaseFragment {

    private RecyclerView rv;
    private CategoryListGroupAdapter mAdapter;

    List<ContactCatogeryGroupItem.DataEntity.ListEntity> data;
    /**
     * Replaced by each loadData with a fresh timestamp, so this first value is never the one
     * responses are matched against.
     */
    String HOST_DATA = Global.HOST + "&etc=" + Util.getTimestamp();
    boolean isLoading = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ContactsFragment passes 2 for the unit-group tab and 4 for the personal-group tab.
        id1 = getArguments().getInt("id1");

        // The request is posted in onCreate; onResume then skips its own load while isLoading is
        // set.
        loadData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CloudOALog.d("");
        View rootView = inflater.inflate(R.layout.fragment_contact_catogery_list, container, false);

        rv = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        setupRecyclerView(rv);
        return rootView;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        CloudOALog.d("setupRecyclerView");
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CloudOALog.d("");
        initRefreshLayout();
    }

    public void loadData() {
        RequestParams params = new RequestParams();

        HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
        params.put("action", "get_addressbook_listgroup");

        CloudOALog.d("id = " + id1);
        // Only 2 asks for UNIT groups; every other id, such as 4 from the personal tab, asks for
        // PERSON.
        if (id1 != 2) {//not 2
            params.put("type", "PERSON");
        } else {
            params.put("type", "UNIT");
        }

        CloudOALog.d("params = " + params);

        // HOST_DATA is passed as both url and tag; parseJson matches against the value stored just
        // above.
        postRequest(HOST_DATA, params, HOST_DATA);
        isLoading = true;
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onResume() {
        CloudOALog.d("data = " + data);
        // With cached data the adapter is rebuilt on the recreated view; without it a load starts,
        // unless one is already pending.
        if (!isLoading) {
            if (data != null) {
                mAdapter = new CategoryListGroupAdapter(getActivity(), data);
                rv.setAdapter(mAdapter);
            } else {
                onRefresh();
            }
        }
        super.onResume();
    }

    @Override
    public void parseJson(int statusCode, JSONObject resp, String url) {
        try {

            if (HOST_DATA.equals(url)) {
                // No progress bar is shown here, so only the loading flag and the refresh spinner
                // are reset.
                isLoading = false;

                ContactCatogeryGroupItem item = gson.fromJson(resp.toString(), ContactCatogeryGroupItem.class);
                // The list sits one level down under data; a null data object throws, and the
                // exception is caught below.
                data = item.getData().getList();

                boolean checkLogin = resp.optBoolean("checkLogin");
                CloudOALog.d("checkLogin = " + checkLogin);

                if (data != null) {
                    mAdapter = new CategoryListGroupAdapter(getActivity(), data);
                    rv.setAdapter(mAdapter);
                }
                setRefreshing(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
