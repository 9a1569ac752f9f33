/*
 * Wires up CategoryInquiryListFragment. onCreate reads id1 and tabTitleResId from the arguments
 * and registers this fragment with its own view notifier. After onViewCreated, that notifier calls
 * onViewChanged, which binds recyclerview and nodata and then calls init. onDestroyView drops the
 * view references, so a recreated view is bound again. A builder stores both arguments in a Bundle
 * and returns this subclass.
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

public final class CategoryInquiryListFragment_
    extends CategoryInquiryListFragment
    implements HasViews, OnViewChangedListener
{

    public final static String ID1_ARG = "id1";
    public final static String TAB_TITLE_RES_ID_ARG = "tabTitleResId";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this fragment's notifier around init_ makes registerOnViewChangedListener
        // attach to it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created and after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to inflating the list layout when the parent class returns no view.
            contentView_ = inflater.inflate(R.layout.fragment_base_recycle_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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

    public static CategoryInquiryListFragment_.FragmentBuilder_ builder() {
        return new CategoryInquiryListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after each onViewCreated, so init runs again every time the view is recreated.
        recyclerview = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerview));
        nodata = (hasViews.internalFindViewById(R.id.nodata));
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // A missing key leaves the field at 0, so a missing id1 selects the received list.
        if (args != null) {
            if (args.containsKey(ID1_ARG)) {
                id1 = args.getInt(ID1_ARG);
            }
            if (args.containsKey(TAB_TITLE_RES_ID_ARG)) {
                tabTitleResId = args.getInt(TAB_TITLE_RES_ID_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CategoryInquiryListFragment_.FragmentBuilder_, CategoryInquiryListFragment>
    {


        @Override
        public CategoryInquiryListFragment build() {
            // The instance built is this subclass, so the argument injection and view binding
            // above apply to it.
            CategoryInquiryListFragment_ fragment_ = new CategoryInquiryListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public CategoryInquiryListFragment_.FragmentBuilder_ id1(int id1) {
            args.putInt(ID1_ARG, id1);
            return this;
        }

        public CategoryInquiryListFragment_.FragmentBuilder_ tabTitleResId(int tabTitleResId) {
            args.putInt(TAB_TITLE_RES_ID_ARG, tabTitleResId);
            return this;
        }

    }

}
