/*
 * Stacks image layers, an optional grid guide, a handwriting canvas and a text box into one
 * signing view, and switches their visibility so callers move between handwriting, typed comments
 * and image display. Content is exported as bitmaps, captured or cropped and stamped through the
 * shared InnerUtil instance, or as SVG files built by CreateSVGTask from ink points, a bitmap or
 * text lines. The task listeners pack the SVG and a Base64 PNG into a SavingRevisionEntity. The
 * static flags are read while the text box is built, so they must be set before construction.
 * Per-field PNGs need setFieldName first and are merged by getFieldBitmapByName.
 */
package com.almetix.iapprevision;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.almetix.iapprevision_iwebrevision.SVGController;
import com.almetix.kinggridsign.AlmeTixView;
import com.almetix.kinggridsign.Point;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 签批版自定义控件（书写、文字转svg对外接口）
 */
public class iAppRevisionView extends RelativeLayout {

    // 自动保存内容的消息what值
    public static final int MSG_WHAT_AUTOSAVECONTENT = 2015;
    // 书写笔
    public static final int TYPE_BALLPEN = 0;
    // 毛笔
    public static final int TYPE_BRUSHPEN = 1;
    // 铅笔
    public static final int TYPE_PENCIL = 2;
    // 水笔
    public static final int TYPE_WATERPEN = 3;

    // 全文批注 填写字符长度
    public static int fullModeTextSize = 500;
    // 是否为全文模式
    public static boolean isFullTextMode = false;
    /**
     * 图片背景颜色是否为白
     */
    public static boolean isImageBgWhite = true;
    /**
     * 编辑无内容时的提示文字
     */
    public static String hintText = "请输入签批意见";
    /**
     * Read only in addWordView and only outside full-text mode, so the hint never appears when the
     * box is pre-filled with placeholders.
     */
    public static boolean isNeedHintText = true;
    /**
     * 签批文字内容重力基于上下左右
     */
    public static int wordGravity = Gravity.LEFT;
    /**
     * 用来控制签批背景是否可以缩放
     */
    public static boolean isRevisionImgCanZoom = true;

    // 当前控件显示方式
    private ScaleType scaleType = ScaleType.CENTER;
    /**
     * Handwriting canvas, added above the image layers and guide. It starts visible but cannot be
     * drawn on until setSignEnabled(true) is called.
     */
    private AlmeTixView gridView;
    /**
     * Text box, added last so it is the top layer. It stays hidden until useWordSign makes it
     * visible.
     */
    private EditText wordEditText;
    /**
     * Bottom layer that shows the background picture. It gets touch zooming from
     * enableImageTouchZoom when it is created.
     */
    private ImageView revisionImageView;
    /**
     * Grid background image that sits between the guide and the canvas. It is hidden by default
     * and only setGridStyle shows it.
     */
    private ImageView backgroundImageView;
    /**
     * One MATCH_PARENT params object shared by every child, so all layers cover exactly the same
     * area and line up in captures.
     */
    private LayoutParams layoutParams;
    // 是否不可编辑
    private boolean onlyRead = false;
    // 保存签批戳记
    private String stampText;
    // 戳记用户信息（SVG 的 textUser）
    private String stampUserText = "";
    // 戳记时间信息（SVG 的 textTime）
    private String stampTimeText = "";
    /**
     * Obtained through getInstance. Stamp settings such as setStampConfig and setBottomMargin are
     * stored on it rather than on this view, and the stamp getters below read them back from it.
     */
    private InnerUtil innerUtil;
    // 手写 图片 保存
    private File signBitmapFile, wordBitmapFile, signatureBitmapFile,
            finalFieldBitmapFile, finalHistoryBitmapFile;
    /**
     * Built by setFieldName from the app files directory, the field name and a fixed suffix, and
     * null before that. The matching File fields are set by the saveField methods and cleared by
     * getFieldBitmapByName.
     */
    private String signBitmapPath, wordBitmapPath, finalFieldBitmapPath,
            signatureBitmapPath, finalHistoryBitmapPath;
    /**
     * Null until setFieldName runs. The saveField methods and getFieldBitmapByName call equals on
     * it, so they throw NullPointerException if setFieldName has not been called first.
     */
    private String fieldName;
    /**
     * Kept for the cache and files directories and for loading the grid asset.
     */
    private Context context;
    // 文字批注 起始位置向内缩进四个空格
    private boolean needRetract = false;
    // 客户端
    private String platform;
    // 激活码url
    private String registerUrl = "";
    /**
     * Replaced in initViews by the resources' metrics. density scales the canvas adjust value and
     * is passed to every note entity, and widthPixels bounds stamp text measurement.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    // 编辑框每行信息
    private List<EditTextLineInfo> wordLineInfos = null;
    // 导出图片宽度
    private float loadBitmapSize = -1f;
    /**
     * Written by enterEarseMode and read back by cancelEarseMode. It holds whatever pen color was
     * current at the most recent enter call.
     */
    private int penColorBackup;
    // 文件是否存储在外部存储中
    private boolean useExternalStorage = false;
    // 是否显示田字格
    private boolean needRevisionGuide = false;
    /**
     * Grid guide drawn under the canvas. Only useWriteSign shows it, and only when
     * needRevisionGuide is set.
     */
    private GridBackgroundView guideView;

    /**
     * Every constructor ends in initViews, so all child layers exist as soon as the view is built.
     */
    public iAppRevisionView(Context context) {
        super(context);
        initViews(context);
    }

    public iAppRevisionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public iAppRevisionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * 初始化控件属性
     *
     * @param context
     */
    private void initViews(Context context) {
        displayMetrics = context.getResources().getDisplayMetrics();
        // With no padding, the MATCH_PARENT children cover the whole view and line up with its own
        // captured bitmap.
        this.setPadding(0, 0, 0, 0);
        innerUtil = InnerUtil.getInstance();
        // Must be created before the add calls below, because each of them passes this object to
        // addView.
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.context = context;
        // The call order sets the stacking from bottom to top: background picture, guide, grid
        // background image, canvas, text box. Changing the order changes which layer covers which.
        addBackgroundView(context);
        addGuideView(context);
        addGridViews(context);
        addWordView(context);

        // Stored once and passed into every KGNoteEntity the SVG uploads create.
        platform = iAppRevisionUtil.getPlatform(context);
    }

    /**
     * 新增格子背景图与签批板
     */
    private void addGridViews(Context context) {
        // Added in the same method as the canvas so it lands directly beneath it in the stack.
        backgroundImageView = new ImageView(context);
        this.addView(backgroundImageView, layoutParams);
        backgroundImageView.setVisibility(View.GONE);
        gridView = new AlmeTixView(context);
        this.addView(gridView, layoutParams);
        // Transparent so the grid background and picture layers underneath show through the ink.
        gridView.setBackgroundColor(Color.TRANSPARENT);
        gridView.setVisibility(View.VISIBLE);
        // 默认不可书写
        gridView.setCanDraw(false);
    }

    /**
     * 新增背景图
     */
    private void addBackgroundView(Context context) {
        revisionImageView = new ImageView(context);
        this.addView(revisionImageView, layoutParams);
        // Zoom handling is attached once here. showRevisionImage and setBackgroudImage can later
        // disable the view for read-only display.
        innerUtil.enableImageTouchZoom(revisionImageView);
        revisionImageView.setPadding(0, 0, 0, 0);
        revisionImageView.setBackgroundColor(Color.TRANSPARENT);
        revisionImageView.setVisibility(View.GONE);
    }

    /**
     * 新增文字输入编辑框
     */
    private void addWordView(Context context) {
        wordEditText = new EditText(context);
        this.addView(wordEditText, layoutParams);
        // In full-text mode the box is filled with placeholder characters instead, and the gravity
        // and hint settings are skipped.
        if (isFullTextMode) {
            fillFullTextPlaceholder();
        } else {
            wordEditText.setGravity(wordGravity);
            if (isNeedHintText) {
                wordEditText.setHint(hintText);
            }
        }
        wordEditText.setBackgroundColor(Color.TRANSPARENT);
        // Hidden until useWordSign. While hidden, getWord and the word export methods treat the
        // text as absent.
        wordEditText.setVisibility(View.GONE);
    }

    /**
     * 新增田字格
     */
    private void addGuideView(Context context) {
        guideView = new GridBackgroundView(context);
        this.addView(guideView, layoutParams);
        guideView.setVisibility(View.GONE);
    }

    /**
     * 显示签批背景图
     */
    public void showRevisionImage(Bitmap backgroundBitmap, boolean onlyRead) {
        // Shows the picture and hides the text box, canvas, guide and grid background, so the view
        // displays only the image.
        revisionImageView.setVisibility(View.VISIBLE);
        // 签批背景图
        revisionImageView.setImageBitmap(backgroundBitmap);
        // 签批背景图显示类型
        revisionImageView.setScaleType(scaleType);
        // This only ever disables the image view. Passing false later does not re-enable it,
        // because no code here calls setEnabled(true).
        if (onlyRead) {
            // 只读 背景图不能滑动和缩放
            revisionImageView.setEnabled(false);
        }
        wordEditText.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
        guideView.setVisibility(View.GONE);
        // Hides the grid background only if it is currently showing, so an image set here is not
        // covered by the grid picture.
        if (backgroundImageView != null
                && backgroundImageView.getVisibility() == View.VISIBLE) {
            backgroundImageView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置签批背景图
     */
    public void setBackgroudImage(Bitmap bitmap, boolean onlyRead) {
        // Unlike showRevisionImage, this leaves the canvas, text box and guide as they are, so the
        // picture sits beneath whatever content is already showing.
        revisionImageView.setVisibility(View.VISIBLE);
        // 签批背景图
        revisionImageView.setImageBitmap(bitmap);
        // 签批背景图显示类型
        revisionImageView.setScaleType(scaleType);
        if (onlyRead) {
            // 只读 背景图不能滑动和缩放
            revisionImageView.setEnabled(false);
        }
        if (backgroundImageView != null
                && backgroundImageView.getVisibility() == View.VISIBLE) {
            backgroundImageView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置是否仅可读
     */
    public void setOnlyRead(boolean isOnlyRead) {
        // The flag also makes getFieldBitmapByName return null while it is set.
        this.onlyRead = isOnlyRead;
        if (this.onlyRead) {
            // 手写版
            gridView.lockView();
            // 文字版
            wordEditText.setEnabled(false);
        } else {
            gridView.unLockView();
            // 文字版
            wordEditText.setEnabled(true);
        }
    }

    /**
     * 设置 戳记信息
     */
    public void setStampText(String stampText) {
        // Read by the stamp and save methods. When it is empty they build a default text, and
        // several of them store that default back here.
        this.stampText = stampText;
    }

    /**
     * 设置 最下面的空边距
     */
    public void setStampTextBottomSpace(int timeTextBottomSpace) {
        // Stored on the shared InnerUtil and read back by getTimeTextBottomSpace.
        innerUtil.setBottomMargin(timeTextBottomSpace);
    }

    /**
     * 设置戳记样式
     *
     * @param width 戳记宽度
     * @param top   戳记最顶部x距离
     * @param space 文字最下和数字最上的距离
     * @param textSize 字体大小
     * @param textColor 字体颜色
     */
    public void setTimeTextInfo(int width, int top, int space, int textSize,
                                int textColor, Paint.Align textAlign, iAppRevisionFont fontInf) {
        // All of the style values are handed to InnerUtil in one call. The getTime getters below
        // read them back from there.
        innerUtil.setStampConfig(width, top, space, textSize, textColor,
                textAlign, fontInf);
    }

    /**
     * 保存整个签批控件的图片
     */
    public Bitmap saveRevisionImage(String stampText, boolean dropLine) {
        // Captures every visible layer of the whole view and returns a separate copy made with
        // Bitmap.createBitmap, or null when the capture fails.
        Bitmap mSignatures = innerUtil.captureView(this);
        if (mSignatures != null) {
            return Bitmap.createBitmap(mSignatures);
        } else {
            return null;
        }
    }

    /**
     * 导出手写有效区域
     *
     * @return 返回手写有效区域
     */
    public RectF exportSignValidArea() {
        // Returns null rather than an empty rectangle when there is no ink.
        if (!gridView.isEmpty()) {
            return gridView.getCoordinatesRect();
        } else {
            return null;
        }
    }

    /**
     * 获取当前签批控件中所有的签批点
     */
    public LinkedList<Point> exportHandwritePoints() {
        // Returns null when the canvas holds no ink, so callers must check for null before
        // iterating.
        if (!gridView.isEmpty()) {
            return gridView.getWritePoints();
        } else {
            return null;
        }
    }

    /**
     * 绘制传入的签批点数组到签批中
     */
    @SuppressLint("NewApi")
    public void drawHandwritePoints(LinkedList<Point> points) {
        // Points are replayed only onto an empty canvas, so they never merge with existing ink.
        // points must be non-null because the for-each loop dereferences it.
        if (gridView.isEmpty()) {
            for (Point point : points) {
                gridView.redrawPoint(point, 1, true, gridView.getY());
            }
            // A single invalidate after the loop redraws once for the whole batch instead of once
            // per point.
            gridView.invalidate();
        }
    }

    /**
     * 判断当前控件是否为空
     */
    public boolean isEmpty() {
        // True only when both the canvas and the text box are empty. Text in a hidden box still
        // counts, because its visibility is not checked here.
        if (gridView.isEmpty()
                && TextUtils.isEmpty(wordEditText.getText().toString())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置图片背景是否为白色
     */
    public void setBgIsWhite(boolean isImageBgWhite) {
        // isImageBgWhite is static, so the value set here applies to every instance of the view.
        this.isImageBgWhite = isImageBgWhite;
    }

    /**
     * 获取当前签批内容图片（不指定签名时间和戳记）
     *
     * @param userId 签名用户id（非空）
     * @param signatureRect 签名所在范围
     * @return Bitmap 保存的图片
     */
    public Bitmap saveStampRevisionImage(String userId, RectF signatureRect) {
        // The capture is the base layer at offset 0,0. A text bitmap as wide as signatureRect is
        // laid over it at the rectangle's left and top. signatureRect must be non-null whenever
        // the capture succeeds.
        Bitmap mSignatures = innerUtil.captureView(this);
        if (mSignatures != null) {
            // 签名时间
            if (TextUtils.isEmpty(stampText)) {
                SimpleDateFormat df = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                // The default is userId, a carriage return, then the time in yyyy-MM-dd HH:mm:ss.
                // It is stored in the field, so later calls reuse the same time instead of taking
                // a new one.
                stampText = userId + "\r" + df.format(new Date());
            }
            Bitmap timeBitmap = null;
            timeBitmap = innerUtil.createTextBitmap((int) signatureRect.width(), stampText);
            float[] offsetSignature = {0, 0};
            float[] offsetTime = {signatureRect.left, signatureRect.top};
            // 生成最终签批图片
            return innerUtil.overlayBitmaps(mSignatures, timeBitmap,
                    isImageBgWhite, offsetSignature, offsetTime);
        } else {
            return null;
        }
    }

    /**
     * 生成带有戳记的图片
     *
     * @param stampImage 戳记图片
     * @param rectF      限定位置
     */
    public Bitmap saveStampRevisionImage(Bitmap stampImage, RectF rectF) {
        // Same layering as the userId overload, but the stamp is built from stampImage and sized
        // to both the width and the height of rectF.
        Bitmap mSignatures = innerUtil.captureView(this);
        if (mSignatures != null) {
            // 签名时间
            if (TextUtils.isEmpty(stampText)) {
                SimpleDateFormat df = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                // This overload's default holds only the time, and it is also stored for later
                // calls.
                this.stampText = df.format(new Date());
            }
            Bitmap timeBitmap = null;
            timeBitmap = innerUtil.createStampBitmap((int) rectF.width(), (int) rectF.height(), stampImage, stampText);
            float[] offsetSignature = {0, 0};
            float[] offsetTime = {rectF.left, rectF.top};
            // 生成最终签批图片
            return innerUtil.overlayBitmaps(mSignatures, timeBitmap,
                    isImageBgWhite, offsetSignature, offsetTime);
        } else {
            return null;
        }
    }

    /**
     * +保存图片 （指定字体基于现有的签批图片+指定的时间和戳记，只保存有效签批部分）
     * 适用：手写版本
     *
     * @param isDropLine true：带戳记；false：只保存签名，不带戳记
     */
    public Bitmap saveRevisionValidImage(String stampText, boolean isDropLine) {
        // Captures the whole view, crops it to the non-background content using the
        // white-background flag, and then recycles the full capture because only the crop is used
        // afterwards.
        Bitmap mSignatures = innerUtil.captureView(this);
        if (mSignatures != null) {
            // 将有效签批裁剪出来
            Bitmap targetBitmap = innerUtil
                    .cropToContent(mSignatures, isImageBgWhite);
            if (mSignatures != null && !mSignatures.isRecycled()) {
                mSignatures.recycle();
            }
            if (targetBitmap != null) {
                // The stampText parameter is used only when the stored stamp text is empty. It
                // then becomes the parameter, a carriage return and the current time, and stays
                // stored for later calls.
                if (isDropLine) {
                    // 签名时间
                    if (TextUtils.isEmpty(this.stampText)) {
                        SimpleDateFormat df = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss");
                        this.stampText = stampText + "\r"
                                + df.format(new Date());
                    }
                    // 当有戳记内容需要带戳记
                    Bitmap signatureBitmap = innerUtil.addStampToBitmap(
                            targetBitmap, this.stampText, isImageBgWhite);
                    return signatureBitmap;
                } else {
                    // Without a stamp, a copy is returned and the cropped bitmap is recycled, so
                    // the caller never receives the intermediate bitmap.
                    Bitmap signatureBitmap = Bitmap.createBitmap(targetBitmap);
                    if (targetBitmap != null && !targetBitmap.isRecycled()) {
                        targetBitmap.recycle();
                    }
                    return signatureBitmap;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * 是否需要田字格签名
     * @param needRevisionGuide
     */
    public void setNeedRevisionGuild(boolean needRevisionGuide){
        // Read only by useWriteSign, so it has to be set before that call to change whether the
        // guide shows.
        this.needRevisionGuide = needRevisionGuide;
    }

    /**
     * 开启手写签批（支持手写，支持当前签批图片编辑）
     */
    public void useWriteSign() {
        // The guide follows needRevisionGuide. The grid background image is left as it was, and
        // drawing still needs setSignEnabled(true).
        if (needRevisionGuide) {
            guideView.setVisibility(View.VISIBLE);
        } else {
            guideView.setVisibility(View.GONE);
        }
        gridView.setVisibility(View.VISIBLE);
        wordEditText.setVisibility(View.GONE);
        revisionImageView.setVisibility(View.GONE);
    }

    /**
     * 开启文字批注
     */
    public void useWordSign() {
        // Hides every layer except the text box, including the grid background if it is showing,
        // and makes the cursor visible again after saveWord hid it.
        gridView.setVisibility(View.GONE);
        guideView.setVisibility(View.GONE);
        wordEditText.setVisibility(View.VISIBLE);
        wordEditText.setCursorVisible(true);
        revisionImageView.setVisibility(View.GONE);
        if (backgroundImageView != null
                && backgroundImageView.getVisibility() == View.VISIBLE) {
            backgroundImageView.setVisibility(View.GONE);
        }
        // The spaces are appended on every call, after any text already in the box.
        if (needRetract) {
            appendRetractSpace();
        }
    }

    /**
     * 文字批注开头缩进四个空格
     */
    private void appendRetractSpace() {
        wordEditText.append("    ");
    }

    /**
     * 设置文字批注是否缩进
     *
     * @param needRetract
     */
    public void setNeedRetract(boolean needRetract) {
        this.needRetract = needRetract;
    }

    /**
     * 设置手写簽批背景图显示樣式
     */
    public void setImageScaleType(ScaleType st) {
        // Read only when an image is shown, so it must be set before showRevisionImage or
        // setBackgroudImage to take effect.
        this.scaleType = st;
    }

    /**
     * 重做手写签批
     */
    public void redoSign() {
        // This and the other canvas edit calls below do nothing while the canvas is hidden.
        if (gridView.getVisibility() == View.VISIBLE) {
            gridView.redo();
        }
    }

    /**
     * 清除手写签批
     */
    public void clearSign() {
        if (gridView.getVisibility() == View.VISIBLE) {
            gridView.clear();
        }
    }

    /**
     * 填充全批注空字符串
     */
    private void fillFullTextPlaceholder() {
        // Clears the box and appends fullModeTextSize pairs of backspace and tab characters. With
        // the default 500 the box holds 1000 characters, which setCommonText then overwrites in
        // place.
        wordEditText.setText("");
        wordEditText.setDrawingCacheEnabled(true);
        for (int i = 0; i < fullModeTextSize; i++) {
            wordEditText.append("\b\t");
        }
    }

    /**
     * 清除文字批注
     */
    public void clearWord() {
        // In full-text mode clearing refills the placeholders instead of emptying the box. Nothing
        // happens while the box is hidden.
        if (wordEditText.getVisibility() == View.VISIBLE) {
            if (isFullTextMode) {
                fillFullTextPlaceholder();
            } else {
                wordEditText.setText("");
            }
        }
    }

    /**
     * 设置橡皮擦模式
     *
     * @param isEarseMode 是否为擦除模式
     */
    public void setEarseMode(boolean isEarseMode) {
        // Unlike enterEarseMode, this is passed to the canvas whatever its visibility.
        gridView.setErasureMode(isEarseMode);
    }

    /**
     * 进入擦笔模式
     */
    public void enterEarseMode() {
        if (gridView.getVisibility() == View.VISIBLE) {
            // Erasing is done by drawing with a transparent pen. The previous color is saved first
            // so cancelEarseMode can restore it, which means the two calls must be paired in
            // order.
            penColorBackup = gridView.getPenColor();
            gridView.setPenColor(Color.TRANSPARENT);
        }
    }

    /**
     * 取消擦笔模式
     */
    public void cancelEarseMode() {
        if (gridView.getVisibility() == View.VISIBLE) {
            gridView.setPenColor(penColorBackup);
        }
    }

    /**
     * 重签上一笔
     */
    public void undoSign() {
        if (gridView.getVisibility() == View.VISIBLE) {
            gridView.undo();
        }
    }

    /**
     * 设置格子样式下的自动保存时间
     */
    public void setGridStyleAutoSaveTime(long autoSaveTime) {
        // The time is applied only while the canvas is visible, so calling this before
        // useWriteSign has no effect.
        if (gridView.getVisibility() == View.VISIBLE) {
            gridView.setAutoSaveTime(autoSaveTime);
        }
    }

    /**
     * 设置格子样式下是否保存全部区域
     */
    public void setGridStyleSaveAllArea(boolean saveAllArea) {
        if (gridView.getVisibility() == View.VISIBLE) {
            // This overload passes null as the area to the canvas.
            gridView.isSaveAllAreaInGrid(saveAllArea, null);
        }
    }

    /**
     * 设置格子样式下是否保存全部区域（指定区域）
     */
    public void setGridStyleSaveAllArea(boolean saveAllArea, RectF area) {
        if (gridView.getVisibility() == View.VISIBLE) {
            gridView.isSaveAllAreaInGrid(saveAllArea, area);
        }
    }

    /**
     * 设置格子样式下是否保存上下区域
     */
    public void setGridStyleSaveTopAndBottom(boolean saveTopAndBottom) {
        if (gridView.getVisibility() == View.VISIBLE) {
            gridView.isSaveTopAndBottom(saveTopAndBottom);
        }
    }

    /**
     * 生成图片（默认截取最大矩形签批图片，不指定签名时间和戳记）
     *
     * @return Bitmap 保存的图片
     */
    public Bitmap saveValidSign() {
        // Crops to the canvas's adjusted coordinate rectangle. It returns null when the canvas is
        // hidden or empty, and createSignSVGFile stops on that null.
        Bitmap bitmap = null;
        if (gridView.getVisibility() == View.VISIBLE && !gridView.isEmpty()) {
            // 将有效签批裁剪出来
            bitmap = gridView.exportToBitmapArea(gridView
                    .getAdjustiveCoordinatesRect(2));
        }
        return bitmap;
    }

    /**
     * +保存图片 （整个图片）
     *
     * @return
     */
    public Bitmap saveSign() {
        // Exports a rectangle the full size of the canvas, from 0,0 to its width and height,
        // rather than just the inked part.
        Bitmap bitmap = null;
        if (gridView.getVisibility() == View.VISIBLE && !gridView.isEmpty()) {
            // 导出整个签批区域
            bitmap = gridView.exportToBitmapArea(new RectF(0, 0, gridView.getWidth(), gridView.getHeight()));
        }
        return bitmap;
    }

    /**
     * 获取当前文字编辑框的有效批注签批
     */
    public Bitmap saveValidWord() {
        // Works only while the box is visible and holds text, otherwise it returns null.
        Bitmap bitmap = null;
        if (wordEditText.getVisibility() == View.VISIBLE
                && !TextUtils.isEmpty(wordEditText.getText().toString())) {
            int width = 0;
            // The export width is loadBitmapSize when it is positive. Otherwise it is the
            // total_width of the last line info, which is the widest line, because
            // getWordTotalLineText keeps a running maximum. Example: line widths 120, 300 and 200
            // give 300.
            if (loadBitmapSize > 0) {
                width = (int) loadBitmapSize;
            } else {
                width = (int) getWordLineText(getWordTotalCount() - 1)
                        .getTotal_width();
            }
            // When the laid-out text is wider than the export width, the text is rendered again
            // and wrapped at that width. Example: a 600 px layout with loadBitmapSize 400 is
            // re-rendered at 400. Otherwise the existing layout is drawn directly.
            boolean isNeedWrap = wordEditText.getLayout().getWidth() > width;
            // 由于底层Edittext绘制背景有一定的偏移量 直接截图不精确
            if (isNeedWrap) {
                bitmap = innerUtil.renderTextBitmap(wordEditText.getText().toString(), wordEditText.getTextSize(),
                        wordEditText.getCurrentTextColor(), width);
            } else {
                bitmap = innerUtil.layoutToBitmap(wordEditText.getLayout(), width);
            }
        }

        return bitmap;
    }

    /**
     * 设置导出的图片宽度
     *
     * @param width
     */
    public void setLoadBitmapSize(float width) {
        // The default -1 means unset. saveValidWord uses it only when it is above 0, and
        // createSignSVGFile only when it is not -1 and the image is wider.
        this.loadBitmapSize = width;
    }

    /**
     * 获取当前文字批注编辑框的图片
     *
     * @return
     */
    public Bitmap saveWord() {
        Bitmap bitmap = null;
        if (wordEditText.getVisibility() == View.VISIBLE
                && !TextUtils.isEmpty(wordEditText.getText().toString())) {
            // Hides the caret so it does not appear in the capture. It is not shown again here,
            // only by the next useWordSign.
            wordEditText.setCursorVisible(false);
            Bitmap mSignatures = innerUtil.captureView(wordEditText);
            if (mSignatures != null) {
                // This local variable shadows the field of the same name, so the per-field word
                // path is not changed. The capture goes through a fixed cache file that each call
                // overwrites.
                String wordBitmapPath = context.getCacheDir() + File.separator
                        + "temp.png";
                innerUtil.saveBitmap(wordBitmapPath, mSignatures,
                        Bitmap.CompressFormat.PNG, true);
                // The bitmap returned is the one decoded from that PNG, not the capture itself.
                bitmap = innerUtil.decodeFile(new File(wordBitmapPath));
            }
        } else {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * @return 返回编辑文本框的内容
     */
    public String getWord() {
        // A hidden box yields an empty string even when it still holds text.
        if (wordEditText.getVisibility() == View.VISIBLE) {
            return wordEditText.getText().toString();
        } else {
            return "";
        }

    }

    /**
     * 读取编辑框内的信息 换行 数目 宽度 等信息
     *
     * @return
     */
    public List<EditTextLineInfo> getWordTotalLineText() {
        List<EditTextLineInfo> xmlInfos = new ArrayList<EditTextLineInfo>();
        if (wordEditText.getVisibility() == View.VISIBLE) {
            // The box must already have been laid out, because getLayout returns null before the
            // first layout pass.
            Layout layout = wordEditText.getLayout();
            String text = getWord();
            int lineCount = getWordTotalCount();
            int width = 0;
            int height = 0;
            for (int i = 0; i < lineCount; i++) {
                // 获取每一行内容
                String lineText = text.substring(layout.getLineStart(i),
                        layout.getLineEnd(i));
                // 获取某一行的宽
                float lineWidth = layout.getLineWidth(i);
                // 获取该行高度
                height = layout.getLineBottom(i) - layout.getLineTop(i);
                // 每行的信息
                EditTextLineInfo lineInfo = new EditTextLineInfo();
                lineInfo.setIndex(i);
                lineInfo.setText(lineText);
                lineInfo.setWidth(lineWidth);
                // 字体高度
                lineInfo.setHeight(height);
                // 设置baseLine信息 非关键信息
                lineInfo.setBaseline(layout.getLineBaseline(i));
                // 设置总内容 非关键信息
                lineInfo.setTotal_text(SvgWriter.escapeXml(text).replace("\"", "&quot;").replace("\n", "&#13;&#10;"));
                // Running maximum of the line widths so far. Example: widths 120, 300 and 200 give
                // totals of 120, 300 and 300, so only the last entry holds the overall widest
                // line.
                width = (int) (width > lineWidth ? width : lineWidth);
                lineInfo.setTotal_width(width);
                lineInfo.setTotal_height(layout.getHeight());
                lineInfo.setTextColor(wordEditText.getCurrentTextColor());
                lineInfo.setTextSize(wordEditText.getTextSize());
                lineInfo.setTextFamilyName(iAppRevisionUtil.getFontInfo()
                        .getFamilyName());
                xmlInfos.add(lineInfo);
            }
        }
        // The cache is replaced on every call, and getWordLineText reads from it right after
        // rebuilding it.
        wordLineInfos = xmlInfos;
        return xmlInfos;
    }

    /**
     * 获取到当前输入内容对应的换行信息
     * (第一行开始记为0)
     *
     * @param position 获取第几行的内容 不能超过最高范围数目
     */
    public EditTextLineInfo getWordLineText(int position) {
        // The line cache is rebuilt on every call so it matches the current text. position
        // must be inside 0..size-1, or get throws.
        EditTextLineInfo editTextLineInfo = null;
        // Returns null when the box is hidden or has no lines.
        if (wordEditText.getVisibility() == View.VISIBLE) {
            getWordTotalLineText();
            if (wordLineInfos != null && wordLineInfos.size() > 0) {
                editTextLineInfo = wordLineInfos.get(position);
            }
        }
        return editTextLineInfo;
    }

    /**
     * 文字总行数目
     *
     * @return
     */
    public int getWordTotalCount() {
        int lineCount = 0;
        if (wordEditText.getVisibility() == View.VISIBLE) {
            // Zero while the box is hidden, which makes the cache build loop run no times.
            lineCount = wordEditText.getLineCount();
        }
        return lineCount;
    }

    /**
     * 设置签批板参数
     */
    public void configSign(int color, float size, int type) {
        gridView.setPenColor(color);
        gridView.setPenSize(size);
        gridView.setPenType(type);
    }

    /**
     * 设置文字批注参数
     */
    public void configWord(int color, float size, Typeface typeface) {
        wordEditText.setTextColor(color);
        // The size is in pixels, not scaled units, so callers must pass pixel values.
        wordEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        wordEditText.setTypeface(typeface);
    }

    /**
     * 启用签批更新Handler
     */
    public void setRevisionHandler(Handler handler) {
        // The adjust value is 5 density-independent pixels converted to pixels. Example: density 2
        // gives 10. Auto-save is then enabled and reports through the given handler.
        gridView.setAdjustiveValue(5f * displayMetrics.density);
        gridView.setCanAutoSaveContent(true, handler);
    }

    /**
     * 取消签批更新Handler
     */
    public void cancelRevisionHandler() {
        gridView.cancelAutoSaveContent();
    }

    /**
     * 设置授权信息
     */
    public void setCopyRight(Activity activity, String copyRight, String serverUrl) {
        // A null activity leaves the authorization unset without any error.
        if (activity != null) {
            gridView.setAuthorization(activity, activity, copyRight, "4", "", "", serverUrl);
        }
    }

    /**
     * 设置授权信息
     *
     * @param activity
     * @param copyRight
     */
    public void setCopyRight(Activity activity, String copyRight) {
        // Uses registerUrl, which stays empty unless setRegisterUrl was called earlier.
        setCopyRight(activity, copyRight, registerUrl);
    }

    /**
     * 设置 激活码激活url
     *
     * @param url
     */
    public void setRegisterUrl(String url) {
        // A url that already contains the server path marker anywhere is kept unchanged. Any other
        // value is treated as a host and wrapped with the http scheme and the fixed server path.
        // url must be non-null.
        if (url.contains("WebAppServer")) {
            this.registerUrl = url;
        } else {
            this.registerUrl = "http://" + url + "/WebAppServer/server.do";
        }
    }

    /**
     * 设置签批板背景样式
     */
    public void setGridStyle(boolean enabled) {
        // Loads the grid picture from assets and stretches it with FIT_XY to fill the view.
        // Passing false does nothing and does not hide a grid that is already showing.
        if (enabled) {
            backgroundImageView.setVisibility(View.VISIBLE);
            Bitmap tempBitmap = innerUtil.loadAssetBitmap(context,
                    "almetix_matts");
            backgroundImageView.setImageBitmap(tempBitmap);
            backgroundImageView.setScaleType(ScaleType.FIT_XY);
            revisionImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With isNewGrid false, the layers are shown without setting an image, so whatever bitmap the
     * grid view held before stays.
     */
    public void setGridStyle(boolean enabled, boolean isNewGrid) {
        if (isNewGrid) {
            setGridStyle(enabled);
        } else {
            if (enabled) {
                backgroundImageView.setVisibility(View.VISIBLE);
                revisionImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same as the asset version, but the caller supplies the grid picture and the scale type is
     * left unchanged.
     */
    public void setGridStyle(boolean enabled, Bitmap bitmap) {
        if (enabled) {
            backgroundImageView.setVisibility(View.VISIBLE);
            backgroundImageView.setImageBitmap(bitmap);
            revisionImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置签批板大小
     */
    public void setShowSize(int size) {
        // Needs layout params to be assigned already, usually by adding the view to a parent,
        // because getLayoutParams returns null otherwise.
        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.width = size;
        params.height = size;
        this.setLayoutParams(params);
    }

    /**
     * 设置签批板长宽
     */
    public void setShowSize(int width, int height) {
        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.width = width;
        params.height = height;
        this.setLayoutParams(params);
    }

    /**
     * 获取签名戳记
     */
    public String getStampText() {
        return this.stampText;
    }

    /**
     * 获取戳记文字EditTextLineInfo
     *
     * @param textSize 字号
     * @param color    字颜色
     */
    public EditTextLineInfo getStampTextPrefInfo(float textSize, int color) {
        // When no stamp text is set, a fixed placeholder followed by the date in yyyy-MM-dd is
        // measured instead. Unlike the save methods, this fallback is not stored.
        String stampText = this.stampText;
        if (TextUtils.isEmpty(this.stampText)) {
            stampText = "admin临时"
                    + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        }
        // Measured against the full screen width, so the wrapping matches a stamp as wide as the
        // display.
        EditTextLineInfo info = innerUtil.measureTextLine(stampText, textSize,
                color, displayMetrics.widthPixels);
        return info;
    }

    /**
     * 获取Bitmap轮廓padding值
     */
    public int getStampBitmapPadding() {
        // This and the getters below read values held by the shared InnerUtil, so they reflect the
        // last setTimeTextInfo and setStampTextBottomSpace calls.
        return innerUtil.getLeftGap();
    }

    /**
     * 获取Time_textSize
     */
    public float getTime_textSize() {
        return innerUtil.getTextSize();
    }

    /**
     * 获取Time_textColor
     */
    public int getTime_textColor() {
        return innerUtil.getTextColor();
    }

    /**
     * 获取Time_textAlign
     */
    public Paint.Align getTime_textAlign() {
        return innerUtil.getAlign();
    }

    /**
     * 获取TimeTextWidth
     */
    public int getTimeTextWidth() {
        return innerUtil.getStampWidth();
    }

    /**
     * 获取TimeTextTop
     */
    public int getTimeTextHeight() {
        return innerUtil.getTopMargin();
    }

    /**
     * 获取TimeTextLineSpace
     */
    public int getTimeTextSpace() {
        return innerUtil.getGap();
    }

    /**
     * 获取TimeTextLineBottom
     */
    public int getTimeTextBottomSpace() {
        // Returns the value last given to setStampTextBottomSpace.
        return innerUtil.getBottomMargin();
    }

    /**
     * 获取文字是否交叠
     */
    public int getOverlapSpace() {
        return innerUtil.getOverlapSpace();
    }

    /**
     * 替换 或 追加 填写常用语内容
     */
    public void setCommonText(String content) {
        // In full-text mode the box is pre-filled with placeholder characters, so common text
        // overwrites the same number of characters from the cursor instead of inserting. Example:
        // cursor at 10 and a 4-character phrase deletes 10..14 and then inserts at 10. If cursor
        // plus length runs past the end of the text, the delete stops at the end of the text.
        if (isFullTextMode) {
            // getSelectionStart is -1 when there is no selection, so the end of the text is used
            // then.
            int position = wordEditText.getSelectionStart();
            Editable editable = wordEditText.getText();
            if (position < 0) {
                position = editable.length();
            }
            editable.delete(position, Math.min(content.length() + position, editable.length()));
            editable.insert(position, content);
        } else {
            // Outside full-text mode the phrase always goes at the end of the text, whatever the
            // cursor position.
            wordEditText.append(content);
        }

    }

    /**
     * 设置是否支持易本平板
     *
     * @param isSupport 是否支持易本T7平板
     */
    public void setSignSupportEbenMode(boolean isSupport) {
        gridView.setSupportEbenT7Mode(isSupport);
    }

    /**
     * 限制签批板是否可以书写
     */
    public void setSignEnabled(boolean isEnabled) {
        // After addGridViews disables drawing, this is the only method here that turns it back on.
        gridView.setCanDraw(isEnabled);
    }

    /**
     * 在图片中根据范围生成戳记图片 只 带有文字时间
     *
     * @param signBitmap 签批图片
     * @param stampText  戳记文字
     */
    public Bitmap getStampTextBitmap(Bitmap signBitmap, String stampText) {
        // Both the stamp text argument and the stored stamp text are passed on, along with the
        // static background color flag.
        return innerUtil.stampWithDate(signBitmap, stampText, this.stampText, isImageBgWhite);
    }

    /**
     * 在图片中根据范围生成戳记图片 自定义戳记图案
     *
     * @param signBitmap     手写签批图片
     * @param stampBitmap    戳记图片
     * @param stampPositionA 当前签名所在的有效范围
     */
    public Bitmap getStampCustomBitmap(Bitmap signBitmap, Bitmap stampBitmap,
                                       RectF stampPositionA) {
        // The stored stamp text goes with the custom stamp picture, and stampPositionA marks where
        // the signature lies.
        Bitmap returnBitmap = innerUtil.stampWithRect(signBitmap, stampBitmap, stampPositionA,
                this.stampText, isImageBgWhite);
        return returnBitmap;
    }

    /**
     * 设置字段名并生成对应的临时图片路径
     */
    public void setFieldName(String fieldName) {
        // Changing the field rebuilds all five paths. Only the final merged file is deleted, so
        // the earlier sign, word, signature and history PNGs under the new name stay on disk.
        this.fieldName = fieldName;
        signBitmapPath = context.getFilesDir() + File.separator + fieldName
                + "tempSignBitmap.png";
        wordBitmapPath = context.getFilesDir() + File.separator + fieldName
                + "tempWordBitmap.png";
        signatureBitmapPath = context.getFilesDir() + File.separator
                + fieldName + "tempSignatureBitmap.png";
        finalFieldBitmapPath = context.getFilesDir() + File.separator
                + fieldName + "finalFieldBitmap.png";
        finalHistoryBitmapPath = context.getFilesDir() + File.separator
                + fieldName + "finalHistoryBitmap.png";
        // Deleting the final file makes the next getFieldBitmapByName start without an earlier
        // merge for this field.
        finalFieldBitmapFile = new File(finalFieldBitmapPath);
        if (finalFieldBitmapFile.exists()) {
            finalFieldBitmapFile.delete();
        }
    }

    /**
     * 获取当前的fieldName
     */
    public String getFieldName() {
        return this.fieldName;
    }

    public void saveFieldSignBitmap(String fieldName, Bitmap bitmap) {
        // Saves are ignored for any other field name. The File reference is set only here, so
        // getFieldBitmapByName uses a piece only if its save method ran since the last merge.
        if (this.fieldName.equals(fieldName)) {
            innerUtil.saveBitmap(signBitmapPath, bitmap,
                    Bitmap.CompressFormat.PNG, true);
            this.signBitmapFile = new File(signBitmapPath);
        }
    }

    public void saveFieldWordBitmap(String fieldName, Bitmap bitmap) {
        if (this.fieldName.equals(fieldName)) {
            innerUtil.saveBitmap(wordBitmapPath, bitmap,
                    Bitmap.CompressFormat.PNG, true);
            this.wordBitmapFile = new File(wordBitmapPath);
        }
    }

    public void saveFieldSignatureBitmap(String fieldName, Bitmap bitmap) {
        if (this.fieldName.equals(fieldName)) {
            innerUtil.saveBitmap(signatureBitmapPath, bitmap,
                    Bitmap.CompressFormat.PNG, true);
            this.signatureBitmapFile = new File(signatureBitmapPath);
        }
    }

    public void saveFieldHistoryBimtap(String fieldName, Bitmap bitmap) {
        if (this.fieldName.equals(fieldName)) {
            innerUtil.saveBitmap(finalHistoryBitmapPath, bitmap,
                    Bitmap.CompressFormat.PNG, true);
            this.finalHistoryBitmapFile = new File(finalHistoryBitmapPath);
        }
    }

    /**
     * 只是用来生成设置过的字段
     */
    public Bitmap getFieldBitmapByName(String fieldName) {
        // Returns null when read-only or for another field. The file references are still cleared
        // at the end in that case.
        Bitmap returnBitmap = null;
        if (!onlyRead && this.fieldName.equals(fieldName)) {
            // The merge starts from the sign and word images combined at the same origin, or from
            // whichever one exists.
            if (signBitmapFile != null && signBitmapFile.exists()
                    && wordBitmapFile != null && wordBitmapFile.exists()) {
                Bitmap signTempBitmap = innerUtil.decodeFile(signBitmapFile);
                Bitmap wordTempBitmap = innerUtil.decodeFile(wordBitmapFile);
                float[] offsetSignT = {0, 0};
                float[] offsetSignA = {0, 0};
                returnBitmap = innerUtil
                        .overlayBitmaps(signTempBitmap, wordTempBitmap,
                                isImageBgWhite, offsetSignT, offsetSignA);
            } else if (wordBitmapFile != null && wordBitmapFile.exists()) {
                returnBitmap = innerUtil.decodeFile(wordBitmapFile);
            } else if (signBitmapFile != null && signBitmapFile.exists()) {
                returnBitmap = innerUtil.decodeFile(signBitmapFile);
            }
            // Next, an earlier final image is combined with the result, or used alone if nothing
            // was saved since.
            if (finalFieldBitmapFile.exists() && returnBitmap != null) {
                Bitmap signTempBitmap = innerUtil
                        .decodeFile(finalFieldBitmapFile);
                float[] offsetF = {0, 0};
                float[] offsetA = {0, 0};
                returnBitmap = innerUtil.overlayBitmaps(signTempBitmap,
                        returnBitmap, isImageBgWhite, offsetF, offsetA);
            } else if (finalFieldBitmapFile.exists()) {
                returnBitmap = innerUtil.decodeFile(finalFieldBitmapFile);
            }
            // The signature image is then combined in the same way, at offset 0,0.
            if (returnBitmap != null) {
                if (signatureBitmapFile != null && signatureBitmapFile.exists()) {
                    Bitmap signTempBitmap = innerUtil
                            .decodeFile(signatureBitmapFile);
                    float[] offsetF = {0, 0};
                    float[] offsetA = {0, 0};
                    returnBitmap = innerUtil.overlayBitmaps(signTempBitmap,
                            returnBitmap, isImageBgWhite, offsetF, offsetA);
                }
            } else if (signatureBitmapFile != null
                    && signatureBitmapFile.exists()) {
                returnBitmap = innerUtil.decodeFile(signatureBitmapFile);
            }
            // The history image is combined last. The result is written as the new final file, so
            // later calls build on it.
            if (returnBitmap != null) {
                if (finalHistoryBitmapFile != null
                        && finalHistoryBitmapFile.exists()) {
                    Bitmap signTempBitmap = innerUtil
                            .decodeFile(finalHistoryBitmapFile);
                    float[] offsetF = {0, 0};
                    float[] offsetA = {0, 0};
                    returnBitmap = innerUtil.overlayBitmaps(signTempBitmap,
                            returnBitmap, isImageBgWhite, offsetF, offsetA);
                }
            } else if (finalHistoryBitmapFile != null
                    && finalHistoryBitmapFile.exists()) {
                returnBitmap = innerUtil.decodeFile(finalHistoryBitmapFile);
            }
            if (returnBitmap != null) {
                innerUtil.saveBitmap(finalFieldBitmapPath, returnBitmap,
                        Bitmap.CompressFormat.PNG, true);
            }
        }
        // The piece references are cleared on every call, so each saved piece is merged only once.
        // The final file path stays, so the merged image is kept.
        signBitmapFile = null;
        wordBitmapFile = null;
        signatureBitmapFile = null;
        finalHistoryBitmapFile = null;
        return returnBitmap;
    }

    /**
     * 设置需要盖章的图片
     */
    public void setSVGStampBitmap(Bitmap stampBitmap) {
        // The image is stored on InnerUtil, not on this view.
        innerUtil.setSvgBitmap(stampBitmap);
    }

    /**
     * svg格式生成签批文件（附带签批图片）
     */
    public void createSignSVGFile(final String userId, final String noteKey, boolean needLineInfo,
                                  boolean needMulti, CreateFinishCallBack svgCallBack) {
        // Nothing happens and no callback fires when the canvas has no ink.
        if (!gridView.isEmpty()) {
            RectF tempValidRect = gridView.getAdjustiveCoordinatesRect(2);
            // A separate copy of the valid ink rectangle is handed on as the SVG position.
            RectF rectF = new RectF(tempValidRect.left, tempValidRect.top,
                    tempValidRect.right, tempValidRect.bottom);
            // 将有效签批裁剪出来
            Bitmap targetBitmap = saveValidSign();
            // saveValidSign also returns null while the canvas is hidden, so this return is
            // reached without any callback.
            if (targetBitmap == null) {
                return;
            }
            // 按导出宽度缩放
            if (loadBitmapSize != -1f
                    && targetBitmap.getWidth() > loadBitmapSize) {
                targetBitmap = iAppRevisionUtil.scaleBitmap(targetBitmap,
                        loadBitmapSize / targetBitmap.getWidth());
            }
            String tempSignatureBitmapPath = context.getFilesDir()
                    + File.separator + "bitmapsvgsigntemp";
            // The PNG goes to a fixed file name that each call overwrites. The uploaded bitmap is
            // the copy decoded back from it.
            innerUtil.saveBitmap(tempSignatureBitmapPath, targetBitmap,
                    Bitmap.CompressFormat.PNG, true);
            RevisionResult result = innerUtil.configStampInfo(stampText,
                    targetBitmap, needLineInfo, userId, rectF);
            // configStampInfo may rewrite stampText and the stamp texts. They are stored on the view
            // before the upload, because the task callbacks read stampUserText and stampTimeText
            // from these fields.
            stampText = result.getStampText();
            stampUserText = result.getSignatureOffsetX();
            stampTimeText = result.getSignatureOffsetY();
            if (svgCallBack != null) {
                // getCurrentSign is called right away, before the SVG task starts. The upload data
                // arrives later through the task listener.
                svgCallBack.getCurrentSign(result.getCurrentSign());
            }
            Bitmap linkTempBitmap = innerUtil.decodeFile(new File(
                    tempSignatureBitmapPath));
            uploadSvgSign(context, linkTempBitmap, userId, noteKey, rectF,
                    result.getClipRect(), needLineInfo, result.isGapWithTime(), result.getStampBitmap(), needMulti,
                    svgCallBack);
        }
    }

    /**
     * svg格式生成图片签批文件（例如签名图片 印章文件批注） （附带图片签批图片）
     */
    public void createBitmapSVGFile(Bitmap mSignatures, final String userId, final String noteKey,
                                    boolean needLineInfo, boolean needMulti, CreateFinishCallBack svgCallBack) {
        // A null bitmap does nothing and never calls the callback.
        if (mSignatures != null) {
            String tempSignatureBitmapPath = context.getFilesDir()
                    + File.separator + "bitmapsvgtemp";
            innerUtil.saveBitmap(tempSignatureBitmapPath, mSignatures,
                    Bitmap.CompressFormat.PNG, true);
            // The position covers the whole bitmap from the origin, since there is no canvas
            // rectangle to place it by.
            RectF rectF = new RectF(0, 0, mSignatures.getWidth(),
                    mSignatures.getHeight());
            RevisionResult result = innerUtil.configStampInfo(stampText,
                    mSignatures, needLineInfo, userId, rectF);
            stampText = result.getStampText();
            // Stored before uploadSvgBitmap, because its listener reads these two fields when
            // building the entity.
            stampUserText = result.getSignatureOffsetX();
            stampTimeText = result.getSignatureOffsetY();
            if (svgCallBack != null) {
                svgCallBack.getCurrentSign(result.getCurrentSign());
            }
            Bitmap linkTempBitmap = innerUtil.decodeFile(new File(
                    tempSignatureBitmapPath));
            uploadSvgBitmap(context, linkTempBitmap, userId, noteKey, rectF,
                    result.getClipRect(), needLineInfo, result.isGapWithTime(), result.getStampBitmap(), needMulti,
                    svgCallBack);
        }
    }

    /**
     * svg格式生成文本签批文件
     *
     * @param svgCallBack
     */
    public void createTextSVGFile(String userId, final String noteKey, boolean needLineInfo,
                                  boolean needMulti, CreateFinishCallBack svgCallBack) {
        // isEmpty also counts handwriting, so with ink present and the word box empty,
        // saveValidWord returns null and nothing is created.
        if (!isEmpty()) {
            // Read before saveValidWord, while the box is still visible, because getWord returns
            // an empty string for a hidden box.
            String wordText = getWord();
            // 将有效签批裁剪出来
            Bitmap targetBitmap = saveValidWord();
            if (targetBitmap == null) {
                return;
            }
            // The text SVG is placed at the origin with the size of the exported word image.
            RectF rectF = new RectF(0, 0, targetBitmap.getWidth(),
                    targetBitmap.getHeight());
            RevisionResult result = innerUtil.configStampInfo(stampText,
                    targetBitmap, needLineInfo, userId, rectF);
            stampText = result.getStampText();
            stampUserText = result.getSignatureOffsetX();
            stampTimeText = result.getSignatureOffsetY();
            if (svgCallBack != null) {
                svgCallBack.getCurrentSign(result.getCurrentSign());
            }
            // getWordTotalLineText rebuilds the line cache here, and the stamp text just rewritten
            // by configStampInfo is passed in explicitly.
            uploadSvgText(context, userId, noteKey, rectF, getWordTotalLineText(),
                    wordText, wordEditText.getCurrentTextColor(), wordEditText.getTextSize(),
                    needLineInfo, stampText, result.getClipRect(), result.isGapWithTime(),
                    result.getStampBitmap(), needMulti, svgCallBack);
        }
    }

    /**
     * 生成SVG签批文件
     *
     * @param bitmap      附带的签批图片
     * @param xmlUser     签批用户
     * @param noteKey     签批key
     * @param rectF       签批所在范围
     * @param needLineInfo
     * @param gapWithTime
     * @param callback    自定义回调
     */
    private void uploadSvgSign(final Context context, final Bitmap bitmap,
                               final String xmlUser, final String noteKey, RectF rectF,
                               RectF clipRect, boolean needLineInfo, boolean gapWithTime,
                               Bitmap stampBitmap, boolean needMulti,
                               final CreateFinishCallBack callback) {
        RectF changePathRect = new RectF(rectF.left, rectF.top, rectF.right,
                rectF.bottom);
        // The SVG goes to a fixed folder under the app files directory, which is created on first
        // use.
        String outFilePath = context.getFilesDir().getAbsolutePath()
                + File.separator + "iAppRevision_V4";
        if (useExternalStorage) {
            outFilePath = Environment.getExternalStorageDirectory()
                    + File.separator + "iAppRevision_V4";
        }
        File saveFile = new File(outFilePath);
        if (!saveFile.exists()) {
            saveFile.mkdirs();
        }
        // The file name is the user, the note key and the current milliseconds followed by .svg.
        // Example: user u, key k and time 1700 give uk1700.svg.
        outFilePath = outFilePath + File.separator + xmlUser + noteKey
                + System.currentTimeMillis() + ".svg";
        LinkedList<Point> points = gridView.getWritePoints();
        // Without recorded points no task is created, so the callback is never called.
        if (points != null && points.size() > 0) {
            Point[] pts = points.toArray(new Point[points.size()]);
            // The stamp text is measured with the stamp font settings against the clip width, or
            // against 0 when there is no clip rectangle.
            EditTextLineInfo info = InnerUtil
                    .getInstance()
                    .measureTextLine(stampText, innerUtil.getTextSize(),
                            innerUtil.getTextColor(),
                            clipRect != null ? (int) clipRect.width() : 0);
            // 保存到文件
            KGNoteEntity noteEntity = new KGNoteEntity(xmlUser, platform,
                    displayMetrics.density, stampUserText,
                    stampTimeText);
            CreateSVGTask task = new CreateSVGTask(pts, context, noteKey,
                    outFilePath, changePathRect, needLineInfo, clipRect, info,
                    gapWithTime, stampBitmap, needMulti, noteEntity);
            task.setCallback(new SvgTaskListener() {

                @Override
                public void onSvgCreated(String svg, RectF rect) {
                    // An empty SVG produces a null entity, which is still passed to the callback.
                    SavingRevisionEntity entity = null;
                    if (!TextUtils.isEmpty(svg)) {
                        // 用户信息
                        String signatureBase64 = Base64.encodeToString(
                                InnerUtil.getInstance()
                                        .bitmapToPngBytes(bitmap), Base64.NO_WRAP);
                        // 返回SVG信息与图片签批信息 用于保存数据库
                        entity = new SavingRevisionEntity(noteKey, svg,
                                signatureBase64, signatureBase64, "", stampUserText,
                                stampTimeText, rect);
                    }
                    // As in the other two upload paths, a null callback is skipped.
                    if (callback != null) {
                        callback.getUploadData(entity);
                    }
                }

                @Override
                public void onSvgZipped(File svgFile) {
                    // 保存路径 到当前key下
                    SVGController.getInstance().addSvgHistoryData(noteKey,
                            svgFile.getAbsolutePath());
                }

                @Override
                public void onError(String errorMsg) {
                }
            });
            // Results come back only through the listener set above.
            task.execute();
        }
    }

    /**
     * 生成SVG签批文件
     */
    private void uploadSvgBitmap(final Context context, final Bitmap bitmap,
                                 final String xmlUser, final String noteKey, RectF rectF,
                                 RectF clipRect, boolean needLineInfo, boolean gapWithTime,
                                 Bitmap stampBitmap, boolean needMulti,
                                 final CreateFinishCallBack callback) {
        String outFilePath = context.getFilesDir().getAbsolutePath()
                + File.separator + "iAppRevision_V4";
        if (useExternalStorage) {
            outFilePath = Environment.getExternalStorageDirectory()
                    + File.separator + "iAppRevision_V4";
        }
        File saveFile = new File(outFilePath);
        if (!saveFile.exists()) {
            saveFile.mkdirs();
        }
        outFilePath = outFilePath + File.separator + xmlUser + noteKey
                + System.currentTimeMillis() + ".svg";
        EditTextLineInfo info = InnerUtil
                .getInstance()
                .measureTextLine(stampText, innerUtil.getTextSize(),
                        innerUtil.getTextColor(),
                        clipRect != null ? (int) clipRect.width() : 0);
        // 保存到文件
        KGNoteEntity noteEntity = new KGNoteEntity(xmlUser, platform,
                displayMetrics.density, stampUserText, stampTimeText);
        CreateSVGTask task = new CreateSVGTask(bitmap, context, noteKey,
                outFilePath, rectF, needLineInfo, clipRect, info, gapWithTime,
                stampBitmap, needMulti, noteEntity);
        task.setCallback(new SvgTaskListener() {

            @Override
            public void onSvgCreated(String svg, RectF configRect) {
                // The entity is built only when a callback exists. An empty SVG still reports
                // null.
                if (callback != null) {
                    SavingRevisionEntity entity = null;
                    if (!TextUtils.isEmpty(svg)) {
                        // 用户信息
                        String signatureBase64 = Base64.encodeToString(
                                InnerUtil.getInstance()
                                        .bitmapToPngBytes(bitmap), Base64.NO_WRAP);
                        // 返回SVG信息与图片签批信息 用于保存数据库
                        entity = new SavingRevisionEntity(noteKey, svg,
                                signatureBase64, signatureBase64, "", stampUserText,
                                stampTimeText, configRect);
                    }
                    // Uses the rectangle reported by the task, not the rectF passed in.
                    callback.getUploadData(entity);
                }
            }

            @Override
            public void onError(String errorMsg) {
            }

            @Override
            public void onSvgZipped(File svgFile) {
                // 保存路径 到当前key下
                SVGController.getInstance().addSvgHistoryData(noteKey,
                        svgFile.getAbsolutePath());
            }
        });
        // As in the other upload paths, the task result arrives only through its listener.
        task.execute();
    }

    /**
     * 把文字生成SVG文件并上传
     */
    private void uploadSvgText(final Context context, final String xmlUser,
                               final String noteKey, RectF rectF,
                               List<EditTextLineInfo> editLineInfos, final String word,
                               int textColor, float textSize, boolean needLineInfo,
                               final String stampText, RectF clipRectF, boolean gapWithTime,
                               Bitmap stampBitmap, boolean needMulti,
                               final CreateFinishCallBack callback) {
        String outFilePath = context.getFilesDir().getAbsolutePath()
                + File.separator + "iAppRevision_V4";
        if (useExternalStorage) {
            outFilePath = Environment.getExternalStorageDirectory()
                    + File.separator + "iAppRevision_V4";
        }
        File saveFile = new File(outFilePath);
        if (!saveFile.exists()) {
            saveFile.mkdirs();
        }
        outFilePath = outFilePath + File.separator + xmlUser + noteKey
                + System.currentTimeMillis() + ".svg";
        // 保存到文件
        EditTextLineInfo info = InnerUtil
                .getInstance()
                .measureTextLine(stampText, innerUtil.getTextSize(),
                        innerUtil.getTextColor(),
                        clipRectF != null ? (int) clipRectF.width() : 0);
        KGNoteEntity noteEntity = new KGNoteEntity(xmlUser, platform,
                displayMetrics.density, stampUserText, stampTimeText);
        CreateSVGTask task = new CreateSVGTask(editLineInfos, context, noteKey,
                outFilePath, rectF, needLineInfo, clipRectF, info, gapWithTime,
                stampBitmap, needMulti, noteEntity);
        task.setCallback(new SvgTaskListener() {

            @Override
            public void onSvgCreated(String svg, RectF rect) {
                if (callback != null) {
                    SavingRevisionEntity entity = null;
                    // Text entities carry the typed words and leave both image fields empty.
                    if (!TextUtils.isEmpty(svg)) {
                        // 返回文字签批信息,用于保存数据库
                        entity = new SavingRevisionEntity(noteKey, svg, "", "",
                                word, stampUserText, stampTimeText, rect);
                    }
                    callback.getUploadData(entity);
                }
            }

            @Override
            public void onSvgZipped(File file) {
                SVGController.getInstance().addSvgHistoryData(noteKey,
                        file.getAbsolutePath());
            }

            @Override
            public void onError(String errorMsg) {
                // On error, the message is passed to the controller's drawable loader, and the
                // text box is cleared once loading finishes.
                SVGController.getInstance().getDrawable(errorMsg, new SVGController.SVGCallBack() {

                    @Override
                    public void loadFinish(Drawable drawable) {
                        clearWord();
                    }

                });
            }
        });
        task.execute();
    }
}
