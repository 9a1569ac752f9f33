/*
 * Binds MyMeetingHomeFragment to its include_list_viewpager layout through AndroidAnnotations.
 * onCreate registers this instance with a view-change notifier, and onCreateView inflates the
 * layout when the base returns no view. onViewCreated then fires the notifier, whose callback
 * looks up the toolbar, tabs and pager and runs setupViews and then init, in that order.
 * onDestroyView drops every view reference, and builder() creates instances that carry arguments.
 */
package cn.brilelix.goa.mymetting;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.goa.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyMeetingHomeFragment_
        extends MyMeetingHomeFragment
        implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's notifier is made current only while init_ runs, so the registration lands
        // on this fragment's own notifier. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A view supplied by the base class takes precedence; this layout is inflated only as a
        // fallback.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.include_list_viewpager, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        toolbar = null;
        tabs = null;
        viewpager = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        tabs = (TabLayout) hasViews.internalFindViewById(R.id.tabs);
        viewpager = (ViewPager) hasViews.internalFindViewById(R.id.viewpager);
        setupViews();
        init();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MyMeetingHomeFragment> {

        @Override
        public MyMeetingHomeFragment build() {
            MyMeetingHomeFragment_ fragment_ = new MyMeetingHomeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }
}
