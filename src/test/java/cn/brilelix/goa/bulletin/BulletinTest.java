/*
 * Tests the bulletin list against the stub server: paging with the footer, opening a tapped
 * bulletin's file through the FileProvider, the unread count that tapping lowers, the empty list,
 * and a title that would lead outside the downloads folder. openBulletins and tap are the shared
 * steps of opening the list and tapping a row.
 */
package cn.brilelix.goa.bulletin;

import static cn.brilelix.goa.TestSupport.logIn;
import static cn.brilelix.goa.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.Screens;
import cn.brilelix.goa.StartTest;
import cn.brilelix.goa.TestSupport;
import cn.brilelix.goa.desktop.DesktopActivity;
import cn.brilelix.goa.document.DocumentTest;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BulletinTest {

    StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    static BulletinListFragment openBulletins(DesktopActivity desktop) {
        BulletinListFragment list = Screens.open(desktop, R.id.nav_bulletin, BulletinListFragment.class);
        // isLoading falls once the first page has arrived, so callers see filled rows.
        waitFor(() -> !list.isLoading);
        return list;
    }

    static void tap(BulletinListFragment bulletins, int position) {
        ListView list = bulletins.getListView();
        // The row for the position is built afresh and clicked, standing for a tap on that entry.
        list.getAdapter().getView(position, null, list).performClick();
    }

    @Test
    public void bulletinsPageAndATappedOneIsMarkedReadAndOpened() throws Exception {
        DesktopActivity desktop = logIn("zhangsan", "123456");
        BulletinListFragment bulletins = openBulletins(desktop);
        ListView list = bulletins.getListView();
        // The first page holds ten bulletins besides the footer; clicking the footer fetches the
        // remaining three and removes it.
        assertEquals(10, list.getAdapter().getCount() - list.getFooterViewsCount());
        bulletins.footer.performClick();
        waitFor(() -> list.getFooterViewsCount() == 0);
        assertEquals(13, list.getAdapter().getCount());

        // Position 0 is the newest bulletin, the last of the thirteen in the server's data, at
        // index 12.
        tap(bulletins, 0);
        Intent view = TestSupport.nextStartedFromApp();
        assertEquals("政务简报2026年第13期.doc", view.getData().getLastPathSegment());
        JsonObject data = JsonParser.parseString(Files.readString(Path.of("stubs/server/stubserver/data.json"))).getAsJsonObject();
        String content = data.getAsJsonArray("bulletins").get(12).getAsJsonObject().get("content").getAsString();
        // The file read through the granted content URI holds exactly the bulletin's content from
        // the server data.
        assertEquals(content, DocumentTest.read(view));

        desktop.onNavigationItemSelected(desktop.navigationView.getMenu().findItem(R.id.nav_home));
        // Opening the bulletin marked it read, so the home screen's count drops from 9 to 8.
        waitFor(() -> "8".equals(StartTest.bulletinCount(desktop)));
    }

    @Test
    public void aUserWithNoBulletinsSeesNoData() {
        DesktopActivity desktop = logIn("wangwu", "123456");
        BulletinListFragment bulletins = openBulletins(desktop);
        assertEquals(View.VISIBLE, bulletins.nodata.getVisibility());
    }

    @Test
    public void aTitleLeadingOutOfDownloadsIsNotSaved() throws Exception {
        JsonObject data = JsonParser.parseString(Files.readString(Path.of("stubs/server/stubserver/data.json"))).getAsJsonObject();
        JsonObject newest = data.getAsJsonArray("bulletins").get(12).getAsJsonObject();
        // A title climbing one folder up; saved as it stands, it would land as escaped.doc beside
        // the downloads folder.
        newest.addProperty("title", "../escaped");
        server.load(data.toString());
        DesktopActivity desktop = logIn("zhangsan", "123456");
        BulletinListFragment bulletins = openBulletins(desktop);
        tap(bulletins, 0);
        // Waits for the tap's download to end before the folder is checked.
        waitFor(() -> !bulletins.isLoading);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        assertFalse(new File(downloads.getParentFile(), "escaped.doc").exists());
        // No viewer was started for the refused file.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
