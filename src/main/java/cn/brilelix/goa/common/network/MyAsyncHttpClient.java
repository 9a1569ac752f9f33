/*
 * Holds one shared AsyncHttpClient and one PersistentCookieStore for the whole process. It mirrors
 * the store's cookies into the X5 WebView CookieManager. createClient and resetCookieStore both
 * push every stored cookie to Global.H5HOST, so HTTP requests and web pages share the session.
 * clear empties the store and cancels pending requests but keeps the client.
 */
package cn.brilelix.goa.common.network;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import cn.brilelix.goa.App;
import cn.brilelix.goa.Global;
import cn.brilelix.goa.utils.CloudOALog;

import com.blankj.utilcode.util.AppUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import cz.msebera.android.httpclient.impl.cookie.BasicClientCookie2;
import cz.msebera.android.httpclient.util.TextUtils;

import java.util.List;
import java.util.Locale;

import okhttp3.Cookie;

public class MyAsyncHttpClient {

    private static AsyncHttpClient sClient;
    private static PersistentCookieStore sCookieStore;

    /**
     * The store is created with the first context passed in, and later contexts are ignored.
     */
    public static PersistentCookieStore getCookieStore(Context context) {
        if (sCookieStore == null) {
            sCookieStore = new PersistentCookieStore(context);
        }
        CloudOALog.d("getCookieStore sCookieStore = %s",sCookieStore.toString());
        return sCookieStore;
    }

    /**
     * 使得 cookieStore 保持最新
     */
    public static void resetCookieStore(List<Cookie> cookies) {
        getCookieStore(App.getContext()).clear();
        for (Cookie cookie : cookies) {
            // 将 okhttp3.Cookie 转换为 cookieStore 使用的格式
            BasicClientCookie2 basicClientCookie2 = new BasicClientCookie2(cookie.name(), cookie.value());
            // Only name, value and domain are set. Every cookie is bound to Global.DOMAIN whatever
            // its original domain, and path and expiry are not carried over.
            basicClientCookie2.setDomain(Global.DOMAIN);
            CloudOALog.d("resetCookieStore cookie name = %s",basicClientCookie2.getName());
            getCookieStore(App.getContext()).addCookie(basicClientCookie2);
        }
        if (null != sCookieStore) {
            updateCookies();
        }
    }

    /**
     * Only the first call configures the client, with 90 second connect and response timeouts. ctx
     * matters only when the cookie store does not exist yet.
     */
    public static AsyncHttpClient createClient(Context ctx) {
        if (sClient == null) {
            sClient = new AsyncHttpClient();
            sClient.setConnectTimeout(90 * 1000);
            sClient.setResponseTimeout(90*1000);
            sClient.addHeader("X-Requested-With", "XMLHttpRequest");
            sClient.setCookieStore(getCookieStore(ctx));
            // For example, on SDK 28 this is "Android 28 " followed by the app's version name.
            String userAgent = String.format(Locale.US, "Android %d %s", Build.VERSION.SDK_INT, AppUtils.getAppVersionName());
            sClient.addHeader("User-Agent", userAgent);
            Log.d("GOA", "User-Agent = " + userAgent);
        }
        // This runs on every call, so each request re-syncs the current cookies into the WebView.
        if (null != sCookieStore) {
            updateCookies();
        }
        return sClient;
    }

    /**
     * Clear cookies and terminate pending http requests
     */
    public static void clear() {
        if (sCookieStore != null) {
            sCookieStore.clear();
        }
        if (sClient != null) {
            sClient.cancelAllRequests(true);
        }
    }

    // 将 cookieStore 中的 cookie 同步到 X5 WebView
    static void updateCookies() {
        // Reads sCookieStore without a null check, which is why both callers check it first. Each
        // cookie goes to the WebView as name=value.
        List<cz.msebera.android.httpclient.cookie.Cookie> cookies = sCookieStore.getCookies();
        for (cz.msebera.android.httpclient.cookie.Cookie cookie : cookies) {
            String formattedCookie = cookie.getName() + "=" + cookie.getValue();
            syncCookie(Global.H5HOST, formattedCookie);
            Log.d("GOA", "cookie name: " + cookie.getName());
        }
    }

    public static boolean syncCookie(
            String url, String cookiestr) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookiestr);
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(App.getContext()).sync();
        } else {
            cookieManager.flush();
        }
        // True when the WebView afterwards holds any cookie for url, not necessarily this one.
        return !TextUtils.isEmpty(cookieManager
                .getCookie(url));
    }

}
