/*
 * Wires the annotated fragment to the AndroidAnnotations runtime. onCreate registers this fragment
 * with its own notifier, and onViewCreated fires that notifier. onViewChanged then binds nodata
 * and calls init(), so init runs only once the view exists. Create the fragment through builder().
 */
package cn.brilelix.goa.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.goa.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that performs the view injection and menu dispatch for ScheduleListFragment's
 * annotations; create it through builder().
 */
public final class ScheduleListFragment_
    extends ScheduleListFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around super.onCreate, and the previous one is restored
        // afterwards. This way the registration lands on this fragment's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the inflated view so internalFindViewById can search it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Drops the view references so the destroyed view is not held. onViewChanged binds nodata
        // again when a new view is created.
        nodata = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs the injection only now that the view exists, which leads to onViewChanged and
        // init().
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ScheduleListFragment_ .FragmentBuilder_ builder() {
        return new ScheduleListFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The content view must contain a view with id nodata, because parseJson calls
        // setVisibility on it.
        nodata = ((View) hasViews.internalFindViewById(R.id.nodata));
        // init() runs on every view creation, so a view recreated after onDestroyView rebuilds the
        // footer and adapter and loads again.
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sends the new-schedule item to newSchedule(); every other item goes to the base class.
        if (item.getItemId() == R.id.action_new_schedule) {
            newSchedule();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ScheduleListFragment_ .FragmentBuilder_, ScheduleListFragment>
    {

        @Override
        public ScheduleListFragment build() {
            // Builds this subclass rather than the plain fragment, so the view binding above takes
            // effect.
            ScheduleListFragment_ fragment_ = new ScheduleListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
