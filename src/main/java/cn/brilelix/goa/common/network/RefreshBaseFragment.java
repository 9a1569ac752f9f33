package cn.brilelix.goa.common.network;

import android.support.v4.widget.SwipeRefreshLayout;

import cn.brilelix.goa.R;

/**
 * A fragment whose content is refreshed by pulling it down.
 */
public class RefreshBaseFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mRefreshLayout;

    protected void initRefreshLayout() {
        mRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipelayout);
        mRefreshLayout.setOnRefreshListener(this);
    }

    /** Shows or hides the spinner; isRefreshing stays the subclass's own (its reply clears it). */
    protected void setRefreshing(boolean refreshing) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(refreshing);
        }
    }

    @Override
    public void onRefresh() {
    }
}
