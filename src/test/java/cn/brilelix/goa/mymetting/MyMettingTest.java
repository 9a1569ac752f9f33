/*
 * Robolectric tests for the my-meeting section. They open it from the desktop and read the open
 * and finished tabs of its pager. They open a meeting's detail with its issues, and check that a
 * second page loads when the open list is scrolled to its end. Rows are read by binding them
 * through the adapter directly, so any position can be checked whether it is laid out on screen or
 * not. The paging test adds meetings to the stub server's govMeetings list before login, so the
 * open tab has more than one page to fetch.
 */
package cn.brilelix.goa.mymetting;

import static cn.brilelix.goa.TestSupport.logIn;
import static cn.brilelix.goa.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.Screens;
import cn.brilelix.goa.TestSupport;
import cn.brilelix.goa.common.BaseNaviFragment;
import cn.brilelix.goa.desktop.DesktopActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyMettingTest {

    /**
     * Kept so the paging test can add meetings to the stub data before logging in.
     */
    StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /** Binds one row of a recycler view's adapter as the list would show it. */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creating the holder with the view type for this position gives a list that mixes layouts
        // the holder its adapter expects at that row.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    static ViewPager pager(MyMeetingHomeFragment home) {
        return home.getView().findViewById(R.id.viewpager);
    }

    /** Flings a list up as a finger would, and lets it settle (at its last row). */
    public static void scrollToEnd(RecyclerView list) {
        // Fails the test if the list does not accept the fling; a positive y velocity moves the
        // content toward its last row.
        assertTrue(list.fling(0, 20000));
        // Only once scrolling is idle has the list reached its end, which is what triggers the
        // next page in the paging test.
        waitFor(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
    }

    static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void openMeetingsAreListedAndOneShowsItsIssues() {
        DesktopActivity desktop = logIn("zhangsan", "123456");
        MyMeetingHomeFragment home = Screens.open(desktop, R.id.nav_mymetting, MyMeetingHomeFragment.class);
        ViewPager pager = pager(home);
        assertEquals("未结束", pager.getAdapter().getPageTitle(0));
        MyMettingListFragment open = (MyMettingListFragment) ((BaseNaviFragment.Adapter) pager(home).getAdapter()).getItem(0);
        // The list loads asynchronously after the fragment's view exists, so the test waits for
        // both the view and exactly one open meeting.
        waitFor(() -> open.recyclerview != null && open.recyclerview.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder first = row(open.recyclerview, 0);
        assertEquals("全市经济工作会议", text(first, R.id.item_mymetting_title));

        first.itemView.performClick();
        Intent detail = TestSupport.nextStartedFromApp();
        // The detail intent carries the meeting id 1; the 0 default makes a missing extra fail.
        assertEquals(1, detail.getIntExtra("id", 0));
        MyMettingDetailActivity activity = Robolectric.buildActivity(MyMettingDetailActivity.class, detail).setup().get();
        MyMettingDetailFragment fragment = (MyMettingDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        waitFor(() -> fragment.recyclerview.getAdapter() != null);
        // Three detail rows: row 0 carries the meeting room and row 2 an issue's reporter.
        assertEquals(3, fragment.recyclerview.getAdapter().getItemCount());
        assertEquals("会议地点：一号会议室", text(row(fragment.recyclerview, 0), R.id.layout_mymetting_room));
        assertEquals("汇报人：王五", text(row(fragment.recyclerview, 2), R.id.item_issue_person));
    }

    @Test
    public void theFinishedTabShowsOnlyFinishedMeetingsMarkedSo() {
        DesktopActivity desktop = logIn("zhangsan", "123456");
        MyMeetingHomeFragment home = Screens.open(desktop, R.id.nav_mymetting, MyMeetingHomeFragment.class);
        MyMettingListFragment finished = (MyMettingListFragment) ((BaseNaviFragment.Adapter) pager(home).getAdapter()).getItem(1);
        // Page 1 is the finished tab; switching to it lets that fragment load its list.
        pager(home).setCurrentItem(1);
        waitFor(() -> finished.recyclerview != null && finished.recyclerview.getAdapter().getItemCount() == 1);
        assertEquals("政务公开推进会 【会议结束】", text(row(finished.recyclerview, 0), R.id.item_mymetting_title));
    }

    @Test
    public void aSecondPageOfOpenMeetingsLoadsAtTheEndOfTheFirst() {
        // Adds twelve open meetings, ids 101 to 112, dated day 01 to 12 through %02d, each RELEASE
        // with attendee 1001 and no issues; with the seeded meeting that makes 13 open meetings.
        for (int i = 1; i <= 12; i++) {
            server.list("govMeetings").add(server.obj("id", 100 + i, "title", "会议" + i, "startTime", String.format("2026-02-%02d 09:00", i),
                    "meetRoom", "二号会议室", "meetStatus", "RELEASE", "attendees", new int[] {1001}, "issues", new int[0]));
        }
        DesktopActivity desktop = logIn("zhangsan", "123456");
        MyMeetingHomeFragment home = Screens.open(desktop, R.id.nav_mymetting, MyMeetingHomeFragment.class);
        MyMettingListFragment open = (MyMettingListFragment) ((BaseNaviFragment.Adapter) pager(home).getAdapter()).getItem(0);
        // The first page holds 10 rows, so 3 of the 13 open meetings are still unloaded.
        waitFor(() -> open.recyclerview != null && open.recyclerview.getAdapter().getItemCount() == 10);
        scrollToEnd(open.recyclerview);
        // Reaching the end loads the remaining 3, giving 13, and the seeded meeting comes last at
        // index 12.
        waitFor(() -> open.recyclerview.getAdapter().getItemCount() == 13);
        assertEquals("全市经济工作会议", text(row(open.recyclerview, 12), R.id.item_mymetting_title));
    }
}
