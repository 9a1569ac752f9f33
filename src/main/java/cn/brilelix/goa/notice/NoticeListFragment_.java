/*
 * AndroidAnnotations subclass that wires NoticeListFragment. In onCreate it copies code, title and
 * tabTitleResId from the arguments into fields and registers for view notification. After
 * onViewCreated it calls setupViews, which starts the first load. The builder offers typed setters
 * that write the same argument keys; the view itself comes from super.onCreateView.
 */
package cn.brilelix.goa.notice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NoticeListFragment_ extends NoticeListFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * These keys must match those NoticeTabsFragment.addFragment writes by hand into its Bundle.
     */
    public final static String TAB_TITLE_RES_ID_ARG = "tabTitleResId";
    public final static String CODE_ARG = "code";
    public final static String TITLE_ARG = "title";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so the registration in init_ attaches to it, then
        // restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The @EFragment names no layout, so there is no fallback inflation; the view is whatever
        // the base list fragment builds.
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Arguments are injected before super.onCreate so the fields are set before any later
        // lifecycle step reads them.
        injectFragmentArguments_();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each time the view is created, onViewChanged runs setupViews, which drops the old list
        // and loads page 0 again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NoticeListFragment_.FragmentBuilder_ builder() {
        return new NoticeListFragment_.FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments, or a missing key, the field keeps its default of null or 0.
        if (args!= null) {
            if (args.containsKey(CODE_ARG)) {
                code = args.getString(CODE_ARG);
            }
            if (args.containsKey(TITLE_ARG)) {
                title = args.getString(TITLE_ARG);
            }
            if (args.containsKey(TAB_TITLE_RES_ID_ARG)) {
                tabTitleResId = args.getInt(TAB_TITLE_RES_ID_ARG);
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        setupViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<NoticeListFragment_.FragmentBuilder_, NoticeListFragment>
    {


        @Override
        public NoticeListFragment build() {
            // Builds an instance with the collected arguments; they become fields only when
            // onCreate runs.
            NoticeListFragment_ fragment_ = new NoticeListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter writes under the same key injectFragmentArguments_ reads and returns the
         * builder for chaining.
         */
        public NoticeListFragment_.FragmentBuilder_ code(String code) {
            args.putString(CODE_ARG, code);
            return this;
        }

        public NoticeListFragment_.FragmentBuilder_ title(String title) {
            args.putString(TITLE_ARG, title);
            return this;
        }

        public NoticeListFragment_.FragmentBuilder_ tabTitleResId(int tabTitleResId) {
            args.putInt(TAB_TITLE_RES_ID_ARG, tabTitleResId);
            return this;
        }

    }

}
