/*
 * Binds MyMettingFragment to the include_list_no_tablayout_nui layout through AndroidAnnotations.
 * onCreate registers it with its own view-change notifier, and onCreateView falls back to
 * inflating that layout. onViewCreated fires the notifier, so onViewChanged looks up the toolbar,
 * tabs and pager before calling setupViews and then init. onDestroyView releases the content view
 * and every looked-up view.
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

public final class MyMettingFragment_
    extends MyMettingFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's notifier is current only while init_ registers the listener, which ties
        // the later notifyViewChanged call to this instance. The earlier notifier is restored
        // after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no content view is held.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.include_list_no_tablayout_nui, container, false);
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

    public static MyMettingFragment_.FragmentBuilder_ builder() {
        return new MyMettingFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tabs = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        viewpager = ((ViewPager) hasViews.internalFindViewById(R.id.viewpager));
        // setupViews from the base class runs before init, so the title is set after the base has
        // prepared its views.
        setupViews();
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MyMettingFragment_.FragmentBuilder_, MyMettingFragment>
    {


        @Override
        public MyMettingFragment build() {
            // Arguments collected by the builder are attached before the instance is returned.
            MyMettingFragment_ fragment_ = new MyMettingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
