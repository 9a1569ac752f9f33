/*
 * Hosts a single NewsDetailFragment_ in the container layout and copies the ids and title from the
 * launching intent into its arguments. The back key is routed through the fragment so the fragment
 * can consume it first.
 */
package cn.brilelix.goa.leadernews;

import android.os.Bundle;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseThinActivity;

public class NewsDetailActivity extends BaseThinActivity {
    NewsDetailFragment_ fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // Added only on first creation; after a restore the fragment manager brings back the
        // fragment itself, and the field is taken from it.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            // Missing int extras become 0 and a missing title becomes null; all four keys are
            // always written, so the fragment never falls back to its field defaults because a key
            // is absent.
            bundle.putInt("id1", getIntent().getIntExtra("id1", 0));
            bundle.putInt("id2", getIntent().getIntExtra("id2", 0));
            bundle.putInt("id3", getIntent().getIntExtra("id3", 0));
            bundle.putString("title", getIntent().getStringExtra("title"));
            fragment = new NewsDetailFragment_();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        } else {
            fragment = (NewsDetailFragment_) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }
    @Override
    public void onBackPressed() {
        if(fragment == null || fragment.onBackPressed()) {//如果视频正在播放，首先退出视频，而不是退出activity
            super.onBackPressed();
        }
    }
}
