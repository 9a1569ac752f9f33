/*
 * Shows the forum screen as three tabs, each a BbsSectionListFragment_. The tabs differ only in
 * the id1 argument, set to 0, 1 and 2, which the list fragment sends as typeId when it loads its
 * sections.
 */
package cn.brilelix.goa.bbs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseNaviFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.include_list_viewpager)
public class BbsFragment extends BaseNaviFragment {
    @AfterViews
    void init() {
        getActivity().setTitle(getString(R.string.bbs));
    }

    @Override
    protected void setupViewPager(ViewPager viewPager) {
        super.setupViewPager(viewPager);

        //本单位论坛
        Fragment ownUnitForum = new BbsSectionListFragment_();
        Bundle ownUnitArgs = new Bundle();
        // The key "id1" is the same as ID1_ARG in BbsSectionListFragment_, which copies it into
        // the id1 field during onCreate.
        ownUnitArgs.putInt("id1",0);
        ownUnitForum.setArguments(ownUnitArgs);
        //公共论坛
        Fragment publicForum = new BbsSectionListFragment_();
        Bundle publicArgs = new Bundle();
        publicArgs.putInt("id1",1);
        publicForum.setArguments(publicArgs);
        //其他单位论坛
        Fragment otherUnitsForum = new BbsSectionListFragment_();
        Bundle otherUnitsArgs = new Bundle();
        otherUnitsArgs.putInt("id1",2);
        otherUnitsForum.setArguments(otherUnitsArgs);

        // Tabs are added in id1 order, so tab position 0 has id1 0, position 1 has id1 1 and
        // position 2 has id1 2.
        adapter.addFragment(ownUnitForum, "本单位论坛");
        adapter.addFragment(publicForum, "公共论坛");
        adapter.addFragment(otherUnitsForum, "其他单位论坛");
        viewPager.setAdapter(adapter);
    }
}
