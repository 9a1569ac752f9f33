/*
 * Loads a document's signature revisions from a revision server and turns each requested field
 * into one vertically stacked bitmap. A single shared instance holds display metrics, a platform
 * string and optional text overrides. loadRevision stores the ids in RevisionConstants, applies
 * default time-text and spacing settings unless setReTypeTextInfo ran first, and then starts
 * LoadRevisionTask. For each field, the task fetches the field's signature ids, then fetches their
 * contents five ids per request. parseGroupResultValue turns each signature into a bitmap, and
 * mergeBitmapsVertically stacks them. parseGroupResultValue writes maxWidth and totalHeight and
 * the merge step reads them, so the two must run in that order for the same field. Progress text
 * and the final per-field results reach the caller's callback through AsyncTask, on the main
 * thread.
 */
package com.almetix.iapprevision_iwebrevision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import com.almetix.iapprevision.iAppRevisionUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import net.lingala.zip4j.exception.ZipException;

import org.xml.sax.SAXException;

/**
 * Shared entry point for loading revisions. The constructor is private, so getInstance is the only
 * way to get an instance.
 */
public class iAppRevisionSVGCommon {
	/**
	 * Created on the first getInstance call and returned on every later call. A Context passed in
	 * later calls is ignored.
	 */
	private static iAppRevisionSVGCommon instance;
	/**
	 * Sum of the heights of the bitmaps that parseGroupResultValue built for the current field. It
	 * is reset at the start of each parse and read by mergeBitmapsVertically to size its canvas.
	 */
	private int totalHeight;
	/**
	 * Widest bitmap built for the current field. mergeBitmapsVertically uses it as the width of
	 * the merged bitmap.
	 */
	private int maxWidth;
    //保证不会生成这些数据
    private final int reserved = -1;
	private int textColor = -1;
	private float textSize = -1;
	private int lineCount = -1;
	/**
	 * Filled from iAppRevisionUtil.getPlatform. parseGroupResultValue compares it with a
	 * signature's align attribute to decide on density scaling, and also passes it to
	 * isNeedReType.
	 */
	private String platform; 
	private Context context;
    /**
     * Replaced in the constructor by the context's own metrics. Density and screen width from it
     * drive every pixel size in this class.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();//手机分辨率实体类对象
    /**
     * Becomes true once setReTypeTextInfo runs. After that, loadRevision stops writing its default
     * time-text and spacing values over the caller's values.
     */
    private boolean textInfoSet = false;

    /**
     * Horizontal alignment choice for stamp text, passed on to SVGController.
     */
    public enum StampAlign{
        ALIGN_LEFT,
        ALIGN_RIGHT;
    }

    /**
     * Only ALIGN_RIGHT changes SVGController. ALIGN_LEFT leaves whatever alignment the controller
     * already has.
     */
    public void setStampAlign(StampAlign stampAlign) {
        if (stampAlign == StampAlign.ALIGN_RIGHT) {
            SVGController.getInstance().setAlign(Paint.Align.RIGHT);
        }
    }

	/**
	 * Reads density and screen size from the context's resources and keeps the context, which
	 * later supplies file paths and unzip locations.
	 */
	private iAppRevisionSVGCommon(Context context){
    	displayMetrics = context.getResources().getDisplayMetrics();
        this.context = context;
        platform = iAppRevisionUtil.getPlatform(context);
    }

    /**
     * Lazy creation on first use. The first caller's Context is the one kept for the life of the
     * instance.
     */
    public static iAppRevisionSVGCommon getInstance(Context context) {
        if (instance == null) {
            instance = new iAppRevisionSVGCommon(context);
        }
        return instance;
    }
    
    /**
     * 拉取该文档签批人字段列表
     */
    public List<RecordEntity> loadDocList(String docId){
        // The document id goes into shared RevisionConstants before the request, and loadRevision
        // writes the same field.
        RevisionConstants.docId = docId;
        RevisionBridge iw = new RevisionBridge(RevisionBridge.defaultServer);
        String dataString;
        try {
            // A thrown exception becomes an error string instead of escaping.
            // isSuccessAndSetErrorCode can then record an error code, and the method returns null.
            dataString = iw.request(iw, "DOCLIST");
        } catch (Exception e) {
            dataString = "loadDocList error:" + e.toString();
        }
        if (!iAppRevisionCommon.getInstance().isSuccessAndSetErrorCode(dataString)) {
            return null;
        }
        // The reply is a flat CRLF-separated list with five lines per record, in this order: id,
        // author, subject, time, type.
        String[] records = dataString.split("\r\n");
        List<RecordEntity> recordEntities = new ArrayList<RecordEntity>();
        // Integer division drops an incomplete trailing record. For example, 12 lines give 2
        // records and the last 2 lines are ignored.
        for (int i = 0; i < records.length / 5; i++) {
            RecordEntity recordEntity = new RecordEntity();
            for (int j = 0; j < 5; j++) {
                int k = 5 * i + j;
                if (j == 0) {
                    recordEntity.setRecordId(records[k]);
                } else if (j == 1) {
                    recordEntity.setAuthor(records[k]);
                } else if (j == 2) {
                    recordEntity.setSubject(records[k]);
                } else if (j == 3) {
                    recordEntity.setTime(records[k]);
                } else if (j == 4) {
                    recordEntity.setType(records[k]);
                }
            }
            recordEntities.add(recordEntity);
        }
        return recordEntities;
    }

    /**
     * 加载数据
     */
    public synchronized void loadRevision(String documentId, String userId, List<FieldEntity> list, String subject, iAppRevisionServer.iAppLoadCallBack callBack) {
        // doInBackground later reads requestId and docSubject from these shared constants, so they
        // must be set before the task starts.
        RevisionConstants.docId = documentId;
        RevisionConstants.requestId = userId;
        RevisionConstants.docSubject = subject;
        SVGController.getInstance().setDebug(iAppRevision.isDebug);
        SVGUtil.getInstance().setDebug(iAppRevision.isDebug);
        // The defaults are applied only when the caller has not called setReTypeTextInfo. They
        // are: time text 2dp from the edge, 20dp in size and black; stamp text 1dp above the
        // bottom; and 10dp between stacked signatures.
        if (!textInfoSet) {
            // Sizes are density-scaled. At density 3, the time offset is 6px and the time size is
            // 60px. The next two lines then set the stamp bottom space to 3px and the overlap
            // space to 30px.
            iAppRevisionUtil.setTimeTextInfo(iAppRevisionUtil.getTimeTextWidth(), iAppRevisionUtil.getTimeTextHeight(), (int) (displayMetrics.density * 2)/**时间离边界的默认距离2*/, 20 * displayMetrics.density, Color.BLACK/**时间颜色默认黑色*/, iAppRevisionUtil.getTime_textAlign());
            iAppRevisionUtil.setStampTextBottomSpace((int) (displayMetrics.density * 1));
            iAppRevisionUtil.setOverlapSpace((int) (displayMetrics.density * 10));
        }
        // Each call starts a new task. The synchronized keyword only guards this setup, not the
        // background loading.
        new LoadRevisionTask(list, callBack).execute();
    }

    /**
     * 设置文字参数，传入-1的文字参数保持不变
     */
    public void setReTypeTextInfo(float textSize, int textColor, int lineCount, float timeTxtSize, int timeTxtColor, int time_width_offset, int stamp_text_bottom_space, int overlapSpace){
    	// Setting the flag first means later loadRevision calls keep these settings rather than
    	// resetting them to defaults.
    	textInfoSet = true;
    	// Each of the three text values is updated only when it differs from -1. A -1 leaves the
    	// previous value in place.
    	if (textSize != reserved) {
			this.textSize = textSize;
		}
        if (textColor != reserved) {
        	this.textColor = textColor;
		}
        if (lineCount != reserved) {
		    this.lineCount = lineCount;
		}
        // Unlike the three values above, the time-text and spacing values are applied as given,
        // with no -1 check.
        iAppRevisionUtil.setTimeTextInfo(iAppRevisionUtil.getTimeTextWidth(), iAppRevisionUtil.getTimeTextHeight(), time_width_offset, timeTxtSize, timeTxtColor, iAppRevisionUtil.getTime_textAlign());
        iAppRevisionUtil.setStampTextBottomSpace(stamp_text_bottom_space);
        iAppRevisionUtil.setOverlapSpace(overlapSpace);
    }
    
    /**
     * 获取错误信息
     * @return
     */
    public String getErrorMsg(){
		// Returns the message for the error code that the last isSuccessAndSetErrorCode or
		// setErrorCode call recorded.
		return iAppRevisionCommon.getInstance().getErrorMessage();
	}

    /**
     * 通过recordId获取签批列表
     */
    private String getSignatureList(String userId, String subject, String recordId) throws MalformedURLException, UnsupportedEncodingException, IOException, Exception {
        // Asks the server for a field's signature ids, using recordId as the field key. The raw
        // reply goes back to the caller, which checks whether it succeeded, and network or bridge
        // exceptions propagate to it.
        String dataString;
    	RevisionBridge iw = new RevisionBridge(RevisionBridge.defaultServer);
    	long start;
    	long end;
    	if (iAppRevision.isDebug) {
            Log.i("iAppRevision", "开始:通过recordId " + recordId + "获取签批列表");
        }
    	// Timing is measured every time but only logged in debug mode.
    	start = System.currentTimeMillis();
        iw.setRecordId(recordId);
        dataString = iw.request(iw, "GETSIGNATURELIST");
        end = System.currentTimeMillis();
        if (iAppRevision.isDebug) {
            Log.i("iAppRevision", "结束:通过recordId获取" + recordId + "签批列表:" + dataString + "，花费时间：" + (end - start) + "毫秒");
        }
        return dataString;
    }

    /**
     * 查询批注内容，每次请求5个签批id
     */
    private List<String> loadSignaturesByIdList(String recordId, String[] sign_ids) throws MalformedURLException, UnsupportedEncodingException, IOException, Exception {
        String dataString;
        List<String> replies = new ArrayList<String>();
        // Ids are sent five per request, joined with ';'. For example, 12 ids become 3 requests
        // holding 5, 5 and 2 ids.
        List<String> split_sign_id = splitIntoGroups(sign_ids, 5);
        // One bridge is reused for every group, and its signature and record ids are overwritten
        // before each request.
        RevisionBridge iw = new RevisionBridge(RevisionBridge.defaultServer);
        for (String idGroup : split_sign_id) {
            // An empty group string appears when the id array holds one empty element, as
            // splitting an empty reply on ',' produces. Such a group is skipped without a request.
            if (TextUtils.isEmpty(idGroup)) {
            	Log.e("iAppRevision", "LOADSIGNATUREBYIDLIST 请求数据为空");
                continue;
            }
            iw.setSignatureId(idGroup);
            iw.setRecordId(recordId);
            long start = System.currentTimeMillis();
            if (iAppRevision.isDebug) {
                Log.d("iAppRevision", "LOADSIGNATUREBYIDLIST开始" + idGroup);
            }
            dataString = iw.request(iw, "LOADSIGNATUREBYIDLIST");
            if (iAppRevision.isDebug) {
                Log.d("iAppRevision", "LOADSIGNATUREBYIDLIST结束，花费时间：" + (System.currentTimeMillis() - start));
            }
            // The first unsuccessful reply ends the loop but keeps the replies gathered so far.
            // The caller then sees fewer drawables than ids and reports the data as incomplete, or
            // as empty if nothing came back.
            if (iAppRevisionCommon.getInstance().isSuccessAndSetErrorCode(dataString)){
                replies.add(dataString);
            } else {
                break;
            }
        }
        return replies;
    }

    /**
     * 给请求加载数据的SignatureIDList字符串分组
     * @param array
     * @param itemsPerSet
     * @return
     */
    private List<String> splitIntoGroups(String[] array, int itemsPerSet) {
        // Ceiling division gives the number of groups: 12 ids at 5 per set gives 3, 10 ids gives
        // 2, and 0 ids gives 0.
        int numSets = 0;
        if (array.length % itemsPerSet == 0) {
            numSets = array.length / itemsPerSet;
        } else {
            numSets = array.length / itemsPerSet + 1;
        }
        List<List<String>> setList = new ArrayList<List<String>>();
        for (int i = 0; i < numSets; i++) {
            List<String> split = new ArrayList<String>();
            // The last group stops at the end of the array, so it can be shorter than itemsPerSet.
            for (int j = 0; j < itemsPerSet; j++) {
                int index = i * itemsPerSet + j;
                if (index < array.length) {
                    split.add(array[index]);
                } else {
                    break;
                }
            }
            setList.add(split);
        }
        // Each group is copied into an array only so that joinGroups can join it.
        List<String[]> result = new ArrayList<String[]>();
        for (int i = 0; i < setList.size(); i++) {
            List<String> split = setList.get(i);
            String[] split_ids = new String[split.size()];
            for (int j = 0; j < split.size(); j++) {
                split_ids[j] = split.get(j);
            }
            result.add(split_ids);
        }
        return joinGroups(result);
    }
    
    /**
     * 将每组id以分号连接成一个字符串
     * @param result
     * @return
     */
    private List<String> joinGroups(List<String[]> result) {
        List<String> strCollection = new ArrayList<String>();
        for (String[] split_ids : result) {
            // Joins one group's ids with ';' and no trailing separator, so "a","b","c" becomes
            // "a;b;c". A one-item group stays unchanged.
            String joined = "";
            for (int i = 0; i < split_ids.length; i++) {
                String item = split_ids[i];
                if (i == split_ids.length - 1) {
                    joined += item;
                } else {
                    joined += item + ";";
                }
            }
            strCollection.add(joined);
        }
        return strCollection;

    }

    /**
     * 获取期望的文字行数
     * @param line_width
     * @return
     */
    public int getPrefLineCount(float line_width, float text_size) {
        int lineCount;
        // Characters per line are estimated as width divided by text size. For example, a width of
        // 300 and size 60 give 5.
        if (line_width > 0){//设置了单行宽度限制
            lineCount = (int) (line_width / text_size);
        }else {
            // With no positive width limit, 90 percent of the screen width is used. For example,
            // 1080 * 0.9 / 60 = 16.2, which truncates to 16.
            lineCount = (int) (displayMetrics.widthPixels * 0.9 / text_size);
        }
        return lineCount;
    }

    /**
     * 获取指导意见最大字体size
     * @return
     */
    public float getPrefTextSize(){
        // 20dp converted to pixels, used as the text-size cap. At density 2.75 this is 55px.
        return 20 * displayMetrics.density;
    }
    /**
     * 解析svg压缩包,并取得相应的文字信息
     * @param line_width 单行宽度
     * @param group_result
     * @param imagePathList
     * @param svgDrawables
     * @param bmpList
     * @throws FileNotFoundException
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     * @throws ZipException
     */
    private void parseGroupResultValue(float line_width, List<String> group_result, List<String> imagePathList, List<Drawable> svgDrawables, List<Bitmap> bmpList) throws FileNotFoundException, ParserConfigurationException, SAXException, IOException, ZipException {
        // With a null or empty reply list, only an error is logged, and maxWidth and totalHeight
        // keep their earlier values.
        if(group_result != null && group_result.size() > 0){
        	// Both are reset per field, so the merged bitmap reflects only this field's
        	// signatures.
        	maxWidth = 0;
        	totalHeight = 0;
            for (String result : group_result) {
                String signatureIdList = "";
                String images = "";
                // Each reply is "ids,images". Both parts are ';'-separated, and the i-th image
                // belongs to the i-th id. A missing image gives an empty string.
                String[] value = result.split(",");
                if (value.length > 0) {
                    signatureIdList = value[0];
                }
                if (value.length > 1) {
                    images = value[1];
                }
                String[] signatureIdArray = signatureIdList.split(";");
                String[] imageArray = images.split(";");
                for (int i = 0; i < signatureIdArray.length; i++) {
                    String signatureId = signatureIdArray[i];
                    String imageBase64StrValueTemp = "";
                    if (imageArray.length > i) {
                    	imageBase64StrValueTemp = imageArray[i];
                    }
                    if (!TextUtils.isEmpty(signatureId)) {
                        long svgStart = System.currentTimeMillis();
                        long svgEnd = System.currentTimeMillis();
                        // Resolves the signature id to a local unzipped file. When no file
                        // results, the signature adds no drawable, which later makes the field
                        // count as incomplete.
                        String signatureFilePath = SVGUtil.getInstance().unzipFile(context, signatureId);
                    	if (!TextUtils.isEmpty(signatureFilePath) && new File(signatureFilePath).exists()) {
                            imagePathList.add(signatureFilePath);

                            // 判断文件是否需要重排文字
                            boolean isNeedReType = false;
                            boolean isWordSign = false;
                            // Per-signature copies, so values derived for one signature never
                            // overwrite the instance's overrides.
                            int mTextColor = textColor;
                            float mTextSize = textSize;
                            int mlineCount = lineCount;
                            svgStart = System.currentTimeMillis();
                            FieldAttributes elementEntity = SVGController.getInstance().parseKgNode(new FileInputStream(signatureFilePath));
                            if (elementEntity != null) {
                                // A non-empty font family marks a typed-text signature rather than
                                // a drawn one.
                                isWordSign = !TextUtils.isEmpty(elementEntity.getFontFamily());
                                if (textSize == reserved) {
                                    // Both attributes are parsed as floats. The size is rescaled
                                    // from the source's placeholder density to this device's
                                    // density.
                                    float svg_textSize = Float.parseFloat(elementEntity.getFontSize());
                                    float placeholder = Float.parseFloat(elementEntity.getPlaceholder());
                                    if (!TextUtils.isEmpty(elementEntity.getAlign()) && elementEntity.getAlign().equals("1")) {//指导证件
                                        mTextSize = getPrefTextSize();
                                    } else {
                                        // For example, font size 24, placeholder 2 and density 3
                                        // give 24 / 2 * 3 = 36px.
                                        mTextSize = svg_textSize / placeholder * displayMetrics.density;
                                    }
                                    if (iAppRevision.isDebug) {
                                        Log.d("iAppRevision", "textSize == " + mTextSize + "====svg_textSize:" + svg_textSize);
                                    }
                                }
                                if (textColor == reserved) {
                                    mTextColor = Color.parseColor(elementEntity.getColor());
                                }
                                // The line count is recomputed when it is not overridden, or when
                                // the text is larger than the 20dp cap. At 36px text on a 1080px
                                // screen with no width limit, this gives 1080 * 0.9 / 36 = 27.
                                if (lineCount == reserved || mTextSize > getPrefTextSize()) {
                                    mlineCount = getPrefLineCount(line_width, mTextSize);
                                }
                                isNeedReType = SVGController.getInstance().isNeedReType(elementEntity, platform, mlineCount, displayMetrics.density);
                            } else {
                                if (iAppRevision.isDebug) {
                                    Log.d("iAppRevision", "elementEntity  is null");
                                }
                            }
                            if (iAppRevision.isDebug) {
                                Log.d("iAppRevision", (new File(signatureFilePath).getName() + (isNeedReType ? "需要" : "不需要") + "文字重排") + ",isWordSign == " + isWordSign);
                            }
                            Bitmap mBitmap = null;
                    		// Text is redrawn as a fresh bitmap only when retyping is needed and
                    		// the signature is typed text. The width falls back to the screen
                    		// width when the field has no positive width.
                    		if (isNeedReType && isWordSign) {
                    			mBitmap = SVGController.getInstance().createBitmapFromTextLineCount(mTextColor, mTextSize, elementEntity.getFontFamily(), elementEntity.getFormat(), elementEntity.getRemark(), mlineCount, line_width > 0 ? line_width : displayMetrics.widthPixels);
            					BitmapDrawable bmpDrawable = new BitmapDrawable(mBitmap);
            		            if (bmpDrawable != null) {
            		            	svgDrawables.add(bmpDrawable);
            		            }
                            } else if (!TextUtils.isEmpty(imageBase64StrValueTemp)) {
                    			// The stored image is base64 without line wraps. It is decoded and
                    			// turned into a bitmap.
                    			byte[] signatureBytes = Base64.decode(imageBase64StrValueTemp, Base64.NO_WRAP);
                        		if (signatureBytes != null) {
                        			mBitmap = iAppRevisionUtil.getBitmapFromByte(signatureBytes);
                                    if (mBitmap != null && elementEntity != null) {
                                        float placeholder = Float.parseFloat(elementEntity.getPlaceholder());
                                        // The bitmap is rescaled when its placeholder density
                                        // differs from the device density and the signature's
                                        // align attribute equals this platform. For example,
                                        // placeholder 2 on a density-3 device gives scale 1.5.
                                        if (placeholder != displayMetrics.density && platform.equals(elementEntity.getAlign())) {//分辨率不同，则需要缩放
                                            float scale = displayMetrics.density / placeholder;
                                            if (iAppRevision.isDebug) {
                                            	Log.v("iAppRevision", "分辨率不同，进行缩放，比例==" + scale);
                                            }
                                            mBitmap = iAppRevisionUtil.scaleBitmap(mBitmap, scale);
                                        }
                                    }
                                    // Drawn images wider than the field are shrunk to fit. For
                                    // example, a 600px bitmap in a 300px field is scaled by 0.5.
                                    // Typed-text signatures are not shrunk.
                                    if (mBitmap != null && line_width != reserved && mBitmap.getWidth() > line_width && !isWordSign) {
                                        mBitmap = iAppRevisionUtil.scaleBitmap(mBitmap, line_width / mBitmap.getWidth());
                                    }
                                    // When format or remark text is present, the image is redrawn
                                    // with that stamp text added, using the same color and size as
                                    // retyped text.
                                    if (elementEntity != null && (!TextUtils.isEmpty(elementEntity.getFormat()) || !TextUtils.isEmpty(elementEntity.getRemark()))) {
                                        mBitmap = SVGController.getInstance().createBitmapWithStamp(mBitmap, elementEntity.getFormat(), elementEntity.getRemark(), mTextColor, mTextSize, line_width > 0 ? line_width : displayMetrics.widthPixels);
                                    }
                                    if (mBitmap != null) {
                    		            BitmapDrawable bmpDrawable = new BitmapDrawable(mBitmap);
										if (bmpDrawable != null) {
                        		            svgDrawables.add(bmpDrawable);
                        		        }
									} else {
										Log.d("iAppRevision", "parseGroupResultValue getBitmapFromByte is null ");
									}
                        		} else {
                        			Log.d("iAppRevision", "parseGroupResultValue bytes is null");
								}
							} else {
                                // 获取并绘制SVG
                                Drawable signatureDrawable = SVGController.getInstance().getDrawableFromPath(signatureFilePath);
                                if (signatureDrawable != null) {
                                    svgDrawables.add(signatureDrawable);
                                    long time = System.currentTimeMillis();
                                    String rect = "";
                                    if (elementEntity != null) {
                                        rect = elementEntity.getRect();
                                    }
                                    if (!TextUtils.isEmpty(rect)) {

                                        // The rect attribute holds four comma-separated numbers,
                                        // left, top, right and bottom. Negative left and top
                                        // values are clamped to 0 before that area is rendered.
                                        String[] rectValues = rect.split(",");
                                        RectF rectF = new RectF(Float.parseFloat(rectValues[0]) < 0 ? 0 : Float.parseFloat(rectValues[0]),
                                                Float.parseFloat(rectValues[1]) < 0 ? 0 : Float.parseFloat(rectValues[1]),
                                                Float.parseFloat(rectValues[2]),
                                                Float.parseFloat(rectValues[3]));
                                        mBitmap = SVGUtil.getInstance().drawableToBitmap(signatureDrawable, rectF);
                                        if (iAppRevision.isDebug) {
                                            Log.i("iAppRevision", "create_area_bmp_begin time:" + (System.currentTimeMillis() - time));
                                        }
                                    } else {
                                        mBitmap = SVGUtil.getInstance().drawableToBitmap(signatureDrawable);
                                    }

                                    // Same width cap as for decoded images, applied to the
                                    // rendered SVG.
                                    if (line_width != reserved && mBitmap.getWidth() > line_width && !isWordSign) {
                                        mBitmap = iAppRevisionUtil.scaleBitmap(mBitmap, line_width / mBitmap.getWidth());
                                    }
                                }
                            }
                            // Only non-null bitmaps are counted. bmpList keeps signature order,
                            // which sets the top-to-bottom order in the merged image.
                            if (mBitmap != null) {
                                totalHeight += mBitmap.getHeight();
                                maxWidth = maxWidth > mBitmap.getWidth() ? maxWidth : mBitmap.getWidth();
                                bmpList.add(mBitmap);
            		        }
                        } else {
                            if (iAppRevision.isDebug) {
                                Log.v("iAppRevision", "svg文件生成失败");
                            }
                        }
                    } else {
                    	Log.e("iAppRevision", "签批FieldValue为空");
                    }
                }
            }
            // Asks the runtime to reclaim memory after a batch of bitmaps has been created.
            System.gc();
        }else{
        	Log.e("iAppRevision", "服务器返回的组数据为空");
        }
    }
    
    /**
     * 关键步骤 步骤如下：
     * 1.通过id找recordIdList
     * 2.通过recordIdList找signatureList
     * 3.通过signatureList找到SVG(lines行)
     * 4.绘SVG
     */
    private class LoadRevisionTask extends AsyncTask<Void, String, List<FieldEntity>>{
    	//填充可见区域数据的数组
    	private List<FieldEntity> list;
    	//回调数据通知数据发放完毕
    	private iAppRevisionServer.iAppLoadCallBack callBack;
    	/**
         * 加載數據的task
         * @param list
         * @param callBack
         */
        public LoadRevisionTask(List<FieldEntity> list, iAppRevisionServer.iAppLoadCallBack callBack) {
        	// The list supplies the fields to load in order, and the callback, which may be null,
        	// receives progress text and the final results.
        	this.list = list;
        	this.callBack = callBack;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before loading, emptying SVGController so no earlier
            // document's state remains.
            SVGController.getInstance().clear();
        }

        @Override
        protected List<FieldEntity> doInBackground(Void... params) {
        	// Each field normally adds exactly one FieldEntity to returnData: a bitmap on success,
        	// or a message on failure. The returned list follows the input order. The no-id-list
        	// branch adds nothing.
        	long start = System.currentTimeMillis();
        	List<FieldEntity> returnData =  new ArrayList<FieldEntity>();
        	returnData.clear();
            for (FieldEntity fieldEntity : list){
                //通过recordId找recordIdList
                String recordId = fieldEntity.getFieldName();
                int width = fieldEntity.getWidth();
                String signatureIdList = "";
                boolean failed = false;
            	try {
    				signatureIdList = getSignatureList(RevisionConstants.requestId, RevisionConstants.docSubject, recordId);
				} catch (Exception e) {
					// The exception text stands in for the reply, so the error-code check below
					// records a failure for it.
					signatureIdList = e.toString();
					failed = true;
				}
            	if (failed) {
					iAppRevisionCommon.getInstance().isSuccessAndSetErrorCode(signatureIdList);
					publishProgress(recordId +"，"+ iAppRevisionCommon.getInstance().getErrorMessageFor(iAppRevision.ERROR_CODE));
					// A FieldEntity with a null bitmap and a message marks a failed field for the
					// callback.
					returnData.add(new FieldEntity(recordId, null, getErrorMsg()));
					if (iAppRevision.isDebug) {
	                    Log.i("iAppRevision", recordId +" loadRevision() getSignatureIdList:" + signatureIdList);
	                }
					continue;
				}
                if (iAppRevisionCommon.getInstance().isSuccessAndSetErrorCode(signatureIdList)){//判空
                    //通过recordIdList找到图片
                    boolean isNeedBuildHistoryData = fieldEntity.isNeedBuildHistoryData();
                    // Signature ids arrive comma-separated. Their count is the number of drawables
                    // a complete load must produce.
                    String[] signatureIdArray = signatureIdList.split(",");
                    if (signatureIdArray != null && signatureIdArray.length > 0) {
                        if (iAppRevision.isDebug) {
                            Log.i("iAppRevision", recordId + "区域签批个数：" + signatureIdArray.length);
                        }
	                    publishProgress("正在下载" + recordId + "区域数据，请稍候...");
	                    List<String> group_result = null;
                        long getImageStart = System.currentTimeMillis();
                        try {
							// Replies are fetched five ids at a time. failed is reset because the
							// same flag is reused for each stage.
							group_result = loadSignaturesByIdList(recordId, signatureIdArray);
							failed = false;
						} catch (Exception e1) {
							failed = true;
							signatureIdList = e1.toString();
						}
	                    if (failed) {
	                    	iAppRevisionCommon.getInstance().isSuccessAndSetErrorCode(signatureIdList);
							publishProgress(recordId +"，"+ iAppRevisionCommon.getInstance().getErrorMessageFor(iAppRevision.ERROR_CODE));
							returnData.add(new FieldEntity(recordId, null, getErrorMsg()));
							if (iAppRevision.isDebug) {
			                    Log.i("iAppRevision", recordId +" loadRevision() getSignatueById:" + signatureIdList);
			                }
							continue;
						}
	                    if (iAppRevision.isDebug) {
	                        Log.i("iAppRevision", "下载" + recordId + "区域" + signatureIdArray.length + "签批,花费时间" + (System.currentTimeMillis() - getImageStart));
	                    }
                        
                        // An empty list means the first group failed or every group was empty.
                        if (group_result != null && group_result.size() > 0) {
                            publishProgress("下载" + recordId + "区域数据完成，正在解析，请稍候...");
                            List<String> imagePathList = new ArrayList<String>();
                            List<Drawable> svgDrawables = new ArrayList<Drawable>();
                            List<Bitmap> bmpList = new ArrayList<Bitmap>();
                            long parseStart = System.currentTimeMillis();
                            try {
                                // The field's width acts as the line width for retyping and
                                // shrinking.
                                parseGroupResultValue(width, group_result, imagePathList, svgDrawables, bmpList);
                                if (iAppRevision.isDebug) {
                                    Log.v("iAppRevision", "解析" + svgDrawables.size() + "个svg文件，结束，解密解压保存在本地并解析，花费时间：" + (System.currentTimeMillis() - parseStart));
                                }
                                failed = false;
                            } catch (FileNotFoundException e) {
                                failed = true;
                                signatureIdList = "FileNotFoundException:" + e.toString();
                            } catch (ParserConfigurationException e) {
                                failed = true;
                                signatureIdList = "ParserConfigurationException:" + e.toString();
                            } catch (SAXException e) {
                                failed = true;
                                signatureIdList = "SAXException:" + e.toString();
                            } catch (IOException e) {
                                failed = true;
                                signatureIdList = "IOException:" + e.toString();
                            } catch (ZipException e) {
                                failed = true;
                                signatureIdList = "ZipException:" + e.toString();
                            }
                            if (failed) {
                                publishProgress(recordId +"，"+ signatureIdList);
                                returnData.add(new FieldEntity(recordId, null, "区域数据解析出现异常"));
	                    		if (iAppRevision.isDebug) {
			                       	Log.i("iAppRevision", "loadRevision() parseGroupResultValue:" + signatureIdList);
			                    }
	                    		continue;
                            }
                            // Success requires one drawable per signature id. A drawable without a
                            // bitmap still counts here.
                            if (svgDrawables.size() == signatureIdArray.length) {
                                publishProgress("解析" + recordId + "区域数据完成，正在获取显示数据，请稍候...");
                                Bitmap totalBitmap = null;
                                FieldSVGEntity svgEntity = new FieldSVGEntity(recordId);
                                svgEntity.setIdList(signatureIdList);
                                // Paths and drawables are kept only for fields that ask for
                                // history data.
                                if (isNeedBuildHistoryData) {
                                    if (imagePathList.size() > 0){
                                        svgEntity.setHistory_path_list(imagePathList);
                                    }
                                    if (svgDrawables.size() > 0) {
                                        svgEntity.setHistory_drawable_list(svgDrawables);
                                    }
                                }

                                long filterStart = System.currentTimeMillis();
                                if (bmpList != null && bmpList.size() > 0) {
                                    totalBitmap = mergeBitmapsVertically(recordId, bmpList);
                                    svgEntity.setHistory_total_drawable(totalBitmap);
                                } else {
						            if (iAppRevision.isDebug) {
						            	Log.i("iAppRevision", "loadRevision imagePathList is null");
						            }
                                }
                                // The stored entity starts with no previous rect, and the stored
                                // entry replaces any earlier one for this record id.
                                svgEntity.setPre_rectF(null);
                                SVGController.getInstance().setFieldSVGEntity_map(recordId, svgEntity);
                                // The success entry carries the merged bitmap and no message. The
                                // bitmap is null when no signature produced one.
                                returnData.add(new FieldEntity(recordId, totalBitmap, null));
                                publishProgress("获取显示数据结束，正在返回"+recordId+"区域数据，请稍候...");
                            }else if (svgDrawables.size() == 0) {
                                String message = recordId + "区域数据获取为空，请检查网络连接后重试";
                                if (iAppRevision.isDebug) {
                                    Log.i("iAppRevision", message);
                                }
                                publishProgress(message);
                                returnData.add(new FieldEntity(recordId, null, "区域数据获取为空，请检查网络连接后重试"));
                            } else {
                                if (iAppRevision.isDebug) {
                                    Log.i("iAppRevision", recordId + "区域数据获取不完整，svgDrawables.size()==" + svgDrawables.size() + ",ids.length==" + signatureIdArray.length);
                                }
                                publishProgress(recordId + "区域数据获取不完整，请检查网络或核对后台数据");  
                                returnData.add(new FieldEntity(recordId, null, "区域数据获取不完整，请检查网络或核对后台数据"));
                            }
                        } else {
                            if (iAppRevision.isDebug) {
                                Log.i("iAppRevision", "loadRevision() getSignatueById id_value_images is null");
                            }
                            publishProgress("下载" + recordId + "区域数据完成，没有获取到对应的签批数据");
                            returnData.add(new FieldEntity(recordId, null, "数据下载完成，没有获取到对应的签批数据"));
                        }
                    } else {
                        // Only an error code is set here, so this field adds no entry to the
                        // result list.
                        iAppRevisionCommon.getInstance().setErrorCode(iAppRevisionCommon.ErrorCode.ERROR_CODE_NO_SIGNATURE_LIST);
                        continue;
                    }
                }else {
                	if (iAppRevision.isDebug) {
                        Log.i("iAppRevision", "loadRevision() getSignatureIdList isSuccessAndSetErrorCode is false");
                    }
                	publishProgress(recordId +"，"+ iAppRevisionCommon.getInstance().getErrorMessage());
                	// A data-null error yields an empty message; any other error yields the
                	// current error text.
                	returnData.add(new FieldEntity(recordId, null, iAppRevisionCommon.getInstance().getErrorCode()==iAppRevisionCommon.ErrorCode.ERROR_CODE_DATA_NULL?"":getErrorMsg()));
                }
            }
            if (iAppRevision.isDebug) {
            	Log.e("iAppRevision", "加载该文档所有区域" + "下载并解析共花费时间" + (System.currentTimeMillis() - start));
            }
            return returnData;
        }


        @Override
        protected void onProgressUpdate(String... progresses) {
            super.onProgressUpdate(progresses);
            if (callBack != null) {
            	// Every publishProgress call here passes one string, so only the first element is
            	// used.
            	callBack.onLoadingState(progresses[0]);
            }
        }

        /**
         * 數據完成
         */
        protected void deliverResult(List<FieldEntity> fields) {
        	// With no callback, the results are dropped.
        	if (callBack != null) {
				callBack.onLoadRevisionFinish(fields);
			}
        }

		@Override
        protected void onPostExecute(List<FieldEntity> result) {
            deliverResult(result);
        }

        /**
         * 将bmpList按顺序纵向绘制到一个bitmap上，并删除以name命名的本地文件
         * @param name
         * @param bmpList
         * @return
         */
        private Bitmap mergeBitmapsVertically(String name, List<Bitmap> bmpList) {
        	// An empty list gives null, which the caller never passes because it checks the size
        	// first.
        	if (bmpList.size() <=0) {
        		return null;
			}
            if (iAppRevision.isDebug) {
                Log.i("iAppRevision", "imagePathList.size()" + bmpList.size());
            }
	        // Deletes any file named after the record id in the app's files directory before
	        // merging.
	        String svgDir = context.getFilesDir() + File.separator + name;
    		File file = new File(svgDir);
    		if (file.exists()) {
    			file.delete();
    		}
    		// Height is the sum of the bitmap heights plus one gap between each pair. For example,
    		// heights 100 and 80 with a 30px gap give 210. ARGB_4444 uses 2 bytes per pixel.
    		Bitmap mergeBitmap = Bitmap.createBitmap(maxWidth, totalHeight + (bmpList.size() - 1) * iAppRevisionUtil.getOverlapSpace(), Bitmap.Config.ARGB_4444);
    		Canvas canvas = new Canvas(mergeBitmap);
    		int top = 0;
    		for (int i = 0; i < bmpList.size(); i++) {
    			Bitmap bmp = bmpList.get(i);
    			// Every bitmap is drawn at x = 0, so narrower ones line up on the left edge.
    			canvas.drawBitmap(bmp, 0.0f, top, null);
				// Advances past the bitmap and the gap, matching the height reserved above.
				top += bmp.getHeight() + iAppRevisionUtil.getOverlapSpace();
			}
        	System.gc();
            return mergeBitmap;
        }
     }
}
