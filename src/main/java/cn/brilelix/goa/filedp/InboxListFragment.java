package cn.brilelix.goa.filedp;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.network.RefreshBaseListFragment;
import cn.brilelix.goa.filedp.model.FileInboxListItem;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * Paged list of dispatched files: id1 0 the inbox, 1 the sent files. A row opens the detail with
 * id1 = recFileId, id2 = sendId and id3 = this tab; the menu opens the send form.
 */
@EFragment
public class InboxListFragment extends RefreshBaseListFragment {

    @FragmentArg
    int id1;
    @ViewById
    View nodata;

    private final List<FileInboxListItem.DataEntity> datas = new ArrayList<>();
    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter mAdapter;

    @AfterViews
    void init() {
        setHasOptionsMenu(true);
        footer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.common_list_footer, null);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        mAdapter = new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                new String[] {"title", "from"}, new int[] {android.R.id.text1, android.R.id.text2});
        setListAdapter(mAdapter);
        loadData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_filedp, menu);
    }

    @OptionsItem(R.id.action_send_file)
    void sendFile() {
        SendFileActivity_.intent(this).start();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        if (position >= datas.size()) return;
        FileInboxListItem.DataEntity item = datas.get(position);
        Intent intent = new Intent(getActivity(), InboxDetailActivity.class);
        intent.putExtra("id1", item.getRecFileId());
        intent.putExtra("id2", item.getSendId());
        intent.putExtra("id3", id1);
        startActivity(intent);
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
        if (isLoading) return;
        RequestParams params = new RequestParams();
        params.put("action", id1 == 0 ? "get_filedp_list" : "get_send_filedp_list");
        params.put("pageSize", "10");
        params.put("pageIndex", nextPage);
        HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DATA, params, HOST_DATA);
    }

    @Override
    public void parseJson(int statusCode, JSONObject obj, String url) {
        dismissProgressContainer();
        setRefreshing(false);
        if (obj == null || !HOST_DATA.equals(url) || obj.optInt("status") != 1) return;
        FileInboxListItem page = gson.fromJson(obj.optString("data"), FileInboxListItem.class);
        if (nextPage == 0) {
            datas.clear();
            rows.clear();
        }
        for (FileInboxListItem.DataEntity item : page.getData()) {
            datas.add(item);
            Map<String, String> row = new HashMap<>();
            row.put("title", (id1 == 0 && item.getIsRead() == 0 ? "[未读] " : "") + item.getFileTitle());
            row.put("from", (id1 == 0 ? item.getCreatePersonName() : item.getRecPersonNames()) + "  " + item.getSendDate());
            rows.add(row);
        }
        getListView().removeFooterView(footer);
        if (++nextPage >= page.getPageCount()) {
            nextPage = 0;
        } else {
            getListView().addFooterView(footer);
        }
        nodata.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }
}
