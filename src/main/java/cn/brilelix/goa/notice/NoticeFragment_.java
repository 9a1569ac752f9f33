/*
 * AndroidAnnotations subclass that wires NoticeFragment's views and lifecycle. onCreate makes this
 * fragment's notifier current around init_, so the listener registration lands on it.
 * onViewCreated then fires it, and onViewChanged binds toolbar, tabs and viewpager before running
 * setupViews and the @AfterViews init. onDestroyView drops the view references again.
 */
package cn.brilelix.goa.notice;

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

public final class NoticeFragment_ extends NoticeFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener attaches to whichever notifier is current, so the swap
        // must enclose init_; restoring the previous notifier afterwards leaves the outer one as
        // it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so view lookups only succeed
        // while the view exists.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout from the annotation is inflated only when the parent class supplied no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.include_list_no_tablayout_nui, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the old view tree be collected while the fragment instance itself
        // lives on, for example on the back stack.
        this.contentView_ = null;
        this.toolbar = null;
        this.tabs = null;
        this.viewpager = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, so the base class has finished with the view before
        // fields are bound.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NoticeFragment_.FragmentBuilder_ builder() {
        return new NoticeFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tabs = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        viewpager = ((ViewPager) hasViews.internalFindViewById(R.id.viewpager));
        // The order matters: the fields must be bound before setupViews uses them, and init, which
        // sets the title, runs last.
        setupViews();
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<NoticeFragment_.FragmentBuilder_, NoticeFragment>
    {


        @Override
        public NoticeFragment build() {
            NoticeFragment_ fragment_ = new NoticeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
