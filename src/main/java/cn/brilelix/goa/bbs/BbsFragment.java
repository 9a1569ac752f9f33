package cn.brilelix.goa.bbs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseNaviFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

/**
 * Tabs, toolbar and pager fields come from BaseNaviFragment and are bound by BbsFragment_.
 */
@EFragment(R.layout.include_list_viewpager)
public class BbsFragment extends BaseNaviFragment {
    @AfterViews
    void init() {
        getActivity().setTitle(getString(R.string.bbs));
    }

    @Override
    protected void setupViewPager(ViewPager viewPager) {
        // Called before adding pages; it is assumed to prepare the adapter used below.
        super.setupViewPager(viewPager);

        //本单位论坛
        Fragment community_notice = new BbsSectionListFragment_();
        Bundle type_id1 = new Bundle();
        // "id1" picks the forum tab: 0 own unit, 1 public, 2 other units; it is sent as typeId.
        type_id1.putInt("id1",0);
        community_notice.setArguments(type_id1);
        //公共论坛
        Fragment leader_dymic = new BbsSectionListFragment_();
        Bundle type_id2 = new Bundle();
        type_id2.putInt("id1",1);
        leader_dymic.setArguments(type_id2);
        //其他单位论坛
        Fragment other_dymic = new BbsSectionListFragment_();
        Bundle type_id3 = new Bundle();
        type_id3.putInt("id1",2);
        other_dymic.setArguments(type_id3);

        // Tab order follows the order of addFragment calls.
        adapter.addFragment(community_notice, "本单位论坛");
        adapter.addFragment(leader_dymic, "公共论坛");
        adapter.addFragment(other_dymic, "其他单位论坛");
        viewPager.setAdapter(adapter);
    }
}
