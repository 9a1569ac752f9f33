package cn.brilelix.goa;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.brilelix.goa.common.BaseNaviActivity;
import cn.brilelix.goa.common.network.MyAsyncHttpClient;
import cn.brilelix.goa.desktop.DesktopActivity;
import cn.brilelix.goa.login.LoginActivity;

import com.loopj.android.http.AsyncHttpClient;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * Starts the server stand-in in-process and drives the app from its launcher.
 */
public class TestSupport {

    /**
     * Starts (once) and resets the stand-in; the app starts again at the home screen.
     */
    public static StubServer server() {
        BaseNaviActivity.sCurrentPos = R.id.nav_home;
        Global.sPerson = null;
        // as on a device, the public folders lie in external storage (FileProvider's external-path)
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // FileProvider keeps its roots for the process; each test has folders of its own
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // the app's requests run one at a time: the library shares one HttpContext among them, and
        // two at once can take each other's released connection ("Connection has been shut down")
        AsyncHttpClient client = MyAsyncHttpClient.createClient(RuntimeEnvironment.getApplication());
        if (!(client.getThreadPool() instanceof ThreadPoolExecutor p && p.getMaximumPoolSize() == 1)) {
            client.setThreadPool(new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>()));
        }
        ThreadPoolExecutor requests = (ThreadPoolExecutor) client.getThreadPool();
        // the last test's requests end first: an answer that came after the reset below would be
        // refused, and its "重新登录" would log this test out
        waitFor(() -> requests.getActiveCount() == 0 && requests.getQueue().isEmpty());
        StubServer server = StubServer.start(StubServer.DEFAULT_PORT);
        server.reset();
        return server;
    }

    /**
     * Runs the main looper, and its clock for animations, until the condition holds; the answers
     * arrive on other threads.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Starts the activity as a device shows it: its screen and menu are drawn (the next frames)
     * before the stand-in's first answer comes in, which the screens' code expects.
     */
    public static <T extends Activity> T startShown(Class<T> cls, Intent intent) {
        synchronized (StubServer.start(StubServer.DEFAULT_PORT)) {
            T activity = Robolectric.buildActivity(cls, intent).setup().get();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return activity;
        }
    }

    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    public static Intent nextStartedFromApp() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Types the account and logs in, as a user who has no VPN (使用VPN unticked).
     */
    public static LoginActivity typeLogin(String uid, String password) {
        return typeLogin(uid, password, false);
    }

    public static LoginActivity typeLogin(String uid, String password, boolean useVPN) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.uid)).setText(uid);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        ((CheckBox) login.findViewById(R.id.useVPN)).setChecked(useVPN);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    /**
     * Logs in from the launcher and opens the desktop it starts.
     */
    public static DesktopActivity logIn(String uid, String password) {
        Intent next = nextStarted(typeLogin(uid, password));
        return Robolectric.buildActivity(DesktopActivity.class, next).setup().get();
    }
}
