/*
 * Runs the app in Robolectric from the login screen to the desktop and prints the texts each
 * screen shows. It enters the uid and password system properties, ticks the VPN box when the
 * useVPN property is "true", clicks login and waits three seconds for a started activity. If an
 * activity was started, the desktop is built from that intent and given three more seconds. Then
 * its screen, its drawer header and its visible drawer menu titles are printed.
 */
package cn.brilelix.goa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.brilelix.goa.desktop.DesktopActivity;
import cn.brilelix.goa.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from its launcher against a running server stand-in (README) and prints what
 * each screen shows: the login screen, then the desktop after logging in as -Duid/-Dpassword, with
 * 使用VPN ticked when -DuseVPN=true (an account the VPN gateway stand-in has).
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() {
        String uid = System.getProperty("uid", "zhangsan");
        String password = System.getProperty("password", "123456");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        print("login", login);
        ((EditText) login.findViewById(R.id.uid)).setText(uid);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        ((CheckBox) login.findViewById(R.id.useVPN)).setChecked(Boolean.getBoolean("useVPN"));
        login.findViewById(R.id.login).performClick();
        long end = System.currentTimeMillis() + 3000;
        // The condition stays false until 3000 ms have passed, which gives the login request that
        // long to finish.
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        Intent next = shadowOf(login).getNextStartedActivity();
        print("login, after logging in as " + uid, login);
        // With no started activity the login did not reach the desktop, so the test ends after
        // printing the login screen, without failing.
        if (next == null) {
            return;
        }
        DesktopActivity desktop = Robolectric.buildActivity(DesktopActivity.class, next).setup().get();
        long shown = System.currentTimeMillis() + 3000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > shown);
        print("desktop", desktop);
        print("drawer", desktop.navigationView.getHeaderView(0));
        Menu menu = desktop.navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                System.out.println("  " + menu.getItem(i).getTitle());
            }
        }
    }

    static void print(String screen, Activity activity) {
        print(screen, activity.getWindow().getDecorView());
    }

    static void print(String screen, View root) {
        System.out.println("== " + screen);
        printTexts(root);
    }

    static void printTexts(View view) {
        // Skips invisible and gone views together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint instead, so an unfilled input shows what it asks for.
            CharSequence shown = text.length() > 0 ? text.getText() : text.getHint();
            if (shown != null) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
