/*
 * Shows a paged list of contacts for the group id passed in the "id1" extra. loadData posts a
 * request with action get_addressbook_contactList, ten entries per page, using nextPage as the
 * page index. parseJson builds the adapter from the first page and appends later pages. It also
 * attaches a footer that loads the next page while more pages remain. isLoading blocks overlapping
 * requests. onRefresh sets isRefreshing so the next response clears the list first.
 */
package cn.brilelix.goa.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.RefreshBaseActivity;
import cn.brilelix.goa.contacts.model.PersonGroupItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonListGroupActivity extends RefreshBaseActivity {


    /**
     * The timestamp query parameter changes the URL per request. It is rebuilt in loadData before
     * each post.
     */
    String HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
    boolean isLoading = false;

    List<PersonGroupItem.DataEntity.Item> datas;
    PersonListGroupAdapter mAdapter;
    LinearLayout footer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_person_list);
        // A missing extra gives group id 0.
        id1 = getIntent().getIntExtra("id1", 0);
        title = getIntent().getStringExtra("title");
        setTitle(title);
        CloudOALog.d(" title =" + title + ", id = " + id1);
        initRefreshLayout();

        footer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.common_list_footer, null);
        // A footer tap loads the next page. The footer is only attached while more pages remain.
        footer.setOnClickListener(v -> loadData());

        loadData();
    }

    public void loadData() {

        CloudOALog.d("id = " + id1 + ", isLoading = " + isLoading);

        // isLoading is cleared only when parseJson runs, so calls made while a request is in
        // flight are dropped.
        if (isLoading) {
            return;
        } else {
            isLoading = true;
        }
        showProgressContainer();

        RequestParams rp = new RequestParams();
        rp.put("pageSize", 10);
        rp.put("pageIndex", nextPage);

        rp.put("action", "get_addressbook_contactList");
        rp.put("groupId", id1);


        HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
        // The URL itself serves as the request tag.
        postRequest(HOST_DATA, rp, HOST_DATA);
        isLoading = true;

    }

    @Override
    public void parseJson(int statusCode, JSONObject response, String tag) throws JSONException {

        try {
            // On a refresh the old rows and footer go before the new first page is shown.
            if (isRefreshing) {
                clearData();
            }

            isLoading = false;
            setRefreshing(false);
            dismissProgressContainer();

            PersonGroupItem item = gson.fromJson("" + response, PersonGroupItem.class);
            CloudOALog.d("data ->" + item.getData());

            CloudOALog.v(item.getData().getPageIndex() + "/" + item.getData().getPageCount());

            // nextPage wraps to 0 once it reaches pageCount, and 0 then means no more pages. With
            // pageCount 3, starting from 0, it goes 1, then 2, then 3, which wraps to 0, so three
            // pages are loaded.
            nextPage += 1;
            if (nextPage >= item.getData().getPageCount()) {
                nextPage = 0;
            }
            CloudOALog.v("nextPage = " + nextPage);

            // A null list marks the first page. The response list becomes the adapter's own list,
            // and later pages are appended to it.
            if (datas == null) {

                datas = item.getData().getData();
                if (nextPage > 0) {
                    ((ListView) findViewById(android.R.id.list)).addFooterView(footer);
                }
                for (PersonGroupItem.DataEntity.Item ii : datas) {
                    CloudOALog.d("name = " + ii.getName());
                }

                mAdapter = new PersonListGroupAdapter(this, datas);
                ListView listView = (ListView) findViewById(android.R.id.list);
                listView.setAdapter(mAdapter);
            } else {
                // The footer is removed once the last page has arrived.
                if (nextPage == 0) {
                    ((ListView) findViewById(android.R.id.list)).removeFooterView(footer);
                }
                datas.addAll(item.getData().getData());
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRefresh() {
        // A refresh during a load only stops the spinner. The pending response is handled as a
        // normal page.
        if (isLoading) {
            setRefreshing(false);
            return;
        }
        isRefreshing = true;
        nextPage = 0;
        loadData();
    }


    /**
     * Setting datas to null makes the next response take the first-page branch and build a fresh
     * adapter. The footer is removed so it is not attached twice.
     */
    void clearData() {
        isRefreshing = false;
        if (datas != null) {
            datas.clear();
            datas = null;
            ((ListView) findViewById(android.R.id.list)).removeFooterView(footer);
        }
    }

}
