/*
 * Shows a NewsListFragment_ under the intent's title and passes the intent's id1, id2 and title to
 * it as fragment arguments.
 */
package cn.brilelix.goa.leadernews;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseThinActivity;

public class NewsListActivity extends BaseThinActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        // setTitle runs on every creation, restores included, and reads the intent again each
        // time.
        setTitle(getIntent().getStringExtra("title"));
        // Only on first creation; on restore the fragment manager brings back the fragment.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            // Absent extras default to 0, and the fragment then sends 0 as both type and id in its
            // request.
            bundle.putInt("id1", getIntent().getIntExtra("id1", 0));
            bundle.putInt("id2", getIntent().getIntExtra("id2", 0));
            bundle.putString("title", getIntent().getStringExtra("title"));
            Fragment fragment = new NewsListFragment_();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }
}
