/*
 * Renders stamp text, optionally beside a stamp picture, into bitmaps and joins them to a document
 * bitmap, either stacked below it or drawn over it, and also loads, crops, decodes and saves
 * bitmaps and adds pan and zoom to an ImageView. One shared instance holds the layout settings
 * (width, margins, gap, text size, colour, alignment, font and the optional picture stamp), and
 * every rendering method reads them, so the setters must run before rendering. In configStampInfo,
 * text stamps go through stampWithDate, addStampToBitmap, createTextBitmap and renderTextBitmap,
 * then stackWithGap. Picture stamps go through stampWithRect, createStampBitmap and
 * drawStampCanvas, then overlayBitmaps. Several combining methods recycle the bitmaps passed to
 * them.
 */
package com.almetix.iapprevision;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Settings set here persist across calls, because every caller works through the single instance
 * returned by getInstance.
 */
class InnerUtil {
	private static final String TAG="iAppRevisionInnerUtil";
	/**
	 * Created lazily on the first getInstance call and never replaced afterwards.
	 */
	private static InnerUtil instance = null;
	//用于指定输出的图章宽度
	private int stampWidth = 250;
	/**
	 * Reference size for the centred picture layout: the picture's offset from the centre scales
	 * by textSize / baseTextSize. No shown code changes it.
	 */
	private float baseTextSize  = 20;
	private float textSize  = 20;
	private int textColor = Color.BLACK;
	private Align align = Align.CENTER;
	/**
	 * Set as a side effect of renderTextBitmap to the first line's baseline. drawStampCanvas reads
	 * it after its own renderTextBitmap call, so that call must come first.
	 */
	private int lineBaseline;
	private int topMargin  = 15;
	private int gap  = 2;
	private int bottomMargin  = 1;
	/**
	 * A value of zero or less means "unset", and getLeftGap then falls back to half the text size.
	 */
	private int leftGap = -1;
	private int overlapSpace = 10; //叠章范围（像素），appendStampToFile 用作间距
	private iAppRevisionFont font = new iAppRevisionFont();
	//是否是传入Bitmap图片
  	private boolean isSvgStamp = false;
  	/**
  	 * Only meaningful while isSvgStamp is true; setSvgBitmap sets both fields together.
  	 */
  	private Bitmap stampBitmap;
	
	private InnerUtil(){
	}
	
	/**
	 * Lazy creation with no synchronisation, so the first call decides the single instance that
	 * all later callers share.
	 */
	public static InnerUtil getInstance(){
		if(instance ==null){
			instance = new InnerUtil();
		}
		return instance;
	}
	
	/**
	 * Turns on the view's drawing cache and returns the cached image.
	 */
	protected Bitmap captureView(View signView){
		signView.setDrawingCacheEnabled(true);
		return signView.getDrawingCache();
	}
	
	public void setBottomMargin(int bottomMargin){
		this.bottomMargin = bottomMargin;
	}
	
	/**
	 * Does not touch bottomMargin or leftGap, which have their own setters. A null font keeps the
	 * current one, while setFont replaces it even with null.
	 */
	public void setStampConfig(int stampWidth, int topMargin, int gap,
			float textSize, int textColor, Align align,
			iAppRevisionFont font) {
		this.stampWidth = stampWidth;
		this.topMargin  = topMargin;
		this.gap  = gap;
		this.textSize = textSize;
		this.textColor = textColor;
		this.align = align;
		if(font !=null)
			this.font = font;
	}
	
	/**
	 * Returns null when bitmapSource is null. Otherwise the text is rendered at least as wide as
	 * the source and stacked below it, with gap pixels between them and bottomMargin pixels of
	 * padding at the bottom.
	 */
	public Bitmap addStampToBitmap(Bitmap bitmapSource, String source, boolean isRevisionBkWhite) {
		Bitmap bitmapStamp = null;
		if(!(bitmapSource == null)){		
			bitmapStamp = createTextBitmap(bitmapSource.getWidth(),source);
			float[] pointF = new float[] { 0f, 0f };
			float[] pointS = new float[] { 0f, 0f };
			// stackWithGap already recycles both of its inputs, so neither bitmap may be used by
			// the caller after this call.
			Bitmap bmpComp = stackWithGap(bitmapSource, getGap(), bitmapStamp, getBottomMargin(), isRevisionBkWhite);
			bitmapSource.recycle();
			bitmapStamp.recycle();
			return bmpComp;
		}
		return bitmapStamp;
	}

	/**
	 * The width is the larger of stampWidth and the source width. For example, stampWidth 250 and
	 * a source 600 wide wrap the text at 600, while a source 180 wide wraps it at 250.
	 */
	public Bitmap createTextBitmap(int sourceWidth,String source) {
		int imageWidth = this.stampWidth > sourceWidth ? this.stampWidth
				: sourceWidth;
		Bitmap bitmapStamp = renderTextBitmap(source, textSize, textColor, imageWidth);
		
		// For right alignment the text is drawn flush to the right edge of an imageWidth-wide
		// canvas.
		if(align == Align.RIGHT){
			// A single-line text bitmap is only as wide as its text, so it is padded on the left
			// to imageWidth. A 120-pixel line on a 600 canvas is drawn at x = 480.
			Bitmap newbitmapStamp = Bitmap.createBitmap(imageWidth, bitmapStamp.getHeight(), Bitmap.Config.ARGB_4444);
			Canvas cs = new Canvas(newbitmapStamp);
			cs.drawBitmap(bitmapStamp, newbitmapStamp.getWidth()-bitmapStamp.getWidth(), 0, null);
			cs.save(Canvas.ALL_SAVE_FLAG);
			cs.restore();
			bitmapStamp = newbitmapStamp;
		}
		return bitmapStamp;
	}

	/**
	 * Only left alignment widens the canvas, to stampWidth plus the picture width when that is
	 * larger. For example, 250 + 80 = 330 beats a sourceWidth of 300, while with any other
	 * alignment the width stays 300.
	 */
	public Bitmap createStampBitmap(int sourceWidth, int sourceHeight,
			Bitmap sourceBitmap, String source) {
		int imageWidth = sourceWidth;
		if (align == Align.LEFT) {
			int newimageWidth = this.stampWidth;
			if (null != sourceBitmap) {
				newimageWidth += sourceBitmap.getWidth();
			}
			if (newimageWidth > sourceWidth) {
				imageWidth = newimageWidth;
			}
		}
		return drawStampCanvas(imageWidth, sourceHeight, source, sourceBitmap);
	}

	/**
	 * The result is as large as the bigger input in each dimension. The offsets do not enlarge it,
	 * so anything drawn past the edge is clipped. sourceBitmap2 is drawn over sourceBitmap1, and
	 * neither input is recycled.
	 */
	protected Bitmap overlayBitmaps(Bitmap sourceBitmap1, Bitmap sourceBitmap2, boolean isRevisionBkWhite,
			float[] pointS1, float[] pointS2) {
		Bitmap result = Bitmap.createBitmap(
				sourceBitmap1.getWidth() > sourceBitmap2.getWidth() ? sourceBitmap1
						.getWidth() : sourceBitmap2.getWidth(),
				sourceBitmap1.getHeight() > sourceBitmap2.getHeight() ? sourceBitmap1
						.getHeight() : sourceBitmap2.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);

		if(isRevisionBkWhite){
			canvas.drawColor(Color.WHITE);//用白色做底色
		}
		canvas.drawBitmap(sourceBitmap1, pointS1[0], pointS1[1], null);
		canvas.drawBitmap(sourceBitmap2, pointS2[0], pointS2[1], null);

		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return result;
	}
	
	/**
	 * Returns null for a zero or negative size. Every element is anchored to the bottom, at y =
	 * height - bottomMargin - elementHeight. For example, height 100, bottomMargin 1 and a text
	 * height of 27 give dy = 72.
	 */
	private Bitmap drawStampCanvas(int width, int height, String source, Bitmap sourceBitmap) {
		if (width <= 0 || height <=0){
			return null;
		}
		// ARGB_8888 filled with TRANSPARENT keeps the area around the stamp see-through, so it
		// blends when overlaid.
		Bitmap backgroundImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);  
		Canvas canvas = new Canvas(backgroundImage); 
		canvas.drawColor(Color.TRANSPARENT);
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(align);
		textPaint.setTypeface(getFont().getTypeFace());
		
		// The text is wrapped at the full canvas width. This call also refreshes lineBaseline,
		// which the branches below read.
		Bitmap bitmap = renderTextBitmap(source, textSize, textColor, width);
		
		//文字图片默认的纵坐标
		int dy = height - bottomMargin - bitmap.getHeight();
		if(align == Align.LEFT){
			if(sourceBitmap != null ){
				int dd = height - bottomMargin - sourceBitmap.getHeight();
				int textY = dy;
				//调整文字的位置
				if (bitmap.getHeight() > sourceBitmap.getHeight()) {
					// When the text is taller than the picture, the text's top is placed from the
					// first-line baseline instead of its full height. The extra 5 pixels lift it a
					// little further.
					textY = height - bottomMargin - lineBaseline -5;
				}
				canvas.drawBitmap(sourceBitmap, 0, dd, textPaint);
				// The text starts right after the picture, separated by getLeftGap() pixels.
				canvas.drawBitmap(bitmap, sourceBitmap.getWidth() + getLeftGap(), textY, textPaint);
			}else{
				canvas.drawBitmap(bitmap, 0, dy, textPaint); 
			}
		}else if(align == Align.CENTER){
			if(sourceBitmap != null ){
				// The picture's left edge sits left of the centre by its width times textSize /
				// baseTextSize. For example, width 400, a picture 60 wide and textSize 30 with
				// base 20 give x = 200 - 90 = 110.
				canvas.drawBitmap(sourceBitmap, width / 2 - sourceBitmap.getWidth() * (textSize / baseTextSize),
						height - bottomMargin - sourceBitmap.getHeight(), textPaint);
				// Drawn with the paint's own alignment (the align field, CENTER here), centred at
				// x = width/2 + picture width. The baseline sits at the picture's vertical middle.
				canvas.drawText(source,width/2+sourceBitmap.getWidth(), 
						height - bottomMargin-sourceBitmap.getHeight()/2, textPaint); 
			}else{
				canvas.drawBitmap(bitmap, (width - bitmap.getWidth()) / 2, dy, textPaint); 
			}
			
		}else if(align == Align.RIGHT){
			if(sourceBitmap != null ){
				int dd = height - bottomMargin - sourceBitmap.getHeight();
				int textY = dy;
				// 调整文字的位置
				if (bitmap.getHeight() > sourceBitmap.getHeight()) {
					textY = height - bottomMargin - lineBaseline - 5;
				}
				// The picture ends where the right-aligned text begins, minus the left gap, so the
				// whole group hugs the right edge.
				canvas.drawBitmap(sourceBitmap, width - sourceBitmap.getWidth() - getLeftGap() - bitmap.getWidth(), dd,
						textPaint);
				canvas.drawBitmap(bitmap, width - bitmap.getWidth(), textY, textPaint);
			}else{
				canvas.drawBitmap(bitmap, width - bitmap.getWidth(), dy, textPaint); 

			}
		}
		return backgroundImage;
	}
	
	//启用对于ImageView的拖动与缩放
	public void enableImageTouchZoom(ImageView imageView){
		// Every field below belongs to this listener, so each ImageView keeps its own drag and
		// zoom state.
		imageView.setOnTouchListener(new OnTouchListener() {
			//x,y,w,h
            private float leftImg=0,topImg=0,widthImg=0,heightImg = 0;
            // 分别记录移动后与移动前的图片矩阵
            private Matrix matrix = new Matrix(), savedMatrix = new Matrix();
            // Indices 0 and 4 are the X and Y scale and indices 2 and 5 are the X and Y
            // translation, which is how the drag code reads them.
            private float[] matrixValues = new float[9];    //存储图片矩阵的数据
           // 触屏模式 (NONE = 0, DRAG = 1, ZOOM = 2)
            private static final int NONE = 0,DRAG = 1,ZOOM = 2;         
            private int mode = NONE;
            private PointF startPoint = new PointF();    // 用于记录开始时候的坐标位置
            private PointF midPoint;          //两指缩放时的中点
            private float oldDist = 0;        //两个手指开始距离
            private float dx,dy;
            
            //计算缩放之间的距离
            private float spacing(MotionEvent event) {
                // Returns 0 with fewer than two pointers, which the callers' "> 10" checks then
                // treat as too close to zoom.
                if(event.getPointerCount()>=2){
                    float x = event.getX(1) - event.getX(0);
                    float y = event.getY(1) - event.getY(0);
                    return (float) Math.sqrt(x * x + y * y);
                }else{
                    return 0;
                }
            }
            
            //计算缩放时的中点
            private PointF mid(MotionEvent event){
                // Assumes at least two pointers. It is called only after ACTION_POINTER_DOWN.
                float x = event.getX(1) + event.getX(0);
                float y = event.getY(1) + event.getY(0);
                return new PointF(x / 2, y / 2);
            }
            
            // With cover true it shrinks dx and dy so the scaled image stays inside the view. When
            // the image is wider than the view, both horizontal checks fire and the right-edge
            // limit, set last, wins. onTouch ignores the return value.
            private boolean checkMaxAndMin(View v, boolean cover){
            	boolean retval = true;
            	//超出左边界
                if(leftImg+dx<0){
                	if(cover) dx = 0-leftImg;
                    retval = false;
                }
                //超出右边界
                if(leftImg+dx+widthImg>v.getWidth()){
                	if(cover) dx = v.getWidth()-leftImg-widthImg;

 		            retval = false;                	
                }
                //超出上边界
                if(topImg+dy<0){
                	if(cover) dy =0-topImg;
                    retval = false;
                }
                //超出下边界
                if(topImg+dy+heightImg>v.getHeight()){
                	if(cover) dy = v.getHeight()-topImg-heightImg;

                    retval = false;       
                }
                // Landing exactly on the left or top edge counts as in bounds, whatever the other
                // checks found.
                if(leftImg+dx==0||topImg+dy==0){
                    retval = true;          
                }
                // 判断是否在边界周围
                return retval;  

            	
            }
            
			@Override
			public boolean onTouch(View v, MotionEvent event) {
		         // handle touch events here
		         switch (event.getAction() & MotionEvent.ACTION_MASK) {
		             case MotionEvent.ACTION_DOWN://手指压下屏幕
		             
		                     // savedMatrix is the baseline for the gesture, and each move is
		                     // applied to it rather than stacked on the previous move.
		                     mode = DRAG;
		                     //记录ImageView当前的移动位置
		                     savedMatrix.set(imageView.getImageMatrix());          
		                     startPoint.set(event.getX(), event.getY());
		                     break;
		             case MotionEvent.ACTION_POINTER_DOWN://手指在屏幕上不松开，又有一个点压下屏幕
		             
		                     mode = ZOOM;  
		                     oldDist = spacing(event);   //计算开始缩放时两指之间的距离
		                     //如果连续两点距离大于10，则判定为多点模式
		                     if(oldDist>10f){       
		                         midPoint = mid(event);//取得两指缩放时的中点
		                         savedMatrix.set(imageView.getImageMatrix());                          
		                     }
		                     break;
		             case MotionEvent.ACTION_UP://手指离开屏幕 
		            	 
		                     mode = NONE; 
		                     break;
		             case MotionEvent.ACTION_POINTER_UP://有手指离开屏幕，但屏幕还有触点
		            	 
		                     mode = NONE; 
		                     break;
		             case MotionEvent.ACTION_MOVE:
		            	 	// The image matrix only takes effect with the MATRIX scale type, so it
		            	 	// is switched on at the first move.
		            	 	imageView.setScaleType(ScaleType.MATRIX);
		                     //拖动模式
		                     if(mode==DRAG){
		   
		                        matrix.set(savedMatrix);//取得图片开始时的移动位置
		                        matrix.getValues(matrixValues);
		                        //记录图片当前的位置与实际大小
		                        leftImg = matrixValues[2];
		                        topImg = matrixValues[5];
		                        widthImg = matrixValues[0]*((ImageView) v).getDrawable().getIntrinsicWidth();
		                        heightImg =matrixValues[4]*((ImageView) v).getDrawable().getIntrinsicHeight();
		                        // dx and dy are the total movement since ACTION_DOWN, not since
		                        // the last event, which is why the matrix is reset to savedMatrix
		                        // first.
		                        dx = event.getX() - startPoint.x;    //得到x轴的移动距离
		                        dy = event.getY() - startPoint.y;    //得到y轴的移动距离
		                        //在没有移动之前的位置上进行移动
		                        checkMaxAndMin(v,true);    
		                        matrix.postTranslate(dx, dy);
		                     }
		                     else if(mode==ZOOM && iAppRevisionView.isRevisionImgCanZoom){
		                         float newDist = spacing(event);
		                         if(newDist>10f){
		                             matrix.set(savedMatrix);
		                             //得到缩放比例
		                             float scale = newDist/oldDist; 
		                             
		                             matrix.postScale(scale, scale, midPoint.x, midPoint.y);
		                         }
		                     }
		                     break;
		         }       
		         //刷新View 展示移动后的效果
		         imageView.setImageMatrix(matrix);        
				
				return true;
			}
			
		});
	}

	/**
	 * When the file exists, its image is decoded and source is stacked beneath it with no gap and
	 * topMargin pixels of padding at the bottom, and the file is rewritten. In that case source is
	 * recycled, but it is not recycled when the file is new.
	 */
	public Bitmap appendStampToFile(String sDestFilePath, Bitmap source,
			boolean isRevisionBkWhite, int topMargin) {
		File destFile = new File(sDestFilePath);
		Bitmap bmpComp = null;
		if (destFile.exists()) {
			Bitmap bmpFile = decodeFile(destFile);

			bmpComp = stackWithGap(bmpFile, 0, source, topMargin, isRevisionBkWhite);
			// saveBitmap is called with overflow false and refuses to write over an existing file,
			// so the old file must be deleted first.
			destFile.delete();
			saveBitmap(sDestFilePath, bmpComp,
					Bitmap.CompressFormat.PNG, false);
		} else {
			// A new file still gets topMargin pixels of padding, added below the stamp because the
			// stamp is drawn at (0, 0). For example, a 250x40 stamp with margin 10 is saved as
			// 250x50.
			if(topMargin> 0){
				Bitmap newbmpComp =  Bitmap.createBitmap(source.getWidth(),
						source.getHeight() + topMargin,
						Bitmap.Config.ARGB_4444);
				Canvas canvasTemp = new Canvas(newbmpComp);
				if(isRevisionBkWhite){
					canvasTemp.drawColor(Color.WHITE);
				}
				canvasTemp.drawBitmap(source, 0, 0, null);
				canvasTemp.save(Canvas.ALL_SAVE_FLAG);
				canvasTemp.restore();
				saveBitmap(sDestFilePath,newbmpComp,
						Bitmap.CompressFormat.PNG, false);
				bmpComp = newbmpComp;
			}else{
				saveBitmap(sDestFilePath,source,
						Bitmap.CompressFormat.PNG, false);
				bmpComp = source;
			}
		}
		return bmpComp;
	}

	/**
	 * Draws source over the existing file's image at the origin on white, or saves source
	 * unchanged if the file is missing. Only the composite is recycled.
	 */
	public void overlayStampOnFile(String destFilePath, Bitmap source) {
		File destFile = new File(destFilePath);
		if (destFile.exists()) {
			Bitmap bmpFile = decodeFile(destFile);
			float[] pointF = new float[] { 0f, 0f };
			float[] pointS = new float[] { 0f, 0f };
			Bitmap bmpComp = overlayBitmaps(bmpFile, source, true, pointF, pointS);
			destFile.delete();
			saveBitmap(destFilePath, bmpComp,
					Bitmap.CompressFormat.PNG, false);
			bmpComp.recycle();
		} else {
			saveBitmap(destFilePath, source,
					Bitmap.CompressFormat.PNG, false);
		}
	}

	/**
	 * The result is as wide as the wider input and as tall as both together, with the second
	 * bitmap directly below the first. Both inputs are recycled.
	 */
	public Bitmap stackVertically(Bitmap sourceBitmap1, Bitmap sourceBitmap2, boolean isRevisionBkWhite) {
		Bitmap result = Bitmap.createBitmap(
				sourceBitmap1.getWidth() > sourceBitmap2.getWidth() ? sourceBitmap1
						.getWidth() : sourceBitmap2.getWidth(),
						sourceBitmap1.getHeight()+sourceBitmap2.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		//用白色做底色
		if(isRevisionBkWhite){
			canvas.drawColor(Color.WHITE);
		}
		canvas.drawBitmap(sourceBitmap1, 0, 0, null);
		canvas.drawBitmap(sourceBitmap2, 0, sourceBitmap1.getHeight(), null);

		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		sourceBitmap1.recycle();
		sourceBitmap2.recycle();
		return result;
	}

	/**
	 * For example, 600x800 and 250x30 with gap 2 and bottomMargin 1 give a 600x833 result, with
	 * the second bitmap at y = 802. Without a white background the unfilled areas stay
	 * transparent. Both inputs are recycled.
	 */
	public Bitmap stackWithGap(Bitmap sourceBitmap1, int gap,
			Bitmap sourceBitmap2, int bottomMargin, boolean isRevisionBkWhite) {
		Bitmap result = Bitmap.createBitmap(
				sourceBitmap1.getWidth() > sourceBitmap2.getWidth() ? sourceBitmap1
						.getWidth() : sourceBitmap2.getWidth(),
						sourceBitmap1.getHeight()+sourceBitmap2.getHeight()+gap+bottomMargin,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		//用白色做底色
		if(isRevisionBkWhite){
			canvas.drawColor(Color.WHITE);
		}
		canvas.drawBitmap(sourceBitmap1, 0, 0, null);
		canvas.drawBitmap(sourceBitmap2, 0, sourceBitmap1.getHeight()+gap, null);

		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		sourceBitmap1.recycle();
		sourceBitmap2.recycle();
		return result;
	}
	
	// 裁掉四周的透明区域，内容外各保留一行/列空白
	protected Bitmap cropToContent(Bitmap srcBitmap, boolean isRevisionBkWhite) {
		if (srcBitmap.getWidth() <= 0 || srcBitmap.getHeight() <= 0) {
			return null;
		}
		int xStart = 0;
		int xEnd = srcBitmap.getWidth() - 1;
		int yStart = 0;
		int yEnd = srcBitmap.getHeight() - 1;
		int temp;

		// xStart ends at the last empty column before the content, or 0 if column 0 has content.
		// The other three loops find their edges the same way.
		for (int x = 0; x < srcBitmap.getWidth(); x++) {
			temp = 0;
			for (int y = 0; y < srcBitmap.getHeight(); y++) {
				if (srcBitmap.getPixel(x, y) != 0) {
					temp = srcBitmap.getPixel(x, y);
					break;
				}
			}
			if (temp != 0) {
				break;
			}
			xStart = x;
		}

		for (int y = 0; y < srcBitmap.getHeight(); y++) {
			temp = 0;
			for (int x = 0; x < srcBitmap.getWidth(); x++) {
				if (srcBitmap.getPixel(x, y) != 0) {
					temp = srcBitmap.getPixel(x, y);
					break;
				}
			}
			if (temp != 0) {
				break;
			}
			yStart = y;
		}

		for (int x = srcBitmap.getWidth() - 1; x >= 0; x--) {
			temp = 0;

			for (int y = 0; y < srcBitmap.getHeight(); y++) {
				if (srcBitmap.getPixel(x, y) != 0) {
					temp = srcBitmap.getPixel(x, y);
					break;
				}
			}
			if (temp != 0) {
				break;
			}
			xEnd = x;
		}

		for (int y = srcBitmap.getHeight() - 1; y >= 0; y--) {
			temp = 0;
			for (int x = 0; x < srcBitmap.getWidth(); x++) {
				if (srcBitmap.getPixel(x, y) != 0) {
					temp = srcBitmap.getPixel(x, y);
					break;
				}
			}
			if (temp != 0) {
				break;
			}
			yEnd = y;
		}
		// The size is end minus start, so the end column and row are left out. For example,
		// content in columns 3 to 6 of a 10-wide bitmap gives xStart 2, xEnd 7 and width 5,
		// covering columns 2 to 6.
		int width = xEnd - xStart;
		int height = yEnd - yStart;
		if (width <= 0 || height <= 0) {
			// A fully empty bitmap leaves start past end, and the result is a 1x1 copy of its
			// top-left pixel.
			return Bitmap.createBitmap(srcBitmap, 0, 0, 1, 1);
		}
		if(isRevisionBkWhite){
			Bitmap bm = Bitmap.createBitmap(srcBitmap, xStart, yStart,
					width, height);
			// The cropped region is drawn over white, so its transparent pixels come out white.
			Bitmap bitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(),
					bm.getConfig());
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(Color.WHITE);//用白色做底色
			canvas.drawBitmap(bm, 0, 0, null);
			bm.recycle();
			return bitmap;
		}else{
			return Bitmap.createBitmap(srcBitmap, xStart, yStart, width, height);
		}
	}

	/**
	 * With overflow false, an existing file is left untouched and false is returned. The method
	 * also returns false when opening or compressing fails, and the error is only logged.
	 */
	public boolean saveBitmap(String sDestFilePath, Bitmap bitmap, 
			CompressFormat format, boolean overflow) {
		File targetFile = new File(sDestFilePath);
		if(overflow && targetFile.exists()){
			targetFile.delete();
		}
		if (!targetFile.exists()) {
			FileOutputStream out;
			try {
				out = new FileOutputStream(targetFile);
				// PNG is lossless and ignores the quality value of 75. The value matters only for
				// lossy formats.
				bitmap.compress(format, 75, out);
				out.close();
				return true;
			} catch (Exception e) {
				Log.e(TAG, "saveBitmap2File:" + e.toString());
			}
		}
		return false;
	}
	
	/**
	 * Returns null if the asset cannot be opened or read. The error is only printed.
	 */
	protected Bitmap loadAssetBitmap(Context mContext,String fileName){
		Bitmap bitmap = null;
		AssetManager am = mContext.getResources().getAssets();
		try {
			InputStream in = am.open(fileName);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Reads the whole file into memory in 1000-byte chunks before decoding. It returns null for a
	 * missing or unreadable file.
	 */
	protected Bitmap decodeFile(File sourceFile) {
		if (sourceFile.exists()) {
			try {
				FileInputStream in = new FileInputStream(sourceFile);
				ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
				byte[] data = new byte[1000];

				int count = -1;

				while ((count = in.read(data)) != -1) {
					out.write(data, 0, count);
				}

				in.close();
				out.close();
				data = out.toByteArray();
				return BitmapFactory.decodeByteArray(data, 0, data.length);
			} catch (IOException e) {
				Log.e(TAG, "getBytesFromFile==" + e.toString());
			}
		}
		return null;
	}
	
	public Bitmap decodeBytes(byte[] bytes) {
		Bitmap bitmap = null;
		boolean shouldContinue = true;
		ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes, 0,
				bytes.length);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inTempStorage = new byte[512 * 1024];
		options.inPreferredConfig = Bitmap.Config.ARGB_4444;
		options.inPurgeable = true;
		options.inSampleSize = 1;
		options.inInputShareable = true;

		// After each OutOfMemoryError the sample size doubles and the stream is rewound to its
		// start. Decodes are tried at 1, 2, 4, 8 and 16. If 16 also fails, the size reaches 32,
		// which passes the limit of 20, and the method returns null.
		while (shouldContinue) {
			try {
				bitmap = BitmapFactory.decodeStream(byteStream, null, options);
				shouldContinue = false;
			} catch (OutOfMemoryError e) {
				options.inSampleSize = options.inSampleSize * 2;
				byteStream.reset();
				shouldContinue = true;
			}
			if (options.inSampleSize >= 20) {
				shouldContinue = false;
			}
		}
		return bitmap;
	}


	/**
	 * The text wraps at the given width. A single-line result is only as wide as the text itself,
	 * while multi-line text uses the full layout width. The shared lineBaseline field is
	 * overwritten on each call.
	 */
	public android.graphics.Bitmap renderTextBitmap(String text, float textSize,  int color, int width){
		TextPaint mTextPaint = new TextPaint();
		mTextPaint.setColor(color);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTypeface(getFont().getTypeFace());
				
		StaticLayout myStaticLayout = new StaticLayout(text, mTextPaint,
				width, Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
		
		int lineCount = myStaticLayout.getLineCount();
		
		lineBaseline = myStaticLayout.getLineBaseline(0);
		android.graphics.Bitmap textBitmap = Bitmap.createBitmap(
				lineCount > 1 ? myStaticLayout.getWidth() : (int) myStaticLayout.getLineWidth(0), 
						myStaticLayout.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas1 = new Canvas(textBitmap);
		canvas1.save();
		myStaticLayout.draw(canvas1);
		canvas1.restore();
		return textBitmap;
	}

	public iAppRevisionFont getFont() {
		return font;
	}

	public void setFont(iAppRevisionFont font) {
		this.font = font;
	}
	
	/**
	 * Lays text out the same way as renderTextBitmap but reports only the first line's width, and
	 * its local lineBaseline leaves the shared field untouched. Empty text returns a fresh
	 * EditTextLineInfo with none of its setters called.
	 */
	public EditTextLineInfo measureTextLine(String text, float textSize,  int color, int width){
		EditTextLineInfo info = new EditTextLineInfo();
		if(!TextUtils.isEmpty(text)){
			TextPaint mTextPaint = new TextPaint();
			mTextPaint.setColor(color);
	        mTextPaint.setTextSize(textSize);
	        mTextPaint.setAntiAlias(true);
	        mTextPaint.setTypeface(getFont().getTypeFace());
					
			StaticLayout myStaticLayout = new StaticLayout(text, mTextPaint,
					width, Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
			int lineBaseline = myStaticLayout.getLineBaseline(0);
			
			android.graphics.Bitmap textBitmap = Bitmap.createBitmap(
					(int)myStaticLayout.getLineWidth(0), 
							myStaticLayout.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas1 = new Canvas(textBitmap);
			canvas1.save();
			myStaticLayout.draw(canvas1);
			canvas1.restore();
			info.setWidth(textBitmap.getWidth());
			info.setHeight(textBitmap.getHeight());
			info.setBaseline(lineBaseline);
			info.setTextColor(color);
			info.setTextSize(textSize);
			info.setText(text);
			info.setTextFamilyName(getFont().getFamilyName());
		}
		return info;
	}
	
	/**
	 * The width is given by the caller and the height comes from the layout, so text wider than
	 * width is clipped.
	 */
	public Bitmap layoutToBitmap(Layout layout, int width) {
		Bitmap bitmap = Bitmap.createBitmap(width, layout.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		layout.draw(canvas);

		return bitmap;
	}
	
	/**
	 * Returns null when signBitmap is null. Empty text becomes the current time. The stamp is
	 * built at destRect's size and drawn at its top-left over the signature image, and the result
	 * grows to fit whichever is larger.
	 */
	public Bitmap stampWithRect(Bitmap signBitmap, Bitmap sourceBitmap,
			RectF destRect, String source, boolean isRevisionBkWhite) {
		Bitmap bmpComp = null;
		if (null != signBitmap) {
			if(TextUtils.isEmpty(source)){
				source = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
			}
			Bitmap stamp = createStampBitmap((int) destRect.width(),
					(int) destRect.height(), sourceBitmap, source);
			float[] pointF = new float[] { 0f, 0f };
			float[] pointS = new float[] { destRect.left, destRect.top };
			bmpComp = overlayBitmaps(signBitmap, stamp, isRevisionBkWhite, pointF, pointS);
		}
		return bmpComp;
	}
	
	/**
	 * Returns null for a null bitmap. Empty text becomes the head, a space and the current time.
	 * The input bitmap is recycled by addStampToBitmap.
	 */
	public Bitmap stampWithDate(Bitmap bmpComp, String addstampHead, String sourceStr, boolean isRevisionBkWhite){
		if (null != bmpComp) {
			String stampText = "";
			if(TextUtils.isEmpty(sourceStr)){
				stampText= addstampHead+" "+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
			}else{
				stampText = sourceStr;
			}
			return addStampToBitmap(bmpComp,
					stampText, isRevisionBkWhite);
		}
		return null;
	}
	
	//设置svg转成bitmap格式
	public void setSvgBitmap(Bitmap bitmap){
		if (bitmap != null) {
			stampBitmap = bitmap;
			isSvgStamp = true;
		}else{
			stampBitmap = null;
			isSvgStamp = false;
		}
	}
	
	/**
	 * Scales both axes by the same factor, so 0.5 turns 400x200 into 200x100. filter turns on
	 * bilinear filtering.
	 */
	public Bitmap scaleBitmap(Bitmap bitmap, float scale, boolean filter){
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, filter);
	}
	
	public byte[] bitmapToPngBytes(Bitmap bitmap) {
		byte[] data = null;
		if (bitmap != null) {
			// The buffer is presized to the raw ARGB_8888 size of 4 bytes per pixel, which the
			// compressed PNG normally undershoots.
			int size = bitmap.getWidth() * bitmap.getHeight() * 4;
			ByteArrayOutputStream out = new ByteArrayOutputStream(size);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			data = out.toByteArray();
		}
		return data;
	}

	// source:图章文本，为空时使用当前时间
	// destBitmap:原始文档位图
	// needAdd:是否添加图章
	// type:图章文本的前缀
	// destRect：原始文档在destBitmap中的rect区域
	public RevisionResult configStampInfo(String source, Bitmap destBitmap, boolean needAdd, String type, RectF destRect) {
		String title = "";
		String content = "";
		RectF contentRect = null;
		if (needAdd) {
			if (TextUtils.isEmpty(source)) {
				// 设置添加的图章文字内容
				if (isSvgStamp) {
					source = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
				} else {
					source = type + " " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
				}
			}
			Log.v("zxg", "iAppRevisionInnerUtil, configStampInfo, isSvgStampBitmap=" + isSvgStamp);
			Log.v("zxg", "iAppRevisionInnerUtil, configStampInfo, stampText=" + source);
			if (isSvgStamp) {
				// For a picture stamp, title holds the picture as Base64 PNG without line breaks,
				// and content is the text.
				title = Base64.encodeToString(bitmapToPngBytes(this.stampBitmap), Base64.NO_WRAP);
				content = source;
			} else {
				// A split limit of 1 returns the whole string as the only element, so content is
				// the full stamp text.
				String[] splitstr = source.split(" ", 1);
				if (splitstr.length == 1) {
					content = splitstr[0];
				} else if (splitstr.length > 1) {
					title = (splitstr.length > 0) ? splitstr[0] : "";
					content = (splitstr.length > 1) ? splitstr[1] : "";
				}
			}
			int maxstampWidth = getStampWidth();
			int maxheight = 0;

			if (align == Paint.Align.LEFT) {
				// 调整图章宽度
				if (!(maxstampWidth > destRect.width())) {
					float right = destRect.right;
				}
				// Left alignment puts the picture beside the text, so its width is added to the
				// stamp width.
				if (isSvgStamp) {
					maxstampWidth += this.stampBitmap.getWidth();
				}
			}
			// 调整图章高度
			maxheight = (int) measureTextLine(TextUtils.isEmpty(content) ? "admin2017" : content, getTextSize(),
					getTextColor(), maxstampWidth).getHeight();

			// The stamp is as tall as the taller of the text line and the picture. When content is
			// empty, a fixed sample string is measured instead.
			if (isSvgStamp && this.stampBitmap.getHeight() > maxheight) {
				maxheight = this.stampBitmap.getHeight();
			}
			if (isSvgStamp) {
				// The rectangle spans the document plus the gap, margin and stamp height. The
				// stamp canvas is therefore taller than the document, and drawStampCanvas's bottom
				// anchoring puts the stamp below it.
				float totalHeight = destRect.height() + getGap() + getBottomMargin() + maxheight;
				RectF stampRect = new RectF(0.0F, 0.0F, maxstampWidth, totalHeight);
				// 图片图章
				destBitmap = stampWithRect(destBitmap, this.stampBitmap, stampRect, source, false);
			} else {
				destBitmap = stampWithDate(destBitmap, type, source, false);
			}
			// contentRect为图章区域
			contentRect = new RectF(0.0F, destRect.height() + getGap(), maxstampWidth,
					destRect.height() + getGap() + getBottomMargin() + maxheight);
		}

		RevisionResult revisionResult = new RevisionResult(destBitmap, contentRect, title, content, source,
				isSvgStamp, stampBitmap);
		return revisionResult;
	}
	
	public float getTextSize() {
		return textSize;
	}

	public int getTextColor() {
		return textColor;
	}

	public Align getAlign() {
		return align;
	}

	public int getStampWidth() {
		return stampWidth;
	}

	public int getTopMargin() {
		return topMargin;
	}

	public int getGap() {
		return gap;
	}
	
	public int getBottomMargin() {
		return bottomMargin;
	}

	public int getOverlapSpace() {
		return overlapSpace;
	}

	public void setOverlapSpace(int overlapSpace) {
		this.overlapSpace = overlapSpace;
	}

	public int getLeftGap() {
		// An unset or non-positive leftGap falls back to half the text size, truncated. For
		// example, 20 gives 10 and 25 gives 12.
		return (int) (leftGap > 0 ? leftGap : getTextSize() / 2);
	}

	public void setLeftGap(int leftGap) {
		this.leftGap = leftGap;
	}
}
