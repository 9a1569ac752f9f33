/*
 * Unpacks a Base64-encoded zip archive into app storage, renders Drawables into Bitmaps, PNG bytes
 * or Base64 text, and works out where new content should go from the boxes recorded in earlier SVG
 * files. The box path runs from getInsertRectF, which caches its result on the entity, to
 * getSvgPreBox, which reads each history file with parseSvgBox and picks the lowest box through
 * RectFComparator. A caller can then hand that box to getInsertXY to place the next item below it.
 * One shared instance comes from getInstance, and its debug flag, set through setDebug, decides
 * whether unzipFile extracts to external storage.
 */
package com.almetix.iapprevision_iwebrevision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

public class SVGUtil {
    /**
     * SVGUtil单例获取
     */
    private static SVGUtil instance;
    /**
     * Private, so the class is only reached through getInstance.
     */
    private SVGUtil() {}

    /**
     * Creates the instance on the first call and returns that same object afterwards, so a debug
     * flag set by one caller is seen by all callers.
     */
    public static SVGUtil getInstance() {
        if (instance == null) {
            instance = new SVGUtil();
        }
        return instance;
    }

    /**
     * Log tag used by every log call in this class.
     */
    private String tag = "SVGUtil";

    /**
     * 解压手写svg到临时文件
     *
     * @param context
     * @param unZipBase64
     * @return unZipLocalPath
     */
    public String unzipFile(Context context, String unZipBase64) throws ZipException {
        // Returns null for empty input or an encrypted archive and throws ZipException for a
        // damaged archive or an unsafe entry. Otherwise it returns the extract directory plus the
        // name of the first entry.
        String unZipLocalPath = null;

        if(!TextUtils.isEmpty(unZipBase64)) {
            String localPath = context.getFilesDir().getAbsolutePath() + File.separator + "iAppRevision_V4"
                    + File.separator + "unzip" + File.separator;
            if (debug) {
                //调试模式保存在外部存储目录
                localPath = Environment.getExternalStorageDirectory() + File.separator + "iAppRevision_V4"
                        + File.separator + "unzip" + File.separator;
            }
            //创建本地解压目录
            File localFile = new File(localPath);
            if (!localFile.exists()) {
                localFile.mkdirs();
            }

            // Decodes the UTF-8 bytes of the text with the standard alphabet, and symbols outside
            // that alphabet, such as line breaks, are dropped first.
            byte[] zipBytes = Base64Utils.decode(unZipBase64, Base64Utils.DEFAULT_CHARSET, Base64Utils.BASE64_ALPHABET);

            // The current time in milliseconds prefixes the temp zip name so that separate calls
            // write separate files, and saveBytes deletes any file already at that path.
            String unZipTemp = context.getFilesDir() + File.separator + System.currentTimeMillis() + "unzip_temp.zip";
            //生成本地压缩文件
            saveBytes(zipBytes, unZipTemp);
            //解压到推送文件到本地
            ZipFile zf = new ZipFile(unZipTemp);
            if (zf.isValidZipFile()) {
                if (!zf.isEncrypted()) {
                    // Every entry path is checked before extractAll runs. A single entry such as
                    // "../x.svg" that resolves outside the extract directory therefore stops the
                    // whole extraction before anything is written.
                    for (Object header : zf.getFileHeaders()) {
                        String entryName = ((FileHeader) header).getFileName();
                        if (!isInsideDir(localFile, entryName)) {
                            Log.e(tag, "压缩文件条目路径不合法:" + entryName);
                            throw new ZipException("压缩文件条目路径不合法:" + entryName);
                        }
                    }
                    zf.extractAll(localPath);
                    List<FileHeader> list = zf.getFileHeaders();
                    // Only the first entry's name is returned, whatever else the archive held.
                    String unZipFileName = list.get(0).getFileName();
                    unZipLocalPath = localPath + unZipFileName;
                } else {
                    Log.i(tag, "压缩包被加密");
                }

            } else {
                Log.e(tag, "压缩文件不合法,可能被损坏");
                throw new ZipException("压缩文件不合法,可能被损坏");
            }
        }

        return unZipLocalPath;
    }

    /**
     * 判断压缩条目解压后的路径是否位于解压目录内
     *
     * @param baseDir
     * @param entryName
     * @return boolean
     */
    private boolean isInsideDir(File baseDir, String entryName) {
        try {
            // Canonical paths resolve ".." segments and symbolic links. With base /data/app/unzip,
            // the entry "../a.svg" becomes /data/app/a.svg and fails the prefix test.
            String basePath = baseDir.getCanonicalPath();
            String targetPath = new File(baseDir, entryName).getCanonicalPath();
            // The separator is appended so that a sibling such as /data/app/unzip2/a.svg cannot
            // pass on a bare prefix match. The equality test lets through an entry that resolves
            // to the directory itself.
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside, which makes unzipFile reject the
            // archive.
            return false;
        }
    }

    /**
     * 保存压缩文件形成本地压缩文件，便于解压
     *
     * @param bFile
     * @param fileName
     */
    private void saveBytes(byte[] bFile, String fileName) {

        File file = new File(fileName);
        // The old file is removed first so the new bytes replace it outright.
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(fileName);
            fileOutputStream.write(bFile);
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 转换Drawable为Bitmap
     *
     * @param drawable
     * @return bitmap
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap result = null;

        // Renders at the drawable's own size. A drawable without an intrinsic size reports -1,
        // which Bitmap.createBitmap rejects; the exception is logged below and null is returned.
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        try {
            // A drawable reporting PixelFormat.OPAQUE gets RGB_565, which has no alpha channel,
            // and any other opacity keeps alpha with ARGB_8888.
            Bitmap bitmap = Bitmap.createBitmap
                    (intrinsicWidth, intrinsicHeight, drawable.getOpacity() != PixelFormat.OPAQUE ?
                            Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must be set before draw, otherwise the drawable paints into whatever bounds
            // it already had rather than the whole bitmap.
            drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
            drawable.draw(canvas);

            result = bitmap;
        } catch (Exception e) {
            Log.e(tag, "drawableToBitmap:" + e.getMessage(), e);
        }
        return result;
    }

    public Bitmap drawableToBitmap(Drawable drawable, RectF boundsRect) {
        Bitmap result = null;

        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        try {
            Bitmap bitmap = Bitmap.createBitmap
                    (intrinsicWidth, intrinsicHeight, drawable.getOpacity() != PixelFormat.OPAQUE ?
                            Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
            drawable.draw(canvas);

            // The crop box is truncated to whole pixels, so bounds 10.7, 5.2, 50.9, 25.0 give x
            // 10, y 5, width 40 and height 19. A box reaching past the rendered bitmap makes
            // createBitmap throw, and null is returned.
            result =Bitmap. createBitmap(bitmap, (int) boundsRect.left, (int) boundsRect.top, (int) boundsRect.width(),
                    (int) boundsRect.height());
        } catch (Exception e) {
            Log.e(tag, "drawableToBitmap:" + e.getMessage(), e);
        }
        return result;
    }

    /**
     * 转换Drawable为byte
     *
     * @param drawable
     * @return bytes
     */
    public byte[] drawableToByte(Drawable drawable) {
        // Unlike drawableToBitmap this method has no catch, so a drawable without an intrinsic
        // size makes createBitmap throw to the caller. Only a null drawable returns null.
        if (drawable != null) {
            Bitmap bitmap = Bitmap
                    .createBitmap(
                            drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight(),
                            drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                    : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0,
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            drawable.draw(canvas);

            // Width times height times four, the raw ARGB size, is only the starting buffer
            // capacity, and the stream grows if the PNG output is larger.
            int size = bitmap.getWidth() * bitmap
                    .getHeight() * 4;
            ByteArrayOutputStream baos = new ByteArrayOutputStream(
                    size);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            return baos.toByteArray();
        }
        return null;
    }

    /**
     * Uses the same PNG encoding as drawableToByte for a bitmap the caller already has, and null
     * gives null.
     */
    public byte[] bitmapToByte(Bitmap bitmap) {
        if (bitmap != null) {
            int size = bitmap.getWidth() * bitmap
                    .getHeight() * 4;
            ByteArrayOutputStream baos = new ByteArrayOutputStream(
                    size);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            return baos.toByteArray();
        }
        return null;
    }

    /**
     * 转换Drawable为Base64
     *
     * @param drawable
     * @return
     */
    public String drawableToString(Drawable drawable) {
        if (drawable != null) {
            Bitmap bitmap = Bitmap
                    .createBitmap(
                            drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight(),
                            drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                    : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0,
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            drawable.draw(canvas);

            int size = bitmap.getWidth() * bitmap
                    .getHeight() * 4;
            ByteArrayOutputStream baos = new ByteArrayOutputStream(
                    size);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] imagedata = baos.toByteArray();
            // NO_WRAP keeps the Base64 text on one line with no trailing newline, unlike
            // Base64Codec.encodeBase64, which uses DEFAULT.
            return Base64.encodeToString(imagedata, Base64.NO_WRAP);
        }
        return null;
    }

    /**
     * 获取图片插入矩形信息
     *
     * @param entity
     * @return rectF
     */
    public RectF getInsertRectF(FieldSVGEntity entity) {
        RectF rectF = null;

        if (entity != null) {
            // The box is computed once per entity and stored on it. A null result is not cached,
            // so every later call scans the history files again until one of them yields a box.
            rectF = entity.getPre_rectF();

            if (rectF == null) {
                rectF = getSvgPreBox(entity);
                entity.setPre_rectF(rectF);
            }
        }

        return rectF;
    }

    /**
     * 获取图片的插入位置坐标
     *
     * @return point
     */
    public float[] getInsertXY(RectF preBox) {
        float[] point = new float[2];

        if (preBox != null) {
            //取当前底部
            point[0] = 0;
            // x is always 0 and y is the bottom of the previous box, so each insertion starts at
            // the left edge directly below the earlier content; with no box it starts at the
            // origin.
            point[1] = preBox.bottom;
        } else {
            point[0] = 0;
            point[1] = 0;
        }

        return point;
    }

    /**
     * 获取上次签批信息目标包围盒
     *
     * @return rectF
     */
    public RectF getSvgPreBox(FieldSVGEntity fieldSVGEntity) {
        List<String> svgList = fieldSVGEntity.getHistory_path_list();

        List<RectF> pathRectFList = new ArrayList<>();

        if (svgList != null && !svgList.isEmpty()) {
            for (int i = 0; i < svgList.size(); i++) {
                String svgFile = svgList.get(i);

                // Missing or empty paths are skipped silently. A file that exists but cannot be
                // parsed still adds an all-zero box, which sorts ahead of boxes whose bottom is 1
                // or more.
                if (!TextUtils.isEmpty(svgFile) && new File(svgFile).exists()) {

                    try {
                        FileInputStream fileInputStream = new FileInputStream(svgFile);
                        RectF box = parseSvgBox(fileInputStream);
                        pathRectFList.add(box);
                    } catch (FileNotFoundException e) {
                        Log.e(tag, "未找到svg文件：" + e.toString());
                    }
                }
            }
        }

        if (pathRectFList.size() > 0) {
            // Sorting ascending by bottom and taking the last element returns the box that reaches
            // lowest, so for bottoms 120, 300 and 180 it returns the box with bottom 300.
            Collections.sort(pathRectFList, new RectFComparator());
            return pathRectFList.get(pathRectFList.size() - 1);
        }

        return null;
    }

    /**
     * 解析svg获取包围盒
     *
     * @param inputStream
     * @return RectF
     */
    private RectF parseSvgBox(InputStream inputStream) {
        //加载Svg文件
        Properties svgProperties = new Properties();

        float left = 0;
        float right = 00;
        float top = 0;
        float bottom = 0;

        try {
            // Properties.load splits each line at its first whitespace. A line starting "<svg " is
            // therefore stored under the key "<svg", with the rest of the tag, including viewBox,
            // as its value.
            svgProperties.load(inputStream);
            String svgContent = svgProperties.getProperty("<svg");
            // With no "<svg" line the value is null; this and other malformed content are caught
            // below and give the empty rectangle.
            String viewBox = svgContent.substring(svgContent.indexOf("viewBox"));
            // Takes the text between the first pair of double quotes after "viewBox", so
            // viewBox="0 0 320px 240px" yields "0 0 320px 240px".
            int begin = viewBox.indexOf('"') + 1;
            int end = viewBox.indexOf('"', begin);
            String viewBoxStr = viewBox.substring(begin, end);
            // Values may be separated by whitespace and/or commas.
            String[] viewBoxValues = viewBoxStr.trim().split("[\\s,]+");

            //去掉px单位
            for (int i = 0; i < viewBoxValues.length; i++) {
                String value = viewBoxValues[i];
                // Only the text from "px" onward is cut, so "240px" becomes "240". Any other unit
                // stays in place and makes parseFloat throw, and the RuntimeException branch turns
                // that into an all-zero box.
                if (value.endsWith("px")) {
                    int index = value.indexOf("px");
                    value = value.substring(0, index);
                }
                viewBoxValues[i] = value;
            }

            // SvgWriter.writeSvgHeader writes the box's right and bottom edges as the viewBox third
            // and fourth values, so they are read back as right and bottom.
            left = Float.parseFloat(viewBoxValues[0]);
            top = Float.parseFloat(viewBoxValues[1]);
            right = Float.parseFloat(viewBoxValues[2]);
            bottom = Float.parseFloat(viewBoxValues[3]);
        } catch (FileNotFoundException fnfe) {
            // An I/O failure comes from load, before any value is assigned, so the box stays all
            // zero here too.
            Log.e(tag, "" + fnfe);
        } catch (IOException ioe) {
            Log.e(tag, "" + ioe.toString());
        } catch (RuntimeException re) {
            Log.e(tag, "" + re.toString());
            // Resets values already parsed, so a failure partway through, such as a missing fourth
            // value, still gives an all-zero box rather than a partial one.
            left = 0;
            top = 0;
            right = 0;
            bottom = 0;
        }
        return new RectF(left, top, right, bottom);
    }

    /**
     * 自定义包围盒排序比较器
     */
    private class RectFComparator implements Comparator {
        /**
         * This is a raw Comparator, so each argument is cast to RectF; the list handed over by
         * getSvgPreBox holds only RectF values.
         */
        @Override
        public int compare(Object rect1, Object rect2) {
            return compareBoxes((RectF) rect1, (RectF) rect2);
        }

        /**
         * 包围盒比较
         *
         * @param rect1
         * @param rect2
         * @return
         */
        public int compareBoxes(RectF rect1, RectF rect2) {
            // Casting the float difference to int turns gaps under 1 into 0, so boxes whose
            // bottoms differ by less than one unit compare equal; left is compared only when the
            // bottoms are exactly equal.
            if (rect1.bottom != rect2.bottom) {
                // For example, bottoms 10.9 and 10.4 differ by 0.5, which casts to 0, so the pair
                // counts as equal and left is never compared.
                return (int) (rect1.bottom - rect2.bottom);
            } else if (rect1.left != rect2.left) {
                return (int) (rect1.left - rect2.left);
            }
            return 0;
        }
    }

    /**
     * Read by unzipFile on each call. When it is true, the extract directory moves to external
     * storage, while the temp zip still goes to the app files directory.
     */
    private boolean debug = false;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
