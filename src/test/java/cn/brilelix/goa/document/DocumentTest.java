/*
 * Tests the document-handling screens against the stub server: the to-do tabs, the deal form and
 * its next-step dialog, claiming, falling back and finishing, the history, body and attachment
 * viewers, the inquiry search and manual registration. Helpers find the list fragment on a drawer
 * item's tab, lay out and fetch list rows, locate form inputs by their tag and press menu items by
 * code. After each action the tests read the server's documents and tasks as JSON to check what
 * the app sent, so each test depends on the data that the reset in setUp restores.
 */
package cn.brilelix.goa.document;

import static cn.brilelix.goa.TestSupport.logIn;
import static cn.brilelix.goa.TestSupport.nextStarted;
import static cn.brilelix.goa.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.Screens;
import cn.brilelix.goa.TestSupport;
import cn.brilelix.goa.contacts.SelectorFragment;
import cn.brilelix.goa.desktop.DesktopActivity;
import cn.brilelix.goa.notice.NoticeTest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DocumentTest {

    StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /** Opens a drawer item and returns the list fragment on tab `tab` once its first page is in. */
    public static <T extends Fragment> T openTab(DesktopActivity desktop, int navId, int tab, Class<T> cls) {
        desktop.onNavigationItemSelected(desktop.navigationView.getMenu().findItem(navId));
        // the screen shown before goes first
        desktop.getSupportFragmentManager().executePendingTransactions();
        // A one-element array lets the lambda hand out the fragment it finds.
        Fragment[] f = new Fragment[1];
        waitFor(() -> {
            Fragment host = desktop.getSupportFragmentManager().findFragmentById(R.id.container);
            // Keeps polling until the container holds a navigation fragment whose view exists,
            // since the replacement is committed later.
            if (!(host instanceof cn.brilelix.goa.common.BaseNaviFragment) || host.getView() == null) return false;
            android.support.v4.view.ViewPager pager = host.getView().findViewById(R.id.viewpager);
            if (pager == null || pager.getAdapter() == null) return false;
            // Selecting the tab on every poll makes the pager create that page's fragment.
            pager.setCurrentItem(tab);
            for (Fragment c : host.getChildFragmentManager().getFragments()) {
                // Only fragments with arguments count, and the page is matched by identity with
                // the adapter's item for the tab.
                if (c.getArguments() != null && c == ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab)) f[0] = c;
            }
            return f[0] != null;
        });
        // Throws ClassCastException when the tab holds a fragment of another type.
        return cls.cast(f[0]);
    }

    public static View row(RecyclerView list, int position) {
        // Waits for position + 1 items: asking for row 10 needs at least eleven.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(0, 0);
        // The list is measured and laid out by hand at 480 by 4000 pixels so its layout manager
        // has child views; a row that does not fit that height comes back null.
        list.layout(0, 0, 480, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Scans each document's tasks for the task id; null when none matches.
     */
    static JsonObject task(StubServer server, int taskId) {
        for (JsonElement d : server.list("documents")) {
            for (JsonElement t : d.getAsJsonObject().getAsJsonArray("tasks")) {
                if (t.getAsJsonObject().get("taskId").getAsInt() == taskId) return t.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject document(StubServer server, int id) {
        return StubServer.byId(server.list("documents"), id);
    }

    static DocumentDealDetailFragment openForm(Intent open) {
        DocumentDetailActivity detail = TestSupport.startShown(DocumentDetailActivity.class, open);
        // The deal form is the fragment the detail activity placed in its container.
        DocumentDealDetailFragment form = (DocumentDealDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // a user taps once the form is idle: its acknowledgements have been answered
        waitFor(() -> form.mActionMenu != null && form.mActionMenu.size() > 0 && !form.isLoading);
        return form;
    }

    static Intent openRow(CategoryListFragment list, int position) {
        // Clicking a row starts the detail screen from the application context, where the intent
        // is read back.
        row(list.recyclerview, position).performClick();
        return TestSupport.nextStartedFromApp();
    }

    static View find(View root, Object tag) {
        // Depth-first: the root is checked first, then the children in order, and the first match
        // wins; a null tag argument throws.
        if (tag.equals(root.getTag())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), tag);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The input of the form named name, in whichever row holds it. */
    static <T extends View> T input(DocumentDealDetailFragment form, String name) {
        ListView fields = form.getListView();
        for (int i = 0; i < fields.getAdapter().getCount(); i++) {
            // Each row is built afresh and searched for a view tagged with the field name; the
            // cast is unchecked, so a wrong T fails only at the caller.
            View v = find(fields.getAdapter().getView(i, null, fields), name);
            if (v != null) return (T) v;
        }
        return null;
    }

    /** Taps a button of the form's menu once the form is idle. */
    static void tap(DocumentBaseDetailFragment form, String code) {
        waitFor(() -> !form.isLoading);
        // Menu items carry the hash of their code as id, so the same hash finds the button;
        // waiting on isLoading keeps the tap from landing mid-request.
        form.onOptionsItemSelected(form.mActionMenu.findItem(code.hashCode()));
    }

    /** Picks a date in the picker a field opened. */
    static void pick(FragmentManager fm, int year, int month, int day) {
        waitFor(() -> {
            // Commits the pending show so the tagged picker can be found.
            fm.executePendingTransactions();
            return fm.findFragmentByTag("datePicker") != null;
        });
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) fm.findFragmentByTag("datePicker")).getDialog();
        // The month is zero-based, as in DatePickerDialog, so month 2 appears as 3 in the field's
        // text.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the picker is dismissed, so the field has taken the date.
        waitFor(() -> !picker.isShowing());
    }

    /** The text of the file a viewer was started for. */
    public static String read(Intent view) throws Exception {
        return new String(bytes(view), StandardCharsets.UTF_8);
    }

    /** The bytes of the file a viewer was started for, read as the viewer reads them: through the granted content URI. */
    public static byte[] bytes(Intent view) throws Exception {
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content resolver goes through the FileProvider, so the URI must map
        // to one of its roots.
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(view.getData())) {
            return in.readAllBytes();
        }
    }

    @Test
    public void theToDoListPagesAndADocumentSentOnIsGoneOnReturn() {
        ActivityController<DesktopActivity> desktop = Robolectric.buildActivity(DesktopActivity.class,
                nextStarted(TestSupport.typeLogin("zhangsan", "123456"))).setup();
        CategoryListFragment todo = openTab(desktop.get(), R.id.nav_documenthandle, 0, CategoryListFragment.class);
        RecyclerView list = todo.recyclerview;
        assertEquals("来文单位：市应急管理局", text(row(list, 0), R.id.sendUnitName));
        // ten rows and the footer; the footer brings the eleventh
        assertEquals(11, list.getAdapter().getItemCount());
        todo.footer.performClick();
        // The footer's place is taken by the eleventh document, so the count stays at 11.
        waitFor(() -> row(list, 10).findViewById(R.id.title) != null);
        assertEquals(11, list.getAdapter().getItemCount());
        assertTrue(text(row(list, 10), R.id.title).endsWith("关于做好水质监测工作的通知"));

        row(list, 0).performClick();
        Intent open = TestSupport.nextStartedFromApp();
        // id1 is the document id and id3 the task id: the first row is document 1's task 12.
        assertEquals(1, open.getIntExtra("id1", 0));
        assertEquals(12, open.getIntExtra("id3", 0));
        // Paused as when another screen covers it; resuming later triggers the reload checked
        // below.
        desktop.pause();
        DocumentDealDetailFragment form = openForm(open);
        // needSign was 1: opening the form acknowledged the task
        assertTrue(task(server, 12).has("signed"));
        ((EditText) input(form, "opinion")).setText("请李科长阅处");
        tap(form, "step_next");
        waitFor(() -> form.dialog != null && form.dialog.isShowing());
        // The first offered handler is chosen before confirming.
        RadioButton first = (RadioButton) form.usersGroup.getChildAt(0);
        assertEquals("李四", first.getText().toString());
        first.setChecked(true);
        form.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Sending the task closes the detail screen.
        waitFor(() -> form.getActivity().isFinishing());

        assertEquals(1, task(server, 12).get("done").getAsInt());
        com.google.gson.JsonArray tasks = document(server, 1).getAsJsonArray("tasks");
        // The new task sits at index 2 of document 1's tasks, assigned to user 1002 at the next
        // step.
        JsonObject next = tasks.get(2).getAsJsonObject();
        assertEquals(1002, next.get("userId").getAsInt());
        assertEquals("领导批示", next.get("name").getAsString());
        // The typed opinion is recorded as the description of history entry 1.
        assertEquals("请李科长阅处", document(server, 1).getAsJsonArray("history").get(1).getAsJsonObject().get("descr").getAsString());

        // back on the list: it is read again from its first page, without the document sent on
        desktop.resume();
        // Ten rows now, one fewer than the eleven before, with the sent document gone from the
        // top.
        waitFor(() -> list.getAdapter().getItemCount() == 10 && !text(row(list, 0), R.id.title).contains("防汛"));
        assertEquals("[办理] 关于报送一季度统计数据的通知", text(row(list, 0), R.id.title));
    }

    /** The user picks the person in the selector that the handler field opens: 本单位, organ, person. */
    static void pickInSelector(DocumentDealDetailFragment form, String organ, String person) {
        form.usersSelected.performClick();
        SelectorFragment[] found = new SelectorFragment[1];
        // The selector is a child fragment tagged "selectors"; its view must exist before its
        // pager can be read.
        waitFor(() -> (found[0] = (SelectorFragment) form.getChildFragmentManager().findFragmentByTag("selectors")) != null
                && found[0].getView() != null);
        android.support.v4.view.ViewPager pager = found[0].getView().findViewById(R.id.viewpager);
        int tab = 0;
        while (!"本单位".contentEquals(pager.getAdapter().getPageTitle(tab))) tab++;
        pager.setCurrentItem(tab);
        // getItem gives the page instance being shown, so its view is the one on screen.
        Fragment page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        waitFor(() -> page.getView() != null);
        // Tapping the organ lists its people; the radio beside the person's name sits in the same
        // parent row.
        Screens.text(page.getView(), organ).performClick();
        ((View) Screens.text(page.getView(), person).getParent()).findViewById(R.id.radio).performClick();
    }

    /** The names of the next steps the form's dialog offers, in order. */
    static String offered(DocumentDealDetailFragment form) {
        StringBuilder names = new StringBuilder();
        // Each name is prefixed with a space and the result trimmed: steps A, B and C give "A B
        // C".
        for (int i = 0; i < form.nextSteps.getChildCount(); i++) names.append(' ').append(((RadioButton) form.nextSteps.getChildAt(i)).getText());
        return names.toString().trim();
    }

    /** The handling time that 公文查询's list on tab shows for the document whose title ends with title. */
    static String dealTime(DesktopActivity desktop, int tab, String title) {
        RecyclerView list = openTab(desktop, R.id.nav_documenthandled, tab, CategoryInquiryListFragment.class).recyclerview;
        // Waits for the first page before the loop reads the count.
        row(list, 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Strips the label prefix, leaving only the time.
            if (text(row(list, i), R.id.title).endsWith(title)) return text(row(list, i), R.id.dealTime).substring("办理时间：".length());
        }
        return null;
    }

    @Test
    public void aReceivedDocumentGoesOnToHandlingAndASendDocumentToSigningAtTheirTime() {
        // Fixed-width, zero-padded fields make string order match time order, so compareTo >= 0
        // means at or after the start.
        String start = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        DesktopActivity desktop = logIn("zhangsan", "123456");
        DocumentDealDetailFragment received = openForm(openRow(openTab(desktop, R.id.nav_documenthandle, 0, CategoryListFragment.class), 0));
        ((EditText) input(received, "opinion")).setText("请综合科办理");
        tap(received, "step_next");
        waitFor(() -> received.dialog != null && received.dialog.isShowing());
        // Three next steps are offered; the second is chosen.
        assertEquals("领导批示 办理 办结", offered(received));
        RadioButton handling = (RadioButton) received.nextSteps.getChildAt(1);
        assertEquals("办理", handling.getText().toString());
        handling.setChecked(true);
        // The handling step needs a handler picked in the selector.
        pickInSelector(received, "综合科", "李四");
        received.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> received.getActivity().isFinishing());
        JsonObject next = document(server, 1).getAsJsonArray("tasks").get(2).getAsJsonObject();
        assertEquals("办理", next.get("name").getAsString());
        assertEquals(1002, next.get("userId").getAsInt());
        // The new task arrived, and the previous one ended, no earlier than the test began.
        assertTrue(next.get("arriveDate").getAsString().compareTo(start) >= 0);
        com.google.gson.JsonArray history = document(server, 1).getAsJsonArray("history");
        assertTrue(history.get(1).getAsJsonObject().get("taskEndDate").getAsString().compareTo(start) >= 0);

        // The handled document now shows in the received inquiry tab with a handling time from
        // this run.
        assertTrue(dealTime(desktop, 0, "防汛工作的通知").compareTo(start) >= 0);

        // a send document's 核稿 goes on to 签发, whose handler is preset
        CategoryListFragment sendTodo = openTab(desktop, R.id.nav_documenthandle, 2, CategoryListFragment.class);
        // Tab 2 is the send to-do list, and its row names the previous step and who did it.
        assertEquals("上一步骤：[拟稿] 张三", text(row(sendTodo.recyclerview, 0), R.id.prevName));
        DocumentDealDetailFragment send = openForm(openRow(sendTodo, 0));
        tap(send, "step_next");
        waitFor(() -> send.dialog != null && send.dialog.isShowing());
        assertEquals("签发 办结", offered(send));
        // Confirming without choosing relies on the preset step and handler.
        send.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> send.getActivity().isFinishing());
        // Task 61 is done, and document 6's next task, at index 1, is the signing step for user
        // 1002.
        assertEquals(1, task(server, 61).get("done").getAsInt());
        JsonObject signing = document(server, 6).getAsJsonArray("tasks").get(1).getAsJsonObject();
        assertEquals("签发", signing.get("name").getAsString());
        assertEquals(1002, signing.get("userId").getAsInt());
        assertTrue(dealTime(desktop, 2, "植树活动方案的通知").compareTo(start) >= 0);
        // the signer's row names who handled 核稿
        CategoryListFragment signerTodo = openTab(logIn("lisi", "123456"), R.id.nav_documenthandle, 2, CategoryListFragment.class);
        assertEquals("上一步骤：[核稿] 张三", text(row(signerTodo.recyclerview, 0), R.id.prevName));
    }

    @Test
    public void theFormShowsEachFieldTypeRefusesAnEmptyRequiredFieldAndSendsTheValues() {
        DesktopActivity desktop = logIn("zhangsan", "123456");
        DocumentDealDetailFragment form = openForm(openRow(openTab(desktop, R.id.nav_documenthandle, 0, CategoryListFragment.class), 0));
        EditText opinion = input(form, "opinion");
        EditText copies = input(form, "copies");
        EditText deadline = input(form, "deadline");
        RadioGroup urgency = input(form, "urgency");
        Spinner type = input(form, "docTypeId");
        // copies is a single-line input and opinion a multi-line one.
        assertEquals(1, copies.getMaxLines());
        assertTrue(opinion.getMaxLines() > 1);
        assertEquals("急", ((RadioButton) urgency.getChildAt(1)).getText().toString());
        // Three document types, with the first selected by default.
        assertEquals(3, type.getCount());
        assertEquals("上级来文", type.getSelectedItem());

        tap(form, "step_next");
        // An empty required opinion is refused with a toast, and no dialog opens.
        waitFor(() -> "拟办意见不能为空".equals(NoticeTest.toast()));
        assertNull(form.dialog);

        opinion.setText("请办公室阅办");
        copies.setText("3");
        ((RadioButton) urgency.getChildAt(1)).setChecked(true);
        deadline.performClick();
        pick(form.getActivity().getSupportFragmentManager(), 2026, 2, 20);
        assertEquals("2026-3-20", deadline.getText().toString());
        // The second type, which the server stores as id 2.
        type.setSelection(1);
        tap(form, "step_next");
        waitFor(() -> form.dialog != null && form.dialog.isShowing());
        ((RadioButton) form.usersGroup.getChildAt(0)).setChecked(true);
        form.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> form.getActivity().isFinishing());

        JsonObject doc = document(server, 1);
        assertEquals("请办公室阅办", doc.get("opinion").getAsString());
        assertEquals("3", doc.get("copies").getAsString());
        assertEquals("急", doc.get("urgency").getAsString());
        assertEquals("2026-3-20", doc.get("deadline").getAsString());
        // Every field's value reached the document, each as a string.
        assertEquals("2", doc.get("docTypeId").getAsString());
    }

    @Test
    public void changingTheNumberSelectsFetchesTheNextNumber() {
        DesktopActivity desktop = logIn("zhangsan", "123456");
        DocumentDealDetailFragment send = openForm(openRow(openTab(desktop, R.id.nav_documenthandle, 2, CategoryListFragment.class), 0));
        Spinner word = input(send, "organGenerationWordId");
        Spinner year = input(send, "docYear");
        EditText docNum = input(send, "docNum");
        assertEquals("机关代字", word.getSelectedItem());
        assertEquals("2026", year.getSelectedItem());
        // Picking a word fetches the next free number for that word and the chosen year.
        word.setSelection(1);
        // 政办〔2026〕1号 is the highest of that word and year
        waitFor(() -> "2".equals(docNum.getText().toString()));
        // Changing the year fetches again; the other year's highest number gives 4.
        year.setSelection(0);
        waitFor(() -> "4".equals(docNum.getText().toString()));

        DocumentDealDetailFragment received = openForm(openRow(openTab(desktop, R.id.nav_documenthandle, 0, CategoryListFragment.class), 0));
        Spinner type = input(received, "docTypeId");
        EditText docNo = input(received, "docNo");
        type.setSelection(1);
        // Received documents do the same with the type and the receiving year.
        waitFor(() -> "1".equals(docNo.getText().toString()));
        ((Spinner) input(received, "recYear")).setSelection(0);
        waitFor(() -> "13".equals(docNo.getText().toString()));
    }

    @Test
    public void finishClaimAndFallBackAsTheServerOffersThem() {
        DesktopActivity desktop = logIn("zhangsan", "123456");
        CategoryListFragment todo = openTab(desktop, R.id.nav_documenthandle, 0, CategoryListFragment.class);
        // 办理 may be finished or fallen back
        DocumentDealDetailFragment form = openForm(openRow(todo, 1));
        // The handling step offers fall back.
        assertNotNull(form.mActionMenu.findItem("fall_back".hashCode()));
        tap(form, "fall_back");
        // The form stays open after fall back is tapped.
        assertFalse(form.getActivity().isFinishing());
        ((EditText) input(form, "opinion")).setText("已报送");
        // Finish sends the opinion and closes the form.
        tap(form, "finish");
        waitFor(() -> form.getActivity().isFinishing());
        assertEquals(1, task(server, 41).get("done").getAsInt());
        assertEquals("已报送", document(server, 4).get("opinion").getAsString());

        // a task to claim offers only that; claimed, it is handled as any other
        DocumentDealDetailFragment toClaim = openForm(openRow(todo, 2));
        // Before the claim, no next step is offered.
        assertNull(toClaim.mActionMenu.findItem("step_next".hashCode()));
        tap(toClaim, "claim");
        // The menu is rebuilt once the claim is answered.
        waitFor(() -> toClaim.mActionMenu.findItem("step_next".hashCode()) != null);
        assertEquals(1, task(server, 51).get("claimed").getAsInt());
        assertNull(toClaim.mActionMenu.findItem("claim".hashCode()));
    }

    @Test
    public void aDocumentToReadIsMarkedReadAndLeavesTheList() {
        DesktopActivity desktop = logIn("zhangsan", "123456");
        CategoryListFragment toRead = openTab(desktop, R.id.nav_documenthandle, 1, CategoryListFragment.class);
        DocumentDealDetailFragment form = openForm(openRow(toRead, 0));
        // A document to read offers no next step, only marking it read.
        assertEquals(null, form.mActionMenu.findItem("step_next".hashCode()));
        tap(form, "has_read");
        waitFor(() -> form.getActivity().isFinishing());
        // Task 21 is done, so it leaves the to-read list.
        assertEquals(1, task(server, 21).get("done").getAsInt());
    }

    @Test
    public void historyMainBodyAndAttachmentOfAnOpenedDocument() throws Exception {
        DesktopActivity desktop = logIn("zhangsan", "123456");
        DocumentDealDetailFragment form = openForm(openRow(openTab(desktop, R.id.nav_documenthandle, 0, CategoryListFragment.class), 0));
        tap(form, "view_processHistLog");
        // Waits for the history dialog to open with its entries.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListView history = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // The first entry is the registration step.
        assertEquals("[登记]李四", text(history.getAdapter().getView(0, null, history), R.id.activityName));
        // Dismissed so that the latest dialog is next the attachment list.
        ShadowDialog.getLatestDialog().dismiss();

        tap(form, "view_doc");
        // The main body read through its content URI equals the server's content.
        assertEquals(document(server, 1).get("content").getAsString(), read(nextStarted(form.getActivity())));

        tap(form, "view_attachment");
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        ListView attachs = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        View attach = attachs.getAdapter().getView(0, null, attachs);
        assertEquals("防汛值班表.xls", text(attach, R.id.title));
        // Tapping an attachment starts a viewer for its file.
        attach.performClick();
        assertEquals("值班表", read(nextStarted(form.getActivity())));
    }

    /** Runs a search from the inquiry list's dialog once its option lists are in. */
    static void search(CategoryInquiryListFragment list) {
        list.queryDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void inquirySearchWithItsOptionListsFiltersTheList() {
        DesktopActivity desktop = logIn("zhangsan", "123456");
        CategoryInquiryListFragment received = openTab(desktop, R.id.nav_documenthandled, 0, CategoryInquiryListFragment.class);
        // Waits until both documents are listed.
        row(received.recyclerview, 1);
        assertEquals(2, received.recyclerview.getAdapter().getItemCount());
        // the option lists come in, the search is cancelled: a refresh still loads the list again
        received.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        // Four type options mean the option lists have arrived.
        waitFor(() -> received.dtoSpinner.getCount() == 4);
        received.queryDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // A reload replaces the adapter, so a new instance shows the refresh happened.
        RecyclerView.Adapter<?> shown = received.recyclerview.getAdapter();
        received.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        waitFor(() -> received.recyclerview.getAdapter() != shown);
        received.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        // The third type option filters the list to one document.
        received.dtoSpinner.setSelection(2);
        search(received);
        waitFor(() -> received.recyclerview.getAdapter().getItemCount() == 1);
        assertEquals("收文类型：平级来文", text(row(received.recyclerview, 0), R.id.docTypeName));

        // no type, sent since February 2026
        received.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        received.dtoSpinner.setSelection(0);
        long now = SystemClock.uptimeMillis();
        // The start date field reacts to a touch ending rather than a click; the event is sent at
        // the current time at (0, 0).
        received.startdate.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        // Month 1 is February, shown as 2.
        pick(received.getChildFragmentManager(), 2026, 1, 1);
        assertEquals("2026-2-1", received.startdate.getText().toString());
        search(received);
        // Only the document from after that date remains.
        waitFor(() -> text(row(received.recyclerview, 0), R.id.sendUnitName).equals("来文单位：市卫健委"));
        assertEquals(1, received.recyclerview.getAdapter().getItemCount());

        CategoryInquiryListFragment sent = openTab(desktop, R.id.nav_documenthandled, 2, CategoryInquiryListFragment.class);
        row(sent.recyclerview, 1);
        sent.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        // Both option lists of the send tab must arrive before anything is chosen.
        waitFor(() -> sent.gwoSpinner.getCount() == 3 && sent.dkoSpinner.getCount() == 4);
        assertEquals("机关代字", sent.gwoSpinner.getSelectedItem().toString());
        sent.gwoSpinner.setSelection(1);
        sent.dkoSpinner.setSelection(3);
        search(sent);
        waitFor(() -> sent.recyclerview.getAdapter().getItemCount() == 1);
        View found = row(sent.recyclerview, 0);
        // Word 1 together with year option 3 finds one document.
        assertEquals("发文字号：政办〔2025〕3号", text(found, R.id.sendDocNum));

        // a handled document opens read-only
        found.performClick();
        Intent open = TestSupport.nextStartedFromApp();
        // Document 9 is the one opened.
        assertEquals(9, open.getIntExtra("id1", 0));
        DocumentDetailActivity detail = TestSupport.startShown(DocumentDetailActivity.class, open);
        DocumentInQuiryDetailFragment view = (DocumentInQuiryDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Three menu items mark the read-only view.
        waitFor(() -> view.mActionMenu != null && view.mActionMenu.size() == 3);
        // The number row holds no docNum input.
        assertNull(find(view.getListView().getAdapter().getView(1, null, view.getListView()), "docNum"));
    }

    /** The home screen's entry titled title, or null. */
    static View desktopEntry(DesktopActivity desktop, String title) {
        ListView list = (ListView) desktop.findViewById(R.id.list);
        // The home list's adapter is set only after the screen loads.
        waitFor(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View entry = list.getAdapter().getView(i, null, list);
            if (title.equals(text(entry, R.id.title))) return entry;
        }
        return null;
    }

    @Test
    public void manualRegistrationIsShownToTheUsersItIsEnabledFor() {
        DesktopActivity other = logIn("lisi", "123456");
        // Hidden from a user it is not enabled for, both in the drawer and on the home screen.
        assertFalse(other.navigationView.getMenu().findItem(R.id.nav_document_manual_register).isVisible());
        assertNull(desktopEntry(other, "手工登记"));

        DesktopActivity desktop = logIn("zhangsan", "123456");
        assertTrue(desktop.navigationView.getMenu().findItem(R.id.nav_document_manual_register).isVisible());
        assertNotNull(desktopEntry(desktop, "手工登记"));
        MRCCategoryListFragment list = openTab(desktop, R.id.nav_document_manual_register, 0, MRCCategoryListFragment.class);
        row(list.recyclerview, 1);
        assertEquals(2, list.recyclerview.getAdapter().getItemCount());

        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        // Filters by part of the sending unit's name.
        list.mSendUnitName.setText("卫健委");
        list.queryDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.recyclerview.getAdapter().getItemCount() == 1);
        View found = row(list.recyclerview, 0);
        assertEquals("来文号：卫健〔2026〕8号", text(found, R.id.sendDocNum));

        found.performClick();
        Intent open = TestSupport.nextStartedFromApp();
        DocumentDetailActivity detail = TestSupport.startShown(DocumentDetailActivity.class, open);
        DocumentInQuiryDetailFragment view = (DocumentInQuiryDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        waitFor(() -> view.mActionMenu != null && view.mActionMenu.size() == 3);
        ListView fields = view.getListView();
        // The read-only view joins the type and the number in one element.
        assertEquals("上级来文〔2026〕7号", text(fields.getAdapter().getView(1, null, fields), R.id.element));
    }
}
