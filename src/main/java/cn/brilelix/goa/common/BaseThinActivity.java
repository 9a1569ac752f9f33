/*
 * Base for plain screens: it shows the Up arrow when the theme provides an action bar and finishes
 * the activity when Up is tapped.
 */
package cn.brilelix.goa.common;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * A plain screen opened from a list: Up closes it.
 */
public class BaseThinActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the activity rather than navigating to a parent, so the screen below shows
        // again.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
