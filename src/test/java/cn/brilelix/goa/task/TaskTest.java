/*
 * Robolectric tests drive the collaborative-approval screens of the desktop against the stub
 * server, logged in as zhangsan. tab opens the drawer entry and picks a pager tab; open taps a row
 * and builds the detail activity from the intent it started; tap plays the form page's script by
 * answering the app's valid() and getData() calls from the server's own field data; back hands the
 * finished detail's result to the desktop. open must come before back, since it sets the opened
 * and detail fields that back reads. Tests then check what the server recorded through task and
 * lastTask, which read its forms list directly.
 */
package cn.brilelix.goa.task;

import static cn.brilelix.goa.TestSupport.logIn;
import static cn.brilelix.goa.TestSupport.nextStarted;
import static cn.brilelix.goa.TestSupport.waitFor;
import static cn.brilelix.goa.document.DocumentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.Screens;
import cn.brilelix.goa.TestSupport;
import cn.brilelix.goa.bulletin.BulletinFragment;
import cn.brilelix.goa.desktop.DesktopActivity;
import cn.brilelix.goa.document.DocumentTest;
import cn.brilelix.goa.notice.NoticeTest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    /**
     * Shared by every test: the server whose forms list the checks read back, and the desktop
     * logged in before each test.
     */
    StubServer server;
    DesktopActivity desktop;
    /**
     * Set by open and read by back and by the tests' waits on detail, so each holds the most
     * recently opened form.
     */
    Intent opened;
    TaskDetailActivity detail;

    @Before
    public void setUp() {
        server = TestSupport.server();
        desktop = logIn("zhangsan", "123456");
    }

    /** Opens 协同审批 from the drawer and the list on the given tab. */
    CategoryListFragment tab(int tab) {
        // The pager's adapter hands back the fragment for the tab; waiting until it is resumed
        // lets its list load before rows are read.
        ViewPager pager = Screens.open(desktop, R.id.nav_task, TaskFragment.class).getView().findViewById(R.id.viewpager);
        pager.setCurrentItem(tab);
        CategoryListFragment list = (CategoryListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        waitFor(() -> list.isResumed());
        return list;
    }

    /** Taps a row and opens the form it starts; returns it once idle. */
    TaskDetailFragment open(CategoryListFragment list, int position) {
        // The row click only starts an intent; the test builds the detail activity from it and
        // waits until the fragment has data and has stopped loading, so its menu and page are
        // ready.
        row(list.recyclerview, position).performClick();
        opened = TestSupport.nextStarted(desktop);
        detail = TestSupport.startShown(TaskDetailActivity.class, opened);
        TaskDetailFragment form = (TaskDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        waitFor(() -> form.data != null && !form.isLoading);
        return form;
    }

    /**
     * Robolectric's shadow of the form's web view gives the last loaded URL and the last evaluated
     * script with its callback.
     */
    static ShadowWebView page(TaskDetailFragment form) {
        return shadowOf((WebView) form.web_view.getView());
    }

    /**
     * Types the values (name, value, ...) into the form's page and taps a task button; the test
     * plays the page's script (TaskApi's page): valid() holds once each field the handler writes is
     * filled, and getData() gives every field's value by name.
     */
    void tap(TaskDetailFragment form, String code, String... typed) {
        // The form id is whatever follows the URL's first '=', e.g.
        // "...purchase.html?processFormId=1" gives 1, and the fields come from the server's copy
        // of that form.
        String url = page(form).getLastLoadedUrl();
        JsonObject values = new JsonObject();
        boolean valid = true;
        for (JsonElement e : StubServer.byId(server.list("forms"), Integer.parseInt(url.substring(url.indexOf('=') + 1))).getAsJsonArray("fields")) {
            JsonObject field = e.getAsJsonObject();
            String name = field.get("name").getAsString();
            String value = field.has("value") ? field.get("value").getAsString() : "";
            // Typed pairs override a field's stored value, and with a name given twice the later
            // pair wins. Any field carrying a write key that is left empty makes valid false.
            for (int i = 0; i < typed.length; i += 2) if (typed[i].equals(name)) value = typed[i + 1];
            values.addProperty(name, value);
            valid &= !field.has("write") || !value.isEmpty();
        }
        // Menu items are found by the hash of the button code.
        form.onOptionsItemSelected(form.mActionMenu.findItem(code.hashCode()));
        // The app must first ask for valid(), answered with the computed true or false. When false
        // the last script stays valid(), showing the app did not go on to getData(); when true,
        // the values go back as one JSON object by field name.
        assertEquals("Andorid.valid()", page(form).getLastEvaluatedJavascript());
        page(form).getLastEvaluatedJavascriptCallback().onReceiveValue(String.valueOf(valid));
        assertEquals(valid ? "Andorid.getData()" : "Andorid.valid()", page(form).getLastEvaluatedJavascript());
        if (!valid) return;
        page(form).getLastEvaluatedJavascriptCallback().onReceiveValue(values.toString());
    }

    /** Waits for the form to close and hands its result back to the desktop, as the system does. */
    void back() {
        // Robolectric does not deliver the result itself, so once the detail finishes its result
        // code and intent are passed to the desktop against the intent open captured, which lets
        // the list refresh.
        waitFor(() -> detail.isFinishing());
        shadowOf(desktop).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
    }

    /**
     * Scans every form's tasks; null means no task has that id.
     */
    JsonObject task(int taskId) {
        for (JsonElement f : server.list("forms")) {
            for (JsonElement t : f.getAsJsonObject().getAsJsonArray("tasks")) {
                if (t.getAsJsonObject().get("taskId").getAsInt() == taskId) return t.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * formIndex is a position in the forms list, not a form id; the last task is the newest one,
     * as new tasks are appended.
     */
    JsonObject lastTask(int formIndex) {
        com.google.gson.JsonArray tasks = server.list("forms").get(formIndex).getAsJsonObject().getAsJsonArray("tasks");
        return tasks.get(tasks.size() - 1).getAsJsonObject();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void pendingAndHandledTasksPagedAndATaskOpensItsFormPage() throws Exception {
        // Ten copies of form 0's second task, ids 100 to 109, so the pending list needs a second
        // page.
        com.google.gson.JsonArray tasks = server.list("forms").get(0).getAsJsonObject().getAsJsonArray("tasks");
        for (int i = 0; i < 10; i++) {
            JsonObject more = tasks.get(1).getAsJsonObject().deepCopy();
            more.addProperty("taskId", 100 + i);
            tasks.add(more);
        }
        // A handled task has no step buttons, since the server gives them only for the user's open
        // task.
        CategoryListFragment handled = tab(1);
        assertEquals("当前步骤：办公室审批", text(row(handled.recyclerview, 0), R.id.curActivityName));
        TaskDetailFragment record = open(handled, 0);
        assertNull(record.mActionMenu.findItem("step_next".hashCode()));

        CategoryListFragment pending = tab(0);
        assertEquals("发起人：李四", text(row(pending.recyclerview, 0), R.id.createPersonName));
        // After the footer click the next page brings the adapter to 14 items.
        assertEquals(11, pending.recyclerview.getAdapter().getItemCount()); // ten rows and "load more"
        pending.footer.performClick();
        waitFor(() -> pending.recyclerview.getAdapter().getItemCount() == 14);

        TaskDetailFragment form = open(pending, 0);
        assertEquals("下一步", form.mActionMenu.findItem("step_next".hashCode()).getTitle().toString());
        String url = Global.HOST_DESKTOP + "/forms/purchase.html?processFormId=1";
        assertEquals(url, page(form).getLastLoadedUrl());
        // the page the browser gets with the app's session
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("Cookie", com.tencent.smtt.sdk.CookieManager.getInstance().getCookie(url));
        String html = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html.contains("var Andorid") && html.contains("A4纸20箱"));
    }

    @Test
    public void aTaskSentToTheDefaultHandlerLeavesThePendingList() {
        CategoryListFragment pending = tab(0);
        // Row 0 is task 41; after step_next the pending list drops to three rows and a new task
        // goes to user 1002 at 办公室审批.
        tap(open(pending, 0), "step_next", "opinion", "同意采购");
        back();
        waitFor(() -> pending.recyclerview.getAdapter().getItemCount() == 3);
        assertEquals("会议室使用申请", text(row(pending.recyclerview, 0), R.id.title));

        assertEquals("同意采购", task(41).get("descr").getAsString());
        JsonObject next = lastTask(0);
        assertEquals(1002, next.get("userId").getAsInt());
        assertEquals("办公室审批", next.get("name").getAsString());
    }

    @Test
    public void aTaskSentToAChosenStepAndPerson() {
        // For task 48 the app shows a dialog of next steps and people; choosing the second person,
        // 吴九, makes user 1007 the receiver.
        TaskDetailFragment form = open(tab(0), 2);
        tap(form, "step_next", "opinion", "请领导审批");
        waitFor(() -> form.dialog != null && form.dialog.isShowing());
        assertEquals("领导审批", ((RadioButton) form.nextSteps.getChildAt(0)).getText().toString());
        RadioButton second = (RadioButton) form.usersGroup.getChildAt(1);
        assertEquals("吴九", second.getText().toString());
        second.setChecked(true);
        form.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> detail.isFinishing());

        assertEquals(1, task(48).get("done").getAsInt());
        JsonObject next = lastTask(2);
        assertEquals(1007, next.get("userId").getAsInt());
        assertEquals("领导审批", next.get("name").getAsString());
    }

    @Test
    public void finishReadCompleteAndClaimAreRecorded() {
        // Each action closes the task on row 0 and the list shrinks by one: finish closes 41,
        // has_read 45, complete 48.
        CategoryListFragment pending = tab(0);
        tap(open(pending, 0), "finish", "opinion", "已核");
        back();
        assertEquals(1, task(41).get("done").getAsInt());
        waitFor(() -> pending.recyclerview.getAdapter().getItemCount() == 3);

        tap(open(pending, 0), "has_read");
        back();
        assertEquals(1, task(45).get("done").getAsInt());
        waitFor(() -> pending.recyclerview.getAdapter().getItemCount() == 2);

        tap(open(pending, 0), "complete", "opinion", "同意用车");
        back();
        assertEquals(1, task(48).get("done").getAsInt());
        waitFor(() -> pending.recyclerview.getAdapter().getItemCount() == 1);

        // offered to 周八 too: claiming takes it from him, and the form shows the step's buttons
        TaskDetailFragment form = open(pending, 0);
        // the page requires the opinion: the app asks for the form's data once it is typed
        tap(form, "claim");
        // The first tap left opinion empty, so valid() was false and nothing was sent; this one
        // fills it.
        tap(form, "claim", "opinion", "同意报销");
        // Claiming removes the other user's offer, task 51, and the reloaded form shows step_next.
        waitFor(() -> form.mActionMenu.findItem("step_next".hashCode()) != null && !form.isLoading);
        assertNull(task(51));
        // this step goes on to the one who started the form
        tap(form, "step_next", "opinion", "同意报销");
        back();
        assertEquals(1008, lastTask(3).get("userId").getAsInt());
        assertEquals("申请人确认", lastTask(3).get("name").getAsString());
        // With every pending task handled the list shows its empty view.
        waitFor(() -> pending.nodata.getVisibility() == View.VISIBLE);
    }

    @Test
    public void fallBackWithAReasonOfAtMostAHundredCharacters() {
        TaskDetailFragment form = open(tab(0), 0);
        form.onOptionsItemSelected(form.mActionMenu.findItem("fall_back".hashCode()));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RadioGroup steps = dialog.findViewById(R.id.historySteps);
        assertEquals("发起", ((RadioButton) steps.findViewById(steps.getCheckedRadioButtonId())).getText().toString());
        EditText reason = dialog.findViewById(R.id.reason);
        // A char array of 101 zero chars, each replaced, gives 101 '多', one over the limit; the
        // toast rejects it and the dialog stays open.
        reason.setText(new String(new char[101]).replace('\0', '多'));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("退回原因不能超过100字", NoticeTest.toast());
        assertTrue(dialog.isShowing());

        reason.setText("金额超出预算，请重新核实");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> detail.isFinishing());
        // The reason is stored behind a "退回：" prefix, and the task goes back to user 1002 at 发起.
        assertEquals("退回：金额超出预算，请重新核实", task(41).get("descr").getAsString());
        assertEquals(1002, lastTask(0).get("userId").getAsInt());
        assertEquals("发起", lastTask(0).get("name").getAsString());
    }

    @Test
    public void fallBackFromAStepThatGoesBackOnlyToTheStepBeforeIt() {
        TaskDetailFragment form = open(tab(0), 2);
        form.onOptionsItemSelected(form.mActionMenu.findItem("fall_back".hashCode()));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        RadioGroup steps = ShadowDialog.getLatestDialog().findViewById(R.id.historySteps);
        // This step offers only the step handled last before it, so exactly one option.
        assertEquals(1, steps.getChildCount());
        assertEquals("科长审核", ((RadioButton) steps.getChildAt(0)).getText().toString());
    }

    @Test
    public void historyAndAttachmentsOfATask() throws Exception {
        TaskDetailFragment form = open(tab(0), 0);
        form.onOptionsItemSelected(form.mActionMenu.findItem("view_processHistLog".hashCode()));
        // The history list's adapter renders row 0 directly: the first handled task, with its
        // step, person and remark.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.list) != null);
        ListView history = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        View first = history.getAdapter().getView(0, null, history);
        assertEquals("[发起]李四", text(first, R.id.activityName));
        assertEquals("备注：请审核", text(first, R.id.descr));
        ShadowDialog.getLatestDialog().dismiss();

        form.onOptionsItemSelected(form.mActionMenu.findItem("view_attachment".hashCode()));
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        ListView attachs = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        View attach = attachs.getAdapter().getView(0, null, attachs);
        assertEquals("采购清单.xls", text(attach, R.id.title));
        // Tapping an attachment starts an activity whose content DocumentTest.read gives back.
        attach.performClick();
        assertEquals("采购清单", DocumentTest.read(nextStarted(form.getActivity())));
    }

    @Test
    public void taskAndBulletinScreensShowTheirTitleInTheirToolbar() {
        // Both screens must show their own title in their toolbar; the bulletin toolbar must also
        // have a navigation icon.
        BulletinFragment bulletins = Screens.open(desktop, R.id.nav_bulletin, BulletinFragment.class);
        Toolbar bar = bulletins.getView().findViewById(R.id.toolbar);
        assertEquals("政务简报", bar.getTitle().toString());
        assertTrue(bar.getNavigationIcon() != null);

        TaskFragment tasks = Screens.open(desktop, R.id.nav_task, TaskFragment.class);
        assertEquals("协同审批", ((Toolbar) tasks.getView().findViewById(R.id.toolbar)).getTitle().toString());
    }
}
