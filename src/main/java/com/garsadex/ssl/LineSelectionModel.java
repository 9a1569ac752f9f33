/*
 * Singleton front end for line selection. init starts NetworkMonitor on the application context
 * and has NetworkChangeManager register for network events, so network-driven reselection depends
 * on init having run. The posting methods forward to LineSelectManager. saveSelectInfo writes a
 * chosen line into SettingManager, where NetworkChangeManager and TicketAuthManager later read
 * global_url. postDNSTask resolves NetworkMonitor's candidate hosts and caches the resolved list
 * in mHostAddress.
 */
package com.garsadex.ssl;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.garsadex.ssl.service.line.DNSTask;
import com.garsadex.ssl.service.line.LineResult;
import com.garsadex.ssl.service.line.LineSelectManager;
import com.garsadex.ssl.service.line.LineSelectionTask;
import com.garsadex.ssl.service.line.SelectLineCallback;
import com.garsadex.ssl.service.netmonitor.NetworkMonitor;
import com.garsadex.ssl.service.setting.SettingManager;
import com.garsadex.ssl.service.utils.logger.Log;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class LineSelectionModel {
    private static final String TAG = "LineSelectionModel";

    /**
     * Null until the first DNS task reports back; each later DNS task replaces it.
     */
    private List<String> mHostAddress;
    private Context mContext;

    /**
     * The holder class is initialised on the first getInstance call, so the JVM creates the
     * instance lazily and exactly once.
     */
    private static class SingletonHolder {
        private static final LineSelectionModel INSTANCE = new LineSelectionModel();
    }

    public static final LineSelectionModel getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private LineSelectionModel() {
    }

    public void init(Context context) {
        mContext = context;

        // Monitoring starts before NetworkChangeManager registers as a listener below.
        NetworkMonitor.getInstance().startMonitor(context.getApplicationContext());

        // 初始化
        NetworkChangeManager.getInstance().init();
    }

    /**
     * 外部调用抽象接口
     *
     * @param type         优选启动类型
     * @param callback     优选结果回调
     */
    public void postLineSelectTask(LineSelectionTask.TaskType type,
                                   SelectLineCallback callback) {
        String globalInputUrl = "";
        if (TextUtils.isEmpty(globalInputUrl)) {
            Log.error(TAG, "input url is null, no need line selection");
            return;
        }

        postLineSelectTask(globalInputUrl, type, callback, null);
    }

    /**
     * 启动线路优选
     *
     * @param inputUrl     优选启动的url
     * @param type         优选启动类型
     * @param callback     优选结果回调接口
     * @param handler 交给优选任务的Handler
     */
    public void postLineSelectTask(String inputUrl,
                                    LineSelectionTask.TaskType type,
                                   SelectLineCallback callback,
                                   Handler handler) {
        // type must be non-null because its name is logged before forwarding. handler may be null,
        // as both callers in this code pass.
        Log.info(TAG, "start line select task, type:" + type.name() + "  input url:" + inputUrl);
        LineSelectManager.getInstance().doLineSelectTask(inputUrl, type, callback, handler);
    }

    /**
     * 取消线路优选
     *
     * @param type         优选结束类型
     */
    public void doCancelLineTask(LineSelectionTask.TaskType type) {
        Log.info(TAG, "cancel line select task, type:" + type.name());
        LineSelectManager.getInstance().doCancelLineTask(type);
    }

    /**
     * 保存优选结果
     *
     * @param globalInputUrl  优选启动的url
     * @param lineResult  优选好的线路
     * @return 是否保存成功
     */
    public boolean saveSelectInfo(String globalInputUrl, LineResult lineResult) {
        // Rejects a null result or any empty URL or address before writing anything, so a failed
        // check leaves the stored settings untouched.
        if (TextUtils.isEmpty(globalInputUrl) || lineResult == null ||
                TextUtils.isEmpty(lineResult.selectUrl) || TextUtils.isEmpty(lineResult.vpnAddress)) {
            Log.error(TAG, "Select line is empty");
            return false;
        }

        // vpnAddress is stored twice, once as the global global_host value and once under the
        // twfid.realLine setting.
        SettingManager settingManager = SettingManager.getInstance();
        // 保存start line
        settingManager.setGlobalValue("global_url", globalInputUrl);
        // 保存优选线路域名
        settingManager.setGlobalValue("global_host_domain", lineResult.selectUrl);
        // 保存优选线路地址, is also l3vpn ip
        settingManager.setGlobalValue("global_host", lineResult.vpnAddress);
        // 保存优选线路地址, is also l3vpn ip
        settingManager.set("twfid.realLine", lineResult.vpnAddress);
        Log.info(TAG, "inputUrl:" + globalInputUrl + "\n" +
                "selectUrl:" + lineResult.selectUrl + "\n" +
                "vpnAddress:" + lineResult.vpnAddress);
        return true;
    }

    /**
     * 获取优选的域名
     *
     * @return 优选的域名
     */
    public String getCandidates() {
        StringBuilder hostCandidates = new StringBuilder();

        // The joined order follows the set's iteration order.
        Iterator<String> iterator = NetworkMonitor.getInstance().getCandidateHost().iterator();
        while (iterator.hasNext()) {
            String tmp = iterator.next();
            // Adds a separator only when another element follows. For example, {a, b, c} gives
            // "a;b;c", and an empty set gives an empty string.
            if (iterator.hasNext()) {
                // 还没到集合结尾
                hostCandidates.append(tmp).append(";");
            } else {
                // 集合结尾
                hostCandidates.append(tmp);
            }
        }

        return hostCandidates.toString();
    }

    /**
     * dns解析后的域名
     *
     * @return 优选的域名
     */
    private List<String> getHostCandidates() {
        return mHostAddress;
    }

    /**
     * 执行dnsTask 多域名解析任务
     *
     * @param dnsResult dns解析结果
     */
    public void postDNSTask(final DNSResult dnsResult) {
        Set<String> candidateHost = NetworkMonitor.getInstance().getCandidateHost();
        // A null set reports failure at once, on the calling thread, without starting a task.
        if (candidateHost == null) {
            dnsResult.afterDNSTask(false);
            return;
        }
        DNSTask task = new DNSTask(candidateHost, new DNSTask.DNSCallback() {
            @Override
            public void doAfterDNSTask(boolean success, List<String> hostResult) {
                // The hosts are cached before the caller is notified, so afterDNSTask can already
                // read the new list.
                mHostAddress = hostResult;
                dnsResult.afterDNSTask(success);
            }
        });
        task.execute();
    }

    /**
     * dns解析结果回调接口
     */
    public interface DNSResult {
        /**
         * dns解析完成后回调
         *
         * @param success dns解析结果true 成功, false 失败
         */
        void afterDNSTask(boolean success);
    }
}
