package cn.brilelix.goa.meetingmgr;

import static cn.brilelix.goa.TestSupport.logIn;
import static cn.brilelix.goa.TestSupport.nextStarted;
import static cn.brilelix.goa.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.TestSupport;
import cn.brilelix.goa.common.DecoderActivity;
import cn.brilelix.goa.contacts.SelectorPersonListFragment;
import cn.brilelix.goa.contacts.model.SelectorInfinitetem;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The meeting hub, opened as a meeting list would open it (zhangsan's notice of meeting 1). */
@RunWith(RobolectricTestRunner.class)
public class MeetingHubTest {

    StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        SelectorPersonListFragment.sChoosedUserMap.clear();
        logIn("zhangsan", "123456");
        // a device has a Downloads folder; downloads are saved there
        android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).mkdirs();
    }

    static MeetingInfoNaviActivity_ hub(int titleResId, int tabTitleResId, String type, int auditId) {
        Intent i = MeetingInfoNaviActivity_.intent(org.robolectric.RuntimeEnvironment.application)
                .meetingId(1).receiveId(1).originalId(1).titleResId(titleResId).tabTitleResId(tabTitleResId)
                .type(type).auditId(auditId).meetingStatus("RELEASE").get();
        return Robolectric.buildActivity(MeetingInfoNaviActivity_.class, i).setup().get();
    }

    static MeetingInfoNaviActivity_ hub() {
        return hub(R.string.meetings_user, 0, null, 0);
    }

    /** Taps a button of the hub and builds the screen it starts, checking it got the meeting. */
    static <T extends Activity> T open(int button, Class<T> screen) {
        MeetingInfoNaviActivity_ hub = hub();
        hub.findViewById(button).performClick();
        Intent next = nextStarted(hub);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("meetingId", 0));
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static String lines(ListView list) {
        waitFor(() -> list.getAdapter() != null);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            b.append(o instanceof String ? o : ((cn.brilelix.goa.model.AttachesEntity) o).getFileName()).append('\n');
        }
        return b.toString();
    }

    static void menu(Activity hub, int id) {
        Menu menu = shadowOf(hub).getOptionsMenu();
        assertNotNull("menu item " + id, menu.findItem(id));
        hub.onOptionsItemSelected(menu.findItem(id));
    }

    static AlertDialog dialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    JsonObject row(String list, int id) {
        return StubServer.byId(server.list(list), id);
    }

    /** Picks 李四 as a selector would (the selector itself is tested with contacts). */
    static void choose() {
        SelectorInfinitetem.DataEntity lisi = new SelectorInfinitetem.DataEntity();
        lisi.setUserId(1002);
        lisi.setName("李四");
        SelectorPersonListFragment.sChoosedUserMap.put("1002", lisi);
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
        assertEquals("一季度经济运行报告", new String(Files.readAllBytes(new File(view.getData().getPath()).toPath()), StandardCharsets.UTF_8));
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
        waitFor(() -> !sign.sign.isEnabled());
        assertTrue(sign.sign.getText().toString().startsWith("张三 已签到 "));
        assertEquals(1, row("govMeetings", 1).getAsJsonArray("signs").size());
    }

    @Test
    public void scannerOpens() {
        MeetingInfoNaviActivity_ hub = hub();
        hub.findViewById(R.id.decoder).performClick();
        assertEquals(DecoderActivity.class.getName(), nextStarted(hub).getComponent().getClassName());
    }

    @Test
    public void noticeDocumentIsDownloaded() throws Exception {
        MeetingInfoNaviActivity_ hub = hub();
        hub.findViewById(R.id.meetingDoc).performClick();
        Intent view = nextStarted(hub);
        assertEquals("关于召开全市经济工作会议的通知", new String(Files.readAllBytes(new File(view.getData().getPath()).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void qrCodeIsShown() {
        MeetingInfoNaviActivity_ hub = hub();
        hub.findViewById(R.id.meetingQrCode).performClick();
        Intent next = nextStarted(hub);
        assertEquals(Global.FILE_SERVER + "/meeting/1/qrcode.png", next.getStringExtra("url"));
        QrCodeActivity qr = Robolectric.buildActivity(QrCodeActivity.class, next).setup().get();
        assertNotNull(qr.image.getDrawable());
    }

    @Test
    public void replyAttend() {
        MeetingInfoNaviActivity_ hub = hub();
        menu(hub, R.id.meetingSaveReview);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(hub::isFinishing);
        assertEquals(1, shadowOf(hub).getResultCode());
        assertEquals(0, row("meetingReceives", 1).get("isGo").getAsInt());
        assertEquals(1, row("meetingReceives", 1).get("isReply").getAsInt());
    }

    @Test
    public void leaveAfterReplying() {
        row("meetingReceives", 1).addProperty("isReply", 1);
        Intent i = MeetingInfoNaviActivity_.intent(org.robolectric.RuntimeEnvironment.application).meetingId(1).receiveId(1)
                .titleResId(R.string.meetings_user).isReply(1).isTimeOut(2).meetingStatus("RELEASE").get();
        MeetingInfoNaviActivity_ hub = Robolectric.buildActivity(MeetingInfoNaviActivity_.class, i).setup().get();
        assertNull(shadowOf(hub).getOptionsMenu().findItem(R.id.meetingSaveReview));
        menu(hub, R.id.meetingSaveLeave);
        AlertDialog d = dialog();
        ((TextView) d.findViewById(R.id.description)).setText("出差");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(hub::isFinishing);
        assertEquals("出差", row("meetingReceives", 1).get("leaveContent").getAsString());
    }

    @Test
    public void forwardToAColleague() {
        MeetingInfoNaviActivity_ hub = hub();
        menu(hub, R.id.meetingUserForward);
        AlertDialog d = dialog();
        choose();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.list("meetingReceives").size() == 4);
        JsonObject last = server.list("meetingReceives").get(3).getAsJsonObject();
        assertEquals(1002, last.get("userId").getAsInt());
        assertEquals(1, last.get("originalId").getAsInt());
    }

    @Test
    public void unitSubmitsForApproval() {
        MeetingInfoNaviActivity_ hub = hub(R.string.meetings_unit, R.string.needReply, null, 0);
        menu(hub, R.id.saveToAduit);
        AlertDialog d = dialog();
        ((TextView) d.findViewById(R.id.auditContent)).setText("请领导阅示");
        choose();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> row("meetingAudits", 3) != null);
        JsonObject audit = row("meetingAudits", 3);
        assertEquals(1002, audit.get("userId").getAsInt());
        assertEquals("请领导阅示", audit.get("content").getAsString());
    }

    @Test
    public void unitFeedsBackWhoAttends() {
        MeetingInfoNaviActivity_ hub = hub(R.string.meetings_unit, R.string.needReply, null, 0);
        menu(hub, R.id.meetingSaveBack);
        AlertDialog d = dialog();
        android.view.ViewGroup boxes = (android.view.ViewGroup) d.findViewById(R.id.custom).getRootView();
        CheckBox[] lisi = new CheckBox[1];
        find(boxes, "李四", lisi);
        lisi[0].setChecked(true);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !row("meetingReceives", 1).get("backIds").getAsString().isEmpty());
        assertEquals("2", row("meetingReceives", 1).get("backIds").getAsString());
    }

    static void find(android.view.View v, String text, CheckBox[] out) {
        if (v instanceof CheckBox && text.equals(((CheckBox) v).getText().toString())) out[0] = (CheckBox) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) find(((android.view.ViewGroup) v).getChildAt(i), text, out);
        }
    }

    @Test
    public void approve() {
        MeetingInfoNaviActivity_ hub = hub(R.string.meetings_need_approve_or_audit, R.string.needApproveOrAudit, "APPROVE", 1);
        menu(hub, R.id.saveApprove);
        AlertDialog d = dialog();
        ((TextView) d.findViewById(R.id.description)).setText("同意");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> row("meetingAudits", 1).get("status").getAsInt() != 0);
        assertEquals(1, row("meetingAudits", 1).get("status").getAsInt());
    }

    @Test
    public void auditRefused() {
        MeetingInfoNaviActivity_ hub = hub(R.string.meetings_need_approve_or_audit, R.string.needApproveOrAudit, "AUDIT", 2);
        menu(hub, R.id.saveAudit);
        AlertDialog d = dialog();
        ((Switch) d.findViewById(R.id.auditStatus)).setChecked(false);
        ((TextView) d.findViewById(R.id.description)).setText("时间冲突");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> row("meetingAudits", 2).get("status").getAsInt() != 0);
        assertEquals(2, row("meetingAudits", 2).get("status").getAsInt());
    }
}
