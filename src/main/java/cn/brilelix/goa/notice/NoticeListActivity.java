/*
 * Hosts a notice or announcement list chosen by the intent's code. On first creation it copies
 * id1, title and code into arguments and adds AnnounceListFragment when the code contains
 * "Announce", otherwise NoticeTabsFragment_. The up button finishes the activity.
 */
package cn.brilelix.goa.notice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseActivity;

public class NoticeListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setTitle(getIntent().getStringExtra("title"));
        // On recreation the restored fragment is kept, so nothing is added twice.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putInt("id1", getIntent().getIntExtra("id1", 0));
            arguments.putString("title", getIntent().getStringExtra("title"));
            arguments.putString("code", getIntent().getStringExtra("code"));
            Fragment fragment;
            // Substring match: any code containing "Announce" gets the announcement list, and
            // every other code gets the tabbed notice lists.
            if (getIntent().getStringExtra("code").contains("Announce")){
                fragment = new AnnounceListFragment();
            }else {
                fragment= new NoticeTabsFragment_();
            }
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
