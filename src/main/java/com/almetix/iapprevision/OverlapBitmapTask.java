/*
 * Runs iAppRevisionUtil.overlapBitmapToFile off the UI thread and hands the resulting bitmap to
 * SaveBitmapBack. An optional non-cancelable spinner dialog is shown before the work and dismissed
 * after it. The fluent setters must be called before execute, because onPreExecute and
 * doInBackground read their values. With a null input bitmap nothing is written and the callback
 * receives null.
 */
package com.almetix.iapprevision;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;

public class OverlapBitmapTask extends AsyncTask<Void, String, Bitmap> {
	private Context context;
	private String filePath;
	private Bitmap bitmap;
	private boolean overlapMode;
	private SaveBitmapBack callback;
	private ProgressDialog progressDialog;
	private String message = "正在显示数据,请稍候";
	private boolean showProgress = true;
	private boolean deleteExistFile = false;

	public interface SaveBitmapBack {
		public void onFinish(Bitmap bitmap);
	}

	public OverlapBitmapTask(Context context, String filePath,
			Bitmap revisionBitmap, boolean overlapMode, SaveBitmapBack callback) {
		this.context = context;
		this.filePath = filePath;
		this.bitmap = revisionBitmap;
		this.overlapMode = overlapMode;
		this.callback = callback;
	}

	public OverlapBitmapTask setMessage(String message) {
		this.message = message;
		return this;
	}

	public OverlapBitmapTask showMessage(boolean showProgress) {
		this.showProgress = showProgress;
		return this;
	}

	public OverlapBitmapTask setDeleteExistFile(boolean deleteExistFile) {
		this.deleteExistFile = deleteExistFile;
		return this;
	}

	@Override
	protected void onPreExecute() {
		if (showProgress) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setTitle("提示");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(message);
			// Not cancelable, so the user cannot dismiss the dialog while the work runs.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		super.onPreExecute();
	}

	@Override
	protected Bitmap doInBackground(Void... voids) {
		Bitmap result = null;
		if (bitmap != null) {
			// An existing file at filePath is removed before overlapping; the result of delete is
			// not checked.
			if (deleteExistFile == true) {
				File file = new File(filePath);
				if (file.exists()) {
					file.delete();
				}
			}
			result = iAppRevisionUtil.overlapBitmapToFile(filePath,
					bitmap, overlapMode);
		}
		return result;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		super.onPostExecute(bitmap);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (callback != null) {
			callback.onFinish(bitmap);
		}
	}

	@Override
	protected void onProgressUpdate(String... values) {
		// values[0] replaces the dialog text, so at least one value must be published.
		super.onProgressUpdate(values[0]);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setMessage(values[0]);
		}
	}

}
