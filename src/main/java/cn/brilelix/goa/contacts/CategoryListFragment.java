/*
 * Shows one level of the contact tree and lets the user walk down and back. parentId names the
 * level being shown (-1 for the top), loadData posts a request for that level, and parseJson turns
 * the matching response into a new CategoryListAdapter. The adapter's organisation click pushes
 * the old parentId onto lastParentId before changing it; the pop button takes the last one back
 * and reloads. isLoading keeps onResume from starting a second request while one is pending.
 */
package cn.brilelix.goa.contacts;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.DividerItemDecoration;
import cn.brilelix.goa.common.network.RefreshBaseFragment;
import cn.brilelix.goa.contacts.model.ContactCategoryItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListFragment extends RefreshBaseFragment {

    private RecyclerView rv;
    private CategoryListAdapter mAdapter;

    List<ContactCategoryItem.DataEntity> data;
    /**
     * The path and query are fixed; only the etc timestamp changes per request.
     */
    String OWNER_UNIT_API = "/treeNode/getNodes?scope=0&isContainsExternal=true";
    /**
     * Rebuilt by every loadData; parseJson compares each response's url with it, so only the
     * response to the latest request is used.
     */
    String HOST_DATA = Global.HOST_DESKTOP + OWNER_UNIT_API + "&etc=" + Util.getTimestamp();
    /**
     * Set by loadData and cleared by the first matching parseJson.
     */
    boolean isLoading = false;

    /**
     * -1 means the top level and is sent as an empty parentId.
     */
    int parentId;
    Button pop;
    /**
     * Stack of earlier parentId values, added as boxed Integers by the adapter and cast back by
     * the pop button.
     */
    List lastParentId = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // id1 0 starts at the top of the common address book; any other value starts at the
            // signed-in person's unit. If the arguments or the person are missing, the exception
            // is caught and parentId keeps its default of 0.
            id1 = getArguments().getInt("id1");//pass id of include/not ueternal account
            if (id1 == 0) {
                parentId = -1;
            } else {
                parentId = Global.sPerson.getData().getUnitId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first request is posted in onCreate; onResume then sees isLoading set and does not
        // post again.
        loadData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        pop = (Button) view.findViewById(R.id.pop);
        pop.setOnClickListener((v) -> {
            // Does nothing when the stack is empty, so repeated taps at the top leave the state
            // unchanged.
            if (lastParentId.size() > 0) {

                // Removes the last element, so levels are revisited in the reverse order they were
                // entered.
                parentId = (Integer) lastParentId.remove(lastParentId.size() - 1);
                loadData();
            }
        });

        initRefreshLayout();
    }

    public void loadData() {
        RequestParams params = new RequestParams();
        params.put("pageSize", "10");

        if (id1 == 0) {//include not ueternal account
            params.put("action", "get_addressbook_common");
        } else {
            params.put("action", "get_addressbook_ownerUnit");
        }

        try {
            // -1 goes out as an empty string and any other value as the number, e.g. parentId 42
            // sends parentId=42.
            params.put("parentId", parentId == -1 ? "" : parentId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HOST_DATA = Global.HOST_DESKTOP + OWNER_UNIT_API + "&etc=" + Util.getTimestamp();
        // The same string serves as url and tag, and parseJson matches on it.
        postRequest(HOST_DATA, params, HOST_DATA);
        isLoading = true;

        showProgressBar(true);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onResume() {
        CloudOALog.d("data = " + data);

        // Skips while a request is pending; with cached data it rebuilds the adapter on the
        // current view, otherwise it starts a load.
        if (!isLoading) {
            if (data != null) {
                mAdapter = new CategoryListAdapter(getActivity(), data, this);
                rv.setAdapter(mAdapter);

                //pop for return
                if (pop != null) {
                    if (lastParentId.size() > 0) {
                        pop.setVisibility(View.VISIBLE);
                    } else {
                        pop.setVisibility(View.GONE);
                    }
                }

            } else {
                onRefresh();
            }
        }
        super.onResume();
    }

    @Override
    public void parseJson(int statusCode, JSONObject resp, String url) throws JSONException {
        try {

            // Responses for an older HOST_DATA are ignored, including their progress and refresh
            // handling.
            if (HOST_DATA.equals(url)) {
                if (isLoading) {
                    isLoading = false;
                    hideProgressBar();
                }

                //pop for return
                if (pop != null) {
                    if (lastParentId.size() > 0) {
                        pop.setVisibility(View.VISIBLE);
                    } else {
                        pop.setVisibility(View.GONE);
                    }
                }

                // Exceptions from parsing or from a null item are caught below and skip the
                // adapter and refresh updates.
                ContactCategoryItem item = gson.fromJson(resp + "", ContactCategoryItem.class);
                data = item.getData();

                if (resp != null) {
                    boolean checkLogin = resp.optBoolean("checkLogin");
                    CloudOALog.d("checkLogin = " + checkLogin);
                }

                // A response without data leaves the previous adapter in place.
                if (data != null) {
                    mAdapter = new CategoryListAdapter(getActivity(), data, this);
                    rv.setAdapter(mAdapter);
                }


                setRefreshing(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
