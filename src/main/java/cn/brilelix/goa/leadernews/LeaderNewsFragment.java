/*
 * Sets up a two-tab pager of SectionListFragment_ pages inside the layout the base
 * BaseNaviFragment uses, and sets the activity title once views are bound. Both pages get the same
 * argument key "id1" but with different values, so a page's tab position decides which value its
 * fragment receives.
 */
package cn.brilelix.goa.leadernews;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseNaviFragment;
import cn.brilelix.goa.utils.CloudOALog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.include_list_viewpager)
public class LeaderNewsFragment extends BaseNaviFragment{

    @AfterViews
    void init() {
        getActivity().setTitle(getString(R.string.leadernews));
    }

    @Override
    protected void setupViewPager(ViewPager viewPager) {
        CloudOALog.d("viewPager = " + viewPager);
        // The base setup runs first; the two pages are then appended to the inherited adapter,
        // which is attached to the pager only after both are added.
        super.setupViewPager(viewPager);
        SectionListFragment fragment1 = new SectionListFragment_();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("id1", 0);
        fragment1.setArguments(bundle1);//'0' for 书记主页
        SectionListFragment fragment2 = new SectionListFragment_();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("id1", 1);
        fragment2.setArguments(bundle2);//'1' for 区长主页
        // Pages appear in the order they are added: tab 0 holds the fragment with id1 0, and tab 1
        // holds the one with id1 1.
        adapter.addFragment(fragment1,"书记主页");
        adapter.addFragment(fragment2 ,"区长主页");
        viewPager.setAdapter(adapter);
    }
}
