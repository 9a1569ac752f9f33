/*
 * Hosts a ResumeDetailFragment_ in the container layout, titled from the intent, and hands it the
 * intent's id1, id2 and title as arguments.
 */
package cn.brilelix.goa.leadernews;

import android.os.Bundle;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseThinActivity;

public class ResumeActivity extends BaseThinActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        setTitle(getIntent().getStringExtra("title"));
        // The fragment is added only on first creation; on restore the fragment manager re-creates
        // it, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putInt("id1", getIntent().getIntExtra("id1", 0));
            bundle.putInt("id2", getIntent().getIntExtra("id2", 0));
            bundle.putString("title", getIntent().getStringExtra("title"));
            ResumeDetailFragment fragment = new ResumeDetailFragment_();
            fragment.setArguments(bundle);
            getSupportFragmentManager() .beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
