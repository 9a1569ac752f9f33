/*
 * Builds the handled-documents screen as a tabbed pager. init sets the activity title.
 * setupViewPager adds three CategoryInquiryListFragment_ pages to the inherited adapter, each
 * configured only through its argument Bundle.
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
public class DocumentInquiryFragment extends BaseNaviFragment {

	@AfterViews
	void init() {
		getActivity().setTitle(getString(R.string.documenthandled));
	}

	@Override
	protected void setupViewPager(ViewPager viewPager) {
		// The superclass runs first, so the adapter used below is expected to be set up by it.
		super.setupViewPager(viewPager);

		Fragment fragment2 = new CategoryInquiryListFragment_();
		Bundle bundle2 = new Bundle();
		// This page and the next both use id1 0 and differ only in tabTitleResId, so that value is
		// what tells the two lists apart.
		bundle2.putInt("id1", 0);
		bundle2.putInt("tabTitleResId",
				R.string.documents_handled_tab_title);
		fragment2.setArguments(bundle2);

		Fragment fragment3 = new CategoryInquiryListFragment_();
		Bundle bundle3 = new Bundle();
		bundle3.putInt("id1", 0);
		bundle3.putInt("tabTitleResId",
				R.string.documents_read_tab_title);
		fragment3.setArguments(bundle3);

		// 已办发文列表，类别为1
		Fragment fragment4 = new CategoryInquiryListFragment_();
		Bundle bundle4 = new Bundle();
		bundle4.putInt("id1", 1);
		// Unlike the first two, this Bundle has no tabTitleResId, so the page gets only its id1 of
		// 1.
		fragment4.setArguments(bundle4);

		adapter.addFragment(fragment2,
				getString(R.string.documents_handled_tab_title));
		adapter.addFragment(fragment3,
				getString(R.string.documents_read_tab_title));
		// The tab order here decides the page order: handled, read, then the type-1 list.
		adapter.addFragment(fragment4, "已办发文");
		viewPager.setAdapter(adapter);
		// A limit of 4 is more than the three pages added here, so all of them stay alive
		// off-screen rather than being destroyed and reloaded when swiping.
		viewPager.setOffscreenPageLimit(4);

	}
}
