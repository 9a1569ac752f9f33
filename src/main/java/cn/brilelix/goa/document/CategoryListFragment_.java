/*
 * Wires CategoryListFragment to its layout and arguments. onCreate copies id1 and tabTitleResId
 * from the arguments Bundle into the fields and registers for view callbacks, and onCreateView
 * supplies the layout. onViewCreated then triggers onViewChanged, which looks up recyclerview and
 * nodata and calls init, so the fields are set before init runs. All view references are dropped
 * in onDestroyView, and FragmentBuilder_ creates instances with those arguments.
 */
package cn.brilelix.goa.document;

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

public final class CategoryListFragment_ extends CategoryListFragment implements HasViews, OnViewChangedListener {


    public static final String ID1_ARG = "id1";
    public static final String TAB_TITLE_RES_ID_ARG = "tabTitleResId";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so init_ registers this fragment with it and not with
        // another one, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating fragment_base_recycle_list when the superclass supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_base_recycle_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the old view hierarchy be released; onViewChanged sets
        // them again for the next view.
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
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up before init runs, because init uses recyclerview straight away.
        recyclerview = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerview));
        nodata = ((View) hasViews.internalFindViewById(R.id.nodata));
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Missing arguments leave the fields at their default of 0, which means the received list.
        if (args != null) {
            if (args.containsKey(ID1_ARG)) {
                id1 = args.getInt(ID1_ARG);
            }
            if (args.containsKey(TAB_TITLE_RES_ID_ARG)) {
                tabTitleResId = args.getInt(TAB_TITLE_RES_ID_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, CategoryListFragment> {

        @Override
        public CategoryListFragment build() {
            // Creates the subclass so the argument injection above runs; the keys match ID1_ARG
            // and TAB_TITLE_RES_ID_ARG.
            CategoryListFragment_ fragment_ = new CategoryListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ id1(int id1) {
            args.putInt("id1", id1);
            return this;
        }

        public FragmentBuilder_ tabTitleResId(int tabTitleResId) {
            args.putInt("tabTitleResId", tabTitleResId);
            return this;
        }

    }
}
