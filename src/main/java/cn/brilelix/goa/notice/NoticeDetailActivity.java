/*
 * Shows the detail screen for one notice or announcement, chosen from the launching intent's
 * extras. On a fresh start, onCreate copies the item ids, code and title into fragment arguments
 * and adds either an AnnounceDetailFragment or a NoticeDetailFragment. The code and tabTitleResId
 * stored in onCreate later decide which action menu onCreateOptionsMenu inflates, so onCreate must
 * run first.
 */
package cn.brilelix.goa.notice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseActivity;
import cn.brilelix.goa.utils.CloudOALog;

public class NoticeDetailActivity extends BaseActivity {

    /**
     * String resource id of the list tab that opened this screen, or 0 when the extra is absent;
     * only compared against notice_approved and notice_need_audit when picking menus.
     */
    int tabTitleResId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CloudOALog.d("savedInstanceState"+savedInstanceState);
        code = getIntent().getStringExtra("code");
        CloudOALog.d("code"+code);
        tabTitleResId = (getIntent().getIntExtra("tabTitleResId", 0));
        setTitle(getIntent().getStringExtra("title"));
        // After a recreation the fragment manager restores the fragment it already holds, so
        // adding one again would stack a second copy in the container.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            // Ids missing from the intent reach the fragment as 0.
            arguments.putInt("infoId", getIntent().getIntExtra("infoId", 0));
            arguments.putInt("receivedId", getIntent().getIntExtra("receivedId", 0));
            arguments.putInt("approveId", getIntent().getIntExtra("approveId", 0));
            arguments.putInt("auditId", getIntent().getIntExtra("auditId", 0));
            arguments.putString("code", getIntent().getStringExtra("code"));
            arguments.putString("title", getIntent().getStringExtra("title"));
            Fragment fragment;
            CloudOALog.d("code"+code);
            // Any code containing "Announce" selects the announcement view; a null code falls
            // through to the notice branch, which alone also gets the serialized "notice" item.
            if (code!=null && code.contains("Announce")) {
                fragment = new AnnounceDetailFragment();
            }else {
                arguments.putSerializable("notice", getIntent().getSerializableExtra("notice"));
                fragment = new NoticeDetailFragment();

            }
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        CloudOALog.d("code"+code);
        // Matching is exact and case-sensitive. Personal and unit notices share the forward menu,
        // and unit notices also make the save-approve and switch-to-sign items visible.
        if (code.equals("Notice_personal") || code.equals("Notice_unit")) {
            getMenuInflater().inflate(R.menu.menu_forward_pop, menu);
            if (code.equals("Notice_unit")) {
                menu.findItem(R.id.action_save_approve).setVisible(true);
                menu.findItem(R.id.action_switch_tosign).setVisible(true);
            }
        } else if (code.equals("Notice_Approve")) {
            // For approvals only the approved tab gets the approved menu; any other tab value,
            // including 0, gets the approve menu.
            if (tabTitleResId==R.string.notice_approved) {
                getMenuInflater().inflate(R.menu.menu_approved_pop, menu);
            }else {
                getMenuInflater().inflate(R.menu.menu_approve_pop, menu);
            }
        }else if (code.equals("Notice_audit")) {
            // Audit items opened from any tab other than need-audit get no menu at all.
            if (tabTitleResId==R.string.notice_need_audit){
                getMenuInflater().inflate(R.menu.menu_audit_pop, menu);
            }
        }else if (code.equals("notice_yftz")) {
            getMenuInflater().inflate(R.menu.menu_yftz_pop, menu);
        }
        // Returns true even when no branch inflated anything, which shows an empty menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow enabled in onCreate; it closes this screen, and every
        // other item goes to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
