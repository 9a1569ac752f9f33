/*
 * Reacts to network changes by rerunning line selection against the saved global_url, and receives
 * the results itself as the SelectLineCallback. When the selected line changes, it saves the line,
 * pushes the new host and port to GarsadexAuthForward, and in VPN mode 2 while online restarts
 * time sync and the L3 VPN service. init registers the singleton with NetworkMonitor, and
 * LineSelectionModel.init calls it.
 */
package com.garsadex.ssl;

import android.net.NetworkInfo;
import android.text.TextUtils;

import com.garsadex.bugreport.logger.Log;
import com.garsadex.ssl.common.VpnCommon;
import com.garsadex.ssl.easyapp.GarsadexAuthForward;
import com.garsadex.ssl.l3vpn.service.SvpnServiceManager;
import com.garsadex.ssl.service.line.LineResult;
import com.garsadex.ssl.service.line.LineSelectionTask;
import com.garsadex.ssl.service.line.SelectLineCallback;
import com.garsadex.ssl.service.netmonitor.NetworkMonitor;
import com.garsadex.ssl.service.setting.SettingManager;
import com.garsadex.ssl.service.timeqry.TimeQryService;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class NetworkChangeManager implements NetworkMonitor.NetworkListener, SelectLineCallback {

    private final static String TAG = "NetworkChangeManager";
    /**
     * Used when the selected address carries no explicit port.
     */
    private final static int DEFAULT_PORT = 443;

    private static class SingletonHolder {
        private static final NetworkChangeManager INSTANCE = new NetworkChangeManager();
    }

    public final static NetworkChangeManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private NetworkChangeManager() {

    }

    public void init() {
        NetworkMonitor.getInstance().registerNetworkMonitor(this);
    }

    /**
     * 网络切换时启动优选
     *
     * @param type 优选启动类型
     */
    public void postLineSelectTask(LineSelectionTask.TaskType type) {
        final SettingManager settingManager = SettingManager.getInstance();
        String inputUrl = (String) settingManager.getGlobalValue("global_url");
        // No line selection runs until some code has saved global_url, for example
        // LineSelectionModel.saveSelectInfo.
        if (TextUtils.isEmpty(inputUrl)) {
            Log.error(TAG, "input url is null, no need line selection");
            return;
        }

        LineSelectionModel.getInstance().postLineSelectTask(inputUrl, type, this, null);
    }

    /**
     * 网络变化监听的回调
     * @param info 网络信息
     */
    @Override
    public void onNetworkChanged(NetworkInfo info, boolean isChanged) {
        if (NetworkInfo.State.DISCONNECTED == info.getState() && isChanged) {
            Log.info(TAG, "Network is not available");
        }

        // Every connected notification starts a task, whether or not isChanged is set; a
        // disconnect is only logged.
        if (info.isConnected()) {
            Log.info(TAG, "Network is Connected!");
            postLineSelectTask(LineSelectionTask.TaskType.NETWORK_CHANGE);
        }
    }

    /**
     * 优选线路成功的回调
     * @param lineResult 线路结果
     * @param islineChanged  线路是否有变化
     */
    @Override
    public void onSelectLineSuccess(LineResult lineResult, boolean islineChanged) {
        Log.info(TAG, "Select Line Success. Line Changed:" + islineChanged);
        // An unchanged line causes no save, address update or restart.
        if (!islineChanged) {
            Log.info(TAG, "Line is not changed, return.");
            return;
        }

        SettingManager settingManager = SettingManager.getInstance();
        String globalInputUrl = (String) settingManager.getGlobalValue("global_url");
        // The boolean result is not checked, so the address update below runs even when the save
        // is rejected.
        LineSelectionModel.getInstance().saveSelectInfo(globalInputUrl, lineResult);

        //更新 easyapp 配置表单ip端口
        String vpnAddress = lineResult.vpnAddress;
        try {
            //url 没带协议时补上 https://
            if (!vpnAddress.startsWith("https://") && !vpnAddress.startsWith("http://")) {
                vpnAddress = String.format(Locale.getDefault(), "https://%s", vpnAddress);
            }

            URL decisionUrl = new URL(vpnAddress);
            String host = decisionUrl.getHost();
            //返回的端口如果是-1 则启用默认的
            int port = decisionUrl.getPort() < 0 ? DEFAULT_PORT : decisionUrl.getPort();
            long ipHost = VpnCommon.ipToLong(host);

            //更新 easyapp 为主线路的 ip 地址和端口
            GarsadexAuthForward.getInstance().updateVpnInfo(ipHost, port);
        } catch (MalformedURLException e) {
            Log.error(TAG, "Malformed URL Error, ", e);
            // A malformed address also skips the L3 restart below.
            return;
        }

        // 如果是L3模式且VPN在线,刷新时间同步并重启 L3vpnService
        if (GarsadexAuthManager.getInstance().getVpnMode() ==
                2 && GarsadexAuthManager.getInstance().queryStatus()
                == IConstants.VPNStatus.VPNONLINE) {
            // 刷新时间同步逻辑
            TimeQryService.getInstance().restart();
            //重启 L3vpnService
            SvpnServiceManager.getInstance().stopThread();
            // stopThread runs before start, and a failed start is only logged, so the service can
            // remain stopped.
            try {
                SvpnServiceManager.getInstance().start();
            } catch (Exception e) {
                Log.error(TAG, "l3vpn service start failed", e);
            }
        }
    }

    /**
     * 优选线路失败的回调
     * @param errorCode 错误码
     */
    @Override
    public void onSelectLineFailed(int errorCode) {
        // Failures are only logged; no retry is made here.
        Log.warn(TAG, "Select Line Failed. Code is " + errorCode);
    }
}
