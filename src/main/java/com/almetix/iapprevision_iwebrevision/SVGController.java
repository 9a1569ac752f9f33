/*
 * Keeps one shared controller that maps field names to FieldSVGEntity records and turns SVG
 * markup, SVG files and stamp text into Android drawables and bitmaps. A single SVG string is
 * parsed on the calling thread, and SvgDrawableTask then renders it to a picture drawable in the
 * background, handing the result to a callback. getTotalSvgDrawable loads a field's history SVG
 * files once, appends the current drawable and stacks them all into one LayerDrawable. A SAX
 * handler reads the kg element and the first text element so isNeedReType can decide whether a
 * stored stamp must be regenerated. Text and time labels are laid out with StaticLayout and joined
 * to an image through iAppRevisionUtil helpers, using the shared align setting.
 */
package com.almetix.iapprevision_iwebrevision;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint.Align;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.svgsupport.SVG;
import com.android.svgsupport.SVGBuilder;
import com.android.svgsupport.SVGParseException;
import com.almetix.iapprevision.iAppRevisionUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.progress.ProgressMonitor;
import net.lingala.zip4j.util.Zip4jConstants;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Lazily created singleton. Only getInstance is synchronized, so the field map and the align value
 * are plain state shared by every caller.
 */
public class SVGController {

    private static SVGController instance;
    /**
     * Tag for all of this class's log output except composeLayers, which logs under its own tag.
     */
    private final String TAG = "zxg";
    /**
     * Keyed by field name. Entries are created on demand by getFieldSVGEntity or replaced by
     * setFieldSVGEntity_map, while addSvgHistoryData only updates keys that are already present.
     */
    private Map<String, FieldSVGEntity> fieldSVGEntities;
    /**
     * Gates the verbose Log.i output in zipFiles and isNeedReType; error logs are written whether
     * or not it is set.
     */
    private boolean debugEnabled = true;
    /**
     * With LEFT, createBitmapWithStamp derives each text width from the character count; any other
     * value keeps the caller's areaWidth so the text can be centred in a fixed area.
     */
    private Align align = Align.LEFT;

    private SVGController() {
        fieldSVGEntities = new HashMap<String, FieldSVGEntity>();
    }

    /**
     * Get-or-create: the first request for a field stores a fresh entity, and later requests
     * return that same instance, so callers and TotalSvgTask share and change one mutable record.
     */
    public FieldSVGEntity getFieldSVGEntity(String field) {
        if (!fieldSVGEntities.containsKey(field)) {
            FieldSVGEntity svgEntity = new FieldSVGEntity(field);
            fieldSVGEntities.put(field, svgEntity);
        }
        return fieldSVGEntities.get(field);
    }

    /**
     * Overwrites any stored entity. A TotalSvgTask that has already been constructed keeps the
     * reference it captured earlier.
     */
    public void setFieldSVGEntity_map(String field, FieldSVGEntity entity) {
        fieldSVGEntities.put(field, entity);
    }

    public void setAlign(Align align) {
        this.align = align;
    }

    /**
     * Drops every entity, so later lookups start from empty records without their history paths.
     */
    public void clear() {
        fieldSVGEntities.clear();
    }

    public static synchronized SVGController getInstance() {
        if (instance == null) {
            instance = new SVGController();
        }
        return instance;
    }

    /**
     * 将zip文件转换成byte数组
     * @param zipFilePathName
     */
    public byte[] zip2ByteArray(String zipFilePathName) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = null;
        try {
            // If the file is missing, the catch below leaves buffer null and the method returns
            // null.
            FileInputStream fileInputStream = new FileInputStream(zipFilePathName);
            buffer = new byte[1024];
            int n = 0;
            // Copies the file in 1 KB chunks until read reports end of stream.
            while ((n = fileInputStream.read(buffer)) > 0) {
                byteArrayOutputStream.write(buffer, 0, n);
            }
            fileInputStream.close();
            // The scratch buffer variable is reused to hold the complete file contents that are
            // returned.
            buffer = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
        } catch (FileNotFoundException e) {
            Log.e(TAG, e.toString() + "");
        } catch (IOException e) {
            Log.e(TAG, e.toString() + "");
        }
        return buffer;
    }

    /**
     * Returns true only when zip4j reports RESULT_SUCCESS. An error result, any other result or a
     * ZipException all end at the false return. The caller is blocked until the archive is
     * complete.
     */
    public boolean zipFiles(String zipFileName,
                            ArrayList<File> inputFileArrayList) {
        try {
            ZipFile zipFile = new ZipFile(zipFileName);
            // With run-in-thread set, addFiles returns at once and the work continues on a zip4j
            // thread. That is why the loop below must poll the progress monitor before the result
            // can be read.
            zipFile.setRunInThread(true);
            ZipParameters parameters = new ZipParameters();
            parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
            parameters
                    .setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
            zipFile.addFiles(inputFileArrayList, parameters);
            ProgressMonitor progressMonitor = zipFile.getProgressMonitor();
            // Busy-waits with no sleep until the monitor leaves the busy state, logging progress
            // on each pass when debugging is enabled.
            while (progressMonitor.getState() == ProgressMonitor.STATE_BUSY) {
                if (debugEnabled) {
                    Log.i(TAG, "Percent Done: "
                            + progressMonitor.getPercentDone());
                }
                if (debugEnabled) {
                    Log.i(TAG, "File: " + progressMonitor.getFileName());
                }
                // The switch only reports the current operation; it does not affect the outcome.
                switch (progressMonitor.getCurrentOperation()) {
                    case ProgressMonitor.OPERATION_ADD:
                        if (debugEnabled) {
                            Log.i(TAG, "Add operation");
                        }
                        break;
                    case ProgressMonitor.OPERATION_CALC_CRC:
                        if (debugEnabled) {
                            Log.i(TAG, "Calcualting CRC");
                        }
                        break;
                    case ProgressMonitor.OPERATION_EXTRACT:
                        if (debugEnabled) {
                            Log.i(TAG, "Extract operation");
                        }
                        break;
                    case ProgressMonitor.OPERATION_REMOVE:
                        if (debugEnabled) {
                            Log.i(TAG, "Remove operation");
                        }
                        break;
                    case ProgressMonitor.OPERATION_MERGE:
                        if (debugEnabled) {
                            Log.i(TAG, "Merge operation");
                        }
                        break;

                    case ProgressMonitor.OPERATION_NONE:
                        if (debugEnabled) {
                            Log.i(TAG, "no operation being performed");
                        }
                        break;

                    default:
                        if (debugEnabled) {
                            Log.i(TAG, "invalid operation");
                        }
                        break;
                }

            }
            // Read only after the busy state has ended, because the result is not final while the
            // background add is still running.
            int result = progressMonitor.getResult();
            Log.v(TAG, "progressMonitor result = " + result);
            if (result == ProgressMonitor.RESULT_ERROR) {
                if (progressMonitor.getException() != null) {
                    Log.e(TAG, "progressMonitor Exception");
                    progressMonitor.getException().printStackTrace();
                } else {
                    System.err
                            .println("An error occurred without any exception");
                    Log.e(TAG, "An error occurred without any exception");
                }
            } else if (result == ProgressMonitor.RESULT_SUCCESS) {
                return true;
            }
        } catch (ZipException e) {
            Log.e(TAG, "ZipException");
            e.printStackTrace();
        }
        Log.v(TAG, "zipFiles return false");
        return false;
    }

    /**
     * 将字符串转换成文件
     *
     * @param stringExportedFromBase64
     * @param filePathName
     */
    public void saveString2File(String stringExportedFromBase64,
                                String filePathName) {
        try {
            File file = new File(filePathName);
            // Any existing file is deleted first, so the new content never mixes with stale bytes.
            if (file.exists()) {
                file.delete();
            }
            // Normally true after the delete. Parent directories are created before createNewFile
            // because that call fails if they are missing.
            if (!file.exists()) {
                File tempFile = new File(file.getParent());
                tempFile.mkdirs();
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            // The string is written with the platform default charset and without any Base64
            // decoding.
            fos.write(stringExportedFromBase64.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取到Drawable
     *
     * @param svgString
     * @param svgCallBack
     */
    public void getDrawable(String svgString, SVGCallBack svgCallBack) {

        // Parsing happens synchronously on the caller's thread; only picture creation runs in the
        // task. On a parse error the failure is logged and the callback is never called.
        try {
            SVG svg = new SVGBuilder().readFromString(svgString).build();
            //使用异步任务
            new SvgDrawableTask(svgCallBack).execute(svg);

        } catch (SVGParseException e) {
            Log.e(TAG, "SVGParseException getDrawable:", e);

        }

    }

    /**
     * 解析svg中的kg节点及第一个text节点的属性
     *
     * @param xmlInputStream svg输入流
     * @return 解析得到的属性
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    public FieldAttributes parseKgNode(InputStream xmlInputStream)
            throws ParserConfigurationException, SAXException, IOException {
        // 1:获取解析工厂
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Namespace awareness makes the parser fill localName, which the handler compares against,
        // so prefixed kg or text elements still match.
        factory.setNamespaceAware(true);
        // 2:从解析工厂获取解析器
        SAXParser parser = factory.newSAXParser();
        // 3:创建处理器
        DefaultHandler handler = new KgXmlHandler();

        // 4:加载xml文档
        parser.parse(xmlInputStream, handler);

        // Returns the attributes gathered during the parse. Any attribute the document lacks stays
        // null or unset.
        return ((KgXmlHandler) handler).getResult();
    }

    /**
     * Use one instance per parse: isFirst_text is never reset, so a reused handler would ignore
     * the text element of a second document.
     */
    class KgXmlHandler extends DefaultHandler {
        private FieldAttributes elementEntity;
        /**
         * Set to false at the first text element so that only that element supplies the colour and
         * font size.
         */
        private boolean isFirst_text = true;

        public FieldAttributes getResult() {
            return elementEntity;
        }

        /**
         * 解析文档开始
         */
        @Override
        public void startDocument() throws SAXException {

            //实例化属性集
            elementEntity = new FieldAttributes();

            // The result object is created here rather than in the constructor, so each document
            // parse starts with an empty FieldAttributes.
            super.startDocument();
        }

        @Override
        public void startElement(String uri, String localName, String qName,
                                 Attributes attributes) throws SAXException {
            super.startElement(uri, localName, qName, attributes);
            // If several kg elements appear, the last one wins for every attribute; a missing
            // attribute sets its value to null.
            if ("kg".equals(localName)) {
                elementEntity.setFontName(attributes.getValue("user"));
                elementEntity.setRect(attributes.getValue("areaRect"));
                elementEntity.setAlign(attributes.getValue("platform"));
                elementEntity.setFontFamily(attributes.getValue("text"));
                elementEntity.setFormat(attributes.getValue("textUser"));
                elementEntity.setRemark(attributes.getValue("textTime"));
                elementEntity.setPlaceholder(attributes.getValue("density"));
            }

            // Matches only the first text element in document order, however deeply it is nested.
            if ("text".equals(localName) && isFirst_text) {
                isFirst_text = false;
                elementEntity.setColor(attributes.getValue("fill"));
                elementEntity.setFontSize(attributes.getValue("font-size"));
            }

        }

    }

    /**
     * Returns true when the stored platform differs from platform, when the stored density string
     * differs from String.valueOf(density), or when the stored format is a Base64 image. It
     * returns false for a null entity, an empty stored platform, or an empty or plain-text format.
     */
    public boolean isNeedReType(FieldAttributes elementEntity, String platform, int svg_platform, float density) {
        if (elementEntity != null) {
            String svgPlatform = elementEntity.getAlign();
            if (!TextUtils.isEmpty(svgPlatform)) {
                if (svgPlatform.equals(platform)) {
                    // Compared as strings: a density of 2.0f gives "2.0", so a stored value of "2"
                    // counts as different and forces a retype.
                    boolean isSame = elementEntity.getPlaceholder().equals(String.valueOf(density));

                    if (debugEnabled)
                        Log.i(TAG, "platform is same as svg_platform,and density isSame ==" + isSame);

                    if (!isSame) {
                        return true;
                    }
                    // On the same platform and density, text content can be reused, but image
                    // content always needs retyping.
                    if (!TextUtils.isEmpty(elementEntity.getFormat())) {//图片类型
                        if (isBase64Image(elementEntity.getFormat())) {
                            if (debugEnabled)
                                Log.i(TAG, "StampUser is image,need reType");
                            return true;
                        } else {
                            return false;
                        }
                    }
                } else {
                    if (debugEnabled)
                        Log.i(TAG, "inequable platform,need reType ");
                    return true;
                }
            } else {
                if (debugEnabled)
                    Log.i(TAG, "svg_platform is null,not need reType");
            }
        } else {
            if (debugEnabled)
                Log.i(TAG, "elementEntity is null,not need reType");
        }

        return false;
    }


    /**
     * 验证markDatas 内容是否为图片 base64
     *
     * @param markDatas 需要展示的内容
     * @return true 是图片 false文本
     */
    private boolean isBase64Image(String markDatas) {
        //Base64 长度必须为4的倍数
        if (markDatas.length() % 4 != 0) {

            return false;
        }
        try {
            // True only if the bytes decode into a non-null bitmap. A decode exception, such as
            // Base64.decode rejecting bad characters, is caught and reported as text.
            Bitmap decodeImage = iAppRevisionUtil.getBitmapFromByte(Base64.decode(markDatas, Base64.NO_WRAP));
            if (decodeImage != null) {

                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            Log.e(TAG, "checkBase64 error:" + e.toString());
            return false;
        }
    }

    /**
     * 创建带有批注人和时间的图片
     *
     * @param image      初始图片
     * @param stampUser  批注内容
     * @param stampTime  批注时间
     * @param color      字体颜色
     * @param textSize   字体大小
     * @param areaWidth  盖章区域宽度(由于中心对齐强制给宽度!)
     */
    public Bitmap createBitmapWithStamp(Bitmap image, String stampUser,
                                        String stampTime, int color, float textSize, float areaWidth) {
        // Builds a stamp bitmap from the user content (an image or text) and, when present, the
        // time text, then splices it onto image. A null image always gives null. Without any stamp
        // the original image is returned unchanged.
        Bitmap timeBitmap = null; // 时间
        int totalHeight = 0; // 画布的高度
        int totalWidth = 0;// 画布的宽度
        Bitmap image_png = null;
        Bitmap tempBitmap = null;
        if (TextUtils.isEmpty(stampUser)) {
            tempBitmap = null;
        } else {
            // Image content is decoded directly and ignores areaWidth and the text settings.
            if (isBase64Image(stampUser)) {//图片
                tempBitmap = iAppRevisionUtil.getBitmapFromByte(Base64.decode(stampUser, Base64.NO_WRAP));
            } else {
                if (align == Align.LEFT) {
                    // The width is estimated at one textSize per character. For example, "Tom" at
                    // 20 px gives a 60 px wrap width, which is usually enough for a single line.
                    areaWidth = stampUser.length() * textSize;
                }
                tempBitmap = createBitmapFromTextWidth(color, textSize, stampUser, areaWidth);
            }
        }
        if (!TextUtils.isEmpty(stampTime)) {
            if (align == Align.LEFT) {
                // areaWidth is recomputed for the time text, replacing the value set for the user
                // text.
                areaWidth = stampTime.length() * textSize;
            }
            timeBitmap = createBitmapFromTextWidth(color, textSize, stampTime, areaWidth);

            totalHeight = timeBitmap.getHeight(); //初始化高度
            // Under LEFT the canvas is as wide as the time bitmap. Otherwise it uses areaWidth, so
            // the content can be centred inside the full stamp area.
            totalWidth = (int) (align == Align.LEFT ? timeBitmap.getWidth() : areaWidth); //左对齐时用时间图片的宽度，否则保持中心对齐
            if (tempBitmap != null) {
                //重新设定画布高度
                totalHeight = timeBitmap.getHeight() > tempBitmap.getHeight() ? timeBitmap.getHeight() : tempBitmap.getHeight();
                //重新设定画布宽度
                //左对齐时用时间图片的宽度加上内容图片的宽度，否则保持中心对齐
                totalWidth = (int) (align == Align.LEFT ? timeBitmap.getWidth() + tempBitmap.getWidth() : areaWidth);
            }

            //设置时间信息
            iAppRevisionUtil.setTimeTextInfo(timeBitmap.getWidth(), totalHeight, iAppRevisionUtil.getTimeTextSpace(), textSize, color, align);
            //画布高度加上时间区域的上下间距
            image_png = iAppRevisionUtil.getTimeBitmap(totalWidth, iAppRevisionUtil.getTimeTextSpace() + totalHeight + iAppRevisionUtil.getTimeTextBottomSpace(), tempBitmap, stampTime);

        } else {
            // With no time text, the stamp is just the user bitmap, which may be null.
            image_png = tempBitmap;
        }

        Bitmap finalBitmap = image;
        if (image != null && image_png != null) {
            // Only called when both bitmaps exist; false is passed through unchanged as
            // spliceBitmap's third argument.
            finalBitmap = iAppRevisionUtil.spliceBitmap(image, image_png, false);
        } else if (image == null) {
            finalBitmap = null;
        }
        return finalBitmap;
    }

    /**
     * Renders the main text with a wrap width of lineCount × textSize, for example 10 × 24 = 240
     * px. It then adds the stamp using the time colour and size from iAppRevisionUtil rather than
     * the color and textSize given here.
     */
    public Bitmap createBitmapFromTextLineCount(int color, float textSize, String text, String stampUser,
                                                String stampTime, int lineCount, float areaWidth) {
        //按行数计算文字区域宽度
        Bitmap srcBitmap = createBitmapFromTextWidth(color, textSize, text, (int) (lineCount * textSize));

        Bitmap finalBitmap = createBitmapWithStamp(srcBitmap, stampUser, stampTime, iAppRevisionUtil.getTime_textColor(),
                iAppRevisionUtil.getTime_textSize(), areaWidth);

        return finalBitmap;
    }


    /**
     * 根据字符串生成Bitmap
     *
     * @param color               颜色
     * @param textSize            字体大小
     * @param text                文本
     * @param areaWidth           盖章区域宽度(由于中心对齐强制给宽度!)
     */
    public Bitmap createBitmapFromTextWidth(int color, float textSize, String text, float areaWidth) {
        // The text must lay out to a non-zero width and height, because Bitmap.createBitmap
        // rejects zero dimensions.
        TextPaint paint = new TextPaint();
        // 设置画笔颜色
        paint.setColor(color);
        // 设置字体大小
        paint.setTextSize(textSize);
        // 设置抗锯齿
        paint.setAntiAlias(true);
        paint.setTypeface(iAppRevisionUtil.getFontInfo().getTypeFace());

        // Lines wrap at areaWidth, use normal alignment, single spacing with no extra leading, and
        // include font padding.
        StaticLayout layout = new StaticLayout(text,
                paint, (int) areaWidth,
                Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);

        int textWidth = 0;
        // Wrapped text uses the full layout width, which equals areaWidth. A single line uses its
        // measured width so the bitmap fits the text tightly.
        if (layout.getLineCount() > 1) {
            textWidth = layout.getWidth();
        } else {
            textWidth = (int) layout.getLineWidth(0);
        }
        // A new bitmap starts fully transparent, so only the glyphs show when it is composited.
        // ARGB_4444 uses 16 bits per pixel.
        Bitmap textBitmap = Bitmap.createBitmap(textWidth,
                layout.getHeight(), Bitmap.Config.ARGB_4444);
        // 以画布创建一个canvas对象
        Canvas canvas = new Canvas(textBitmap);

        canvas.save(); // 保存当前画布绘制的内容

        layout.draw(canvas);
        canvas.restore();

        return textBitmap;
    }

    /**
     * 从SVG文件路径获取Drawable对象
     *
     * @param filePath
     */
    public Drawable getDrawableFromPath(String filePath) {
        // An empty path, a missing file and an SVG parse failure all produce null; the failures
        // are logged.
        if (TextUtils.isEmpty(filePath)) {
            Log.e(TAG, "getDrawableFromPath path is null");
            return null;
        }
        Drawable drawable = null;
        try {
            FileInputStream fileInputStream =
                    new FileInputStream(filePath);
            drawable = new SVGBuilder()
                    .readFromInputStream(fileInputStream)
                    .build()
                    .createPictureDrawable();
        } catch (Exception e) {
            Log.e(TAG, "createPictureDrawable:" + e.getMessage(), e);
        }
        return drawable;
    }

    /**
     * Builds the field's layered drawable in the background and delivers it, or null, to
     * totalSvgCallBack when the task finishes.
     */
    public void getTotalSvgDrawable(final String field, Drawable drawable, LoadTotalSVGCallBack totalSvgCallBack) {
        new TotalSvgTask( field, totalSvgCallBack).execute(drawable);
    }

    private class TotalSvgTask extends AsyncTask {
        private String path;
        private FieldSVGEntity entity;
        private final LoadTotalSVGCallBack totalSvgCallBack;

        public TotalSvgTask( String field, LoadTotalSVGCallBack totalSvgCallBack) {
            // The entity is looked up, and created if absent, when the task is built on the
            // calling thread, not in doInBackground.
            this.entity = getFieldSVGEntity(field);
            this.totalSvgCallBack = totalSvgCallBack;
        }

        @Override
        protected Object doInBackground(Object... params) {
            return loadHistoryDrawables(params);
        }

        @Override
        protected void onPostExecute(Object o) {
            // Null when the stamp drawable was null; composeLayers turns that into a null result.
            List<Drawable> object = (List<Drawable>) o;
            composeLayers(object);
        }

        /**
         * When the entity supplies no drawables, every history path is loaded once, in list order,
         * and the current stamp is appended. Otherwise the new stamp is appended to the entity's
         * existing list. Either way the list is stored back on the entity.
         */
        protected List<Drawable> loadHistoryDrawables(Object... params) {
            Drawable stampDrawable = (Drawable) params[0];
            List<Drawable> drawableArrayList = null;
            if (stampDrawable != null) {
                entity.setCurrentDrawable(stampDrawable);
                drawableArrayList = entity.getHistory_drawable_list();

                if (drawableArrayList == null || drawableArrayList.isEmpty()) {
                    //需要一次性加载历史绘图记录
                    List<String> historystampPath = entity.getHistory_path_list();
                    drawableArrayList = new ArrayList<>();
                    if (historystampPath != null && !historystampPath.isEmpty()) {
                        //一次性加载
                        int size = historystampPath.size();
                        for (int i = 0; i < size; i++) {
                            String pathi = historystampPath.get(i);
                            // Empty paths are skipped. A file that cannot be read or parsed is
                            // logged and left out, so the rest of the history still loads.
                            if (TextUtils.isEmpty(pathi)) {
                                continue;
                            }
                            try {
                                FileInputStream fileInputStream = new FileInputStream(pathi);
                                Drawable hisDrawable = new SVGBuilder()
                                        .readFromInputStream(fileInputStream)
                                        .build()
                                        .createPictureDrawable();
                                if (hisDrawable != null) {
                                    drawableArrayList.add(hisDrawable);
                                }
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage(), e);
                            }
                        }
                    }

                    // Appended last so it becomes the top layer when composed.
                    drawableArrayList.add(stampDrawable);//当前绘图放在最后一层
                    entity.setDrawable_list(drawableArrayList);
                } else {
                    //缓存当前stampDrawable
                    drawableArrayList.add(stampDrawable);
                    entity.setDrawable_list(drawableArrayList);
                }
            }
            return drawableArrayList;
        }

        protected void composeLayers(List<Drawable> drawableArrayList) {
            if (drawableArrayList != null && drawableArrayList.size() > 0) {
                int size = drawableArrayList.size();
                // Copies the list into an array because LayerDrawable takes an array; index 0 is
                // drawn first, at the bottom.
                Drawable[] drawables = new Drawable[size];
                for (int i = 0; i < drawables.length; i++) {
                    drawables[i] = drawableArrayList.get(i);
                }
                LayerDrawable layerDrawable = new LayerDrawable(drawables);
                for (int i = 0; i < drawables.length; i++) {
                    // Zero insets make every layer fill the full bounds, so the history and the
                    // current stamp line up exactly.
                    layerDrawable.setLayerInset(i, 0, 0, 0, 0);
                }
                Log.i("wmm", "onPostExecute 获取完成图片,结束拼接");
                if (totalSvgCallBack != null) {
                    totalSvgCallBack.onFinish(layerDrawable);
                }
            } else {
                // A null or empty list is reported as a null drawable, so the callback is still
                // called once.
                if (totalSvgCallBack != null) {
                    totalSvgCallBack.onFinish(null);
                }
            }
        }
    }

    /**
     * Only fields already in the map are updated, so an unknown field is silently ignored.
     * Duplicate paths are kept. New paths are read only when TotalSvgTask finds no cached
     * drawables for the field.
     */
    public void addSvgHistoryData(String field, String hisPath) {

        if (fieldSVGEntities != null && !fieldSVGEntities.isEmpty() && fieldSVGEntities.containsKey(field)) {
            FieldSVGEntity fieldSVGEntity = fieldSVGEntities.get(field);
            List<String> historyPathList = fieldSVGEntity.getHistory_path_list();
            if (historyPathList == null) {
                historyPathList = new ArrayList<>();
            }
            historyPathList.add(hisPath);
            fieldSVGEntity.setHistory_path_list(historyPathList);
        }

    }

    /**
     * Renders a pre-parsed SVG in the background and passes the drawable, or null on failure, to
     * the callback.
     */
    private class SvgDrawableTask extends AsyncTask {
        private final SVGCallBack svgCallBack;

        SvgDrawableTask(SVGCallBack svgCallBack) {
            this.svgCallBack = svgCallBack;
        }

        @Override
        protected Object doInBackground(Object... params) {
            return renderSvg(params);
        }

        @Override
        protected void onPostExecute(Object o) {
            Drawable object = (Drawable) o;
            notifyLoadFinish(object);
        }

        protected Drawable renderSvg(Object... params) {
            Drawable drawable = null;
            try {
                SVG svg = (SVG) params[0];
                // Exceptions are caught so that a failed render still reaches the callback, as
                // null.
                drawable = svg.createPictureDrawable();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
            return drawable;
        }

        protected void notifyLoadFinish(Drawable drawable) {
            if (svgCallBack != null) {
                svgCallBack.loadFinish(drawable);
            }
        }

    }

    /**
     * loadFinish may receive null when rendering failed.
     */
    public interface SVGCallBack {
        void loadFinish(Drawable d);
    }

    /**
     * onFinish receives null when there was no stamp drawable or no layers.
     */
    public interface LoadTotalSVGCallBack {
        void onFinish(Drawable finalDrawable);
    }

    /***
     * 加载历史签章图片接口
     */
    public interface LoadHistorySvgListener {
        void getHistorySign(String fieldPath, Drawable drawable);
    }

    public void setDebug(boolean debug) {
    }

    /**
     * XML numeric character references for a carriage return followed by a line feed.
     */
    public final static String LINEBREAK = "&#13;&#10;";
}
