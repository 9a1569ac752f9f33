/*
 * Binds KQGLFragment's views once its layout exists and then runs its init. onCreate registers
 * this fragment with its own OnViewChangedNotifier, and onCreateView inflates the list layout if
 * the superclass returns no view. onViewCreated then fires the notifier, which calls onViewChanged
 * to look up recyclerview and nodata before calling init. onDestroyView drops the views so they
 * are looked up again for the next view.
 */
package cn.brilelix.goa.kqgl;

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

public final class KQGLFragment_
    extends KQGLFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public KQGLFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so the registration
        // attaches to this fragment's notifier; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_base_recycle_list, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        recyclerview = null;
        nodata = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static KQGLFragment_.FragmentBuilder_ builder() {
        return new KQGLFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        recyclerview = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerview));
        nodata = ((TextView) hasViews.internalFindViewById(R.id.nodata));
        // Must come after the lookups because init uses recyclerview; it runs on each view
        // recreation, so every new view also starts loadData.
        init();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<KQGLFragment_.FragmentBuilder_, KQGLFragment>
    {


        public KQGLFragment build() {
            KQGLFragment_ fragment_ = new KQGLFragment_();
            // Passes the builder's collected arguments to the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
