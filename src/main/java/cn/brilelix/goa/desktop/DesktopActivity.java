package cn.brilelix.goa.desktop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import cn.brilelix.goa.R;
import cn.brilelix.goa.about.AboutFragment_;
import cn.brilelix.goa.bbs.BbsFragment_;
import cn.brilelix.goa.bulletin.BulletinFragment_;
import cn.brilelix.goa.common.BaseNaviActivity;
import cn.brilelix.goa.contacts.ContactsFragment_;
import cn.brilelix.goa.filedp.FileDPFragment_;
import cn.brilelix.goa.kqgl.KQGLHomeFragment_;
import cn.brilelix.goa.mymetting.MyMeetingHomeFragment_;
import cn.brilelix.goa.schedule.ScheduleFragment_;
import cn.brilelix.goa.document.DocumentFragment_;
import cn.brilelix.goa.document.DocumentInquiryFragment_;
import cn.brilelix.goa.document.ManualRegisterDocumentFragment_;
import cn.brilelix.goa.record.RecordFragment_;
import cn.brilelix.goa.leadernews.LeaderNewsFragment_;
import cn.brilelix.goa.notice.NoticeFragment_;
import cn.brilelix.goa.partygovinfo.PartyGovFragment_;

/**
 * The drawer screen: the drawer's items switch the content screen.
 */
public class DesktopActivity extends BaseNaviActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        if (savedInstanceState == null) {
            // the last item is opened only where this user's drawer shows it
            refreshNavi(sIsMRDocEnabled, R.id.nav_document_manual_register);
            MenuItem item = navigationView.getMenu().findItem(sCurrentPos);
            if (item == null || !item.isVisible() || !onNavigationItemSelected(item)) {
                onNavigationItemSelected(navigationView.getMenu().findItem(R.id.nav_home));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem menuItem) {
        Fragment fragment = createFragment(menuItem.getItemId());
        if (fragment == null) {
            return false;
        }
        sCurrentPos = menuItem.getItemId();
        menuItem.setChecked(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        closeDrawers();
        return true;
    }

    /**
     * The content screen of a drawer item, or null for an item whose screen isn't here.
     */
    static Fragment createFragment(int itemId) {
        switch (itemId) {
            case R.id.nav_home:
                return new DesktopFragment();
            case R.id.nav_contacts:
                return ContactsFragment_.builder().build();
            case R.id.nav_bulletin:
                return BulletinFragment_.builder().build();
            case R.id.nav_schedule:
                return ScheduleFragment_.builder().build();
            case R.id.nav_mymetting:
                // the two-tab screen (未结束/已结束); MyMettingFragment_ is its one-list variant
                return MyMeetingHomeFragment_.builder().build();
            case R.id.nav_meetingmgr:
                return new cn.brilelix.goa.meetingmgr.MeetingFragment();
            case R.id.nav_filedp:
                return FileDPFragment_.builder().build();
            case R.id.nav_kqgl:
                return KQGLHomeFragment_.builder().build();
            case R.id.nav_documenthandle:
                return DocumentFragment_.builder().build();
            case R.id.nav_documenthandled:
                return DocumentInquiryFragment_.builder().build();
            case R.id.nav_document_manual_register:
                return ManualRegisterDocumentFragment_.builder().build();
            case R.id.nav_task:
                return cn.brilelix.goa.task.TaskFragment_.builder().build();
            case R.id.nav_records:
                return RecordFragment_.builder().build();
            case R.id.nav_notice:
                return NoticeFragment_.builder().build();
            case R.id.nav_leadernews:
                return LeaderNewsFragment_.builder().build();
            case R.id.nav_partygovinfo:
                return PartyGovFragment_.builder().build();
            case R.id.nav_bbs:
                return BbsFragment_.builder().build();
            case R.id.nav_about:
                return AboutFragment_.builder().build();
            default:
                return null;
        }
    }

    /**
     * A screen's rows that start a form from this activity (the tasks) get its result through
     * the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment screen = getSupportFragmentManager().findFragmentById(R.id.container);
        if (screen != null) {
            screen.onActivityResult(requestCode, resultCode, data);
        }
    }
}
