/*
 * Shows a paged list of magazines fetched from Global.HOST, and downloads a chosen magazine into
 * the public Downloads folder and opens it. loadData posts one page request at a time and uses the
 * request URL as the tag. parseJson accepts only the reply whose tag equals the latest HOST_DATA.
 * It advances nextPage, then either builds the adapter on the first batch or appends to the list
 * the adapter shares. The footer row and onRefresh both lead back into loadData. A row tap reaches
 * onItemSelected from MagzineListAdapter and starts downloadFile.
 */
package cn.brilelix.goa.partygovinfo;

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
import cn.brilelix.goa.partygovinfo.model.MagzineListItem;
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
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EFragment
public class MagazineListFragment extends RefreshBaseListFragment implements ListCallbacks {
    @ViewById
    View nodata;

    private MagzineListAdapter mAdapter;
    private List<MagzineListItem.DataEntity.Item> datas;
    private boolean downloadAfterPartialRefresh = false;


    @AfterViews
    void init() {
        isNeedRefreshAfterPause = false;
        //设置分页footer
        footer = (LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.common_list_footer, null);
        // Tapping the footer requests the page at nextPage.
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        loadData();
    }

    /**
     * This runs at the start of a refresh reply. datas is the same list the adapter holds, so
     * clearing it empties the visible rows. Setting it to null makes parseJson treat the reply as
     * a first batch and build a new adapter.
     */
    private void clearData() {
        isRefreshing = false;
        if (datas != null) {
            datas.clear();
            datas = null;
        }
        getListView().removeFooterView(footer);
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        nextPage = 0;
        // A new request replaces any pending page load; its reply no longer matches HOST_DATA.
        isLoading = false;
        loadData();
    }

    //refresh data
    public void loadData() {
        CloudOALog.v("isLoding = " + isLoading);
        // The isLoading guard drops calls while a request is pending, such as repeated footer
        // taps. parseJson resets the flag when the matching reply arrives.
        if (!isLoading) {
            isLoading = true;
            setRefreshing(false);
            showProgressContainer();
            RequestParams params = new RequestParams();
            params.put("pageSize", "15");
            params.put("action", "get_magazines");
            params.put("pageIndex", nextPage);
            // The timestamp query gives each request a distinct URL, and that URL is also the tag
            // parseJson compares against HOST_DATA.
            HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
            postRequest(HOST_DATA, params, HOST_DATA);
        }
    }

    @Override
    public void parseJson(int statusCode, JSONObject rst, String tag) {
        try {
            if (HOST_DATA.equals(tag)) {
                // A refresh reply replaces the list instead of appending to it.
                if (isRefreshing) {
                    clearData();
                }
                // The flag is reset before parsing, so a parse failure caught below does not leave
                // loading blocked.
                isLoading = false;
                setRefreshing(false);
                dismissProgressContainer();

                MagzineListItem magzineListItem = gson.fromJson(rst + "",MagzineListItem.class);
                CloudOALog.v(magzineListItem.getData().getPageIndex() + "/" + magzineListItem.getData().getPageCount());
                // nextPage wraps to 0 once every page is fetched, and 0 then means no pages
                // remain. For example, with pageCount 3, loading page 2 makes nextPage 3, which
                // resets to 0.
                nextPage++;
                if(nextPage >= magzineListItem.getData().getPageCount()){
                    nextPage = 0;
                }

                CloudOALog.v("nextPage = " + nextPage);
                if (datas == null) {
                    datas = magzineListItem.getData().getData();
                    if (datas != null && datas.size() > 0) {
                        nodata.setVisibility(View.GONE);
                        // The footer is added only while more pages remain. With pageCount 1,
                        // nextPage is already back to 0, so no footer appears.
                        if (nextPage > 0)
                            getListView().addFooterView(footer);
                        mAdapter = new MagzineListAdapter(getActivity(), this, datas);
                        setListAdapter(mAdapter);

                    } else {
                        nodata.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The last page has just arrived, so the footer is removed.
                    if(nextPage == 0){
                        getListView().removeFooterView(footer);
                    }
                    // Appending to the adapter's own list and then notifying it shows the new rows
                    // without creating a new adapter.
                    datas.addAll(magzineListItem.getData().getData());
                    mAdapter.notifyDataSetChanged();
                }

                CloudOALog.v("downloadAfterRefresh2"+ downloadAfterPartialRefresh);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onItemSelected(String key, int... position) {
        // position[0] is the row index the adapter passes, and it indexes datas directly.
        downloadFile(datas.get(position[0]));
    }

    private void downloadFile(MagzineListItem.DataEntity.Item item){
        showProgressContainer();
        String url = Global.FILE_SERVER + '/' + item.getFileDownPath();
        Uri uri = Uri.parse(url);
        File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The title plus ".doc" becomes the file name inside the public Downloads folder.
        File file = new File(downloadDir.getPath() + '/' + item.getTitle()+".doc");
        // A title such as "../x" resolves to a path outside Downloads. In that case the download
        // is abandoned and the progress view hidden.
        if (!isInsideFolder(file, downloadDir)) {
            dismissProgressContainer();
            return;
        }
        // Any earlier file with the same name is deleted before the response is written.
        if (file.exists()){
            CloudOALog.d("exists");
            file.delete();
        }
        CloudOALog.d("uri ->" + uri + "\nurl -> " + url + "\n filepath ->" + file.getAbsolutePath());
        MyAsyncHttpClient.createClient(App.getContext()).get(url, new FileAsyncHttpResponseHandler(file) {
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, File file) {
                dismissProgressContainer();
            }

            @Override
            public void onSuccess(int i, Header[] headers, File file) {
                dismissProgressContainer();
                CloudOALog.d("file -> " + file.getAbsolutePath());
                // The reply can arrive after the fragment is detached. The file is then saved but
                // not opened.
                if (getActivity() != null) FileUtils.openFile(file, getActivity());
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // Logs -1 when totalSize is 0 or unknown. For example, 512 of 2048 bytes logs 25%.
                Log.d("CloudOA", String.format("Progress %d from %d (%2.0f%%)", bytesWritten, totalSize, (totalSize > 0) ? (bytesWritten * 1.0 / totalSize) * 100 : -1.0));
            }
        });
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. The
     * trailing separator stops sibling folders from matching as prefixes: with base /d/Download,
     * the path /d/Download2/a.doc is rejected. An IOException counts as outside.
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
