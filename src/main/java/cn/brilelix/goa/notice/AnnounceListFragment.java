/*
 * Shows a paged list of announcements for one category and opens a detail screen for the chosen
 * item. onAttach reads id1 and code from the arguments, and onCreate builds a clickable footer
 * that loads the next page, then requests page 0. Each reply whose tag matches HOST_DATA creates
 * the adapter on the first page or appends to it on later ones, advances nextPage, and adds or
 * removes the footer. onRefresh restarts from page 0; the reply then clears the old list so it is
 * rebuilt. Selecting a row starts NoticeDetailActivity with the title, infoId and code.
 */
package cn.brilelix.goa.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.ListCallbacks;
import cn.brilelix.goa.common.network.RefreshBaseListFragment;
import cn.brilelix.goa.notice.model.AnnounceThreadItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONObject;

public class AnnounceListFragment extends RefreshBaseListFragment
        implements
            ListCallbacks
{

    AnnounceListAdapter mAdapter;
    List<AnnounceThreadItem.DataEntity.Item> list;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        if (getArguments() != null)
        {
            // These are the keys CategoryListAdapter puts on the intent it starts.
            id1 = getArguments().getInt("id1");
            code = getArguments().getString("code");
        }
        CloudOALog.d("id = " + id1 + ", code = " + code);

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The footer is inflated without a parent; parseJson adds it only while more pages remain,
        // and clearData removes it.
        footer = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.common_list_footer, null);
        footer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loadData();
            }
        });
        // The first page is requested before the view exists; the reply reaches the list and the
        // nodata view through getView() and getListView().
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // The layout carries its own toolbar, which onViewCreated installs as the action bar.
        return inflater.inflate(R.layout.fragment_base_list_with_toolbar, null);
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        Toolbar mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        // setSupportActionBar must run first so the action bar returned here is the toolbar just
        // installed; the host must be an AppCompatActivity.
        ActionBar actionbar = ((AppCompatActivity) getActivity())
                .getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setDisplayShowTitleEnabled(true);
    }

    @Override
    public void onRefresh()
    {
        // The flag makes the next matching reply call clearData before it applies the new page.
        isRefreshing = true;
        nextPage = 0;
        // A new request replaces any pending page load; its reply no longer matches HOST_DATA.
        isLoading = false;
        loadData();
    }

    /**
     * Setting list to null sends the next reply down the first-page branch, which builds a fresh
     * adapter and re-adds the footer if more pages remain.
     */
    void clearData()
    {
        isRefreshing = false;
        if (list != null)
        {
            list.clear();
            list = null;
            getListView().removeFooterView(footer);
        }
    }

    public void loadData()
    {
        if (isLoading)
        {
            return;
        }
        isLoading = true;
        showProgressContainer();
        RequestParams params = new RequestParams();
        params.put("action", "get_notice_list");
        params.put("pageSize", "10");
        // Page indexes start at 0; parseJson advances this after each reply.
        params.put("pageIndex", nextPage);
        params.put("typeId", "0");
        params.put("code", code);
        HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
        // The URL is both the address and the tag, so only the reply to the latest request passes
        // the check in parseJson.
        postRequest(HOST_DATA, params, HOST_DATA);
    }

    @Override
    public void parseJson(int statusCode, JSONObject response, String tag)
    {
        try
        {
            if (HOST_DATA.equals(tag))
            {
                if (isRefreshing)
                    clearData();

                isLoading = false;
                setRefreshing(false);
                dismissProgressContainer();
                AnnounceThreadItem announce = gson.fromJson(response.toString(),
                        AnnounceThreadItem.class);
                CloudOALog.v(announce.getData().getPageIndex() + "/"
                        + announce.getData().getPageCount());
                this.pageInfo.pageIndex = announce.getData().getPageIndex();
                this.pageInfo.pageCount = announce.getData().getPageCount();
                CloudOALog.d("checkLogin = " + response.optBoolean("checkLogin"));
                // With a page count of 3, replies move nextPage from 0 to 1, 2, then 3, which
                // wraps to 0 and means no more pages; with one page, the first reply already wraps
                // it to 0.
                nextPage++;
                if (nextPage >= announce.getData().getPageCount())
                {
                    nextPage = 0;
                }
                CloudOALog.v("nextPage = " + nextPage + ", list = " + list);
                // A null list means the first page or a refresh; the server's list becomes the
                // adapter's backing list.
                if (list == null)
                {
                    list = announce.getData().getData();
                    // The no-data view is only updated here, so appended pages never change it.
                    if(list!=null && list.size()>0)
                        getView().findViewById(R.id.nodata).setVisibility(View.GONE);
                    else
                    {
                        getView().findViewById(R.id.nodata).setVisibility(View.VISIBLE);
                    }
                    mAdapter = new AnnounceListAdapter(getActivity(), this, list);
                    getListView().setAdapter(mAdapter);
                    // The footer is shown only when a further page exists.
                    if (nextPage > 0)
                    {
                        getListView().addFooterView(footer);
                    }
                }
                else
                {
                    // Later pages are appended in place; once nextPage has wrapped to 0, the
                    // footer goes away so no extra request can be made.
                    list.addAll(announce.getData().getData());
                    mAdapter.notifyDataSetChanged();
                    if (nextPage == 0)
                    {
                        getListView().removeFooterView(footer);
                    }
                }

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * args[0] is the infoId that AnnounceListAdapter passes with the title.
     */
    @Override
    public void onItemSelected(String title, int... args)
    {
        FragmentActivity activity = getActivity();
        Intent intent = new Intent(activity, NoticeDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("infoId", args[0]);
        intent.putExtra("code", code);
        getActivity().startActivity(intent);
    }
}
