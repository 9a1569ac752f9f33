/*
 * Stand-in for the VPN SDK (stubs/, named in the README): the VPN is a device-level service that
 * cannot run here; this plain stand-in keeps only what the bundled files call.
 */
package com.garsadex.ssl.service.line;

import android.os.Handler;
import android.os.Looper;

import com.garsadex.ssl.service.setting.SettingManager;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Line selection. The SDK probes the lines a VPN address offers; with no VPN gateway here the only
 * line is the address given, and the result says whether it differs from the line in use
 * ("global_host"). An unusable address fails with code 1.
 */
public class LineSelectManager {

    private static final LineSelectManager INSTANCE = new LineSelectManager();
    private final Map<LineSelectionTask.TaskType, Thread> tasks = new HashMap<LineSelectionTask.TaskType, Thread>();

    public static LineSelectManager getInstance() { return INSTANCE; }

    public synchronized void doLineSelectTask(final String inputUrl, final LineSelectionTask.TaskType type,
                                              final SelectLineCallback callback, Handler handler) {
        final Handler answer = handler != null ? handler : new Handler(Looper.getMainLooper());
        Thread task = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(inputUrl.contains("://") ? inputUrl : "https://" + inputUrl);
                    final LineResult result = new LineResult(url.getHost(),
                            url.getHost() + (url.getPort() < 0 ? "" : ":" + url.getPort()));
                    final boolean changed = !result.vpnAddress.equals(
                            SettingManager.getInstance().getGlobalValue("global_host"));
                    answer.post(new Runnable() {
                        @Override
                        public void run() {
                            if (tasks.remove(type) != null) {
                                callback.onSelectLineSuccess(result, changed);
                            }
                        }
                    });
                } catch (Exception e) {
                    answer.post(new Runnable() {
                        @Override
                        public void run() {
                            if (tasks.remove(type) != null) {
                                callback.onSelectLineFailed(1);
                            }
                        }
                    });
                }
            }
        });
        tasks.put(type, task);
        task.start();
    }

    public synchronized void doCancelLineTask(LineSelectionTask.TaskType type) {
        tasks.remove(type);
    }
}
