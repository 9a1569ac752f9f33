/*
 * Hosts the manual register list as the single page of the navigation base's view pager, and sets
 * the activity title to the same string.
 */
package cn.brilelix.goa.document;

import android.support.v4.view.ViewPager;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseNaviFragment;
import cn.brilelix.goa.utils.CloudOALog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.include_list_no_tablayout_nui)
public class ManualRegisterDocumentFragment extends BaseNaviFragment {

    @AfterViews
    void init() {
        getActivity().setTitle(getString(R.string.document_manual_register));
    }

    @Override
    protected void setupViewPager(ViewPager viewPager) {
        CloudOALog.v("viewPager = " + viewPager);

        super.setupViewPager(viewPager);
        // With id1 at 0, the list shows its nodata view when the first page comes back empty.
        int id1 = 0;

        MRCCategoryListFragment recyclerViewFragment = MRCCategoryListFragment_.builder().id1(id1).build();

        adapter.addFragment(recyclerViewFragment, getString(R.string.document_manual_register));
        viewPager.setAdapter(adapter);

    }
}
