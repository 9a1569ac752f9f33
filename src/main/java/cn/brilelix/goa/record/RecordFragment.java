/*
 * Shows the work-log screen as two tabs in a ViewPager. Each tab is a RecordCategoryListFragment_
 * given a different id1: 0 for the first tab and 1 for the second. The title is set once the views
 * are bound.
 */
package cn.brilelix.goa.record;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseNaviFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

/**
 * 工作日志
 */
@EFragment(R.layout.include_list_viewpager)
public class RecordFragment extends BaseNaviFragment {


    @AfterViews
    void init() {
        // Runs after the views are bound, so it sets the title of the activity that hosts this
        // fragment.
        getActivity().setTitle(getString(R.string.records));
    }

    @Override
    public void setupViewPager(ViewPager viewPager) {
        // The parent setup runs first; adapter is then filled and attached below.
        super.setupViewPager(viewPager);
        Fragment tab1Fragment = new RecordCategoryListFragment_();
        Bundle tab1Args = new Bundle();
        // id1 0 is sent as typeId by the first list and passed on as id2 when an item is opened.
        tab1Args.putInt("id1", 0);
        tab1Fragment.setArguments(tab1Args);
        Fragment tab2Fragment = new RecordCategoryListFragment_();
        Bundle tab2Args = new Bundle();
        tab2Args.putInt("id1", 1);
        tab2Fragment.setArguments(tab2Args);


        adapter.addFragment(tab1Fragment, "个人汇报");
        adapter.addFragment(tab2Fragment, "汇报批阅");

        // The adapter is attached only after both tabs are added, so the pager starts with both
        // pages.
        viewPager.setAdapter(adapter);
    }
}
