/*
 * Dialog-fragment counterpart of BaseActivity: it creates a NetworkImpl bound to its host activity
 * with itself as callback, so postRequest replies arrive in parseJson, which does nothing unless a
 * subclass overrides it. The dialog is shown without a title bar. The optional progressContainer
 * is looked up automatically as soon as the fragment's view exists.
 */
package cn.brilelix.goa.common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.network.NetworkCallback;
import cn.brilelix.goa.common.network.NetworkImpl;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseDialogFragment extends DialogFragment implements NetworkCallback {

    protected NetworkImpl networkImpl;
    protected LayoutInflater mInflater;
    public int id, id2, id3;
    public String title;
    public Gson gson = new Gson();
    private ProgressDialog mProgressDialog;
    private LinearLayout progressContainer;
    public String HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();

    public boolean isRefreshing = false;
    /**
     * Set to true by postRequest; no code in this class sets it back to false.
     */
    public boolean isLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInflater = LayoutInflater.from(getActivity());
        // Uses the host activity as context, since a fragment is not a Context itself.
        networkImpl = new NetworkImpl(getActivity(), this);
        CloudOALog.d("networkImpl = "+networkImpl+", mInflater = "+mInflater);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title area has to be removed before the dialog's content is added, which is why this
        // happens as the dialog is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here because getView() is only non-null once onCreateView has returned; calling
        // initProgressContainer earlier would fail.
        initProgressContainer();
    }

    @Override
    public void parseJson(int statusCode, JSONObject json, String host) throws JSONException {

    }

    public void postRequest(final String api, final RequestParams params, final String host) {
        // The flag is set before loadData, so it is already true when any reply arrives.
        isLoading = true;
        getNetworkImpl().loadData(api, params, host);
    }

    @Override
    public void onDestroy() {
        if (mProgressDialog != null) {
            // Dismissed so its window does not outlive the fragment; the field is cleared
            // afterwards.
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        super.onDestroy();
    }

    public NetworkImpl getNetworkImpl() {
        // Recreates the NetworkImpl if onCreate has not run yet, using whatever activity the
        // fragment is attached to.
        if (networkImpl == null) {
            networkImpl = new NetworkImpl(getActivity(), this);
        }
        return networkImpl;
    }


    /**
     * 初始化progressContainer
     */
    protected final void initProgressContainer() {
        progressContainer = (LinearLayout) getView().findViewById(R.id.progressContainer);
    }

    public void showProgressContainer() {
        if (progressContainer != null) {
            progressContainer.setVisibility(View.VISIBLE);
        }
    }


    public void dismissProgressContainer() {
        if (progressContainer != null) {
            progressContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        CloudOALog.v("this = "+this);
    }

    @Override
    public void onResume() {
        super.onResume();
        CloudOALog.v("this = "+this);
    }
}
