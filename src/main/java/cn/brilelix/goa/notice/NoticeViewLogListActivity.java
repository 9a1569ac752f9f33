/*
 * Titles the screen with the "title" extra and adds a NoticeViewLogTabsFragment_ that receives the
 * notice id as its "infoId" argument.
 */
package cn.brilelix.goa.notice;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseThinActivity;

/**
 * Who has read a notice (办理情况): hosts the not-read / read tabs for the "infoId" extra.
 */
public class NoticeViewLogListActivity extends BaseThinActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setTitle(getIntent().getStringExtra("title"));
        // The fragment is added only on first creation. After a configuration change the fragment
        // manager restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            // A missing extra passes 0.
            arguments.putInt("infoId", getIntent().getIntExtra("infoId", 0));
            Fragment fragment = new NoticeViewLogTabsFragment_();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        }
    }
}
