/*
 * Tests the about screen against the stub server, which TestSupport.server() resets before each
 * test. setUp logs in, switches the desktop's drawer to the about item and waits until the version
 * view exists. From there each test presses the update button. If a newer release exists, a dialog
 * appears and its positive button leads to an install intent for a downloaded package. Otherwise a
 * toast appears, and releases() replaces the server's release list to set that case up.
 */
package cn.brilelix.goa.about;

import static cn.brilelix.goa.TestSupport.logIn;
import static cn.brilelix.goa.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.TestSupport;
import cn.brilelix.goa.desktop.DesktopActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    StubServer server;
    DesktopActivity desktop;

    @Before
    public void setUp() {
        server = TestSupport.server();
        desktop = logIn("zhangsan", "123456");
        desktop.onNavigationItemSelected(desktop.navigationView.getMenu().findItem(R.id.nav_about));
        // The about screen is swapped in by main-looper work, so its views exist only after
        // waitFor has run the looper.
        waitFor(() -> desktop.findViewById(R.id.versionName) != null);
    }

    /** The stand-in's data with these releases. */
    void releases(String releases) throws Exception {
        // The path is relative, so the tests must run from the directory that holds stubs/. Only
        // the "releases" key of the default data changes before load() replaces the server's data.
        JsonObject data = JsonParser.parseString(Files.readString(Path.of("stubs/server/stubserver/data.json"))).getAsJsonObject();
        data.add("releases", JsonParser.parseString(releases));
        server.load(data.toString());
    }

    String checkForNoUpdate() {
        desktop.findViewById(R.id.update).performClick();
        // Waits until some toast has been shown, then returns its text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aboutShowsTheVersionAndOffersTheNewerRelease() {
        assertEquals("1.0", ((TextView) desktop.findViewById(R.id.versionName)).getText().toString());
        // Keeps the dialog shown before the click, so the wait below ends only when a new dialog
        // appears.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        desktop.findViewById(R.id.update).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("最新版本是1.1.0", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = TestSupport.nextStartedFromApp();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A non-empty file at the intent's data path shows that the package was actually
        // downloaded.
        assertTrue(new File(install.getData().getPath()).length() > 0);
    }

    @Test
    public void noReleaseMeansNoUpdate() throws Exception {
        releases("[]");
        assertEquals("目前已经是最新版！", checkForNoUpdate());
    }

    @Test
    public void aReleaseOfTheInstalledVersionCodeIsNoUpdate() throws Exception {
        // The name 1.0.1 reads newer than the shown 1.0, yet the test expects no update, so the
        // check must compare versionCode.
        releases("[{\"versionName\": \"1.0.1\", \"versionCode\": 1, \"releaseNote\": \"\"}]");
        assertEquals("目前已经是最新版！", checkForNoUpdate());
    }
}
