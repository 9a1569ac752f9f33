/*
 * Extends the manual register fragment to bind its views through the AndroidAnnotations runtime.
 * onCreate registers the fragment with its own notifier. After onViewCreated, onViewChanged fills
 * toolbar, tabs and viewpager, then calls setupViews and init in that order. onDestroyView clears
 * those references, and the builder creates this subclass so the hooks take effect.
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

public final class ManualRegisterDocumentFragment_
        extends ManualRegisterDocumentFragment
        implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static ManualRegisterDocumentFragment_.FragmentBuilder_ builder() {
        return new ManualRegisterDocumentFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in only around init_, so the registration reaches this fragment's notifier; the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Null whenever no content view is held, that is, before onCreateView or after onDestroyView.
     */
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null) ? null :((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated here only when the superclass returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.include_list_no_tablayout_nui, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references into the destroyed hierarchy; the next onViewChanged binds fresh views.
        contentView_ = null;
        toolbar = null;
        tabs = null;
        viewpager = null;
    }

    /**
     * Unlike the list fragment, this one reads no arguments here.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tabs = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        viewpager = ((ViewPager) hasViews.internalFindViewById(R.id.viewpager));
        // setupViews runs before init and after all three views are assigned, so both see bound
        // views.
        setupViews();
        init();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ManualRegisterDocumentFragment>
    {


        @Override
        public ManualRegisterDocumentFragment build() {
            // Any arguments put on the builder are passed through, though this fragment reads
            // none.
            ManualRegisterDocumentFragment_ fragment_ = new ManualRegisterDocumentFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
