/*
 * Robolectric tests for work logs. From a tab of the records section they open the first category,
 * then its first log, then the log's detail. They check whether the comment box appears, and that
 * a reviewer's opinion reaches both the stub server and the detail's opinion list. Row clicks come
 * from the DocumentTest helpers, and each started activity is built by hand from the intent the
 * previous screen sent.
 */
package cn.brilelix.goa.record;

import static cn.brilelix.goa.TestSupport.logIn;
import static cn.brilelix.goa.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.TestSupport;
import cn.brilelix.goa.desktop.DesktopActivity;
import cn.brilelix.goa.document.DocumentTest;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {

    /** From the work-log tab `tab`: first category, then its first log, opened. */
    static RecordDetailActivity openFirstLog(DesktopActivity desktop, int tab) {
        RecordCategoryListFragment categories = DocumentTest.openTab(desktop, R.id.nav_records, tab, RecordCategoryListFragment.class);
        DocumentTest.row(categories.recyclerview, 0).performClick();
        Intent category = TestSupport.nextStartedFromApp();
        RecordListActivity logs = Robolectric.buildActivity(RecordListActivity.class, category).setup().get();
        DocumentTest.row(logs.recyclerview, 0).performClick();
        Intent log = TestSupport.nextStarted(logs);
        // The tab index is passed on to the detail as id2; the -1 default makes a missing extra
        // fail.
        assertEquals(tab, log.getIntExtra("id2", -1));
        return Robolectric.buildActivity(RecordDetailActivity.class, log).setup().get();
    }

    static RecordDetailFragment detail(RecordDetailActivity activity) {
        RecordDetailFragment f = (RecordDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.notice_detail_container);
        // The detail's data arrives through an asynchronous load, so callers can read f.data as
        // soon as this returns.
        waitFor(() -> f.data != null);
        return f;
    }

    @Test
    public void ownWorkLogOpensWithoutCommentBox() {
        // Only starts the stub server; this test reads no stub data directly.
        TestSupport.server();
        DesktopActivity desktop = logIn("zhangsan", "123456");
        RecordDetailFragment log = detail(openFirstLog(desktop, 0));
        assertEquals("3月9日工作日志", log.data.getTitle());
        // On tab 0 the comment entry root is not in the detail's view at all, so findViewById
        // returns null.
        assertEquals(null, log.getView().findViewById(R.id.commonEnterRoot));
    }

    @Test
    public void reviewerAddsAnOpinionToAReportedLog() {
        StubServer server = TestSupport.server();
        DesktopActivity desktop = logIn("zhangsan", "123456");
        RecordDetailFragment log = detail(openFirstLog(desktop, 1));
        assertEquals("第10周工作周报", log.data.getTitle());
        ((EditText) log.getView().findViewById(R.id.comment)).setText("已阅，很好");
        log.getView().findViewById(R.id.sendText).performClick();
        // The opinions array is taken from the stub server's second worklog before the wait, which
        // rereads its size; this works only if the server adds to this same array object.
        JsonArray opinions = server.list("worklogs").get(1).getAsJsonObject().getAsJsonArray("opinions");
        // Waits until the server holds two opinions and the detail list shows two, then checks
        // that the new text is at index 1.
        waitFor(() -> opinions.size() == 2 && log.getListAdapter().getCount() == 2);
        assertEquals("已阅，很好", opinions.get(1).getAsJsonObject().get("desc").getAsString());
    }
}
