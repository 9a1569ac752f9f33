/*
 * Top-level notice page: once its views are bound, it sets the activity title to the notice string
 * and fills its pager with a single CategoryListFragment_ that gets id1 set to 0 and an empty tab
 * title.
 */
package cn.brilelix.goa.notice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseNaviFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.include_list_no_tablayout_nui)
public class NoticeFragment extends BaseNaviFragment {

    @AfterViews
    void init() {
        getActivity().setTitle(getString(R.string.notice));
    }

    @Override
    protected void setupViewPager(ViewPager viewPager) {
        super.setupViewPager(viewPager);
        Fragment fragment = new CategoryListFragment_();
        Bundle arguments = new Bundle();
        arguments.putInt("id1", 0);
        fragment.setArguments(arguments);
        adapter.addFragment(fragment, "");
        viewPager.setAdapter(adapter);
    }
}
