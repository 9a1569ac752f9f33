/*
 * Stand-in for the VPN SDK's client (stubs/, named in the README). The VPN is a device-level
 * service that can't run here, so no tunnel is opened: the stand-in logs in to the gateway
 * (the gateway stand-in's own HTTP login, not the SDK's protocol), keeps the session in the SDK's
 * settings and starts the bundled session pieces as the SDK does; logout ends the session at the
 * gateway.
 */
package com.garsadex.ssl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garsadex.ssl.easyapp.GarsadexAuthForward;
import com.garsadex.ssl.service.setting.SettingManager;
import com.garsadex.ssl.service.timeqry.TimeQryService;
import com.garsadex.ssl.service.utils.network.HttpConnect;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GarsadexAuth {

    /** The answer of a VPN login, on the main thread: the gateway's reason when refused. */
    public interface LoginCallback {
        void onLogin(boolean success, String message);
    }

    private static final GarsadexAuth sInstance = new GarsadexAuth();

    public static GarsadexAuth getInstance() {
        return sInstance;
    }

    /**
     * Logs in to the gateway at vpnUrl, with the SSO ticket of an earlier run when there is one.
     * Once the session is open: its id and the gateway's lines are kept in the settings, the
     * ticket is saved, and the keep-alive and the line selection on network change start.
     */
    public void vpnLogin(Context context, final String vpnUrl, final String user, final String password,
                         final LoginCallback callback) {
        final Context app = context.getApplicationContext();
        final TicketAuthManager tickets = TicketAuthManager.getInstance();
        tickets.init(app);
        final String ticket = tickets.ticketAuthAvailable(app) ? tickets.getmTicketCode() : null;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String params = "uid=" + URLEncoder.encode(user, "UTF-8")
                            + "&password=" + URLEncoder.encode(password, "UTF-8")
                            + (ticket == null ? "" : "&ticket=" + URLEncoder.encode(ticket, "UTF-8"));
                    final JSONObject answer = new JSONObject(new HttpConnect()
                            .requestStringWithURL(vpnUrl + "/por/login.csp", params, "POST", ""));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (answer.optInt("result") == 1) {
                                open(app, vpnUrl, answer);
                            }
                            callback.onLogin(answer.optInt("result") == 1, answer.optString("message"));
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLogin(false, "VPN登录失败：" + e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private void open(Context context, String vpnUrl, JSONObject answer) {
        String twfid = answer.optString("twfid");
        SettingManager settings = SettingManager.getInstance();
        List<String> lines = new ArrayList<String>();
        JSONArray list = answer.optJSONArray("lines");
        for (int i = 0; list != null && i < list.length(); i++) {
            lines.add(list.optString(i));
        }
        settings.setGlobalValue("global_url", vpnUrl);
        settings.setGlobalValue("global_host", vpnUrl);
        settings.setGlobalValue("global_lines", lines);
        settings.set("twfid.twfid", twfid);
        new HttpConnect().setCookie(vpnUrl, "TWFID", twfid);
        GarsadexAuthForward forward = GarsadexAuthForward.getInstance();
        forward.setTicketInfo(answer.optString("ticket"), answer.optString("ticketEnable"));
        forward.nSetTwfid(twfid);
        forward.setL3vpnLocalStatus(12);

        TimeQryService.getInstance().start();
        LineSelectionModel.getInstance().init(context);
        TicketAuthManager.getInstance().saveTicketInfo(true);
    }

    /**
     * Closes the VPN session: the keep-alive stops, the saved SSO ticket is cleared and the
     * session is ended at the gateway. Nothing is done when no session is open.
     */
    public void vpnLogout() {
        final SettingManager settings = SettingManager.getInstance();
        final String twfid = (String) settings.get("twfid.twfid");
        final String host = (String) settings.getGlobalValue("global_host");
        if (twfid == null || host == null) {
            return;
        }
        TimeQryService.getInstance().stop();
        TicketAuthManager.getInstance().clearTicketInfo();
        GarsadexAuthForward.getInstance().setL3vpnLocalStatus(13);
        settings.set("twfid.twfid", null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpConnect connect = new HttpConnect();
                connect.setCookie(host, "TWFID", twfid);
                try {
                    connect.requestStringWithURL(host + "/por/logout.csp", null, "POST", "");
                } catch (Exception e) {
                    // the gateway ends the session on its own once it times out
                }
            }
        }).start();
    }
}
