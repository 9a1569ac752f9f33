/*
 * Keeps one shared instance that turns raw server reply strings into error codes and readable
 * messages, fetches the document list, and splits record strings into fields. loadDocList stores
 * the document id in RevisionConstants, asks a RevisionBridge for DOCLIST, and passes the reply
 * through isSuccessAndSetErrorCode, which records the failure kind in errorCode. getErrorMessage
 * later maps that code to text through the table filled in the constructor. errorCode and
 * lastErrorMessage belong to the single instance from getInstance, so every caller reads the
 * result of whichever check ran last.
 */
package com.almetix.iapprevision_iwebrevision;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class iAppRevisionCommon{

	// 　调试信息输出
	private final String logTag = "iAppRevisionCommon";

	// 当前的异常信息编号
	public ErrorCode errorCode = ErrorCode.DEFAULT_CODE;
	// 单例模式
	private static iAppRevisionCommon instance;
	// 保存异常信息编号和异常信息的对应关系

	private Map<ErrorCode, String> errorMessages = new HashMap<ErrorCode, String>();
	// 保存最近一次的异常信息
	private String lastErrorMessage;
	/**
	 * 错误编码
	 *
	 */
	public enum ErrorCode {
		/** 默认状态，就是初始状态 */
		DEFAULT_CODE,
		/** 未知错误 */
		ERROR_CODE_UNKNOWN,
		/** 获取到的图片为空 */
		ERROR_CODE_BITMAP_NULL,
		/** 用户重复签批 */
		ERROR_CODE_USER_REPEAT,
		/** 网络异常 */
		ERROR_CODE_NET_DISCONNECT,
		/** 数据为空，可能是后台异常 */
		ERROR_CODE_DATA_NULL,
		/** 请求超时 */
		ERROR_CODE_TIMEOUT,
		/** 解析到的签批集合为空 */
		ERROR_CODE_NO_SIGNATURE_LIST,
		/** 签批数据不全，字段ID和签批ID有一个为空 */
		ERROR_CODE_FIELD_SIGNATURE_NULL,
		/** 该文档没有已签数据 */
		ERROR_CODE_REVISION_DATA_NULL,
		/** 创建文档失败 */
		ERROR_CODE_CREATE_DOC_ERROR, 
		/**域名访问异常*/
		ERROR_CODE_UNKNOWNHOST,
		/**解析数据异常*/
		ERROR_CODE_FORMATEXCEPTION
	}

	/**
	 * Private, so instances come only from getInstance, and the message table is filled once here
	 * before any lookup can run.
	 */
	private iAppRevisionCommon() {
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		initErrorMessages();
	}

	/**
	 * 初始化异常代码与异常信息
	 */
	private void initErrorMessages() {
		// 未知错误
		this.errorMessages.put(ErrorCode.ERROR_CODE_UNKNOWN, "未知错误！");
		// 图片数据为空
		this.errorMessages.put(ErrorCode.ERROR_CODE_BITMAP_NULL, "保存的图片为空！");
		// 用户重复签批
		this.errorMessages.put(ErrorCode.ERROR_CODE_USER_REPEAT, "当前用户在该区域已存在签批，不能重复签批！");
		// 网络异常
		this.errorMessages.put(ErrorCode.ERROR_CODE_NET_DISCONNECT, "网络异常，请检查网络后重试！");
		// 数据为空
		this.errorMessages.put(ErrorCode.ERROR_CODE_DATA_NULL, "获取到的数据为空！");
		// 请求超时
		this.errorMessages.put(ErrorCode.ERROR_CODE_TIMEOUT, "请求超时！");
		// 解析到的签批集合为空
		this.errorMessages.put(ErrorCode.ERROR_CODE_NO_SIGNATURE_LIST, "暂时没有解析到签批！");
		// 添加签批时候，字段ID和签批ID都不能为空
		this.errorMessages.put(ErrorCode.ERROR_CODE_FIELD_SIGNATURE_NULL, "没有签批数据！");
		// Every ErrorCode except DEFAULT_CODE gets an entry in this table; getErrorMessageFor
		// handles DEFAULT_CODE on its own.
		this.errorMessages.put(ErrorCode.ERROR_CODE_REVISION_DATA_NULL, "该文档没有已签数据，获取失败或者暂未进行签批！");

		this.errorMessages.put(ErrorCode.ERROR_CODE_CREATE_DOC_ERROR, "创建文档异常！");
		//域名访问异常
		this.errorMessages.put(ErrorCode.ERROR_CODE_UNKNOWNHOST, "域名访问异常！");
		//解析数据格式异常
		this.errorMessages.put(ErrorCode.ERROR_CODE_FORMATEXCEPTION, "解析数据格式异常！");

	}

	/**
	 * 获取自身单例
	 *
	 * @return
	 */
	protected static iAppRevisionCommon getInstance() {
		// Built lazily on the first call; every later call returns the same object, which shares
		// its error state.
		if (instance == null) {
			instance = new iAppRevisionCommon();
		}
		return instance;
	}
	
	/**
	 * 加载文档列表
	 * @param docId 文档Id
	 * @return
	 */
	protected List<String> loadDocList(String docId) {
		String webResultString = null;
		// Stored in the static RevisionConstants rather than passed to the bridge, so the value
		// stays set for later requests as well.
		RevisionConstants.docId = docId;
		// 创建交互类对象
		RevisionBridge revisionBridge = new RevisionBridge(RevisionBridge.serverUrl);
		try {
			webResultString = revisionBridge.webGetMsgByName(revisionBridge, "DOCLIST");
		} catch (Exception e) {
			// The "error:" prefix keeps any exception from counting as success, and the exception
			// text still drives the classification. For example, a java.net.ConnectException
			// becomes "loadDocList error:java.net.ConnectException: …" and yields
			// ERROR_CODE_NET_DISCONNECT.
			webResultString = "loadDocList error:" + e.toString();
		}
		// 记录返回的结果
		if (iAppRevision.isDebug) {
			Log.d("iAppRevision", "loadDocList result = " + webResultString);
		}
		// 判断返回的结果是否正常
		if (this.isSuccessAndSetErrorCode(webResultString)) {
			// 对返回的结果进行切字符串分割
			return RevisionBitmapHelper.getInstance().splitGroups(webResultString, 4, "\r\n"); // 获取返回的数组
		} else {

			// A null result, rather than an empty list, signals failure, and the reason is left in
			// errorCode.
			return null;
		}
	}

	/**
	 * The first text found, in this order, sets errorCode and fails: "ConnectException" or
	 * "SocketException" gives ERROR_CODE_NET_DISCONNECT, "SocketTimeoutException" gives
	 * ERROR_CODE_TIMEOUT, "UnknownHostException" ERROR_CODE_UNKNOWNHOST, "NumberFormatException"
	 * ERROR_CODE_FORMATEXCEPTION, "error:current user can not" ERROR_CODE_USER_REPEAT,
	 * "FileNotFoundException" ERROR_CODE_NET_DISCONNECT, and any other "error" ERROR_CODE_UNKNOWN.
	 * An empty or null string fails with ERROR_CODE_DATA_NULL; a non-empty string matching nothing
	 * leaves errorCode untouched and counts as success.
	 */
	protected boolean isSuccessAndSetErrorCode(String webResultString) {
		boolean isSucceed = true;
		//判断返回的字符串是否为空，如果为空，说明数据获取异常
		if (!TextUtils.isEmpty(webResultString)) {
			//判断返回的字符串是否是异常字符串
			if (webResultString.contains("ConnectException")) {
				this.errorCode = ErrorCode.ERROR_CODE_NET_DISCONNECT;
				isSucceed = false;
			} else if (webResultString.contains("SocketException")) {
				this.errorCode = ErrorCode.ERROR_CODE_NET_DISCONNECT;
				isSucceed = false;
			} else if (webResultString.contains("SocketTimeoutException")) {
				this.errorCode = ErrorCode.ERROR_CODE_TIMEOUT;
				isSucceed = false;
			} else if(webResultString.contains("UnknownHostException")){
				this.errorCode = ErrorCode.ERROR_CODE_UNKNOWNHOST;
				isSucceed = false;
			}else if(webResultString.contains("NumberFormatException")){
				this.errorCode = ErrorCode.ERROR_CODE_FORMATEXCEPTION;
				isSucceed = false;
			}else if (webResultString.contains("error:current user can not")) {
				this.errorCode = ErrorCode.ERROR_CODE_USER_REPEAT;
				isSucceed = false;
			}else if(webResultString.contains("FileNotFoundException")){
				this.errorCode = ErrorCode.ERROR_CODE_NET_DISCONNECT;
				isSucceed = false;
			}else if(webResultString.contains("error")){
				this.errorCode = ErrorCode.ERROR_CODE_UNKNOWN;
				isSucceed = false;
			}
		} else {
			this.errorCode = ErrorCode.ERROR_CODE_DATA_NULL;
			isSucceed = false;
		}

		if (iAppRevision.isDebug && !isSucceed) {
			Log.e(this.logTag, "isSuccessAndSetErrorCode:ERROR_CODE = " + this.errorCode + ",info = " + webResultString);
		}

		return isSucceed;
	}

	/**
	 * 对外提供获取异常信息的方法
	 *
	 * @return
	 */
	public String getErrorMessage() {
		return getErrorMessageFor(errorCode);
	}

	/**
	 * 设置错误编码
	 *
	 * @param errorCode
	 *            错误编码
	 */
	public void setErrorCode(ErrorCode errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * 获取错误编码
	 *
	 * @return ErrorCode 错误编码
	 */
	public ErrorCode getErrorCode() {
		return errorCode;
	}

	/**
	 * 根据异常编号获取异常信息
	 *
	 * @param errorCode
	 *            异常编码
	 * @return 根据异常编号得到的异常信息
	 */
	public String getErrorMessageFor(ErrorCode errorCode) {
		// Returns before the table lookup and leaves lastErrorMessage unchanged.
		if (errorCode == ErrorCode.DEFAULT_CODE) {
			return "";
		}
		String message = errorMessages.get(errorCode);
		// A found message is cached in lastErrorMessage and returned. Because every non-default
		// code has an entry, falling back to the previous message, or to null, only happens when
		// errorCode is null.
		if (!TextUtils.isEmpty(message)) {
			lastErrorMessage = message;
		}
		return lastErrorMessage;
	}
	/**
	 * 解析数据记录
	 * @param data
	 * @return
	 */
	protected RecordEntity parseRecord(String data) {
		// split(",") drops trailing empty pieces, so any missing field stays an empty string and
		// fields after the fourth are ignored. For example, "t1,alice" gives time "t1", user
		// "alice", and empty width and height; "t1,alice,," gives the same result. A null data
		// throws NullPointerException.
		String[] recordAry = data.split(",");
		String time = "";
		String user = "";
		String width = "";
		String height = "";

		if(recordAry.length > 0){
			time = recordAry[0];
		}
		if(recordAry.length > 1){
			user = recordAry[1];
		}
		if(recordAry.length > 2){
			width = recordAry[2];
		}
		if(recordAry.length > 3){
			height = recordAry[3];
		}
		return new RecordEntity(time, user, width, height);
	}
}
