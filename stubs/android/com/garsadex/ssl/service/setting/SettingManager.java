/*
 * Stand-in for the VPN SDK (stubs/, named in the README): the VPN is a device-level service that
 * cannot run here; this plain stand-in keeps only what the bundled files call.
 */
package com.garsadex.ssl.service.setting;

import java.util.HashMap;
import java.util.Map;

/** The SDK's settings: per-session values (get/set) and global ones, kept in memory. */
public class SettingManager {

    private static final SettingManager INSTANCE = new SettingManager();
    private final Map<String, Object> values = new HashMap<String, Object>();
    private final Map<String, Object> globals = new HashMap<String, Object>();

    public static SettingManager getInstance() { return INSTANCE; }

    public synchronized Object get(String key) { return values.get(key); }

    public synchronized void set(String key, Object value) { values.put(key, value); }

    public synchronized Object getGlobalValue(String key) { return globals.get(key); }

    public synchronized void setGlobalValue(String key, Object value) { globals.put(key, value); }
}
