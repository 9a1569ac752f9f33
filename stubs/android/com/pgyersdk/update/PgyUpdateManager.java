/*
 * Stand-in for the update SDK's manager (stubs/, named in the README). The SDK's own service
 * can't be reached here, so the check asks the app's server for its newest release
 * (GET Global.HOST_DESKTOP + "/update/latest") and compares its versionCode with the installed
 * one; downLoadApk saves the apk in Downloads and hands it to the installer.
 */
package com.pgyersdk.update;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.brilelix.goa.Global;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.pgyersdk.update.javabean.AppBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Runs each register check and each downLoadApk on a new thread. A check's answer is posted to the
 * main thread, and deliver passes it on only while sListener still holds the listener that started
 * the check, so unRegister or a newer register drops it. setDeleteHistroyApk reaches only the apk
 * that the last downLoadApk in this process saved, since sLastApk lives in memory.
 */
public class PgyUpdateManager {

    private static UpdateManagerListener sListener;
    private static File sLastApk;

    /** forced and userCanRetry shape the SDK's own dialogs, which a listener replaces. */
    public static class Builder {
        private boolean deleteHistroyApk;
        private UpdateManagerListener listener;

        public Builder setForced(boolean forced) {
            return this;
        }

        public Builder setUserCanRetry(boolean userCanRetry) {
            return this;
        }

        public Builder setDeleteHistroyApk(boolean deleteHistroyApk) {
            this.deleteHistroyApk = deleteHistroyApk;
            return this;
        }

        public Builder setUpdateManagerListener(UpdateManagerListener listener) {
            this.listener = listener;
            return this;
        }

        /** Starts the check; the answer goes to the listener unless unRegister comes first. */
        public void register() {
            if (deleteHistroyApk && sLastApk != null) {
                sLastApk.delete();
            }
            UpdateManagerListener l = listener;
            sListener = l;
            new Thread(() -> {
                try {
                    JSONObject answer = new JSONObject(new String(get(Global.HOST_DESKTOP + "/update/latest"), "UTF-8"));
                    if (answer.optInt("status") != 1) {
                        throw new IOException(answer.optString("desc"));
                    }
                    JSONObject data = answer.optJSONObject("data");
                    AppBean app = data == null ? null : new AppBean(data.optString("versionName"),
                            data.optInt("versionCode"), data.optString("releaseNote"), data.optString("downloadURL"));
                    deliver(l, () -> {
                        if (app != null && app.getVersionCode() > AppUtils.getAppVersionCode()) {
                            l.onUpdateAvailable(app);
                        } else {
                            l.onNoUpdateAvailable();
                        }
                    });
                } catch (Exception e) {
                    deliver(l, () -> l.checkUpdateFailed(e));
                }
            }).start();
        }
    }

    public static void unRegister() {
        sListener = null;
    }

    /** Saves the apk at url in Downloads and opens the installer on it. */
    public static void downLoadApk(String url) {
        new Thread(() -> {
            try {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                dir.mkdirs();
                File apk = new File(dir, Uri.parse(url).getLastPathSegment());
                try (OutputStream out = new FileOutputStream(apk)) {
                    out.write(get(url));
                }
                sLastApk = apk;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                new Handler(Looper.getMainLooper()).post(() -> Utils.getApp().startActivity(intent));
            } catch (IOException e) {
                Log.e("pgyer", "download failed " + url, e);
            }
        }).start();
    }

    private static void deliver(UpdateManagerListener l, Runnable r) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sListener == l) {
                r.run();
            }
        });
    }

    private static byte[] get(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (c.getResponseCode() != 200) {
                throw new IOException("HTTP " + c.getResponseCode() + " " + url);
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return out.toByteArray();
            }
        } finally {
            c.disconnect();
        }
    }
}
