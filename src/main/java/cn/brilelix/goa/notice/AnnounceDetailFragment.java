/*
 * Shows one announcement: onCreate reads the infoId, code and title arguments and posts a request
 * at once, before any view exists. The request URL carries a timestamp and doubles as the reply
 * tag, so parseJson handles only the reply to the latest request. It parses the reply with Gson
 * into AnnounceItem and writes the title and body into the views found through getView().
 * isLoading blocks a second request while one is pending, and isRefreshing makes the next reply
 * clear the old data first.
 */
package cn.brilelix.goa.notice;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.network.BaseFragment;
import cn.brilelix.goa.notice.model.AnnounceItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnounceDetailFragment extends BaseFragment
{
    private String code = "";
    AnnounceItem.DataEntity data;


    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // If infoId is absent, id1, code and title keep their earlier values, with code defaulting
        // to "", and the request is still sent.
        if (bundle.containsKey("infoId"))
        {
            id1 = getArguments().getInt("infoId");
            code = getArguments().getString("code");
            title = getArguments().getString("title");
        }
        // The reply is written through getView(), so filling the screen relies on the view having
        // been created by the time the reply arrives.
        loadData();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_annouce_detail, container,
                false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initProgressContainer();
    }

    private void loadData()
    {
        CloudOALog.d(", id = " + id1 + ", code  = " +code);
        // Repeated calls while a request is pending are ignored; parseJson clears the flag once
        // the matching reply arrives.
        if (isLoading)
        {
            return;
        }
        isLoading = true;
        showProgressContainer();
        RequestParams params = new RequestParams();
        params.put("pageSize", "10"); // 每页展示10个数据
        params.put("action", "get_notice_show");
        params.put("pageIndex", "0");
        params.put("id", id1);
        params.put("code", code);
        params.put("page_active", "notice_show");
        // The timestamp makes each URL unique, and because the URL is also the tag, a reply to an
        // earlier request no longer equals HOST_DATA and is skipped.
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
                if (isRefreshing)
                {
                    clearData();
                }
                // The flag and the progress view are reset before parsing, so a later parse
                // failure does not leave the spinner showing.
                isLoading = false;
                hideProgressContainer();
                AnnounceItem announce = gson.fromJson(response.toString(),
                        AnnounceItem.class);
                CloudOALog.d("data ->" + data);
                data = announce.getData();
                if (data != null)
                {
                    CloudOALog.d("title ->" + data.getTitle());
                    CloudOALog.d("content ->" + data.getContent());
                    String content = data.getContent();
                    ((TextView) getView().findViewById(R.id.title)).setText(data.getTitle());
                    ((TextView) getView().findViewById(R.id.content)).setText(data.getCreatePersonName());
                    // The content view was just given the creator's name; this branch replaces it
                    // with the body rendered as HTML, or, when the body is null or only
                    // whitespace, with a grey "无正文" placeholder.
                    if(content!=null && !content.trim().isEmpty()){
                        ((TextView) getView().findViewById(R.id.content)).setText(Html.fromHtml(content));
                    }else{
                        ((TextView) getView().findViewById(R.id.content)).setText("无正文");
                        ((TextView) getView().findViewById(R.id.content)).setTextColor(getResources().getColor(R.color.md_grey_500));
                    }
                }
            }

        }
        catch (Exception e)
        {
            // Any failure while parsing or filling the views is printed and swallowed, so nothing
            // is shown for that reply.
            e.printStackTrace();
        }
    }

    /**
     * Ends a refresh: resets the flag and drops the last parsed entry before the new reply is
     * applied.
     */
    void clearData()
    {
        isRefreshing = false;
        if (data != null)
        {
            data = null;
        }
    }

}
