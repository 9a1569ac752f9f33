package cn.brilelix.goa.mymetting;

import android.os.Bundle;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseThinActivity;

/**
 * Hosts a meeting's detail; the list passes the meeting's id as the int extra "id".
 */
public class MyMettingDetailActivity extends BaseThinActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        setTitle(R.string.mymetting);
        // This runs only on first creation. After recreation the fragment manager restores the
        // fragment itself, and adding it again would stack a second copy. A missing "id" gives 0.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container,
                    MyMettingDetailFragment_.builder().id(getIntent().getIntExtra("id", 0)).build()).commit();
        }
    }
}
