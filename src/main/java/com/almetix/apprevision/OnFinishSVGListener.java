package com.almetix.apprevision;

import android.graphics.Bitmap;

import com.almetix.iapprevision.SavingRevisionEntity;
import com.almetix.iapprevision.iAppRevisionView;

/**
 * Told when a dialog has saved: the finished bitmap with its type ("0" signature, "1" typed
 * comment), and the data to upload.
 */
public interface OnFinishSVGListener {
	/**
	 * view identifies the field the bitmap belongs to, so one listener can serve several fields.
	 */
	void setOnFinish(iAppRevisionView view, Bitmap bitmap, String type);

	void getUploadData(SavingRevisionEntity entity);
}
