package com.almetix.iapprevision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 痕迹各种操作工具类.
 *
 *
 */
public class iAppRevisionUtil {


    /**
     * 纵向展开盖章时产生规则，true为整体由上到下，false为整体由下到上.
     */
    public static boolean isDownSort = true;

    /**
     * 把图片写入到文件.
     *
     * @param filePath the file path
     * @param bmp      the bmp
     * @param format   the format
     */
    public static void saveBitmap2File(String filePath, Bitmap bmp, CompressFormat format, boolean isNewCreate) {
        InnerUtil.getInstance().saveBitmap(filePath, bmp, format, isNewCreate);
    }

    /**
     * Gets the bitmap from file.
     *
     * @param file the file
     * @return the bitmap from file
     */
    public static Bitmap getBitmapFromFile(File file) {
        return InnerUtil.getInstance().decodeFile(file);
    }

    /**
     * 叠加图片.
     *
     * @param filepath   the file path
     * @param newBitmap the new bitmap
     * @return Bitmap
     */
    public static Bitmap overlapBitmapToFile(String filepath, Bitmap newBitmap) {
        // This overload always paints a white background.
        return overlapBitmapToFile(filepath, newBitmap, true);
    }

    /**
     * 叠加图片.
     *
     * @param filepath       the file path
     * @param newBitmap      the newBitmap
     * @param whiteBackground whether a white background is painted
     * @return Bitmap
     */
    public static Bitmap overlapBitmapToFile(String filepath, Bitmap newBitmap, boolean whiteBackground) {
        // The overlap range set through setOverlapSpace is read again on every call, so changing
        // it affects later stamps.
        return InnerUtil.getInstance().appendStampToFile(filepath, newBitmap, whiteBackground, InnerUtil.getInstance().getOverlapSpace());
    }


    /**
     * Method of cutting image.
     *
     * @param bitmap the Bitmap id which should be cut.
     * @param whiteBackground whether the cut image gets a white background.
     * @return the cut Bitmap.
     */
    public static Bitmap cutImage(Bitmap bitmap, boolean whiteBackground) {
        return InnerUtil.getInstance().cropToContent(bitmap, whiteBackground);
    }


    /**
     * 拼接两张Bitmap.
     *
     * @param bit1         bitbitmaps to be spliced
     * @param bit2         bitmaps to be spliced
     * @param whiteBackground whether a white background is painted
     * @return the spliced bitmap
     */
    public static Bitmap spliceBitmap(Bitmap bit1, Bitmap bit2, boolean whiteBackground) {
        return InnerUtil.getInstance().stackVertically(bit1, bit2, whiteBackground);
    }

    /**
     * 两张Bitmap叠加居中.
     *
     * @param bit1Bitmap the top Bitmap to be group
     * @param bit2Bitmap the bottom Bitmap to be group
     * @param whiteBackground whether a white background is painted
     * @return the bitmap grouped up and down
     */
    public static Bitmap groupBitmap(Bitmap bit1Bitmap, Bitmap bit2Bitmap, boolean whiteBackground) {
        // Both origin offsets start at zero, so the two bitmaps are overlaid with no extra shift.
        float[] oriSignXY = new float[]{0f, 0f};
        float[] oriRevXY = new float[]{0f, 0f};
        return InnerUtil.getInstance().overlayBitmaps(bit1Bitmap, bit2Bitmap, whiteBackground, oriSignXY, oriRevXY);
    }

    /**
     * Gets the bitmap string.
     *
     * @param rBitmap the r bitmap
     * @return the bitmap string
     */
    public static String getBitmapString(Bitmap rBitmap) {
        StringBuffer bmString = new StringBuffer();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try {
            // The quality value 100 has no effect on PNG, which is lossless. NO_WRAP keeps the
            // Base64 output on a single line with no line breaks.
            rBitmap.compress(CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
            byte[] bb = bos.toByteArray();

            bmString.append(Base64.encodeToString(bb,
                    Base64.NO_WRAP));

        } catch (IOException e) {
            e.printStackTrace();
        }

        return bmString.toString();
    }

    /**
     * Gets the view bitmap.
     *
     * @param v the v
     * @return the view bitmap
     */
    public static Bitmap getViewBitmap(View v) {
        // The drawing cache is switched on before the capture and is not switched off afterwards.
        v.setDrawingCacheEnabled(true);
        return InnerUtil.getInstance().captureView(v);
    }

    /**
     * Scale Bitmap by specified scale.
     *
     * @param bitmap Bitmap to be scaled
     * @param scale scale factor
     * @return scaled Bitmap
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {

        Matrix matrix = new Matrix();
        // 利用矩阵水平方向和垂直方向进行缩放
        matrix.postScale(scale, scale);
        // The matrix is applied to the whole source bitmap with filtering on. A scale of 1 returns
        // a bitmap of the same size.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Recursively delete files in a directory.
     */
    public static void cleartCache(String path) {
        File file = new File(path);
        // A path that is neither a file nor a directory, such as one that does not exist, is left
        // untouched and the method returns without error.
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            // Only a directory found empty, or one whose listing fails, is removed. A directory
            // that had children keeps its own entry after they are cleared, so a second call is
            // needed to remove it.
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }
            for (int i = 0; i < childFiles.length; i++) {
                cleartCache(childFiles[i].getAbsolutePath());
            }
        }

    }

    /**
     * 判断当前设备类型.
     *
     * @param context the context
     * @return "2"是pad "3"是手机
     */
    public static String getPlatform(Context context) {
        String dType = "";
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        // The cast to double happens only after dividing, so width and height in inches keep their
        // fractional part. For example, 1080 px at 400 dpi gives 2.7 inches across.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);// 屏幕尺寸

        // A diagonal of 7.0 inches or more counts as a pad and returns "2". Anything smaller
        // returns "3". The method never returns the initial empty string.
        if (screenInches >= 7.0) {
            dType = "2";
        } else {
            dType = "3";
        }
        return dType;
    }




    /**
     * 获得字节流图
     *
     * @param data the data
     * @return the bitmap from byte
     */
    public static Bitmap getBitmapFromByte(byte[] data) {
        return InnerUtil.getInstance().decodeBytes(data);
    }

    /**
     * 得到Bitmap 左边距，即底边长度
     * @return padding
     */
    public static int getStampBitmapPadding() {
       return InnerUtil.getInstance().getLeftGap();
    }

    /**
     * 得到时间文字的字体大小
     * @return 字体大小
     */
    public static float getTime_textSize() {
        return InnerUtil.getInstance().getTextSize();
    }

    /**
     * 得到时间文字的字体颜色
     * @return : 字体颜色
     */
    public static int getTime_textColor() {
        return InnerUtil.getInstance().getTextColor();
    }

    /**
     * 得到时间文字的对齐方式
     */
    public static Paint.Align getTime_textAlign() {
        return InnerUtil.getInstance().getAlign();
    }


    /**
     * 得到能容纳时间文字的长度
     * @return 时间文字占多少个字节长度
     */
    public static int getTimeTextWidth() {

        return InnerUtil.getInstance().getStampWidth();
    }

    /**
     * 得到能容纳时间文字的高度
     * @return 时间文字的高度
     */
    public static int getTimeTextHeight() {
        return InnerUtil.getInstance().getTopMargin();
    }

    /**
     * 时间文字离四周的空间
     * @return 时间文字离四周的空间
     */
    public static int getTimeTextSpace() {
        return InnerUtil.getInstance().getGap();

    }

    /**
     * 时间文字大小离textbitmap文字下方的间距
     * @return 间距
     */
    public static int getTimeTextBottomSpace() {
        return InnerUtil.getInstance().getBottomMargin();
    }

    /**
     * 盖章时需要叠章的范围即痕迹范围N（不能是负数）.
     *
     * @return N
     */
    public static int getOverlapSpace() {
        return InnerUtil.getInstance().getOverlapSpace();
    }

    /**
     * 设置文字离盖章bitmap的下方间距.
     * @param bottomSpace :文字位置的下方间距
     */
    public static void setStampTextBottomSpace(int bottomSpace) {
        InnerUtil.getInstance().setBottomMargin(bottomSpace);

    }

    /**
     * 设置时间信息
     * @param timeStampWidth 能容纳时间文字的长度
     * @param textLocationTop : 文字位置离Bitmap顶部位置
     * @param textLocation : 位置
     * @param textSize ： 字体大小
     * @param textColor : 字体颜色
     * @param textAlign : 字体位置
     */
    public static void setTimeTextInfo(int timeStampWidth, int textLocationTop, int textLocation, float textSize,
                                       int textColor, Paint.Align textAlign) {
        // No value is passed for the last setting; it is always null.
        InnerUtil.getInstance().setStampConfig(timeStampWidth, textLocationTop, textLocation, textSize, textColor,
                textAlign, null);

    }

    /**
     * 设置可重叠范围.
     *
     * @param overlapSpace the overlap space
     */
    public static void setOverlapSpace(int overlapSpace) {
        InnerUtil.getInstance().setOverlapSpace(overlapSpace);

    }


    /**
     * 设置痕迹模式工具类.
     *
     * @param fontInfo the new font info
     */
    public static void setFontInfo(iAppRevisionFont fontInfo) {
        InnerUtil.getInstance().setFont(fontInfo);
    }

    /**
     * 获取style模式.
     *
     * @return the font info
     */
    public static iAppRevisionFont getFontInfo() {
        return InnerUtil.getInstance().getFont();
    }

    /**
     * 构造时间戳 图片.
     *
     * @param originWidth  just for making sure the time line not exceed the origin bitmap, otherwise don't use
     * @param originHeight just for making sure the time line not exceed the origin bitmap, otherwise don't use
     * @param showOn       the source bitmap
     * @param path         the path of left bitmap, it will be ignored when null
     * @return the time bitmap
     */
    public static Bitmap getTimeBitmap(int originWidth , int originHeight , Bitmap showOn, String path){
        return InnerUtil.getInstance().createStampBitmap(originWidth, originHeight, showOn, path);
    }



}
