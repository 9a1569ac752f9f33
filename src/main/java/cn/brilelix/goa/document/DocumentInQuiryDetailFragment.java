/*
 * Loads the details of one handled document. It reads the record, type and task ids id1, id2 and
 * id3 that it inherits, and posts them as request parameters to the server.
 */
package cn.brilelix.goa.document;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import org.androidannotations.annotations.EFragment;

@EFragment
public class DocumentInQuiryDetailFragment extends DocumentBaseDetailFragment {

	@Override
	void loadData() {
		CloudOALog.v("recordId " + id1 + ", typeId = " + id2 + ", taskId = "
				+ id3);
		// Re-entry guard: a second call while a load is in flight returns at once. The flag is not
		// cleared here, so whatever handles the response must reset it, or later calls will do
		// nothing.
		if (!isLoading) {
			isLoading = true;
		} else {
			return;
		}
		// The pull-to-refresh spinner is turned off and the progress container shown instead.
		setRefreshing(false);
		showProgressContainer();
		RequestParams params = new RequestParams();
		params.put("pageSize", "10");
		params.put("action", "get_document_show");
		params.put("typeId", id2);
		params.put("pageIndex", 0);
		params.put("recordId", id1);
		params.put("viewForm", 1);
		params.put("showType", "handled");
		params.put("taskId", id3);
		// 增加当前时间戳，让每次请求的url都不一致
		HOST_DATA = Global.HOST + "?" + "etc="
				+ Util.getTimestamp();
		// HOST_DATA is passed both as the URL and as the third argument, so both carry the same
		// timestamped value.
		postRequest(HOST_DATA, params, HOST_DATA);
	}

}
