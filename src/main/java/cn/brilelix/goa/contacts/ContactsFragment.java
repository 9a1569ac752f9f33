/*
 * Sets up the contacts screen as four ViewPager tabs and titles the activity. Two tabs walk the
 * contact tree with CategoryListFragment: id1 0 for the whole common address book and 1 for the
 * user's own unit. The other two list groups with CategoryListGroupFragment: id1 2 for unit groups
 * and 4 for personal ones.
 */
package cn.brilelix.goa.contacts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseNaviFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.include_list_viewpager)
public class ContactsFragment extends BaseNaviFragment {

    @AfterViews
    void init() {
        // Runs each time the views are bound, so the title is set again whenever the view is
        // recreated.
        getActivity().setTitle(getString(R.string.contacts));
    }

    @Override
    protected void setupViewPager(ViewPager viewPager) {
        super.setupViewPager(viewPager);


        Fragment f0 = new CategoryListFragment();
        Bundle bundle0 = new Bundle();
        bundle0.putInt("id1", 0);//pass id1 for contact type
        f0.setArguments(bundle0);

        Fragment f1 = new CategoryListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("id1", 1);//pass id1 for contact type
        f1.setArguments(bundle1);

        Fragment f2 = new CategoryListGroupFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("id1", 2);//pass id1 for contact type
        f2.setArguments(bundle2);

        Fragment f3 = new CategoryListGroupFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("id1", 4);//pass id1 for contact type
        f3.setArguments(bundle3);

        adapter.addFragment(f0, "全部通讯簿");
        adapter.addFragment(f1, "本单位");
        adapter.addFragment(f2, "单位通讯簿");
        adapter.addFragment(f3, "个人通讯簿");
        viewPager.setAdapter(adapter);
    }
}
