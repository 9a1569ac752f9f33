/*
 * Holds shared display settings for revision dialogs (text color, font and size, stamp alignment
 * and size, view dimensions, and stamp and history-data flags) as protected fields that subclasses
 * can read, each set by a plain public setter.
 */
package com.almetix.apprevision;

import android.graphics.Color;

import com.almetix.iapprevision.iAppRevisionFont;
import com.almetix.iapprevision_iwebrevision.iAppRevisionSVGCommon.StampAlign;

class CommonDialog {
	//字体颜色
	protected int contentColor = Color.BLACK;
	//字体
	protected iAppRevisionFont contentFace = new iAppRevisionFont();
	//章的位置
	protected StampAlign stampAlign = StampAlign.ALIGN_LEFT;
	//图章的大小
	protected float loadBitmapSize = -1;
	//批注控件的高 
	protected int revision_view_height = -1;
	//批注控件的宽 
	protected int revision_view_width= -1;
	//是否需要添加图章
	protected boolean isAddStamp=true;
	//是否需要生成历史公章和手写签批图片数据
	protected boolean isBuildHistoryData=true;
	//注册地址
	protected String offLineUrl;

	/**
	 * Width comes first, then height, unlike the field order above.
	 */
	public void setReivisionViewSize(int view_width,int view_height){
		revision_view_width = view_width;
		revision_view_height = view_height;
	}
	/**
	 * Stays 0 until a positive size is passed to setContentFontInfo.
	 */
	protected float textSize;
	/**
	 * Color and font are always replaced, but a size of 0 or less keeps the earlier textSize; for
	 * example, passing 0 after 16 leaves 16.
	 */
	public void setContentFontInfo(int color, float size, iAppRevisionFont font){
		this.contentColor = color;
		this.contentFace = font;
		if(size>0) {
			this.textSize = size;
		}		
	}
	public void setStampAlign(StampAlign align){
		this.stampAlign = align;
	}
	public void setLoadBitmapSize(float size){
		this.loadBitmapSize = size;
	}
	public void setAddStamp(boolean isAddStamp) {
		this.isAddStamp = isAddStamp;
	}
	public void setBuildHistoryData(boolean isBuildHistoryData){this.isBuildHistoryData = isBuildHistoryData;}
	public void setRegisterUrl(String offLineUrl){this.offLineUrl = offLineUrl;}
}
