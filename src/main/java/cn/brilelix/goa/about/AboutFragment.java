/*
 * Shows the About screen: it installs the toolbar as the activity's action bar, shows the
 * installed version name, and checks for a newer build when the update button is tapped.
 * checkUpdate builds a PgyUpdateManager with a listener and registers it to start the check. The
 * listener's callbacks handle three outcomes: a toast when the app is already current, a confirm
 * dialog with the release note when an update exists, or a log entry on failure. onDestroy
 * unregisters the manager, so the registration made by a tap ends with the fragment.
 */
package cn.brilelix.goa.about;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.network.Updater;
import cn.brilelix.goa.utils.ToastUtils;

import com.blankj.utilcode.util.AppUtils;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.pgyersdk.update.javabean.AppBean;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_about)
public class AboutFragment extends Fragment {
    @ViewById
    TextView versionName;
    @ViewById
    Toolbar toolbar;
    Updater mUpdater;

    /**
     * Runs once the views are bound, so toolbar and versionName are non-null here; the casts
     * require the host activity to be an AppCompatActivity.
     */
    @AfterViews
    void setUp() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setTitle("关于");
        toolbar.setNavigationIcon(R.drawable.ic_drawer);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);

        mUpdater = new Updater(getActivity());
        versionName.setText(AppUtils.getAppVersionName());
    }

    @Click(R.id.update)
    void checkUpdate() {
        // Each tap builds a new builder and listener, and nothing happens until register() is
        // called at the end.
        PgyUpdateManager.Builder builder = new PgyUpdateManager.Builder();
        builder.setForced(false)                //设置是否强制提示更新
                .setUserCanRetry(false)         //失败后是否提示重新下载
                .setDeleteHistroyApk(false)     // 检查更新前是否删除本地历史 Apk
                .setUpdateManagerListener(new UpdateManagerListener() {
                    @Override
                    public void onNoUpdateAvailable() {
                        //没有更新是回调此方法
                        Log.d("pgyer", "there is no new version");
                        ToastUtils.showShort(getActivity(),"目前已经是最新版！");
                    }

                    @Override
                    public void onUpdateAvailable(AppBean appBean) {
                        //有更新回调此方法
                        Log.d("pgyer", "there is new version can updatenew versionCode is " + appBean.getVersionCode());
                        // 双按钮确认框
                        String title = "";
                        // Uses the version name when it is present and falls back to the numeric
                        // code when the name is null or empty, so a build with name "" and code 12
                        // gets a title ending in 12.
                        if(!TextUtils.isEmpty(appBean.getVersionName())){
                            title = "最新版本是" + appBean.getVersionName();
                        }else {
                            title = "最新版本是" + appBean.getVersionCode();
                        }
                        String message = appBean.getReleaseNote();
                        // Confirming passes the download URL to PgyUpdateManager.downLoadApk,
                        // cancelling only closes the dialog, and the dismiss listener does
                        // nothing.
                        new AlertDialog.Builder(getActivity())
                                .setTitle(title)
                                .setMessage(message)
                                .setOnDismissListener(dialog -> {

                                })
                                .setPositiveButton(
                                        "确定",
                                        (dialog, which) -> PgyUpdateManager.downLoadApk(appBean.getDownloadURL())
                                )
                                .setNegativeButton("取消", (dialog, which) -> {
                                    dialog.dismiss();
                                }).show();
                    }

                    // A failed check is only logged, and the user sees no message.
                    @Override
                    public void checkUpdateFailed(Exception e) {
                        //更新检测失败回调
                        Log.e("pgyer", "check update failed ", e);
                    }
                });
        builder.register();
    }

    @Override
    public void onDestroy() {
        // Ends the registration made in checkUpdate before the fragment itself is torn down.
        PgyUpdateManager.unRegister();
        super.onDestroy();
    }
}
