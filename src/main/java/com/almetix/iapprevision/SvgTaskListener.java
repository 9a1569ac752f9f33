package com.almetix.iapprevision;

import android.graphics.RectF;

import java.io.File;

/**
 * Callbacks of CreateSVGTask: the Base64 of the zipped SVG with its insert rect, the written SVG
 * file, and an error message.
 */
interface SvgTaskListener {
	/**
	 * Package-private: only tasks in this package report through it.
	 */
	void onSvgCreated(String svg, RectF rect);

	void onSvgZipped(File svgFile);

	void onError(String errorMsg);
}
