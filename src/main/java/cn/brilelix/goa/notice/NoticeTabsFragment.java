/*
 * Builds one NoticeListFragment_ tab per list view that the code calls for. Personal and unit
 * notices get need-approve; Notice_Approve gets need-approve and approved; Notice_audit gets
 * need-audit and audited; Notice_yftz gets sent. Each tab receives the code, title and its own
 * title resource id, which the list uses to choose its request filter.
 */
package cn.brilelix.goa.notice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseTabsFragment;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment(R.layout.include_list_viewpager)
public class NoticeTabsFragment extends BaseTabsFragment {
    @FragmentArg
    int titleResId;
    @FragmentArg
    String code;
    @FragmentArg
    String title;

    @Override
    protected void setupViewPager(ViewPager viewPager) {
        adapter = new Adapter(getChildFragmentManager());
        // Matching is exact and case-sensitive; a code matching no branch leaves the pager with no
        // tabs.
        if (code.equals("Notice_personal") || code.equals("Notice_unit") ) {
            addFragment(R.string.notice_need_approve);
        } else if (code.equals("Notice_Approve")) {
            addFragment(R.string.notice_need_approve);
            addFragment(R.string.notice_approved);
        } else if (code.equals("Notice_audit")) {
            addFragment(R.string.notice_need_audit);
            addFragment(R.string.notice_audited);
        }else if (code.equals("Notice_yftz"))
            addFragment(R.string.notice_sent);

        viewPager.setAdapter(adapter);
    }

    /**
     * The same resource id serves as the tab label and as the tabTitleResId the list and the
     * detail screen compare against.
     */
    protected void addFragment(int titleResId) {
        Fragment fragment = new NoticeListFragment_();
        Bundle arguments = new Bundle();
        // Keys match those NoticeListFragment_ reads when it injects its arguments.
        arguments.putString("code", code);
        arguments.putInt("tabTitleResId", titleResId);
        arguments.putString("title",title);
        fragment.setArguments(arguments);
        adapter.addFragment(fragment, getString(titleResId));
    }

}
