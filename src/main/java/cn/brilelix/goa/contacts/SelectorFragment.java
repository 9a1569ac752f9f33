/*
 * Full-screen dialog that hosts contact-selector lists in a tabbed ViewPager. The tabs are decided
 * by the isOrgan and isCrossDept flags. Those flags and isContainsExternal are read in
 * setupViewPager when the view is created, so the setters must be called before the dialog is
 * shown. Picked contacts live in the static SelectorPersonListFragment.sChoosedUserMap, shared by
 * all pages, so the clear button wipes that map and asks each selector list, including nested
 * ones, to clear itself. The selected tab index is saved under "pos" and reselected after
 * recreation.
 */
package cn.brilelix.goa.contacts;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseDialogFragment;
import cn.brilelix.goa.utils.CloudOALog;

import java.util.ArrayList;
import java.util.List;

public class SelectorFragment extends BaseDialogFragment{

    /**
     * The flag only gates log output.
     */
    private static final boolean DEBUG = true;

    /**
     * Set in onCreate to the most recently created instance and never cleared here.
     */
    static SelectorFragment sInstance;
    protected Adapter adapter;
    protected int mCurrentPosition = 0;

    boolean isMulti = true;
    boolean isContainsExternal = false;

    public static SelectorFragment getInstance() {
        return sInstance;
    }

    /**
     * Empties the shared selection map and blanks the chosen-user text view if one has been set.
     */
    public static void clearAllStatic() {
        SelectorPersonListFragment.sChoosedUserMap.clear();
        if (SelectorPersonListFragment.chooseUser != null) {
            SelectorPersonListFragment.chooseUser.setText("");
        }
    }

    public boolean isMulti() {
        return isMulti;
    }

    public void setIsMulti(boolean isMulti) {
        this.isMulti = isMulti;
    }

    public boolean isContainsExternal() {
        return isContainsExternal;
    }

    public void setIsContainsExternal(boolean containsExternal) {
        isContainsExternal = containsExternal;
    }

    int scope = 0;

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public boolean isOrgan() {
        return isOrgan;
    }

    public void setIsOrgan(boolean organ) {
        isOrgan = organ;
    }

    public boolean isCrossDept() {
        return isCrossDept;
    }

    public void setCrossDept(boolean crossDept) {
        isCrossDept = crossDept;
    }

    boolean isOrgan = false;
    boolean isCrossDept = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (DEBUG) {
            CloudOALog.d("mCurrentPosition :" + mCurrentPosition);
        }

        // 下句将关键信息mCurrentPosition保存在了Bundle中
        outState.putInt("pos", mCurrentPosition);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // onViewStateRestored runs after onCreateView, so the tab selection in init relies on the
        // value restored in onCreate. Restoring again here has no effect on the tab already
        // chosen.
        if (savedInstanceState != null) {
            mCurrentPosition = savedInstanceState.getInt("pos", mCurrentPosition);
        }
        if (DEBUG) {
            CloudOALog.d("savedInstanceState = " + savedInstanceState + ", mCurrentPosition = " + mCurrentPosition);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
        // The dialog style gives the selector a full-screen window.
        setStyle(STYLE_NORMAL, R.style.DialogFullScreenSelectors);

        if (DEBUG) {
            CloudOALog.d("savedInstanceState = " + savedInstanceState);
        }
        if (savedInstanceState != null) {
            // 取出mCurrentPosition的值
            mCurrentPosition = savedInstanceState.getInt("pos", mCurrentPosition);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (DEBUG) {
            CloudOALog.d("this = " + this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (DEBUG) {
            CloudOALog.d("this = " + this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (DEBUG) {
            CloudOALog.v("onCreateView");
        }
        View view = inflater.inflate(R.layout.include_list_selector_pager, container, false);
        init(view);
        return view;
    }

    protected void init(View view) {

        if (DEBUG) {
            CloudOALog.v("view = " + view);
        }
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        if (DEBUG) {
            CloudOALog.v("view = " + view);
        }

        if (viewPager != null) {
            setupViewPager(viewPager);
        }
        Button ok = (Button) view.findViewById(R.id.ok);
        Button clear = (Button) view.findViewById(R.id.clear);

        // OK only dismisses the dialog. The choices stay in the static selection map for the
        // caller to read.
        ok.setOnClickListener(v -> {
            if (DEBUG) {
                CloudOALog.v("v -> " + v);
            }
            dismiss();
        });

        clear.setOnClickListener(v -> {
            if (DEBUG) {
                CloudOALog.v("v -> " + v);
            }
            clearAll();
        });

        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        if (DEBUG) {
            CloudOALog.d("tabLayout = " + tabLayout + ", mCurrentPosition = " + mCurrentPosition);
        }
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
            // The saved index is applied only if that tab exists. For example, a saved position of
            // 3 with a single isOrgan tab is ignored.
            if (mCurrentPosition < tabLayout.getTabCount()) {
                tabLayout.getTabAt(mCurrentPosition).select();
            }
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Tracks the visible page so onSaveInstanceState can store it.
                mCurrentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab);
        if (fab != null) {
            fab.setVisibility(View.GONE);
        }
    }

    /**
     * With isOrgan there is one group-list tab with id1 0. Otherwise the tabs, in order, are an
     * optional cross-department list with id1 3 carrying the external flag, a person list with id1
     * 0, a group list with id1 1 and a group list with id1 0. That gives three or four tabs, with
     * titles matching insertion order.
     */
    protected void setupViewPager(ViewPager viewPager) {

        // The child fragment manager is used because the pages are nested inside this dialog
        // fragment. clearAll walks the same manager.
        adapter = new Adapter(getChildFragmentManager());

        if (isOrgan()) {
            SelectorGroupListFragment listFragment1 = new SelectorGroupListFragment();

            Bundle args = new Bundle();
            args.putInt("id1", 0);
            listFragment1.setArguments(args);

            adapter.addFragment(listFragment1, "本单位");
        } else {
            SelectorInfiniteListGroupFragment fragment = new SelectorInfiniteListGroupFragment();
            Bundle pArgs = new Bundle();
            pArgs.putInt("id1", 1);
            fragment.setArguments(pArgs);

            SelectorInfiniteListGroupFragment groupListFragment2 = new SelectorInfiniteListGroupFragment();
            Bundle gArgs = new Bundle();
            gArgs.putInt("id1", 0);
            groupListFragment2.setArguments(gArgs);

            Fragment fragment2 = new SelectorInfiniteListFragment();
            Bundle s1Args = new Bundle();
            s1Args.putInt("id1", 0);
            fragment2.setArguments(s1Args);

            if (isCrossDept()) {
                SelectorInfiniteListFragment interConnectFragment = new SelectorInfiniteListFragment();
                interConnectFragment.setContainsExternal(isContainsExternal);
                Bundle s2Args = new Bundle();
                s2Args.putInt("id1", 3);
                interConnectFragment.setArguments(s2Args);
                adapter.addFragment(interConnectFragment, "全部通讯录");
            }
            adapter.addFragment(fragment2, "本单位");
            adapter.addFragment(fragment, "单位通讯簿");
            adapter.addFragment(groupListFragment2, "个人通讯簿");
        }

        viewPager.setAdapter(adapter);

        if (DEBUG) {
            CloudOALog.v("viewPager = " + viewPager + ", adapter = " + adapter + ", ChildFragmentManager = " + getChildFragmentManager());
        }
    }


    /**
     * Clears the shared selection, then visits each page fragment. A page that is a
     * SelectorInfiniteListFragment is cleared directly. Every non-null fragment in a page's own
     * child manager is cast to SelectorPersonListFragment and cleared.
     */
    protected void clearAll() {
        clearAllStatic();

        List<Fragment> fragments = getChildFragmentManager().getFragments();
        CloudOALog.v("fragments -> " + fragments);
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                CloudOALog.v("1st Fragment -> " + fragment);
                if (fragment instanceof SelectorInfiniteListFragment) {
                    ((SelectorInfiniteListFragment) fragment).clear();
                }

                List<Fragment> fragments2 = fragment.getChildFragmentManager().getFragments();
                CloudOALog.v("2nd fragments -> " + fragments2);
                if (fragments2 != null && fragments2.size() > 0) {
                    for (Fragment f : fragments2) {
                        CloudOALog.v("2nd Fragment -> " + f);
                        if (f != null) {
                            ((SelectorPersonListFragment) f).clear();
                        }
                    }
                }
            }
        }
    }


    /**
     * Keeps fragments and titles in two parallel lists that addFragment extends together, so
     * position i gives fragment i and title i.
     */
    public class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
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
            CloudOALog.v("title = " + mFragmentTitles.get(position));
            return mFragmentTitles.get(position);
        }
    }
}
