package com.almetix.iapprevision;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * What InnerUtil.configStampInfo returns: the stamped signature bitmap, the stamp's rect in it,
 * the stamp's title (prefix or Base64 stamp image) and content (time text), the stamp text used,
 * and whether an image stamp was added.
 */
public class RevisionResult {
	private Bitmap sign;
	/**
	 * In the coordinates of the sign bitmap.
	 */
	private RectF clipRect;
	private String title;
	private String content;
	private String stampText;
	private boolean gapWithTime;
	private Bitmap stampBitmap;

	/**
	 * All values are fixed here; there are no setters.
	 */
	public RevisionResult(Bitmap sign, RectF clipRect, String title, String content, String stampText,
			boolean gapWithTime, Bitmap stampBitmap) {
		this.sign = sign;
		this.clipRect = clipRect;
		this.title = title;
		this.content = content;
		this.stampText = stampText;
		this.gapWithTime = gapWithTime;
		this.stampBitmap = stampBitmap;
	}

	public Bitmap getCurrentSign() {
		return sign;
	}

	public RectF getClipRect() {
		return clipRect;
	}

	public String getSignatureOffsetX() {
		return title;
	}

	public String getSignatureOffsetY() {
		return content;
	}

	public String getStampText() {
		return stampText;
	}

	public boolean isGapWithTime() {
		return gapWithTime;
	}

	public Bitmap getStampBitmap() {
		return stampBitmap;
	}
}
