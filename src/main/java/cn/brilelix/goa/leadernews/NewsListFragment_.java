/*
 * Runtime subclass of NewsListFragment that injects id1 and id2 from the arguments in onCreate.
 * Once the view is created, it binds the nodata view and calls init, which starts the first load.
 * Its root view comes only from the superclass's onCreateView, with no inflation fallback, since
 * the annotation names no layout. Lookups through internalFindViewById return null outside the
 * span between onCreateView and onDestroyView.
 */
package cn.brilelix.goa.leadernews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.goa.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewsListFragment_
    extends NewsListFragment
    implements HasViews, OnViewChangedListener
{

    public final static String ID1_ARG = "id1";
    public final static String ID2_ARG = "id2";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ targets this instance's notifier only while it is swapped in;
        // the outer notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the superclass returns null, contentView_ stays null and every lookup, nodata
        // included, yields null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        nodata = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NewsListFragment_ .FragmentBuilder_ builder() {
        return new NewsListFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        nodata = ((View) hasViews.internalFindViewById(R.id.nodata));
        init();
    }

    /**
     * Keys absent from the bundle leave the fields at 0; a title key is not read here.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(ID1_ARG)) {
                id1 = args.getInt(ID1_ARG);
            }
            if (args.containsKey(ID2_ARG)) {
                id2 = args.getInt(ID2_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder <FragmentBuilder_, NewsListFragment>
    {


        @Override
        public NewsListFragment build() {
            NewsListFragment_ fragment_ = new NewsListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * The setters write under ID1_ARG and ID2_ARG, the keys the injection reads, so
         * builder().id1(1).id2(7).build() yields id1 1 and id2 7 after onCreate.
         */
        public FragmentBuilder_ id1(int id1) {
            args.putInt(ID1_ARG, id1);
            return this;
        }

        public FragmentBuilder_ id2(int id2) {
            args.putInt(ID2_ARG, id2);
            return this;
        }

    }

}
