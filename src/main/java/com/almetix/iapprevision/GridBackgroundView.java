/*
 * Custom view that paints a fixed light background and dashed gray horizontal guide lines across
 * its current size on every draw.
 */
package com.almetix.iapprevision;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 *网格修订背景绘制view
 */
class GridBackgroundView extends View {
	private DisplayMetrics displayMetrics = new DisplayMetrics();


	public GridBackgroundView(Context context)
	{
		super(context);
		loadDisplayMetrics(context);
	}

	/**
	 * 通过在xml布局文件里添加<view>标签来实例化的
	 *
	 * @param context      a {@link Context} object used to access application assets.
	 * @param attrs        an {@link AttributeSet} passed to our parent.
	 */
	public GridBackgroundView(Context context,  AttributeSet attrs)
	{
		super(context, attrs);
		loadDisplayMetrics(context);
	}

	@SuppressLint("NewApi")
	private void loadDisplayMetrics(Context context)
	{
		// Replaces the default-constructed metrics with the context's; drawGrid uses their density
		// to turn its dp constants into pixels.
		this.displayMetrics = context.getResources().getDisplayMetrics();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		drawGrid(canvas);
	}

	@SuppressLint("NewApi")
    private  void drawGrid(Canvas canvas){
		canvas.drawColor(Color.parseColor("#FFEFD5"));
		int lineSpacing = 75;  // 格线间隔,75dp
		int margin=15;//格线起点的间距,15dp
		Paint mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.GRAY);
		mPaint.setPathEffect(new DashPathEffect(new float[]{5,5}, 0));
		// Converts margin and spacing to pixels, truncating; e.g. at density 2 they become 30 and
		// 150.
		margin = (int) (margin * displayMetrics.density);
		lineSpacing = (int) (lineSpacing * displayMetrics.density);
		for (int i = lineSpacing; i <= getHeight(); i+=lineSpacing) {
			// Skips any line closer to the bottom than one spacing. With spacing 150 and height
			// 500, lines fall at 150 and 300, and the loop stops at 450.
			if (getHeight() - i < lineSpacing)
				break;
			Path myPath = new Path();
			myPath.moveTo(margin, i);
			myPath.lineTo(getWidth()-margin, i);
			canvas.drawPath(myPath, mPaint);
		}
	}
}
