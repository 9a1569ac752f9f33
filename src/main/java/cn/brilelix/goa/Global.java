package cn.brilelix.goa;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.brilelix.goa.common.BaseNaviActivity;
import cn.brilelix.goa.common.network.GOAService;
import cn.brilelix.goa.common.network.MyAsyncHttpClient;
import cn.brilelix.goa.contacts.model.Person;
import cn.brilelix.goa.login.LoginActivity;
import cn.brilelix.goa.model.AccountInfo;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.cookie.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The server's addresses and the session of the logged-in user.
 */
public class Global {

    /**
     * The server: the one setting; it points at the server stand-in on this machine (README).
     */
    public static String DOMAIN = "127.0.0.1";
    public static String HOST_DESKTOP = "http://" + DOMAIN + ":8086/goa";
    public static String HOST = HOST_DESKTOP + "/mobile";
    public static String H5HOST = HOST_DESKTOP;
    /**
     * The VPN gateway that 使用VPN logs in to first; it points at the gateway stand-in on this machine (README).
     */
    public static String VPN_URL = "http://" + DOMAIN + ":8087";
    /**
     * Replaced by the person's downLoadIp after login or switching organ.
     */
    public static String FILE_SERVER = HOST_DESKTOP;

    public static Person sPerson;

    private static GOAService sService;

    /**
     * The Retrofit service; it shares the loopj client's cookie store, so both send the session.
     */
    public static GOAService service() {
        // Built on the first call only. The base URL and client are fixed then, so later changes
        // to HOST_DESKTOP do not reach the service.
        if (sService == null) {
            OkHttpClient client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
                @Override
                public void saveFromResponse(HttpUrl url, List<okhttp3.Cookie> cookies) {
                    // Only responses that set cookies reach the shared store.
                    if (!cookies.isEmpty()) {
                        MyAsyncHttpClient.resetCookieStore(cookies);
                    }
                }

                @Override
                public List<okhttp3.Cookie> loadForRequest(HttpUrl url) {
                    List<okhttp3.Cookie> cookies = new ArrayList<>();
                    for (Cookie cookie : MyAsyncHttpClient.getCookieStore(App.getContext()).getCookies()) {
                        // Each stored cookie is given the request's own host as its domain, so
                        // OkHttp sends every stored cookie to whatever host is called.
                        cookies.add(new okhttp3.Cookie.Builder().name(cookie.getName())
                                .value(cookie.getValue()).domain(url.host()).build());
                    }
                    return cookies;
                }
            }).build();
            // answers on the main thread, as Retrofit does on a device
            final Handler main = new Handler(Looper.getMainLooper());
            // Retrofit requires the base URL to end in "/".
            sService = new Retrofit.Builder().baseUrl(HOST_DESKTOP + "/").client(client)
                    .callbackExecutor(main::post)
                    .addConverterFactory(GsonConverterFactory.create()).build().create(GOAService.class);
        }
        return sService;
    }

    /**
     * Ends the local session and returns to the login screen; the next login opens on the home screen.
     */
    public static void logout() {
        MyAsyncHttpClient.clear();
        AccountInfo.logout();
        sPerson = null;
        BaseNaviActivity.sCurrentPos = R.id.nav_home;
        Context context = App.getContext();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK is needed to start an activity from the application context. CLEAR_TASK drops
        // every screen of the old session, so Back cannot return to them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
