/*
 * Stand-in for the handwriting SDK's drawing surface interface (stubs/, named in the README),
 * which MyCanvasImpl implements.
 */
package com.almetix.kinggridsign;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

interface CanvasLite {
    void drawRect(float left, float top, float right, float bottom, Paint paint);

    void drawCircle(float cx, float cy, float radius, Paint paint);

    void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint);

    void drawTo(Canvas canvas, float left, float top);
}
