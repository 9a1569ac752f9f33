/*
 * Tests the attendance screens against the stub server: the menu fragment, the application form,
 * the audit list and review, the on-duty screen and the location web page. tap() opens a menu
 * entry through Screens, checks which activity it started and builds that activity. fill() sets
 * both time fields with pickTime, writes the reason and picks an auditor in the person selector.
 * lastApply() reads the newest application from the server's data, so tests check what the form
 * actually submitted.
 */
package cn.brilelix.goa.kqgl;

import static cn.brilelix.goa.TestSupport.logIn;
import static cn.brilelix.goa.TestSupport.waitFor;
import static cn.brilelix.goa.mymetting.MyMettingTest.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.Screens;
import cn.brilelix.goa.TestSupport;
import cn.brilelix.goa.contacts.SelectorFragment;
import cn.brilelix.goa.contacts.SelectorPersonListFragment;
import cn.brilelix.goa.desktop.DesktopActivity;

import com.google.gson.JsonObject;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class KqglTest {

    StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // The selector's picks are static, and fill() expects a single fresh pick.
        SelectorPersonListFragment.sChoosedUserMap.clear();
    }

    static KQGLFragment menu(DesktopActivity desktop) {
        KQGLFragment menu = Screens.open(desktop, R.id.nav_kqgl, KQGLFragment.class);
        // The adapter is set at once, but its items arrive with the answer, so this waits for at
        // least one.
        waitFor(() -> menu.recyclerview.getAdapter().getItemCount() > 0);
        // With measure specs of 0 (UNSPECIFIED) and a fixed 480x800 layout, the RecyclerView
        // creates its child rows. Screens.text can only find entries after that.
        menu.recyclerview.measure(0, 0);
        menu.recyclerview.layout(0, 0, 480, 800);
        return menu;
    }

    /** Taps a menu entry and builds the screen it starts. */
    static <T extends android.app.Activity> T tap(DesktopActivity desktop, String name, Class<T> screen) {
        KQGLFragment menu = menu(desktop);
        ((View) Screens.text(menu.recyclerview, name)).performClick();
        Intent next = TestSupport.nextStartedFromApp();
        // Checks which screen was started before building it, so a wrong target fails here with a
        // clear message.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Picks a date (this year + years) and a time in the two pickers a time field opens. */
    static void pickTime(View field, int years, int hour) {
        field.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based, so 2 is the third month. The year is the current one
        // plus years, so a positive value gives a future time.
        date.updateDate(Calendar.getInstance().get(Calendar.YEAR) + years, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The time picker opens only after the date is confirmed.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The field is filled only after both pickers are confirmed.
        waitFor(() -> !((TextView) field).getText().toString().isEmpty());
    }

    /** Fills the form and picks 李四 (综合科) as the auditor in the person selector. */
    static void fill(KQSQActivity_ form, String reason) {
        pickTime(form.findViewById(R.id.startTime), 1, 9);
        pickTime(form.findViewById(R.id.endTime), 1, 17);
        ((TextView) form.findViewById(R.id.reason)).setText(reason);
        form.findViewById(R.id.persons).performClick();
        SelectorFragment[] found = new SelectorFragment[1];
        // The form shows its selector under the tag "selectors". The wait needs the fragment and
        // its view.
        waitFor(() -> (found[0] = (SelectorFragment) form.getSupportFragmentManager().findFragmentByTag("selectors")) != null
                && found[0].getView() != null);
        SelectorFragment selector = found[0];
        ViewPager pager = selector.getView().findViewById(R.id.viewpager);
        // In the form's selector the own-unit tab comes first, unlike the drawer selector, where
        // it is second.
        assertEquals("本单位", pager.getAdapter().getPageTitle(0));
        Fragment page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        waitFor(() -> page.getView() != null);
        Screens.text(page.getView(), "综合科").performClick();
        ((View) Screens.text(page.getView(), "李四").getParent()).findViewById(R.id.radio).performClick();
        assertEquals("李四", ((TextView) form.findViewById(R.id.persons)).getText().toString());
    }

    static JsonObject lastApply(StubServer server) {
        // The server appends new applications, so the last element is the one just submitted.
        return server.list("attendApplies").get(server.list("attendApplies").size() - 1).getAsJsonObject();
    }

    @Test
    public void anApplicationIsSubmittedAndTheAuditorPassesIt() {
        DesktopActivity desktop = logIn("zhangsan", "123456");
        assertEquals(4, menu(desktop).recyclerview.getAdapter().getItemCount());
        KQSQActivity_ form = tap(desktop, "考勤申请", KQSQActivity_.class);
        assertEquals("张三", ((TextView) form.findViewById(R.id.name)).getText().toString());
        fill(form, "外出培训");
        form.findViewById(R.id.confirm).performClick();
        waitFor(form::isFinishing);
        JsonObject apply = lastApply(server);
        // A submitted application starts with state 0 and names the picked auditor's id; passing
        // it sets state to 1.
        assertEquals(0, apply.get("state").getAsInt());
        assertEquals(1002, apply.get("auditorId").getAsInt());

        DesktopActivity auditor = logIn("lisi", "123456");
        KQSHListActivity_ list = tap(auditor, "考勤审核", KQSHListActivity_.class);
        // The auditor's list holds the default data's one application plus the new one, so it has
        // 2 items.
        waitFor(() -> list.recyclerview.getAdapter().getItemCount() == 2);
        // View type 0 is assumed for the first row.
        RecyclerView.ViewHolder row = list.recyclerview.getAdapter().createViewHolder(list.recyclerview, 0);
        list.recyclerview.getAdapter().bindViewHolder(row, 0);
        assertEquals("外出培训", ((TextView) row.itemView.findViewById(R.id.reason)).getText().toString());
        row.itemView.performClick();
        KQSQActivity_ review = Robolectric.buildActivity(KQSQActivity_.class, TestSupport.nextStartedFromApp()).setup().get();
        waitFor(() -> review.findViewById(R.id.pass).getVisibility() == View.VISIBLE);
        // In review mode the form shows pass and hides confirm.
        assertEquals(View.GONE, review.findViewById(R.id.confirm).getVisibility());
        review.findViewById(R.id.pass).performClick();
        waitFor(review::isFinishing);
        assertEquals(1, lastApply(server).get("state").getAsInt());
    }

    @Test
    public void theOnDutyScreenAppliesForAPersonWithTheThirdType() {
        DesktopActivity desktop = logIn("zhangsan", "123456");
        OnLineStatusActivity_ onDuty = tap(desktop, "在岗情况调整", OnLineStatusActivity_.class);
        ListView persons = onDuty.findViewById(R.id.personList);
        waitFor(() -> persons.getAdapter() != null);
        // 王五 sits in the other unit's building plan
        assertEquals(3, persons.getAdapter().getCount());
        // Rows are the adapter's plain strings: the name, two spaces, then the status.
        assertEquals("李四  不在岗", persons.getAdapter().getItem(1));
        // No row view is needed; the position alone leads to a form for that person.
        persons.performItemClick(null, 1, 1);
        KQSQActivity_ form = Robolectric.buildActivity(KQSQActivity_.class, TestSupport.nextStartedFromApp()).setup().get();
        assertEquals("李四", ((TextView) form.findViewById(R.id.name)).getText().toString());
        // When applying for another person, the form hides save.
        assertEquals(View.GONE, form.findViewById(R.id.save).getVisibility());
        form.findViewById(R.id.third).performClick();
        fill(form, "赴省厅汇报");
        form.findViewById(R.id.confirm).performClick();
        waitFor(form::isFinishing);
        JsonObject apply = lastApply(server);
        assertEquals(103, apply.get("personId").getAsInt());
        // The third type is sent as type 2, and personId is the chosen person's id, 103.
        assertEquals(2, apply.get("type").getAsInt());
    }

    @Test
    public void theLocationEntryOpensTheServersLocationPage() {
        DesktopActivity desktop = logIn("zhangsan", "123456");
        KQLocationActivity_ location = tap(desktop, "位置图编辑", KQLocationActivity_.class);
        android.webkit.WebView view = (android.webkit.WebView) location.webview.getView();
        // The page URL is built from Global.HOST_DESKTOP.
        assertEquals(Global.HOST_DESKTOP + "/work/attend/adjustment/locationInfo?show=1", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void aPassedApplicationCanNoLongerBeChecked() {
        DesktopActivity desktop = logIn("lisi", "123456");
        KQSHListActivity_ list = tap(desktop, "考勤审核", KQSHListActivity_.class);
        waitFor(() -> list.recyclerview.getAdapter().getItemCount() == 1);
        // Opens the default data's application 1 read-only; it has already been passed.
        Intent review = new Intent(desktop, KQSQActivity_.class).putExtra("id", 1).putExtra("canEdit", false);
        KQSQActivity_ form = Robolectric.buildActivity(KQSQActivity_.class, review).setup().get();
        // The form fills from the server's answer, so the reason appears only after it arrives.
        waitFor(() -> "家中有事".equals(((TextView) form.findViewById(R.id.reason)).getText().toString()));
        assertEquals(View.GONE, form.findViewById(R.id.pass).getVisibility());
        assertFalse(form.findViewById(R.id.reason).isEnabled());
    }

    @Test
    public void theAuditListAndMyApplicationsLoadTheirSecondPage() {
        // Adds 11 pending applications of user 101, audited by user 1002. With the default one,
        // both lists then hold 12: a first page of 10, and the second page brings 12.
        for (int i = 1; i <= 11; i++) {
            server.list("attendApplies").add(server.obj("id", 10 + i, "personId", 101, "type", 0, "start", "2026-02-01 09:00:00",
                    "end", "2026-02-01 17:00:00", "reason", "外出" + i, "auditorId", 1002, "auditor", "李四", "state", 0));
        }
        KQSQActivity_ form = tap(logIn("zhangsan", "123456"), "考勤申请", KQSQActivity_.class);
        form.onOptionsItemSelected(shadowOf(form).getOptionsMenu().findItem(R.id.menu_kqsq_my));
        MyApplyListActivity_ mine = Robolectric.buildActivity(MyApplyListActivity_.class, TestSupport.nextStarted(form)).setup().get();
        waitFor(() -> mine.recyclerview.getAdapter().getItemCount() == 10);
        // Scrolling to the end triggers loading of the next page.
        scrollToEnd(mine.recyclerview);
        waitFor(() -> mine.recyclerview.getAdapter().getItemCount() == 12);

        KQGLFragment menu = menu(logIn("lisi", "123456"));
        ((View) Screens.text(menu.recyclerview, "考勤审核")).performClick();
        ActivityController<KQSHListActivity_> audits = Robolectric.buildActivity(KQSHListActivity_.class, TestSupport.nextStartedFromApp()).setup();
        RecyclerView list = audits.get().recyclerview;
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // back from an application: the list is loaded again from its first page
        audits.pause().resume();
        // Waits for the reload to replace the list, then expects only the first page's 10 items.
        waitFor(() -> list.getAdapter().getItemCount() != 12);
        assertEquals(10, list.getAdapter().getItemCount());
    }
}
