/*
 * Each test starts the stub app server and a VPN gateway on its default port. It logs in through
 * the login screen with the VPN option on or off. It then checks the gateway's record of sessions,
 * keep-alives, tickets and lines next to the app server's session count. tearDown logs the VPN out
 * and closes the gateway after every test, before the next test opens a new gateway on the same
 * port.
 */
package cn.brilelix.goa.sdk;

import static cn.brilelix.goa.TestSupport.logIn;
import static cn.brilelix.goa.TestSupport.nextStarted;
import static cn.brilelix.goa.TestSupport.typeLogin;
import static cn.brilelix.goa.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.TestSupport;
import cn.brilelix.goa.desktop.DesktopActivity;
import cn.brilelix.goa.login.LoginActivity;

import com.garsadex.ssl.GarsadexAuth;
import com.garsadex.ssl.GarsadexAuthManager;
import com.garsadex.ssl.IConstants;
import com.garsadex.ssl.TicketAuthManager;
import com.garsadex.ssl.common.VpnCommon;
import com.garsadex.ssl.service.setting.SettingManager;

import java.util.Collections;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import stubserver.VpnGateway;

/**
 * 使用VPN on the login screen, against the gateway stand-in: the VPN login, the session pieces it
 * starts (keep-alive, SSO ticket, line selection on network change) and the log out.
 */
@RunWith(RobolectricTestRunner.class)
public class VpnTest {

    /**
     * The application context, used for the ticket preferences and for sending the connectivity
     * broadcast.
     */
    Context context = RuntimeEnvironment.getApplication();
    StubServer server;
    VpnGateway gateway;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        gateway = new VpnGateway(VpnGateway.DEFAULT_PORT);
    }

    @After
    public void tearDown() throws Exception {
        // Runs after failed tests too: the VPN is logged out before the gateway it talks to is
        // closed.
        GarsadexAuth.getInstance().vpnLogout();
        gateway.close();
    }

    DesktopActivity logInWithVpn() {
        // The third typeLogin argument, true, turns the VPN option on; the desktop is built from
        // the intent the login screen started.
        Intent next = nextStarted(typeLogin("zhangsan", "123456", true));
        return Robolectric.buildActivity(DesktopActivity.class, next).setup().get();
    }

    /**
     * Fails unless the gateway holds exactly one session, and returns that session's key, the id
     * the gateway's per-session maps use.
     */
    String onlySession() {
        assertEquals(1, gateway.sessions().size());
        return gateway.sessions().keySet().iterator().next();
    }

    /**
     * Taps logout in the navigation header, confirms with the dialog's positive button, and
     * requires the next started activity to be the login screen.
     */
    static void logOut(DesktopActivity desktop) {
        desktop.navigationView.getHeaderView(0).findViewById(R.id.logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStartedFromApp().getComponent().getClassName());
    }

    @Test
    public void logInWithVpnOpensTheVpnSessionThenTheAppsAndLogOutEndsBoth() {
        // A baseline, so the asserts measure only the change this login and logout make to the app
        // server's sessions.
        int sessions = server.sessionCount();
        DesktopActivity desktop = logInWithVpn();
        // The gateway's session values are user names, and exactly one user, zhangsan, is logged
        // in.
        assertEquals(Collections.singleton("zhangsan"), new HashSet<>(gateway.sessions().values()));
        assertEquals(sessions + 1, server.sessionCount());

        logOut(desktop);
        assertEquals(sessions, server.sessionCount());
        // The app session ends at once, but the gateway side ends asynchronously, so the test
        // waits for no sessions and zero time queries.
        waitFor(() -> gateway.sessions().isEmpty() && gateway.timeQueries() == 0);
    }

    @Test
    public void aRefusedVpnLogInShowsTheGatewaysReasonAndStays() {
        int sessions = server.sessionCount();
        LoginActivity login = typeLogin("zhangsan", "wrong", true);
        TextView message = (TextView) login.findViewById(R.id.message);
        waitFor(() -> message.length() > 0);
        assertEquals("VPN用户名或密码错误", message.getText().toString());
        // No activity was started, so the app stays on the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(sessions, server.sessionCount());
        assertTrue(gateway.sessions().isEmpty());
    }

    @Test
    public void withoutVpnNoVpnSessionIsOpened() {
        logIn("zhangsan", "123456");
        assertTrue(gateway.sessions().isEmpty());
        assertEquals(0, gateway.timeQueries());
    }

    @Test
    public void theKeepAliveIsAnsweredTakesAReallocatedSessionAndStopsAtAShutdown() {
        logInWithVpn();
        String first = onlySession();
        // heartbeatLine maps a session id to the line its keep-alive arrived on, so its key
        // appearing shows the keep-alive reached the gateway.
        waitFor(() -> gateway.heartbeatLine.containsKey(first));

        // reallocate returns the id of a replacement session; the client must send keep-alives
        // under the new id, and the old one must be logged out.
        String second = gateway.reallocate(first);
        waitFor(() -> gateway.heartbeatLine.containsKey(second));
        assertTrue(gateway.loggedOut.contains(first));

        gateway.end(second);
        // Once the gateway ends the session, the client's status turns offline and its time
        // queries stop.
        waitFor(() -> GarsadexAuthManager.getInstance().queryStatus() == IConstants.VPNStatus.VPNOFFLINE
                && gateway.timeQueries() == 0);
    }

    @Test
    public void theSsoTicketIsSavedLogsInOnTheNextStartAndIsClearedAtLogOut() {
        logInWithVpn();
        SharedPreferences saved = context.getSharedPreferences("ticketInfo", Context.MODE_PRIVATE);
        // The stored ticket is encrypted; decrypting it must give the ticket the gateway issued
        // for this session, and the empty default fails the check if nothing was stored.
        assertEquals(gateway.ticketOf(onlySession()), VpnCommon.decryptInfo(saved.getString("ticketCode", ""), context));

        // A second VPN login stands for the next start: it signs in with the saved ticket, which
        // leaves one entry in byTicket.
        DesktopActivity desktop = logInWithVpn();
        assertEquals(1, gateway.byTicket.size());

        logOut(desktop);
        // Logout removes the stored ticket, and ticket sign-in is no longer available.
        assertFalse(saved.contains("ticketCode"));
        assertFalse(TicketAuthManager.getInstance().ticketAuthAvailable(context));
    }

    @Test
    public void aNetworkChangeSelectsTheLineThatAnswersAndTheKeepAliveCarriesOnThere() throws Exception {
        logInWithVpn();
        String session = onlySession();
        waitFor(() -> Integer.valueOf(0).equals(gateway.heartbeatLine.get(session)));

        gateway.lineDown(0);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> Integer.valueOf(1).equals(gateway.heartbeatLine.get(session)));
        assertEquals(gateway.address(1), SettingManager.getInstance().getGlobalValue("global_host"));

        // a session the gateway gives in its place is taken through the new line
        gateway.reallocate(session);
        waitFor(() -> gateway.loggedOut.contains(session));
    }
}
