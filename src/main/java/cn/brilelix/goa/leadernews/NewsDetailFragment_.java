/*
 * Runtime subclass of NewsDetailFragment that copies its arguments into id1, id2, id3 and title
 * during onCreate, binds the four detail views once the view exists, and then calls loadData.
 * Control runs from onCreate to init_, which registers the listener and injects the arguments.
 * onCreateView then keeps the root, onViewCreated fires the notifier, and onViewChanged binds the
 * views and loads. So the request in loadData already sees the injected arguments and the bound
 * views. The builder offers one setter per argument, writing under the same keys the injection
 * reads.
 */
package cn.brilelix.goa.leadernews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brilelix.goa.R;

import com.dueeeke.videoplayer.player.IjkVideoView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewsDetailFragment_
    extends NewsDetailFragment
    implements HasViews, OnViewChangedListener
{

    public final static String ID1_ARG = "id1";
    public final static String ID2_ARG = "id2";
    public final static String ID3_ARG = "id3";
    public final static String TITLE_ARG = "title";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping notifiers makes the registration in init_ go to this instance's notifier;
        // restoring the previous one afterwards leaves any outer notifier untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to inflating the annotated layout when the superclass returns no view.
            contentView_ = inflater.inflate(R.layout.fragment_new_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        infoTitle = null;
        imgLink = null;
        // videoLink is nulled after super.onDestroyView, which releases the player while it is
        // still bound, so onDestroy later sees null.
        videoLink = null;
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

    public static NewsDetailFragment_ .FragmentBuilder_ builder() {
        return new NewsDetailFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        infoTitle = ((TextView) hasViews.internalFindViewById(R.id.infoTitle));
        imgLink = ((ImageView) hasViews.internalFindViewById(R.id.imgLink));
        videoLink = ((IjkVideoView) hasViews.internalFindViewById(R.id.videoLink));
        infoContent = ((TextView) hasViews.internalFindViewById(R.id.infoContent));
        loadData();
    }

    /**
     * Only keys that are present overwrite a field, so a missing key leaves an int at 0 and title
     * at null. For example, a bundle holding just id1=5 gives id1 5, id2 0 and id3 0.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(ID1_ARG)) {
                id1 = args.getInt(ID1_ARG);
            }
            if (args.containsKey(ID2_ARG)) {
                id2 = args.getInt(ID2_ARG);
            }
            if (args.containsKey(ID3_ARG)) {
                id3 = args.getInt(ID3_ARG);
            }
            if (args.containsKey(TITLE_ARG)) {
                title = args.getString(TITLE_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder <FragmentBuilder_, NewsDetailFragment>
    {


        @Override
        public NewsDetailFragment build() {
            NewsDetailFragment_ fragment_ = new NewsDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter returns the builder so calls chain, for example
         * builder().id1(5).id2(2).build().
         */
        public FragmentBuilder_ id1(int id1) {
            args.putInt(ID1_ARG, id1);
            return this;
        }

        public FragmentBuilder_ id2(int id2) {
            args.putInt(ID2_ARG, id2);
            return this;
        }

        public FragmentBuilder_ id3(int id3) {
            args.putInt(ID3_ARG, id3);
            return this;
        }

        public FragmentBuilder_ title(String title) {
            args.putString(TITLE_ARG, title);
            return this;
        }

    }

}
