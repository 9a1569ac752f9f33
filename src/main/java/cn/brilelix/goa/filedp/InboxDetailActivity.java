package cn.brilelix.goa.filedp;

import android.os.Bundle;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseThinActivity;

/**
 * Hosts a dispatched file's detail; passes on the extras id1 (recFileId), id2 (sendId) and id3
 * (0 inbox, 1 sent).
 */
public class InboxDetailActivity extends BaseThinActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        setTitle(R.string.filedp);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, InboxDetailFragment_.builder()
                    .id1(getIntent().getIntExtra("id1", 0)).id2(getIntent().getIntExtra("id2", 0))
                    .id3(getIntent().getIntExtra("id3", 0)).build()).commit();
        }
    }
}
