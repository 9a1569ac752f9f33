/*
 * Navigation-drawer activity that adds to BaseActivity a header showing the current person and
 * organ, a logout action and an organ switcher. Each action rebuilds its endpoint URL field with a
 * fresh timestamp just before posting, then passes that URL as both api and host, so parseJson can
 * tell the replies apart by string equality. Switching takes two requests: the first fetches the
 * user's organs into the static sPersons and opens a radio dialog. The second, sent after
 * confirmation, replaces Global.sPerson and Global.FILE_SERVER and starts DesktopActivity.
 * setupViews must run after onCreate's setContentView and before onResume, which reads
 * navigationView.
 */
package cn.brilelix.goa.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.contacts.model.Person;
import cn.brilelix.goa.contacts.model.Persons4CurrentUser;
import cn.brilelix.goa.desktop.DesktopActivity;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;
import com.garsadex.ssl.GarsadexAuth;

import java.util.List;

import org.json.JSONObject;

public class BaseNaviActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {


    public DrawerLayout mDrawerLayout;
    public NavigationView navigationView;


    /**
     * 当前选中的导航栏标题，默认为首页
     */
    public static int sCurrentPos = R.id.nav_home;

    /**
     * Decides whether the manual-register menu item is visible each time update runs; no code in
     * this class assigns it.
     */
    public static boolean sIsMRDocEnabled;


    /**
     * The initial value is replaced by the current person's organ whenever the switch dialog
     * opens, and then by the tag of the chosen radio button.
     */
    int orgId = 735865;

    String LOGOUT_API = "/logout";
    String GET_ORGS_API = "/getAllPersons4CurrentUser";
    /**
     * Rebuilt by refreshOrgs before each request; parseJson compares replies against its latest
     * value.
     */
    String HOST_GET_ORGS = Global.HOST + GET_ORGS_API + "?etc=" + Util.getTimestamp();
    String SWITCH_ORG_API = "/switchOrgan";
    String HOST_SWITCH_ORG = Global.HOST + SWITCH_ORG_API + "?etc=" + Util.getTimestamp();


    /**
     * Organs from the most recent fetch, shared across instances and read by showSwitchOrgDialog.
     */
    public static List<Persons4CurrentUser.DataEntity> sPersons;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CloudOALog.v("onCreate");
        super.onCreate(savedInstanceState);
        // Inflates the drawer layout that setupViews later searches; setupViews has to be called
        // separately after this.
        setContentView(R.layout.activity_main);
    }


    public void setupViews() {

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        if (navigationView != null) {
            CloudOALog.d("navigationView = " + navigationView);
            navigationView.setNavigationItemSelectedListener(this);
            refreshPersonInfo();
            View headerLayout = navigationView.getHeaderView(0); // 0-index header
            if (headerLayout != null) {
                // Logout only opens a confirmation dialog; the request is sent only if the user
                // confirms.
                final View logout = headerLayout.findViewById(R.id.logout);
                logout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLogoutDialog();
                    }
                });

                final View switchOrgan = headerLayout.findViewById(R.id.switchOrgan);
                switchOrgan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fetches the organ list first, because the switch dialog is built from
                        // that reply inside parseJson.
                        refreshOrgs();
                    }
                });
            }
        }


    }


    private void showLogoutDialog() {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);

        adb.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                postLogout();
            }
        });
        adb.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        adb.setMessage("确定注销？");
        adb.create().show();
    }

    private void showSwitchOrgDialog() {
        // Preselects the current organ; this requires Global.sPerson to be non-null.
        orgId = Global.sPerson.getData().getOrganId();
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        final RadioGroup radioGroup = new RadioGroup(this);
        radioGroup.setPadding(40, 25, 40, 25);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (Persons4CurrentUser.DataEntity data : sPersons) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setText(String.format("%s[%s]", data.getOrganName(), data.getUnitName()));
            // The tag holds the organ id, which the change listener reads back as an Integer.
            radioButton.setTag(data.getOrganId());
            radioButton.setPadding(16, 16, 16, 16);
            radioGroup.addView(radioButton, params);


            try {
                // RadioGroup gives a generated id to a child added without one, so the button
                // already has an id that can be checked here.
                if (orgId == data.getOrganId()) {
                    radioGroup.check(radioButton.getId());
                }
            } catch (Exception e) {
                CloudOALog.v("check orgId equal");
                e.printStackTrace();
            }
        }

        // The listener is attached after the loop, so the preselection above does not change
        // orgId.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                CloudOALog.v("checkedId = " + checkedId);
                orgId = (Integer) group.findViewById(checkedId).getTag();
                CloudOALog.v("orgId = " + orgId);
            }
        });

        adb.setView(radioGroup);
        adb.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // switchOrg returns without a request when the chosen organ is the current one.
                switchOrg();
            }
        });
        adb.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        adb.setMessage("切换部门？");
        adb.create().show();
    }

    private void postLogout() {
        RequestParams params = new RequestParams();
        params.put("pageSize", "10");
        // The logout URL is written into the inherited HOST_DATA, which is how parseJson
        // recognises the logout reply.
        HOST_DATA = Global.HOST + LOGOUT_API + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DATA, params, HOST_DATA);
    }

    private void refreshOrgs() {
        showProgressBar(true, "获取部门列表...");
        RequestParams params = new RequestParams();
        params.put("pageSize", "10");
        HOST_GET_ORGS = Global.HOST + GET_ORGS_API + "?etc=" + Util.getTimestamp();
        postRequest(HOST_GET_ORGS, params, HOST_GET_ORGS);
    }

    private void switchOrg() {
        if (orgId == Global.sPerson.getData().getOrganId()) {
            return;
        }

        showProgressBar(true, "切换部门...");
        RequestParams params = new RequestParams();
        params.put("pageSize", "10");
        params.put("organId", orgId);

        HOST_SWITCH_ORG = Global.HOST + SWITCH_ORG_API + "?etc=" + Util.getTimestamp();
        postRequest(HOST_SWITCH_ORG, params, HOST_SWITCH_ORG);
    }

    @Override
    public void parseJson(int statusCode, JSONObject json, String host) {
        try {
            if (HOST_DATA.equals(host)) {
                // Logs out locally only when the server returns status 1. The VPN session is then
                // closed as well, if the GarsadexAuth instance exists.
                if (json.optInt("status") == 1) {
                    Global.logout();
                    if (GarsadexAuth.getInstance() != null) {
                        GarsadexAuth.getInstance().vpnLogout();
                    }
                }
            } else if (HOST_GET_ORGS.equals(host)) {
                showProgressBar(false);
                CloudOALog.v("HOST_GET_ORGS");
                // "" + json turns the JSONObject into its JSON text for Gson to parse.
                sPersons = gson.fromJson("" + json, Persons4CurrentUser.class).getData();
                showSwitchOrgDialog();
            } else if (HOST_SWITCH_ORG.equals(host)) {
                showProgressBar(false);
                CloudOALog.v("HOST_SWITCH_ORG");
                try {
                    // A status other than 1 is only logged; the person, file server and screen
                    // stay unchanged.
                    if (json.optInt("status") != 1) {
                        CloudOALog.e("switch organ failed, status = " + json.optInt("status"));
                        return;
                    }
                    Person person = gson.fromJson("" + json, Person.class);
                    // Both values are read before either global is assigned, so a reply missing
                    // data.downLoadIp throws into the catch below and leaves the old person and
                    // file server in place.
                    String fileServer = json.getJSONObject("data").getString("downLoadIp");
                    Global.sPerson = person;
                    Global.FILE_SERVER = fileServer;
                    // Refreshes the header and menu before closing the drawer and opening the
                    // desktop screen.
                    update();
                    closeDrawers();
                    startActivity(new Intent(this, DesktopActivity.class));
                    CloudOALog.d("Global.FILE_SERVER = " + Global.FILE_SERVER);

                } catch (Exception e) {
                    CloudOALog.e("parse person info error");
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshPersonInfo() {
        if (Global.sPerson == null) {
            // With no person, Global.logout is called; the header code below then throws on the
            // null person, and the exception is caught and printed.
            Global.logout();
        }
        try {
            if (navigationView != null) {
                CloudOALog.d("navigationView = " + navigationView);
                View headerLayout = navigationView.getHeaderView(0); // 0-index header
                if (headerLayout != null) {
                    TextView usernameTv = (TextView) headerLayout.findViewById(R.id.username);
                    usernameTv.setText(Global.sPerson.getData().getPersonName() + "\n" + Global.sPerson.getData().getOrganName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshNavi(boolean isVisible, int itemId) {
        CloudOALog.d("refreshNavi");
        try {
            // A null navigationView or a missing item throws, and the exception is caught, so the
            // call then has no effect.
            navigationView.getMenu().findItem(itemId).setVisible(isVisible);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void update() {
        CloudOALog.v("refreshPersonInfo");
        refreshPersonInfo();
        // Shows or hides the manual-register entry according to the static sIsMRDocEnabled.
        refreshNavi(sIsMRDocEnabled, R.id.nav_document_manual_register);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            case R.id.action_qr_code: {
                startActivity(new Intent(this, DecoderActivity.class));
                return true;
            }
            case android.R.id.home:
                // The home button opens the drawer instead of navigating up.
                mDrawerLayout.openDrawer(GravityCompat.START);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CloudOALog.d("sCurrentPos :" + sCurrentPos);
        outState.putInt("pos", sCurrentPos);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to the current static value when the bundle has no "pos" entry.
        sCurrentPos = savedInstanceState.getInt("pos", sCurrentPos);
        CloudOALog.d("sCurrentPos :" + sCurrentPos);
    }

    @Override
    protected void onResume() {
        super.onResume();
        update();

        // Reads navigationView and the menu item for sCurrentPos, so setupViews must have run and
        // that id must exist in the menu.
        CloudOALog.v("sCurrentPos :" + sCurrentPos + ", title = "
                + navigationView.getMenu().findItem(sCurrentPos).getTitle());

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the activity when no drawer was open.
        if (closeDrawers()) {
            return;
        }
        super.onBackPressed();
    }

    public boolean closeDrawers() {
        // Returns true only if it actually closed an open drawer, which is what onBackPressed
        // relies on.
        if (mDrawerLayout != null && navigationView != null && mDrawerLayout.isDrawerOpen(navigationView)) {
            mDrawerLayout.closeDrawers();
            return true;
        }
        return false;
    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem menuItem) {

        // Returning true marks the tapped item as selected; no other action is taken here.
        return true;
    }

}
