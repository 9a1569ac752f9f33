/*
 * Wires MyMettingDetailFragment through AndroidAnnotations. During onCreate it registers with its
 * own view-change notifier and copies the "id" argument into the id field. onCreateView inflates
 * layout_mymetting_detail if the base gives no view, and onViewCreated fires the notifier, so the
 * recycler and refresh layout are looked up before init starts loading. builder() stores the id in
 * the arguments that injectFragmentArguments_ later reads.
 */
package cn.brilelix.goa.mymetting;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.goa.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyMettingDetailFragment_
        extends MyMettingDetailFragment
        implements HasViews, OnViewChangedListener {

    public static final String ID_ARG = "id";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the current notifier around init_ sends the registration to this fragment's
        // notifier; the previous one is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no content view is held, that is, before onCreateView or after
        // onDestroyView.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.layout_mymetting_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the destroyed view hierarchy be freed; they are set again on the
        // next onViewChanged.
        contentView_ = null;
        recyclerview = null;
        swipelayout = null;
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

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerview = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerview);
        swipelayout = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipelayout);
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Missing arguments or a missing key leave id at its current value, which is zero for a
        // new instance.
        if (args_ != null) {
            if (args_.containsKey(ID_ARG)) {
                id = args_.getInt(ID_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MyMettingDetailFragment> {

        @Override
        public MyMettingDetailFragment build() {
            MyMettingDetailFragment_ fragment_ = new MyMettingDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ id(int id) {
            // Stored under ID_ARG so that injectFragmentArguments_ finds it during onCreate.
            args.putInt(ID_ARG, id);
            return this;
        }
    }
}
