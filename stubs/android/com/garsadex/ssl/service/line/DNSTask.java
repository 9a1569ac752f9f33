/*
 * Stand-in for the VPN SDK (stubs/, named in the README): the VPN is a device-level service that
 * cannot run here; this plain stand-in keeps only what the bundled files call.
 */
package com.garsadex.ssl.service.line;

import android.os.AsyncTask;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Resolves the candidate hosts; succeeds when at least one resolves. */
public class DNSTask extends AsyncTask<Void, Void, List<String>> {

    public interface DNSCallback {
        void doAfterDNSTask(boolean success, List<String> hostResult);
    }

    private final Set<String> hosts;
    private final DNSCallback callback;

    public DNSTask(Set<String> hosts, DNSCallback callback) {
        this.hosts = hosts;
        this.callback = callback;
    }

    @Override
    protected List<String> doInBackground(Void... voids) {
        List<String> result = new ArrayList<String>();
        for (String host : hosts) {
            try {
                result.add(InetAddress.getByName(host).getHostAddress());
            } catch (Exception e) {
                // unresolved: left out
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(List<String> result) {
        callback.doAfterDNSTask(!result.isEmpty(), result);
    }
}
