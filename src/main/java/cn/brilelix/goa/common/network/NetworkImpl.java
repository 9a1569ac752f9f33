/*
 * Sends a form POST and routes the JSON reply to a NetworkCallback, usually the fragment that
 * asked. A reply with status 1 goes straight to parseJson. Any other status is shown as a toast
 * and still passed on, unless its desc contains the phrase checked in onSuccess, in which case the
 * app logs out. Every failure, and a missing connection, reaches parseJson as NETWORK_ERROR with a
 * null response, so callbacks must cope with null.
 */
package cn.brilelix.goa.common.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.utils.CloudOALog;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handle http requests
 */

public class NetworkImpl {
    public static final int NETWORK_ERROR = -1;
    public static final int NETWORK_ERROR_SERVICE = -2;
    /**
     * Holds whatever context the caller passes. It is used only to obtain the shared client.
     */
    Context appContext;
    private final NetworkCallback callback;

    public NetworkImpl(Context context, NetworkCallback callback) {
        this.appContext = context;
        this.callback = callback;
    }

    public void loadData(String uri, RequestParams form, final String tag) {
        // With no connection the callback gets NETWORK_ERROR with a null response, posted like a
        // failed request's, so the caller can reset isLoading.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("未连接网络！");
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    callback.parseJson(NETWORK_ERROR, null, tag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            return;
        }

        // This is the shared client from MyAsyncHttpClient, so cookies and headers are the same as
        // for other requests.
        AsyncHttpClient client = MyAsyncHttpClient.createClient(appContext);
        JsonHttpResponseHandler jsonHttpResponseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    CloudOALog.d("statusCode = " + statusCode + "\n" + "tag = " + tag);
                    if (CloudOALog.DEBUG)
                        Log.v("CloudOA", "response ->" + response);
                    if (response != null) {
                        // optInt gives 0 when status is missing, so such a reply takes the
                        // non-success branch.
                        int status = response.optInt("status");
                        if (status == 1) {
                            // statusCode is the HTTP code in both branches, so callbacks must read
                            // status from the response to tell a rejected reply from an accepted
                            // one.
                            callback.parseJson(statusCode, response, tag);
                        } else {
                            ToastUtils.showShort(response.optString("desc"));
                            if (!(response.optString("desc") != null && response.optString("desc").contains("重新登录"))) {
                                callback.parseJson(statusCode, response, tag);
                            } else Global.logout();
                        }
                    } else {
                        // A successful call with no JSON object body also logs out, and the
                        // callback is not called.
                        Global.logout();
                    }
                } catch (Exception e) {
                    // Exceptions from the callback are logged here and do not propagate.
                    BaseFragment.errorLog(e);
                }
            }

            // 返回值为 JSONArray 时无法解析
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // The callback is not called for array or plain-string replies, so a caller's
                // isLoading and progress view stay set.
                super.onSuccess(statusCode, headers, response);
                CloudOALog.d("statusCode = " + statusCode + "\n" + "tag = " + tag);
                ToastUtils.showLong("返回值为 JSONArray，客户端无法解析");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                CloudOALog.d("statusCode = " + statusCode + "\n" + "tag = " + tag);
                ToastUtils.showLong("返回值为 String，客户端无法解析");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                CloudOALog.e("statusCode = " + statusCode + "headers = " + headers + "throwable = " + throwable + "errorResponse = " + errorResponse);
                parseStatusCode(statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                CloudOALog.e("statusCode = " + statusCode + "headers = " + headers + "throwable = " + throwable + "errorResponse = " + errorResponse);
                parseStatusCode(statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                CloudOALog.e("statusCode = " + statusCode + "headers = " + headers + "throwable = " + throwable);
                parseStatusCode(statusCode);
            }

            // All three failure overloads share this method. The HTTP code appears only in the
            // toast, while the callback always gets NETWORK_ERROR.
            private void parseStatusCode(int statusCode) {
                CloudOALog.d("statusCode = " + statusCode + "\n" + "tag = " + tag);
                ToastUtils.showLong("网络请求失败：" + statusCode);
                try {
                    callback.parseJson(NETWORK_ERROR, null, tag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                CloudOALog.d("");
            }
        };
        CloudOALog.d("\n url: " + uri + "\n params: " + form + "\n jsonHttpResponseHandler: " + jsonHttpResponseHandler);
        // Sent as a POST with form-encoded params, and the handler methods run later,
        // asynchronously.
        client.post(uri, form, jsonHttpResponseHandler);
    }
}
