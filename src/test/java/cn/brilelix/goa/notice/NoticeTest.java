/*
 * Robolectric tests that drive the app's notice screens against a stub server. They log in, open
 * the notice drawer item, choose a category and follow a notice into its detail screen, where the
 * reply, approval, audit, forward and read-log actions are exercised. The static helpers (pager,
 * page, rows, text, tap, toast) poll with waitFor until a fragment or view is present, then read
 * rendered text by walking view trees. Screens the app starts are captured as Intents and built by
 * hand with Robolectric.buildActivity, so each intent must be fetched before the next activity is
 * built. setUp runs before every test, logging in and emptying the selector's static chosen-user
 * map.
 */
package cn.brilelix.goa.notice;

import static cn.brilelix.goa.TestSupport.logIn;
import static cn.brilelix.goa.TestSupport.nextStarted;
import static cn.brilelix.goa.TestSupport.nextStartedFromApp;
import static cn.brilelix.goa.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brilelix.goa.R;
import cn.brilelix.goa.TestSupport;
import cn.brilelix.goa.contacts.SelectorFragment;
import cn.brilelix.goa.contacts.SelectorPersonListFragment;
import cn.brilelix.goa.desktop.DesktopActivity;
import cn.brilelix.goa.document.DocumentTest;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Runs under Robolectric, so activities, dialogs, popups and toasts are shadows inspected in the
 * same process as the test.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    StubServer server;
    /**
     * Desktop screen returned by the login in setUp; openCategory and several tests go back to it
     * to reopen the notice page or refresh its categories.
     */
    DesktopActivity desktop;

    @Before
    public void setUp() {
        server = TestSupport.server();
        desktop = logIn("zhangsan", "123456");
        // The chosen-user map is static, so it outlives a single test; clearing it here means the
        // forward test's final emptiness check reflects only what happened in that test.
        SelectorPersonListFragment.sChoosedUserMap.clear();
    }

    /** The fragment shown on a pager page, once its view is there. */
    public static Fragment page(ViewPager pager, int position) {
        // The page is selected before the adapter is asked for its fragment, and the wait then
        // holds until that fragment has created its view, so callers can search the view straight
        // away.
        pager.setCurrentItem(position);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
        waitFor(() -> page.getView() != null);
        return page;
    }

    /** The pager of the fragment in container, once it is there. */
    public static ViewPager pager(FragmentActivity activity, int container) {
        // One-element array so the polling lambda can hand back the fragment it found, since a
        // lambda may only capture effectively final locals.
        Fragment[] f = new Fragment[1];
        // The checks are chained with &&, so each later step runs only once the earlier one is
        // non-null: first a fragment in the container, then its view, then a viewpager inside that
        // view.
        waitFor(() -> (f[0] = activity.getSupportFragmentManager().findFragmentById(container)) != null && f[0].getView() != null
                && f[0].getView().findViewById(R.id.viewpager) != null);
        return (ViewPager) f[0].getView().findViewById(R.id.viewpager);
    }

    /** The list's rows (header and footer left out), once it shows at least one. */
    public static ListAdapter rows(ListView list) {
        // Counts data rows only. For example, a list with one header and no data has an adapter
        // count of 1 but a difference of 0 here, so the wait keeps polling until real rows arrive.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 0);
        return list.getAdapter();
    }

    /** The text of a row of the list (counting headers). */
    public static String text(ListView list, int position) {
        // Builds a fresh row view from the adapter with no convertView, so the text comes from the
        // adapter's data at this position rather than from whatever is on screen.
        View row = list.getAdapter().getView(position, null, list);
        StringBuilder b = new StringBuilder();
        // Every TextView in the row is appended depth first, each followed by a space. A row with
        // texts A and B gives "A B ", which is why the expected strings in the tests end in a
        // space.
        collect(row, b);
        return b.toString();
    }

    /**
     * Depth-first walk over a view tree. Buttons and EditTexts are TextViews too, so their text is
     * collected, and any ViewGroup's children are visited in child order.
     */
    static void collect(View v, StringBuilder b) {
        if (v instanceof TextView) b.append(((TextView) v).getText()).append(' ');
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), b);
        }
    }

    /** The latest toast's text (utilcode's toasts carry it in their own view). */
    public static String toast() {
        // Null when no toast has been shown since the shadow state was last reset.
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        // Toasts made with plain text report it here. Toasts carrying a custom view give null and
        // fall through to the walk over their view.
        if (ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        StringBuilder b = new StringBuilder();
        collect(t.getView(), b);
        // The trim drops the trailing space that collect appends after the last text.
        return b.toString().trim();
    }

    public static void tap(ListView list, int position) {
        // Clicks a freshly built row view, so only click listeners the adapter puts on the row
        // itself fire; the ListView's own item-click listener is not invoked by this.
        list.getAdapter().getView(position, null, list).performClick();
    }

    /** Opens the notice drawer item and taps the category in the given row. */
    Intent openCategory(int row) {
        // Same route a user takes from the drawer. The category list is the first page of the
        // pager placed in R.id.container.
        desktop.onNavigationItemSelected(desktop.navigationView.getMenu().findItem(R.id.nav_notice));
        ListView categories = (ListView) page(pager(desktop, R.id.container), 0).getView().findViewById(android.R.id.list);
        // Waits for data rows before tapping, so the tap does not land on an empty or header-only
        // list.
        rows(categories);
        tap(categories, row);
        // Returns the Intent started by the tap without building the activity it names, so callers
        // can check its extras or build it themselves.
        return nextStartedFromApp();
    }

    /** Opens a category's list screen and the fragment list of its first tab. */
    static ListView firstTab(NoticeListActivity activity) {
        // Page 0 of the list screen's pager is the first tab, and rows waits until its list has
        // data.
        Fragment tab = page(pager(activity, R.id.fragment_container), 0);
        ListView list = (ListView) tab.getView().findViewById(android.R.id.list);
        rows(list);
        return list;
    }

    /**
     * Waits until the container holds the detail fragment, its view exists and its isLoading flag
     * is false, so callers see a loaded notice. The cast assumes the fragment in that container is
     * a NoticeDetailFragment.
     */
    static NoticeDetailFragment detail(NoticeDetailActivity activity) {
        Fragment[] f = new Fragment[1];
        waitFor(() -> (f[0] = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)) != null
                && f[0].getView() != null && !((NoticeDetailFragment) f[0]).isLoading);
        return (NoticeDetailFragment) f[0];
    }

    /** From the drawer: category row, then the first notice of its first tab, opened. */
    NoticeDetailActivity openNotice(int categoryRow) {
        // Steps run in order: the category intent builds the list screen, its first tab's row 0 is
        // tapped, and the resulting intent builds the detail screen.
        NoticeListActivity list = Robolectric.buildActivity(NoticeListActivity.class, openCategory(categoryRow)).setup().get();
        tap(firstTab(list), 0);
        return Robolectric.buildActivity(NoticeDetailActivity.class, nextStartedFromApp()).setup().get();
    }

    @Test
    public void categoriesShowTheirUnreadCountsAndOpenTheirList() {
        desktop.onNavigationItemSelected(desktop.navigationView.getMenu().findItem(R.id.nav_notice));
        ListView categories = (ListView) page(pager(desktop, R.id.container), 0).getView().findViewById(android.R.id.list);
        // Choosing the drawer item also sets the desktop's title, checked before any row is read.
        assertEquals("通知公告", desktop.getTitle().toString());
        assertEquals(6, rows(categories).getCount());
        // A category row holds the name and then the unread count in parentheses. Row 5 has no
        // count, so its empty second TextView still adds a space, which gives two trailing spaces.
        assertEquals("个人通知 (1) ", text(categories, 0));
        assertEquals("公告  ", text(categories, 5));
        tap(categories, 0);
        Intent list = nextStartedFromApp();
        // The tapped category's intent carries its code and id1, which the list screen is started
        // with.
        assertEquals("Notice_personal", list.getStringExtra("code"));
        assertEquals(1, list.getIntExtra("id1", 0));
    }

    @Test
    public void aCategoryListsItsNoticesAndOpensOne() {
        NoticeListActivity activity = Robolectric.buildActivity(NoticeListActivity.class, openCategory(0)).setup().get();
        ListView list = firstTab(activity);
        assertEquals(1, list.getAdapter().getCount());
        // The assertion message is the full row text, so a failure shows what the row actually
        // held.
        assertTrue(text(list, 0), text(list, 0).contains("关于召开年度工作会议的通知 会议通知 李四"));
        tap(list, 0);
        Intent detail = nextStartedFromApp();
        // The detail intent carries both the received record id and the notice id, along with the
        // category code.
        assertEquals(701, detail.getIntExtra("receivedId", 0));
        assertEquals(501, detail.getIntExtra("infoId", 0));
        assertEquals("Notice_personal", detail.getStringExtra("code"));
    }

    @Test
    public void announcementsListAndShowTheirText() {
        NoticeListActivity activity = Robolectric.buildActivity(NoticeListActivity.class, openCategory(5)).setup().get();
        Fragment[] f = new Fragment[1];
        // The announcement list has no pager; its list fragment sits directly in
        // fragment_container, so it is looked up there instead of through firstTab.
        waitFor(() -> (f[0] = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)) != null && f[0].getView() != null);
        ListView list = (ListView) f[0].getView().findViewById(android.R.id.list);
        // Row 1 is the announcement opened below, and row 0 is checked as the name, sender and
        // time columns joined by collect.
        assertEquals(2, rows(list).getCount());
        assertEquals("机关食堂调整开放时间 王五 2026-12-21 09:00:00 ", text(list, 0));
        tap(list, 1);
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, nextStartedFromApp()).setup().get();
        View content = detail.findViewById(R.id.content);
        // The content is filled in after the detail loads, so its trimmed text is polled until it
        // matches instead of being asserted once.
        waitFor(() -> content != null && "1月1日放假一天。".equals(((TextView) content).getText().toString().trim()));
        assertEquals("元旦放假安排", ((TextView) detail.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aNoticeIsReadAndItsAttachmentOpened() throws Exception {
        NoticeDetailActivity activity = openNotice(0);
        ListView list = detail(activity).getListView();
        rows(list);
        // Row 0 is the notice header with title, sender, unit and section. Row 1 is the attachment
        // with its name and size.
        assertTrue(text(list, 0), text(list, 0).startsWith("关于召开年度工作会议的通知 李四 市政府办公室 综合科"));
        assertEquals("会议议程.doc 2.0 kB ", text(list, 1));
        tap(list, 1);
        // The attachment viewer is fetched from the detail activity, not from the application, and
        // its document text is then read from the intent.
        Intent view = nextStarted(activity);
        assertEquals("议程：一、总结；二、部署。\n", DocumentTest.read(view));
        // read now: the personal category has no unread notice left
        ListView categories = (ListView) page(pager(desktop, R.id.container), 0).getView().findViewById(android.R.id.list);
        ((CategoryListFragment) page(pager(desktop, R.id.container), 0)).onRefresh();
        // The refresh is called by hand on the desktop's category page. The wait holds until row 0
        // shows no count, which is the name followed by two spaces.
        waitFor(() -> text(categories, 0).equals("个人通知  "));
    }

    @Test
    public void aMeetingNoticeIsAnsweredWithAttendance() {
        NoticeDetailActivity activity = openNotice(0);
        detail(activity);
        // The reply goes through an options menu item and a confirmation dialog, and the dialog's
        // positive button sends it.
        shadowOf(activity).clickMenuItem(R.id.action_reply);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Polled because the reply completes asynchronously and its toast appears only afterwards.
        waitFor(() -> "回复成功".equals(toast()));
        // the list's copy of the notice still says unanswered: the server refuses a second answer
        shadowOf(activity).clickMenuItem(R.id.action_reply);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The second toast replaces the first as the latest, so seeing this text also shows that
        // the second request has completed.
        waitFor(() -> "已回复".equals(toast()));
    }

    @Test
    public void theSenderSeesWhoHasReadASentNotice() {
        // Category row 4's first notice is opened. Its read-log intent below carries notice id
        // 503.
        NoticeDetailActivity activity = openNotice(4);
        detail(activity);
        shadowOf(activity).clickMenuItem(R.id.action_view_log);
        Intent log = nextStartedFromApp();
        assertEquals(503, log.getIntExtra("infoId", 0));
        NoticeViewLogListActivity readers = Robolectric.buildActivity(NoticeViewLogListActivity.class, log).setup().get();
        // Page 0 of the readers' pager lists those who have not read the notice and page 1 those
        // who have. A read row adds a time after the section, while an unread row ends with an
        // empty text.
        ViewPager tabs = pager(readers, R.id.fragment_container);
        ListView notRead = (ListView) page(tabs, 0).getView().findViewById(android.R.id.list);
        assertEquals(2, rows(notRead).getCount());
        assertEquals("王五 预算科  ", text(notRead, 0));
        ListView read = (ListView) page(tabs, 1).getView().findViewById(android.R.id.list);
        assertEquals(1, rows(read).getCount());
        assertEquals("李四 综合科 2026-12-03 11:00:00 ", text(read, 0));
    }

    @Test
    public void anApprovalClosesTheNoticeAndJoinsItsHistory() {
        NoticeDetailActivity activity = openNotice(2);
        detail(activity);
        // The approval comes from a menu item and opens a dialog with a description field.
        shadowOf(activity).clickMenuItem(R.id.action_approve);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The empty check runs before any request is made, so the toast is asserted without
        // waiting, and the same dialog stays usable for the second try.
        assertEquals("批示内容不能为空", toast());
        ((TextView) dialog.findViewById(R.id.description)).setText("同意报送");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A successful approval finishes the detail activity, which is what this waits for.
        waitFor(activity::isFinishing);

        // the approved tab now holds it, and its history shows the approval after the request
        NoticeListActivity list = Robolectric.buildActivity(NoticeListActivity.class, openCategory(2)).setup().get();
        // The approved notices are on page 1 of the category's pager, and the approval just made
        // appears there.
        ListView approved = (ListView) page(pager(list, R.id.fragment_container), 1).getView().findViewById(android.R.id.list);
        rows(approved);
        tap(approved, 0);
        NoticeDetailActivity again = Robolectric.buildActivity(NoticeDetailActivity.class, nextStartedFromApp()).setup().get();
        detail(again);
        shadowOf(again).clickMenuItem(R.id.action_approve_records);
        // The approval dialog stays the latest dialog until the history opens, so the wait is for
        // a different, non-null dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog() != null);
        ListView history = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // Two history entries. Row 1 is the approval, with its text, operator and kind, and its
        // time is checked only by prefix because it is set when the approval is made.
        assertEquals(2, history.getAdapter().getCount());
        assertTrue(text(history, 1), text(history, 1).startsWith("同意报送 操作人：张三[批示]  操作时间：2026-"));
    }

    /** The view under root showing exactly this text, once it shows. */
    static View shown(View root, String text) {
        // findViewsWithText matches by case-insensitive containment, so each hit is compared
        // exactly and only an equal text is kept. If several are equal, the last one found wins,
        // and each hit is cast to TextView.
        View[] found = new View[1];
        waitFor(() -> {
            ArrayList<View> out = new ArrayList<>();
            root.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
            for (View v : out) if (text.equals(((TextView) v).getText().toString())) found[0] = v;
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void aNoticeIsForwardedToAPersonPickedInTheSelector() {
        NoticeDetailActivity activity = openNotice(0);
        NoticeDetailFragment notice = detail(activity);
        shadowOf(activity).clickMenuItem(R.id.action_forward);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Tapping the chosen field opens the person selector as a child fragment of the detail
        // fragment, tagged forwardSelectors.
        dialog.findViewById(R.id.choosed).performClick();
        SelectorFragment[] selector = new SelectorFragment[1];
        waitFor(() -> (selector[0] = (SelectorFragment) notice.getChildFragmentManager().findFragmentByTag("forwardSelectors")) != null
                && selector[0].getView() != null);
        ViewPager tabs = (ViewPager) selector[0].getView().findViewById(R.id.viewpager);
        // Page 1 of the selector's pager. Tapping the section expands it, so the person's row can
        // be found and its checkbox ticked.
        View own = page(tabs, 1).getView();
        shown(own, "秘书科").performClick();
        ((View) shown(own, "孙七").getParent()).findViewById(R.id.checkbox).performClick();
        // Confirming copies the checked person's name into the dialog's chosen field, which is
        // checked next.
        selector[0].getView().findViewById(R.id.ok).performClick();
        assertEquals("孙七", ((TextView) dialog.findViewById(R.id.choosed)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The toast reports how many people the notice was forwarded to, here one.
        waitFor(() -> "已转发给1人".equals(toast()));
        // The map was emptied in setUp and filled by the checkbox, so an empty map here means it
        // was cleared again once the forward finished.
        assertTrue(SelectorPersonListFragment.sChoosedUserMap.isEmpty());
    }

    @Test
    public void anAuditWithTheSwitchOffIsRecordedAsFailed() {
        NoticeDetailActivity activity = openNotice(3);
        detail(activity);
        shadowOf(activity).clickMenuItem(R.id.action_audit);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.description)).setText("材料不全");
        ((android.widget.Switch) dialog.findViewById(R.id.auditStatus)).setChecked(false);
        // With a description and the switch turned off, submitting records a failed audit. The
        // activity finishes and the toast names the failure.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
        assertEquals("审核不通过", toast());
    }
}
