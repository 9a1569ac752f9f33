/*
 * Lists a forum section's threads page by page and shows one thread's detail on top of the list.
 * Each loadData posts a get_bbs request for nextPage. parseJson accepts only the reply to the
 * latest request, appends its threads to the model list and, as display strings, to the adapter,
 * then decides whether the load-more footer stays. Tapping a row pushes a detail fragment onto the
 * back stack and hides the list, and a back-stack listener shows the list again once the stack is
 * empty.
 */
package cn.brilelix.goa.bbs;

import android.os.Bundle;
import android.view.LayoutInflater;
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
 * A section's threads (extras title, id1 = the section), 10 a page: the footer loads the next page
 * while one remains. A tapped thread opens its detail over the list, and Back returns to the list.
 */
public class ThreadListActivity extends BaseActivity {

    private ListView list;
    /**
     * Kept in the same order as the adapter's strings, so a clicked position maps straight to its
     * thread id.
     */
    private final List<BbsSectionItem> threads = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Inflated once and attached only while another page remains.
     */
    private View footer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thread_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getIntent().getStringExtra("title"));
        id1 = getIntent().getIntExtra("id1", 0);
        list = (ListView) findViewById(android.R.id.list);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The list is hidden before the fragment is added because both share the screen; only
            // the back-stack listener brings it back.
            list.setVisibility(View.GONE);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, ThreadDetailFragment_.builder().id1(threads.get(position).getId()).build())
                    .addToBackStack(null)
                    .commit();
        });
        // Runs after every back-stack change: one open detail gives a count of 1 and keeps the
        // list hidden, while popping it gives 0 and shows the list.
        getSupportFragmentManager().addOnBackStackChangedListener(() ->
                list.setVisibility(getSupportFragmentManager().getBackStackEntryCount() == 0 ? View.VISIBLE : View.GONE));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        footer = LayoutInflater.from(this).inflate(R.layout.common_list_footer, list, false);
        // Clicking the footer requests nextPage, which parseJson has already advanced.
        footer.setOnClickListener(v -> loadData());
        loadData();
    }

    private void loadData() {
        RequestParams params = new RequestParams();
        params.put("pageSize", "10");
        params.put("action", "get_bbs");
        params.put("pageIndex", nextPage);
        params.put("plateId", id1);
        // The timestamp makes each request URL distinct, and keeping it in HOST_DATA lets
        // parseJson tell this reply from the replies to other requests.
        HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DATA, params, HOST_DATA);
    }

    @Override
    public void parseJson(int statusCode, JSONObject json, String host) throws JSONException {
        super.parseJson(statusCode, json, host);
        if (HOST_DATA.equals(host) && json != null) {
            // The data object is turned back into text and parsed as FeedRequestData, which gives
            // the rows and the total page count.
            BbsSectionItem.FeedRequestData page = gson.fromJson(json.getJSONObject("data") + "", BbsSectionItem.FeedRequestData.class);
            threads.addAll(page.list);
            for (BbsSectionItem thread : page.list) adapter.add(thread.getTitle() + "（" + thread.getModerator() + "，回复 " + thread.getPostcount() + "）");
            // nextPage goes back to 0 after the last page, and the footer goes with it
            nextPage = nextPage + 1 < page.pageCount ? nextPage + 1 : 0;
            // Removing first keeps the footer from being added twice. Example: with pageCount 3
            // and nextPage 1, the reply sets nextPage to 2 and the footer comes back; the next
            // reply finds 3 < 3 false, sets 0 and leaves the footer off.
            list.removeFooterView(footer);
            if (nextPage > 0) {
                list.addFooterView(footer);
            }
        }
    }
}
