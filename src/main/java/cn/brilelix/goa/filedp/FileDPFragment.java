/*
 * Shows a screen titled by R.string.filedp as a tabbed pager with two list pages of the same
 * fragment type, told apart only by the "id1" argument: 0 for the inbox tab and 1 for the outbox
 * tab.
 */
package cn.brilelix.goa.filedp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseNaviFragment;
import cn.brilelix.goa.utils.CloudOALog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.include_list_viewpager)
public class FileDPFragment extends BaseNaviFragment {

    @AfterViews
    void init() {
        // Runs once the views are bound and only sets the host activity's title.
        getActivity().setTitle(getString(R.string.filedp));
    }
    @Override
    protected void setupViewPager(ViewPager viewPager) {
        CloudOALog.d("viewPager = " + viewPager);
        // adapter is inherited; the super call runs first, and both pages are added to adapter
        // before it is attached to viewPager.
        super.setupViewPager(viewPager);

        Fragment fileDPList1 = new InboxListFragment_();
        Bundle bundle = new Bundle();
        bundle.putInt("id1", 0);
        fileDPList1.setArguments(bundle);
        adapter.addFragment(fileDPList1, "收件箱");

        Fragment fileDPList2 = new InboxListFragment_();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("id1", 1);
        fileDPList2.setArguments(bundle2);
        adapter.addFragment(fileDPList2, "发件箱");

        viewPager.setAdapter(adapter);
    }
}
