/*
 * Robolectric tests of the app's entry points: logging in, the unread counts, the drawer,
 * switching organ, logging out and scanning a QR code. Each test starts from the stub server reset
 * in setUp and drives real activities through TestSupport, polling the main looper for answers
 * that arrive on other threads. header and bulletinCount read what the desktop shows, and the
 * bulletin tests reuse bulletinCount.
 */
package cn.brilelix.goa;

import static cn.brilelix.goa.TestSupport.logIn;
import static cn.brilelix.goa.TestSupport.nextStarted;
import static cn.brilelix.goa.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.brilelix.goa.common.DecoderActivity;
import cn.brilelix.goa.desktop.DesktopActivity;
import cn.brilelix.goa.desktop.DesktopFragment;
import cn.brilelix.goa.login.LoginActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    StubServer server;

    @Before
    public void setUp() {
        // Resets the server's data and the app's static login state, so each test sees the same
        // users and counts.
        server = TestSupport.server();
    }

    /**
     * The text of the drawer header's name view, which holds the user and the current organ on two
     * lines.
     */
    static String header(DesktopActivity desktop) {
        return ((TextView) desktop.navigationView.getHeaderView(0).findViewById(R.id.username)).getText().toString();
    }

    @Test
    public void logInOpensTheDesktopWithTheUserInTheHeader() {
        DesktopActivity desktop = logIn("zhangsan", "123456");
        assertEquals("张三\n秘书科", header(desktop));
        assertTrue(desktop.getSupportFragmentManager().findFragmentById(R.id.container) instanceof DesktopFragment);
    }

    /**
     * The count the home screen shows on its bulletin entry, or null while it shows none.
     */
    public static String bulletinCount(DesktopActivity desktop) {
        // No list means the home screen is not the content being shown.
        ListView list = (ListView) desktop.findViewById(R.id.list);
        if (list == null) {
            return null;
        }
        String title = desktop.getString(R.string.bulletin);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built afresh from the adapter, so the result follows the adapter's data
            // rather than what is drawn.
            View row = list.getAdapter().getView(i, null, list);
            TextView count = (TextView) row.findViewById(R.id.count);
            if (title.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
                // A hidden count view means nothing unread and yields null.
                return count.getVisibility() == View.VISIBLE ? count.getText().toString() : null;
            }
        }
        return null;
    }

    @Test
    public void theDesktopShowsTheUnreadCountsTheServerComputesForTheUser() {
        DesktopActivity desktop = logIn("zhangsan", "123456");
        // The counts load after the desktop opens; the bulletin tests expect one less once a
        // bulletin has been read.
        waitFor(() -> "9".equals(bulletinCount(desktop)));
    }

    @Test
    public void aRefusedLogInStaysWithTheServersMessage() {
        LoginActivity login = TestSupport.typeLogin("zhangsan", "wrong");
        TextView message = (TextView) login.findViewById(R.id.message);
        // The refusal arrives on another thread; polling until the message is non-empty keeps the
        // assertion from racing it.
        waitFor(() -> message.length() > 0);
        assertEquals("用户名或密码错误", message.getText().toString());
        // Builds the login request without sending it and checks that the password is not in its
        // URL query.
        assertNull(Global.service().checkLogin("zhangsan", "wrong").request().url().queryParameter("password"));
        // Nothing was started, so the user remains on the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(Global.sPerson);
        // the refused password is not offered on the next start
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("", ((TextView) again.findViewById(R.id.password)).getText().toString());
    }

    /**
     * Steps the drawer's slide, which a screen moves on drawing.
     */
    static boolean drawerSettled(DesktopActivity desktop) {
        // Each poll advances the drawer's scroller by hand, since no frames are drawn here;
        // returning true lets it lead a condition joined with &&.
        desktop.mDrawerLayout.computeScroll();
        return true;
    }

    @Test
    public void theDrawerOpensAndSwitchesTheContent() {
        DesktopActivity desktop = logIn("zhangsan", "123456");
        desktop.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        waitFor(() -> drawerSettled(desktop) && desktop.mDrawerLayout.isDrawerOpen(desktop.navigationView));
        desktop.onNavigationItemSelected(desktop.navigationView.getMenu().findItem(R.id.nav_home));
        waitFor(() -> drawerSettled(desktop) && !desktop.mDrawerLayout.isDrawerOpen(desktop.navigationView));
        assertTrue(desktop.getSupportFragmentManager().findFragmentById(R.id.container) instanceof DesktopFragment);
    }

    @Test
    public void switchingOrganShowsTheNewOrganInTheHeader() {
        DesktopActivity desktop = logIn("zhangsan", "123456");
        desktop.navigationView.getHeaderView(0).findViewById(R.id.switchOrgan).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The radio button tagged 21, the organ id asserted at the end, leads to the group that
        // holds one button per organ.
        RadioGroup organs = (RadioGroup) dialog.getWindow().getDecorView().findViewWithTag(21).getParent();
        assertEquals(2, organs.getChildCount());
        ((RadioButton) organs.findViewWithTag(21)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming restarts the desktop, and the header of the activity still open and the
        // stored person already carry the new organ.
        assertEquals(DesktopActivity.class.getName(), nextStarted(desktop).getComponent().getClassName());
        assertEquals("张三\n预算科", header(desktop));
        assertEquals(21, Global.sPerson.getData().getOrganId());
    }

    @Test
    public void logOutEndsTheSessionAndTheNextUsersDesktopOpensOnTheHomeScreen() {
        // zhangsan leaves 手工登记 with back; lisi logs in on the launcher started again, and 手工登记 is not his
        DesktopActivity desktop = logIn("zhangsan", "123456");
        // Leaving the manual register screen with back finishes the desktop; the next user's login
        // must still land on the home fragment, not on the screen left behind.
        desktop.onNavigationItemSelected(desktop.navigationView.getMenu().findItem(R.id.nav_document_manual_register));
        desktop.onBackPressed();
        assertTrue(desktop.isFinishing());
        assertTrue(logIn("lisi", "123456").getSupportFragmentManager().findFragmentById(R.id.container) instanceof DesktopFragment);

        desktop = logIn("zhangsan", "123456");
        desktop.onNavigationItemSelected(desktop.navigationView.getMenu().findItem(R.id.nav_bulletin));
        // Counted before logging out, so the check below proves exactly one session was ended on
        // the server.
        int sessions = server.sessionCount();
        desktop.navigationView.getHeaderView(0).findViewById(R.id.logout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The login screen is started from the application context, so it is read from the
        // application's shadow rather than the activity's.
        Intent next = TestSupport.nextStartedFromApp();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(sessions - 1, server.sessionCount());
        assertNull(Global.sPerson);

        DesktopActivity lisi = logIn("lisi", "123456");
        assertTrue(lisi.getSupportFragmentManager().findFragmentById(R.id.container) instanceof DesktopFragment);
    }

    @Test
    public void theScannerShowsTheTextOfAQrCodeInAFrame() throws Exception {
        DesktopActivity desktop = logIn("zhangsan", "123456");
        desktop.onOptionsItemSelected(new RoboMenuItem(R.id.action_qr_code));
        Intent next = shadowOf(desktop).getNextStartedActivity();
        // The intent the menu item started is handed to a newly built decoder activity, as the
        // system would do.
        DecoderActivity decoder = Robolectric.buildActivity(DecoderActivity.class, next).setup().get();

        int size = 200;
        // The 200 by 200 code is drawn as pixels: dark modules become luminance 0 and light ones
        // 255.
        BitMatrix code = new QRCodeWriter().encode("meeting:42", BarcodeFormat.QR_CODE, size, size);
        // A YUV 4:2:0 preview frame: size*size luminance bytes (40000) followed by half as many
        // chroma bytes (20000), left at zero.
        byte[] frame = new byte[size * size * 3 / 2];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Row-major luminance plane: pixel (x, y) sits at y*size+x, so (3, 2) is byte 403.
                frame[y * size + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // The preview size matches the dimensions the frame was laid out in.
        parameters.setPreviewSize(size, size);
        camera.setParameters(parameters);
        decoder.onPreviewFrame(frame, camera);
        assertEquals("meeting:42", ((TextView) decoder.findViewById(R.id.result)).getText().toString());
        // A decoded code is shown in the result view while the scanner stays open.
        assertFalse(decoder.isFinishing());
    }
}
