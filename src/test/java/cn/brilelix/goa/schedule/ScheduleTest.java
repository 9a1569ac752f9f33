/*
 * Robolectric tests for the schedule list. After logging in and opening the schedule screen, they
 * check the listed entries. They create an entry through the create form and see it after a
 * refresh. They also check that an end date before the start is refused with a toast while the
 * form stays open. setUp waits for the first load to end, so each test starts from a filled list.
 */
package cn.brilelix.goa.schedule;

import static cn.brilelix.goa.TestSupport.logIn;
import static cn.brilelix.goa.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.Screens;
import cn.brilelix.goa.TestSupport;
import cn.brilelix.goa.desktop.DesktopActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    DesktopActivity desktop;
    ScheduleListFragment list;

    @Before
    public void setUp() {
        TestSupport.server();
        desktop = logIn("zhangsan", "123456");
        list = Screens.open(desktop, R.id.nav_schedule, ScheduleListFragment.class);
        // isLoading turns false when the first load ends; reading the adapter earlier could find
        // it empty.
        waitFor(() -> !list.isLoading);
    }

    static String title(ListAdapter adapter, int position) {
        // Each list item is a map, and this reads its title entry.
        return ((Map<?, ?>) adapter.getItem(position)).get("title").toString();
    }

    CreateScheduleActivity_ openCreate(String title, String item) {
        // Opens the form through the list's menu action; the activity is built from the intent the
        // desktop started. Only title and content are filled in, and the dates keep whatever the
        // form sets them to.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_new_schedule));
        CreateScheduleActivity_ create = Robolectric.buildActivity(CreateScheduleActivity_.class,
                TestSupport.nextStarted(desktop)).setup().get();
        ((TextView) create.findViewById(R.id.titleView)).setText(title);
        ((TextView) create.findViewById(R.id.content)).setText(item);
        return create;
    }

    @Test
    public void ownAndPublicEntriesAreListedAndANewOneIsAdded() {
        ListAdapter adapter = list.getListView().getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals("全市安全生产会", title(adapter, 0));
        assertEquals("周例会", title(adapter, 1));

        CreateScheduleActivity_ create = openCreate("调研准备", "准备下周调研材料");
        create.findViewById(R.id.createSchedule).performClick();
        // The form finishing marks a successful create; the list does not change by itself, so
        // onRefresh reloads it before the count is checked.
        waitFor(create::isFinishing);

        list.onRefresh();
        waitFor(() -> list.getListView().getAdapter().getCount() == 3);
        // The new entry is listed first, ahead of the two seeded ones.
        assertEquals("调研准备", title(list.getListView().getAdapter(), 0));
    }

    @Test
    public void anEndBeforeTheStartIsRefusedAndTheFormStays() {
        CreateScheduleActivity_ create = openCreate("回顾", "年度回顾");
        create.findViewById(R.id.endDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so (2020, 0, 1) is 1 January 2020; the form stores
        // it as the tag "2020-1-1", with a 1-based month and no zero padding.
        picker.updateDate(2020, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "2020-1-1".equals(create.findViewById(R.id.endDate).getTag()));

        create.findViewById(R.id.createSchedule).performClick();
        // The refusal shows only as a toast, so the test waits on the latest toast text and then
        // checks that the form did not finish.
        waitFor(() -> "结束时间不能早于开始时间".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(create.isFinishing());
    }
}
