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
 * Subclass that performs the argument injection and menu dispatch for InboxDetailFragment's
 * annotations; create it through builder().
 */
public final class InboxDetailFragment_
    extends InboxDetailFragment
    implements HasViews, OnViewChangedListener
{

    public static final String ID1_ARG = "id1";
    public static final String ID2_ARG = "id2";
    public static final String ID3_ARG = "id3";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
        contentView_ = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static InboxDetailFragment_ .FragmentBuilder_ builder() {
        return new InboxDetailFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_forward) {
            showForwardDialog();
            return true;
        }
        if (item.getItemId() == R.id.action_reply) {
            showReplyDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(ID1_ARG)) {
                id1 = args_.getInt(ID1_ARG);
            }
            if (args_.containsKey(ID2_ARG)) {
                id2 = args_.getInt(ID2_ARG);
            }
            if (args_.containsKey(ID3_ARG)) {
                id3 = args_.getInt(ID3_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<InboxDetailFragment_ .FragmentBuilder_, InboxDetailFragment>
    {

        @Override
        public InboxDetailFragment build() {
            InboxDetailFragment_ fragment_ = new InboxDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public InboxDetailFragment_ .FragmentBuilder_ id1(int id1) {
            args.putInt(ID1_ARG, id1);
            return this;
        }

        public InboxDetailFragment_ .FragmentBuilder_ id2(int id2) {
            args.putInt(ID2_ARG, id2);
            return this;
        }

        public InboxDetailFragment_ .FragmentBuilder_ id3(int id3) {
            args.putInt(ID3_ARG, id3);
            return this;
        }

    }

}
