/*
 * Wires PartyGovFragment to the include_list_viewpager layout through the AndroidAnnotations
 * notifier API. onCreate registers this fragment on its own notifier, and onCreateView stores the
 * layout in contentView_. onViewCreated then fires the notifier, and onViewChanged binds toolbar,
 * tabs and viewpager before calling setupViews() and init(). contentView_ backs every view lookup
 * and is cleared, along with the bound views, in onDestroyView.
 */
package cn.brilelix.goa.partygovinfo;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.goa.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PartyGovFragment_
    extends PartyGovFragment
    implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * 继承父类fragment.onCreate函数，设置registerOnViewChangedListener监听
     * @param savedInstanceState 对象
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only registrations made while this notifier is current reach it. So it is swapped in
        // around init_ and super.onCreate, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * 查找fragment布局内的视图
     * @param id 对象
     * @param <T> 对象
     * @return 视图，布局未创建时返回null
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null until onCreateView stores the layout, and again after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    /**
     * 继承父类fragment.onCreateView函数，父类未返回布局时加载include_list_viewpager
     * @param inflater 对象
     * @param container 对象
     * @return 布局视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the superclass supplies no view, the layout named in the EFragment annotation is
        // inflated here. attachToRoot is false because the fragment manager adds the returned view
        // to the container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.include_list_viewpager, container, false);
        }
        return contentView_;
    }

    /**
     * 继承父类fragment.onDestroyView函数，释放视图引用
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // All three fields are found again in onViewChanged when a new layout is created.
        toolbar = null;
        tabs = null;
        viewpager = null;
    }

    /**
     * 注册视图变化监听
     * @param savedInstanceState 对象
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * 继承fragment.onViewCreated函数，通知视图已创建
     * @param view 对象
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super.onViewCreated means contentView_ already holds the layout for the
        // lookups in onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The three views are bound before setupViews() and init() run, so both see the fields
        // already set, or null when the layout lacks an id.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tabs = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        viewpager = ((ViewPager) hasViews.internalFindViewById(R.id.viewpager));
        setupViews();
        init();
    }

    public static PartyGovFragment_.FragmentBuilder_ builder() {
        return new PartyGovFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PartyGovFragment_.FragmentBuilder_, PartyGovFragment> {


        @Override
        public PartyGovFragment build() {
            // Arguments set on the builder reach the new instance through setArguments.
            PartyGovFragment_ fragment_ = new PartyGovFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
