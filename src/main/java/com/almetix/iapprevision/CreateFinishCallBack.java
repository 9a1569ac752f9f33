package com.almetix.iapprevision;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Results of a save: the finished signature bitmap, the whole field's drawable, and the data to
 * upload.
 */
public interface CreateFinishCallBack {
	void getUploadData(SavingRevisionEntity entity);

	/**
	 * The latest signature alone; getTotalSign gives the whole field.
	 */
	void getCurrentSign(Bitmap bitmap);

	void getTotalSign(Drawable drawable);
}
