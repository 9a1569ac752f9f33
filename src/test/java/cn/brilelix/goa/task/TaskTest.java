package cn.brilelix.goa.task;

import static cn.brilelix.goa.TestSupport.logIn;
import static cn.brilelix.goa.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.TestSupport;
import cn.brilelix.goa.desktop.DesktopActivity;
import cn.brilelix.goa.document.DocumentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    @Test
    public void pendingTaskOpensItsFormWithTheTaskButtons() {
        TestSupport.server();
        DesktopActivity desktop = logIn("zhangsan", "123456");
        desktop.onNavigationItemSelected(desktop.navigationView.getMenu().findItem(R.id.nav_task));
        Fragment[] f = new Fragment[1];
        waitFor(() -> (f[0] = desktop.getSupportFragmentManager().findFragmentById(R.id.container)) instanceof CategoryListFragment);
        CategoryListFragment tasks = (CategoryListFragment) f[0];
        View first = DocumentTest.row(tasks.recyclerview, 0);
        assertEquals(1, tasks.recyclerview.getAdapter().getItemCount());
        assertEquals("发起人：李四", ((TextView) first.findViewById(R.id.createPersonName)).getText().toString());
        first.performClick();
        Intent open = TestSupport.nextStarted(desktop);
        assertEquals("{\"processFormId\":1,\"taskId\":41,\"moduleCode\":\"collApproval\"}".length(), open.getStringExtra("params").length());

        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, open).setup().get();
        TaskDetailFragment form = (TaskDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        waitFor(() -> form.data != null);
        assertEquals("/forms/purchase.html", form.data.getMobileFormUrl());
        assertNotNull(form.mActionMenu.findItem("step_next".hashCode()));
        assertNotNull(form.mActionMenu.findItem("fall_back".hashCode()));
    }
}
