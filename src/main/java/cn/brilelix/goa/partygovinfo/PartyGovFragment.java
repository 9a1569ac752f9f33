/*
 * Hosts the party and government information screen. It sets the screen title and fills the view
 * pager with two fragments: the magazine list and the info list.
 */
package cn.brilelix.goa.partygovinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseNaviFragment;
import cn.brilelix.goa.utils.CloudOALog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.include_list_viewpager)
public class PartyGovFragment extends BaseNaviFragment {

    @AfterViews
    void init(){
        getActivity().setTitle(getString(R.string.partygovinfo));
    }

    @Override
    protected void setupViewPager(ViewPager viewPager){
        CloudOALog.d("viewPager = " + viewPager);
        super.setupViewPager(viewPager);
        Fragment fragment1 = new MagazineListFragment_();
        Bundle args = new Bundle();
        args.putInt("id1", 0);
        fragment1.setArguments(args);
        adapter.addFragment(fragment1, getString(R.string.magazinelist));

        Fragment fragment2 = new InfoListFragment_();
        Bundle args2 = new Bundle();
        // InfoListFragment_ copies this value into id1 during onCreate, so this tab gets id1 = 1.
        args2.putInt(InfoListFragment_.ID1_ARG, 1);
        fragment2.setArguments(args2);
        adapter.addFragment(fragment2, getString(R.string.infolist));

        viewPager.setAdapter(adapter);
    }
}
