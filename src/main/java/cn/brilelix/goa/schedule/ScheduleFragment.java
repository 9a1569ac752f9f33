/*
 * Schedule screen: sets the activity title once views are ready and fills the inherited pager
 * adapter with a single ScheduleListFragment_ page.
 */
package cn.brilelix.goa.schedule;

import android.support.v4.view.ViewPager;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseNaviFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.include_list_no_tablayout_nui)
public class ScheduleFragment extends BaseNaviFragment {

    @AfterViews void init() {
        getActivity().setTitle(getString(R.string.schedule));
    }

    @Override protected void setupViewPager(ViewPager viewPager) {
        super.setupViewPager(viewPager);
        ScheduleListFragment_ inboxFragment = new ScheduleListFragment_();
        adapter.addFragment(inboxFragment, "收件箱");

        // The adapter holds its page before it is attached to the pager.
        viewPager.setAdapter(adapter);
    }

}
