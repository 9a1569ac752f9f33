/*
 * Binds ResumeDetailFragment to the fragment lifecycle. onCreate copies the arguments into id1,
 * id2 and title. The layout is inflated when the parent class supplies no view. After
 * onViewCreated the five views are looked up and init is called, which starts the request. A
 * private OnViewChangedNotifier is made current only for the span of onCreate, so the listener
 * registration in init_ lands on this fragment's own notifier. FragmentBuilder_ creates instances
 * with their arguments set.
 */
package cn.brilelix.goa.leadernews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brilelix.goa.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ResumeDetailFragment_ extends ResumeDetailFragment implements HasViews, OnViewChangedListener {
    public static final String TITLE_ARG = "title";
    public static final String ID1_ARG = "id1";
    public static final String ID2_ARG = "id2";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap has to surround init_, because registerOnViewChangedListener adds to whichever
        // notifier is current. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View>T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups made then find
        // nothing.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent class takes precedence, and the layout is inflated only when that
        // call returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_new_detail_resume, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every view reference together with the view tree. onViewChanged assigns them again
        // when a new view is created.
        contentView_ = null;
        leaderImg = null;
        leaderName = null;
        position = null;
        responsibility = null;
        leaderResume = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, so the views are bound and init runs only once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ResumeDetailFragment_.FragmentBuilder_ builder() {
        return new ResumeDetailFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup searches contentView_, which onCreateView has already set by this point.
        leaderImg = ((ImageView) hasViews.internalFindViewById(R.id.leaderImg));
        leaderName = ((TextView) hasViews.internalFindViewById(R.id.leaderName));
        position = ((TextView) hasViews.internalFindViewById(R.id.position));
        responsibility = ((TextView) hasViews.internalFindViewById(R.id.responsibility));
        leaderResume = ((TextView) hasViews.internalFindViewById(R.id.leaderResume));
        {
            init();
        }
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Only keys present in the bundle overwrite a field, so a missing id stays 0 and a missing
        // title stays null.
        if (args!= null) {
            if (args.containsKey(ID1_ARG)) {
                id1 = args.getInt(ID1_ARG);
            }
            if (args.containsKey(ID2_ARG)) {
                id2 = args.getInt(ID2_ARG);
            }
            if (args.containsKey(TITLE_ARG)) {
                title = args.getString(TITLE_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ResumeDetailFragment_.FragmentBuilder_, ResumeDetailFragment>
    {


        @Override
        public ResumeDetailFragment build() {
            // For example, builder().id1(3).id2(5).build() yields a fragment whose arguments hold
            // id1=3 and id2=5 and no title.
            ResumeDetailFragment_ fragment_ = new ResumeDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
        public ResumeDetailFragment_.FragmentBuilder_ id1(int id1) {
            args.putInt(ID1_ARG, id1);
            return this;
        }

        public ResumeDetailFragment_.FragmentBuilder_ id2(int id2) {
            args.putInt(ID2_ARG, id2);
            return this;
        }

        public ResumeDetailFragment_.FragmentBuilder_ title(String title) {
            args.putString(TITLE_ARG, title);
            return this;
        }
    }

}
