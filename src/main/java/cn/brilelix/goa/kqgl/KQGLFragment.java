/*
 * Loads the attendance menu from the server, keeps the entries this screen supports and lists
 * them, switching to the nodata view when nothing is left. init sets up the refresh and progress
 * views, attaches KQGLMenuAdapter to this fragment's own list and starts loadData. loadData posts
 * the request only while isLoading is unset, and parseJson clears the loading and refreshing
 * state, refills the list through processList and toggles visibility. The list is shared by
 * reference with the adapter, so it is only cleared and refilled, never reassigned.
 */
package cn.brilelix.goa.kqgl;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.DividerItemDecoration;
import cn.brilelix.goa.common.network.RefreshBaseFragment;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_base_recycle_list)
public class KQGLFragment extends RefreshBaseFragment {
    @ViewById
    TextView nodata;
    @ViewById
    RecyclerView recyclerview;

    private List<MenuItem> list = new ArrayList<>();
    private KQGLMenuAdapter adapter;

    private List<String> menus = new ArrayList<>();

    @AfterViews
    void init() {
        initRefreshLayout();
        initProgressContainer();
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview.addItemDecoration(new DividerItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL));
        adapter = new KQGLMenuAdapter(getActivity(), this.list);
        recyclerview.setAdapter(adapter);
        loadData();
    }


    @Override
    public void onRefresh() {
        isRefreshing = true;
        loadData();
    }


    public void loadData() {
        // Skips the call while a request is outstanding; parseJson resets the flag.
        if (!isLoading) {
            isLoading = true;
            showProgressContainer();
            RequestParams params = new RequestParams();
            params.put("etc", Util.getTimestamp());
            params.put("indicatorId", "12219889");
            // HOST_DATA doubles as the request tag, which parseJson compares to its tag to
            // recognise this reply.
            HOST_DATA = Global.HOST_DESKTOP + "/work/attend/getMenu";
            postRequest(HOST_DATA, params, HOST_DATA);
        }
    }

    public void parseJson(int statusCode, JSONObject result, String tag) throws JSONException {
        // Loading and refresh state are cleared before parsing, so they are reset even when the
        // JSON step below fails.
        try {
            hideProgressContainer();
            isLoading = false;
            setRefreshing(false);
            CloudOALog.d("" + result);
            if (HOST_DATA.equals(tag)) {
                Type listType = new TypeToken<List<MenuItem>>() {
                }.getType();
                List<MenuItem> list = gson.fromJson(result.optString("data"), listType);
                // An empty or null result leaves the previous entries in place rather than
                // clearing them.
                if (list != null && !list.isEmpty()) {
                    this.list.clear();
                    processList(list);
                }
            }
        } catch (JsonSyntaxException jsonException) {
            jsonException.printStackTrace();
        }
        // Also runs after a caught parse error or a foreign tag, so the views match whatever the
        // list currently holds.
        if (this.list.size() <= 0) {
            recyclerview.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        } else {
            recyclerview.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
        }
    }

    public void processList(List<MenuItem> list) {
        for (MenuItem menuItem : list) {
            // Only four labels pass, while KQGLClickManager also handles two more, which are
            // dropped here. For example, a reply of six entries carrying all six handled labels
            // yields four rows.
            if (menuItem.getName().equals("位置图编辑") || menuItem.getName().equals("考勤申请") ||
                    menuItem.getName().equals("考勤审核") || menuItem.getName().equals("在岗情况调整")) {
                this.list.add(menuItem);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Fills the list from the bundled kqgl_menu.json asset instead of the server, without the
     * label filter, and resets the same loading state as parseJson.
     */
    public void loadData2() {
        String json = readAssets(getActivity(), "kqgl_menu.json");
        Type listType = new TypeToken<List<MenuItem>>() {
        }.getType();
        List<MenuItem> list = gson.fromJson(json, listType);
        if (list != null && !list.isEmpty()) {
            this.list.clear();
            this.list.addAll(list);
        }
        hideProgressContainer();
        isLoading = false;
        setRefreshing(false);
        adapter.notifyDataSetChanged();
    }


    /**
     * 读取assets的xx.json文件并转换为String类型字符串
     */
    public static String readAssets(Context context, String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName);

            int size = is.available();

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            // Convert the buffer into a string.
            return new String(buffer, "utf-8");

        } catch (IOException e) {
            e.printStackTrace();
            // On IOException the caller gets this fixed message text instead of JSON.
            return "读取错误，请检查文件名";
        }
    }
}
