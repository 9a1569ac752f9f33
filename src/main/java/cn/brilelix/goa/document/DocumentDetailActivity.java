/*
 * Hosts one document detail fragment, copying the launching intent's title and id1 to id3 extras
 * into the fragment's arguments and choosing between the inquiry and deal fragments by the id3
 * extra.
 */
package cn.brilelix.goa.document;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseActivity;
import cn.brilelix.goa.utils.CloudOALog;

public class DocumentDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(getIntent().getStringExtra("title"));
        // Runs only on first creation; after recreation the fragment manager restores the fragment
        // it already holds, so adding again would stack a second one.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putInt("id1", getIntent().getIntExtra("id1", 0));
            args.putInt("id2", getIntent().getIntExtra("id2", 0));
            // Missing ids are stored as 0.
            args.putInt("id3", getIntent().getIntExtra("id3", 0));

            CloudOALog.v("id = " + getIntent().getIntExtra("id1", 0)
                    + "id2 = " + getIntent().getIntExtra("id2", 0)
                    + "id3 = " + getIntent().getIntExtra("id3", 0));
            args.putString("title", getIntent().getStringExtra("title"));
            // The default of -1 here differs from the 0 above: an intent without id3 gives type -1
            // and the inquiry fragment while its arguments still get id3 = 0, and any id3 other
            // than -1 selects the deal fragment.
            int type = getIntent().getIntExtra("id3", -1);
            CloudOALog.v("id3 = " + type);
            Fragment frag;
            if (type == -1) {
                frag = new DocumentInQuiryDetailFragment_();
            } else {
                frag = new DocumentDealDetailFragment_();
            }

            frag.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, frag).commit();
        }
    }
}
