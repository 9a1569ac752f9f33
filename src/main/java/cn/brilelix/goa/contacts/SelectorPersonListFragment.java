/*
 * Lists the children of one node of a person selection tree and marks the entries already chosen.
 * onCreate reads the parent node id from the "id1" argument and posts a request. parseJson turns
 * the reply into datas, ticks entries whose id is a key of the static sChoosedUserMap, shows or
 * hides the empty-group notice and binds the list. onResume rebinds datas when no request is in
 * flight, or requests again if nothing has loaded yet. clear unticks the loaded entries and leaves
 * the shared selection map as it is.
 */
package cn.brilelix.goa.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseDialogFragment;
import cn.brilelix.goa.contacts.model.SelectorInfinitetem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectorPersonListFragment extends BaseDialogFragment {
    List<SelectorInfinitetem.DataEntity> datas;
    String HOST = Global.HOST_DESKTOP + "/treeNode/getNodes?scope=0&isContainsExternal=false&IsAjax=1";
    /**
     * The timestamp is taken once, when the fragment is constructed, so every request from this
     * instance sends the same etc value.
     */
    String HOST_DATA = HOST + "&etc=" + Util.getTimestamp();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_list_no_swiprefresh, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt yields 0 when the key is absent. If the fragment has no arguments at all,
        // getArguments() is null and this line throws.
        id = getArguments().getInt("id1");
        loadData();
    }

    public void loadData() {
        // The flag blocks overlapping requests. parseJson clears it when a reply arrives.
        if (isLoading == false) {
            isLoading = true;
            showProgressContainer();
            RequestParams params = new RequestParams();
            params.put("pageSize", "10");
            params.put("action", "get_select_user");
            params.put("parentId", id);
            // The URL is passed a second time as the request tag.
            postRequest(HOST_DATA, params, HOST_DATA);
            isLoading = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CloudOALog.v("data -> " + datas);
        // While a request is pending nothing is bound here; parseJson binds the list when the
        // reply arrives.
        if (!isLoading) {
            dismissProgressContainer();
            if (datas != null) {
                try {
                    ListView lists = (ListView) getView().findViewById(android.R.id.list);
                    // Any exception here, such as getView() returning null, is only printed.
                    lists.setAdapter(new SelectorPersonListAdapter(getActivity(), datas));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                loadData();
            }
        }
    }

    @Override
    public void parseJson(int statusCode, JSONObject data, String tag) throws JSONException {
        try {
            isLoading = false;
            dismissProgressContainer();
            // Gson parses the JSON object's string form into SelectorInfinitetem.
            SelectorInfinitetem dataInfo = gson.fromJson(data + "", SelectorInfinitetem.class);
            CloudOALog.d("data ->" + dataInfo.getData());
            datas = dataInfo.getData();
            /**
             * 暂无数据
             */
            if (datas != null && datas.size() > 0) {
                // The empty-group notice shows for both a null list and an empty list.
                getView().findViewById(R.id.nodata).setVisibility(View.GONE);
            } else {
                getView().findViewById(R.id.nodata).setVisibility(View.VISIBLE);
                ((TextView) getView().findViewById(R.id.nodata)).setText("分组为空");
            }
            // A missing list leaves datas null here, so this loop throws and the outer catch skips
            // setting the adapter.
            for (SelectorInfinitetem.DataEntity d : datas) {
                CloudOALog.d("name = " + d.getName());
                // Because the map is static, an id already in it, whether added from this instance
                // or any other, comes back ticked here.
                if (sChoosedUserMap.containsKey(d.getId())) {
                    d.setChecked(true);
                }
            }
            try {
                ListView lists = (ListView) getView().findViewById(android.R.id.list);
                lists.setAdapter(new SelectorPersonListAdapter(getActivity(), datas));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static TextView chooseUser;

    /**
     * Static and backed by a LinkedHashMap, so all instances share one selection keyed by entity
     * id and iterated in insertion order.
     */
    public static HashMap<String, SelectorInfinitetem.DataEntity> sChoosedUserMap = new LinkedHashMap<>();

    /**
     * 清除
     */
    public void clear() {
        try {
            // 当前数据对象
            if (datas != null) {
                // Only the objects in datas are unticked. sChoosedUserMap keeps its keys, so a
                // later parseJson ticks those entries again.
                for (SelectorInfinitetem.DataEntity d : datas) {
                    CloudOALog.d("name = " + d.getName());
                    d.setChecked(false);
                }
                //当前listview对象
                ListView listView = getView().findViewById(android.R.id.list);
                if (listView != null) {
                    // If no adapter has been set, this is null and notifyDataSetChanged throws;
                    // the catch below only prints the exception.
                    BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
                    //刷新界面
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
