/*
 * Loads schedule entries page by page with get_scheduler and shows each as a two-line row of title
 * and start–end time. loadData posts the page held in nextPage. parseJson appends the rows,
 * advances nextPage and shows a footer that loads the next page when tapped. onRefresh resets to
 * page 0, so parseJson clears the old rows first. datas, the adapter, the footer and nextPage are
 * shared by these calls.
 */
package cn.brilelix.goa.schedule;

import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.network.RefreshBaseListFragment;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Paged list of the schedule entries the user may see (own and public ones); the menu opens the
 * create screen, and the list reloads when the screen comes back.
 */
@EFragment
public class ScheduleListFragment extends RefreshBaseListFragment {

    @ViewById
    View nodata;

    private final List<Map<String, String>> datas = new ArrayList<>();
    private SimpleAdapter mAdapter;

    @AfterViews
    void init() {
        // Without this, onCreateOptionsMenu is not called and the new-schedule item does not show.
        setHasOptionsMenu(true);
        footer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.common_list_footer, null);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        // Each row map supplies "title" to text1 and "time" to text2. The adapter reads datas
        // directly, so parseJson edits that list and then calls notifyDataSetChanged.
        mAdapter = new SimpleAdapter(getActivity(), datas, android.R.layout.simple_list_item_2,
                new String[] {"title", "time"}, new int[] {android.R.id.text1, android.R.id.text2});
        setListAdapter(mAdapter);
        loadData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_schedule, menu);
    }

    @OptionsItem(R.id.action_new_schedule)
    void newSchedule() {
        CreateScheduleActivity_.intent(this).start();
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
        // Does nothing while isLoading is set.
        if (isLoading) return;
        RequestParams params = new RequestParams();
        params.put("action", "get_scheduler");
        params.put("pageSize", "10");
        params.put("pageIndex", nextPage);
        // A fresh timestamped URL is built for each request and becomes HOST_DATA, so only the
        // reply to the latest request passes the check in parseJson.
        HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DATA, params, HOST_DATA);
    }

    @Override
    public void parseJson(int statusCode, JSONObject obj, String url) {
        dismissProgressContainer();
        setRefreshing(false);
        // Null replies, replies to older requests and any status other than 1 change nothing
        // beyond ending the progress and refresh indicators.
        if (obj == null || !HOST_DATA.equals(url) || obj.optInt("status") != 1) return;
        JSONObject page = obj.optJSONObject("data");
        // Page 0 means a first load or a refresh, so the old rows are removed before the new ones
        // are added.
        if (nextPage == 0) datas.clear();
        JSONArray rows = page.optJSONArray("data");
        // A missing data array adds no rows, but the page still advances below.
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            Map<String, String> m = new HashMap<>();
            m.put("title", row.optString("title"));
            m.put("time", row.optString("startDate") + " - " + row.optString("endDate"));
            datas.add(m);
        }
        // The footer is removed first so it is never added twice.
        getListView().removeFooterView(footer);
        // After the last page, nextPage returns to 0. With pageCount 3: after page 1 is loaded
        // nextPage is 2, below 3, so the footer stays. After page 2 it becomes 3, so it resets to
        // 0 and no footer shows.
        if (++nextPage >= page.optInt("pageCount")) {
            nextPage = 0;
        } else {
            getListView().addFooterView(footer);
        }
        // The empty view shows only when no rows remain after this reply.
        nodata.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }
}
