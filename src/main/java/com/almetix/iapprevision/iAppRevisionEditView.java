package com.almetix.iapprevision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.almetix.iapprevision_iwebrevision.SVGController;
import com.almetix.kinggridsign.AlmeTixEditText;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 可编辑位图并添加备注信息的整体视图
 */
public class iAppRevisionEditView extends ScrollView
{
	private AlmeTixEditText editText; // 编辑控件
	private InnerUtil stampRenderer; // 备注信息文本绘制保存到位图方法类
	private String stampText; // 备注信息


	private String text = ""; // 签章文本信息
	private String textTime = "";  // 签章时间信息
	private DisplayMetrics displayMetrics = new DisplayMetrics();


	/**
	 * Holds the line count seen at the last auto-scroll, so onDraw scrolls only when the count has
	 * changed.
	 */
	private int lastLineCount = 1;
	private boolean needScroll = false;

	public iAppRevisionEditView(Context context)
	{
		super(context);
		initView(context);
	}

	/**
	 * 通过在xml布局文件里添加<view>标签来实例化的
	 *
	 * @param context      a {@link Context} object used to access application assets.
	 * @param attrs        an {@link AttributeSet} passed to our parent.
	 */
	public iAppRevisionEditView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	/**
	 *
	 * @param context      a {@link Context} object used to access application assets.
	 * @param attrs        an {@link AttributeSet} passed to our parent.
	 * @param defStyle     perform the same function as style attributes, but
	 *                     these attributes come from the theme.
	 */
	public iAppRevisionEditView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * 初始化
	 *
	 * @param context      a {@link Context} object used to access application assets.
	 */
	private void initView(Context context)
	{
		this.displayMetrics = context.getResources().getDisplayMetrics();
		stampRenderer = InnerUtil.getInstance();
		createEditText(context);
		
		setBackgroundColor(Color.TRANSPARENT);
		// The view is disabled and its edit text is made non-focusable, so content arrives only
		// through the public methods.
		setEnabled(false);
		// 取消 滚动条
		setVerticalScrollBarEnabled(false);
	}

	/**
	 * 画笔画出本控件区域轮廓
	 *
	 * @param canvas
	 */
	private void drawBorder(Canvas canvas)
	{
		Rect target = canvas.getClipBounds();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.GRAY);
		paint.setStyle(Style.STROKE); // 不填充
		paint.setStrokeWidth(5); // 线宽
		canvas.drawRect(target, paint);
	}

	/**
	 * 创建可编辑位图区域
	 *
	 * @param context
	 */
	private void createEditText(Context context)
	{
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		editText = new AlmeTixEditText(context);
		addView(editText, rlp);
		editText.setFocusable(false);
		
	}
	/**
	 * 清空编辑框内容
	 */
	public void clearEditText()
	{
		editText.clearEditText();
	}

	/**
	 * 恢复上一次操作
	 */
	public void undoEditText()
	{
		editText.undoEditText();
	}

	/**
	 * 设置签章文本信息
	 *
	 * @param text
	 */
	public void setEditStampText(String text)
	{
		stampText = text;
	}

	/**
	 * 设置备注信息绘制时离图片底部间距
	 *
	 * @param bottom
	 */
	public void setEditStampTextBottomSpace(int bottom)
	{
		stampRenderer.setBottomMargin(bottom);
	}

	/**
	 * 设置备注信息属性(包含 宽度，高度，间距，字体大小，字体颜色，位置)
	 *
	 * @param width
	 * @param height
	 * @param space
	 * @param textSize
	 * @param textColor
	 * @param align     对齐方式
	 */
	public void setEditTimeTextInfo(int width, int height, int space, int textSize, int textColor, Align align)
	{
		stampRenderer.setStampConfig(width, height, space, textSize, textColor, align,null);
	}


	/**
	 * 生成修订图片，去掉签章图片周围空白部分
	 *
	 * @param userName
	 * @param withStamp 是否需要签章(手写、盖章)
	 * @return 返回修订的图片
	 */
	public Bitmap saveRevisionValidImage(String userName, boolean withStamp)
	{
		Bitmap rev = editText.saveEditText();

		if (rev == null)
			return null;

		rev = stampRenderer.cropToContent(rev,  false);
		if (rev == null)
			return null;
		if (withStamp){
		    //文本为空的时候用名字加date
			if (TextUtils.isEmpty(stampText)){
                // When no stamp text is set, the user name and the current time are stored as the
                // stamp text. They are joined with "\r", and the value is kept for later calls.
                stampText = userName  + "\r" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            }
            return  stampRenderer.addStampToBitmap(rev, stampText, true);
        }
        // Returns a bitmap made from the cropped image rather than the cropped image itself.
        return Bitmap.createBitmap(rev);

	}

	/**
	 * 生成修订图片
	 *
	 * @param userName
	 * @param withStamp
	 *            是否需要签章(手写、盖章)
	 * @return 返回修订的图片
	 */
	public Bitmap saveRevisionImage(String userName, boolean withStamp)
	{
		Bitmap rev = editText.saveEditText();

		if (rev == null)
			return null;

        if (withStamp){
            //文本为空的时候用名字加date
            if (TextUtils.isEmpty(stampText)){
                stampText = userName  + "\r" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            }
            return  stampRenderer.addStampToBitmap(rev, stampText, true);
        }
    	return Bitmap.createBitmap(rev);

	}

	/**
	 * 添加空格
	 */
	public void spaceEditText()
	{
		editText.spaceEditText();
	}

	/**
	 * 设置空格宽度
	 */
	public void setSpaceSize(int size)
	{
		// Writes a static field, so the space width applies to every AlmeTixEditText, not only to
		// this view.
		AlmeTixEditText.blank_size = size;
	}

	/**
	 * 设置是否按照固定宽度换行
	 *
	 * @param fixedWidth
	 */
	public void setFixedWidth(boolean isFixed, int fixedWidth)
	{
		// Fixed-width wrapping can only be switched on here; passing false or a width of 0 or less
		// leaves the earlier setting as it was.
		if (isFixed && fixedWidth > 0)
		{
			AlmeTixEditText.isFixedWidth = true;
			AlmeTixEditText.fixedWidth = fixedWidth;
		}

	}

	/**
	 * 换行
	 */
	public void enterEditText()
	{
		editText.enterEditText();
	}

	/**
	 * 设置行高
	 */
	public void setLineHeight(int lineHeight)
	{
		editText.setLine_height(lineHeight);
	}

	/**
	 * 获取行高
	 * 
	 * @return
	 */
	public int getLineHeight()
	{
		return editText.getLine_height();
	}

	/**
	 * 获取编辑文本的总字符数目
	 *
	 * @return
	 */
	public int getTotalCount()
	{
		return editText.getText().length();
	}

	/**
	 * 设置简单放大位图
	 *
	 * @param bitmap
	 * @param scale
	 * @return
	 */
	public Bitmap scaleBitmap(Bitmap bitmap, float scale)
	{
		return editText.scaleBitmap(bitmap, scale);
	}

	/**
	 * 加入修订源
	 *
	 * @param revision
	 */
	public void insertScaleBitmap(Bitmap revision)
	{
		needScroll = true;
		editText.insertScaleBitmap(revision);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		drawBorder(canvas);

		if (needScroll)
		{
			needScroll = false;
			// Compares the line count plus one against the stored count, but stores the line count
			// without the plus one. The scroll distance is the line height multiplied by the line
			// count plus one.
			if (editText.getLineCount() + 1 != lastLineCount)
			{
				lastLineCount = editText.getLineCount();
				scrollBy(0, editText.getLine_height() * (editText.getLineCount() + 1));
			}
		}
	}

	/**
	 * 获取签章文本信息
	 *
	 * @return
	 */
	public String getEditStampText()
	{
		return stampText;
	}

	/**
	 * 获取备注信息的字体大小
	 *
	 * @return
	 */
	public float getEditTime_textSize()
	{
		return stampRenderer.getTextSize();
	}

	/**
	 * 获取备注信息的字体颜色
	 *
	 * @return
	 */
	public int getEditTime_textColor()
	{
		return stampRenderer.getTextColor();
	}

	/**
	 * 获取备注信息的摆放位置
	 *
	 * @return
	 */
	public Align getEditTime_textAlign()
	{
		return stampRenderer.getAlign();
	}

	/**
	 * 获取备注信息的宽度
	 *
	 * @return
	 */
	public int getEditTimeTextWidth()
	{
		return stampRenderer.getStampWidth();
	}

	/**
	 * 获取备注信息的高度
	 *
	 * @return
	 */
	public int getEditTimeTextHeight()
	{
		// Returns the stamp renderer's top margin as the note height.
		return stampRenderer.getTopMargin();
	}

	/**
	 * 获取备注信息到签名之间的间距
	 *
	 * @return
	 */
	public int getEditTimeTextSpace()
	{
		return stampRenderer.getGap();
	}

	/**
	 * 编辑框内位图内容是否为空
	 *
	 * @return
	 */
	public boolean isEmpty()
	{
		return editText.isEmpty();
	}

	/**
	 * 展示修订源内容
	 *
	 * @param index
	 * @return
	 */
	public Bitmap getSourceRevisionBitmap(int index)
	{
		return editText.getSourceRevisionResult(index);
	}

	/**
	 * 是否需要手动添加修订源
	 *
	 * @param isNeedAddManually
	 */
	public void setAddSourceManually(boolean isNeedAddManually)
	{
		// Like setFixedWidth, this can only turn the static flag on; false leaves it unchanged.
		if (isNeedAddManually)
		{
			AlmeTixEditText.isNeedAddManually = true;
		}
	}


	/**
	 * 手动添加修源路径
	 *
	 * @param source
	 */
	public void addSourceBitmap(Bitmap source)
	{
		if (AlmeTixEditText.isNeedAddManually)
		{
			 Log.v("EditView", "AlmeTixEditText.addInputBitmap");
			AlmeTixEditText.addInputBitmap(source);
		}
	}

	/**
	 * 根据格线单元适配原始修订源
	 * 
	 * @param source
	 * @param total
	 * @param width_unit
	 * @return
	 */
	private Bitmap fitBitmapToPage(Bitmap source, int total, int width_unit)
	{
		Bitmap resource = null;
		if (source != null)
		{
			// 根据每页显示，适配图片可以排满一页
			int line_count = total % width_unit == 0 ? total / width_unit : (total / width_unit + 1);
			float page_height = 110 * line_count;
			float scale = computeFitScale(source, page_height);
			if (scale != 1f)
			{
				resource = InnerUtil.getInstance().scaleBitmap(source, scale, true);
			}
			else
			{
				resource = source;
			}
		}
		return resource;
	}

	private float computeFitScale(Bitmap source, float page_height)
	{
		float width_scale = 1f;
		float height_scale = 1f;
		if (source.getHeight() > page_height)
		{
			// Scales the image down to fit the page height but never scales it up. A source 660
			// high on a 330 page gets a scale of 0.5.
			height_scale = (page_height) / source.getHeight();
		}

		// 源图片不能超出列的宽度
		float wmax = displayMetrics.widthPixels - 50;// 左右共空出50px
		// The width limit is the screen width minus 50 px. It is checked after the height scale is
		// applied, so the two factors multiply.
		if (wmax < source.getWidth() * height_scale)
		{
			width_scale = wmax / (source.getWidth() * height_scale);
		}
		return height_scale * width_scale;
	}

	private float max_width = -1f;

	public void setLoadBitmapSize(float max_width)
	{
		this.max_width = max_width;
	}

	/**
	 * 根据读取的修订图片bitmap创建svg文件。
	 *
     * @param userName          用户名
     * @param signId            签章文件id
     * @param isStamp            是否带签章
     * @param isPositionSelf    是否设置备注信息位置随签章变化
     */
	public void createGridSVGFile(final Context context, final int page, final String userName, final String signId, final boolean isStamp,
                                  final boolean isPositionSelf, final CreateFinishCallBack callBack) {

        if (editText.isEmpty()) {
            return;
        }
        Bitmap originalSource = getSourceRevisionBitmap(page);
        // page is the glyphs per line (the grid dialog's line_count), the width unit of the fit.
        originalSource = fitBitmapToPage(originalSource, getTotalCount(), page);

        Bitmap resourceShow = null;
        if (originalSource != null) {
            resourceShow = originalSource;
        } else {
            if (callBack != null) callBack.getCurrentSign(null);
            return;
        }

        // Scales down only when a positive maximum has been set and the image is wider than it.
        // The default of -1 disables the limit.
        if (originalSource.getWidth() > max_width && max_width > 0) {
            resourceShow = iAppRevisionUtil.scaleBitmap(originalSource, max_width / originalSource.getWidth());
        }

        String savePath = context.getFilesDir() + File.separator + "gridbitmapsvgtemp";
        // The image is written to a temporary PNG and then decoded back, so the SVG uses the saved
        // PNG rather than the bitmap in memory.
        stampRenderer.saveBitmap(savePath, resourceShow, Bitmap.CompressFormat.PNG, true);

        RectF templeRectF = new RectF(0, 0, resourceShow.getWidth(), resourceShow.getHeight());
        RevisionResult result = stampRenderer.configStampInfo(stampText, resourceShow, isStamp, userName, templeRectF);
        // The result's stamp text replaces the view's own, so a later call starts from this value.
        stampText = result.getStampText();
        text = result.getSignatureOffsetX();
        textTime = result.getSignatureOffsetY();

        if (callBack != null) {
            callBack.getCurrentSign(result.getCurrentSign());
        }
        final Bitmap savedBitmap = stampRenderer.decodeFile(new File(savePath));

        String fileDir = context.getFilesDir().getAbsolutePath() + File.separator + "iAppRevision_V4";
        File dir = new File(fileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file name joins the user name, sign ID and current time in milliseconds, so files
        // from separate calls get different names.
        String svgElementFilePath = fileDir + File.separator + userName + signId + System.currentTimeMillis() + ".svg";
        float rightMaxX = 0;
        if (result.getClipRect() != null) {
            rightMaxX = result.getClipRect().width();
        }

        EditTextLineInfo noteLine = stampRenderer.measureTextLine(stampText, stampRenderer.getTextSize(), stampRenderer.getTextColor(), (int) rightMaxX);
        // 封装KGNoteEntity信息
        String platform = iAppRevisionUtil.getPlatform(context);
        KGNoteEntity revisionNote = new KGNoteEntity(userName, platform, displayMetrics.density, text,
                textTime);

        new CreateSVGTask(savedBitmap, context, signId, svgElementFilePath, new RectF(0, 0,
                savedBitmap.getWidth(), savedBitmap.getHeight()), isStamp, result.getClipRect(), noteLine, result.isGapWithTime(), result.getStampBitmap(),
                isPositionSelf, revisionNote).setCallback(new SvgTaskListener() {
            @Override
            public void onSvgCreated(String svg, RectF offsetRect) {
                if (callBack != null) {
                    SavingRevisionEntity entity = null;
                    if (!TextUtils.isEmpty(svg)) {
                        // The same Base64 PNG of the decoded bitmap is passed twice to
                        // SavingRevisionEntity. When no SVG is given, the callback receives null.
                        String base64 = Base64.encodeToString(InnerUtil.getInstance().bitmapToPngBytes(savedBitmap), Base64.NO_WRAP);
                        entity = new SavingRevisionEntity(signId, svg, base64, base64, "", text,
                                textTime, offsetRect);
                    }
                    callBack.getUploadData(entity);
                }
            }

            @Override
            public void onSvgZipped(File svgFile) {
                SVGController.getInstance().addSvgHistoryData(signId, svgFile.getAbsolutePath());
            }

            @Override
            public void onError(String err) {

            }
        }).execute();
    }
}
