package com.almetix.apprevision;

/**
 * What the stamp under a revision holds: image and/or text.
 */
public enum StampMode {
	/**
	 * The IMG modes carry a stamp image; the other two are text only.
	 */
	IMGNULL, //图片章，无文字
	IMGTEXT, //图片章加文字
	NULLTEXT, //仅文字（默认为时间）
	TEXTTEXT; //仅文字
}
