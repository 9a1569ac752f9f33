/*
 * Reads the category id (id1), type id (id2) and title from the intent, builds a RecyclerView in
 * code, and posts one get_worklog request. parseJson fills the list through
 * RecordCategoryListAdapter. A tap calls onItemSelected, which opens RecordDetailActivity with the
 * tapped log's id and this screen's id2. The up arrow finishes the screen.
 */
package cn.brilelix.goa.record;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.common.BaseActivity;
import cn.brilelix.goa.common.DividerItemDecoration;
import cn.brilelix.goa.common.ListCallbacks;
import cn.brilelix.goa.record.model.Record;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The work logs of one category (id1) of a tab's type (id2); a tap opens RecordDetailActivity.
 */
public class RecordListActivity extends BaseActivity implements ListCallbacks {
    RecyclerView recyclerview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras become 0 for both ids.
        id1 = getIntent().getIntExtra("id1", 0);
        id2 = getIntent().getIntExtra("id2", 0);
        setTitle(getIntent().getStringExtra("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerview = new RecyclerView(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        setContentView(recyclerview);

        RequestParams params = new RequestParams();
        // Only page 0 with a size of ten is ever requested; this screen has no paging.
        params.put("pageSize", "10");
        params.put("action", "get_worklog");
        params.put("typeId", id2);
        params.put("pageIndex", "0");
        params.put("wlcId", id1);
        // The timestamp makes each URL distinct. The same string is also passed as the tag, so
        // parseJson can match the reply to this request.
        HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DATA, params, HOST_DATA);
    }

    @Override
    public void parseJson(int statusCode, JSONObject json, String host) throws JSONException {
        super.parseJson(statusCode, json, host);
        // Replies tagged with any other URL get only the base handling above.
        if (HOST_DATA.equals(host)) {
            Record record = gson.fromJson(json.toString(), Record.class);
            // A reply without data or without a list sets no adapter, and the screen stays empty.
            if (record.getData() != null && record.getData().getList() != null) {
                recyclerview.setAdapter(new RecordCategoryListAdapter(this, record.getData().getList()));
            }
        }
    }

    @Override
    public void onItemSelected(String title, int... id) {
        Intent intent = new Intent(this, RecordDetailActivity.class);
        intent.putExtra("title", title);
        // id[0] is the tapped log's id, and id2 is passed on unchanged so the detail keeps the
        // same type.
        intent.putExtra("id1", id[0]);
        intent.putExtra("id2", id2);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow enabled in onCreate; it closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
