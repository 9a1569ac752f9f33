/*
 * Subclass that ties the detail fragment into its lifecycle. onCreate registers it as a
 * view-change listener and copies the id1 argument into the field. onCreateView inflates the
 * detail layout if the parent returns no view. onViewCreated then triggers onViewChanged, which
 * looks up the three text views and calls init. onDestroyView drops the view references, and
 * FragmentBuilder_ builds a new instance with id1 stored in its arguments.
 */
package cn.brilelix.goa.partygovinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.goa.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InfoDetailFragment_
    extends InfoDetailFragment
    implements HasViews, OnViewChangedListener
{

    public final static String ID1_ARG = "id1";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only for the length of onCreate, so the registration in init_
        // binds this fragment to its own notifier; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so lookups made then leave the
        // view fields null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_info_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        infoTitle = null;
        meta = null;
        infoContent = null;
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
        infoTitle = ((TextView) hasViews.internalFindViewById(R.id.infoTitle));
        meta = ((TextView) hasViews.internalFindViewById(R.id.meta));
        infoContent = ((TextView) hasViews.internalFindViewById(R.id.infoContent));
        // init runs only after the three views are assigned, so the request starts once the views
        // it fills exist.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Without an id1 key the field keeps its default of 0, which is then sent as infoId.
            if (args_.containsKey("id1")) {
                id1 = args_.getInt("id1");
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, InfoDetailFragment>
    {


        @Override
        public InfoDetailFragment build() {
            InfoDetailFragment_ fragment_ = new InfoDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ id1(int id1) {
            args.putInt("id1", id1);
            return this;
        }

    }

}
