/*
 * Subclass of CategoryListFragment that adds argument injection and view binding around the
 * fragment lifecycle. onCreate registers this fragment on a private notifier and reads id1 from
 * the arguments. onCreateView inflates fragment_base_recycle_list when the parent returns no view.
 * onViewCreated fires the notifier, which calls onViewChanged to look up recyclerview and nodata
 * and then run init. Instances come from FragmentBuilder_, which stores id1 in the arguments
 * bundle.
 */
package cn.brilelix.goa.task;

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

public final class CategoryListFragment_
    extends CategoryListFragment
    implements HasViews, OnViewChangedListener
{

    public final static String ID1_ARG = "id1";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The private notifier is current only while init_ runs, so the listener registration
        // lands on it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups outside the view's
        // lifetime yield null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_base_recycle_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references. Because the listener stays registered, the next onViewCreated
        // binds them again and runs init once more.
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

    public static CategoryListFragment_.FragmentBuilder_ builder() {
        return new CategoryListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerview = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerview));
        nodata = hasViews.internalFindViewById(R.id.nodata);
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // If the argument is absent, id1 keeps its default of 0, which selects the
            // pending-task list.
            if (args_.containsKey("id1")) {
                id1 = args_.getInt("id1");
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CategoryListFragment_.FragmentBuilder_, CategoryListFragment>
    {


        @Override
        public CategoryListFragment build() {
            CategoryListFragment_ fragment_ = new CategoryListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Uses the same key as ID1_ARG, the key that injectFragmentArguments_ reads back.
         */
        public CategoryListFragment_.FragmentBuilder_ id1(int id1) {
            args.putInt("id1", id1);
            return this;
        }

    }

}
