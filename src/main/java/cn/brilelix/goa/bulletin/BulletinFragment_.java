/*
 * Extends BulletinFragment with view binding. onCreate registers the fragment on its own notifier,
 * and onCreateView inflates the bulletin layout when the base class supplies no view.
 * onViewCreated then fires the notifier, so onViewChanged can bind toolbar, tabs and viewpager and
 * call setupViews followed by init. onDestroyView clears those references again, and the builder
 * takes no arguments.
 */
package cn.brilelix.goa.bulletin;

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

/**
 * Subclass that binds the toolbar and pager (the layout has no tabs), then runs setupViews and init.
 */
public final class BulletinFragment_
    extends BulletinFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps the shared static notifier for this fragment's own, so the registration in init_
        // attaches here, then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null whenever no view is held, that is, before onCreateView or after onDestroyView.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Neither BulletinFragment nor BaseNaviFragment creates a view, so the layout named on
        // BulletinFragment is inflated here.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.include_list_no_tablayout_nui, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the view references are dropped along with it.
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

    public static BulletinFragment_.FragmentBuilder_ builder() {
        return new BulletinFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        // Stays null with this layout, and setupViews checks for that before linking tabs.
        tabs = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        viewpager = ((ViewPager) hasViews.internalFindViewById(R.id.viewpager));
        // setupViews needs toolbar and viewpager, which the lines above bind. It installs the
        // toolbar and fills the pager before init sets the title.
        setupViews();
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, BulletinFragment>
    {


        @Override
        public BulletinFragment build() {
            // Always the subclass, so the bindings take effect; this class defines no arguments to
            // put in args.
            BulletinFragment_ fragment_ = new BulletinFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
