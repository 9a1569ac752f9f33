/*
 * Renders signature text and labels into bitmaps, measures and merges the non-transparent area of
 * images, encodes bitmaps as Base64 text, and stacks each entity's signature image into one PNG
 * file. One lazily created instance holds the label style and the line-break marker, so setStyle
 * and setLineBreak change every later renderText call made through getInstance. Bounds travel as
 * comma-separated strings of the form "left,right,top,bottom,": getContentBounds produces them,
 * splitGroups cuts longer lists into groups, and mergeBounds combines two of them index by index.
 */
package com.almetix.iapprevision_iwebrevision;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import com.almetix.iapprevision.RevisionEntity;
import com.almetix.iapprevision.iAppRevisionUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

class RevisionBitmapHelper {
	/**
	 * textSize, textColor and textAlign style only the label line of renderText, while maxWidth
	 * and the two paddings size the whole bitmap.
	 */
	private int textSize = 20;
	private int textColor = Color.BLACK;
	private Align textAlign = Align.CENTER;
	private int maxWidth = 250;
	private int bottomPadding = 15;
	private int topPadding = 10;
	/**
	 * renderText turns this marker into a newline before laying out the text; String.replace
	 * matches it literally, not as a regex.
	 */
	private String lineBreak = "<br>";
	int flag = 0;
	private static RevisionBitmapHelper instance = null;

	private RevisionBitmapHelper() {

	}

	/**
	 * Creates the instance on the first call and returns the same one afterwards, so style set by
	 * one caller is seen by all.
	 */
	public static RevisionBitmapHelper getInstance() {
		if (instance == null) {
			instance = new RevisionBitmapHelper();
		}
		return instance;
	}

	/**
	 * PNG is lossless, so the quality argument of 100 has no effect; the bytes go to
	 * Base64Codec.encodeIso8859, and the empty-string branch runs only for a null byte array.
	 */
	protected String bitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		byte[] imageBytes = out.toByteArray();
		return imageBytes != null ? Base64Codec.encodeIso8859(imageBytes) : "";
	}

	/**
	 * splitFlag is used as a regular expression; each run of groupSize items is joined with a
	 * trailing comma, and leftover items that do not fill a group are dropped. For example
	 * "1,2,3,4,5" with groupSize 2 and splitFlag "," gives ["1,2,", "3,4,"] and discards 5. A
	 * groupSize of zero throws ArithmeticException from the division.
	 */
	protected List<String> splitGroups(String bounds, int groupSize, String splitFlag) {
		List<String> list = new ArrayList<String>();
		String[] array = bounds.split(splitFlag);

		int groupCount = array.length / groupSize;
		for (int i = 0; i < groupCount; i++) {
			String temp = "";
			for (int j = 0; j < groupSize; j++) {
				temp += array[i * groupSize + j] + ",";
			}
			list.add(temp);
		}
		return list;
	}

	/**
	 * 获取图片边界值
	 * 
	 * @return 去除空白的实际边界值
	 */
	protected String getContentBounds(Bitmap bitmap) {
		// Each scan walks columns or rows inward from one edge and stops at the first line holding
		// any pixel value other than 0; the bound kept is the index of the last empty line passed,
		// not the first line with content. With columns 0 to 2 empty and column 3 drawn,
		// left_bound is 2; in a 10-pixel-wide image whose columns 9 and 8 are empty, right_bound
		// is 8. If the first line scanned already has content, the bound keeps its start value.
		int left_bound = 0, right_bound = 0, top_bound = 0, bottom_bound = 0, boundMode = 0;
		right_bound = bitmap.getWidth() - 1;
		bottom_bound = bitmap.getHeight() - 1;
		// A zero width or height skips every scan and returns "0,-1,0,-1," from the initial
		// values. For an image with no non-zero pixel each scan runs to the far edge, giving left
		// = width-1, top = height-1, right = 0 and bottom = 0.
		if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
			for (int i = 0; i < bitmap.getWidth(); i++) {
				for (int j = 0; j < bitmap.getHeight(); j++) {
					if (bitmap.getPixel(i, j) != 0) {
						boundMode = bitmap.getPixel(i, j);
						break;
					}
				}
				if (boundMode == 0) {
					left_bound = i;
				} else {
					break;
				}
			}
			// Reset so the value found by the column scan does not end the row scan at once.
			boundMode = 0;
			for (int i = 0; i < bitmap.getHeight(); i++) {
				for (int j = 0; j < bitmap.getWidth(); j++) {
					if (bitmap.getPixel(j, i) != 0) {
						boundMode = bitmap.getPixel(j, i);
						break;
					}
				}
				if (boundMode == 0) {
					top_bound = i;
				} else {
					break;
				}
			}
			boundMode = 0;
			for (int i = bitmap.getWidth() - 1; i >= 0; i--) {
				for (int j = 0; j < bitmap.getHeight(); j++) {
					if (bitmap.getPixel(i, j) != 0) {
						boundMode = bitmap.getPixel(i, j);
						break;
					}
				}
				if (boundMode == 0) {
					right_bound = i;
				} else {
					break;
				}
			}
			boundMode = 0;
			for (int i = bitmap.getHeight() - 1; i >= 0; i--) {
				for (int j = 0; j < bitmap.getWidth(); j++) {
					if (bitmap.getPixel(j, i) != 0) {
						boundMode = bitmap.getPixel(j, i);
						break;
					}
				}
				if (boundMode == 0) {
					bottom_bound = i;
				} else {
					break;
				}
			}
		}
		// The trailing comma, as in "2,8,0,4,", is harmless to mergeBounds and splitGroups because
		// String.split drops trailing empty items.
		return new StringBuilder().append(left_bound).append(",").append(right_bound).append(",").append(top_bound)
				.append(",").append(bottom_bound).append(",").toString();
	}

	/**
	 * 合并边界获取完整的边界值
	 */
	protected String mergeBounds(String endBounds, String bounds) {
		// Indices 0 and 1 keep the smaller number and indices 2 and 3 the larger, so "5,20,3,9,"
		// merged with "2,25,6,7," gives "2,20,6,9,". A non-numeric value or fewer than four items
		// ends the loop in the catch block and returns only the items built so far, possibly an
		// empty string.
		String[] bound1 = endBounds.split(",");
		String[] bound2 = bounds.split(",");
		String mergeBounds = "";
		try {
			for (int i = 0; i <= 3; i++) {
				if (i == 0 || i == 1) {
					mergeBounds += Integer.parseInt(bound2[i]) < Integer.parseInt(bound1[i]) ? bound2[i] + ","
							: bound1[i] + ",";
				} else {
					mergeBounds += Integer.parseInt(bound2[i]) > Integer.parseInt(bound1[i]) ? bound2[i] + ","
							: bound1[i] + ",";
				}
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		return mergeBounds;
	}

	/**
	 * Affects only later renders, since renderText reads these fields each time it runs.
	 */
	public void setStyle(int maxWidth, int bottomPadding, int topPadding, int textSize, int textColor, Align textAlign) {
		this.maxWidth = maxWidth;
		this.bottomPadding = bottomPadding; // 文本框架框底部距
		this.topPadding = topPadding; // 文本框据签名文字的间距
		this.textSize = textSize;
		this.textColor = textColor;
		this.textAlign = textAlign;
	}

	/**
	 * Widths up to maxWidth are raised to maxWidth, so with the default 250 a width of 180 draws
	 * at 250 while 300 stays 300. The bitmap is the laid-out text height plus topPadding and
	 * bottomPadding tall, and the label under the text uses the instance style rather than the
	 * color, size and alignment passed in.
	 */
	public Bitmap renderText(final String text, int width, final int delta, final int color, final int textSize,
			final Align alignment, final String label, boolean whiteBackground) {
		final String useString = text.replace(lineBreak, "\n");
		int imageWidth = width;
		if (width <= maxWidth) {
			imageWidth = maxWidth;
		}
		TextPaint textPaint = new TextPaint();
		textPaint.setColor(color);
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(alignment);
		Layout.Alignment layoutAlignment = Layout.Alignment.ALIGN_NORMAL;
		if (alignment == Align.CENTER) {
			layoutAlignment = Layout.Alignment.ALIGN_CENTER;
		} else if (alignment == Align.RIGHT) {
			layoutAlignment = Layout.Alignment.ALIGN_OPPOSITE;
		}
		// The layout wraps at imageWidth; its height fixes both the bitmap height and the baseline
		// used for single-line text.
		StaticLayout layout = new StaticLayout(useString, textPaint, imageWidth, layoutAlignment, 1.0F, 0.0F, true);
		int delHeight = layout.getHeight();
		Bitmap bitmap = Bitmap.createBitmap(imageWidth, delHeight + topPadding + bottomPadding, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		if (whiteBackground) {
			canvas.drawColor(Color.WHITE);
		} else {
			canvas.drawColor(Color.TRANSPARENT);
		}
		Paint deltaPaint = new Paint();
		deltaPaint.setAntiAlias(true);
		deltaPaint.setColor(color);
		deltaPaint.setTextSize(textSize);
		deltaPaint.setTextAlign(alignment);
		// Text with no newline that fits on one line is drawn with drawText at baseline y =
		// delHeight and x at the left edge, centre or right edge to match the paint alignment; any
		// other text is drawn by the layout from the top of the canvas.
		boolean isNewline = useString.contains("\n");
		if (alignment == Align.LEFT) {
			if (!isNewline && layout.getLineCount() <= 1) {
				canvas.drawText(useString, 0.0F, delHeight, deltaPaint);
			} else {
				canvas.save();
				layout.draw(canvas);
				canvas.restore();
			}
		} else if (alignment == Align.CENTER) {
			if (!isNewline && layout.getLineCount() <= 1) {
				canvas.drawText(useString, imageWidth / 2, delHeight, deltaPaint);
			} else {
				canvas.save();
				layout.draw(canvas);
				canvas.restore();
			}
		} else if (alignment == Align.RIGHT) {
			if (!isNewline && layout.getLineCount() <= 1) {
				canvas.drawText(useString, imageWidth, delHeight, deltaPaint);
			} else {
				canvas.save();
				layout.draw(canvas);
				canvas.restore();
			}
		}
		Paint labelPaint = new Paint();
		labelPaint.setAntiAlias(true);
		labelPaint.setColor(textColor);
		labelPaint.setTextSize(this.textSize);
		labelPaint.setTextAlign(this.textAlign);
		// The label baseline is delHeight + topPadding + bottomPadding / 2; with default paddings
		// and a 24-pixel layout that is 24 + 10 + 7 = 41 in a 49-pixel-tall bitmap.
		if (this.textAlign == Align.LEFT) {
			canvas.drawText(label, 0.0F, delHeight + topPadding + bottomPadding / 2, labelPaint);
		} else if (this.textAlign == Align.CENTER) {
			canvas.drawText(label, imageWidth / 2, delHeight + topPadding + bottomPadding / 2, labelPaint);
		} else if (this.textAlign == Align.RIGHT) {
			canvas.drawText(label, imageWidth, delHeight + topPadding + bottomPadding / 2, labelPaint);
		}
		return bitmap;
	}

	/**
	 * Returns null for a null or empty list. Otherwise the file is deleted first so an earlier run
	 * is not mixed in, then each signature is trimmed by cutImage, skipped when that yields null,
	 * scaled to 100 pixels tall when taller (a 250-pixel image uses factor 0.4) and passed to
	 * overlapBitmapToFile. The result is read back from the file, or stays the last processed
	 * bitmap if no file exists afterwards.
	 */
	public Bitmap createSignatureBitmap(String requestId, List<RevisionEntity> list) {
		Bitmap all_user_bitmap = null;
		// One file per requestId in the app's own temporary directory (its cache directory on
		// Android); the same id reuses and overwrites the same path.
		String saveBitmapFile = System.getProperty("java.io.tmpdir") + "/revision_" + requestId + ".png";
		if (list != null && list.size() > 0) {
			File file = new File(saveBitmapFile);
			if (file.exists()) {
				file.delete();
			}
			for (RevisionEntity rev : list) {
				Log.d("tbz", "revision bitmap = " + rev.getSign_bitmap().getHeight());
				all_user_bitmap = iAppRevisionUtil.cutImage(rev.getSign_bitmap(), true);
				if (all_user_bitmap == null) {
					continue;
				}
				Log.d("tbz", "all_user_bitmap = " + all_user_bitmap.getHeight());
				if (all_user_bitmap.getHeight() > 100) {
					all_user_bitmap = iAppRevisionUtil.scaleBitmap(all_user_bitmap, 100 / (float) all_user_bitmap
							.getHeight());
				}
				Log.d("tbz", "all_user_bitmap11 = " + all_user_bitmap.getHeight());
				if (all_user_bitmap != null) {
					iAppRevisionUtil.overlapBitmapToFile(saveBitmapFile, all_user_bitmap);
				}
			}
			if (file.exists()) {
				all_user_bitmap = iAppRevisionUtil.getBitmapFromFile(file);
			}

		}
		return all_user_bitmap;
	}

	public String getLineBreak() {
		return lineBreak;
	}

	public void setLineBreak(String lineBreak) {
		this.lineBreak = lineBreak;
	}
}
