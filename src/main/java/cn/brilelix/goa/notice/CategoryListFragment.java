/*
 * Loads the notice categories in one request and shows them with CategoryListAdapter, or shows the
 * no-data view when the reply has no list. The annotation-generated subclass injects nodata and
 * then calls init(), which starts the load, so views exist before any reply is handled.
 * Pull-to-refresh sends the same request again. Replies count only when their tag equals the
 * timestamped URL of the latest request.
 */
package cn.brilelix.goa.notice;

import android.view.View;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.common.network.RefreshBaseListFragment;
import cn.brilelix.goa.notice.model.NoticeCategoryItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment
public class CategoryListFragment extends RefreshBaseListFragment
{

    @ViewById
    View nodata;

    private List<NoticeCategoryItem.DataEntity.ListEntity> datas;

    /**
     * Called by the generated subclass once nodata has been looked up, so loadData's reply can set
     * its visibility.
     */
    @AfterViews
    void init()
    {
        loadData();
    }

    @Override
    public void onRefresh()
    {
        //下拉刷新
        loadData();
    }


    public void loadData()
    {
        // A second call while the flag is set returns without sending a request.
        if (isLoading) return;

        isLoading = true;
        showProgressContainer();
        RequestParams params = new RequestParams();
        params.put("pageSize", "10"); // 每页展示10个数据
        params.put("action", "get_notice");
        params.put("typeId", "0");
        // Only the first page is requested, and the reply is shown without any paging.
        params.put("pageIndex", "0");
        params.put("noticeId", 5821);
        HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DATA, params, HOST_DATA);
    }

    @Override
    public void parseJson(int statusCode, JSONObject response, String tag)
            throws JSONException
    {
        try
        {
            if (HOST_DATA.equals(tag))
            {
                //显示通知公文类型列表
                dismissProgressContainer();
                setRefreshing(false);
                // Concatenating with "" gives the same JSON text as response.toString().
                NoticeCategoryItem category = gson.fromJson("" + response,
                        NoticeCategoryItem.class);

                datas = category.getData().getList();
                CloudOALog.v("datas = " + datas);
                // Only a null list shows the no-data view; an empty but non-null list hides it and
                // sets an adapter with no rows.
                if (datas != null)
                {
                    nodata.setVisibility(View.GONE);
                    // A new adapter replaces the previous one on every matching reply.
                    setListAdapter(new CategoryListAdapter(getActivity(), datas));
                }else{
                    //无数据
                    nodata.setVisibility(View.VISIBLE);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


}
