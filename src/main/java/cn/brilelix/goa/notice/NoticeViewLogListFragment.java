package cn.brilelix.goa.notice;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.network.RefreshBaseListFragment;
import cn.brilelix.goa.notice.model.NoticeReadStatusItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.json.JSONObject;

@EFragment
public class NoticeViewLogListFragment extends RefreshBaseListFragment {
    @FragmentArg
    int infoId;

    @FragmentArg
    String title;

    @FragmentArg
    int tabTitleResId;

    @AfterViews
    void setupViews() {
        CloudOALog.d("infoId = %s", infoId);
        CloudOALog.d("tabTitleResId = %s", getString(tabTitleResId));
        isNeedRefreshAfterPause = false;
        footer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.common_list_footer, null);
        footer.setOnClickListener(v -> {
            loadData();
        });
        list = null;
        nextPage = 0;
        loadData();
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        nextPage = 0;
        // A new request replaces any pending page load; its reply no longer matches HOST_DATA.
        isLoading = false;
        loadData();
    }

    void clearData()  {
        isRefreshing = false;
        if (list != null) {
            list.clear();
            list = null;
            getListView().removeFooterView(footer);
        }
    }

    List<NoticeReadStatusItem.DataBeanX.DataBean> list;
    NoticeViewLogListAdapter mAdapter;

    public void loadData() {

        if (isLoading) return;

        isLoading = true;

        showProgressContainer();

        RequestParams params = new RequestParams();
        params.put("action", "get_deal_situation");
        params.put("pageSize", "10");
        params.put("pageIndex", nextPage);
        params.put("infoId", infoId);

        if (tabTitleResId == R.string.notice_not_read) {
            params.put("readstatus", 0);
        } else if (tabTitleResId == R.string.notice_alreay_read) {
            params.put("readstatus", 1);
        }

        HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DATA, params, HOST_DATA);
    }

    @Override
    public void parseJson(int statusCode, JSONObject response, String tag) {
        try {
            String json = "" + response;
            if (HOST_DATA.equals(tag)) {

				if (isRefreshing) {
					clearData();
				}

                isLoading = false;
                setRefreshing(false);
                dismissProgressContainer();

                NoticeReadStatusItem item = gson.fromJson(json, NoticeReadStatusItem.class);
                CloudOALog.v(item.getData().getPageIndex() + "/" + item.getData().getPageCount());

                pageInfo.pageIndex = item.getData().getPageIndex();
                pageInfo.pageCount = item.getData().getPageCount();

                // nextPage of 0 means there are no further pages
                ++nextPage;
                if (nextPage >= item.getData().getPageCount()) {
                    nextPage = 0;
                }
                CloudOALog.v("nextPage = " + nextPage + ", list = " + list);

                if (list == null) {
                    list = item.getData().getData();

                    if (list != null && list.size() > 0) {
                        getView().findViewById(R.id.nodata).setVisibility(View.GONE);
                    } else {
                        getView().findViewById(R.id.nodata).setVisibility(View.VISIBLE);
                    }

                    if (nextPage > 0) {
                        getListView().addFooterView(footer);
                    }

                    mAdapter = new NoticeViewLogListAdapter(getActivity(), list);
                    getListView().setAdapter(mAdapter);
                } else {
					if (nextPage == 0) {
						getListView().removeFooterView(footer);
					}
					list.addAll(item.getData().getData());
                    mAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
