/*
 * Keeps login settings in the app's private SharedPreferences file: static methods write and read
 * the user id, the password, the remember-password and VPN switches and an activity_executed flag,
 * while an instance just carries a uid and password pair.
 */
package cn.brilelix.goa.model;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brilelix.goa.App;

public class AccountInfo extends BaseModel {

    public String uid;
    public String password;

    public AccountInfo(String uid, String password) {
        this.uid = uid;
        this.password = password;
    }

    /**
     * Logging out only clears activity_executed; the stored uid and password stay in place.
     */
    public static void logout() {
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences("cn.brilelix.goa", Context.MODE_PRIVATE).edit();
        editor.putBoolean("activity_executed", false);
        editor.apply();
    }

    public static void saveAccount(String uid, String password) {
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences("cn.brilelix.goa", Context.MODE_PRIVATE).edit();
        editor.putString("uid", uid);
        // The password is saved only when remember-password is on, which reads as true when never
        // set; apply() updates the in-memory preferences at once, so an earlier
        // rememberPassword(false) is already seen here.
        if (AccountInfo.rememberPassword()) {
            editor.putString("password", password);
        }
        editor.apply();
    }

    public static void useVPN(boolean useVPN) {
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences("cn.brilelix.goa", Context.MODE_PRIVATE).edit();
        editor.putBoolean("useVPN", useVPN);
        editor.apply();
    }

    public static boolean useVPN() {
        SharedPreferences pref = App.getContext().getSharedPreferences("cn.brilelix.goa", Context.MODE_PRIVATE);
        return pref.getBoolean("useVPN", true);
    }

    public static void rememberPassword(boolean isChecked) {
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences("cn.brilelix.goa", Context.MODE_PRIVATE).edit();
        editor.putBoolean("rememberPassword", isChecked);
        // Switching remembering off also blanks the saved password, so getAccount then returns an
        // empty password.
        if (!isChecked) {
            editor.putString("password", "");
        }
        editor.apply();
    }

    public static boolean rememberPassword() {
        SharedPreferences pref = App.getContext().getSharedPreferences("cn.brilelix.goa", Context.MODE_PRIVATE);
        return pref.getBoolean("rememberPassword", true);
    }

    public static AccountInfo getAccount() {
        SharedPreferences pref = App.getContext().getSharedPreferences("cn.brilelix.goa", Context.MODE_PRIVATE);
        // Both values fall back to empty strings when nothing has been saved.
        return new AccountInfo(pref.getString("uid", ""), pref.getString("password", ""));
    }
}
