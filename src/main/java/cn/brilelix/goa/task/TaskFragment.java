package cn.brilelix.goa.task;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseNaviFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

/**
 * 协同审批: the pending tasks (id1 0) and the handled records (id1 1), one tab each.
 */
@EFragment(R.layout.include_list_viewpager)
public class TaskFragment extends BaseNaviFragment {

    @AfterViews
    void init() {
        getActivity().setTitle(getString(R.string.task));
    }

    @Override
    protected void setupViewPager(ViewPager viewPager) {
        super.setupViewPager(viewPager);
        // Tab order is fixed: index 0 lists pending tasks, index 1 handled ones.
        adapter.addFragment(CategoryListFragment_.builder().id1(0).build(), "待办审批");
        adapter.addFragment(CategoryListFragment_.builder().id1(1).build(), "已办审批");
        viewPager.setAdapter(adapter);
    }

    /**
     * A row starts its form from the activity, which hands the result here; the lists refresh
     * once a task was handled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every child page gets the same request code, so each page has to ignore codes it did not
        // issue.
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment page : getChildFragmentManager().getFragments()) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }
}
