/*
 * ListFragment counterpart of the base fragment: it inflates fragment_base_list, sends form POSTs
 * through a NetworkImpl with itself as callback, and downloads files as a FileDownloader.
 * postRequest sets isLoading and shows the in-layout progress view. The base parseJson hides that
 * view through dismissProgressContainer, which also clears isLoading. Downloads go to the public
 * Downloads directory, are renamed with the URL's extension and opened. While one runs, the user
 * can cancel the progress dialog to abort the request.
 */
package cn.brilelix.goa.common.network;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseListFragment extends ListFragment implements NetworkCallback, FileDownloader {

    public int id1, id2, id3;
    public String title;
    public final Gson gson = new Gson();
    public int nextPage = 0;
    public PageInfo pageInfo = new PageInfo();
    public String code = "";
    public LinearLayout footer;
    public String HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
    public boolean isRefreshing = false;
    public boolean isLoading = false;
    public boolean isPaused = false;
    private ProgressDialog mProgressDialog;

    private View progressContainer;

    protected NetworkImpl networkImpl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        networkImpl = new NetworkImpl(getActivity(), this);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so no container is used to build LayoutParams for the
        // layout's root view.
        return inflater.inflate(R.layout.fragment_base_list, null);
    }

    public NetworkImpl getNetworkImpl() {
        if (null == networkImpl) {
            networkImpl = new NetworkImpl(getActivity(), this);
        }
        return networkImpl;
    }

    /**
     * Shows the progress view before sending. It stays visible until parseJson reaches
     * dismissProgressContainer.
     */
    public void postRequest(String uri, RequestParams params, String tag) {
        isLoading = true;
        showProgressContainer();
        getNetworkImpl().loadData(uri, params, tag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dismissDialog leaves the field set, so download callbacks that arrive later can still
        // call it.
        dismissDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void parseJson(int statusCode, JSONObject response, String tag) throws JSONException {
        // An override that skips super leaves isLoading true and the progress view shown.
        dismissProgressContainer();
    }

    protected final void initProgressContainer() {
        progressContainer = getView().findViewById(R.id.progressContainer);
    }

    public void showProgressContainer() {
        if (progressContainer != null) {
            progressContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clearing isLoading here ties the loading flag to hiding the progress view.
     */
    public void dismissProgressContainer() {
        isLoading = false;
        if (progressContainer != null) {
            progressContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void downloadFile(String path) {
        Uri uri = Uri.parse(path);
        String lastSegment = uri.getLastPathSegment();
        String[] split = (lastSegment != null ? lastSegment : "").split("\\.(?=[^\\.]+$)"); // 正则表达式最后一个.一次性截取
        String fileType = split.length == 2 ? split[1] : "unknown";
        // No separator comes before the hash, e.g. a hash of 42 gives documentNo42 and -42 gives
        // documentNo-42. The same URL always reuses the same file name.
        String documentNo = "documentNo" + path.hashCode();
        // Writes to the shared public Downloads directory, and the renamed file is kept there
        // after opening.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + documentNo);

        if (file.exists()) {
            CloudOALog.d("exists");
            file.delete();
        }
        CloudOALog.d("uri ->" + uri + "\nurl -> " + path + "\n filepath ->" + file.getAbsolutePath());
        AsyncHttpClient client = MyAsyncHttpClient.createClient(App.getContext());
        FileAsyncHttpResponseHandler fileAsyncHttpResponseHandler =
                new FileAsyncHttpResponseHandler(file) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File
                            file) {
                        dismissDialog();
                        file.delete();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, File file) {
                        dismissDialog();
                        // Appends a dot and the type to the full path, e.g. documentNo42 with type
                        // docx becomes documentNo42.docx.
                        File target = new File(file.getAbsolutePath() + "." + fileType);
                        if (target.exists()) target.delete();
                        if (file.renameTo(target)) {
                            file.delete();
                            if (getActivity() != null) FileUtils.openFile(target, getActivity());
                        }
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                        // Percent of bytes written, e.g. 300 of 1200 gives 25. An unknown or zero
                        // total logs -1.
                        double progress = (totalSize > 0)
                                ? (bytesWritten * 1.0 / totalSize) * 100 : -1;
                        Log.d("CloudOA", String.format("Progress %d from %d (%2.0f%%)", bytesWritten, totalSize, progress));
                    }
                };
        mProgressDialog.setTitle("下载中");
        mProgressDialog.show();
        // This is set after show and never reset here, so the dialog stays cancelable on later
        // uses too.
        mProgressDialog.setCancelable(true);
        RequestHandle requestHandle = client.get(
                path,
                fileAsyncHttpResponseHandler
        );
        // The listener is set after client.get because it needs the RequestHandle that call
        // returns.
        mProgressDialog.setOnCancelListener((dialog) -> {
            // Cancelling stops the request and the handler's callbacks; the dialog is dismissed here since
            // onFailure may not run.
            requestHandle.cancel(true);
            dismissDialog();
        });
    }

    /**
     * Dismisses without clearing the field, so repeated calls are harmless.
     */
    void dismissDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
