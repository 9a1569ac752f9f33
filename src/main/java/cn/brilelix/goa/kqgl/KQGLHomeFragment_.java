/*
 * Binds KQGLHomeFragment's toolbar, tabs and view pager once its layout exists, then runs the
 * inherited setupViews followed by init. The call path matches KQGLFragment_: onCreate registers
 * this fragment with its own notifier, onCreateView falls back to inflating the layout, and
 * onViewCreated fires the notifier that reaches onViewChanged.
 */
package cn.brilelix.goa.kqgl;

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

public final class KQGLHomeFragment_
    extends KQGLHomeFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public KQGLHomeFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // Temporarily installs this fragment's notifier so init_ registers with it, then restores
        // whichever notifier was active before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        // Returns null while no content view is held.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated without attaching to the container, as a fragment's view is attached by its
            // host.
            contentView_ = inflater.inflate(R.layout.include_list_no_tablayout_nui, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the fields avoids holding the destroyed views; onViewChanged looks them up
        // again for the next view.
        toolbar = null;
        tabs = null;
        viewpager = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static KQGLHomeFragment_.FragmentBuilder_ builder() {
        return new KQGLHomeFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tabs = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        viewpager = ((ViewPager) hasViews.internalFindViewById(R.id.viewpager));
        // setupViews runs before init, with all three views already bound.
        setupViews();
        init();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<KQGLHomeFragment_.FragmentBuilder_, KQGLHomeFragment>
    {


        public KQGLHomeFragment build() {
            KQGLHomeFragment_ fragment_ = new KQGLHomeFragment_();
            // Carries the builder's arguments into the new instance.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
