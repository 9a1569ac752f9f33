/*
 * Hosts the info detail screen by passing the int extra "id1", or 0 if it is absent, to a new
 * detail fragment placed in the container view.
 */
package cn.brilelix.goa.partygovinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseThinActivity;

public class InfoDetailActivity extends BaseThinActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // Skipped on recreation because the fragment manager restores the fragment already added;
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putInt("id1", getIntent().getIntExtra("id1",0));
            Fragment fragment = new InfoDetailFragment_();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
