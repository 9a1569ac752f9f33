/*
 * Binds SectionListFragment to the fragment lifecycle. onCreate copies id1 from the arguments.
 * onCreateView supplies the list layout when the parent class gives none. onViewCreated looks up
 * the RecyclerView and nodata views and then calls init, which starts loading. The notifier swap
 * in onCreate keeps the listener registration on this fragment's own notifier. FragmentBuilder_
 * creates instances with id1 set as an argument.
 */
package cn.brilelix.goa.leadernews;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.goa.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SectionListFragment_ extends SectionListFragment implements HasViews, OnViewChangedListener {
    public static final String ID1_ARG = "id1";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ adds to the current notifier. This fragment's own
        // notifier is therefore installed first, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View>T internalFindViewById(int id) {
        // Returns null while no view exists, that is before onCreateView or after onDestroyView.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated without attaching to the container, because the fragment machinery adds the
            // returned view itself.
            contentView_ = inflater.inflate(R.layout.fragment_base_recycle_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The references are cleared with the view tree and set again by onViewChanged for the
        // next view.
        contentView_ = null;
        recyclerview = null;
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

    public static SectionListFragment_.FragmentBuilder_ builder() {
        return new SectionListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerview = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerview));
        // init runs right after these lookups, so its use of recyclerview already sees the bound
        // view.
        nodata = ((TextView) hasViews.internalFindViewById(R.id.nodata));
        {
            init();
        }
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // A missing bundle or key leaves id1 at 0.
        if (args!= null) {
            if (args.containsKey(ID1_ARG)) {
                id1 = args.getInt(ID1_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SectionListFragment_.FragmentBuilder_, SectionListFragment>
    {


        @Override
        public SectionListFragment build() {
            // For example, builder().id1(7).build() gives a fragment whose arguments map id1 to 7.
            SectionListFragment_ fragment_ = new SectionListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
        public SectionListFragment_.FragmentBuilder_ id1(int id1) {
            args.putInt(ID1_ARG, id1);
            return this;
        }
    }

}
