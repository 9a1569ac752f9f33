/*
 * Builds an SVG file for one form field from a bitmap, text lines or signature points, writes it
 * on a background thread, then zips and Base64-encodes it on the UI thread. Each constructor fixes
 * the Type and stores its input, then hands the shared arguments to setup, which looks up or
 * registers the field's FieldSVGEntity in the SVGController singleton. doInBackground joins an
 * SvgWriter header, a content body and a document trailer, and may add one guide line with or
 * without a stamp bitmap. It records the bounds on the field entity and writes the file.
 * onPostExecute passes that file, or null after a write error, to zipAndNotify. The listener from
 * setCallback is read in both phases, so a listener set after execute may miss onSvgZipped.
 */
package com.almetix.iapprevision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.almetix.iapprevision_iwebrevision.FieldSVGEntity;
import com.almetix.iapprevision_iwebrevision.SVGController;
import com.almetix.iapprevision_iwebrevision.SVGUtil;
import com.almetix.kinggridsign.Point;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

class CreateSVGTask extends AsyncTask<Void, String, File> {
	private String tag = "CreateSVGTask";
	private Type type;
	private Bitmap image;
	private FieldSVGEntity fieldEntity;
	private SvgTaskListener callback;
	private Context context;
	/**
	 * rect gives the content size; guideRect supplies the width and bottom used for the SVG bounds
	 * when a guide line is drawn; insertRect is computed from the field entity only when
	 * autoPosition is true.
	 */
	private RectF rect, guideRect, insertRect;
	/**
	 * When true, content is offset to a position that SVGUtil derives from the field's entity;
	 * when false, it is drawn from the origin (0,0).
	 */
	private boolean autoPosition = true;

	private List<EditTextLineInfo> textLines;
	private EditTextLineInfo lineInfo;
	private Point[] signPoints;
	private boolean withBitmap, withLine;
	private Bitmap stampBitmap;
	/**
	 * Never changed in this class, so signature points always reach writeCircles at scale 1.
	 */
	private float scale = 1f;
	private String svgPath;
	private KGNoteEntity noteEntity;

	public static enum Type {
		SIGN, TEXT, IMAGE
	};

	public CreateSVGTask(Bitmap image, Context context, String fieldName,
			String svgPath, RectF rect, boolean withLine, RectF guideRect,
			EditTextLineInfo textLineInfo, boolean withBitmap,
			Bitmap stampBitmap, boolean autoPosition, KGNoteEntity noteEntity) {
		// Stays null unless autoPosition is set, so onSvgCreated receives a null rect for tasks
		// built with autoPosition false.
		this.insertRect = null;
		this.type = Type.IMAGE;
		this.image = image;
		setup(context, fieldName, svgPath, rect, withLine, guideRect,
				textLineInfo, withBitmap, stampBitmap, autoPosition, noteEntity);
	}

	public CreateSVGTask(List<EditTextLineInfo> textLines, Context context,
			String fieldName, String svgPath, RectF rect, boolean withLine,
			RectF guideRect, EditTextLineInfo textLineInfo, boolean withBitmap,
			Bitmap stampBitmap, boolean autoPosition, KGNoteEntity noteEntity) {
		this.insertRect = null;
		this.type = Type.TEXT;
		this.textLines = textLines;
		setup(context, fieldName, svgPath, rect, withLine, guideRect,
				textLineInfo, withBitmap, stampBitmap, autoPosition, noteEntity);
	}

	public CreateSVGTask(Point[] points, Context context, String fieldName,
			String svgPath, RectF rect, boolean withLine, RectF guideRect,
			EditTextLineInfo textLineInfo, boolean withBitmap,
			Bitmap stampBitmap, boolean autoPosition, KGNoteEntity noteEntity) {
		this.insertRect = null;
		this.type = Type.SIGN;
		this.signPoints = points;
		setup(context, fieldName, svgPath, rect, withLine, guideRect,
				textLineInfo, withBitmap, stampBitmap, autoPosition, noteEntity);
	}

	private void setup(Context context, String fieldName, String svgPath,
			RectF rect, boolean withLine, RectF guideRect,
			EditTextLineInfo textLineInfo, boolean withBitmap,
			Bitmap stampBitmap, boolean autoPosition, KGNoteEntity noteEntity) {
		this.context = context;
		this.rect = rect;
		this.svgPath = svgPath;
		this.withLine = withLine;
		this.lineInfo = textLineInfo;
		this.guideRect = guideRect;
		this.withBitmap = withBitmap;
		this.stampBitmap = stampBitmap;
		this.autoPosition = autoPosition;
		this.noteEntity = noteEntity;
		// Tasks for the same field name share one entity through the controller's map, and this
		// task later stores its bounds in that entity with setCurrent_rectF.
		this.fieldEntity = SVGController.getInstance().getFieldSVGEntity(
				fieldName);
		if (fieldEntity == null) {
			// 新建一个控件的SVG实例
			fieldEntity = new FieldSVGEntity(fieldName);
			SVGController.getInstance().setFieldSVGEntity_map(fieldName,
					fieldEntity);
		}

	}

	@Override
	protected File doInBackground(Void... arg0) {
		String result = "";
		StringBuilder svgBuilderBottom = null;
		File svgFile = null;
		float[] xy = { 0, 0 };
		// xy stays (0,0) unless autoPosition asks SVGUtil for an insert rect and its offset.
		if (autoPosition) {
			insertRect = SVGUtil.getInstance().getInsertRectF(fieldEntity);
			xy = SVGUtil.getInstance().getInsertXY(insertRect);
		}
		// zipAndNotify later cuts the file name at ".svg" to name the zip, so the suffix must be
		// present.
		if (!svgPath.endsWith(".svg")) {
			svgPath += ".svg";
		}
		SvgWriter svgWriter = new SvgWriter();
		// With a guide line the width is the wider of rect and guideRect, and the height is
		// guideRect.bottom. For example, xy (0,0), rect 300x80, guideRect 400 wide with bottom 200
		// gives (0,0,400,200). Without a line the result is (0,0,300,80).
		RectF maxRectF = withLine ? new RectF(xy[0], xy[1], xy[0]
				+ (rect.width() > guideRect.width() ? rect : guideRect).width(),
				xy[1]
						+ (withLine ? guideRect.bottom : rect.height())) : new RectF(
				xy[0], xy[1], xy[0] + rect.width(), xy[1] + rect.height());

		StringBuilder svgBuilderTop = svgWriter.writeSvgHeader(maxRectF);

		StringBuilder svgBuilderMiddle = null;
		if (type == Type.TEXT) {
			// The x position has rect.left subtracted. For example, xy[0]=10 and rect.left=4 start
			// the text at 6.
			svgBuilderMiddle = svgWriter.writeText(textLines, xy[0] - rect.left,
					xy[1], 0, 0);
		} else if (type == Type.IMAGE) {
			svgBuilderMiddle = svgWriter.writeBitmapPixels(image, xy[0], xy[1], false);
		} else if (type == Type.SIGN) {
			svgBuilderMiddle = svgWriter.writeCircles(signPoints, xy, rect,
					scale);
		}
		// Only TEXT puts text into the trailer, namely the first line's total text, so textLines
		// must hold at least one entry. Every type needs a non-null noteEntity.
		if (type == Type.TEXT) {
			svgBuilderBottom = svgWriter.writeSvgDocument(noteEntity
					.getUserName(), maxRectF, noteEntity.getPlatform(),
					textLines.get(0).getTotal_text(), noteEntity.getKgTextUser(),
					noteEntity.getKgTextTime(),
					String.valueOf(noteEntity.getDensity()));
		} else if (type == Type.IMAGE) {
			svgBuilderBottom = svgWriter.writeSvgDocument(noteEntity
					.getUserName(), maxRectF, noteEntity.getPlatform(),
					"", noteEntity.getKgTextUser(), noteEntity
							.getKgTextTime(), String.valueOf(noteEntity
							.getDensity()));
		} else if (type == Type.SIGN) {
			svgBuilderBottom = svgWriter.writeSvgDocument(noteEntity
					.getUserName(), maxRectF, noteEntity.getPlatform(),
					"", noteEntity.getKgTextUser(), noteEntity
							.getKgTextTime(), String.valueOf(noteEntity
							.getDensity()));
		}
		if (withLine) {
			List<EditTextLineInfo> lines = new ArrayList<EditTextLineInfo>();
			lines.add(lineInfo);

			if (withBitmap) {
				StringBuilder stampSvg = null;
				StringBuilder lineTextSvg = null;
				float height = stampBitmap.getHeight() > lineInfo.getHeight() ? stampBitmap
						.getHeight() : lineInfo.getHeight();
				float bitmapY = xy[1] + guideRect.top + height
						- stampBitmap.getHeight();
				stampSvg = svgWriter.writeBitmapPixels(stampBitmap, xy[0], bitmapY, true);

				// The text starts to the right of the stamp, plus InnerUtil's left gap.
				float x = xy[0] + stampBitmap.getWidth()
						+ InnerUtil.getInstance().getLeftGap();
				float y = xy[1] + guideRect.top + height
						- lineInfo.getHeight();
				if (lineInfo.getHeight() > stampBitmap.getHeight()) {
					y = xy[1] + guideRect.top + height
							- lineInfo.getBaseline() - 5;
				}
				lineTextSvg = svgWriter.writeText(lines, x, y, 0, 0);
				svgBuilderMiddle.append(stampSvg);
				svgBuilderMiddle.append(lineTextSvg);
			} else {
				// Without a stamp, the line text starts at maxRectF.left, which equals xy[0].
				svgBuilderMiddle.append(svgWriter.writeText(lines, maxRectF.left, xy[1]
						+ guideRect.top, 0, 0));
			}
		}
		// Header, body and trailer are appended in this order to form the complete document.
		svgBuilderTop.append(svgBuilderMiddle);
		svgBuilderTop.append(svgBuilderBottom);
		result = svgBuilderTop.toString();
		if (result != null) {
			// The bounds are stored on the shared entity before writing, so they are set even if
			// the write then fails.
			fieldEntity.setCurrent_rectF(maxRectF);
			BufferedWriter bufferedWriter = null;
			try {
				svgFile = new File(svgPath);
				bufferedWriter = new BufferedWriter(new OutputStreamWriter(
						new FileOutputStream(svgFile)));
				bufferedWriter.write(result);
				bufferedWriter.flush();
				if (callback != null) {
					// called after the write but before the writer is closed
					callback.onSvgZipped(svgFile);
				}

			} catch (IOException e) {
				Log.e(tag, "Error saving SVG to disk", e);
				// A null file makes zipAndNotify skip zipping, and onSvgCreated is not called.
				svgFile = null;
			} finally {
				if (bufferedWriter != null) {
					try {
						bufferedWriter.close();
					} catch (IOException ex) {
						Log.e(tag, "Error closing output stream");
					}
				}
			}
		}
		return svgFile;
	}

	@Override
	protected void onPostExecute(File result) {
		zipAndNotify(result);
	}

	/**
	 * The zip takes the file name up to its first ".svg" and is placed in the app's files
	 * directory; "note.svg" becomes "<filesDir>/note.zip". If zipping fails, the listener still
	 * gets an empty string.
	 */
	protected void zipAndNotify(File svgFile) {
		Log.v("svglog", "CreatSVGTask, svgFile = "
				+ (svgFile != null ? svgFile.getAbsolutePath() : null));
		if (svgFile != null && svgFile.exists()) {
			String fileName = svgFile.getName().substring(0,
					svgFile.getName().indexOf(".svg"));
			String zipSavePath = context.getFilesDir() + File.separator
					+ fileName + ".zip";
			Log.v("svglog", "CreatSVGTask, zipSavePath = " + zipSavePath);
			SVGController svgIO = SVGController.getInstance();
			ArrayList<File> files = new ArrayList<File>();
			files.add(svgFile);
			boolean zipped = svgIO.zipFiles(zipSavePath, files);
			Log.v("svglog", "CreatSVGTask, isSuccuss = " + zipped);
			String result = "";
			if (zipped) {
				byte[] b = svgIO.zip2ByteArray(zipSavePath);
				// NO_WRAP keeps the encoded archive on a single line with no newline characters.
				result = Base64.encodeToString(b, Base64.NO_WRAP);
			}
			Log.v("svglog", "CreatSVGTask, result = " + result);
			if (callback != null) {
				callback.onSvgCreated(result, insertRect);
			}
		}
	}

	/**
	 * Returns this so the listener can be chained between construction and execute().
	 */
	public CreateSVGTask setCallback(SvgTaskListener listener) {
		callback = listener;
		return this;
	}

}
