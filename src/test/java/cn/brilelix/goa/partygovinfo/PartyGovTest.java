/*
 * Robolectric tests for the party and government information page of the desktop. Tab 0 lists
 * magazines that download and open as documents, and tab 1 lists shared items whose detail screen
 * shows a title, text and meta line. The page, pager, rows, text and tap helpers from the notice
 * tests locate each list and read its rows; setUp logs in before every test.
 */
package cn.brilelix.goa.partygovinfo;

import static cn.brilelix.goa.TestSupport.logIn;
import static cn.brilelix.goa.TestSupport.nextStarted;
import static cn.brilelix.goa.TestSupport.nextStartedFromApp;
import static cn.brilelix.goa.TestSupport.waitFor;
import static cn.brilelix.goa.notice.NoticeTest.page;
import static cn.brilelix.goa.notice.NoticeTest.pager;
import static cn.brilelix.goa.notice.NoticeTest.rows;
import static cn.brilelix.goa.notice.NoticeTest.tap;
import static cn.brilelix.goa.notice.NoticeTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.TestSupport;
import cn.brilelix.goa.desktop.DesktopActivity;
import cn.brilelix.goa.document.DocumentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PartyGovTest {

    DesktopActivity desktop;

    @Before
    public void setUp() {
        TestSupport.server();
        desktop = logIn("zhangsan", "123456");
    }

    /**
     * Reselects the drawer item on every call, then waits for data rows on the chosen page of the
     * desktop's pager before returning that page's list.
     */
    ListView tab(int position) {
        desktop.onNavigationItemSelected(desktop.navigationView.getMenu().findItem(R.id.nav_partygovinfo));
        ViewPager tabs = pager(desktop, R.id.container);
        ListView list = (ListView) page(tabs, position).getView().findViewById(android.R.id.list);
        rows(list);
        return list;
    }

    @Test
    public void aMagazineIsDownloadedAndOpened() throws Exception {
        ListView magazines = tab(0);
        assertEquals(2, magazines.getAdapter().getCount());
        // The row text is the title, the sending unit and the publish time, each followed by a
        // space by the text helper.
        assertEquals("党建动态第2期 发送单位：市政府办公室 发布时间：2026-12-01 ", text(magazines, 0));
        tap(magazines, 0);
        // The magazine opens through an intent started from the desktop, whose URI ends in the
        // downloaded file's name.
        Intent view = nextStarted(desktop);
        assertEquals("党建动态第2期.doc", view.getData().getLastPathSegment());
        assertEquals("党建动态 第2期\n", DocumentTest.read(view));
    }

    @Test
    public void sharedInformationOpensItsText() {
        ListView infos = tab(1);
        assertEquals("办公室开展档案整理 发送单位：秘书科 分享时间：2026-12-12 ", text(infos, 0));
        // Row 1 is opened, not the row 0 checked above, so the detail below belongs to the second
        // item.
        tap(infos, 1);
        InfoDetailActivity detail = Robolectric.buildActivity(InfoDetailActivity.class, nextStartedFromApp()).setup().get();
        TextView[] content = new TextView[1];
        // Polls until the content view exists and has text, because the detail screen fills it
        // only after loading.
        waitFor(() -> (content[0] = (TextView) detail.findViewById(R.id.infoContent)) != null && content[0].getText().length() > 0);
        assertEquals("年度预算编制已完成。", content[0].getText().toString().trim());
        assertEquals("财政局完成年度预算编制", ((TextView) detail.findViewById(R.id.infoTitle)).getText().toString());
        // The meta line joins the author, section and day with single spaces.
        assertEquals("王五 预算科 2026-12-10", ((TextView) detail.findViewById(R.id.meta)).getText().toString());
    }
}
