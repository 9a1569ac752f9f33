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
    public static Bitmap loadBitmpFromRes(Context context,
                                          String fileName) {
        // Returns null if the asset cannot be opened or read. An IOException is only printed.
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
     * @param hCanvas         上半部分位图
     * @param hWaterMaskCanvs 水印位图
     * @param flag            是否附加背景色
     * @return bitmap 返回新合成的位图
     */
    public static Bitmap spliceBitmap(Bitmap hCanvas, Bitmap hWaterMaskCanvs, boolean flag) {
        // The result is as tall as both inputs together and as wide as the wider one. Any unused
        // area stays transparent unless flag is set.
        int height = hCanvas.getHeight() + hWaterMaskCanvs.getHeight();
        int width = hCanvas.getWidth() > hWaterMaskCanvs.getWidth() ?
                hCanvas.getWidth() : hWaterMaskCanvs.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (flag) {
            canvas.drawColor(Color.WHITE);
        }
        canvas.drawBitmap(hCanvas, 0, 0, null);
        // The second bitmap starts right below the first, at the left edge.
        canvas.drawBitmap(hWaterMaskCanvs, 0, hCanvas.getHeight(), null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        // Both inputs are recycled, so callers must not use them after this call.
        hCanvas.recycle();
        hWaterMaskCanvs.recycle();
        return bitmap;
    }

    /**
     * 水平横向拼接两张位图
     *
     * @param hCanvas         左半部分位图
     * @param hWaterMaskCanvs 水印位图
     * @param flag            是否附加背景色
     * @return bitmap 返回新合成的位图
     */
    public static Bitmap spliceLandBitmap(Bitmap hCanvas, Bitmap hWaterMaskCanvs, boolean flag) {
        // The result is as wide as both inputs together and as tall as the taller one.
        int width = hCanvas.getWidth() + hWaterMaskCanvs.getWidth();
        int height = hCanvas.getHeight() > hWaterMaskCanvs.getHeight() ? hCanvas.getHeight()
                : hWaterMaskCanvs.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (flag) {
            canvas.drawColor(Color.WHITE);
        }
        canvas.drawBitmap(hCanvas, 0, 0, null);
        canvas.drawBitmap(hWaterMaskCanvs, hCanvas.getWidth(), 0, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        // Unlike spliceBitmap, the inputs are not recycled here. The caller still owns them.
        return bitmap;
    }

    /**
     * 水平横向拼接两张位图
     *
     * @param hCanvas         左半部分位图
     * @param hWaterMaskCanvs 水印位图
     * @param windowWidth     未使用
     * @param flag            是否附加背景色
     * @return bitmap 返回新合成的位图
     */
    public static Bitmap spliceLandBitmapByWidth(Bitmap hCanvas, Bitmap hWaterMaskCanvs, int windowWidth, boolean flag) {
        // windowWidth does not affect the result, so this gives the same output as
        // spliceLandBitmap.
        int width = hCanvas.getWidth() + hWaterMaskCanvs.getWidth();
        int height = hCanvas.getHeight() > hWaterMaskCanvs.getHeight() ? hCanvas.getHeight()
                : hWaterMaskCanvs.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (flag) {
            canvas.drawColor(Color.WHITE);
        }
        canvas.drawBitmap(hCanvas, 0, 0, null);
        canvas.drawBitmap(hWaterMaskCanvs, hCanvas.getWidth(), 0, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        // The inputs are not recycled here.
        return bitmap;
    }
}
