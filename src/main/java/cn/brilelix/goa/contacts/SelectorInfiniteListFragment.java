/*
 * Shows one level of the organisation tree in a RecyclerView and lets the user walk down into
 * nodes and back up. parentId holds the node being shown, with -1 for none, and lastParentId is a
 * stack of the levels above it. The adapter pushes and sets these before calling loadData, and the
 * pop button pops them. loadData posts with its URL as the tag, and parseJson accepts only a
 * response carrying the current tag. It then marks entities already in the shared pick map as
 * checked and installs a fresh adapter, while onResume reuses data it already holds or refreshes.
 */
package cn.brilelix.goa.contacts;

import android.content.Context;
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
import cn.brilelix.goa.contacts.model.SelectorInfinitetem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectorInfiniteListFragment extends RefreshBaseFragment {

    private RecyclerView rv;
    List<SelectorInfinitetem.DataEntity> data;
    private SelectorInfiniteListAdapter mAdapter;

    Button pop;
    /**
     * Raw list of Integer values used as a stack, with the top at the end.
     */
    List lastParentId = new ArrayList();
    /**
     * -1 means no parent; loadData then sends an empty parentId.
     */
    int parentId = -1;
    boolean isContainsExternal = false;

    public void setContainsExternal(boolean containsExternal) {
        isContainsExternal = containsExternal;
    }

    String OWNER_UNIT_API = "/treeNode/getNodes?scope=0";
    String HOST_DATA = Global.HOST_DESKTOP + OWNER_UNIT_API + "&etc=" + Util.getTimestamp();

    boolean isLoading = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        id1 = getArguments().getInt("id1", 0);

        // Only when "id1" is absent or 0 does the list start at the person's unit; otherwise, or
        // if reading the unit fails, parentId stays -1.
        if (id1 == 0) {
            try {
                parentId = Global.sPerson.getData().getUnitId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request starts before the view exists; parseJson fills rv when the response arrives.
        loadData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CloudOALog.d("");
        View rootView = inflater.inflate(R.layout.fragment_selector_infinit_list, container, false);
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
        pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lastParentId.size() > 0) {
                    // Removing by index returns the popped Integer, unboxed to int; with an empty
                    // stack the button does nothing.
                    parentId = (int) lastParentId.remove(lastParentId.size() - 1);
                    loadData();
                }

            }
        });
        initRefreshLayout();

    }

    public void loadData() {
        RequestParams params = new RequestParams();
        params.put("pageSize", "10");
        params.put("action", "get_select_user");
        params.put("isContainsExternal", isContainsExternal);

        try {
            params.put("parentId", parentId == -1 ? "" : parentId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new timestamp on each call changes both URL and tag, so parseJson drops any response
        // to an earlier request.
        HOST_DATA = Global.HOST_DESKTOP + OWNER_UNIT_API + "&etc=" +  Util.getTimestamp();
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

        // With a request pending nothing is drawn here; parseJson fills the list.
        if (!isLoading) {
            if (data != null) {
                mAdapter = new SelectorInfiniteListAdapter(getActivity(), data, this);
                rv.setAdapter(mAdapter);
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
    public void parseJson(int statusCode, JSONObject response, final String tag) throws JSONException {
        try {
            if (HOST_DATA.equals(tag)) {
                isLoading = false;
                if (pop != null) {
                    if (lastParentId.size() > 0) {
                        pop.setVisibility(View.VISIBLE);
                    } else {
                        pop.setVisibility(View.GONE);
                    }
                }
                // Concatenation turns the JSONObject into JSON text for Gson.
                SelectorInfinitetem result = gson.fromJson("" + response, SelectorInfinitetem.class);
                data = result.getData();

                if (response != null) {
                    CloudOALog.d("checkLogin = " + response.optBoolean("checkLogin"));
                }

                // When data is null the previous adapter and rows stay on screen.
                if (data != null) {
                    for (SelectorInfinitetem.DataEntity entity : data) {
                        if (SelectorPersonListFragment.sChoosedUserMap.containsKey(entity.getId())) {
                            entity.setChecked(true);
                        }
                    }

                    mAdapter = new SelectorInfiniteListAdapter(getActivity(), data, this);
                    rv.setAdapter(mAdapter);
                }

                // Stops the refresh spinner once the current response has been handled.
                setRefreshing(false);
            }
        }catch(Exception e){e.printStackTrace();}
    }


    /**
     * Unchecks every loaded entity and redraws the list; the shared pick map itself is left alone.
     */
    public void clear() {

        try{
        if (data != null) {
            for (SelectorInfinitetem.DataEntity entity : data) {
                CloudOALog.d("name = " + entity.getName());
                entity.setChecked(false);
            }

            if (rv != null & mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }

        }catch(Exception e){e.printStackTrace();}
    }

}
