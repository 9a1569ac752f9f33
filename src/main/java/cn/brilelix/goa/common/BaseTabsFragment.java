package cn.brilelix.goa.common;

import android.support.v7.app.AppCompatActivity;

/**
 * Tabs in a screen opened from a list: its toolbar shows Up instead of the drawer.
 */
public class BaseTabsFragment extends BaseNaviFragment {

    @Override
    public void setupViews() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Unlike the base class, this dereferences viewpager and tabs unconditionally, and it sets
        // no navigation icon.
        setupViewPager(viewpager);
        tabs.setupWithViewPager(viewpager);
    }
}
