/*
 * Stand-in for the VPN SDK (stubs/, named in the README): the VPN is a device-level service that
 * cannot run here; this plain stand-in keeps only what the bundled files call.
 */
package com.garsadex.ssl.service.setting;

import java.net.MalformedURLException;
import java.net.URL;

public class SystemConfiguration {

    private static final SystemConfiguration INSTANCE = new SystemConfiguration();

    public static SystemConfiguration getInstance() { return INSTANCE; }

    public static class VpnInfo {
        private final String host;
        private final int port;

        VpnInfo(String host, int port) {
            this.host = host;
            this.port = port;
        }

        public String getHost() { return host; }

        public int getPort() { return port; }
    }

    /** The selected line's host and port ("global_host", https port 443 by default); null when none. */
    public VpnInfo getVpnInfo() {
        Object line = SettingManager.getInstance().getGlobalValue("global_host");
        if (line == null) {
            return null;
        }
        String address = line.toString().contains("://") ? line.toString() : "https://" + line;
        try {
            URL url = new URL(address);
            return new VpnInfo(url.getHost(), url.getPort() < 0 ? 443 : url.getPort());
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /** The cipher suite agreed at login ("auth.cipher"); "" when none. */
    public String getAuthCipher() {
        Object cipher = SettingManager.getInstance().get("auth.cipher");
        return cipher == null ? "" : cipher.toString();
    }
}
