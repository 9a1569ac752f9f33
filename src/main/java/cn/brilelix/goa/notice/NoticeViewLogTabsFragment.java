package cn.brilelix.goa.notice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseTabsFragment;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment(R.layout.include_list_viewpager)
public class NoticeViewLogTabsFragment extends BaseTabsFragment {
    @FragmentArg
    int infoId;

    protected void addFragment(int titleResId) {
        Fragment fragment = new NoticeViewLogListFragment_();
        Bundle args = new Bundle();
        args.putInt("tabTitleResId", titleResId);
        args.putInt("infoId", infoId);
        fragment.setArguments(args);
        adapter.addFragment(fragment, getString(titleResId));
    }

    @Override
    protected void setupViewPager(ViewPager viewPager) {
        adapter = new Adapter(getChildFragmentManager());
        addFragment(R.string.notice_not_read);
        addFragment(R.string.notice_alreay_read);
        viewPager.setAdapter(adapter);
    }
}
