/*
 * Sets up the document-handling screen: after views are bound it sets the activity title, and it
 * fills the inherited pager adapter with three list tabs. Two tabs pass id1 0 and differ only in
 * tabTitleResId; the third passes id1 1, sets no tabTitleResId and uses a literal tab title.
 */
package cn.brilelix.goa.document;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseNaviFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.include_list_viewpager)
public class DocumentFragment extends BaseNaviFragment {


    @AfterViews
    void init(){
        getActivity().setTitle(getString(R.string.documenthandle));
    }
    @Override
    protected void setupViewPager(ViewPager viewPager) {
        // The base setup runs first; the three tabs are then added to the inherited adapter before
        // it is attached to the pager.
        super.setupViewPager(viewPager);

        Fragment categoryDetailFragment0 = new CategoryListFragment_();
        Bundle arguments = new Bundle();
        arguments.putInt("id1", 0);
        arguments.putInt("tabTitleResId", R.string.documents_to_handle_tab_title);
        categoryDetailFragment0.setArguments(arguments);
        Fragment categoryDetailFragment4 = new CategoryListFragment_();
        Bundle arguments4 = new Bundle();
        arguments4.putInt("id1", 0);
        arguments4.putInt("tabTitleResId", R.string.documents_to_read_tab_title);
        categoryDetailFragment4.setArguments(arguments4);
        Fragment categoryDetailFragment1 = new CategoryListFragment_();
        Bundle arguments1 = new Bundle();
        arguments1.putInt("id1", 1);
        categoryDetailFragment1.setArguments(arguments1);

        adapter.addFragment(categoryDetailFragment0, getString(R.string.documents_to_handle_tab_title));
        adapter.addFragment(categoryDetailFragment4, getString(R.string.documents_to_read_tab_title));
        adapter.addFragment(categoryDetailFragment1, "待办发文");
        viewPager.setAdapter(adapter);
    }
}
