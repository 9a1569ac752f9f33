/*
 * Adds view lookup and a builder on top of CategoryListFragment through the AndroidAnnotations
 * notifier. onCreate puts this fragment's own notifier in place just long enough to register
 * itself, then restores the previous one. onViewCreated fires onViewChanged, which looks up nodata
 * and then calls init() to start loading. The root from onCreateView is kept for lookups and
 * cleared, together with nodata, in onDestroyView.
 */
package cn.brilelix.goa.notice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.goa.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryListFragment_ extends CategoryListFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CategoryListFragment_()
    {
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // Registration in init_ goes to the current notifier, so this swap routes it to this
        // fragment's notifier without changing the one other components use.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id)
    {
        // Lookups return null before onCreateView stores the root and after onDestroyView clears
        // it.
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
        // Unlike the recycler variant, there is no fallback layout; the superclass's view is
        // stored as returned.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        contentView_ = null;
        // Dropping nodata keeps the destroyed view hierarchy from being held after the view is
        // gone.
        nodata = null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasViews)
    {
        // nodata is assigned before init(), so the load it starts can update that view.
        nodata = hasViews.internalFindViewById(R.id.nodata);
        init();
    }

    private void init_(Bundle savedInstanceState)
    {
        // The listener must be registered during onCreate, while this fragment's notifier is
        // current.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }


    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, CategoryListFragment>
    {

        public CategoryListFragment build()
        {
            // The builder's accumulated arguments become this instance's arguments.
            CategoryListFragment_ fragment_ = new CategoryListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_()
        {
        }
    }

}
