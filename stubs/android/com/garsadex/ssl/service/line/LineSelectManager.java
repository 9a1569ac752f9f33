/*
 * Stand-in for the VPN SDK (stubs/, named in the README): the VPN is a device-level service that
 * cannot run here; this plain stand-in keeps only what the bundled files call.
 */
package com.garsadex.ssl.service.line;

import android.os.Handler;
import android.os.Looper;

import com.garsadex.ssl.service.setting.SettingManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Line selection. The SDK probes the lines a VPN address offers: here the lines the gateway's
 * login answered ("global_lines"), else the address given, and the first that takes a connection
 * is selected, with its scheme (TimeQryService builds its URLs on it). The result says whether it
 * differs from the line in use ("global_host"). No line answering fails with code 1.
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
                    List<String> lines = (List<String>) SettingManager.getInstance().getGlobalValue("global_lines");
                    String line = null;
                    for (String candidate : lines == null || lines.isEmpty()
                            ? Collections.singletonList(url.getProtocol() + "://" + url.getAuthority()) : lines) {
                        if (line == null && answers(new URL(candidate))) {
                            line = candidate;
                        }
                    }
                    if (line == null) {
                        throw new IOException("no line answers");
                    }
                    final LineResult result = new LineResult(url.getHost(), line);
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

    private static boolean answers(URL line) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(line.getHost(), line.getPort() < 0 ? 443 : line.getPort()), 3000);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public synchronized void doCancelLineTask(LineSelectionTask.TaskType type) {
        tasks.remove(type);
    }
}
