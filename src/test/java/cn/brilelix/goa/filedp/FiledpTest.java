/*
 * Robolectric tests of the file-dispatch screens, run against a stub server: each test starts
 * logged in, walks the UI from the drawer item to a tab, acts on a received or sent file, and then
 * checks both the screen and the stub's "fileSends" records. open and sendForm walk the shared
 * path to a file's detail fragment or to the new-file form. receiver reads one receiver record
 * back, so server-side effects such as read marks, replies and forwards can be asserted. Actions
 * reach the stub asynchronously, so every check of a result first polls with waitFor.
 */
package cn.brilelix.goa.filedp;

import static cn.brilelix.goa.TestSupport.logIn;
import static cn.brilelix.goa.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.document.DocumentTest;
import cn.brilelix.goa.Screens;
import cn.brilelix.goa.TestSupport;
import cn.brilelix.goa.contacts.SelectorFragment;
import cn.brilelix.goa.contacts.SelectorPersonListFragment;
import cn.brilelix.goa.contacts.model.SelectorInfinitetem;
import cn.brilelix.goa.desktop.DesktopActivity;
import cn.brilelix.goa.notice.NoticeTest;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FiledpTest {

    /**
     * Fetched again for each test in setUp; tests read and edit its lists ("fileSends", "persons")
     * directly to check or set up server state.
     */
    StubServer server;
    /**
     * Replaced when a test logs in as another user, so later calls to open and sendForm navigate
     * as that user.
     */
    DesktopActivity desktop;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Chosen people are kept in a static map, so it is cleared here to stop one test's
        // selection from leaking into the next.
        SelectorPersonListFragment.sChoosedUserMap.clear();
        desktop = logIn("zhangsan", "123456");
    }

    /** Opens the drawer item, goes to the tab and taps its first row; returns the detail shown. */
    InboxDetailFragment open(int tab, String title) {
        // Each call opens the screen afresh through the drawer, so open works the same after a
        // test has logged in as someone else.
        FileDPFragment home = Screens.open(desktop, R.id.nav_filedp, FileDPFragment.class);
        ViewPager pager = home.getView().findViewById(R.id.viewpager);
        pager.setCurrentItem(tab);
        InboxListFragment list = (InboxListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        // The list loads asynchronously, so the wait lasts until the view exists and at least one
        // row has arrived; the title check below would fail on an empty list.
        waitFor(() -> list.getView() != null && list.getListAdapter().getCount() > 0);
        // The list title carries a "[未读] " prefix on unread files, while the detail header shows
        // the bare title (compare the first test).
        assertEquals(title, ((Map<?, ?>) list.getListAdapter().getItem(0)).get("title"));
        ListView rows = list.getListView();
        // Rows are not laid out in Robolectric, so the clicked view is built from the adapter for
        // position 0 and the click is sent to the ListView directly.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent detail = TestSupport.nextStartedFromApp();
        // The started activity is not launched by itself, so it is built from the captured intent
        // and taken through its lifecycle with setup().
        InboxDetailActivity activity = Robolectric.buildActivity(InboxDetailActivity.class, detail).setup().get();
        InboxDetailFragment fragment = (InboxDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // Detail data arrives from the stub later than the activity is built; callers read headers
        // and rows only after this wait.
        waitFor(() -> fragment.data != null);
        return fragment;
    }

    static String header(InboxDetailFragment detail, int id) {
        // Header fields sit outside the ListView's rows, so they are found from the root view of
        // the list's window.
        return ((TextView) detail.getListView().getRootView().findViewById(id)).getText().toString();
    }

    JsonObject receiver(int sendId, int userId) {
        // Scans the receivers of the send whose id is sendId and returns the first one for userId,
        // or null if none matches; the forward test polls on that null.
        for (Object rc : StubServer.byId(server.list("fileSends"), sendId).getAsJsonArray("receivers")) {
            if (((JsonObject) rc).get("userId").getAsInt() == userId) return (JsonObject) rc;
        }
        return null;
    }

    @Test
    public void aReceivedFileIsReadWithItsAttachmentAndAnswered() throws Exception {
        InboxDetailFragment detail = open(0, "[未读] 关于春节值班安排的通知");
        assertEquals("关于春节值班安排的通知", header(detail, R.id.title));
        assertEquals("请各科室于1月20日前报送值班表。", header(detail, R.id.detailInfo).trim());
        ListView list = detail.getListView();
        assertEquals("值班表.doc", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.title)).getText().toString());
        // Opening the detail has already marked the file read on the server for user 1001.
        assertEquals(1, receiver(1, 1001).get("isRead").getAsInt());
        // Row 1 is the first attachment; one row of the adapter is not an attachment (the
        // sent-file test asserts rows = attachments + 1).
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals("值班表\n1月28日 张三\n", DocumentTest.read(TestSupport.nextStarted(detail.getActivity())));

        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_reply));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.reply)).setText("已安排");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The reply is posted asynchronously, so the test waits until the receiver record gains a
        // replyContent field.
        waitFor(() -> receiver(1, 1001).has("replyContent"));
        assertEquals("已安排", receiver(1, 1001).get("replyContent").getAsString());
    }

    @Test
    public void aReceivedFileIsForwardedToAChosenPerson() {
        InboxDetailFragment detail = open(0, "[未读] 关于春节值班安排的通知");
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_forward));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Tapping the chosen-people field opens the selector as a child fragment of the detail,
        // tagged "selectors".
        dialog.findViewById(R.id.choosed).performClick();
        SelectorFragment[] found = new SelectorFragment[1];
        // The one-element array lets the lambda store the fragment it finds, because a lambda
        // cannot assign a local variable.
        waitFor(() -> (found[0] = (SelectorFragment) detail.getChildFragmentManager().findFragmentByTag("selectors")) != null
                && found[0].getView() != null);
        ViewPager pager = found[0].getView().findViewById(R.id.viewpager);
        assertEquals("本单位", pager.getAdapter().getPageTitle(1));
        pager.setCurrentItem(1);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        waitFor(() -> page.getView() != null);
        // The department row is tapped first so that its people are listed; the person's checkbox
        // is then found through the parent of the name's text view.
        Screens.text(page.getView(), "秘书科").performClick();
        ((View) Screens.text(page.getView(), "周八").getParent()).findViewById(R.id.checkbox).performClick();
        found[0].getView().findViewById(R.id.ok).performClick();
        // Confirming the selector writes the chosen name back into the dialog's field.
        assertEquals("周八", ((TextView) dialog.findViewById(R.id.choosed)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Forwarding adds a new receiver (user 1006) to send 1, and that receiver starts unread.
        waitFor(() -> receiver(1, 1006) != null);
        assertEquals(0, receiver(1, 1006).get("isRead").getAsInt());
    }

    /** The sent files' tab, and the new-file form its menu opens. */
    SendFileActivity_ sendForm() {
        FileDPFragment home = Screens.open(desktop, R.id.nav_filedp, FileDPFragment.class);
        ViewPager pager = home.getView().findViewById(R.id.viewpager);
        // Tab 1 holds sent files; only the list's view is awaited, since the new-file action does
        // not need any rows.
        pager.setCurrentItem(1);
        InboxListFragment list = (InboxListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        waitFor(() -> list.getView() != null);
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_send_file));
        // The form is built from the intent the list's menu action started.
        return Robolectric.buildActivity(SendFileActivity_.class, TestSupport.nextStartedFromApp()).setup().get();
    }

    @Test
    public void aNewFileIsSentWithABinaryAttachmentAndTheReceiverGetsTheSameBytes() throws Exception {
        SendFileActivity_ form = sendForm();
        ((TextView) form.findViewById(R.id.mailTitle)).setText("值班调整");
        ((TextView) form.findViewById(R.id.content)).setText("见附件");

        form.findViewById(R.id.chooseFile).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Robolectric shows no real popup, so the menu item's click is sent straight to the
        // popup's listener.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_choose_file));
        assertEquals(Intent.ACTION_CHOOSER, TestSupport.nextStarted(form).getAction());
        File doc = File.createTempFile("tiaozheng", ".png");
        // The bytes written to the temporary file are compared later, byte for byte, with what the
        // receiver downloads.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, (byte) 0xff, (byte) 0xfe, (byte) 0xc3, 0x28};
        Files.write(doc.toPath(), bytes);
        // Feeds the chooser's result back with the temporary file's URI, as a picker app would
        // return it.
        shadowOf(form).receiveResult(new Intent(Intent.ACTION_CHOOSER), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        assertEquals(doc.getName(), ((TextView) form.findViewById(R.id.chooseFile)).getText().toString());

        form.findViewById(R.id.selectReceiver).performClick();
        SelectorFragment[] found = new SelectorFragment[1];
        waitFor(() -> (found[0] = (SelectorFragment) form.getSupportFragmentManager().findFragmentByTag("selectors")) != null
                && found[0].getView() != null);
        ViewPager selectorPager = found[0].getView().findViewById(R.id.viewpager);
        selectorPager.setCurrentItem(1);
        Fragment page = ((FragmentPagerAdapter) selectorPager.getAdapter()).getItem(1);
        waitFor(() -> page.getView() != null);
        Screens.text(page.getView(), "综合科").performClick();
        ((View) Screens.text(page.getView(), "李四").getParent()).findViewById(R.id.checkbox).performClick();
        found[0].getView().findViewById(R.id.ok).performClick();

        form.findViewById(R.id.send).performClick();
        // The form finishes once the send succeeds, so finishing marks the point at which the stub
        // holds the new record.
        waitFor(form::isFinishing);
        JsonArray sends = server.list("fileSends");
        // The new send is appended, so it is read from the end of "fileSends".
        JsonObject sent = sends.get(sends.size() - 1).getAsJsonObject();
        assertEquals("值班调整", sent.get("fileTitle").getAsString());
        assertEquals(1002, sent.getAsJsonArray("receivers").get(0).getAsJsonObject().get("userId").getAsInt());

        // Logging in as the receiver (user 1002) checks the other side: the file shows unread in
        // that user's inbox.
        desktop = logIn("lisi", "123456");
        InboxDetailFragment detail = open(0, "[未读] 值班调整");
        ListView list = detail.getListView();
        list.getAdapter().getView(1, null, list).performClick();
        Intent view = TestSupport.nextStarted(detail.getActivity());
        assertArrayEquals(bytes, DocumentTest.bytes(view));
    }

    @Test
    public void aSentFileShowsItsReceiversAndOffersNoReply() {
        InboxDetailFragment detail = open(1, "会议纪要");
        // A sent file's header lists its receivers instead of a sender.
        assertEquals("李四", header(detail, R.id.recPersonNames));
        assertFalse(detail.actionMenu.findItem(R.id.action_reply).isVisible());
        JsonArray attachs = StubServer.byId(server.list("fileSends"), 2).getAsJsonArray("attachs");
        // One adapter row is not an attachment, so the count minus one must equal the stored
        // attachments.
        assertEquals(attachs.size(), detail.getListView().getAdapter().getCount() - 1);
    }

    /** The request layer (NetworkImpl) shows a refusal's desc; the form stays open. */
    @Test
    public void aRefusedSendShowsTheServersReason() {
        SendFileActivity_ form = sendForm();
        ((TextView) form.findViewById(R.id.mailTitle)).setText("值班调整");
        // 周八 is chosen (as the selector would), and has left before the file is sent
        SelectorInfinitetem.DataEntity zhouba = new SelectorInfinitetem.DataEntity();
        // The map key is the user id as a string, matching how the selector would store the entry.
        zhouba.setUserId(1006);
        zhouba.setName("周八");
        SelectorPersonListFragment.sChoosedUserMap.put("1006", zhouba);
        // Person record 107 is taken out of the stub just before sending, so the server refuses
        // the send.
        server.list("persons").remove(StubServer.byId(server.list("persons"), 107));
        form.findViewById(R.id.send).performClick();
        // The toast shows the refusal's text; the wait lasts until that exact text appears.
        waitFor(() -> "请选择接收人".equals(NoticeTest.toast()));
        // After a refusal the form does not finish, so the user can correct and resend.
        assertFalse(form.isFinishing());
    }
}
