/*
 * Shows the server's location info page in a com.tencent.smtt WebView with scripts, zoom and
 * scrollbars enabled, showing the progress bar while a page loads. The up arrow closes it, and
 * KQGLClickManager opens it for three different menu labels.
 */
package cn.brilelix.goa.kqgl;

import android.graphics.Bitmap;
import android.util.Log;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseActivity;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_location)
public class KQLocationActivity extends BaseActivity {
    @ViewById
    WebView webview;

    @AfterViews
    void setupViews() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The cookie value for the desktop host is looked up but not kept; the cookie store is
        // then synced before the page loads.
        CookieManager.getInstance().getCookie(Global.HOST_DESKTOP);
        CookieSyncManager.createInstance(this).sync();

        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        webview.setHorizontalScrollBarEnabled(true);
        webview.setVerticalScrollBarEnabled(true);

        // An empty subclass keeps the default chrome behaviour.
        webview.setWebChromeClient(new WebChromeClient() {
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Paired with onPageFinished; if a page never finishes, the bar stays visible.
                showProgressBar(true);
                Log.d("GOA", "onPageStarted: " + s);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                Log.d("GOA", "onPageFinished: " + s);
                showProgressBar(false);
            }
        });
        // The path and query are fixed; only the host comes from Global.HOST_DESKTOP.
        webview.loadUrl(Global.HOST_DESKTOP + "/work/attend/adjustment/locationInfo?show=1");
    }

    @OptionsItem(android.R.id.home)
    void back() {
        finish();
    }
}
