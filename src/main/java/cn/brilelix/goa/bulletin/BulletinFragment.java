package cn.brilelix.goa.bulletin;

import android.support.v4.view.ViewPager;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseNaviFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

/**
 * 政务简报: the bulletin list on one page under the drawer screen's toolbar.
 */
@EFragment(R.layout.include_list_no_tablayout_nui)
public class BulletinFragment extends BaseNaviFragment {

    @AfterViews
    void init() {
        // Runs after setupViews has made the toolbar the action bar, so the title lands on the
        // toolbar.
        getActivity().setTitle(getString(R.string.bulletin));
    }

    @Override
    protected void setupViewPager(ViewPager viewPager) {
        // super creates the adapter, so it must run before addFragment, or adapter is still null.
        super.setupViewPager(viewPager);
        // 0: every bulletin, not only the unread ones; a row marked read stays in the list
        adapter.addFragment(BulletinListFragment_.builder().attendRead(0).build(), getString(R.string.bulletin));
        viewPager.setAdapter(adapter);
    }
}
