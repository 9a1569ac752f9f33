/*
 * Sets the screen title and adds one page, a KQGLFragment_ labelled with the same title string, to
 * the inherited view pager adapter before attaching that adapter to the pager.
 */
package cn.brilelix.goa.kqgl;

import android.support.v4.view.ViewPager;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseNaviFragment;
import cn.brilelix.goa.utils.CloudOALog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.include_list_no_tablayout_nui)
public class KQGLHomeFragment extends BaseNaviFragment {

    @AfterViews
    void init() {
        getActivity().setTitle(R.string.kqgl);
    }

    @Override
    protected void setupViewPager(ViewPager viewPager) {
        CloudOALog.v("viewPager = " + viewPager);
        // The base setup runs before the page is added.
        super.setupViewPager(viewPager);
        KQGLFragment_ fragment_ = new KQGLFragment_();
        adapter.addFragment(fragment_, getString(R.string.kqgl));
        viewPager.setAdapter(adapter);
    }
}
