/*
 * Subclass of BulletinListFragment that reads the attendRead argument in onCreate, then looks up
 * the nodata view and calls init once the view exists. onCreate briefly installs this instance's
 * notifier, so the registration in init_ attaches to it. onViewCreated fires that notifier, which
 * calls onViewChanged. FragmentBuilder_ creates instances and stores attendRead in their arguments
 * Bundle.
 */
package cn.brilelix.goa.bulletin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.goa.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BulletinListFragment_
    extends BulletinListFragment
    implements HasViews, OnViewChangedListener
{

    public static final String ATTEND_READ_ARG = "attendRead";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored afterwards, so later registrations elsewhere are not
        // tied to this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because contentView_ is the
        // only view searched.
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
        contentView_ = null;
        // Dropping view references on destroy lets the old view hierarchy be released while the
        // fragment instance stays alive.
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

    public static BulletinListFragment_ .FragmentBuilder_ builder() {
        return new BulletinListFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        nodata = ((View) hasViews.internalFindViewById(R.id.nodata));
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Without the key, attendRead keeps its field default of zero.
            if (args_.containsKey(ATTEND_READ_ARG)) {
                attendRead = args_.getInt(ATTEND_READ_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BulletinListFragment_ .FragmentBuilder_, BulletinListFragment>
    {


        @Override
        public BulletinListFragment build() {
            BulletinListFragment_ fragment_ = new BulletinListFragment_();
            // args is the builder's Bundle, which attendRead fills before build is called.
            fragment_.setArguments(args);
            return fragment_;
        }

        public BulletinListFragment_ .FragmentBuilder_ attendRead(int attendRead) {
            args.putInt(ATTEND_READ_ARG, attendRead);
            return this;
        }

    }

}
