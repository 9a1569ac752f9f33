/*
 * Base for drawer screens. Subclasses bind toolbar, tabs and viewpager and then call setupViews,
 * which installs the toolbar as the activity's action bar, sets the drawer icon and, when a pager
 * exists, lets setupViewPager fill it and links the tabs. A subclass overrides setupViewPager,
 * calls super to get a fresh Adapter, adds its pages and sets the adapter on the pager.
 */
package cn.brilelix.goa.common;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import cn.brilelix.goa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen of the drawer: its toolbar becomes the action bar (the navigation icon opens the
 * drawer) and its tabs show the pages that setupViewPager adds.
 */
public class BaseNaviFragment extends Fragment {

    protected Toolbar toolbar;
    protected TabLayout tabs;
    protected ViewPager viewpager;
    protected Adapter adapter;

    /**
     * toolbar must already be bound and the activity must be an AppCompatActivity; tabs and
     * viewpager may be null.
     */
    public void setupViews() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_drawer);
        if (viewpager != null) {
            setupViewPager(viewpager);
            if (tabs != null) {
                tabs.setupWithViewPager(viewpager);
            }
        }
    }

    protected void setupViewPager(ViewPager viewPager) {
        // Uses the child fragment manager, so the pages belong to this fragment.
        adapter = new Adapter(getChildFragmentManager());
    }

    public static class Adapter extends FragmentPagerAdapter {
        /**
         * Kept parallel to mTitles: addFragment appends to both, so index i gives page i and its
         * tab title.
         */
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mTitles = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }
    }
}
