/*
 * Adds view binding and argument handling to InfoListFragment through the AndroidAnnotations
 * notifier API. During onCreate the fragment registers itself on its own notifier and copies the
 * id1 argument into id1. After the layout exists, onViewCreated fires the notifier, and
 * onViewChanged then looks up nodata and runs init(). contentView_ backs every view lookup and is
 * cleared in onDestroyView. FragmentBuilder_ creates instances whose Bundle already holds id1.
 */
package cn.brilelix.goa.partygovinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.goa.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InfoListFragment_
    extends InfoListFragment
    implements HasViews, OnViewChangedListener {

    /**
     * Bundle key used by injectFragmentArguments_, by the builder's id1 setter and by
     * PartyGovFragment, which stores 1 under it.
     */
    public final static String ID1_ARG = "id1";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * 继承父类fragment.onCreate函数，设置registerOnViewChangedListener监听
     * @param savedInstanceState 对象
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this fragment on whichever notifier is current, so this instance's
        // notifier is swapped in first. The previous notifier is restored after super.onCreate,
        // which keeps the registration tied to this instance.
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
        // There is no layout before onCreateView or after onDestroyView, so lookups return null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    /**
     * 继承父类fragment.onCreateView函数，加载布局
     * @param inflater 对象
     * @param container 对象
     * @return 布局视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    /**
     * 继承父类fragment.onDestroyView函数，释放视图引用
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment no longer holds views of a destroyed layout. The next onViewChanged finds
        // them again.
        contentView_ = null;
        nodata = null;
    }

    /**
     * 注册视图变化监听并注入fragment参数
     * @param savedInstanceState 对象
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    /**
     * 继承ListFragment.onViewCreated函数，通知视图已创建
     * @param view 对象
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after super.onViewCreated, so contentView_ already holds the layout when
        // nodata is looked up and init() runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        nodata = hasViews.internalFindViewById(R.id.nodata);
        init();
    }

    public static InfoListFragment_.FragmentBuilder_ builder() {
        return new InfoListFragment_.FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // If there are no arguments or the id1 key is absent, id1 keeps its current value. For
        // example, arguments {id1: 1} set id1 to 1.
        if (args_!= null) {
            if (args_.containsKey(ID1_ARG)) {
                id1 = args_.getInt(ID1_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<InfoListFragment_.FragmentBuilder_, InfoListFragment> {


        @Override
        public InfoListFragment build() {
            // The id1 value set through the builder reaches the new instance through setArguments.
            InfoListFragment_ fragment_ = new InfoListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public InfoListFragment_.FragmentBuilder_ id1(int id1) {
            args.putInt(ID1_ARG, id1);
            return this;
        }

    }
}
