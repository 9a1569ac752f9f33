/*
 * Fills the login form from the stored account and, on the login button, stores the two checkbox
 * choices and signs in, going first through a VPN session when that box is ticked. The server
 * check is an asynchronous Retrofit call. Only a Person with status 1 leads to saving the uid and
 * password, publishing the session in Global, marking the run in preferences and replacing this
 * screen with the desktop. Every failure hides the progress bar and shows its reason both under
 * the form and as a toast.
 */
package cn.brilelix.goa.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseActivity;
import cn.brilelix.goa.common.BaseNaviActivity;
import cn.brilelix.goa.contacts.model.Person;
import cn.brilelix.goa.desktop.DesktopActivity;
import cn.brilelix.goa.model.AccountInfo;
import cn.brilelix.goa.utils.CloudOALog;

import com.garsadex.ssl.GarsadexAuth;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: logs in with the account's uid and password, then opens the desktop.
 */
public class LoginActivity extends BaseActivity {

    private EditText mUid;
    private EditText mPassword;
    private CheckBox mRememberPassword;
    private CheckBox mUseVPN;
    private TextView mMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mUid = (EditText) findViewById(R.id.uid);
        mPassword = (EditText) findViewById(R.id.password);
        mRememberPassword = (CheckBox) findViewById(R.id.rememberPassword);
        mUseVPN = (CheckBox) findViewById(R.id.useVPN);
        mMessage = (TextView) findViewById(R.id.message);

        // Restores the last saved account and both stored switches, so a returning user can just
        // tap login.
        AccountInfo account = AccountInfo.getAccount();
        mUid.setText(account.uid);
        mPassword.setText(account.password);
        mRememberPassword.setChecked(AccountInfo.rememberPassword());
        mUseVPN.setChecked(AccountInfo.useVPN());
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // The uid is trimmed but the password is not, so spaces around a password are sent as
        // typed.
        final String uid = mUid.getText().toString().trim();
        final String password = mPassword.getText().toString();
        // Both choices are stored before any request, so they persist even when the login then
        // fails.
        AccountInfo.rememberPassword(mRememberPassword.isChecked());
        AccountInfo.useVPN(mUseVPN.isChecked());
        mMessage.setText("");
        showProgressBar(true, getString(R.string.logging_in));
        // Without VPN the server check starts at once; with it, the check waits for the VPN
        // callback below.
        if (!mUseVPN.isChecked()) {
            checkLogin(uid, password);
            return;
        }
        // the VPN session is opened first; a refused VPN login shows the gateway's reason
        GarsadexAuth.getInstance().vpnLogin(this, Global.VPN_URL, uid, password, new GarsadexAuth.LoginCallback() {
            @Override
            public void onLogin(boolean success, String message) {
                if (success) {
                    checkLogin(uid, password);
                } else {
                    hideProgressBar();
                    showMessage(message);
                }
            }
        });
    }

    private void checkLogin(final String uid, final String password) {
        Global.service().checkLogin(uid, password).enqueue(new Callback<Person>() {
            @Override
            public void onResponse(Call<Person> call, Response<Person> response) {
                // The bar is hidden before the reply is judged, so it closes on both success and
                // refusal.
                hideProgressBar();
                Person person = response.body();
                if (person != null && person.getStatus() == 1) {
                    // saved once the server accepts it, so a refused password is not offered again
                    AccountInfo.saveAccount(uid, password);
                    onLogin(person);
                } else {
                    // A null body, for example on an HTTP 500, shows the fixed prefix followed by
                    // 500; otherwise the server's desc is shown.
                    showMessage(person != null ? person.getDesc() : "登录失败：" + response.code());
                }
            }

            @Override
            public void onFailure(Call<Person> call, Throwable t) {
                hideProgressBar();
                CloudOALog.e("checkLogin", t);
                showMessage("网络请求失败：" + t.getMessage());
            }
        });
    }

    private void onLogin(Person person) {
        // Global state is set before the desktop starts, so the next screens find the person, its
        // download host as file server and the MR doc switch.
        Global.sPerson = person;
        Global.FILE_SERVER = person.getData().getDownLoadIp();
        BaseNaviActivity.sIsMRDocEnabled = person.getData().isMrDocEnabled();
        getSharedPreferences("cn.brilelix.goa", Context.MODE_PRIVATE).edit()
                .putBoolean("activity_executed", true).apply();
        startActivity(new Intent(this, DesktopActivity.class));
        // Finishing removes login from the back stack, so pressing back on the desktop does not
        // return here.
        finish();
    }

    private void showMessage(String message) {
        mMessage.setText(message);
        showMiddleToast(message);
    }
}
