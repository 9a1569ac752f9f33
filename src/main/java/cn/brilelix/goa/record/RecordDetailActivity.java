/*
 * Hosts RecordDetailFragment below an action bar with an up button, titled from the intent. On
 * first creation it copies id1, id2 and title from the intent into the fragment's arguments and
 * adds the fragment. Pressing home closes the activity.
 */
package cn.brilelix.goa.record;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import cn.brilelix.goa.R;

public class RecordDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(getIntent().getStringExtra("title"));
        // Only a fresh start adds the fragment; after recreation the fragment manager restores the
        // existing one, so no duplicate is stacked.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            // Missing extras default to 0; an id2 of 0 makes the fragment use its layout without a
            // comment box.
            arguments.putInt("id1", getIntent().getIntExtra("id1", 0));
            arguments.putInt("id2", getIntent().getIntExtra("id2", 0));
            arguments.putString("title", getIntent().getStringExtra("title"));
            RecordDetailFragment fragment = new RecordDetailFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.notice_detail_container, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up button ends this activity rather than navigating to a parent.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
