/*
 * Extends InboxListFragment to fill in its argument, its nodata view and its send-file menu
 * action. onCreate copies the id1 argument into the field before the superclass runs, and
 * onCreateView keeps the returned root view. onViewCreated then fires the instance notifier, so
 * onViewChanged looks up nodata in that root and calls init(). onDestroyView drops both view
 * references, so lookups return null until the next onCreateView. Instances come from builder(),
 * which stores id1 in the argument bundle.
 */
package cn.brilelix.goa.filedp;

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
 * Subclass that performs the view and argument injection and menu dispatch for InboxListFragment's
 * annotations; create it through builder().
 */
public final class InboxListFragment_
    extends InboxListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key written by FragmentBuilder_.id1 and read by injectFragmentArguments_.
     */
    public static final String ID1_ARG = "id1";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one while registering, so the listener lands
        // on onViewChangedNotifier_; the previous one is put back afterwards so later
        // registrations are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate so id1 is already set during the superclass's onCreate.
        injectFragmentArguments_();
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
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these keeps the destroyed view hierarchy from being reached through this
        // fragment.
        contentView_ = null;
        nodata = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static InboxListFragment_ .FragmentBuilder_ builder() {
        return new InboxListFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        nodata = ((View) hasViews.internalFindViewById(R.id.nodata));
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Without the key, id1 keeps whatever value it had; a builder that never called
            // id1(...) leaves it unset.
            if (args_.containsKey(ID1_ARG)) {
                id1 = args_.getInt(ID1_ARG);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_send_file) {
            sendFile();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<InboxListFragment_ .FragmentBuilder_, InboxListFragment>
    {

        @Override
        public InboxListFragment build() {
            InboxListFragment_ fragment_ = new InboxListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public InboxListFragment_ .FragmentBuilder_ id1(int id1) {
            args.putInt(ID1_ARG, id1);
            return this;
        }

    }

}
