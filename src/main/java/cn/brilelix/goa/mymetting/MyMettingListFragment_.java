/*
 * Adds view lookup, argument injection and a builder on top of MyMettingListFragment through the
 * AndroidAnnotations notifier. onCreate puts this fragment's own notifier in place, registers the
 * fragment on it and copies the "status" argument, then restores the previous notifier. After the
 * view exists, onViewCreated fires onViewChanged, which looks up the recycler view and the no-data
 * view before calling init(). onDestroyView drops the root and every looked-up view, so lookups
 * return null until the next onCreateView.
 */
package cn.brilelix.goa.mymetting;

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

public final class MyMettingListFragment_ extends MyMettingListFragment
    implements HasViews, OnViewChangedListener
{

    public static final String STATUS_ARG = "status";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MyMettingListFragment_()
    {
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // Registration in init_ goes to whichever notifier is current, so the swap makes this
        // fragment's notifier receive it; restoring the old one afterwards leaves the shared
        // notifier as other components expect.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id)
    {
        // Lookups fail with null both before onCreateView stores the root and after onDestroyView
        // clears it.
        if (contentView_ == null)
        {
            return null;
        } else
        {
            return contentView_.findViewById(id);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null)
        {
            // Falls back to the shared recycler-list layout only when the superclass supplies no
            // view of its own.
            contentView_ = inflater.inflate(R.layout.fragment_base_recycle_list, container, false);
        }
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        contentView_ = null;
        // Clearing these keeps the fragment from holding views of a destroyed hierarchy while it
        // stays alive in the back stack.
        recyclerview = null;
        nodata = null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasViews)
    {
        // Both fields are assigned before init() runs, so init() can use them.
        recyclerview = (RecyclerView)hasViews.internalFindViewById(R.id.recyclerview);
        nodata = hasViews.internalFindViewById(R.id.nodata);
        init();
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    private void injectFragmentArguments_()
    {
        Bundle args_ = getArguments();
        if (args_ != null)
        {
            // Without the key, status keeps whatever value the superclass gave it.
            if (args_.containsKey("status"))
            {
                status = args_.getString("status");
            }
        }
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }


    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MyMettingListFragment>
    {

        public MyMettingListFragment build()
        {
            MyMettingListFragment_ fragment_ = new MyMettingListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ status(String status)
        {
            // Uses the same key that injectFragmentArguments_ reads back in the new fragment.
            args.putString("status", status);
            return this;
        }

        public FragmentBuilder_()
        {
        }
    }

}
