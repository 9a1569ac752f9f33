/*
 * Wires MagazineListFragment to its layout through the AndroidAnnotations notifier API. onCreate
 * registers this fragment on its own notifier, and onCreateView stores the layout in contentView_.
 * onViewCreated then fires the notifier, and onViewChanged binds nodata and calls init(), which
 * starts the first page load. onDestroyView clears the stored views. init_ only registers the
 * listener and reads no arguments from the Bundle.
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

public final class MagazineListFragment_
    extends MagazineListFragment
    implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * 继承父类fragment.onCreate函数，设置registerOnViewChangedListener监听
     * @param savedInstanceState 对象
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers on whichever notifier is current, so this instance's notifier is current
        // only during onCreate. The previous notifier is put back afterwards.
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
        // The fragment does not hold views of a destroyed layout. onViewChanged binds them again
        // for the next layout.
        contentView_ = null;
        nodata = null;
    }

    /**
     * 注册视图变化监听
     * @param savedInstanceState 对象
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * 继承ListFragment.onViewCreated函数，通知视图已创建
     * @param view 对象
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // nodata is bound before init(), because parseJson changes its visibility when the first
        // reply arrives.
        nodata = hasViews.internalFindViewById(R.id.nodata);
        init();
    }

    public static MagazineListFragment_.FragmentBuilder_ builder() {
        return new MagazineListFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MagazineListFragment_.FragmentBuilder_, MagazineListFragment> {


        @Override
        public MagazineListFragment build() {
            // Arguments set on the builder reach the new instance through setArguments.
            MagazineListFragment_ fragment_ = new MagazineListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
