/*
 * Keeps the application context in a static field when the app starts (so getContext returns null
 * before onCreate) and initialises the utilcode Utils library.
 */
package cn.brilelix.goa;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

public class App extends Application {

    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        Utils.init(this);
    }
}
