/*
 * Robolectric tests of the 会议管理 meeting lists and the hub screen each row opens, run against a
 * stub server. Each test logs in, opens a tab by its index, taps a row to build the hub, and then
 * acts through the hub's options menu, its dialogs or its buttons, which start the info screens.
 * Server effects are checked through the stub's "meetingReceives", "meetingAudits" and
 * "govMeetings" records, and the list is checked again after back() delivers the hub's result and
 * the list reloads. Selector picks are placed straight into the static chosen-user map by
 * choose(), which setUp clears before every test.
 */
package cn.brilelix.goa.meetingmgr;

import static cn.brilelix.goa.TestSupport.logIn;
import static cn.brilelix.goa.TestSupport.nextStarted;
import static cn.brilelix.goa.TestSupport.waitFor;
import static cn.brilelix.goa.mymetting.MyMettingTest.scrollToEnd;
import static cn.brilelix.goa.notice.NoticeTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.Screens;
import cn.brilelix.goa.TestSupport;
import cn.brilelix.goa.common.DecoderActivity;
import cn.brilelix.goa.contacts.SelectorPersonListFragment;
import cn.brilelix.goa.contacts.model.SelectorInfinitetem;
import cn.brilelix.goa.desktop.DesktopActivity;
import cn.brilelix.goa.document.DocumentTest;
import cn.brilelix.goa.notice.NoticeTest;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The meeting lists of the drawer item 会议管理 and the meeting hub that a row opens. */
@RunWith(RobolectricTestRunner.class)
public class MeetingHubTest {

    /**
     * Positions of the tabs in the 会议管理 pager, passed to list() to open one tab.
     */
    static final int USER = 0, UNIT = 1, APPROVE_OR_AUDIT = 2, PUBLISHED = 3, SENT = 4;

    StubServer server;
    DesktopActivity desktop;

    @Before
    public void setUp() {
        // A fresh stub for each test; tests edit its lists directly to seed or inspect server
        // state.
        server = TestSupport.server();
        SelectorPersonListFragment.sChoosedUserMap.clear();
        desktop = logIn("zhangsan", "123456");
        // a device has a Downloads folder; downloads are saved there
        android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).mkdirs();
    }

    /** The list on a tab of 会议管理, opened from the drawer, once its first page is in. */
    static MeetingListFragment list(DesktopActivity desktop, int tab) {
        // Each call goes through the drawer again, so it works for any logged-in desktop passed
        // in, including ones from later logins.
        MeetingFragment home = Screens.open(desktop, R.id.nav_meetingmgr, MeetingFragment.class);
        MeetingListFragment list = (MeetingListFragment) page(home.getView().findViewById(R.id.viewpager), tab);
        // The wait lasts until the recycler exists and the first page has stopped loading; a tab
        // with no meetings still ends loading, so empty tabs pass.
        waitFor(() -> list.recyclerview != null && !list.isLoading);
        return list;
    }

    static View row(RecyclerView list, int position) {
        // Binds a fresh holder of view type 0 at the position, so the row exists even though the
        // recycler is not laid out; each call builds a new view.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String titles(MeetingListFragment list) {
        StringBuilder b = new StringBuilder();
        // Joins every row title followed by a newline, so a one-meeting list gives "title\n" and
        // an empty list gives "".
        for (int i = 0; i < list.recyclerview.getAdapter().getItemCount(); i++) {
            b.append(((TextView) row(list.recyclerview, i).findViewById(R.id.item_mymetting_title)).getText()).append('\n');
        }
        return b.toString();
    }

    /** Taps a row and builds the hub it starts. */
    MeetingInfoNaviActivity_ open(MeetingListFragment list, int position) {
        // Rows may arrive after the list first stops loading, so the wait lasts until the
        // requested position exists.
        waitFor(() -> list.recyclerview.getAdapter().getItemCount() > position);
        row(list.recyclerview, position).performClick();
        // The row starts the hub from the desktop activity, so the intent is taken from the
        // desktop and checked to target the hub.
        Intent next = nextStarted(desktop);
        assertEquals(MeetingInfoNaviActivity_.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MeetingInfoNaviActivity_.class, next).setup().get();
    }

    /** Goes back from the hub to the list (with the hub's result) and waits for the list to load again. */
    void back(MeetingInfoNaviActivity_ hub, MeetingListFragment list) {
        // Marked as loading before the result is delivered; otherwise the wait below could pass on
        // the old value before any reload starts.
        list.isLoading = true;
        // Delivers the hub's result code to the desktop, using the hub's own intent as the
        // request, as a return from the hub would.
        shadowOf(desktop).receiveResult(hub.getIntent(), shadowOf(hub).getResultCode(), null);
        waitFor(() -> !list.isLoading);
    }

    /** The hub of zhangsan's own notice of meeting 1. */
    MeetingInfoNaviActivity_ hub() {
        return open(list(desktop, USER), 0);
    }

    /** Taps a button of the hub and builds the screen it starts. */
    static <T extends Activity> T screen(Activity hub, int button, Class<T> screen) {
        hub.findViewById(button).performClick();
        Intent next = nextStarted(hub);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Taps a button of the hub of meeting 1 and builds the screen it starts, checking it got the meeting. */
    <T extends Activity> T open(int button, Class<T> screen) {
        T shown = screen(hub(), button, screen);
        // A missing extra reads as 0, so this checks that the hub passed meeting 1 on to the
        // screen.
        assertEquals(1, shown.getIntent().getIntExtra("meetingId", 0));
        return shown;
    }

    static String lines(ListView list) {
        waitFor(() -> list.getAdapter() != null);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            // Items are either plain strings (info lines) or attachment entities, which are shown
            // by file name.
            b.append(o instanceof String ? o : ((cn.brilelix.goa.model.AttachesEntity) o).getFileName()).append('\n');
        }
        return b.toString();
    }

    static boolean has(Activity hub, int id) {
        // findItem returns null when the menu lacks the item, so this tells whether the hub offers
        // that action.
        return shadowOf(hub).getOptionsMenu().findItem(id) != null;
    }

    static void menu(Activity hub, int id) {
        Menu menu = shadowOf(hub).getOptionsMenu();
        // Fails with the item id in the message when the action is absent, before trying to select
        // it.
        assertNotNull("menu item " + id, menu.findItem(id));
        hub.onOptionsItemSelected(menu.findItem(id));
    }

    static AlertDialog dialog() {
        // Dialogs open after async steps, so the wait lasts until the latest dialog is an
        // AlertDialog and is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    JsonObject row(String list, int id) {
        return StubServer.byId(server.list(list), id);
    }

    /** Picks a person as a selector would (the selector itself is tested with contacts). */
    static void choose(int userId, String name) {
        SelectorInfinitetem.DataEntity person = new SelectorInfinitetem.DataEntity();
        person.setUserId(userId);
        person.setName(name);
        // Keyed by the user id as a string, as the selector would store the pick.
        SelectorPersonListFragment.sChoosedUserMap.put(String.valueOf(userId), person);
    }

    @Test
    public void aUserRepliesThenTakesLeaveAndTheHubShowsEachOnReopening() {
        MeetingListFragment list = list(desktop, USER);
        assertEquals("全市经济工作会议\n", titles(list));
        assertEquals("市政府办公室", ((TextView) row(list.recyclerview, 0).findViewById(R.id.item_mymetting_room)).getText().toString());
        MeetingInfoNaviActivity_ hub = open(list, 0);
        // Before any reply the hub offers forwarding and a reply, but no leave request.
        assertTrue(has(hub, R.id.meetingUserForward));
        assertNull(shadowOf(hub).getOptionsMenu().findItem(R.id.meetingSaveLeave));
        menu(hub, R.id.meetingSaveReview);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(hub::isFinishing);
        // The positive button on the reply dialog sets isGo to 0 on receive record 2.
        assertEquals(0, row("meetingReceives", 2).get("isGo").getAsInt());

        back(hub, list);
        MeetingInfoNaviActivity_ replied = open(list, 0);
        // Once the user has replied, the reply action is gone and a leave request is offered
        // instead.
        assertNull(shadowOf(replied).getOptionsMenu().findItem(R.id.meetingSaveReview));
        menu(replied, R.id.meetingSaveLeave);
        AlertDialog d = dialog();
        ((TextView) d.findViewById(R.id.description)).setText("出差");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(replied::isFinishing);
        // The leave reason typed into the dialog is stored as leaveContent on the same receive
        // record.
        assertEquals("出差", row("meetingReceives", 2).get("leaveContent").getAsString());

        back(replied, list);
        MeetingInfoNaviActivity_ onLeave = open(list, 0);
        // After taking leave, no leave action remains, while forwarding stays available.
        assertNull(shadowOf(onLeave).getOptionsMenu().findItem(R.id.meetingSaveLeave));
        assertTrue(has(onLeave, R.id.meetingUserForward));
    }

    @Test
    public void aForwardedMeetingIsListedForTheColleague() {
        MeetingInfoNaviActivity_ hub = hub();
        menu(hub, R.id.meetingUserForward);
        AlertDialog d = dialog();
        choose(1003, "王五");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Forwarding adds a receive record; the wait lasts until the stub holds five.
        waitFor(() -> server.list("meetingReceives").size() == 5);

        DesktopActivity wangwu = logIn("wangwu", "123456");
        // The colleague's own user tab now lists the forwarded meeting.
        assertEquals("全市经济工作会议\n", titles(list(wangwu, USER)));
    }

    @Test
    public void theUnitForwardsSubmitsForApprovalAndFeedsBackWhoAttends() {
        MeetingListFragment list = list(desktop, UNIT);
        MeetingInfoNaviActivity_ hub = open(list, 0);
        menu(hub, R.id.saveUnitForWard);
        AlertDialog forward = dialog();
        choose(1003, "王五");
        forward.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.list("meetingReceives").size() == 5);
        // Cleared so the forwarded colleague is not sent along with the approver picked next.
        SelectorPersonListFragment.sChoosedUserMap.clear();

        menu(hub, R.id.saveToAduit);
        AlertDialog submit = dialog();
        ((TextView) submit.findViewById(R.id.auditContent)).setText("请领导阅示");
        choose(1002, "李四");
        submit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Submitting creates audit record 3 for the picked approver, user 1002.
        waitFor(() -> row("meetingAudits", 3) != null);
        assertEquals(1002, row("meetingAudits", 3).get("userId").getAsInt());

        // the forwarded colleague is one of the receivers to feed back; a tick in a closed
        // dialog is not sent
        menu(hub, R.id.meetingSaveBack);
        AlertDialog closed = dialog();
        CheckBox[] ticked = new CheckBox[1];
        // The dialog's checkboxes are built at runtime, so the whole view tree is searched from
        // the root of the custom area for the one labelled with the colleague's name.
        find(closed.findViewById(R.id.custom).getRootView(), "王五", ticked);
        ticked[0].setChecked(true);
        closed.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        menu(hub, R.id.meetingSaveBack);
        AlertDialog feedback = dialog();
        CheckBox[] wangwu = new CheckBox[1];
        find(feedback.findViewById(R.id.custom).getRootView(), "王五", wangwu);
        wangwu[0].setChecked(true);
        feedback.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The feedback is written asynchronously, so the wait lasts until backIds on receive
        // record 1 is no longer empty.
        waitFor(() -> !row("meetingReceives", 1).get("backIds").getAsString().isEmpty());
        assertEquals("5", row("meetingReceives", 1).get("backIds").getAsString());

        // fed back, the notice no longer waits in the unit's list
        back(hub, list);
        // With the notice fed back, the unit tab reloads empty and shows its no-data view.
        assertEquals(0, list.recyclerview.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.nodata.getVisibility());

        DesktopActivity lisi = logIn("lisi", "123456");
        MeetingInfoNaviActivity_ approve = open(list(lisi, APPROVE_OR_AUDIT), 0);
        // The approver chosen above sees the meeting on the approve/audit tab, with the approve
        // action.
        assertTrue(has(approve, R.id.saveApprove));
    }

    static void find(View v, String text, CheckBox[] out) {
        // A depth-first walk of the tree; a later match overwrites an earlier one, and out[0]
        // stays null when none matches.
        if (v instanceof CheckBox && text.equals(((CheckBox) v).getText().toString())) out[0] = (CheckBox) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) find(((android.view.ViewGroup) v).getChildAt(i), text, out);
        }
    }

    @Test
    public void anApprovalAndARefusedAuditLeaveTheList() {
        MeetingListFragment list = list(desktop, APPROVE_OR_AUDIT);
        // The tab holds two rows of the same meeting: one waiting for approval and one waiting for
        // audit.
        assertEquals("全市经济工作会议\n全市经济工作会议\n", titles(list));
        MeetingInfoNaviActivity_ hub = open(list, 0);
        // The approval row offers only approve, and the audit row (below) offers only audit.
        assertNull(shadowOf(hub).getOptionsMenu().findItem(R.id.saveAudit));
        menu(hub, R.id.saveApprove);
        AlertDialog d = dialog();
        ((TextView) d.findViewById(R.id.description)).setText("同意");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> row("meetingAudits", 1).get("status").getAsInt() != 0);
        // Approving sets status 1 on audit record 1.
        assertEquals(1, row("meetingAudits", 1).get("status").getAsInt());

        back(hub, list);
        // The approved row has left the list, so the audit row is now at position 0.
        assertEquals(1, list.recyclerview.getAdapter().getItemCount());
        MeetingInfoNaviActivity_ audit = open(list, 0);
        assertNull(shadowOf(audit).getOptionsMenu().findItem(R.id.saveApprove));
        menu(audit, R.id.saveAudit);
        AlertDialog a = dialog();
        ((Switch) a.findViewById(R.id.auditStatus)).setChecked(false);
        ((TextView) a.findViewById(R.id.description)).setText("时间冲突");
        a.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> row("meetingAudits", 2).get("status").getAsInt() != 0);
        assertEquals(2, row("meetingAudits", 2).get("status").getAsInt());

        back(audit, list);
        assertEquals(0, list.recyclerview.getAdapter().getItemCount());
    }

    @Test
    public void theUnitsMeetingsPageAndTheSentOnesAreTheUsersOwn() {
        JsonArray meetings = server.list("govMeetings");
        for (int i = 1; i <= 12; i++) {
            // Adds twelve published meetings for unit 1, ids 101 to 112, created by user 1002,
            // with one start day for each.
            meetings.add(server.obj("id", 100 + i, "title", "会议" + i, "startTime", String.format("2026-02-%02d 09:00", i),
                    "meetRoom", "二号会议室", "meetStatus", "RELEASE", "unitId", 1, "createUserId", 1002, "attendees", new int[0]));
        }
        MeetingListFragment held = list(desktop, PUBLISHED);
        // The first page holds 10 rows; scrolling to the end loads the rest, 14 in all (12 added
        // and 2 seeded).
        assertEquals(10, held.recyclerview.getAdapter().getItemCount());
        scrollToEnd(held.recyclerview);
        waitFor(() -> held.recyclerview.getAdapter().getItemCount() == 14);
        // The last rows are 会议1 and then the two seeded meetings.
        assertTrue(titles(held).endsWith("会议1\n全市经济工作会议\n政务公开推进会\n"));

        MeetingListFragment sent = list(desktop, SENT);
        // The sent tab shows only the one meeting the user created.
        assertEquals("政务公开推进会\n", titles(sent));
        MeetingInfoNaviActivity_ hub = open(sent, 0);
        // A meeting the user only sent has no actions in its hub menu.
        assertEquals(0, shadowOf(hub).getOptionsMenu().size());
    }

    @Test
    public void aMeetingTheUserSentButDoesNotAttendOpensWithItsInformation() {
        // A deep copy is edited as meeting 4, created by user 1001 with no attendees, so it
        // appears in that user's sent tab but not as an invitation.
        JsonObject sentOnly = row("govMeetings", 1).deepCopy();
        sentOnly.addProperty("id", 4);
        sentOnly.addProperty("title", "城市规划座谈会");
        sentOnly.addProperty("createUserId", 1001);
        sentOnly.addProperty("qrCode", "meeting/4/qrcode.png");
        sentOnly.add("attendees", new JsonArray());
        server.list("govMeetings").add(sentOnly);
        MeetingInfoNaviActivity_ hub = open(list(desktop, SENT), 0);
        String basic = lines(screen(hub, R.id.meetingBasic, MeetingBasicActivity_.class).list);
        assertTrue(basic, basic.contains("会议名称: 城市规划座谈会"));
        assertEquals("经济运行报告.doc\n", lines(screen(hub, R.id.meetingMaterials, MeetingMaterialsActivity_.class).list));
        assertEquals("一季度经济运行情况 (李四)\n财政收支情况 (王五)\n", lines(screen(hub, R.id.meetingIssues, MeetingIssuesActivity_.class).list));
        QrCodeActivity qr = screen(hub, R.id.meetingQrCode, QrCodeActivity.class);
        // The info screens and the QR image load even though the user does not attend.
        waitFor(() -> qr.image.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void basicInformationShowsTheMeeting() {
        MeetingBasicActivity_ basic = open(R.id.meetingBasic, MeetingBasicActivity_.class);
        String text = lines(basic.list);
        assertTrue(text, text.contains("会议名称: 全市经济工作会议") && text.contains("会议地点: 一号会议室"));
    }

    @Test
    public void materialsDownload() throws Exception {
        MeetingMaterialsActivity_ materials = open(R.id.meetingMaterials, MeetingMaterialsActivity_.class);
        assertEquals("经济运行报告.doc\n", lines(materials.list));
        materials.list.getAdapter().getView(0, null, materials.list).performClick();
        Intent view = nextStarted(materials);
        assertEquals("一季度经济运行报告", DocumentTest.read(view));
    }

    @Test
    public void issuesAreListed() {
        MeetingIssuesActivity_ issues = open(R.id.meetingIssues, MeetingIssuesActivity_.class);
        assertEquals("一季度经济运行情况 (李四)\n财政收支情况 (王五)\n", lines(issues.list));
    }

    @Test
    public void roomIsShown() {
        assertEquals("一号会议室\n", lines(open(R.id.meetingRoom, MeetingRoomActivity_.class).list));
    }

    @Test
    public void signInOnce() {
        MeetingSignActivity sign = open(R.id.meetingSignIn, MeetingSignActivity.class);
        sign.sign.performClick();
        // The sign-in button is disabled once signing in succeeds; its text then starts with the
        // user's name and 已签到.
        waitFor(() -> !sign.sign.isEnabled());
        assertTrue(sign.sign.getText().toString().startsWith("张三 已签到 "));
        // One sign record is stored on meeting 1.
        assertEquals(1, row("govMeetings", 1).getAsJsonArray("signs").size());

        // wangwu attends the meeting he sent: he signs in once, and a second time is told so
        desktop = logIn("wangwu", "123456");
        MeetingInfoNaviActivity_ hub = open(list(desktop, SENT), 0);
        MeetingSignActivity first = screen(hub, R.id.meetingSignIn, MeetingSignActivity.class);
        first.sign.performClick();
        waitFor(() -> !first.sign.isEnabled());
        assertTrue(first.sign.getText().toString().startsWith("王五 已签到 "));
        MeetingSignActivity again = screen(hub, R.id.meetingSignIn, MeetingSignActivity.class);
        again.sign.performClick();
        // A second sign-in is refused with a toast, the button stays enabled, and meeting 3 still
        // holds one sign record.
        waitFor(() -> "您已签到".equals(NoticeTest.toast()));
        assertTrue(again.sign.isEnabled());
        assertEquals(1, row("govMeetings", 3).getAsJsonArray("signs").size());
    }

    @Test
    public void noticeDocumentIsDownloaded() throws Exception {
        MeetingInfoNaviActivity_ hub = hub();
        hub.findViewById(R.id.meetingDoc).performClick();
        Intent view = nextStarted(hub);
        // The hub's notice-document button starts a view intent whose downloaded content is read
        // back.
        assertEquals("关于召开全市经济工作会议的通知", DocumentTest.read(view));
    }

    /** The served QR code is shown, and the app's scanner reads the meeting from it. */
    @Test
    public void theServedQrCodeIsShownAndTheScannerReadsIt() {
        MeetingInfoNaviActivity_ hub = hub();
        hub.findViewById(R.id.meetingQrCode).performClick();
        Intent next = nextStarted(hub);
        // The QR screen gets the full URL: the file server base followed by the meeting's qrCode
        // path.
        assertEquals(Global.FILE_SERVER + "/meeting/1/qrcode.png", next.getStringExtra("url"));
        QrCodeActivity qr = Robolectric.buildActivity(QrCodeActivity.class, next).setup().get();
        // The image is fetched asynchronously, so the wait lasts until a bitmap drawable is set.
        waitFor(() -> qr.image.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) qr.image.getDrawable()).getBitmap();

        hub.findViewById(R.id.decoder).performClick();
        Intent scanner = nextStarted(hub);
        assertEquals(DecoderActivity.class.getName(), scanner.getComponent().getClassName());
        DecoderActivity decoder = Robolectric.buildActivity(DecoderActivity.class, scanner).setup().get();
        // the camera's frame of the code: its luminance, as the preview's first width*height bytes
        int w = shown.getWidth(), h = shown.getHeight();
        // Sized as a YUV 4:2:0 preview frame: w*h luminance bytes followed by w*h/2 chroma bytes,
        // left as zero; for example, 200 by 200 gives 60000 bytes.
        byte[] frame = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            // The pixel's lowest byte (its blue channel) is used as the luminance value.
            for (int x = 0; x < w; x++) frame[y * w + x] = (byte) (shown.getPixel(x, y) & 0xFF);
        }
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // The decoder reads the frame's width and height from the camera's preview size, so it
        // must match the bitmap.
        parameters.setPreviewSize(w, h);
        camera.setParameters(parameters);
        decoder.onPreviewFrame(frame, camera);
        String text = ((TextView) decoder.findViewById(R.id.result)).getText().toString();
        // The decoded text holds the meeting id, name and room served for meeting 1.
        assertTrue(text, text.contains("\"meetingId\":1") && text.contains("全市经济工作会议") && text.contains("一号会议室"));
    }
}
