/*
 * Keeps ticket authentication data (VPN address, ticket code and enable flag) in memory and in the
 * ticketInfo SharedPreferences file, with the code stored encrypted through VpnCommon. init loads
 * the preferences, saveTicketInfo takes fresh values from GarsadexAuthForward and SettingManager
 * and can persist them, clearTicketInfo wipes memory and the file, and ticketAuthAvailable loads
 * lazily before checking.
 */
package com.garsadex.ssl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garsadex.bugreport.logger.Log;
import com.garsadex.ssl.common.VpnCommon;
import com.garsadex.ssl.easyapp.GarsadexAuthForward;
import com.garsadex.ssl.service.setting.SettingManager;

public class TicketAuthManager {

    private TicketAuthManager() {
    }

    public static TicketAuthManager getInstance() {
        return SingletonHodler.INSTANCE;
    }

    private static class SingletonHodler {
        public static final TicketAuthManager INSTANCE = new TicketAuthManager();
    }

    private static final String TAG = "TicketAuthManager";

    private static final String TICKET_SP_NAME = "ticketInfo";
    private static final String TICKET_VPN_ADDRESS = "ticketVpnAddress";
    private static final String TICKET_CODE = "ticketCode";
    private static final String TICKET_ENABLE = "ticketEnable";
    private static final String GM_VERSION = "gmVersion";
    private static final String CIPHER_SUITE = "sslCipherSuite";
    private static final String SSL_ALGOR = "sslALgor";

    /**
     * Tells ticketAuthAvailable whether to load from preferences. clearTicketInfo resets it, so
     * the next check reloads from the now-empty file.
     */
    private boolean mInited = false;

    /**
     * Null until init runs, and while it is null clearTicketInfo and saveTicketInfo skip the
     * preferences file.
     */
    private Context mContext = null;

    private String mVpnAddress = null;

    private String mTicketCode = null;

    private boolean mTicketEnable = false;

    /**
     * 获取vpn地址
     *
     * @return vpn地址
     */
    public String getmVpnAddress() {
        return mVpnAddress;
    }

    /**
     * 获取tickt认证Code
     *
     * @return ticket认证code
     */
    public String getmTicketCode() {
        return mTicketCode;
    }

    /**
     * 获取tickt认证是否支持
     *
     * @return ticket认证是否支持
     */
    public boolean ismTicketEnable() {
        return mTicketEnable;
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public void init(Context context) {
        mInited = true;
        mContext = context.getApplicationContext();

        SharedPreferences preferences = mContext.getSharedPreferences(TICKET_SP_NAME, Context.MODE_PRIVATE);
        mVpnAddress = preferences.getString(TICKET_VPN_ADDRESS, "");
        mTicketEnable = preferences.getBoolean(TICKET_ENABLE, false);
        String encryptedData = preferences.getString(TICKET_CODE, "");
        // An empty stored code leaves mTicketCode at its previous value: null at first, or
        // whatever saveTicketInfo last set.
        if (!TextUtils.isEmpty(encryptedData)) {
            mTicketCode = VpnCommon.decryptInfo(encryptedData, mContext);
        }
    }

    /**
     * 清除ticket 信息
     */
    public void clearTicketInfo() {
        mInited = false;

        mVpnAddress = null;
        mTicketCode = null;
        mTicketEnable = false;

        if (mContext != null) {
            SharedPreferences preferences = mContext.getSharedPreferences(TICKET_SP_NAME, Context.MODE_PRIVATE);
            // commit writes synchronously, so the file is empty before this method returns.
            preferences.edit()
                    .clear()
                    .commit();
        }
    }

    /**
     * 存储ticket 信息
     *
     * @param isPersistent 是否为永续性
     */
    public void saveTicketInfo(boolean isPersistent) {
        Log.info(TAG, "save ticket info");
        //从认证模块获取 ticket 信息
        mTicketCode = GarsadexAuthForward.getInstance().getTicketInfo("auth.ticket.key");
        String enable = GarsadexAuthForward.getInstance().getTicketInfo("auth.ticketEnable.key");
        mVpnAddress = (String) SettingManager.getInstance().getGlobalValue("global_url");

        // Only the exact string "1" enables tickets; null or any other value disables them.
        mTicketEnable = "1".equals(enable);

        // Persisting needs init to have run first; otherwise the values stay in memory only.
        if (isPersistent && mContext != null) {
            SharedPreferences.Editor edit = mContext.getSharedPreferences(TICKET_SP_NAME, Context.MODE_PRIVATE).edit();
            String encryption = VpnCommon.encryptInfo(mTicketCode, mContext);
            edit.putString(TICKET_VPN_ADDRESS, mVpnAddress);
            edit.putBoolean(TICKET_ENABLE, mTicketEnable);
            edit.putString(TICKET_CODE, encryption);
            // apply queues the write asynchronously, unlike the commit used in clearTicketInfo.
            edit.apply();
        }
    }

    /**
     * ticket 认证是否可用
     * @param context 上下文
     * @return ticket认证是否可用
     */
    public boolean ticketAuthAvailable(Context context) {
        if (!mInited) {
            init(context);
        }

        if (TextUtils.isEmpty(mVpnAddress) || TextUtils.isEmpty(mTicketCode)) {
            return false;
        }

        // Both the address and the code must be non-empty; only then does the enable flag decide
        // the result.
        return mTicketEnable;
    }
}
