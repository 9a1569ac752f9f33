/*
 * Shows a handwriting dialog in grid style that the user cannot dismiss by cancelling. The
 * revision view captures each written glyph, and MyHandler fits it into a square and inserts it
 * into the edit view, where the buttons edit the resulting text. Saving closes the dialog, applies
 * the stamp mode, sets up the stamp-time text and asks the edit view to build the grid SVG output.
 * The results go to the OnFinishSVGListener. Grid background, line height and cut type are read
 * when the dialog opens, so their setters must run before showRevisionWindow; line count, stamp
 * bitmap, stamp text and spacing are read only at save time.
 */
package com.almetix.apprevision;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.almetix.iapprevision.CreateFinishCallBack;
import com.almetix.iapprevision.EditTextLineInfo;
import com.almetix.iapprevision.SavingRevisionEntity;
import com.almetix.iapprevision.iAppRevisionEditView;
import com.almetix.iapprevision.iAppRevisionUtil;
import com.almetix.iapprevision.iAppRevisionView;
import com.almetix.iapprevision_iwebrevision.iAppRevisionSVGCommon;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SVGRevisionGridDialog extends CommonDialog implements View.OnClickListener{


	private DisplayMetrics dm;
	private Activity activity;
	private AlertDialog revision_dialog;
	private View dialog_view;
	private Button enter_btn;
	private Button space_btn;
	private Button undo_btn;
	private Button clear_btn;
	private Button cancel_btn;
	private Button save_btn;
	private Button setting_btn;
	private iAppRevisionEditView editText;
	private OnFinishSVGListener finishListener;
	private iAppRevisionView revisionView;
	private String copyRight;
	private boolean isDebug;
	private String userName;
	/**
	 * Applied in initDialogListener, so a change made after showRevisionWindow has no effect until
	 * the dialog is shown again.
	 */
	private CutTypeInGridStype cutType = CutTypeInGridStype.LEFTANDRIGHT_CALC;
	/**
	 * Passed to createGridSVGFile at save time as the number of rows to generate.
	 */
	private int line_count = 12;
	/**
	 * Side length in pixels of the square that each captured glyph is fitted into before
	 * insertion.
	 */
	private int singleWidth = 100;
	private Bitmap guideViewBgBmp = null;
	private Bitmap stamp_bmp;
	private String stampText = null;
	private float textSize;
	private int timeTopSpace;
	private int timeBottomSpace;
	private StampMode stampMode;
	/**
	 * Zero means use the default of 100 dp, for example 300 px at density 3.
	 */
	private int lineHeight = 0;
	private String fieldName;
	
	
	public SVGRevisionGridDialog(Activity context,String copyRight,String userName,String fieldName){
		this.activity = context;
		this.copyRight = copyRight;
		this.userName = userName;
		this.dm = activity.getResources().getDisplayMetrics();
		this.fieldName = fieldName;
		this.textSize = dm.density * 20;//gridDialog中的签名时间默认大小
		this.timeTopSpace = (int) (dm.density * 2);//gridDialog中的签名时间距离上面笔迹的默认距离
		this.timeBottomSpace = (int) (dm.density * 1);//gridDialog中的签名时间距离下面笔迹的默认距离
	}
	/**
	 * 弹出对话框
	 * @param isDebug 是否是调试模式
	 * @param stamp 盖章模式
	 */
	public void showRevisionWindow(boolean isDebug,StampMode stamp){
		// A second call while the dialog is visible is ignored, so the views and listeners are not
		// rebuilt over a live dialog.
		if(revision_dialog != null && revision_dialog.isShowing()){
			return;
		}
		this.stampMode = stamp;
		this.isDebug = isDebug;
		// A fresh view is inflated on every show, so initDialogView must run before
		// initDialogListener, which uses the fields it assigns.
		dialog_view = LayoutInflater.from(activity).inflate(R.layout.intersected_dialog, null);
		initDialogView(dialog_view);
		revision_dialog = new AlertDialog.Builder(activity).create();
		revision_dialog.setView(dialog_view);
		revision_dialog.show();
		// With cancelling off, only the cancel button or a successful save closes the dialog.
		revision_dialog.setCancelable(false);
		initDialogListener();
	}
	private void initDialogView(View view) {
		revisionView = (iAppRevisionView) view.findViewById(R.id.demo_get_revision);
		editText = (iAppRevisionEditView) view.findViewById(R.id.revisionEditView);
		editText.setLineHeight((lineHeight == 0 ? (int) (dm.density * 100) : lineHeight));
		setting_btn = (Button) view.findViewById(R.id.set_btn);
		save_btn = (Button) view.findViewById(R.id.save_btn);
		// Save stays disabled until MyHandler receives the first auto-save message carrying a
		// glyph.
		save_btn.setEnabled(false);
		cancel_btn = (Button) view.findViewById(R.id.cancel_btn);
		clear_btn = (Button) view.findViewById(R.id.clear_btn);
		undo_btn = (Button) view.findViewById(R.id.undo_btn);
		space_btn = (Button) view.findViewById(R.id.space_btn);
		enter_btn = (Button) view.findViewById(R.id.enter_btn);
	}

	private void initDialogListener() {
		//设置Copyright
		if(TextUtils.isEmpty(offLineUrl)){
			revisionView.setCopyRight(activity,copyRight);
		}else{
			revisionView.setCopyRight(activity,copyRight,offLineUrl);
		}
		//设定签批界面的回调地址
		revisionView.setRevisionHandler(new MyHandler());
		//设置签批笔迹的颜色以及大小
		revisionView.configSign(Color.BLACK, 10 * dm.density, iAppRevisionView.TYPE_BALLPEN);

		// A guide bitmap switches to the bitmap grid style and applies the stored view size only
		// when both dimensions are positive. Without a bitmap, the page width is two thirds of the
		// screen: 1080 px gives 720.
		if(guideViewBgBmp != null) {
			if (revision_view_width > 0 && revision_view_height > 0) {
				revisionView.setShowSize(revision_view_width, revision_view_height);
			}
			revisionView.setGridStyle(true,guideViewBgBmp);
		}else{
			//设置单页显示宽度
			revisionView.setShowSize((int) (dm.widthPixels / 1.5));
			//设定是否开启网格显示
			revisionView.setGridStyle(true);
		}

		// The auto-save value passed here controls when the view posts MSG_WHAT_AUTOSAVECONTENT to
		// MyHandler.
		revisionView.setGridStyleAutoSaveTime(500L);


		//设定网格界面的裁切方式
		if(cutType == CutTypeInGridStype.VALID){
			//只保留有签批的部分
			revisionView.setGridStyleSaveAllArea(false);
		}else if(cutType == CutTypeInGridStype.LEFTANDRIGHT){
			//自定义裁切
			revisionView.setGridStyleSaveTopAndBottom(true);
		}else if(cutType == CutTypeInGridStype.LEFTANDRIGHT_CALC){
			//自动裁切
			revisionView.setGridStyleSaveAllArea(true);
		}

		save_btn.setOnClickListener(this);
		cancel_btn.setOnClickListener(this);
		clear_btn.setOnClickListener(this);
		undo_btn.setOnClickListener(this);
		space_btn.setOnClickListener(this);
		enter_btn.setOnClickListener(this);
		setting_btn.setOnClickListener(this);
	}

	/**
	 * 设置GridRevision界面的引导线背景图
	 * @param guideViewBgBmp
	 */
	public void setRevisionGridBitmap(Bitmap guideViewBgBmp) {
		this.guideViewBgBmp = guideViewBgBmp;
	}

	/**
	 * 设定默认签批区域有多少行
	 * @param line_count 生成笔迹的行数
	 */
	public void setLineCount(int line_count) {
		this.line_count = line_count;
	}

	/**
	 * 设定裁切模式
	 * @param cutType 裁切模式 VALID 只保留有签批的部分 LEFTANDRIGHT 自定义裁切 LEFTANDRIGHT_CALC 自动裁切
	 */
	public void setCutType(CutTypeInGridStype cutType) {
		this.cutType = cutType;
	}

	/**
	 * Decodes the default stamp drawable on first use and caches it, so later calls and
	 * setStampBitmap share the same field.
	 */
	public Bitmap getStampBitmap() {
		if(stamp_bmp == null){
			stamp_bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.word_name_kg);
		}
		return stamp_bmp;
	}

	public void setStampBitmap(Bitmap stamp_bmp) {
		this.stamp_bmp = stamp_bmp;
	}

	public void setStampText(String stampText) {
		this.stampText = stampText;
	}

	public void setSpace(float textSize,int timeTopSpace, int timeBottomSpace) {
		this.textSize = textSize;
		this.timeTopSpace = timeTopSpace;
		this.timeBottomSpace = timeBottomSpace;
	}

	/**
	 * 执行签批及图片生成动作，此处会有多次回调
	 */
	private void save() {
		// Empty input only shows a toast and leaves the dialog open. Otherwise the dialog is
		// dismissed before the output is built.
		if(editText.isEmpty()){
			Toast.makeText(activity, "没有签批数据，不需要保存", Toast.LENGTH_SHORT).show();
			return;
		}else{
			if(revision_dialog != null){
				revision_dialog.dismiss();
			}
		}

		revisionView.setStampTextBottomSpace(timeBottomSpace);//设置盖图片章时间距离下面笔迹的距离
		revisionView.setBgIsWhite(false);//EditText中签名的背景是否是白色的
		
		// A null stampMode leaves the stamp bitmap and stamp text untouched. IMGNULL pairs the
		// image with a single space, and IMGTEXT pairs it with stampText. NULLTEXT drops the image
		// and uses stampText, or the current time when stampText is null or empty. TEXTTEXT drops
		// the image and passes stampText as it is.
		if(stampMode != null){
			if(stampMode == StampMode.IMGNULL){
				revisionView.setSVGStampBitmap(getStampBitmap());
				editText.setEditStampText(" ");
			}else if(stampMode == StampMode.IMGTEXT){
				revisionView.setSVGStampBitmap(getStampBitmap());
				editText.setEditStampText(stampText);
			}else if(stampMode == StampMode.NULLTEXT){
				revisionView.setSVGStampBitmap(null);
				String text = null;
				if(stampText == null || stampText.equals("")){
					text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
				}else{
					text = stampText;
				}
				editText.setEditStampText(text);
			}else if (stampMode == StampMode.TEXTTEXT){
				revisionView.setSVGStampBitmap(null);
				editText.setEditStampText(stampText);
			}
		}

		//获取笔迹以及生成图片

		EditTextLineInfo  editTextLineInfo = revisionView.getStampTextPrefInfo(textSize, Color.BLACK);//设置盖章时间文字的大小和颜色

		// Left alignment uses the measured text width. For right alignment the width becomes
		// loadBitmapSize when it is positive, else the screen width, so the text is right-aligned
		// across that whole span.
		int timeTextWidth = (int) editTextLineInfo.getWidth();
		Paint.Align timeTextAlign = Paint.Align.LEFT;

		if(stampAlign == iAppRevisionSVGCommon.StampAlign.ALIGN_RIGHT){
			//时间右对齐
			timeTextWidth = (int) (loadBitmapSize > 0 ? loadBitmapSize : dm.widthPixels);
			timeTextAlign = Paint.Align.RIGHT;
		}
		//设置盖章时间生成Bitmap的相关数据
		revisionView.setTimeTextInfo(timeTextWidth, (int) editTextLineInfo.getHeight(),timeTopSpace,(int) editTextLineInfo.getTextSize(),
				editTextLineInfo.getTextColor(),timeTextAlign,contentFace);

		editText.setLoadBitmapSize(loadBitmapSize);
		// The callback can fire more than once. Upload data and the current signature bitmap go to
		// finishListener, and nothing happens when no listener is set.
		editText.createGridSVGFile(activity,line_count,userName,fieldName,isAddStamp,isBuildHistoryData,new CreateFinishCallBack(){

			@Override
			public void getUploadData(final SavingRevisionEntity saveRevisionEntity) {
				Log.v("RevisionGrid", "saveRevisionEntity = " + saveRevisionEntity);
				
				if (null != finishListener) {
					finishListener.getUploadData(saveRevisionEntity);
				}
			}

			@Override
			public void getCurrentSign(Bitmap bitmap) {
				if (null != finishListener) {
					Bitmap scaleBitmap = null;
					// Only a bitmap wider than a positive loadBitmapSize goes through
					// iAppRevisionUtil.scaleBitmap. Any other bitmap is passed on unchanged, with
					// "0" as the third argument.
					if(bitmap.getWidth() > loadBitmapSize && loadBitmapSize > 0){
						scaleBitmap = iAppRevisionUtil.scaleBitmap(bitmap, loadBitmapSize / bitmap.getWidth());
					}else{
						scaleBitmap = bitmap;
					}
					finishListener.setOnFinish(revisionView,scaleBitmap,"0");
				}
			}

			@Override
			public void getTotalSign(Drawable d) {

			}

		});
	}

	public void setLineHeight(int lineHeight) {
		this.lineHeight = lineHeight;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.save_btn) {
			save();
		} else if (v.getId() == R.id.cancel_btn) {
			// Cancelling the view's handler before dismissing stops further auto-save messages
			// from reaching MyHandler.
			revisionView.cancelRevisionHandler();
			if(revision_dialog != null){
				revision_dialog.dismiss();
			}
		} else if (v.getId() == R.id.clear_btn) {
			editText.clearEditText();
		} else if (v.getId() == R.id.undo_btn) {
			editText.undoEditText();
		} else if (v.getId() == R.id.space_btn) {
			// The space size is set to 10 before every space insertion, so each space has the same
			// width.
			editText.setSpaceSize(10);
			editText.spaceEditText();
		} else if (v.getId() == R.id.enter_btn) {
			editText.enterEditText();
		} else if (v.getId() == R.id.set_btn){
			
			// Changes chosen in the settings dialog are applied to the revision view at once
			// through configSign.
			RevisionSettingDialog dialog = new RevisionSettingDialog(activity, new RevisionSettingDialog.OnSignChangedListener() {
				@Override
				public void changed(int color, int sigSize, int sigType) {
					revisionView.configSign(color, sigSize, sigType);
				}
			});
			dialog.setProgress(30);
			// The preference keys are prefixed with fieldName, so each field keeps its own pen
			// colour, type and size.
			dialog.setKeyName(fieldName+ "sign_color",fieldName + "sign_type", fieldName + "sign_size");
			dialog.show();
		}
	}
	
	
	/**
	 * Receives the captured handwriting from revisionView. Message MSG_WHAT_AUTOSAVECONTENT is the
	 * only one handled.
	 * It enables saving and inserts the captured glyph, scaled to singleWidth, into the edit view.
	 */
	@SuppressLint("HandlerLeak") class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// 接受信息
			if (msg.what == iAppRevisionView.MSG_WHAT_AUTOSAVECONTENT) {
				save_btn.setEnabled(true);
				Bundle data = new Bundle();
				Bitmap tempBitmap = msg.getData().getParcelable("bitmap");
				if (tempBitmap != null) {
					Log.v("RevisionGrid", "tempBitmap.getHeight() = " + tempBitmap.getHeight()
							+ ", tempBitmap.getWidth() = " + tempBitmap.getWidth());

					Log.v("RevisionGrid", "signleWidth = " + singleWidth);
					// With singleWidth 100, a 300x150 glyph becomes a 100x100 bitmap holding a
					// 100x50 image, offset 25 px from the top.
					Bitmap bitmap = scaleBitmap(tempBitmap,singleWidth);
					editText.insertScaleBitmap(bitmap);
				}
			}
		}
	}
	
	
	/**
	 * Fits the longer side to targetSize and centres the result on a transparent targetSize-square
	 * canvas. For example, 200x100 into 100 gives scale 0.5 and offset_y (100-50)/2 = 25. A bitmap
	 * smaller than targetSize on both sides is not enlarged, only centred: 60x40 into 100 gives
	 * offsets 20 and 30.
	 */
	private Bitmap scaleBitmap(Bitmap image,int targetSize) {

		int height = image.getHeight();
		int width = image.getWidth();
		float scale = 1;
		float offset_x = 0;
		float offset_y = 0;
		//将图片的宽和高比面积最大的缩放到指定的宽高，然后再单独计算另外一个方向的size
		if(targetSize > height && targetSize > width){
			// These offsets use integer division, so an odd gap rounds down: 61 wide into 100
			// gives offset_x 19.
			offset_x = (targetSize - width) / 2;
			offset_y = (targetSize - height) / 2;
		}else{
			if(height < width){
				scale = targetSize / (float)width;
				offset_y = (targetSize - height * scale) / 2;
			}else{
				scale = targetSize / (float) height;
				offset_x = (targetSize - width * scale) / 2;
			}
		}

		Log.v("RevisionGrid", "scale = " + scale + ", offset_x = " + offset_x + ", offset_y = " + offset_y);
		
		Bitmap result_temp = editText.scaleBitmap(image, scale);
		// The new ARGB_4444 bitmap starts transparent, so the margins around the glyph stay clear.
		Bitmap result_bitmap = Bitmap.createBitmap(targetSize, targetSize, Bitmap.Config.ARGB_4444);
		Canvas result_canvas = new Canvas(result_bitmap);
		result_canvas.drawBitmap(result_temp, offset_x, offset_y, null);
		result_canvas.save();
		result_canvas.restore();
		return result_bitmap;
	}
	
	
	/**
	 * Returns the smaller of the per-side ratios, each capped at 1. For 300x150 with standardNum
	 * 100, height gives 0.667 and width gives 0.333, so 0.333 fits both sides.
	 */
	private float getFitScale(Bitmap image,float standardNum) {
		float scale = 1;//缩放的比例
		if (image.getHeight() > standardNum) {
			scale = standardNum / image.getHeight();
		}
		float scaleW = 1;
		if (image.getWidth() > standardNum) {
			scaleW = standardNum / image.getWidth();
		}
		if (scale > scaleW) {
			scale = scaleW;
		}
		return scale;
	}
	
	
	
	/**
	 * 设置生成Bitmap执行完成的回掉监听
	 * @param listener
	 */
	public void setOnFinishListener(OnFinishSVGListener listener){
		this.finishListener = listener;
	}

	/**
	 * 签批生成的裁切类型
	 */
	public enum CutTypeInGridStype{
		VALID,//有笔迹的区域
		LEFTANDRIGHT,//固定左右留边距
		LEFTANDRIGHT_CALC;//根据笔迹上下自动左右留边
	}
}
