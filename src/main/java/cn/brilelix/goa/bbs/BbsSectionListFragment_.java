/*
 * Subclass of BbsSectionListFragment that supplies its id1 argument and its views. During onCreate
 * it registers with its own notifier and copies the "id1" bundle value into id1. After the view
 * exists it binds recyclerview and nodata and then calls init, so id1 is already set when init
 * triggers loadData. onDestroyView releases the root and bound views, and the nested builder
 * writes id1 into the arguments bundle.
 */
package cn.brilelix.goa.bbs;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.goa.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BbsSectionListFragment_ extends BbsSectionListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * This is the bundle key used by both the builder's id1 setter and injectFragmentArguments_;
     * BbsFragment writes the same literal directly.
     */
    public final static String ID1_ARG = "id1";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public BbsSectionListFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier for the registration inside init_ and restores the
        // prior one afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no root view is held.
        return (contentView_ == null) ? null : ((T) (contentView_.findViewById(id)));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation of fragment_base_recycle_list happens only when the superclass returns no
        // view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_base_recycle_list, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // The root and bound views are dropped here and reassigned on the next onViewChanged.
        contentView_ = null;
        recyclerview = null;
        nodata = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read during onCreate, before any view exists, so id1 is ready when init
        // runs.
        injectFragmentArguments_();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BbsSectionListFragment_.FragmentBuilder_ builder() {
        return new BbsSectionListFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        recyclerview = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerview));
        // nodata is kept as a plain View because it is only shown or hidden.
        nodata = hasViews.internalFindViewById(R.id.nodata);
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // Without the key, or without any arguments, id1 keeps its default of 0.
            if (args.containsKey(ID1_ARG)) {
                id1 = args.getInt(ID1_ARG);
            }
        }
    }

    @SuppressWarnings("unused")
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, BbsSectionListFragment>
    {


        public BbsSectionListFragment build() {
            BbsSectionListFragment_ fragment_ = new BbsSectionListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores id1 under ID1_ARG, which build() then attaches as the fragment's arguments.
         */
        public BbsSectionListFragment_.FragmentBuilder_ id1(int id1) {
            args.putInt(ID1_ARG, id1);
            return this;
        }

    }

}
