/*
 * Helpers for loading a bitmap from the app's assets and for joining two bitmaps into a new
 * ARGB_8888 bitmap, one under the other or side by side. The joined bitmap is sized to hold both,
 * and any area neither covers stays transparent unless flag paints it white first. Only
 * spliceBitmap recycles its inputs, so callers must not use them after that call.
 */
package com.almetix.kinggridsign;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.IOException;
import java.io.InputStream;

class Util {

    /**
     * 从assets目录下根据图片名作为参数加载位图
     *
     * @param context
     * @param fileName assets目录下的图片名
     * @return bitmap
     */
    public static Bitmap loadBitmapFromAssets(Context context,
                                          String fileName) {
        Bitmap bitmap = null;
        AssetManager assetManager = context.getResources().getAssets();
        InputStream is;
        try {
            is = assetManager.open(fileName);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 垂直纵向拼接两张位图，并回收两张原位图
     *
     * @param first           上半部分位图
     * @param second          水印位图
     * @param flag            是否附加背景色
     * @return bitmap 返回新合成的位图
     */
    public static Bitmap spliceBitmap(Bitmap first, Bitmap second, boolean flag) {
        // Example: a 300 by 100 first and a 200 by 50 second give a 300 by 150 result, with second
        // drawn at y 100 and the strip to its right left transparent or white.
        int height = first.getHeight() + second.getHeight();
        int width = first.getWidth() > second.getWidth() ?
                first.getWidth() : second.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (flag) {
            canvas.drawColor(Color.WHITE);
        }
        canvas.drawBitmap(first, 0, 0, null);
        canvas.drawBitmap(second, 0, first.getHeight(), null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        // Both inputs are freed here, after being drawn, so they cannot be drawn or read again.
        first.recycle();
        second.recycle();
        return bitmap;
    }

    /**
     * 水平横向拼接两张位图
     *
     * @param first           左半部分位图
     * @param second          水印位图
     * @param flag            是否附加背景色
     * @return bitmap 返回新合成的位图
     */
    public static Bitmap spliceLandBitmap(Bitmap first, Bitmap second, boolean flag) {
        int width = first.getWidth() + second.getWidth();
        int height = first.getHeight() > second.getHeight() ? first.getHeight()
                : second.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (flag) {
            canvas.drawColor(Color.WHITE);
        }
        canvas.drawBitmap(first, 0, 0, null);
        // Second starts right after first's width; the shorter of the two leaves a strip at the
        // bottom uncovered. Unlike spliceBitmap, the inputs are not recycled.
        canvas.drawBitmap(second, first.getWidth(), 0, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;
    }

    /**
     * 水平横向拼接两张位图
     *
     * @param first           左半部分位图
     * @param second          水印位图
     * @param windowWidth     未使用
     * @param flag            是否附加背景色
     * @return bitmap 返回新合成的位图
     */
    public static Bitmap spliceLandBitmapByWidth(Bitmap first, Bitmap second, int windowWidth, boolean flag) {
        // The output depends only on the two bitmaps and flag, matching spliceLandBitmap.
        int width = first.getWidth() + second.getWidth();
        int height = first.getHeight() > second.getHeight() ? first.getHeight()
                : second.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (flag) {
            canvas.drawColor(Color.WHITE);
        }
        canvas.drawBitmap(first, 0, 0, null);
        canvas.drawBitmap(second, first.getWidth(), 0, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;
    }
}
