/*
 * Robolectric tests for the leader-news section. Each test logs in against the stub server and
 * opens the section from the desktop, then follows taps from a column row to a news list and a
 * news detail, or to a resume screen. At each step the test takes the intent the previous screen
 * started and builds the next activity from it by hand. It checks both the intent extras and what
 * the built screen shows. The waiting helpers poll until asynchronous loads have filled the views
 * before any assertion reads them.
 */
package cn.brilelix.goa.leadernews;

import static cn.brilelix.goa.TestSupport.logIn;
import static cn.brilelix.goa.TestSupport.nextStartedFromApp;
import static cn.brilelix.goa.TestSupport.waitFor;
import static cn.brilelix.goa.bbs.BbsTest.row;
import static cn.brilelix.goa.notice.NoticeTest.page;
import static cn.brilelix.goa.notice.NoticeTest.pager;
import static cn.brilelix.goa.notice.NoticeTest.rows;
import static cn.brilelix.goa.notice.NoticeTest.tap;
import static cn.brilelix.goa.notice.NoticeTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.TestSupport;
import cn.brilelix.goa.desktop.DesktopActivity;

import com.dueeeke.videoplayer.player.IjkVideoView;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LeaderNewsTest {

    /**
     * Set fresh in setUp before each test; the video test reads its download address to build the
     * expected URL.
     */
    StubServer server;
    DesktopActivity desktop;

    @Before
    public void setUp() {
        server = TestSupport.server();
        desktop = logIn("zhangsan", "123456");
    }

    /**
     * Selects the leader-news navigation item first so the pager and its pages exist, then returns
     * the recycler view of the page at index tab; each call reselects the item.
     */
    RecyclerView columns(int tab) {
        desktop.onNavigationItemSelected(desktop.navigationView.getMenu().findItem(R.id.nav_leadernews));
        return (RecyclerView) page(pager(desktop, R.id.container), tab).getView().findViewById(R.id.recyclerview);
    }

    /**
     * Polls until the view exists and holds non-empty text, then returns it; the one-element array
     * lets the lambda store the view it found, since a lambda can only capture effectively final
     * locals.
     */
    static TextView shown(android.app.Activity activity, int id) {
        TextView[] t = new TextView[1];
        waitFor(() -> (t[0] = (TextView) activity.findViewById(id)) != null && t[0].getText().length() > 0);
        return t[0];
    }

    @Test
    public void aColumnListsItsNewsAndAnItemShowsWithItsImageAndVideo() throws Exception {
        RecyclerView columns = columns(0);
        row(columns, 0).performClick();
        Intent news = nextStartedFromApp();
        // Tapping the first row of column 0 must send id1 0 and id2 1; the -1 defaults make a
        // missing extra fail the check.
        assertEquals(0, news.getIntExtra("id1", -1));
        assertEquals(1, news.getIntExtra("id2", -1));
        NewsListActivity listActivity = Robolectric.buildActivity(NewsListActivity.class, news).setup().get();
        Fragment[] f = new Fragment[1];
        waitFor(() -> (f[0] = listActivity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)) != null && f[0].getView() != null);
        ListView list = (ListView) f[0].getView().findViewById(android.R.id.list);
        assertEquals(2, rows(list).getCount());
        assertEquals("书记出席全市工作会议  2026-12-09 ", text(list, 0));
        tap(list, 0);

        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, nextStartedFromApp()).setup().get();
        assertEquals("书记出席全市工作会议", shown(detail, R.id.infoTitle).getText().toString());
        assertEquals("会议部署明年工作。", shown(detail, R.id.infoContent).getText().toString().trim());
        IjkVideoView video = (IjkVideoView) detail.findViewById(R.id.videoLink);
        assertEquals(View.VISIBLE, video.getVisibility());
        // The player URL is the stub server's download address followed by the document path, and
        // the next line checks that the server actually answers it with 200.
        assertEquals(server.downLoadIp() + "/docs/video-42.mp4", video.getUrl());
        assertEquals(200, ((HttpURLConnection) new URL(video.getUrl()).openConnection()).getResponseCode());
        ImageView image = (ImageView) detail.findViewById(R.id.imgLink);
        assertEquals(View.VISIBLE, image.getVisibility());
        // The image fills in asynchronously, so its drawable is waited for rather than asserted at
        // once.
        waitFor(() -> image.getDrawable() != null);
    }

    @Test
    public void theResumeColumnShowsTheLeadersResume() {
        // In column index 1, row index 1 is the one that opens the resume screen built below.
        row(columns(1), 1).performClick();
        ResumeActivity resume = Robolectric.buildActivity(ResumeActivity.class, nextStartedFromApp()).setup().get();
        assertEquals("林区长", shown(resume, R.id.leaderName).getText().toString());
        assertEquals("区长", shown(resume, R.id.position).getText().toString().trim());
    }
}
