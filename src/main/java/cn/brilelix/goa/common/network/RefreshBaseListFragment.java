package cn.brilelix.goa.common.network;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import cn.brilelix.goa.R;

/**
 * A list refreshed by pulling it down, and again when the screen comes back after a pause unless
 * isNeedRefreshAfterPause is turned off.
 */
public class RefreshBaseListFragment extends BaseListFragment implements SwipeRefreshLayout.OnRefreshListener {

    public boolean isNeedRefreshAfterPause = true;
    private SwipeRefreshLayout mRefreshLayout;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initProgressContainer();
        initRefreshLayout();
    }

    protected void initRefreshLayout() {
        mRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipelayout);
        if (mRefreshLayout != null) {
            mRefreshLayout.setOnRefreshListener(this);
        }
    }

    /** Shows or hides the spinner; isRefreshing stays the subclass's own (its reply clears it). */
    protected void setRefreshing(boolean refreshing) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(refreshing);
        }
    }

    protected void disableRefreshing() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPaused && isNeedRefreshAfterPause) {
            onRefresh();
        }
        isPaused = false;
    }

    @Override
    public void onRefresh() {
    }
}
