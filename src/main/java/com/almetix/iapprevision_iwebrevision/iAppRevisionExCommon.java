/*
 * Builds one combined signature image for a document. It fetches the list of signature ids from
 * the server and writes each signature into a single temporary PNG in app storage. loadRevision
 * sets the ids in RevisionConstants, requests GETSIGNATURELIST, splits the comma-separated reply,
 * and calls overlapByID for each id in ascending or reverse order. Each call requests
 * LOADSIGNATUREBYID and then either decodes a Base64 image or renders stamp text with the field
 * settings held here. The finished file is read back as the returned Bitmap, and failure text is
 * kept in errorMsg for getErrorMsg.
 */
package com.almetix.iapprevision_iwebrevision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.text.TextUtils;
import android.util.Log;

import com.almetix.iapprevision.iAppRevisionUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class iAppRevisionExCommon {

	// 单例模式
	private static iAppRevisionExCommon instance;

	/**
	 * Cleared at the start of each load. A null value after a null Bitmap means the failure left
	 * no message, for example after an exception or an "exception" reply.
	 */
	private String errorMsg;

	private iAppRevisionExCommon() {

	}

	/**
	 * Defaults used when overlapByID renders stamp text; setFieldTextInfo replaces all five values
	 * together.
	 */
	private int fieldWidth = 300;
	private int fieldHeight = 30;
	private int fieldColor = Color.BLACK;
	private int fieldTextSize = 20;
	private Align fieldAlign = Align.LEFT;
	public int getField_width(){
		return fieldWidth;
	}
	public int getField_height(){
		return fieldHeight;
	}
	public int getField_color(){
		return fieldColor;
	}
	public int getField_textSize(){
		return fieldTextSize;
	}
	public Align getField_align(){
		return fieldAlign;
	}
	/**
	 * 获取自身单例
	 *
	 * @return
	 */
	public static iAppRevisionExCommon getInstance() {

		if (instance == null) {
			instance = new iAppRevisionExCommon();
		}
		return instance;
	}
	
	/**
	 * 加载签批
	 */
	public Bitmap loadRevision(Context context ,String docId ,String markId ,String docSubject ,String userId) {
		// Clearing first keeps a message from an earlier load from being reported for this one.
		if(errorMsg!=null){	
			errorMsg = null;
		}
		if (iAppRevision.isDebug) 
			Log.i("iAppRevision", "开始获取签批");
		// The same fixed path is reused by every load. It is deleted before compositing starts, so
		// each load begins without an image.
		String revisionTempPath =context.getFilesDir() +File.separator+"revision_temp.png";
		RevisionConstants.docId= docId;
		RevisionConstants.requestId = markId;
		RevisionConstants.docSubject = docSubject;
		RevisionBridge revisionBridge = new RevisionBridge(RevisionBridge.serverUrl);

		revisionBridge.setFieldName(userId);
		String response;
		try {
			if (iAppRevision.isDebug) 
				Log.i("iAppRevision", "开始获取签批列表");
			response = revisionBridge.webGetMsgByName(revisionBridge, "GETSIGNATURELIST");
			if (iAppRevision.isDebug) 
				Log.i("iAppRevision", "结束获取签批列表");
		} catch (Exception e) {
			Log.i("iAppRevision","loadRevision():"+e.toString());
			return null;
		}
		if(TextUtils.isEmpty(response)){
			errorMsg = "后台GETSIGNATURELIST数据获取为空";
			return null;
		}
		// The reply is a comma-separated id list, so "a,b,c" yields three ids. A reply of only
		// commas, such as ",,", splits to length 0 and reaches the "列表为空" branch.
		String[] entities = response.split(",");
		File file = new File(revisionTempPath);
		// With the old file gone, the first overlapByID call receives bp as null and creates a
		// fresh file.
		if (file.exists()) {
			file.delete();
		}

		if(entities!=null && entities.length>0) {
			Bitmap bp = null;
			if (iAppRevision.isDebug) 
				Log.i("iAppRevision", "签批列表个数："+entities.length+",开始拼接图片");
			if (iAppRevision_iWebRevisionEx.isSignatureOrderASC){
					for (int i = 0; i < entities.length; i++) {
						// bp is reloaded before each id so overlapByID can tell whether an image
						// already exists. In ascending order, ids a,b,c are handled a first.
						if (file.exists()) {
							bp = iAppRevisionUtil.getBitmapFromFile(file);
						}
						// One failing id aborts the whole load and returns null, whatever earlier
						// ids have written.
						if(!overlapByID(entities[i],revisionBridge,bp,revisionTempPath)){
							return null;
						}
					}
			}else {
				// Walks from the last id down to the first, so for a,b,c the id c is handled
				// first; entities[i-1] keeps the index in range.
				for (int i = entities.length; i > 0; i--) {
					if (file.exists()) {
						bp = iAppRevisionUtil.getBitmapFromFile(file);
					}
					if(!overlapByID(entities[i-1],revisionBridge,bp,revisionTempPath)){
						return null;
					}
				}
			}
			if (iAppRevision.isDebug)
				Log.i("iAppRevision", "结束拼接图片");
			// The result is read back from disk. If no id ever wrote the file, bp is still null
			// and null is returned.
			if (file.exists()) {
				bp = iAppRevisionUtil.getBitmapFromFile(file);
			}
			return bp;
		}else{
			errorMsg = "列表为空";
			return null;
		}
	}
	public String getErrorMsg() {
		return errorMsg;
	}
	/**
	 * 根据签批ID在后台加载签批并覆盖到已签文件上
	 * @param markId
	 * @param revisionBridge
	 * @param bp
	 * @param revisionTempPath
	 * @return
	 */
	protected boolean overlapByID(String markId,RevisionBridge revisionBridge, Bitmap bp,String revisionTempPath){
		// The id reaches the request through the static RevisionConstants.ownerId, not as an
		// argument to the bridge.
		RevisionConstants.ownerId = markId;
		try {
			String data = revisionBridge.webGetMsgByName(revisionBridge,"LOADSIGNATUREBYID");
			if(iAppRevision.isDebug)
				Log.i("iAppRevision", "data = "+data);
			// An "error" reply copies the bridge's own message into errorMsg. An "exception" reply
			// fails without recording any message.
			if(data.equals("error")){
				errorMsg = revisionBridge.getErrorMessage();
				return false;
			}else if(data.equals("exception")){
				return false;
			}else{
				// Expects an object whose LOADSIGNATUREBYID array holds the signature as its first
				// element. A missing key, including SCALE, which is read but not kept, throws
				// JSONException and is caught below as a failure.
				JSONObject bitmapObject = new JSONObject(data);
				// 根据LOADSIGNATUREBYID获取集合
				JSONArray bitmapArray = bitmapObject.getJSONArray("LOADSIGNATUREBYID");
				JSONObject bitmapData = bitmapArray.getJSONObject(0);
				String imgStr = bitmapData.getString("FIELDVALUE");
				bitmapData.getString("SCALE");
				String stampText = bitmapData.getString("FIELDTEXT");
				String time = bitmapData.getString("DATETIME");
				String user = bitmapData.getString("USERNAME");
				if(iAppRevision.isDebug)
					Log.i("iAppRevision", "fieldValue = "+imgStr);
				// An image in FIELDVALUE takes precedence, and FIELDTEXT is used only when
				// FIELDVALUE is empty. If both are empty, the id still counts as success without
				// drawing anything.
				if(!TextUtils.isEmpty(imgStr)){
					if(iAppRevision.isDebug)
						Log.i("iAppRevision", "开始解码图片数据");
					byte[] bytes = Base64Codec.decodeBase64(imgStr);
					InputStream sbs = new ByteArrayInputStream(bytes);
					Bitmap signatureBitmap = BitmapFactory.decodeStream(sbs);
					if(iAppRevision.isDebug)
						Log.i("iAppRevision", "结束解码图片数据");
					// Image data that does not decode is skipped rather than failing the id.
					if(signatureBitmap!=null){
						iAppRevisionUtil.overlapBitmapToFile(revisionTempPath, signatureBitmap);
					}
				}else if(!TextUtils.isEmpty(stampText)){
					if(iAppRevision.isDebug)
						Log.v("iAppRevision", "fieldText:" + stampText );
					// Stamp text uses the current field settings, with the user name and time
					// joined by "\r\n" as the extra text.
					Bitmap textBitmap = RevisionBitmapHelper.getInstance().renderText(stampText, fieldWidth, fieldHeight, fieldColor, fieldTextSize, fieldAlign, user+"\r\n"+time, true);
					// If an image already exists, the text is overlaid onto it; otherwise the text
					// bitmap is saved as a new PNG.
					if(bp != null){
						iAppRevisionUtil.overlapBitmapToFile(revisionTempPath, textBitmap);
					}else{
						iAppRevisionUtil.saveBitmap2File(revisionTempPath, textBitmap, Bitmap.CompressFormat.PNG, true);
					}
				}
				return true;
			}
		} catch (Exception e) {
				Log.e("iAppRevision","overlapByID():"+e.toString());
				return false;
		}

	}
	/**
	 * 设置字段信息
	 */
	public void setFieldTextInfo(int width,int height,int color,int textSize,Align align){
		this.fieldWidth = width;
		this.fieldHeight = height;
		this.fieldColor = color;
		this.fieldTextSize = textSize;
		this.fieldAlign = align;
	}

	/**
	 * Unlike setFieldTextInfo, these values go to the shared RevisionBitmapHelper rather than to
	 * this object, and spacing is passed before textSize.
	 */
	public void setFieldTextTimeInfo(int width,int height,int color,int textSize,int spacing,Align align){
		RevisionBitmapHelper.getInstance().setStyle(width, height, color, spacing, textSize, align);
	}
	/**
	 * 重置换行符
	 * @param breakFlag
	 */
	public void resetBreakflag(String breakFlag){
		RevisionBitmapHelper.getInstance().setLineBreak(breakFlag);
	}
}
