/*
 * Holds a user name, a signature bitmap and a map of bitmap lists keyed by user. The string
 * constants label content as signature, text or unknown.
 */
package com.almetix.iapprevision;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RevisionEntity {
	/**
	 * 签名
	 */
	public static final String SIGN_FLAG = "0";
	/**
	 * 文字
	 */
	public static final String WORD_FLAG = "1";
	/**
	 * 未知
	 */
	public static final String UNKNOW_FLAG = "2";
	private String userName;
	private String userSort;
	/**
	 * Starts empty, so getBitmapByUser returns null for any user with no entry.
	 */
	private Map<String, List<Bitmap>> bitmapsByUser = new HashMap<String, List<Bitmap>>();
	private Bitmap signBitmap;

	public RevisionEntity() {
		super();
	}

	public RevisionEntity(String userName, Bitmap signBitmap) {
		super();
		this.userName = userName;
		this.signBitmap = signBitmap;
	}

	public String getUser_name() {
		return userName;
	}

	public String getUser_sort() {
		return userSort;
	}

	public List<Bitmap> getBitmapByUser(String user) {
		return bitmapsByUser.get(user);
	}

	public Bitmap getSign_bitmap() {
		return signBitmap;
	}

}
