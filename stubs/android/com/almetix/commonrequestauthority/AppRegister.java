/*
 * Stand-in for the vendor's licence registration client (stubs/, named in the README). The
 * vendor's registration server can't be had, and its stand-in refuses every request: the result
 * is always "not registered", so no key, setting or caller is ever licensed by it.
 */
package com.almetix.commonrequestauthority;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;

public class AppRegister extends AsyncTask<Void, Void, SparseArray<String>> {

    public static boolean DEBUG = false;
    /** result code of a refused registration (first comma field of the result). */
    public static final String CODE_REFUSED = "0";

    public interface ProgressDialogListener {
        void onExitDialog();
    }

    private final String userName, product;
    private ProgressDialog dialog;
    private ProgressDialogListener dialogListener;

    /** Starts the registration request at once, as the vendor's client does. */
    public AppRegister(Activity activity, String userName, String product, String extra,
                       String activationCode, String registerUrl) {
        this.userName = userName;
        this.product = product;
        dialog = new ProgressDialog(activity);
        dialog.setMessage("正在验证授权…");
        dialog.setCancelable(false);
        dialog.show();
        execute();
    }

    public void setDialogListener(ProgressDialogListener listener) {
        this.dialogListener = listener;
    }

    public void closeDialog(Activity activity) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected SparseArray<String> doInBackground(Void... voids) {
        // the registration server's stand-in: refuses every user, product and key
        SparseArray<String> result = new SparseArray<String>();
        result.put(0, CODE_REFUSED + ",未授权," + product);
        return result;
    }

    @Override
    protected void onPostExecute(SparseArray<String> result) {
        if (DEBUG) {
            Log.i("AppRegister", userName + ": " + result.valueAt(0));
        }
        if (dialogListener != null) {
            dialogListener.onExitDialog();
        } else if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** True only for a result that grants the licence; the stand-in never gives one. */
    public static boolean isGranted(SparseArray<String> result) {
        return result != null && result.size() > 0 && result.valueAt(0).startsWith("1,");
    }
}
