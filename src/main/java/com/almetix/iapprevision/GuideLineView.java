/*
 * Fills the view with a light background and draws horizontal dashed gray lines every lineSpacing
 * pixels, inset 15dp from each side. The paint and paths are rebuilt on each draw, and the line
 * positions depend only on the shared static spacing and the current view size.
 */
package com.almetix.iapprevision;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

class GuideLineView extends View {
	/**
	 * Static, so all instances share it; GridRevisionGuideEditView sets it before creating a view,
	 * and its setLineHeight sets it again and invalidates the guide.
	 */
	public static int lineSpacing = 150;
	private DisplayMetrics metrics = new DisplayMetrics();

	public GuideLineView(Context context) {
		super(context);
		initMetrics(context);
	}

	public GuideLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMetrics(context);
	}

	@SuppressLint("NewApi")
	private void initMetrics(Context context) {
		metrics = context.getResources().getDisplayMetrics();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawGuideLines(canvas);
	}

	@SuppressLint("NewApi")
	private void drawGuideLines(Canvas canvas) {
		canvas.drawColor(Color.parseColor("#FFEFD5")); // 橙木色
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.GRAY);
		// Dashes of 5 px alternate with gaps of 5 px.
		PathEffect effect = new DashPathEffect(new float[] { 5, 5 }, 0);
		paint.setPathEffect(effect);
		int padding = (int) (15 * metrics.density);
		// A line at y is drawn only if a full spacing remains below it. With height 500 and
		// spacing 150, lines appear at 150 and 300; 450 is skipped because only 50 remains.
		for (int y = lineSpacing; y <= getHeight(); y += lineSpacing) {
			if (getHeight() - y >= lineSpacing) {
				Path path = new Path();
				path.moveTo(padding, y);
				path.lineTo(getWidth() - padding, y);
				canvas.drawPath(path, paint);
			}
		}
	}

}
