/*
 * Wraps DocumentFragment so that its toolbar, tabs and view pager are bound to the views of
 * R.layout.include_list_viewpager. During onCreate it swaps in its own OnViewChangedNotifier and
 * registers itself with it. onCreateView then keeps the root view for lookups. Once onViewCreated
 * fires, that notifier calls onViewChanged, which looks up the three widgets before calling
 * setupViews and init. The builder gives a way to create the fragment with its arguments already
 * attached.
 */
package cn.brilelix.goa.document;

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

public final class DocumentFragment_ extends DocumentFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
	public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current, so init_ has to run
        // between the two replaceNotifier calls; restoring the previous notifier afterwards stops
        // other instances from registering on this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so any lookup outside that
        // window yields null widgets.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The superclass may supply no view, so the layout is inflated here as a fallback; passing
        // false leaves attaching to the fragment manager.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.include_list_viewpager, container, false);
        }
        return contentView_;
    }

    @Override
	public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root view and widget fields keeps a fragment that outlives its view, for
        // example on the back stack, from holding the old hierarchy.
        contentView_ = null;
        toolbar = null;
        tabs = null;
        viewpager = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
	public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((android.support.v7.widget.Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tabs = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        viewpager = ((ViewPager) hasViews.internalFindViewById(R.id.viewpager));
        // setupViews runs before init, so init sees the pager and tabs already set up.
        setupViews();
        init();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, DocumentFragment> {

        @Override
        public DocumentFragment build() {
            DocumentFragment_ fragment_ = new DocumentFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
