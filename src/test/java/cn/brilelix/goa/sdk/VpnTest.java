package cn.brilelix.goa.sdk;

import static cn.brilelix.goa.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.garsadex.ssl.LineSelectionModel;
import com.garsadex.ssl.TicketAuthManager;
import com.garsadex.ssl.common.VpnCommon;
import com.garsadex.ssl.service.setting.SettingManager;
import com.garsadex.ssl.service.timeqry.TimeQryService;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.VpnGateway;

/**
 * The VPN session pieces, run as the README's example runs them, against the gateway stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VpnTest {

    Context context = RuntimeEnvironment.getApplication();
    SettingManager settings = SettingManager.getInstance();
    VpnGateway gateway;

    @Before
    public void setUp() throws Exception {
        gateway = new VpnGateway();
        for (String key : new String[]{"global_url", "global_host", "global_host_domain"}) {
            settings.setGlobalValue(key, null);
        }
    }

    @After
    public void tearDown() throws Exception {
        TimeQryService.getInstance().stop();
        gateway.close();
    }

    @Test
    public void keepAliveTakesTheSessionTheGatewayGivesAndLogsOutTheOldOne() {
        settings.setGlobalValue("global_host", gateway.address());
        settings.set("twfid.twfid", "S1");
        gateway.reallocate("S1", "S2");

        TimeQryService.getInstance().start();
        waitFor(() -> "S2".equals(settings.get("twfid.twfid")));
        assertTrue(gateway.loggedOut.contains("S1"));
    }

    @Test
    public void networkChangeSelectsAndSavesTheLine() {
        String host = gateway.address().substring("http://".length());
        settings.setGlobalValue("global_url", gateway.address());
        LineSelectionModel.getInstance().init(context);

        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> settings.getGlobalValue("global_host") != null);
        assertEquals(host, settings.getGlobalValue("global_host"));
        assertEquals(host, settings.get("twfid.realLine"));
        assertEquals(gateway.address(), settings.getGlobalValue("global_url"));
        assertEquals("127.0.0.1", LineSelectionModel.getInstance().getCandidates());
    }

    @Test
    public void noLineIsSelectedWithoutAVpnAddress() {
        LineSelectionModel.getInstance().init(context);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(settings.getGlobalValue("global_host"));
    }

    @Test
    public void aStoredTicketIsUsableUntilCleared() {
        TicketAuthManager tickets = TicketAuthManager.getInstance();
        tickets.clearTicketInfo();
        // a ticket saved by an earlier run
        context.getSharedPreferences("ticketInfo", Context.MODE_PRIVATE).edit()
                .putString("ticketVpnAddress", gateway.address())
                .putString("ticketCode", VpnCommon.encryptInfo("T-1", context))
                .putBoolean("ticketEnable", true).commit();

        assertTrue(tickets.ticketAuthAvailable(context));
        assertEquals("T-1", tickets.getmTicketCode());
        tickets.clearTicketInfo();
        assertFalse(tickets.ticketAuthAvailable(context));
    }
}
