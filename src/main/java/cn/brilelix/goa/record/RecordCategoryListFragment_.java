/*
 * Subclass of RecordCategoryListFragment that wires its annotated fields and lifecycle. During
 * onCreate it swaps in its own view-change notifier, registers itself and reads id1 from the
 * arguments, then restores the previous notifier. onCreateView inflates the list layout when the
 * parent returns no view. onViewCreated then triggers onViewChanged, which binds recyclerview and
 * nodata before calling init, so init always sees bound views. onDestroyView drops the view
 * references.
 */
package cn.brilelix.goa.record;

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

public final class RecordCategoryListFragment_
    extends RecordCategoryListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Argument key for id1; it must match the literal used by FragmentBuilder_.id1 and by
     * RecordFragment when it builds the tabs.
     */
    public final static String ID1_ARG = "id1";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The replaced notifier is restored after super.onCreate, so registration applies only to
        // this fragment's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, when contentView_ is null.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the layout named in @EFragment when the parent class supplies no
        // view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_base_recycle_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Views are nulled so the fragment holds no references to a destroyed hierarchy.
        recyclerview = null;
        nodata = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are injected before super.onCreate runs, so id1 is already set when the
        // parent's creation code executes.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the view exists, so internalFindViewById can resolve the
        // child views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RecordCategoryListFragment_.FragmentBuilder_ builder() {
        return new RecordCategoryListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerview = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerview));
        nodata = ((TextView) hasViews.internalFindViewById(R.id.nodata));
        // init runs last because it uses recyclerview right away and starts loading data.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(RecordCategoryListFragment_.ID1_ARG)) {
                // Without the key, id1 keeps its default of 0, the same value the first tab passes
                // explicitly.
                id1 = args_.getInt(RecordCategoryListFragment_.ID1_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, RecordCategoryListFragment>
    {


        @Override
        public RecordCategoryListFragment build() {
            RecordCategoryListFragment_ fragment_ = new RecordCategoryListFragment_();
            // args holds whatever the builder's setters put in, such as id1, and becomes the
            // fragment's argument bundle.
            fragment_.setArguments(args);
            return fragment_;
        }

        public RecordCategoryListFragment_.FragmentBuilder_ id1(int id1) {
            // Uses the literal key id1, the same value as ID1_ARG, so injectFragmentArguments_
            // reads it back.
            args.putInt("id1", id1);
            return this;
        }
    }

}
