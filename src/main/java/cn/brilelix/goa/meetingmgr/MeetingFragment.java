/*
 * Hosts a tabbed pager of five MeetingListFragment pages. Each page gets a titleResId, which picks
 * the endpoint it loads, and a tabTitleResId, 0 for three of them, which it forwards to the
 * meeting hub.
 */
package cn.brilelix.goa.meetingmgr;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseNaviFragment;

/**
 * 会议管理 (drawer): a tab for each meeting list, named by the title the hub's menu switches on.
 */
public class MeetingFragment extends BaseNaviFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.include_list_viewpager, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The inherited toolbar, tabs and pager must be assigned before setupViews runs.
        toolbar = view.findViewById(R.id.toolbar);
        tabs = view.findViewById(R.id.tabs);
        viewpager = view.findViewById(R.id.viewpager);
        setupViews();
        getActivity().setTitle(R.string.meetingmgr);
    }

    @Override
    protected void setupViewPager(ViewPager viewPager) {
        // The parent runs first. add then fills the inherited adapter, which is attached to the
        // pager only after all five pages are in, in the order shown.
        super.setupViewPager(viewPager);
        add(R.string.meetings_user, 0);
        add(R.string.meetings_unit, R.string.needReply);
        add(R.string.meetings_need_approve_or_audit, R.string.needApproveOrAudit);
        add(R.string.meetings_published, 0);
        add(R.string.meetings_sent, 0);
        viewPager.setAdapter(adapter);
    }

    /**
     * The title string also serves as the tab label.
     */
    private void add(int titleResId, int tabTitleResId) {
        MeetingListFragment list = new MeetingListFragment();
        Bundle args = new Bundle();
        args.putInt("titleResId", titleResId);
        args.putInt("tabTitleResId", tabTitleResId);
        list.setArguments(args);
        adapter.addFragment(list, getString(titleResId));
    }
}
