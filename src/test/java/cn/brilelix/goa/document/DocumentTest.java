package cn.brilelix.goa.document;

import static cn.brilelix.goa.TestSupport.logIn;
import static cn.brilelix.goa.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import org.robolectric.shadows.ShadowDialog;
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
    public static <T extends Fragment> T openTab(DesktopActivity desktop, int navId, int tab, Class<T> cls) {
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

    public static View row(RecyclerView list, int position) {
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

    static DocumentDealDetailFragment openForm(Intent open) {
        DocumentDetailActivity detail = Robolectric.buildActivity(DocumentDetailActivity.class, open).setup().get();
        DocumentDealDetailFragment form = (DocumentDealDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // a user taps once the form is idle: its acknowledgements have been answered
        waitFor(() -> form.mActionMenu != null && form.mActionMenu.size() > 0 && !form.isLoading);
        return form;
    }

    static Intent openRow(CategoryListFragment list, int position) {
        row(list.recyclerview, position).performClick();
        return TestSupport.nextStartedFromApp();
    }

    static View find(View root, Object tag) {
        if (tag.equals(root.getTag())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), tag);
                if (v != null) return v;
            }
        }
        return null;
    }

    @Test
    public void nextStepSendsTheDocumentToTheChosenHandlerWithTheOpinion() {
        DesktopActivity desktop = logIn("zhangsan", "123456");
        DocumentDealDetailFragment form = openForm(openRow(openTab(desktop, R.id.nav_documenthandle, 0, CategoryListFragment.class), 0));
        ListView fields = form.getListView();
        EditText opinion = (EditText) find(fields.getAdapter().getView(3, null, fields), "opinion");
        opinion.setText("请李科长阅处");
        form.onOptionsItemSelected(form.mActionMenu.findItem("step_next".hashCode()));
        waitFor(() -> form.dialog != null && form.dialog.isShowing());
        RadioButton first = (RadioButton) form.usersGroup.getChildAt(0);
        assertEquals("李四", first.getText().toString());
        first.setChecked(true);
        form.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> form.getActivity().isFinishing());

        assertEquals(1, task(server, 12).get("done").getAsInt());
        com.google.gson.JsonArray tasks = server.list("documents").get(0).getAsJsonObject().getAsJsonArray("tasks");
        JsonObject next = tasks.get(2).getAsJsonObject();
        assertEquals(1002, next.get("userId").getAsInt());
        assertEquals("领导批示", next.get("name").getAsString());
        JsonObject last = server.list("documents").get(0).getAsJsonObject().getAsJsonArray("history").get(1).getAsJsonObject();
        assertEquals("请李科长阅处", last.get("descr").getAsString());
    }

    @Test
    public void aDocumentToReadIsMarkedReadAndLeavesTheList() {
        DesktopActivity desktop = logIn("zhangsan", "123456");
        CategoryListFragment toRead = openTab(desktop, R.id.nav_documenthandle, 1, CategoryListFragment.class);
        DocumentDealDetailFragment form = openForm(openRow(toRead, 0));
        assertEquals(null, form.mActionMenu.findItem("step_next".hashCode()));
        form.onOptionsItemSelected(form.mActionMenu.findItem("has_read".hashCode()));
        waitFor(() -> form.getActivity().isFinishing());
        assertEquals(1, task(server, 21).get("done").getAsInt());
    }

    @Test
    public void historyAndAttachmentsOfAnOpenedDocument() {
        DesktopActivity desktop = logIn("zhangsan", "123456");
        DocumentDealDetailFragment form = openForm(openRow(openTab(desktop, R.id.nav_documenthandle, 0, CategoryListFragment.class), 0));
        form.onOptionsItemSelected(form.mActionMenu.findItem("view_processHistLog".hashCode()));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListView history = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        assertEquals("[登记]李四", text(history.getAdapter().getView(0, null, history), R.id.activityName));
        ShadowDialog.getLatestDialog().dismiss();

        form.onOptionsItemSelected(form.mActionMenu.findItem("view_attachment".hashCode()));
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        ListView attachs = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        assertEquals("防汛值班表.xls", text(attachs.getAdapter().getView(0, null, attachs), R.id.title));
    }

    @Test
    public void handledDocumentsOpenReadOnly() {
        DesktopActivity desktop = logIn("zhangsan", "123456");
        CategoryInquiryListFragment sent = openTab(desktop, R.id.nav_documenthandled, 2, CategoryInquiryListFragment.class);
        View first = row(sent.recyclerview, 0);
        assertEquals("市政府办公室2026年工作要点", ((TextView) first.findViewById(R.id.title)).getText().toString().replaceAll("^\\[.*\\] ", ""));
        first.performClick();
        Intent open = TestSupport.nextStartedFromApp();
        assertEquals(3, open.getIntExtra("id1", 0));
        DocumentDetailActivity detail = Robolectric.buildActivity(DocumentDetailActivity.class, open).setup().get();
        Fragment f = detail.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(f instanceof DocumentInQuiryDetailFragment);
        DocumentInQuiryDetailFragment view = (DocumentInQuiryDetailFragment) f;
        waitFor(() -> view.mActionMenu != null && view.mActionMenu.size() == 3);
    }

    @Test
    public void manuallyRegisteredDocumentsFromTheHiddenDrawerItem() {
        DesktopActivity desktop = logIn("zhangsan", "123456");
        MRCCategoryListFragment list = openTab(desktop, R.id.nav_document_manual_register, 0, MRCCategoryListFragment.class);
        View first = row(list.recyclerview, 0);
        assertEquals(1, list.recyclerview.getAdapter().getItemCount());
        assertEquals("来文号：应急〔2026〕5号", text(first, R.id.sendDocNum));
    }
}
