/*
 * Saves a signature image, together with caller-given parameter and user-list strings, in one
 * SAVESIGNATUREEX request. It also forwards loading and text-layout settings to the shared
 * iAppRevisionExCommon singleton. saveRevision turns the bitmap into a Base64 string, remembers
 * every argument with setPendingParams and then sends them; repeatSaveRevision resends the
 * remembered values. Request parameters pass through static RevisionConstants fields, and a failed
 * save leaves a readable message in errorMsg.
 */
package com.almetix.iapprevision_iwebrevision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.Log;

/**
 * 第三方接口数据处理
 */
public class iAppRevision_iWebRevisionEx extends iAppRevision {

    private String recordId;
    private String userId;
    private String signerName;
    private String signatureImage;
    private String signatureParam;
    private String userList;
    private String fieldName;

    public static boolean isSignatureOrderASC = false;

    /**
     * Message for the error code of the last failed save; a successful save leaves it unchanged.
     */
    private String errorMsg;

    /**
     * 加载历史修订图片
     * @param recordId 图片编号
     * @return 回显图片
     */
    public Bitmap loadRevision(Context context, String recordId, String docId, String userId, String pageInfo) {
        return iAppRevisionExCommon.getInstance().loadRevision(context, recordId, docId, userId, pageInfo);
    }

    /**
     * 获取最后一次的操作错误信息
     * @return 返回错误信息
     */
    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * 保存演示操作痕迹信息
     * @param recordId
     * @param userId
     * @param fieldName
     * @param signerName
     * @param strSignatureParam
     */
    public boolean saveRevision(String recordId, String userId, String fieldName, String signerName, Bitmap bitmap, String strSignatureParam, String strUserList) {
        String signatureImage = webRevisionInnerUtil.bitmapToBase64(bitmap);

        // isSaved and the pending values are set before the request, so a failed save can be
        // retried.
        isSaved = true;
        setPendingParams(recordId, userId, fieldName, signerName, signatureImage, strSignatureParam, strUserList);
        return saveSignatureEx(recordId, userId, fieldName, signerName, signatureImage, strSignatureParam, strUserList);
    }

    /**
     * 保存签名信息保存请求，并请求网络数据
     * @param recordId 记录编号
     * @param userId 操作用户信息
     * @param fieldName 数据名称，可以是字段名或者时间，密级等
     * @param signerName 签章人或时间等名称
     * @param signatureImage 签章图片数据
     * @param strSigPara 签章参数
     * @param userList 用户列表
     * @return 保存是否成功
     */
    private boolean saveSignatureEx(String recordId, String userId, String fieldName, String signerName,
                                 String signatureImage, String strSigPara, String userList) {

        // userId is stored as requestId and fieldName as docSubject; the signer name and the image
        // go as bridge parameters.
        RevisionConstants.docId = recordId;
        RevisionConstants.requestId = userId;
        RevisionConstants.docSubject = fieldName;
        RevisionConstants.ownerName = userList;
        RevisionConstants.versionCode = strSigPara;

        String newData = "";
        RevisionBridge bridge = new RevisionBridge(RevisionBridge.tableAlphabet);
        try {
            bridge.setPrimaryParam(signerName);
            bridge.setSecondaryParam(signatureImage);
            newData = bridge.invoke(bridge, "SAVESIGNATUREEX");
        } catch (Exception e) {
            // After an exception, newData stays empty and is still passed to the success check.
            Log.e("iAppRevision", "saveRevision:" + e.toString());
        }
        if (isSuccessAndSetErrorCode(newData)) { //保存成功
            return true;
        } else { //保存失败
            errorMsg = getMessageByCode(ERROR_CODE);
            return false;
        }
    }

    /**
     * 设置签章文字信息
     * @param width 签章宽
     * @param height 签章高
     * @param textSize 字体大小
     * @param color 字体颜色,使用RGB颜色
     */
    public void setFieldTextInfo(int width, int height, int textSize, int color, Paint.Align align) {
        iAppRevisionExCommon.getInstance().setFieldTextInfo(width, height, textSize, color, align);
    }

    /**
     * 设置扩展的签章时间信息
     * @param width
     * @param height
     * @param textSize
     * @param color
     * @param timeOffset
     * @param align
     */
    public void setFieldTextTimeInfo(int width, int height, int textSize, int color, int timeOffset, Paint.Align align) {
        // timeOffset is passed ahead of color, the reverse of this method's own parameter order.
        iAppRevisionExCommon.getInstance().setFieldTextTimeInfo(width, height, textSize, timeOffset, color, align);
    }

    @Override
    public boolean repeatSaveRevision() {
        // Returns false when no save has happened on this object.
        return isSaved ? saveSignatureEx(recordId, userId, fieldName, signerName, signatureImage, signatureParam, userList) : false;
    }

    private void setPendingParams(String recordId, String userId, String fieldName, String signerName, String signatureImage,
                                    String signatureParam, String userList) {
        this.recordId = recordId;
        this.userId = userId;
        this.fieldName = fieldName;
        this.signerName = signerName;
        this.signatureImage = signatureImage;
        this.signatureParam = signatureParam;
        this.userList = userList;
    }
}
