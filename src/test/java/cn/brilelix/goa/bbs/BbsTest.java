/*
 * Tests the forum. Boards are listed per tab in a ViewPager of RecyclerViews. A board opens a
 * thread-list activity, and a thread opens a detail fragment inside that activity where a reply
 * can be posted. Threads and replies both page in. row() binds a RecyclerView row through the
 * adapter itself. rowText() joins a board row's title, moderator and post-count fields. page,
 * pager, rows and text come from NoticeTest.
 */
package cn.brilelix.goa.bbs;

import static cn.brilelix.goa.TestSupport.logIn;
import static cn.brilelix.goa.TestSupport.nextStartedFromApp;
import static cn.brilelix.goa.TestSupport.waitFor;
import static cn.brilelix.goa.notice.NoticeTest.page;
import static cn.brilelix.goa.notice.NoticeTest.pager;
import static cn.brilelix.goa.notice.NoticeTest.rows;
import static cn.brilelix.goa.notice.NoticeTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.TestSupport;
import cn.brilelix.goa.desktop.DesktopActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BbsTest {

    StubServer server;
    DesktopActivity desktop;

    @Before
    public void setUp() {
        server = TestSupport.server();
        desktop = logIn("zhangsan", "123456");
    }

    /** The row of a recycler list, bound as the list would bind it, once the list has rows. */
    public static View row(RecyclerView list, int position) {
        // Waits until the adapter has more than position items, so position is valid; position 0
        // needs a count of at least 1. createViewHolder plus bindViewHolder then yield a detached
        // row that carries the listeners the adapter sets, so a click on it behaves like a tap in
        // the list.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    public static String rowText(RecyclerView list, int position) {
        StringBuilder b = new StringBuilder();
        View row = row(list, position);
        // Fields missing from a row's layout are skipped. Each present text is followed by a space
        // and the trailing one is trimmed, giving strings like "办公室交流 版主：李四 帖数：2".
        for (int id : new int[] {R.id.title, R.id.moderator, R.id.postcount}) {
            TextView t = (TextView) row.findViewById(id);
            if (t != null) b.append(t.getText()).append(' ');
        }
        return b.toString().trim();
    }

    RecyclerView sections(ViewPager tabs, int tab) {
        // page() selects the tab and returns its fragment's view; the board list is that view's
        // recyclerview.
        return (RecyclerView) page(tabs, tab).getView().findViewById(R.id.recyclerview);
    }

    @Test
    public void sectionsByTabOpenTheirThreadsAndAThreadTakesAComment() {
        desktop.onNavigationItemSelected(desktop.navigationView.getMenu().findItem(R.id.nav_bbs));
        ViewPager tabs = pager(desktop, R.id.container);
        assertEquals("办公室交流 版主：李四 帖数：2", rowText(sections(tabs, 0), 0));
        assertEquals("公共论坛 版主：王五 帖数：0", rowText(sections(tabs, 1), 0));
        assertEquals("财政论坛 版主：王五 帖数：1", rowText(sections(tabs, 2), 0));

        row(sections(tabs, 0), 0).performClick();
        Intent threads = nextStartedFromApp();
        // The board id travels as the int extra id1. The default 0 would mean the extra is absent.
        assertEquals(1, threads.getIntExtra("id1", 0));
        ThreadListActivity activity = Robolectric.buildActivity(ThreadListActivity.class, threads).setup().get();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        assertEquals(2, rows(list).getCount());
        assertEquals("年底加班安排（张三，回复 0） ", text(list, 0));
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        Fragment[] f = new Fragment[1];
        // The detail fragment is put into fragment_container asynchronously, so the wait checks
        // both its type and that its view exists.
        waitFor(() -> (f[0] = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)) instanceof ThreadDetailFragment
                && f[0].getView() != null);
        ThreadDetailFragment thread = (ThreadDetailFragment) f[0];
        ListView replies = thread.getListView();
        // Called only to wait until the replies adapter has rows.
        rows(replies);
        // Opening a thread hides the thread list in the same activity.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("李四", ((TextView) thread.getView().findViewById(R.id.name)).getText().toString());
        assertEquals("赞成 王五 2026-12-05 13:00:00 ", text(replies, 1));

        ((TextView) thread.getView().findViewById(R.id.comment)).setText("同意");
        thread.getView().findViewById(R.id.sendText).performClick();
        // Sending adds one reply, so the count goes from 2 to 3. The new reply is expected at
        // position 1, and substring(0, 5) keeps its content and author. The comment field is
        // cleared afterwards.
        waitFor(() -> replies.getAdapter().getCount() == 3);
        assertEquals("同意 张三", text(replies, 1).substring(0, 5));
        assertEquals("", ((TextView) thread.getView().findViewById(R.id.comment)).getText().toString());
    }

    @Test
    public void threadsLoadPageByPageAndANewCommentShowsPastTheTenthReply() {
        // Adds 11 threads to board 1 and 11 replies to thread 31 before the board opens. Board 1
        // then has 13 threads. The first page shows 10 plus a footer, and the ListView adapter's
        // count includes the footer, giving the 11 waited for below.
        for (int i = 1; i <= 11; i++) {
            server.list("bbsThreads").add(server.obj("id", 100 + i, "plateId", 1, "title", "话题" + i, "createUserId", 1002,
                    "datetime", String.format("2026-12-%02d 12:00:00", 10 + i), "content", "<p>内容</p>", "replies", new int[0]));
            StubServer.byId(server.list("bbsThreads"), 31).getAsJsonArray("replies")
                    .add(server.obj("createUserId", 1002, "content", "回复" + i, "datetime", String.format("2026-12-05 14:%02d:00", i)));
        }
        desktop.onNavigationItemSelected(desktop.navigationView.getMenu().findItem(R.id.nav_bbs));
        row(sections(pager(desktop, R.id.container), 0), 0).performClick();
        ThreadListActivity activity = Robolectric.buildActivity(ThreadListActivity.class, nextStartedFromApp()).setup().get();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
        assertEquals(1, list.getFooterViewsCount());
        // Position 10 is the footer; clicking it loads the next page. That brings the count to 13
        // threads and removes the footer, so 13 is waited for and no footer remains.
        list.getAdapter().getView(10, null, list).performClick();
        waitFor(() -> list.getAdapter().getCount() == 13);
        assertEquals(0, list.getFooterViewsCount());
        // The thread at position 12 shows 12 replies: one from the default data plus the 11 added
        // above.
        assertEquals("食堂菜品建议（李四，回复 12） ", text(list, 12));

        list.performItemClick(list.getAdapter().getView(12, null, list), 12, 12);
        Fragment[] f = new Fragment[1];
        waitFor(() -> (f[0] = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)) instanceof ThreadDetailFragment
                && f[0].getView() != null);
        ThreadDetailFragment detail = (ThreadDetailFragment) f[0];
        ListView replies = detail.getListView();
        rows(replies);
        ((TextView) detail.getView().findViewById(R.id.comment)).setText("第十三条");
        detail.getView().findViewById(R.id.sendText).performClick();
        // Even with more than ten replies, the new comment must appear at position 1, right after
        // the first row.
        waitFor(() -> text(replies, 1).startsWith("第十三条 张三"));
    }
}
