package cn.brilelix.goa.document;

import static cn.brilelix.goa.TestSupport.logIn;
import static cn.brilelix.goa.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.TestSupport;
import cn.brilelix.goa.desktop.DesktopActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DocumentTest {

    StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /** Opens a drawer item and returns the list fragment on tab `tab` once its first page is in. */
    static <T extends Fragment> T openTab(DesktopActivity desktop, int navId, int tab, Class<T> cls) {
        desktop.onNavigationItemSelected(desktop.navigationView.getMenu().findItem(navId));
        Fragment[] f = new Fragment[1];
        waitFor(() -> {
            Fragment host = desktop.getSupportFragmentManager().findFragmentById(R.id.container);
            if (!(host instanceof cn.brilelix.goa.common.BaseNaviFragment) || host.getView() == null) return false;
            android.support.v4.view.ViewPager pager = host.getView().findViewById(R.id.viewpager);
            if (pager == null || pager.getAdapter() == null) return false;
            pager.setCurrentItem(tab);
            for (Fragment c : host.getChildFragmentManager().getFragments()) {
                if (c.getArguments() != null && c == ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab)) f[0] = c;
            }
            return f[0] != null;
        });
        return cls.cast(f[0]);
    }

    static View row(RecyclerView list, int position) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static JsonObject task(StubServer server, int taskId) {
        for (JsonElement d : server.list("documents")) {
            for (JsonElement t : d.getAsJsonObject().getAsJsonArray("tasks")) {
                if (t.getAsJsonObject().get("taskId").getAsInt() == taskId) return t.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void documentsToHandleListAndOpenTheForm() {
        DesktopActivity desktop = logIn("zhangsan", "123456");
        CategoryListFragment todo = openTab(desktop, R.id.nav_documenthandle, 0, CategoryListFragment.class);
        View first = row(todo.recyclerview, 0);
        assertEquals(1, todo.recyclerview.getAdapter().getItemCount());
        assertEquals("来文单位：市应急管理局", text(first, R.id.sendUnitName));
        first.performClick();
        Intent open = TestSupport.nextStartedFromApp();
        assertEquals(1, open.getIntExtra("id1", 0));
        assertEquals(12, open.getIntExtra("id3", 0));

        DocumentDetailActivity detail = Robolectric.buildActivity(DocumentDetailActivity.class, open).setup().get();
        DocumentDealDetailFragment form = (DocumentDealDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        waitFor(() -> form.getListAdapter() != null && form.getListAdapter().getCount() == 4);
        assertTrue(form.mActionMenu.findItem("step_next".hashCode()) != null);
        // needSign was 1: opening the form acknowledged the task
        waitFor(() -> task(server, 12).has("signed"));
    }
}
