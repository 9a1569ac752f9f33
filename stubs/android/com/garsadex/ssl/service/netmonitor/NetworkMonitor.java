/*
 * Stand-in for the VPN SDK (stubs/, named in the README): the VPN is a device-level service that
 * cannot run here; this plain stand-in keeps only what the bundled files call.
 */
package com.garsadex.ssl.service.netmonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garsadex.ssl.service.setting.SettingManager;

import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Tells listeners when the device's network changes (connectivity broadcasts). */
public class NetworkMonitor {

    public interface NetworkListener {
        void onNetworkChanged(NetworkInfo info, boolean isChanged);
    }

    private static final NetworkMonitor INSTANCE = new NetworkMonitor();
    private final List<NetworkListener> listeners = new ArrayList<NetworkListener>();
    private int lastType = -2;
    private Context monitored;

    public static NetworkMonitor getInstance() { return INSTANCE; }

    /** Watches the connectivity broadcasts of this context; once per context. */
    public void startMonitor(Context context) {
        if (context == monitored) {
            return;
        }
        monitored = context;
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo();
                if (info == null) {
                    return;
                }
                boolean changed = info.getType() != lastType;
                lastType = info.getType();
                for (NetworkListener listener : new ArrayList<NetworkListener>(listeners)) {
                    listener.onNetworkChanged(info, changed);
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void registerNetworkMonitor(NetworkListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** The hosts of the VPN address given ("global_url") and of the selected line; null when none. */
    public Set<String> getCandidateHost() {
        Set<String> hosts = new LinkedHashSet<String>();
        for (String key : new String[]{"global_url", "global_host_domain"}) {
            Object value = SettingManager.getInstance().getGlobalValue(key);
            if (value == null) {
                continue;
            }
            try {
                hosts.add(new URL(value.toString().contains("://") ? value.toString() : "https://" + value).getHost());
            } catch (Exception e) {
                // not an address
            }
        }
        return hosts.isEmpty() ? null : hosts;
    }
}
