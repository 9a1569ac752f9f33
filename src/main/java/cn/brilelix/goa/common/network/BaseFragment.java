/*
 * Base fragment that sends form POSTs through a NetworkImpl and receives the JSON back in
 * parseJson, acting as its own callback. postRequest sets isLoading. The base parseJson clears it
 * and hides both the blocking ProgressDialog and the optional in-layout progress view, so
 * overrides keep that behaviour only by calling super. It also downloads a file by URL into a temp
 * file, renames it with the URL's extension and opens it. The dialog exists from onCreate to
 * onDestroy, and the download callbacks check it for null because they may arrive after it is
 * gone.
 */
package cn.brilelix.goa.common.network;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.brilelix.goa.App;
import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.FileDownloader;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.FileUtils;
import cn.brilelix.goa.utils.Util;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseFragment extends Fragment implements NetworkCallback, FileDownloader {

    public int id1, id2, id3;
    public String title;
    public final Gson gson = new Gson();
    public int nextPage = 0;
    public PageInfo pageInfo = new PageInfo();

    public LinearLayout footer;
    /**
     * The timestamp is read once, when the fragment object is constructed, not per request.
     */
    public String HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
    public boolean isRefreshing = false, isPaused = false, isLoading = false;
    protected LayoutInflater mInflater;
    private ProgressDialog mProgressDialog;

    private View progressContainer;

    protected NetworkImpl networkImpl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInflater = LayoutInflater.from(getActivity());
        // Passing this registers the fragment as the NetworkCallback for every request it sends.
        networkImpl = new NetworkImpl(getActivity(), this);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
    }

    public void postRequest(String uri, RequestParams params, String tag) {
        isLoading = true;
        getNetworkImpl().loadData(uri, params, tag);
    }

    @Override public void onPause() {
        super.onPause();
        isPaused = true;
        CloudOALog.d("");
    }

    @Override
    public void onDestroy() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Rebuilds the NetworkImpl from the current activity whenever the field is null, e.g. when
     * called before onCreate.
     */
    public NetworkImpl getNetworkImpl() {
        if (null == networkImpl) {
            networkImpl = new NetworkImpl(getActivity(), this);
        }
        return networkImpl;
    }

    @Override
    public void parseJson(int statusCode, JSONObject response, String tag) throws JSONException {
        hideProgressBar();
        hideProgressContainer();
        isLoading = false;
    }

    public static void errorLog(Exception e) {
        e.printStackTrace();
        Log.e("", "" + e);
    }

    protected void showProgressBar(boolean show) {
        showProgressBar(show, "");
    }

    /**
     * Uses mProgressDialog without a null check, so call it only between onCreate and onDestroy.
     */
    protected void showProgressBar(boolean show, String message) {
        if (show) {
            mProgressDialog.setMessage(message);
            mProgressDialog.show();
        } else {
            mProgressDialog.hide();
        }
    }

    protected void hideProgressBar() {
        mProgressDialog.hide();
    }

    /**
     * getView() is non-null only after onCreateView, so call this from a later lifecycle step.
     * Until then the show and hide methods do nothing.
     */
    protected final void initProgressContainer() {
        progressContainer = getView().findViewById(R.id.progressContainer);
    }

    public void showProgressContainer() {
        if (progressContainer != null) {
            progressContainer.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgressContainer() {
        if (progressContainer != null) {
            progressContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void downloadFile(String path) {
        Uri uri = Uri.parse(path);
        // Splits the last path segment only at its last dot, e.g. "b.c.pdf" gives ["b.c", "pdf"];
        // with no dot the type becomes "unknown".
        String lastSegment = uri.getLastPathSegment();
        String[] split = (lastSegment != null ? lastSegment : "").split("\\.(?=[^\\.]+$)"); // 正则表达式最后一个.一次性截取
        String fileType = split.length == 2 ? split[1] : "unknown";
        // The same URL always gives the same documentNo, e.g. a hash of -42 gives documentNo--42.
        // Any earlier file under that name is removed below.
        String documentNo = "documentNo" + "-" + path.hashCode();
        File file = FileUtils.getTempFile(getContext(), documentNo);

        if (file.exists()) {
            CloudOALog.d("exists");
            file.delete();
        }
        CloudOALog.d("uri ->" + uri + "\nurl -> " + path + "\n filepath ->" + file.getAbsolutePath());
        AsyncHttpClient client = MyAsyncHttpClient.createClient(App.getContext());
        mProgressDialog.setTitle("下载中");
        mProgressDialog.show();
        client.get(
                path,
                new FileAsyncHttpResponseHandler(file) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File
                            file) {
                        if (mProgressDialog != null) mProgressDialog.dismiss();
                        // Removes whatever part of the temp file was written.
                        file.delete();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, File file) {
                        if (mProgressDialog != null) mProgressDialog.dismiss();
                        // Appends a dot and the type to the temp file's full path, e.g. type pdf
                        // turns /dir/f into /dir/f.pdf.
                        File target = new File(file.getAbsolutePath() + "." + fileType);

                        if (target.exists()) target.delete();
                        if (file.renameTo(target)) {
                            file.delete();
                            // The file is opened only while the fragment is still attached to an
                            // activity.
                            if (getActivity() != null) FileUtils.openFile(target, getActivity());
                        }
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                        // Percent of bytes written, e.g. 512 of 2048 gives 25. An unknown or zero
                        // total gives -1.
                        double progress = (totalSize > 0)
                                ? (bytesWritten * 1.0 / totalSize) * 100 : -1;
                        Log.d("CloudOA", String.format("Progress %d from %d (%2.0f%%)", bytesWritten, totalSize, progress));
                    }
                }
        );
    }
}
