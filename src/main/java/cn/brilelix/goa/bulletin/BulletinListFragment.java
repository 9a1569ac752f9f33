/*
 * Shows a paged list of bulletins filtered by attendRead, ten rows per request, and appends each
 * reply to one shared list behind a single adapter. loadData posts a page request, and parseJson
 * routes each reply by comparing its URL with HOST_DATA or HOST_DOCUMENT_READ, so only the latest
 * request of each kind is acted on. Tapping a row reports it as read through postRead. The read
 * reply marks the row and starts downloadFile, which saves the document into the public Downloads
 * folder and opens it. isLoading, nextPage and isRefreshing are shared between these calls and
 * gate repeated or restarted loads.
 */
package cn.brilelix.goa.bulletin;

import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.brilelix.goa.App;
import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.ListCallbacks;
import cn.brilelix.goa.common.network.MyAsyncHttpClient;
import cn.brilelix.goa.common.network.RefreshBaseListFragment;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.FileUtils;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * Works with the inherited fields isLoading, isRefreshing, nextPage, HOST_DATA, footer and gson.
 * The attendRead argument is sent unchanged as a request parameter on every page load.
 */
@EFragment
public class BulletinListFragment
        extends RefreshBaseListFragment
        implements ListCallbacks
{

    /*绑定视图*/
    @FragmentArg
    int attendRead;
    /**
     * Shown only when the first page of a load has no rows, and hidden as soon as a page with rows
     * arrives.
     */
    @ViewById
    View nodata;

    private boolean downloadAfterPartialRefresh = false;

    String API_DOCUMENT_READ = "/presentationMsgRec/readMessage";//上报阅读状态的接口

    /**
     * postRead rebuilds this with a fresh timestamp, so a read reply is handled only if it answers
     * the latest read request.
     */
    String HOST_DOCUMENT_READ ="";

    /**
     * Holds every row loaded so far. Null means the next list reply starts a new list and adapter
     * instead of appending.
     */
    private List<BulletinListItem.DataEntity.Item> datas;

    private BulletinListAdapter mAdapter;

    /**
     * Row index taken from onItemSelected and read back when the matching read reply arrives.
     */
    private int selectedPosition;

    @AfterViews
    void init() {
        isNeedRefreshAfterPause = false;
        // The footer is inflated without a parent. It is added to the list only while more pages
        // remain, and tapping it fetches the next page.
        footer = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.common_list_footer, null);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        loadData();

    }

    private void clearData()
    {
        // Setting datas to null sends the reply that triggered the refresh into the first-page
        // branch of parseJson, which builds a new adapter and re-adds the footer only if more
        // pages follow.
        isRefreshing = false;
        if (datas != null) {
            datas.clear();
            datas = null;
        }
        getListView().removeFooterView(footer);
    }



    public void onRefresh() {
        isRefreshing = true;
        nextPage = 0;
        // A new request replaces any pending page load; its reply no longer matches HOST_DATA.
        isLoading = false;
        loadData();
    }

    public void loadData() {
        CloudOALog.v("isLoding = " + isLoading);
        // Blocks a second page request while one is outstanding. parseJson clears the flag when
        // the list reply arrives.
        if(isLoading) return;
        isLoading = true;
        setRefreshing(false);
        showProgressContainer();

        RequestParams params = new RequestParams();
        // The sort fields are sent empty and the page size is fixed at ten. pageIndex is the
        // zero-based page after the last one received.
        params.put("attendRead", attendRead);
        params.put("sortField", "");
        params.put("sortOrder", "");
        params.put("action", "get_zwjb");
        params.put("pageSize", "10");
        params.put("pageIndex", nextPage);
        // The timestamp makes each request URL unique. The same string is passed as the tag, so
        // parseJson can tell this reply from older ones and from read replies.
        HOST_DATA = Global.HOST + "?etc="  + Util.getTimestamp();
        postRequest(HOST_DATA, params, HOST_DATA);


    }


    @Override
    public void parseJson(int statusCode, JSONObject obj, String url) {
        try {
            // A reply to an earlier list request whose URL has since been replaced matches neither
            // branch and is ignored.
            if (HOST_DATA.equals(url)) {
                if (isRefreshing)
                    clearData();

                isLoading = false;
                setRefreshing(false);

                dismissProgressContainer();

                BulletinListItem item = gson.fromJson(""+obj, BulletinListItem.class);

                CloudOALog.v(item.getData().getPageIndex() + "/" + item.getData().getPageCount());

                // nextPage wraps to zero after the last page, which also marks that no pages
                // remain. With pageCount 3, replies move it to 1, then 2, then 3, which wraps to
                // 0. The footer therefore appears after page one and is removed after page three.
                if (++nextPage >= item.getData().getPageCount())
                    nextPage = 0;

                CloudOALog.v("nextPage = " + nextPage);

                if(datas == null) {
                    datas = item.getData().getData();
                    if(datas !=null && datas.size() > 0) {
                        nodata.setVisibility(View.GONE);
                        // A single-page result leaves nextPage at zero, so no footer is added.
                        if(nextPage > 0)
                            getListView().addFooterView(footer);
                        mAdapter = new BulletinListAdapter(getActivity(),this, datas);
                        setListAdapter(mAdapter);
                    }else {
                        nodata.setVisibility(View.VISIBLE);
                    }
                }else {
                    if(nextPage == 0)
                        getListView().removeFooterView(footer);

                    datas.addAll(item.getData().getData());

                    mAdapter.notifyDataSetChanged();
                }

                CloudOALog.v("downloadAfterRefresh2"+downloadAfterPartialRefresh);

            } else if(HOST_DOCUMENT_READ.equals(url)){

                // The read reply only confirms the report. The row is then marked read in memory
                // and its document is downloaded.
                downloadAfterPartialRefresh =true;

                CloudOALog.v("downloadAfterRefresh1"+downloadAfterPartialRefresh);
                isLoading = false;
                setRefreshing(false);

                dismissProgressContainer();

                // Assumes selectedPosition still indexes the same row; a refresh in between could shift
                // or empty datas, and any exception is swallowed below.
                datas.get(selectedPosition).setReadStatus(1);
                mAdapter.notifyDataSetChanged();

                downloadFile(datas.get(selectedPosition));



            }


        } catch (Exception e) {
            // Any failure while parsing or updating, such as a reply without a data object, is
            // printed and the reply is otherwise dropped.
            e.printStackTrace();
        }

    }

    /**
     * Reports one bulletin as read by its id. The reply is handled by the second branch of
     * parseJson.
     */
    private void postRead(int id)
    {
        RequestParams params = new RequestParams();
        params.put("pageSize", 10);
        params.put("id", id);

        HOST_DOCUMENT_READ =  Global.HOST_DESKTOP + API_DOCUMENT_READ + "?etc=" + Util.getTimestamp();

        postRequest(HOST_DOCUMENT_READ, params, HOST_DOCUMENT_READ);
    }

    @Override
    public void onItemSelected(String type, int... ids)  {


        // ids must hold at least two values: the bulletin id first, then the list row position.
        postRead(ids[0]);

        selectedPosition = ids[1];

    }

    private void downloadFile(BulletinListItem.DataEntity.Item item)
    {
        showProgressContainer();

        // The item's file path is appended to the file server base. The saved name is the item
        // title plus ".doc", placed directly in the public Downloads folder.
        String url = Global.FILE_SERVER + "/" + item.getFilePath();

        Uri uri = Uri.parse(url);
        File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File result = new File(downloadDir.getPath() + "/" + item.getTitle()+ ".doc");

        // A title containing separators or ".." segments can resolve outside Downloads. Such a
        // path is logged and nothing is downloaded.
        if (!isInsideFolder(result, downloadDir)) {
            CloudOALog.d("invalid filepath ->" + result.getPath());
            dismissProgressContainer();
            return;
        }

        // An existing file with the same name is deleted first, so the response is written to a
        // fresh file.
        if(result.exists()) {
            CloudOALog.d("exists");
            result.delete();
        }

        CloudOALog.d("uri ->" + uri + "\nurl -> " + url + "\n filepath ->" + result.getAbsolutePath());

        MyAsyncHttpClient.createClient(App.getContext()).get(url, new FileAsyncHttpResponseHandler(result) {
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, File file) {
                dismissProgressContainer();


            }

            @Override
            public void onSuccess(int i, Header[] headers, File file) {
                dismissProgressContainer();
                CloudOALog.d("file -> " + file.getAbsolutePath());
                // The file is opened only while the fragment is still attached to an activity.
                if (getActivity() != null) FileUtils.openFile(file, getActivity());

            }

            // 在onSuccess方法執行之前執行，可以全程監控下載進度
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // Gives a percentage, or -1 when no total size is known. For example, 512 of 2048
                // bytes logs 25%.
                double progress = totalSize > 0 ?  (bytesWritten * 1.0 / totalSize) * 100 : -1;
                Log.d("CloudOA", String.format("Progress %d from %d (%2.0f%%)", bytesWritten, totalSize, progress));
            }
        });


    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The folder path with a
     * trailing separator must be a prefix, so "/x/Download2/a" is not treated as inside
     * "/x/Download". Any I/O error counts as outside.
     */
    private static boolean isInsideFolder(File file, File folder) {
        try {
            String base = folder.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


}
