/*
 * Shows a bottom-anchored Android dialog around an iAppRevisionView in one of two modes: SIGN for
 * handwritten signatures and WORD for typed annotations. It then turns the result into an SVG
 * revision through the view's create methods. The constructor inflates the layout, wires the
 * buttons and sets density-based defaults. showRevisionWindow must then pick the mode, size the
 * window and show it. Button clicks go through onClick, and save configures the stamp image and
 * text and the time-text layout before calling a create method. That call's callback passes the
 * finished bitmap and upload data to the OnFinishSVGListener. revision_mode, the size fields,
 * demoCountersignBitmap and the stamp state persist across shows of the same instance.
 */
package com.almetix.apprevision;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almetix.iapprevision.CreateFinishCallBack;
import com.almetix.iapprevision.EditTextLineInfo;
import com.almetix.iapprevision.SavingRevisionEntity;
import com.almetix.iapprevision.iAppRevisionUtil;
import com.almetix.iapprevision.iAppRevisionView;
import com.almetix.iapprevision_iwebrevision.iAppRevisionSVGCommon;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One Dialog and its content view are created once and kept for the object's lifetime, so the same
 * instance can be shown again after a dismiss.
 */
public class SVGRevisionNormalDialog extends CommonDialog implements
        View.OnClickListener {

	
    //view
    private TextView pen_btn;
    private TextView clear_btn;    
    private TextView undo_btn;
    private TextView redo_btn;
    private TextView save_btn;
    private TextView close_btn;
    private TextView demo_btn;
    private TextView common_word;
    private TextView write_mode_btn;
    /**
     * Hidden by setWordView; nothing in this class makes it visible again, so after a WORD show it
     * stays hidden for later SIGN shows.
     */
    private TextView earse_btn;

    /**
     * Toolbar buttons are looked up inside this container, while the demo, write-mode and
     * common-word buttons are looked up in the whole dialog view.
     */
    private RelativeLayout manager_btn_layout;
    
    private iAppRevisionView demo_revision_view;
    /**
     * Set only by the demo button. Once non-null, save counts the dialog as non-empty even with no
     * strokes and can submit this image instead of drawn strokes.
     */
    private Bitmap demoCountersignBitmap;

    /**
     * May be null; both callback paths in save check it before forwarding.
     */
    private OnFinishSVGListener  finishListener;
    /**
     * Decoded lazily from a bundled drawable by getStampBitmap, unless setStampBitmap supplied a
     * bitmap first.
     */
    private Bitmap stamp_bmp = null;

    private boolean isDebug;

    /**
     * Replaced on every showRevisionWindow call. When it is null, save leaves the view's stamp
     * bitmap and stamp text as they were.
     */
    private StampMode stampMode;

    /**
     * Ends by setting density-based defaults: 20dp stamp text with 2dp above and 1dp below the
     * time text. At density 3 that gives textSize 60 and spaces of 6 and 3 pixels. setSpace can
     * replace them later.
     */
    public SVGRevisionNormalDialog(Activity context, String copyRight,
                                   String userName, String fieldName, boolean isNeedGuideBg) {
        activity = context;
        this.copyRight = copyRight;
        this.userName = userName;
        this.fieldName = fieldName;
        this.isNeedGuideBg = isNeedGuideBg;
        // Must run before initDialogListener, which reads dm.density for the default pen width.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);  
        
        revision_dialog = new Dialog(activity,android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        // Inflated with no parent, so the root's layout params are not applied; the window size is
        // set later in showRevisionWindow.
        dialog_view = LayoutInflater.from(activity).inflate(R.layout.revision_dialog, null);
        initDialogView(dialog_view);
        // Runs after initDialogView because it dereferences the views found there.
        initDialogListener();
        revision_dialog.setContentView(dialog_view);
        // Back presses cannot cancel the dialog; only the close button and a non-empty save
        // dismiss it.
        revision_dialog.setCancelable(false);
        textSize = dm.density * 20;
        timeTopSpace = (int) (dm.density * 2);
        timeBottomSpace = (int) (dm.density * 1);

    }
	    
    /**
     * Returns early while the dialog is showing, so a second call cannot switch mode mid-session.
     * Only non-positive width or height values get defaults, and pixel defaults are written back
     * into those fields. A later show in another mode therefore reuses the earlier size.
     */
    public void showRevisionWindow(Mode revision_mode, boolean isDebug, StampMode stampMode, boolean needRetract) {
        if (revision_dialog != null && revision_dialog.isShowing())
        {
        	return;
        }
        this.stampMode = stampMode;
        this.isDebug = isDebug;
    	this.revision_mode = revision_mode;
    		
    	// A null mode skips both setups, and the size logic below then falls into its final else
    	// branch.
    	if(revision_mode == Mode.SIGN){
			setSignView();
	    }else if(revision_mode == Mode.WORD){
	    	setWordView(needRetract);
	    }

        // Passed again on every show, so a loadBitmapSize change between shows takes effect.
        demo_revision_view.setLoadBitmapSize(loadBitmapSize);

        
        WindowManager.LayoutParams p = revision_dialog.getWindow().getAttributes();  
        Window w =  revision_dialog.getWindow();
        // 设置手写板位置
        if (isNeedGuideBg && revision_mode == Mode.SIGN) {
		    demo_btn.setVisibility(View.GONE);
        	//设置手写板宽度
        	if (revision_view_width <= 0) 
        	{
        		// MATCH_PARENT is negative, so the width stays non-positive and is chosen again on
        		// each show rather than being kept.
        		revision_view_width = WindowManager.LayoutParams.MATCH_PARENT;
        	}
        	//设置手写板高度
        	if (revision_view_height <= 0) {
                int maxHeight = (int) (dm.heightPixels * 0.8);
                int rowHeight = (int) (dm.density * 75);

                // The default height is rounded down to a whole multiple of 75dp, and one more
                // step is dropped when it does not divide evenly. Example: heightPixels 2000 at
                // density 2 gives 1600 and rowHeight 150; 1600/150*150 = 1500, minus 150 = 1350.
                if (maxHeight % rowHeight == 0) {
                    // A height that divides evenly keeps the full 80%: heightPixels 1875 at
                    // density 2 gives 1500, which is exactly ten 150-pixel rows.
                    revision_view_height = maxHeight / rowHeight * rowHeight;
                } else {
                    revision_view_height = maxHeight / rowHeight * rowHeight - rowHeight;
                }

            }
		}else if(revision_mode == Mode.WORD){
			if (revision_view_width <= 0)     
        	{
        		revision_view_width = WindowManager.LayoutParams.MATCH_PARENT;
        	}   
        	if (revision_view_height <= 0) 
        	{
        		// Sixty percent of screen width, e.g. 648 pixels on a 1080-pixel-wide display.
        		revision_view_height = (int) (dm.widthPixels * 0.6);
        	}
            demo_btn.setVisibility(View.GONE);
		} else {            
        	// This branch covers SIGN without the guide background and a null mode. It uses a
        	// square 60%-of-width box, 648 by 648 on a 1080-wide display, and restores the demo
        	// button if an earlier show or demo press hid it.
        	if (revision_view_width <= 0) 
        	{
        		revision_view_width = (int) (dm.widthPixels * 0.6);
        	}
        	if (revision_view_height <= 0) 
        	{
        		revision_view_height = (int) (dm.widthPixels * 0.6);
        	}
        	if(demo_btn.getVisibility() == View.GONE){
        		demo_btn.setVisibility(View.VISIBLE);
        	}
		}     
        demo_revision_view.setShowSize(revision_view_width, revision_view_height);
        // The height wraps the view plus toolbar, and the width follows the chosen revision width.
        // The changed attributes apply only once setAttributes is called.
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.width = revision_view_width;
        w.setGravity(Gravity.BOTTOM);
        w.setAttributes(p);
        revision_dialog.show();
    }


    /**
     * Decodes once and caches the result. In image stamp modes save calls this several times, and
     * the cache makes every call return the same Bitmap.
     */
    public Bitmap getStampBitmap() {
        if(stamp_bmp == null)
        {
        	stamp_bmp = BitmapFactory.decodeResource(activity.getResources()
                    , R.drawable.word_name_kg);
        }
        return stamp_bmp;
    }

    /**
     * Passing null makes the next getStampBitmap call decode the bundled default again.
     */
    public void setStampBitmap(Bitmap bitmap) {
        stamp_bmp = bitmap;
    }

    /**
     * Values are read at the next save. textSize is also read by setWordView, so a WORD show after
     * this call uses the new size.
     */
    public void setSpace(float textSize, int timeTopSpace, int timeBottomSpace){
        this.textSize = textSize;
        this.timeTopSpace = timeTopSpace;
        this.timeBottomSpace = timeBottomSpace;
    }
    
    /**
     * Shows undo, redo and the writing-mode toggle, and turns on the view's Eben (pen-only)
     * support on every SIGN show.
     */
    private void setSignView() {
    	
        demo_revision_view.setNeedRevisionGuild(isNeedGuideBg);
        manager_btn_layout.setVisibility(View.VISIBLE);
        common_word.setVisibility(View.GONE);
        undo_btn.setVisibility(View.VISIBLE);
        redo_btn.setVisibility(View.VISIBLE);
        demo_revision_view.useWriteSign();
        demo_revision_view.setSignSupportEbenMode(true);
        //设置手写模式
        write_mode_btn.setVisibility(View.VISIBLE);
    }
    
    /**
     * Hides erase, undo and redo, shows the common-word button, and sets the word style from the
     * contentColor, textSize and contentFace values held in CommonDialog.
     */
    private void setWordView(boolean needRetract) {    	
        
        manager_btn_layout.setVisibility(View.VISIBLE);
        earse_btn.setVisibility(View.GONE);
        undo_btn.setVisibility(View.GONE);
        redo_btn.setVisibility(View.GONE);
        common_word.setVisibility(View.VISIBLE);

        demo_revision_view.configWord(contentColor, textSize, contentFace.getTypeFace());        
        demo_revision_view.setNeedRetract(needRetract);
        demo_revision_view.useWordSign();
        demo_revision_view.setBackgroundColor(Color.WHITE);
        
        demo_btn.setVisibility(View.GONE);
        write_mode_btn.setVisibility(View.GONE);
    }
    
    /**
     * findViewById returns null for a missing id, so the layout must contain every id used here.
     * Only common_word gets its listener here; the rest are wired in initDialogListener.
     */
    private void initDialogView(View dialog_view) {
        manager_btn_layout = (RelativeLayout) dialog_view
                .findViewById(R.id.manager_btn_layout);
        pen_btn = (TextView) manager_btn_layout
                .findViewById(R.id.pen_btn);
        clear_btn = (TextView) manager_btn_layout
                .findViewById(R.id.clear_btn);
        undo_btn = (TextView) manager_btn_layout
        		.findViewById(R.id.undo_btn);
        redo_btn = (TextView) manager_btn_layout
        		.findViewById(R.id.redo_btn);
        save_btn = (TextView) manager_btn_layout
                .findViewById(R.id.save_btn);
        close_btn = (TextView) manager_btn_layout
                .findViewById(R.id.close_btn);
        demo_btn = (TextView) dialog_view
                .findViewById(R.id.demo_btn);
        write_mode_btn = (TextView) dialog_view
        		.findViewById(R.id.write_mode_btn);
        earse_btn = (TextView) manager_btn_layout
        		.findViewById(R.id.earse_btn);
        common_word = (TextView) dialog_view
                .findViewById(R.id.common_word);
        common_word.setOnClickListener(this);
        demo_revision_view = (iAppRevisionView) dialog_view
                .findViewById(R.id.demo_revision_view);

        
    }
    
    private void initDialogListener() {
        
    	// TextUtils.isEmpty is true for both null and "". This runs only from the constructor, so
    	// only offLineUrl's value at construction reaches the view.
    	if(TextUtils.isEmpty(offLineUrl))
    	{
    		demo_revision_view.setCopyRight(activity,copyRight);
    	}
    	else
    	{
    		demo_revision_view.setCopyRight(activity,copyRight,offLineUrl);
    	}
    	// The default pen is a black ballpen, 4dp wide.
    	demo_revision_view.configSign(Color.BLACK, dm.density * 4, iAppRevisionView.TYPE_BALLPEN);
    	// fieldName is also used as the prefix of the settings keys in onClick.
    	demo_revision_view.setFieldName(fieldName);
    	pen_btn.setOnClickListener(this);
    	clear_btn.setOnClickListener(this);
    	undo_btn.setOnClickListener(this);
    	redo_btn.setOnClickListener(this);
    	save_btn.setOnClickListener(this);
    	close_btn.setOnClickListener(this);
    	demo_btn.setOnClickListener(this);
        write_mode_btn.setOnClickListener(this);
        earse_btn.setOnClickListener(this);
    }

    /**
     * IMGTEXT and TEXTTEXT pass this through unchanged. NULLTEXT uses the current time in its
     * place when it is null or empty.
     */
    private String stampText = null;

    public void setStampText(String text) {
        stampText = text;
    }

    @SuppressLint("SimpleDateFormat")
	private void save(String fieldName, final boolean isCountersign) {    
		if(demo_revision_view.isEmpty() && demoCountersignBitmap == null)
		{
			Toast.makeText(activity, "保存内容为空", Toast.LENGTH_SHORT).show();
		}
		else
		{
			//先dialog消失，显示加签后的效果
			if (revision_dialog!=null)
			{
				revision_dialog.dismiss();
			}
			//在已经保存的图片边空
			demo_revision_view.setStampTextBottomSpace(timeBottomSpace);
			// Bottom spacing is set on the view here; top spacing goes in later through
			// setTimeTextInfo.
			demo_revision_view.setBgIsWhite(false);


            //创建签注文本时间
            String text;
            // The stamp line is measured at textSize in black, and its width is the default layout
            // width. Image modes add the stamp bitmap width and padding; for example, text 300,
            // image 120 and padding 10 give 430.
            EditTextLineInfo lineInfo = demo_revision_view.getStampTextPrefInfo(textSize, Color.BLACK);
            int width = (int) lineInfo.getWidth();

            if(stampMode != null)
            {
                //生成文本时间和图片
                if(stampMode == StampMode.IMGNULL)
                {
                    demo_revision_view.setSVGStampBitmap(getStampBitmap());
                    // Image-only mode still sets a one-space text, and its width grows by the
                    // image exactly as in IMGTEXT.
                    demo_revision_view.setStampText(" ");
                    width = (int) lineInfo.getWidth() + getStampBitmap().getWidth() + demo_revision_view.getStampBitmapPadding();
                }
                else if(stampMode == StampMode.IMGTEXT)
                {
                    demo_revision_view.setSVGStampBitmap(getStampBitmap());
                    demo_revision_view.setStampText(stampText);
                    width = (int) lineInfo.getWidth() + getStampBitmap().getWidth() + demo_revision_view.getStampBitmapPadding();
                }
                else if(stampMode == StampMode.NULLTEXT)
                {
                    demo_revision_view.setSVGStampBitmap(null);
                    if(stampText == null || stampText.equals("")) {
                        // The pattern yields a 19-character local timestamp, which becomes the
                        // stamp text.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        text = formatter.format(new Date());
                    }
                    else
                    {
                        text = stampText;
                    }
                    demo_revision_view.setStampText(text);
                }
                else if(stampMode == StampMode.TEXTTEXT)
                {
                    demo_revision_view.setSVGStampBitmap(null);
                    demo_revision_view.setStampText(stampText);
                }
            }

            Paint.Align align = Paint.Align.LEFT;
            if(stampAlign == iAppRevisionSVGCommon.StampAlign.ALIGN_RIGHT)
            {
                width = (loadBitmapSize > 0)? (int) (loadBitmapSize) : dm.widthPixels;
                align = Paint.Align.RIGHT;
            }
			demo_revision_view.setTimeTextInfo(width, (int) lineInfo.getHeight(), timeTopSpace, (int)lineInfo.getTextSize(),
                    lineInfo.getTextColor(), align, contentFace);
			// getCurrentSign scales the bitmap by loadBitmapSize over its width, only when
			// loadBitmapSize is positive and the bitmap is wider. It reports "0" for SIGN and "1"
			// otherwise. getTotalSign is ignored, and getUploadData is forwarded unchanged.
			CreateFinishCallBack callBack = new CreateFinishCallBack() {
				@Override
				public void getCurrentSign(Bitmap currentBitmap) {
					if (finishListener != null)
					{
						Bitmap reSize = (currentBitmap.getWidth() > loadBitmapSize && loadBitmapSize > 0)?
							 iAppRevisionUtil.scaleBitmap(currentBitmap, loadBitmapSize / currentBitmap.getWidth()) : currentBitmap;
						finishListener.setOnFinish(demo_revision_view, reSize, revision_mode == Mode.SIGN? "0" : "1");
					}				
				}
				@Override
				public void getTotalSign(Drawable totalBitmap) {
					
				}
				@Override
				public void getUploadData(SavingRevisionEntity entity) {
					if (finishListener != null)
					{
						finishListener.getUploadData(entity);
					}
				}
			};
            if(revision_mode == Mode.SIGN)
            {
                // clear_btn is visible until the demo button hides it, so strokes are saved before
                // a demo press and the sample image after it. The dialog is already dismissed when
                // the empty-sample toast appears.
                if (clear_btn.getVisibility() == View.VISIBLE)
                {//创建电子签名
                    demo_revision_view.createSignSVGFile(userName, fieldName, isAddStamp, isCountersign, callBack);
                }
                else if (demoCountersignBitmap != null)
                {//创建示例签注
                    demo_revision_view.createBitmapSVGFile(demoCountersignBitmap,userName, fieldName, isAddStamp, isCountersign, callBack);

                }
                else
                {
                    Toast.makeText(activity, "示例签批图片为空", Toast.LENGTH_SHORT).show();
                }
            }else if(revision_mode == Mode.WORD){
                // WORD saves the typed text. A null mode creates nothing, even though the dialog
                // was already dismissed.
                demo_revision_view.createTextSVGFile(userName, fieldName, isAddStamp, isCountersign, callBack);
            }
		}
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.pen_btn) {

            if (revision_mode == Mode.SIGN) {
                // Opens the settings dialog with a starting progress of 30. Key names carry the
                // fieldName prefix so that each field gets distinct keys, and every change
                // reconfigures the pen at once.
                RevisionSettingDialog signSetDialog = new RevisionSettingDialog(
                        activity, new RevisionSettingDialog.OnSignChangedListener() {
                    @Override
                    public void changed(int paintColor,
                                        int paintWidth, int signTypePos) {
                        demo_revision_view.configSign(paintColor,
                                paintWidth, signTypePos);
                    }
                });
                signSetDialog.setProgress(30);
                signSetDialog.setKeyName(fieldName + "sign_color", fieldName + "sign_type", fieldName + "sign_size");
                signSetDialog.show();
            } else if(revision_mode == Mode.WORD){
                RevisionSettingDialog signSetDialog = new RevisionSettingDialog(
                        activity, new  RevisionSettingDialog.OnWordChangedListener() {
                    @Override
                    public void changed(int paintColor, int paintWidth) {
                        // paintWidth is used as the text size, and Typeface.DEFAULT replaces the
                        // contentFace set by setWordView.
                        demo_revision_view.configWord(paintColor, paintWidth, Typeface.DEFAULT); 
                    }
                });
                signSetDialog.setProgress(50);
                signSetDialog.setKeyName(fieldName + "word_color", fieldName + "word_type", fieldName + "word_size");
                signSetDialog.show();
                
            }

        } else if (view.getId() == R.id.clear_btn) {
            if(revision_mode == Mode.SIGN){
                demo_revision_view.clearSign();
            }else if(revision_mode == Mode.WORD){
            	demo_revision_view.clearWord();
            }

        } else if (view.getId() == R.id.undo_btn) {
        	// Undo and redo always call the sign versions; their buttons are hidden in WORD mode.
        	demo_revision_view.undoSign();
        } else if (view.getId() == R.id.redo_btn) {
        	demo_revision_view.redoSign();
        } else if (view.getId() == R.id.save_btn) {                
        	// The CommonDialog flag isBuildHistoryData is passed as save's isCountersign argument.
        	save(fieldName, isBuildHistoryData);
        } else if (view.getId() == R.id.close_btn) {
        	if (revision_dialog!=null)
        	{
        		revision_dialog.dismiss();
        	}
        } else if (view.getId() == R.id.common_word)
        {
			showCommonWordMenu(common_word);
        } else if (view.getId() == R.id.demo_btn) {
            // Hides every editing control, loads and displays the sample image, then hides itself.
            // From here on, save takes the sample-image path.
            pen_btn.setVisibility(View.GONE);
        	undo_btn.setVisibility(View.GONE);
        	redo_btn.setVisibility(View.GONE);
        	clear_btn.setVisibility(View.GONE);
        	write_mode_btn.setVisibility(View.GONE);
            demoCountersignBitmap = BitmapFactory.decodeResource(
                    activity.getResources(),
                    R.drawable.demosountersign);
            demo_revision_view.showRevisionImage(demoCountersignBitmap,true);
            demo_btn.setVisibility(View.GONE);

        } else if(view.getId() == R.id.write_mode_btn){
        	// Flips isSupportFinger, which starts false. True turns Eben mode off so fingers can
        	// write too; false limits input to a pen. setBounds is required because
        	// setCompoundDrawables draws with the drawable's existing bounds.
        	if(isSupportFinger){
        		isSupportFinger = false;
        		write_mode_btn.setText("手写笔");
        		Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_pen);  
        		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        		write_mode_btn.setCompoundDrawables(null, drawable, null, null);
        		demo_revision_view.setSignSupportEbenMode(true);
        		Toast.makeText(activity, "已切换状态至：仅支持用笔书写", Toast.LENGTH_SHORT).show();
        	}else{
        		isSupportFinger = true;
        		write_mode_btn.setText("手/笔");
        		Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_finger);
        		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        		write_mode_btn.setCompoundDrawables(null, drawable, null, null);
        		demo_revision_view.setSignSupportEbenMode(false);
        		Toast.makeText(activity, "已切换状态至：同时支持手写和笔书写", Toast.LENGTH_SHORT).show();
        	}
        }

    }
    
    /**
     * The chosen menu item's text is inserted into the view, and returning true marks the click as
     * handled.
     */
    private void showCommonWordMenu(View v) {  
        PopupMenu popup = new PopupMenu(activity,v);
        // 使用布局文件inflate菜单文件  
        popup.getMenuInflater().inflate(R.menu.popup_menu_common_word,popup.getMenu());    
        // 为popupmenu配置点击监听器
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {  
            @Override  
            public boolean onMenuItemClick(MenuItem item) {   
            	demo_revision_view.setCommonText(item.toString());
                return true;
            }  
        });
        // 显示PopupMenu  
        popup.show();  
    } 

    
    //编辑类型
    public static enum Mode
    {
    	/**
    	 * SIGN results are reported to the listener with the tag "0", and WORD results with "1".
    	 */
    	SIGN, //电子签章
        WORD; //电子批注
    }
    
    /**
     * Field initializers run before the constructor body, so dm exists when the constructor fills
     * it.
     */
    private DisplayMetrics dm = new DisplayMetrics();
    private Dialog revision_dialog;
    private View dialog_view;

    private Activity activity;
    /**
     * Null until the first showRevisionWindow call; onClick and save compare against it.
     */
    private Mode revision_mode;    
    private String copyRight;
    private String userName;
    private String fieldName;
    private boolean isNeedGuideBg = false;
    /**
     * Kept across shows; onClick toggles it together with the label, icon and Eben mode.
     */
    private boolean isSupportFinger = false;
    private int timeTopSpace;
    private int timeBottomSpace;
    /**
     * save's callbacks read the listener at callback time, so setting it any time before they fire
     * is enough.
     */
    public void setOnFinishListener(OnFinishSVGListener finishListener) {
        this.finishListener = finishListener;
    }
}
