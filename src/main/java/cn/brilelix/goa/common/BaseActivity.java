/*
 * Base activity that sends network requests through a NetworkImpl created with itself as callback,
 * so replies arrive in parseJson, which does nothing unless a subclass overrides it. It owns one
 * indeterminate ProgressDialog that the progress helpers and downloadFile share. It also has an
 * optional inline progressContainer, which only responds after initProgressContainer has looked it
 * up. downloadFile saves a URL into the public Downloads directory, adds the URL's file suffix
 * once the transfer succeeds, and opens the result; cancelling the dialog aborts that request.
 */
package cn.brilelix.goa.common;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.brilelix.goa.App;
import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.network.MyAsyncHttpClient;
import cn.brilelix.goa.common.network.NetworkCallback;
import cn.brilelix.goa.common.network.NetworkImpl;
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
import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity implements NetworkCallback,
        FileDownloader {

    public int id1, id2;
    public String title;
    public final Gson gson = new Gson();
    public int nextPage = 0;

    public boolean isRefreshing = false;

    private NetworkImpl networkImpl;
    private ProgressDialog mProgressDialog;
    private LinearLayout progressContainer;
    public int id3 = -1;
    public String code = "";
    /**
     * Built once when the instance is created, so its timestamp query stays fixed unless
     * reassigned, as BaseNaviActivity does before its logout request.
     */
    public String HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is both context and callback, so replies to postRequest are delivered to
        // this object's parseJson.
        networkImpl = new NetworkImpl(this, this);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        // Not cancellable by default; downloadFile makes it cancellable and replaces this empty
        // listener with one that aborts the download.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        // 去掉Actionbar上的系统menu （三个点）
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // Sets the private sHasPermanentMenuKey flag of this ViewConfiguration to false by
            // reflection; if the field is absent or inaccessible, the exception is swallowed and
            // the default stays.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            // Ignore
        }
    }

    public NetworkImpl getNetworkImpl() {
        // Recreates the NetworkImpl if this is called before onCreate has set it, so postRequest
        // never works on a null field.
        if (networkImpl == null) {
            networkImpl = new NetworkImpl(this, this);
        }
        return networkImpl;
    }

    @Override
    public void parseJson(final int statusCode, final JSONObject json, String host) throws JSONException {

    }

    /**
     * The host string is handed through to parseJson; BaseNaviActivity passes the same URL as api
     * and host and matches it there to tell replies apart.
     */
    public void postRequest(final String api, final RequestParams params, final String host) {
        getNetworkImpl().loadData(api, params, host);
    }

    protected void showProgressBar(boolean show) {
        showProgressBar(show, "");
    }

    protected void showProgressBar(final boolean show, final String message) {
        // Posted to the UI thread so network callbacks running on other threads can call it.
        runOnUiThread(new Runnable() {
            public void run() {
                if (mProgressDialog != null) {
                    if (show) {
                        mProgressDialog.setMessage(message);
                        mProgressDialog.show();
                    } else {
                        // hide() keeps the dialog attached for reuse, unlike dismissDialog, which
                        // onDestroy uses to release the window.
                        mProgressDialog.hide();
                    }
                } else {
                    Log.w(CloudOALog.TAG, "showProgressBar: mProgressDialog is null");
                }
            }
        });
    }

    protected void hideProgressBar() {
        showProgressBar(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the shared dialog so its window is not left attached to the destroyed
        // activity.
        dismissDialog();
    }

    protected void showProgressBar(boolean show, int resId) {
        showProgressBar(show, getString(resId));
    }

    protected void showProgressBar(int resId) {
        showProgressBar(true, getString(resId));
    }

    protected void showMiddleToast(String message) {
        Toast t = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    }


    /**
     * 初始化progressContainer
     * 新建的Activity一般都设置setContentView后调用此方法
     */
    protected final void initProgressContainer() {
        // The result is null if the current layout has no view with this id; the show and dismiss
        // helpers below then do nothing.
        progressContainer = (LinearLayout) findViewById(R.id.progressContainer);
    }

    public void showProgressContainer() {
        if (progressContainer != null) {
            progressContainer.setVisibility(View.VISIBLE);
        }
    }


    public void dismissProgressContainer() {
        if (progressContainer != null) {
            progressContainer.setVisibility(View.GONE);
        }
    }


    @Override
    public void downloadFile(final String url) {
        Uri uri = Uri.parse(url);
        // The local name comes from the URL's hash, not its path, so the same URL always maps to
        // the same file; a negative hash gives a name like "documentNo-1234".
        String fileName = "documentNo" + url.hashCode();
        final String suffix;
        // Splits the last path segment only at its last dot, and only if text follows it. "b.pdf"
        // gives {"b", "pdf"}; a segment with no dot, or ending in a dot, gives one element, so the
        // suffix becomes "unknown".
        String lastSegment = uri.getLastPathSegment();
        // The lookahead matches only the final dot, so "a.tar.gz" splits into {"a.tar", "gz"} and
        // the suffix is "gz".
        String[] nameAndSuffix = (lastSegment != null ? lastSegment : "").split("\\.(?=[^\\.]+$)");
        if (nameAndSuffix.length == 2) {
            suffix = nameAndSuffix[1];
        } else {
            suffix = "unknown";
        }
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .getPath() + "/" + fileName);
        // A leftover file from an earlier download of the same URL is removed before the new
        // transfer writes there.
        if (file.exists()) {
            CloudOALog.d("exists");
            file.delete();
        }
        CloudOALog.d("uri ->" + uri + "\nurl -> " + url
                + "\n filepath ->" + file.getAbsolutePath());
        AsyncHttpClient httpClient = MyAsyncHttpClient.createClient(App.getContext());
        final FileAsyncHttpResponseHandler responseHandler = new FileAsyncHttpResponseHandler(file) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File response) {
                dismissDialog();
                // The suffix is added only after success, e.g. "documentNo123" becomes
                // "documentNo123.pdf"; an older file with that name is deleted first so the rename
                // can succeed.
                File fileWithSuffix = new File(response.getAbsolutePath() + "." + suffix);
                if (fileWithSuffix.exists()) {
                    fileWithSuffix.delete();
                }
                if (response.renameTo(fileWithSuffix)) {
                    response.delete();
                    // The file is opened only if the rename succeeded; otherwise it stays under
                    // its suffix-less name and nothing is opened.
                    FileUtils.openFile(fileWithSuffix, BaseActivity.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File errorResponse) {
                dismissDialog();
                // A failure also removes the partial file, so the next attempt starts clean.
                errorResponse.delete();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                Log.d("CloudOA", String.format("Progress %d from %d (%2.0f%%)",
                        bytesWritten,
                        totalSize,
                        (totalSize > 0) ? (bytesWritten * 1.0 / totalSize) * 100 : -1.0));
            }
        };
        mProgressDialog.setTitle("下载中");
        mProgressDialog.show();
        // From here on the dialog can be cancelled with back, which reaches the listener set
        // below.
        mProgressDialog.setCancelable(true);
        // The handle is kept so the cancel listener can abort exactly this request.
        final RequestHandle requestHandle = httpClient.get(url, responseHandler);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the dialog cancels the HTTP request. Only dismissing the dialog would
                // leave the download running.
                requestHandle.cancel(true);
                // Also tells the response handler that the request was cancelled.
                responseHandler.sendCancelMessage();
                if(dialog != null){
                dialog.dismiss();
                }
            }
        });

    }



    void dismissDialog() {
        // The null check covers calls made before onCreate has created the dialog.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
