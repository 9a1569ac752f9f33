/*
 * Extends ThreadDetailFragment with AndroidAnnotations view binding and argument injection. In
 * onCreate it registers itself on its own notifier and copies the id1 argument before the base
 * class runs. Once the view exists, onViewCreated fires the notifier, and onViewChanged looks up
 * comment and sendText, hooks the send click to comment() and calls init. onDestroyView drops the
 * view references again, and the nested builder is how callers create the fragment with an id1
 * argument.
 */
package cn.brilelix.goa.bbs;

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

/**
 * Subclass that injects id1, binds comment and sendText, wires the send click and then calls init.
 */
public final class ThreadDetailFragment_
    extends ThreadDetailFragment
    implements HasViews, OnViewChangedListener
{

    public final static String ID1_ARG = "id1";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is static and shared, so it is swapped for this fragment's own around init_
        // and then put back; that way the registration in init_ lands on onViewChangedNotifier_
        // only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView and after onDestroyView, when no view is held; the
     * unchecked cast hands back whatever view type the caller asks for.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is whatever the base class returns; if that is null, every lookup in
        // onViewChanged yields null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the bound widgets are released along with it.
        contentView_ = null;
        comment = null;
        sendText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only now is contentView_ set, so the bindings run here rather than in onCreate.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ThreadDetailFragment_.FragmentBuilder_ builder() {
        return new ThreadDetailFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        comment = ((TextView) hasViews.internalFindViewById(R.id.comment));
        sendText = ((TextView) hasViews.internalFindViewById(R.id.sendText));
        // sendText may be absent from the layout; init still runs either way.
        if (sendText != null) {
            sendText.setOnClickListener(v -> ThreadDetailFragment_.this.comment());
        }
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // Without the key, id1 keeps its field default; with it, a builder call id1(42)
            // delivers 42 here.
            if (args.containsKey(ID1_ARG)) {
                id1 = args.getInt(ID1_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ThreadDetailFragment>
    {

        @Override
        public ThreadDetailFragment build() {
            // Always builds this subclass, so the injection and bindings above take effect even
            // though the declared return type is the base.
            ThreadDetailFragment_ fragment_ = new ThreadDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ id1(int id1) {
            // Stored under ID1_ARG, the same key that injectFragmentArguments_ reads back.
            args.putInt(ID1_ARG, id1);
            return this;
        }
    }
}
