package cn.brilelix.goa.bbs;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.bbs.model.BbsSectionItem;
import cn.brilelix.goa.common.BaseActivity;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A section's threads (extras title, id1 = the section); a tapped thread opens its detail over the
 * list, and Back returns to the list.
 */
public class ThreadListActivity extends BaseActivity {

    private ListView list;
    private List<BbsSectionItem> threads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thread_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getIntent().getStringExtra("title"));
        id1 = getIntent().getIntExtra("id1", 0);
        list = (ListView) findViewById(android.R.id.list);
        list.setOnItemClickListener((parent, view, position, id) -> {
            list.setVisibility(View.GONE);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, ThreadDetailFragment_.builder().id1(threads.get(position).getId()).build())
                    .addToBackStack(null)
                    .commit();
        });
        getSupportFragmentManager().addOnBackStackChangedListener(() ->
                list.setVisibility(getSupportFragmentManager().getBackStackEntryCount() == 0 ? View.VISIBLE : View.GONE));
        RequestParams params = new RequestParams();
        params.put("pageSize", "10");
        params.put("action", "get_bbs");
        params.put("pageIndex", "0");
        params.put("plateId", id1);
        HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DATA, params, HOST_DATA);
    }

    @Override
    public void parseJson(int id, JSONObject json, String host) throws JSONException {
        super.parseJson(id, json, host);
        if (HOST_DATA.equals(host) && json != null) {
            threads = gson.fromJson(json.getJSONObject("data") + "", BbsSectionItem.FeedRequestData.class).list;
            List<String> titles = new ArrayList<>();
            for (BbsSectionItem thread : threads) titles.add(thread.getTitle() + "（" + thread.getModerator() + "，回复 " + thread.getPostcount() + "）");
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        }
    }
}
