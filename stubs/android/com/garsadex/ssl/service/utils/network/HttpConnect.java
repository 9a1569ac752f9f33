/*
 * Stand-in for the VPN SDK (stubs/, named in the README): the VPN is a device-level service that
 * cannot run here; this plain stand-in keeps only what the bundled files call.
 */
package com.garsadex.ssl.service.utils.network;

import com.garsadex.ssl.service.https.SFException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** HTTP requests with the VPN session's cookies (a process-wide cookie store). */
public class HttpConnect {

    private static CookieManager cookies = new CookieManager();

    public static void initializeCookies() {
        cookies = new CookieManager();
    }

    public void setCookie(String host, String name, String value) {
        HttpCookie cookie = new HttpCookie(name, value);
        cookie.setPath("/");
        cookie.setVersion(0);
        cookies.getCookieStore().add(URI.create(host.contains("://") ? host : "https://" + host), cookie);
    }

    /** Sends the request with the stored cookies and returns the body; the cipher suite is the TLS layer's, not used over plain HTTP. */
    public String requestStringWithURL(String url, String params, String method, String cipher) throws SFException {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            StringBuilder cookie = new StringBuilder();
            for (HttpCookie c : cookies.getCookieStore().get(new URI(url))) {
                cookie.append(cookie.length() > 0 ? "; " : "").append(c.getName()).append('=').append(c.getValue());
            }
            if (cookie.length() > 0) {
                conn.setRequestProperty("Cookie", cookie.toString());
            }
            if (params != null) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(params.getBytes(StandardCharsets.UTF_8));
                out.close();
            } else if ("POST".equals(method)) {
                conn.setDoOutput(true);
                conn.getOutputStream().close();
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            conn.disconnect();
            return body.toString("UTF-8").trim();
        } catch (Exception e) {
            throw new SFException("request failed: " + url, e);
        }
    }
}
