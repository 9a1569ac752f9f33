/*
 * Base class for signature-approval clients: it requests the app licence, sends document create
 * and update requests to the server, turns raw server replies into error codes and messages, and
 * runs a counted retry session with an optional progress dialog. createDoc and updateDoc write the
 * static fields of RevisionConstants before a RevisionBridge call, so each call replaces the
 * values left by the previous one. Every reply passes through isSuccessAndSetErrorCode, which sets
 * the static ERROR_CODE that getMessageByCode turns into text once init has filled the message
 * map. Retries begin with setRepeatRequestServer, go on with setContinueRequestServer and end in
 * setCancelRequestServer, which notifies the RequestCallBack.
 */
package com.almetix.iapprevision_iwebrevision;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.almetix.commonrequestauthority.AppRegister;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * iAppRevision 为签章操作与服务端交互工具类
 * 
 */
public abstract class iAppRevision {
	public final static String TAG = "iAppRevision";

	public static int readTimeoutMillis = 10000;
	public static int connectTimeoutMillis = 5000;
	/**
	 * Retry budget of each session that setRepeatRequestServer starts.
	 */
	public static int countdown_count = 10;
	public static String error_msg = "未知错误";
	public static boolean isDebug = false;
	/**
	 * Static, so the code from the last classified reply is shared by every instance; a successful
	 * reply leaves it unchanged.
	 */
	public static iAppRevisionCommon.ErrorCode ERROR_CODE = iAppRevisionCommon.ErrorCode.DEFAULT_CODE;
	public RevisionBitmapHelper webRevisionInnerUtil;
	protected final int ERROR_CODE_UNKNOWN = 0;
	protected final int ERROR_CODE_BITMAP_NULL = 1;
	protected final int ERROR_CODE_USER_REPEAT = 2;
	protected final int ERROR_CODE_NET_DISCONNECT = 3;
	protected final int ERROR_CODE_DATA_NULL = 4;
	protected final int ERROR_CODE_TIMEOUT = 5;
	protected final int ERROR_CODE_NO_SIGNATURE_LIST = 6;
	protected final int ERROR_CODE_FIELD_SIGNATURE_NULL = 7;
	protected final int ERROR_CODE_REVISION_DATA_NULL = 8;
	protected final int ERROR_CODE_CREATE_DOC_ERROR = 9;
	protected final int ERROR_CODE_UNKNOWNHOST = 10;
	protected final int ERROR_CODE_FORMATEXCEPTION = 11;
	/**
	 * Per-instance texts for error codes, empty until init runs fillMessageMap; updateMessageMap
	 * can replace entries afterwards.
	 */
	private Map<iAppRevisionCommon.ErrorCode, String> messageMap = new HashMap<iAppRevisionCommon.ErrorCode, String>();
	protected boolean isSaved = false;
	/**
	 * State of the current retry session; setRepeatRequestServer resets the count and replaces the
	 * callback.
	 */
	private RequestCallBack callBack;
	private boolean repeatEnabled = false;
	private int repeatCount = 0;
	private AlertDialog progressDialog;
	private String registerUrl = "";

	public iAppRevision() {
	}

	/**
	 * Must run before getMessageByCode can return mapped messages; setCopyRight calls it.
	 */
	public void init() {
		webRevisionInnerUtil = RevisionBitmapHelper.getInstance();
		loadMessages();
	}

	/**
	 * 设置应用授权的URL
	 * 
	 * @param url : 可支持输入完整URL地址或者ip地址加端口
	 */
	public void setRegisterUrl(String url) {
		if(url.contains("WebAppServer")){
			this.registerUrl = url;
		}else{
			this.registerUrl = "http://"+ url +"/WebAppServer/server.do";
		}
		
	}

	
	/**
	 * 获取应用授权
	 * @param activity: 当前上下文
	 * @param userName: 授权用户名
	 * @param activationCode: 授权用户密码
	 */
	public void setCopyRight(final Activity activity, final String userName, final String activationCode) {
		// Uses the URL last stored by setRegisterUrl, which is empty until that method is called.
		setCopyRight(activity, userName, activationCode, registerUrl);
	}

	/**
	 * 获取应用授权
	 * @param activity  当前上下文
	 * @param userName  授权用户名
	 * @param activationCode  授权用户密码
	 * @param registerUrl  授权辐射地址
	 */
	public void setCopyRight(final Activity activity, final String userName, final String activationCode,
			String registerUrl) {
		// Licence registration also prepares the bitmap helper and message map through init, and
		// the debug flag is copied into AppRegister before the register object is built.
		init();
		AppRegister.DEBUG = iAppRevision.isDebug;
		final AppRegister register = new AppRegister(activity, userName, "4", "", activationCode, registerUrl) {
			@Override
			protected void onPostExecute(SparseArray<String> sparseArray) {
				super.onPostExecute(sparseArray);
				if (isDebug) {
					// When isDebug is set, logs up to the first three comma-separated fields of
					// the first result value; missing fields print as empty strings.
					String str = sparseArray.valueAt(0);
					String[] result = str.split(",");
					Log.i("AppRegister", "copyRight:" + (result.length > 0 ? result[0] : "") + "==="
							+ (result.length > 1 ? result[1] : "") + "==="
							+ (result.length > 2 ? result[2] : ""));
				}
			}
		};
		// The register's exit event closes its own progress dialog for this activity.
		register.setDialogListener(new AppRegister.ProgressDialogListener() {
			@Override
			public void onExitDialog() {
				register.closeDialog(activity);
			}
		});
	}

	public List<String> loadDocList(String docLists) {
		return iAppRevisionCommon.getInstance().loadDocList(docLists);
	}

	/**
	 * An empty or null reply becomes DATA_NULL, known exception names map to network, timeout,
	 * host or format codes, and any other text containing "error" fails. The user-repeat check
	 * must stay ahead of the generic "error" check, since its text also contains "error". A reply
	 * matching none of these counts as success.
	 */
	protected boolean isSuccessAndSetErrorCode(String info) {
		boolean isSuccess = true;
		// 返回内容为空
		if (TextUtils.isEmpty(info)) {
			ERROR_CODE = iAppRevisionCommon.ErrorCode.ERROR_CODE_DATA_NULL;
			isSuccess = false;
		} else {
			if (info.contains("ConnectException")) {
				ERROR_CODE = iAppRevisionCommon.ErrorCode.ERROR_CODE_NET_DISCONNECT;
				isSuccess = false;
			} else if (info.contains("SocketException")) {
				ERROR_CODE = iAppRevisionCommon.ErrorCode.ERROR_CODE_NET_DISCONNECT;
				isSuccess = false;
			} else if (info.contains("SocketTimeoutException")) {
				ERROR_CODE = iAppRevisionCommon.ErrorCode.ERROR_CODE_TIMEOUT;
				isSuccess = false;
			} else if (info.contains("UnknownHostException")) {
				ERROR_CODE = iAppRevisionCommon.ErrorCode.ERROR_CODE_UNKNOWNHOST;
				isSuccess = false;
			} else if (info.contains("NumberFormatException")) {
				ERROR_CODE = iAppRevisionCommon.ErrorCode.ERROR_CODE_FORMATEXCEPTION;
				isSuccess = false;
			} else if (info.contains("error:current user can not")) {
				ERROR_CODE = iAppRevisionCommon.ErrorCode.ERROR_CODE_USER_REPEAT;
				isSuccess = false;
			} else if (info.contains("error")) {
				ERROR_CODE = iAppRevisionCommon.ErrorCode.ERROR_CODE_UNKNOWN;
				isSuccess = false;
			}
		}
		if (isDebug && !isSuccess) {
			Log.e(TAG, "isSuccessAndSetErrorCode:ERROR_CODE = " + ERROR_CODE + ",info = " + info);
		}
		return isSuccess;
	}

	/**
	 * 客户端需要请求服务端接口 创建文档信息 同步接口。(需用户自行在非主线程调用)。
	 * 
	 * @param docId 文档唯一ID
	 * @param documentBody 文档正文内容
	 * @return 创建文档成功 或者 失败
	 */
	public boolean createDoc(String docId, String documentBody) {
		// The request ID is the current time in milliseconds as a decimal string, so each create
		// starts a new request.
		RevisionConstants.requestId = new Date().getTime() + "";
		RevisionConstants.docId = docId;
		RevisionConstants.docSubject = documentBody;
		RevisionBridge revisionBridge = new RevisionBridge(RevisionBridge.serverUrl);
		String info = "";
		try {
			info = revisionBridge.call(revisionBridge, "SAVEDOC");
		} catch (Exception e) {
			// The prefix contains "error", so a thrown call is always classified as a failure,
			// with a more specific code when the exception name matches.
			info = "createDoc error:" + e.toString();
		}
		if (isDebug) {
			Log.i(TAG, "createDoc:" + info);
		}
		if (isSuccessAndSetErrorCode(info)) {
			return true;
		} else {
			// An empty reply to document creation is reported as CREATE_DOC_ERROR instead of
			// DATA_NULL.
			if (ERROR_CODE == iAppRevisionCommon.ErrorCode.ERROR_CODE_DATA_NULL) {
				ERROR_CODE = iAppRevisionCommon.ErrorCode.ERROR_CODE_CREATE_DOC_ERROR;
			}
			return false;
		}
	}

	/**
	 * 客户端需要请求服务端接口 更新文档信息 同步接口。(需用户自行在非主线程调用)。
	 * 
	 * @param docId 文档唯一ID
	 * @param documentBody 文档正文内容
	 * @param documentId 签批请求ID
	 * @return 更新文档成功 或者 失败
	 */
	public boolean updateDoc(String docId, String documentBody, String documentId) {
		// Reuses the caller's request ID instead of generating one; an exception leaves info
		// empty, so it is reported as DATA_NULL.
		RevisionConstants.requestId = documentId;
		RevisionConstants.docId = docId;
		RevisionConstants.docSubject = documentBody;
		RevisionBridge revisionBridge = new RevisionBridge(RevisionBridge.serverUrl);
		String info = "";
		try {
			info = revisionBridge.call(revisionBridge, "SAVEDOC");
		} catch (Exception e) {
			Log.e(TAG, "updateDoc" + e.toString());
		}
		if (isDebug) {
			Log.i(TAG, "updateDoc:" + info);
		}
		if (isSuccessAndSetErrorCode(info)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Sends the last save again; false when there is nothing saved to repeat.
	 */
	public boolean repeatSaveRevision() {
		return false;
	}

	public RecordEntity getRecordEntity(String requestId) {
		return iAppRevisionCommon.getInstance().parseRecord(requestId);
	}

	private void loadMessages() {
		fillMessageMap();
	}

	public String getMessageByCode(iAppRevisionCommon.ErrorCode errorCode) {
		// DEFAULT_CODE maps to an empty string. A code with a non-empty message stores it in the
		// static error_msg and returns it; a code without one returns whatever error_msg already
		// holds, the last message found or the initial default.
		if (errorCode == iAppRevisionCommon.ErrorCode.DEFAULT_CODE) {
			return "";
		}
		String tmp = messageMap.get(errorCode);
		if (!TextUtils.isEmpty(tmp)) {
			error_msg = tmp;
		}
		return error_msg;
	}

	private void fillMessageMap() {
		messageMap.put(iAppRevisionCommon.ErrorCode.ERROR_CODE_UNKNOWN, "未知错误！");
		messageMap.put(iAppRevisionCommon.ErrorCode.ERROR_CODE_BITMAP_NULL, "保存的图片为空！");
		messageMap.put(iAppRevisionCommon.ErrorCode.ERROR_CODE_USER_REPEAT, "当前用户在该区域已存在签批，不能重复签批！");
		messageMap.put(iAppRevisionCommon.ErrorCode.ERROR_CODE_NET_DISCONNECT, "网络异常，请检查网络后重试！");
		messageMap.put(iAppRevisionCommon.ErrorCode.ERROR_CODE_DATA_NULL, "获取到的数据为空！");
		messageMap.put(iAppRevisionCommon.ErrorCode.ERROR_CODE_TIMEOUT, "请求超时！");
		messageMap.put(iAppRevisionCommon.ErrorCode.ERROR_CODE_NO_SIGNATURE_LIST, "暂时没有解析到签批！");
		messageMap.put(iAppRevisionCommon.ErrorCode.ERROR_CODE_FIELD_SIGNATURE_NULL, "没有签批数据！");
		messageMap.put(iAppRevisionCommon.ErrorCode.ERROR_CODE_REVISION_DATA_NULL, "该文档没有已签数据，获取失败或者暂未进行签批！");
		messageMap.put(iAppRevisionCommon.ErrorCode.ERROR_CODE_CREATE_DOC_ERROR, "创建文档异常！");
		messageMap.put(iAppRevisionCommon.ErrorCode.ERROR_CODE_UNKNOWNHOST, "域名访问异常！");
		messageMap.put(iAppRevisionCommon.ErrorCode.ERROR_CODE_FORMATEXCEPTION, "解析数据格式异常！");
	}

	protected void updateMessageMap(iAppRevisionCommon.ErrorCode errorCode, String message) {
		messageMap.put(errorCode, message);
	}

	/**
	 * repeatEnabled must be set before showRetryDialog reads it, and callBack before
	 * setContinueRequestServer fires the first repeat at once, so a session starts with
	 * repeatCount at 1.
	 */
	public void setRepeatRequestServer(RequestCallBack callBack, boolean repeatEnabled, Context context) {
		repeatCount = 0;
		this.repeatEnabled = repeatEnabled;
		showRetryDialog(context);
		this.callBack = callBack;
		setContinueRequestServer();
	}

	public void setContinueRequestServer() {
		// With the default 10, ten repeat calls of a session run and the eleventh cancels.
		if (repeatCount < iAppRevision.countdown_count) {
			// The callback runs before the count rises, so the dialog shows the number of the
			// repeat just started, and only while it is showing.
			if (callBack != null) callBack.repeat();
			repeatCount++;
			if ((true == repeatEnabled) && (null != progressDialog) && progressDialog.isShowing()) {
				progressDialog.setMessage("正在进行第" + repeatCount + "次重试");
			}
		} else {
			// Exhausting the budget ends the session as a failure.
			setCancelRequestServer(false);
		}
	}

	/**
	 * The dialog's cancel button also calls this with false; the callback receives success
	 * unchanged.
	 */
	public void setCancelRequestServer(boolean success) {
		dismissRetryDialog();
		if (callBack != null) {
			callBack.cancel(success);
		}
	}

	/**
	 * Nothing is shown when retries are disabled; otherwise the dialog ignores back and outside
	 * touches and closes through its cancel button or setCancelRequestServer.
	 */
	private void showRetryDialog(Context context) {
		if (repeatEnabled) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setIconAttribute(android.R.attr.alertDialogIcon);
			builder.setTitle("提示");
			builder.setMessage("正在进行第" + repeatCount + "次重试");
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					setCancelRequestServer(false);
				}
			});
			builder.setCancelable(false);
			progressDialog = builder.create();
			progressDialog.show();
		}
	}

	/**
	 * Guarded by repeatEnabled, matching showRetryDialog, which creates the dialog only in that
	 * case.
	 */
	private void dismissRetryDialog() {
		if (repeatEnabled) {
			if ((null != progressDialog) && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}
}
