/*
 * Shows the people under one organisation in a ListView. The caller's intent supplies id1, which
 * is sent as parentId, and title, which is shown in the action bar. loadData posts the request,
 * and parseJson sets a new PersonListAdapter from the response. Pull-to-refresh calls loadData
 * again.
 */
package cn.brilelix.goa.contacts;

import android.os.Bundle;
import android.widget.ListView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.RefreshBaseActivity;
import cn.brilelix.goa.contacts.model.PersonItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONObject;

public class PersonListActivity extends RefreshBaseActivity {

    List<PersonItem.DataEntity> datas;
    String HOST = Global.HOST_DESKTOP + "/treeNode/getNodes?scope=0&isContainsExternal=false&IsAjax=1";
    /**
     * Built once per instance, so every reload sends the same timestamp.
     */
    String HOST_DATA = HOST + "&etc=" + Util.getTimestamp();
    boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_person_list);
        // Defaults to 0 when the intent carries no id1.
        id1 = getIntent().getIntExtra("id1", 0);
        title = getIntent().getStringExtra("title");
        setTitle(title);
        CloudOALog.d(" title =" + title + ", id = " + id1);
        initRefreshLayout();
        loadData();
    }

    public void loadData() {
        RequestParams params = new RequestParams();
        params.put("pageSize", "10");
        params.put("action", "get_addressbook_ownerUnit");
        params.put("parentId", id1);

        postRequest(HOST_DATA, params, HOST_DATA);
        isLoading = true;
    }

    @Override
    public void parseJson(int statusCode, JSONObject resp, String url) {
        // Every response is used without checking its url; a parse failure is printed and leaves
        // the list as it was.
        try {
            PersonItem item = gson.fromJson(resp + "", PersonItem.class);
            datas = item.getData();
            // The layout must contain a ListView with the id android.R.id.list for this lookup to
            // succeed.
            ListView listView = (ListView) findViewById(android.R.id.list);
            listView.setAdapter(new PersonListAdapter(this, datas));
            setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        loadData();
    }
}
