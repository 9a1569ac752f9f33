/*
 * A single-page variant of the meetings screen: a pager without tabs holding one
 * MyMettingListFragment_, titled with the mymetting string. The activity title is set after views
 * are bound.
 */
package cn.brilelix.goa.mymetting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseNaviFragment;
import cn.brilelix.goa.utils.CloudOALog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.include_list_no_tablayout_nui)
public class MyMettingFragment extends BaseNaviFragment {

    @AfterViews
    void init() {
        getActivity().setTitle(getString(R.string.mymetting));
    }

    @Override
    protected void setupViewPager(ViewPager viewPager) {
        CloudOALog.v("viewPager = " + viewPager);
        super.setupViewPager(viewPager);
        Fragment meetingfragment = new MyMettingListFragment_();
        Bundle bundle = new Bundle();
        // Only an "id1" value is set, so the list fragment's status argument stays null and its
        // requests carry no isFinish filter.
        bundle.putInt("id1",0);
        meetingfragment.setArguments(bundle);
        adapter.addFragment(meetingfragment, getString(R.string.mymetting));
        viewPager.setAdapter(adapter);
    }


}
