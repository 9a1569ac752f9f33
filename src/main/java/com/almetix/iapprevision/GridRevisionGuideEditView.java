/*
 * A RelativeLayout that stacks a dashed GuideLineView under an AlmeTixEditText and passes editing
 * calls straight through to the edit text. The static line_height is pushed into both children
 * when they are created, and setLineHeight later updates both together so the guide spacing
 * follows the text line height. The static isShowCursor, read only in init, makes a new instance
 * focus its editor while keeping the soft keyboard hidden. The save methods capture the editor as
 * a bitmap, optionally crop it to its content, and add a stamp through InnerUtil.
 */
package com.almetix.iapprevision;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.almetix.kinggridsign.AlmeTixEditText;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GridRevisionGuideEditView extends RelativeLayout {
	private static final String TAG = "GridRevisionGuideEditView";
	private Context context;
	private DisplayMetrics metrics = new DisplayMetrics();
	private GuideLineView guideView;
	private AlmeTixEditText editText;
	/**
	 * Static and read only while children are built, so a change affects views created afterwards;
	 * use setLineHeight for an existing view.
	 */
	public static int line_height = 150;
	/**
	 * Read once in init, so it must be set before the view is constructed.
	 */
	public static boolean isShowCursor=false;
	private InnerUtil bitmapProcessor;

	public GridRevisionGuideEditView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public GridRevisionGuideEditView(Context context) {
		this(context, null);
	}

	public GridRevisionGuideEditView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init(Context context) {
		this.context = context;
		this.bitmapProcessor = InnerUtil.getInstance();
		metrics = context.getResources().getDisplayMetrics();
		// 2dp top and bottom padding; at density 3 this is 6 px each.
		this.setPadding(0, (int) (2 * metrics.density), 0,
				(int) (2 * metrics.density));
		// The guide is added first so the edit text, added later, draws above it.
		addGuideView(context);
		addEditText(context);
	
		// The container and guide are disabled, and the edit text, which addEditText left
		// unfocusable, is made focusable and focused while the keyboard is suppressed.
		if (isShowCursor) {
			this.setEnabled(false);
			guideView.setEnabled(false);
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			editText.requestFocus();
			disableShowSoftInput(context, editText);
		}
	}

	/*
	 * 禁止弹出软键盘
	 */
	public void disableShowSoftInput(final Context context, final EditText editText) {
		// On API 10 and below the input type is cleared. Newer versions try two method names by
		// reflection, each in its own try so that one failure does not stop the other, and errors
		// are ignored. The focus listener then hides any keyboard whenever the editor gains focus.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			editText.setInputType(InputType.TYPE_NULL);
		} else {
			try {
				Method method = EditText.class.getMethod(
						"setShowSoftInputOnFocus", new Class[] { boolean.class });
				method.setAccessible(true);
				method.invoke(editText, false);
			} catch (Exception e) {
			}

			try {
				Method method = EditText.class.getMethod(
						"setSoftInputShownOnFocus", new Class[] { boolean.class });
				method.setAccessible(true);
				method.invoke(editText, false);
			} catch (Exception e) {
			}

		}
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// 禁用软键盘
					InputMethodManager imm = (InputMethodManager)context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				}
			}
		});
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	private void addGuideView(Context context) {
		GuideLineView.lineSpacing = line_height;
		guideView = new GuideLineView(context);
		// The guide starts as tall as the screen in pixels; update() later resizes it to this
		// layout's measured height.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				metrics.heightPixels);
		addView(guideView, params);
	}

	private void addEditText(Context context) {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		editText = new AlmeTixEditText(context);
		editText.setPadding((int) (8 * metrics.density), 0,
				(int) (8 * metrics.density), 0);
		editText.setLine_height(line_height);
		addView(editText, params);
		editText.setFocusable(false);
	}

	private boolean isLargeScreen() {
		// Diagonal size in inches from pixels per dpi. For example, 1080x1920 px at 480 dpi gives
		// 2.25 and 4 inches, a diagonal of about 4.59, so the method returns false.
		double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
		double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
		double screenInches = Math.sqrt(x + y);
		if (screenInches >= 7.0) {
			return true;
		} else {
			return false;
		}
	}

	public void clearEditText() {
		editText.clearEditText();
	}

	public void undoEditText() {
		editText.undoEditText();
	}

	/**
	 * Returns null if the editor gives no bitmap or cropping returns null. Without a stamp, the
	 * cropped bitmap goes through Bitmap.createBitmap.
	 */
	public Bitmap saveRevisionValidImage(String user, String stamp,
			boolean isShowStamp) {
		Bitmap bitmap = editText.saveEditText();
		Bitmap crop = null;
		if (bitmap != null) {
			crop = bitmapProcessor.cropToContent(bitmap, false);
			if (crop == null) {
				return null;
			}
		} else {
			return null;
		}
		if (isShowStamp) {
			String s = stamp;
			if (TextUtils.isEmpty(s)) {
				// An empty stamp falls back to the user name, a carriage return, and the current
				// time formatted as yyyy-MM-dd HH:mm:ss.
				s = user + "\r"
						+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
								.format(new Date());
			}
			return bitmapProcessor.addStampToBitmap(crop, s, true);
		} else {
			return Bitmap.createBitmap(crop);
		}
	}

	public void spaceEditText() {
		editText.spaceEditText();
	}

	public void enterEditText() {
		editText.enterEditText();
	}

	/**
	 * Uses getHeight(), which is 0 before layout, so call this after the view has been measured.
	 */
	public void update() {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				getHeight());
		guideView.setLayoutParams(params);
	}

	public void setLineHeight(int line_height) {
		editText.setLine_height(line_height);
		GuideLineView.lineSpacing = line_height;
		guideView.invalidate();
	}

	public int getLineCount() {
		return editText.getLineCount();
	}

	public int getCurrentCursorLine() {
		editText.getCurrentCursorLine();
		return editText.getCurrentCursorLine();
	}

	public int getLineHeight() {
		return editText.getLine_height();
	}

	public int getGuideHeight() {
		return guideView.getHeight();
	}

	/**
	 * Same as saveRevisionValidImage but without cropping, so the full editor bitmap is stamped or
	 * passed through Bitmap.createBitmap.
	 */
	public Bitmap saveRevisionImage(String user, String stamp,
			boolean isShowStamp) {
		Bitmap bitmap = editText.saveEditText();
		if (bitmap != null) {
			if (isShowStamp) {
				String s = stamp;
				if (TextUtils.isEmpty(s)) {
					s = user
							+ "\r"
							+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
									.format(new Date());
				}
				return bitmapProcessor.addStampToBitmap(bitmap, s, true);
			} else {
				return Bitmap.createBitmap(bitmap);
			}
		}
		return null;
	}

	public boolean isEmpty() {
		return editText.isEmpty();
	}

	public Bitmap getSourceRevisionBitmap(int line) {
		return editText.getSourceRevisionResult(line);
	}

	public int getTotalCount() {
		return editText.getText().length();
	}

	public void insertScaleBitmap(Bitmap addBitmap) {
		editText.insertScaleBitmap(addBitmap);
	}

	/**
	 * Returns a factor that fits the bitmap inside height first and then width, never above 1.
	 * Example: a 200x100 bitmap with height 50 and width 80 gives 0.5, then 100 > 80 gives 0.8, so
	 * 0.4 (80x40).
	 */
	private float scaleToFit(Bitmap bitmap, float height, float width) {
		float rate = 1.0f;
		float rateWidth = 1.0f;
		if (bitmap.getHeight() > height) {
			rate = height / bitmap.getHeight();
		}
		if ((bitmap.getWidth() * rate) > width) {
			rateWidth = width / (bitmap.getWidth() * rate);
			rate = rate * rateWidth;
		}
		return rate;
	}

}
