/*
 * Shows one task's detail by hosting a TaskDetailFragment_ built from the "params" string extra,
 * and closes the screen when the action bar's up arrow is tapped.
 */
package cn.brilelix.goa.task;

import android.os.Bundle;
import android.view.MenuItem;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseActivity;

/**
 * Hosts TaskDetailFragment_ with the JSON "params" extra (processFormId, taskId, moduleCode).
 */
public class TaskDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Runs only on first creation, because after recreation the fragment manager restores the
        // fragment it already holds, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, TaskDetailFragment_.builder().params(getIntent().getStringExtra("params")).build())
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
