/*
 * Builds the "my meetings" screen as a tabbed pager holding two copies of the list fragment, one
 * per meeting state, and sets the activity title once views are bound.
 */
package cn.brilelix.goa.mymetting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseNaviFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.include_list_viewpager)
public class MyMeetingHomeFragment extends BaseNaviFragment {

    @AfterViews
    void init() {
        getActivity().setTitle(getString(R.string.mymetting));
    }

    @Override
    protected void setupViewPager(ViewPager viewPager) {
        super.setupViewPager(viewPager);
        //按会议状态来区分
        Fragment noFinish = new MyMettingListFragment_();
        Bundle bundle = new Bundle();
        bundle.putString("status", "RELEASE");
        noFinish.setArguments(bundle);
        adapter.addFragment(noFinish, "未结束");

        Fragment finish = new MyMettingListFragment_();
        Bundle bundle1 = new Bundle();
        bundle1.putString("status", "FINISH");
        finish.setArguments(bundle1);
        adapter.addFragment(finish, "已结束");
        viewPager.setAdapter(adapter);
    }

}
