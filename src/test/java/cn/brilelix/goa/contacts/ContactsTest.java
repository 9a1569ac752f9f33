/*
 * Tests the contacts drawer item, which has an address-book tree, an own-unit tab, group tabs and
 * unit or group person lists. It also tests the person and organ selector dialog that forms open.
 * text() waits for a view showing exactly the given string; shows() checks at once for any view
 * containing it. The selector keeps its picks in the static map sChoosedUserMap and writes their
 * names into the static chooseUser view. setUp and select() therefore reset that shared state,
 * because it outlives each test and each dialog.
 */
package cn.brilelix.goa.contacts;

import static cn.brilelix.goa.TestSupport.logIn;
import static cn.brilelix.goa.TestSupport.nextStartedFromApp;
import static cn.brilelix.goa.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.TestSupport;
import cn.brilelix.goa.desktop.DesktopActivity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    DesktopActivity desktop;

    @Before
    public void setUp() {
        TestSupport.server();
        desktop = logIn("zhangsan", "123456");
        // The map is static, so picks from one test would otherwise still be there in the next.
        SelectorPersonListFragment.sChoosedUserMap.clear();
    }

    /** The visible view under root showing exactly this text, once it shows. */
    static View text(View root, String s) {
        View[] found = new View[1];
        waitFor(() -> {
            ArrayList<View> out = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches any view whose text contains s, ignoring case. The
            // equality check keeps exact matches only, and the last exact match wins. Every view
            // found is cast to TextView.
            root.findViewsWithText(out, s, View.FIND_VIEWS_WITH_TEXT);
            for (View v : out) {
                if (s.equals(((TextView) v).getText().toString())) {
                    found[0] = v;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Unlike text(), this does not wait and matches substrings. A row with the office number
     * "0571-87000106" would count for any substring of it.
     */
    static boolean shows(View root, String s) {
        ArrayList<View> out = new ArrayList<>();
        root.findViewsWithText(out, s, View.FIND_VIEWS_WITH_TEXT);
        return !out.isEmpty();
    }

    /** Opens the contacts drawer item and its tabs. */
    ViewPager openContacts() {
        desktop.onNavigationItemSelected(desktop.navigationView.getMenu().findItem(R.id.nav_contacts));
        // Runs the pending fragment transaction at once, so the wait below finds the contacts
        // fragment rather than the previous screen's.
        desktop.getSupportFragmentManager().executePendingTransactions();
        Fragment[] f = new Fragment[1];
        waitFor(() -> (f[0] = desktop.getSupportFragmentManager().findFragmentById(R.id.container)) instanceof ContactsFragment
                && f[0].getView() != null);
        return (ViewPager) f[0].getView().findViewById(R.id.viewpager);
    }

    View contactsPage(int position) {
        return page(openContacts(), position);
    }

    static View page(ViewPager pager, int position) {
        // The wait is on the instance that getItem returns. This relies on the adapter returning
        // the same fragment the pager attaches, not a fresh one.
        pager.setCurrentItem(position);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
        waitFor(() -> page.getView() != null);
        return page.getView();
    }

    @Test
    public void theAddressBookTreeDrillsDownAndPopsBackAndDialsAPerson() {
        View page = contactsPage(0);
        assertEquals("通讯录", desktop.getTitle().toString());
        ((View) text(page, "市政府办公室").getParent()).performClick();
        ((View) text(page, "秘书科").getParent()).performClick();
        View mobile = text(page, "13800000106");
        assertTrue(shows(page, "0571-87000106"));
        // The breadcrumb lists the path from the current level up, joined by '>'.
        assertTrue(shows(page, "秘书科>市政府办公室"));
        mobile.performClick();
        assertEquals("tel:13800000106", nextStartedFromApp().getDataString());
        ((View) mobile.getParent()).findViewById(R.id.sms).performClick();
        assertEquals("sms:13800000106", nextStartedFromApp().getDataString());

        // pop goes up one level per click. The first click returns to the office's children, where
        // the sibling 综合科 is shown. The second returns to the top, where 市财政局 is shown and pop
        // becomes GONE again.
        View pop = page.findViewById(R.id.pop);
        assertEquals(View.VISIBLE, pop.getVisibility());
        pop.performClick();
        text(page, "综合科");
        assertFalse(shows(page, "13800000106"));
        pop.performClick();
        text(page, "市财政局");
        waitFor(() -> pop.getVisibility() == View.GONE);
    }

    @Test
    public void theOwnUnitTabStartsAtTheUsersUnit() {
        View page = contactsPage(1);
        text(page, "秘书科");
        assertFalse(shows(page, "市财政局"));
    }

    @Test
    public void groupsOpenTheirMembersPageByPage() {
        ViewPager pager = openContacts();
        // Tab 3 holds personal groups and tab 2 holds unit groups; each must not show the other's
        // groups.
        View personal = page(pager, 3);
        text(personal, "常用联系人");
        assertFalse(shows(personal, "我的同事"));

        View unit = page(pager, 2);
        text(unit, "科长");
        ((View) text(unit, "办公室全体").getParent()).performClick();
        Intent started = nextStartedFromApp();
        assertEquals(PersonListGroupActivity.class.getName(), started.getComponent().getClassName());
        PersonListGroupActivity members = Robolectric.buildActivity(PersonListGroupActivity.class, started).setup().get();
        assertEquals("办公室全体", members.getTitle().toString());
        ListView list = (ListView) members.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null);
        // The group has 13 members. The first page holds 10 with a footer, and clicking the footer
        // loads the remaining 3 and removes it.
        assertEquals(10, members.datas.size());
        assertEquals(1, list.getFooterViewsCount());
        members.footer.performClick();
        waitFor(() -> members.datas.size() == 13);
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void aUnitsPersonsAreListed() {
        // id1 is the unit's id and title becomes the activity title; only that unit's persons are
        // listed.
        Intent intent = new Intent(desktop, PersonListActivity.class).putExtra("id1", 12).putExtra("title", "综合科");
        PersonListActivity persons = Robolectric.buildActivity(PersonListActivity.class, intent).setup().get();
        assertEquals("综合科", persons.getTitle().toString());
        View list = persons.findViewById(android.R.id.list);
        text(list, "李四");
        text(list, "郑十");
        assertTrue(shows(list, "13800000109"));
        assertFalse(shows(list, "张三"));
    }

    /** Opens the selector as the forms do. */
    SelectorFragment select(boolean multi, boolean organ, TextView chooser) {
        // Both fields are static, so they are set before each show. The chosen names are written
        // into chooser.
        SelectorPersonListFragment.chooseUser = chooser;
        SelectorInfiniteListAdapter.sIsOrganSelectable = false;
        SelectorFragment selector = new SelectorFragment();
        selector.setIsMulti(multi);
        selector.setCrossDept(true);
        selector.setIsContainsExternal(false);
        selector.setIsOrgan(organ);
        selector.setScope(0);
        // The selector is a dialog fragment, and its view exists only after the show transaction
        // has run.
        selector.show(desktop.getSupportFragmentManager(), "selector");
        waitFor(() -> selector.getView() != null);
        return selector;
    }

    static ViewPager pager(SelectorFragment selector) {
        return (ViewPager) selector.getView().findViewById(R.id.viewpager);
    }

    static CompoundButton button(View row, int id) {
        // The checkbox or radio sits in the same row as the name label.
        return (CompoundButton) ((View) row.getParent()).findViewById(id);
    }

    @Test
    public void manyPersonsArePickedFromTheOwnUnitAndClearEmptiesThePick() {
        TextView chooser = new TextView(desktop);
        SelectorFragment selector = select(true, false, chooser);
        PagerAdapter tabs = pager(selector).getAdapter();
        // Person mode offers four tabs; organ mode, tested below, offers only one.
        assertEquals(4, tabs.getCount());
        assertEquals("全部通讯录", tabs.getPageTitle(0));
        assertEquals("本单位", tabs.getPageTitle(1));
        View page = page(pager(selector), 1);
        text(page, "秘书科").performClick();
        button(text(page, "孙七"), R.id.checkbox).performClick();
        button(text(page, "周八"), R.id.checkbox).performClick();
        selector.getView().findViewById(R.id.ok).performClick();
        waitFor(() -> selector.getDialog() == null);
        assertEquals("孙七,周八", chooser.getText().toString());
        // The map's keys are user ids as strings, and its key set is expected in pick order. The
        // chooser shows the names joined by commas.
        assertEquals("[1005, 1006]", SelectorPersonListFragment.sChoosedUserMap.keySet().toString());
        assertEquals(1005, SelectorPersonListFragment.sChoosedUserMap.get("1005").getUserId());

        SelectorFragment again = select(true, false, chooser);
        View page2 = page(pager(again), 1);
        text(page2, "秘书科").performClick();
        assertTrue(button(text(page2, "孙七"), R.id.checkbox).isChecked());
        // Clear empties the map and the chooser text at once, but the checkbox display updates
        // later, hence the wait.
        again.getView().findViewById(R.id.clear).performClick();
        assertTrue(SelectorPersonListFragment.sChoosedUserMap.isEmpty());
        assertEquals("", chooser.getText().toString());
        waitFor(() -> !button(text(page2, "孙七"), R.id.checkbox).isChecked());
    }

    @Test
    public void oneChoiceReplacesTheLastOne() {
        TextView chooser = new TextView(desktop);
        SelectorFragment selector = select(false, false, chooser);
        View page = page(pager(selector), 1);
        text(page, "秘书科").performClick();
        // In single mode each row shows a radio instead of a checkbox.
        CompoundButton first = button(text(page, "孙七"), R.id.radio);
        assertEquals(View.VISIBLE, first.getVisibility());
        first.performClick();
        button(text(page, "周八"), R.id.radio).performClick();
        assertEquals("周八", chooser.getText().toString());
        assertEquals("[1006]", SelectorPersonListFragment.sChoosedUserMap.keySet().toString());
        // Picking the second person leaves only that person in the map and unchecks the first
        // radio.
        waitFor(() -> !first.isChecked());
    }

    @Test
    public void aContactGroupsMembersArePicked() {
        TextView chooser = new TextView(desktop);
        SelectorFragment selector = select(true, false, chooser);
        View page = page(pager(selector), 2);
        text(page, "科长").performClick();
        button(text(page, "李四"), R.id.checkbox).performClick();
        assertEquals("李四", chooser.getText().toString());
        assertEquals("[1002]", SelectorPersonListFragment.sChoosedUserMap.keySet().toString());
    }

    @Test
    public void organsArePickedInOrganMode() {
        TextView chooser = new TextView(desktop);
        SelectorFragment selector = select(true, true, chooser);
        assertEquals(1, pager(selector).getAdapter().getCount());
        View page = page(pager(selector), 0);
        text(page, "文印室");
        text(page, "综合科").performClick();
        // In organ mode the chooser text ends with ", ". The map key is "OrganEO" followed by the
        // organ id, here 12.
        assertEquals("综合科, ", chooser.getText().toString());
        assertEquals(12, SelectorPersonListFragment.sChoosedUserMap.get("OrganEO12").getOrganId());
    }

    @Test
    public void oneOrganIsPickedByRadio() {
        TextView chooser = new TextView(desktop);
        SelectorFragment selector = select(false, true, chooser);
        View page = page(pager(selector), 0);
        ((CompoundButton) text(page, "秘书科")).setChecked(true);
        ((CompoundButton) text(page, "综合科")).setChecked(true);
        assertEquals("综合科, ", chooser.getText().toString());
        assertEquals("[OrganEO12]", SelectorPersonListFragment.sChoosedUserMap.keySet().toString());
    }

    @Test
    public void aPickedOrganIsShownCheckedWhenTheSelectorOpensAgain() {
        TextView chooser = new TextView(desktop);
        SelectorFragment selector = select(true, true, chooser);
        text(page(pager(selector), 0), "综合科").performClick();
        selector.getView().findViewById(R.id.ok).performClick();
        waitFor(() -> selector.getDialog() == null);

        SelectorFragment again = select(true, true, chooser);
        View page = page(pager(again), 0);
        assertTrue(((CompoundButton) text(page, "综合科")).isChecked());
        // Reopening the selector restores checks from the static map, so only the organ picked
        // before is checked.
        assertFalse(((CompoundButton) text(page, "秘书科")).isChecked());
    }

    @Test
    public void aPersonWithoutAMobileOffersNoCallOrSms() {
        View page = contactsPage(0);
        ((View) text(page, "市财政局").getParent()).performClick();
        ((View) text(page, "国库科").getParent()).performClick();
        View row = (View) text(page, "赵六").getParent();
        // When a person has no mobile, both the call and the SMS views are GONE and the office
        // phone stays visible.
        assertEquals(View.GONE, row.findViewById(R.id.mobile).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.sms).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.officePhone).getVisibility());
    }

    @Test
    public void pullingTheMembersAfterAPageStartsAgainFromTheFirstPage() {
        Intent intent = new Intent(desktop, PersonListGroupActivity.class).putExtra("id1", 1).putExtra("title", "办公室全体");
        PersonListGroupActivity members = Robolectric.buildActivity(PersonListGroupActivity.class, intent).setup().get();
        ListView list = (ListView) members.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null);
        // Refreshing after the first page must reset paging. The wait covers both flags, because a
        // refresh may trigger a load.
        members.onRefresh();
        waitFor(() -> !members.isRefreshing && !members.isLoading);
        assertEquals(10, members.datas.size());
        assertEquals("张三", members.datas.get(0).getName());
        assertEquals(1, list.getFooterViewsCount());
    }
}
