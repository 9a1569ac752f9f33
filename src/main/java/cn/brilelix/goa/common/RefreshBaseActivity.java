package cn.brilelix.goa.common;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;

import cn.brilelix.goa.R;

/**
 * An activity whose list is refreshed by pulling it down; Up closes it.
 */
public class RefreshBaseActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mRefreshLayout;

    protected void initRefreshLayout() {
        // Needs a SwipeRefreshLayout with id swipelayout, so call this after setContentView.
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipelayout);
        mRefreshLayout.setOnRefreshListener(this);
    }

    /** Shows or hides the spinner; isRefreshing stays the subclass's own (its reply clears it). */
    protected void setRefreshing(boolean refreshing) {
        // Does nothing until initRefreshLayout has run.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(refreshing);
        }
    }

    @Override
    public void onRefresh() {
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
