/*
 * Saves handwritten signatures and seals for a record through RevisionBridge requests, and keeps
 * enough state to resend the last save. saveRevision picks one of two paths. A first signature
 * builds a fresh property record with buildSignatureRecord. Adding to an existing field builds a
 * merged record with buildEntityRecord and a spliced image. Both paths send SAVESIGNATURE through
 * requestSaveSignature, optionally followed by SAVEHISTORY, and store their inputs with
 * setPendingState so repeatSaveRevision can send the same data again. Request parameters pass
 * through static RevisionConstants fields, and failures surface as reply strings beginning with
 * "error:" together with an ERROR_CODE.
 */
package com.almetix.iapprevision_iwebrevision;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.almetix.iapprevision.iAppRevisionUtil;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

public class iAppRevision_iWebRevision extends iAppRevision {

    /**
     * These fields hold the last save's inputs; setPendingState writes them and only
     * repeatSaveRevision reads them.
     */
    private String signerName;
    private String signatureRecord;
    private byte[] imageBytes;
    private boolean recordHistory;
    private FieldEntity fieldEntity;
    private String userId;
    private String recordId;
    private String documentId;

    /**
     * 加载历史书写痕迹
     * @param recordId 记录ＩＤ
     * @param userId 用户ＩＤ
     * @param fieldName 书写域名称
     * @return 书写痕迹列表
     */
    public Map<String, FieldEntity> loadRevision(String recordId, String userId, String fieldName) {
        // Arguments pass across in order, so userId becomes the field name stored as requestId,
        // and fieldName becomes the subject compared with existing signer names.
        return iAppRevisionStandardCommon.getInstance().loadRevision(recordId, userId, fieldName);
    }

    /**
     * 保存用户手写痕迹
     * @param recordId  记录ＩＤ
     * @param bitmap    书写图片
     * @param userId    用户ＩＤ
     * @param signerName    签章人或日期等名称
     * @param fieldEntity 历史书写痕迹块
     * @param recordHistory 是否保存操作历史
     * @return 成功或失败
     */
    public boolean saveRevision(String recordId, Bitmap bitmap, String userId, String signerName, FieldEntity fieldEntity, boolean recordHistory) {
        RevisionConstants.docId = recordId;
        // isSaved is set before saving, even if the save then fails, so repeatSaveRevision can
        // retry it.
        isSaved = true;
        // A null entity, or one that already has a field bitmap, takes the fresh-record path;
        // otherwise the new mark is appended to the entity's stored record.
        String result = "";

        //判断第一次签名或者追加印章
        if (fieldEntity == null || fieldEntity.hasFieldBitmap()) {
            //先调服务端保存印章数据
            result = saveBitmapRevision(bitmap, userId, signerName, recordHistory);
        } else {
            //保存追加印章功能
            result = saveEntityRevision(bitmap, userId, signerName, fieldEntity, recordHistory);
        }

        if (isSuccessAndSetErrorCode(result)) { //保存成功
            return true;
        } else { //保存失败
            return false;
        }
    }

    /**
     * 保存用户手写痕迹
     * @param docID 记录的唯一标识
     * @param recordId  记录ＩＤ
     * @param bitmap    书写图片
     * @param userId    用户ＩＤ
     * @param signerName    签章人或日期等名称
     * @param fieldEntity 历史书写痕迹块
     * @param recordHistory 是否保存操作历史
     * @return 成功或失败
     */
    public boolean saveRevision(String docID, String recordId, Bitmap bitmap, String userId, String signerName, FieldEntity fieldEntity, boolean recordHistory) {
        // Unlike the other overload, this one also sets requestId from docID, and it sets isSaved
        // only after the save attempt.
        RevisionConstants.docId = recordId;
        RevisionConstants.requestId = docID;
        String result = "";

        //判断第一次签名或者追加印章
        if (fieldEntity == null || fieldEntity.hasFieldBitmap()) {
            //先调服务端保存印章数据
            result = saveBitmapRevision(bitmap, userId, signerName, recordHistory);
        } else {
            //保存追加印章功能
            result = saveEntityRevision(bitmap, userId, signerName, fieldEntity, recordHistory);
        }
        isSaved = true;

        if (isSuccessAndSetErrorCode(result)) { //保存成功
            return true;
        } else { //保存失败
            return false;
        }
    }

    /**
     * 构建签名信息保存数据
     * @param signerName    签章人或时间等名称
     * @param imageBytes    当前签章图片的字节流
     * @param sealPosition  印章的位置信息
     * @return  编码后的印章信息，编码失败时为空字符串
     */
    private String buildSignatureRecord(String signerName, byte[] imageBytes, String sealPosition) {
        // Used only for its getCharset() table at the end; the image itself is encoded with the
        // standard alphabet.
        RevisionBridge bridge = new RevisionBridge(RevisionBridge.tableAlphabet);
        String base64 = Base64Codec.encodeWithAlphabet(imageBytes, "ISO8859-1", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/");
        String record = "";
        // The record is Properties-style text in CRLF lines: UserCount, AllPosition, a UserList
        // ending in a comma, and per-signer keys prefixed by the signer's name. For signer "Li" at
        // "0,200,0,80," it holds "LiPosition=0,200,0,80," and "Li=" followed by the Base64 image.
        record += "UserCount=1\r\n";
        record += "AllPosition=" + sealPosition + "\r\n";
        record += "UserList=" + signerName + ",\r\n"; //新加的签章名称信息
        record += "Version=6.0.0.96\r\n";
        record += signerName + "Position=" + sealPosition + "\r\n";
        record += signerName + "Modified=-1\r\n";
        record += signerName + "HasCASign=0\r\n";
        record += signerName + "Phone=1\r\n";
        record += signerName + "=" + base64 + "\r\n";
        try {
            // The whole text is turned into GBK bytes and encoded again with bridge.getCharset()
            // as the table.
            record = Base64Codec.encodeWithAlphabet(record.getBytes("gbk"), "gbk", bridge.getCharset());
        } catch (UnsupportedEncodingException e2) {
            Log.e("iAppRevision", "saveRevision(...):" + e2.toString());
            record = "";
        }

        return record;
    }
    private String saveBitmapRevision(Bitmap bitmap, String userId, String signerName, boolean recordHistory) {
        String newData = "";
        if (bitmap != null) {
            //构建签章信息
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] imageBytes = byteArrayOutputStream.toByteArray();

            // getContentBounds supplies the position string written to both AllPosition and the
            // signer's Position key.
            String signatureRecord = buildSignatureRecord(signerName, imageBytes, webRevisionInnerUtil.getContentBounds(bitmap));
            // The pending state set next is stored whether or not this request succeeded. Its null
            // entity makes a retry take the fresh-record path again, and the current requestId and
            // docId are kept as documentId and recordId.
            newData = saveRevisionByView(signatureRecord, imageBytes, userId, signerName, recordHistory);

            //重复保存的需要设置数据
            setPendingState(signerName, signatureRecord, imageBytes, userId, recordHistory, null, RevisionConstants.requestId, RevisionConstants.docId);
        } else {
            // A null bitmap never reaches the server and leaves the pending state unchanged.
            ERROR_CODE = iAppRevisionCommon.ErrorCode.ERROR_CODE_BITMAP_NULL;
            newData = "error:bitmap is null!";
        }

        // Any reply mentioning ConnectException is replaced by a fixed error string, and the
        // disconnect code is set.
        if (newData.contains("ConnectException")) {
            ERROR_CODE = iAppRevisionCommon.ErrorCode.ERROR_CODE_NET_DISCONNECT;
            newData = "error:ConnectException";
        }
        return newData;
    }

    /**
     * 保存签名信息保存请求，并请求网络数据
     * @param userId 用户ＩＤ
     * @param signData 构建的签章数据
     * @return 保存的印章信息可能是 错误信息 或者 印章信息
     * @throws Exception 捕捉各种其他异常信息
     */
    private String requestSaveSignature(String userId, String signData) throws Exception{

        String newData = "";
        RevisionBridge bridge = new RevisionBridge(RevisionBridge.tableAlphabet);
        // userId is the primary parameter and the encoded record the secondary one; the image
        // bytes travel separately in RevisionConstants.imageBytes, which the caller sets.
        bridge.setPrimaryParam(userId);
        bridge.setSecondaryParam(signData);
        newData = bridge.invoke(bridge, "SAVESIGNATURE");

        return newData;
    }

    /**
     * 菜单项：保存操作历史记录
     * @return 返回获取到的结果
     */
    public String saveHistory() {
        // The shared requestId serves as the history record id.
        String requestId = RevisionConstants.requestId;
        Log.v("iAppRevision", "save document history recordID is: " + requestId);

        // 没有记录编号时以当前时间作为编号
        if (TextUtils.isEmpty(requestId)) {
            // For an empty id, the current time in epoch milliseconds, written in decimal, becomes
            // the id and is kept in shared state for later requests.
            requestId = new Long(new Date().getTime()).toString();
            RevisionConstants.requestId = requestId;
        }
        String newData = "";
        RevisionBridge bridge = new RevisionBridge(RevisionBridge.tableAlphabet);
        try {
            newData = bridge.invoke(bridge, "SAVEHISTORY");
        } catch (Exception e) {
            Log.e("iAppRevision", "saveHistory:" + e);
            // Failures return a string starting with "saveHistory error:" rather than "error:".
            newData = "saveHistory error:" + e;
        }

        return newData;
    }

    /**
     * 拼接印章信息成一个符合条件的字节流信息
     * @param fieldEntity 存在印章的实体
     * @param bitmap 追加的印章图片
     * @return 拼接后的字节流信息
     */
    private byte[] buildFieldImageBytes(FieldEntity fieldEntity, Bitmap bitmap) {
        // The field's existing bitmap and the new one are spliced into one image, and that image
        // is what the request carries as its image bytes.
        Bitmap combineBitmap = iAppRevisionUtil.spliceBitmap(fieldEntity.getFieldBitmap(), bitmap, true);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        combineBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * 印样追加保存功能
     * @param bitmap 印样图片数据
     * @param userId 用户ID 即用户名称
     * @param signerName 签章名称
     * @param fieldEntity 印章实体类
     */
    private String saveEntityRevision(Bitmap bitmap, String userId, String signerName, FieldEntity fieldEntity, boolean recordHistory) {
        String newData = "";
        // Only a user who is new to this field may append; otherwise the user-repeat code is set
        // and nothing is sent.
        if (fieldEntity.isNewUser()) {
            //本地数据 + 当前印章一起上传
            if (bitmap != null) {
                // The position covers only the new mark; buildRecordContent merges it with the
                // stored AllPosition.
                String sealPosition = webRevisionInnerUtil.getContentBounds(bitmap);

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byte[] thisImageBytes = byteArrayOutputStream.toByteArray();

                //需要上传的数据
                String sealData = buildEntityRecord(signerName, fieldEntity, thisImageBytes, sealPosition);

                //所有印章合并后图片
                byte[] imageBytes = buildFieldImageBytes(fieldEntity, bitmap);

                // The record carries only the new mark's image, while the request's image bytes
                // hold the combined picture.
                newData = updateRevisionByView(signerName, sealData, imageBytes, userId, fieldEntity, recordHistory);

                //重复保存的需要设置数据
                setPendingState(signerName, sealData, imageBytes, userId, recordHistory, fieldEntity, RevisionConstants.requestId, RevisionConstants.docId);
            } else {
                ERROR_CODE = iAppRevisionCommon.ErrorCode.ERROR_CODE_BITMAP_NULL;
                newData = "error:bitmap is null!";
            }
        } else {
            //当前印章集合中已经包含该人书写的印章记录，不能重复添加
            ERROR_CODE = iAppRevisionCommon.ErrorCode.ERROR_CODE_USER_REPEAT;
            newData = "error:current user can not " + userId;
        }

        // Unlike saveBitmapRevision, this method keeps the reply text and changes only the error
        // code.
        if (newData.contains("ConnectException")) {
            ERROR_CODE = iAppRevisionCommon.ErrorCode.ERROR_CODE_NET_DISCONNECT;
        }

        return newData;
    }

    /**
     * 创建签名数据更新信息
     * @param signerName 签名信息
     * @param fieldEntity 印章实体
     * @param imageBytes 当前追加印章的字节流
     * @param sealPosition 印章的位置信息
     * @return 可能返回错误信息或者生成上传数据
     */
    private String buildEntityRecord(String signerName, FieldEntity fieldEntity, byte[] imageBytes, String sealPosition) {
        String newData;
        // The entity's own Properties object is passed on, and buildRecordContent changes it in
        // place.
        Properties properties = fieldEntity.getProperties();
        if (properties != null) {
            // modifysign is true for a signer already in the field and false for a new one.
            newData = buildRecordContent(signerName, properties, imageBytes , sealPosition, !fieldEntity.isNewUser());
        } else {
            newData = "error:Properties is null";
        }
        return newData;
    }

    /**
     * Builds the GBK Properties text for an append and encodes it with the bridge's table. It also
     * writes the merged AllPosition, and for a new signer the raised UserCount, into the given
     * Properties. If an encoding is unsupported, the result is an empty string.
     */
    private String buildRecordContent(String signerName, Properties properties, byte[] imageBytes, String sealPosition, boolean modifysign) {
        RevisionBridge bridge = new RevisionBridge(RevisionBridge.tableAlphabet);
        StringBuilder newData = new StringBuilder();

        String encode = "";
        String oldPosition = "";
        String newPosition = "";
        try {
            // Properties keeps values as ISO-8859-1 text, so GBK names are recovered by
            // re-decoding their bytes. A missing UserList throws NullPointerException here, which
            // is not caught. mergeBounds then combines the old AllPosition with the new mark's
            // bounds.
            String usernames = new String(properties.getProperty("UserList").getBytes("ISO8859-1"), "GBK");
            //获取保存的印章位置值
            oldPosition = properties.getProperty("AllPosition");
            //对当前的印章位置与上次数据合并
            newPosition = webRevisionInnerUtil.mergeBounds(oldPosition, sealPosition);
            String sealData;
            sealData = Base64Codec.encodeWithAlphabet(imageBytes, "ISO8859-1", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/");
            if (modifysign) {
                //更新数据请求
                //解析当前字段名字
                String fieldName = new String(signerName.getBytes("gbk"), "ISO8859-1");
                //解析字段原来的位置信息
                String oldField = properties.getProperty(fieldName + "Position");
                // The signer name is converted into the same ISO-8859-1 form as the stored keys so
                // its old Position key can be found; those bounds are then merged with the new
                // ones.
                String newField = webRevisionInnerUtil.mergeBounds(oldField, sealPosition);
                // Set before the copy loop so that the merged AllPosition is the value copied out.
                properties.setProperty("AllPosition", newPosition);
                newData.append(signerName).append("Position").append("=").append(newField).append("\r\n");
                newData.append(signerName).append("Modified").append("=").append("-1").append("\r\n");
                newData.append(signerName).append("HasCASign").append("=").append("0").append("\r\n");
                newData.append(signerName).append("=").append(sealData).append("\r\n");
                newData.append(signerName).append("Phone").append("=").append("1").append("\r\n");
                //追加原来的集合数据中不属于当前签名的项
                for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    String keyString = new String(((String) key).getBytes("ISO8859-1"), "gbk");
                    String valueString = new String(((String) value).getBytes("ISO8859-1"), "gbk");
                    // Every stored entry whose decoded key contains the signer's name is dropped,
                    // because the lines above replace it. This also drops keys where the name is
                    // only a substring.
                    if (!keyString.contains(signerName)) {
                        newData.append(keyString).append("=").append(valueString).append("\r\n");
                    }
                }

                encode = Base64Codec.encodeWithAlphabet(newData.toString().getBytes("gbk"), "gbk", bridge.getCharset());

            } else {
                //新加印章用户
                properties.setProperty("UserCount", String.valueOf(Integer.parseInt(properties.getProperty("UserCount")) + 0x1)); //整数加1
                // UserCount was just raised by one, for example from "2" to "3". A missing or
                // non-numeric count throws an unchecked exception that is not caught here.
                properties.setProperty("AllPosition", newPosition);
                String userList = "";
                // Entries are copied in the Properties' own iteration order, not in file order.
                // UserList is skipped here and written once below with the new name.
                for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    //用户列表单独追加
                    if (!((String) key).equalsIgnoreCase("UserList")) {
                        String keyString = new String(((String) key).getBytes("ISO8859-1"), "gbk");
                        String valueString = new String(((String) value).getBytes("ISO8859-1"), "gbk");
                        newData.append(keyString).append("=").append(valueString).append("\r\n");
                    }
                }

                // For a stored list "Wang," and signer "Li" this builds "Wang,Li,", keeping the
                // trailing comma that the reader splits on.
                userList += new String(properties.getProperty("UserList").getBytes("ISO8859-1"), "GBK");

                userList += signerName + ",";

                newData.append("UserList").append("=").append(userList).append("\r\n");

                // The new signer's Position holds the bounds of this mark alone, while AllPosition
                // holds the merged value.
                newData.append(signerName).append("Position").append("=").append(sealPosition).append("\r\n");
                newData.append(signerName).append("Modified").append("=").append("-1").append("\r\n");
                newData.append(signerName).append("HasCASign").append("=").append("0").append("\r\n");
                newData.append(signerName).append("Phone").append("=").append("1").append("\r\n");
                newData.append(signerName).append("=").append(sealData).append("\r\n");

                encode = Base64Codec.encodeWithAlphabet(newData.toString().getBytes("gbk"), "gbk", bridge.getCharset());
            }
        } catch (UnsupportedEncodingException e) {
            // On an unsupported encoding, encode stays empty and that empty string is returned.
            System.out.println(e.getMessage());
            e.printStackTrace();
        }

        return encode;
    }

    /**
     * 构建获取签名图片对象并请求网络获取数据
     * @param recordId 数据编号
     * @param docId    数据名称
     * @param subject  操作的用户名
     * @param signSize 印章大小 little:小  big:大   orig:原始大小
     * @param type     印章种类 gif jpg png bmp
     * @return 返回获取的数据是错误信息或者是签名图片
     */
    public String loadSignatureImage(String recordId, String docId, String subject, String signSize, String type) {
        // The arguments reach the SIGNATRUEIMAGE request only through shared static fields; note
        // that recordId goes to docId and docId goes to docSubject.
        RevisionConstants.imageSuffix = type;
        RevisionConstants.docId = recordId;
        RevisionConstants.flowId = subject;
        RevisionConstants.docSubject = docId;
        RevisionConstants.sealPath = signSize;
        RevisionBridge bridge = new RevisionBridge(RevisionBridge.tableAlphabet);
        String newData = "";
        try {
            newData = bridge.invoke(bridge, "SIGNATRUEIMAGE");
        } catch (Exception e1) {
            Log.e("iAppRevision", "loadSignatureImage():" + e1.toString());
            // An exception becomes an "error:" reply instead of propagating.
            newData = "error:" + e1.toString();
        }
        return newData;
    }

    /**
     * 获取签名列表
     * @return 签名列表名称
     */
    public String[] getSignatureList() {
        try {
            RevisionBridge bridge = new RevisionBridge(RevisionBridge.tableAlphabet);
            String newData = bridge.invoke(bridge, "SIGNATRUELIST");
            if (isSuccessAndSetErrorCode(newData)) {
                // Signature names come one per CRLF-separated line; a failed reply or an exception
                // yields null.
                return newData.split("\r\n");
            }
        } catch (Exception e1) {
            Log.e("iAppRevision", "getSignatureList():" + e1.toString());
        }
        return null;
    }

    /**
     * 获取加载印章后的当前印章路径
     * @return 印章路径
     */
    public String getSignaturePath() {
        // Returns whatever imageName the shared state holds; this class never sets it.
        return RevisionConstants.imageName;
    }

    /**
     * 将Bitmap转换成iWebRevision判定的格式
     * @param signerName 签章名称
     * @param bitmap bitmap印样
     * @return 符合iWebRevision格式的印章保存信息
     */
    public String parseBitmapToiWebRevision(String signerName, Bitmap bitmap) {
        // Stays null for a null bitmap.
        String myString = null;
        if (bitmap != null) {
            //构建签章信息
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] imageBytes = byteArrayOutputStream.toByteArray();

            //位置信息：0,宽,0,高,
            StringBuilder sb = new StringBuilder();
            // For a 200 by 80 bitmap the position is "0,200,0,80,", covering the whole image.
            sb.append("0").append(",").append(bitmap.getWidth()).append(",").append("0").append(",")
                    .append(bitmap.getHeight()).append(",");

            myString = buildSignatureRecord(signerName, imageBytes, sb.toString());
        }

        return myString;
    }

    @Override
    public boolean repeatSaveRevision() {
        // Resends only after a save has set isSaved; the stored record and bytes are sent as they
        // are, not rebuilt.
        if (isSaved) {
            String result = "";
            // Restores the ids stored with the pending state, because the shared fields may have
            // changed since the original save.
            RevisionConstants.requestId = documentId;
            RevisionConstants.docId = recordId;
            // The stored entity picks the same path as the original save; a null entity goes to
            // saveRevisionByView.
            if (fieldEntity == null || fieldEntity.hasFieldBitmap()) {
                result = saveRevisionByView(signatureRecord, imageBytes, userId, signerName, recordHistory);
            } else {
                //保存追加印章功能
                result = updateRevisionByView(signerName, signatureRecord, imageBytes, userId, fieldEntity, recordHistory);
            }

            return isSuccessAndSetErrorCode(result);
        } else {
            return false;
        }
    }

    private String saveRevisionByView(String signatureRecord, byte[] imageBytes, String userId, String signerName, boolean recordHistory) {
        String newData = "";
        // The signer name and image bytes are placed in shared state for the SAVESIGNATURE
        // request.
        RevisionConstants.docSubject = signerName;
        RevisionConstants.imageBytes = imageBytes;
        try {
            newData = requestSaveSignature(userId, signatureRecord);
            if (isSuccessAndSetErrorCode(newData)) {
                // 保存服务端管控信息
                if (recordHistory) {
                    RevisionConstants.flowId = "手写签名";
                    // The history reply is appended to the save reply, and callers check the
                    // combined text.
                    newData += saveHistory();
                }
            }
        } catch (Exception e2) {
            // After an exception the reply is "error:" and the exception text, so it fails the
            // success check, and the ConnectException check can still match it.
            newData = "error:" + e2.toString();
            Log.e("iAppRevision", "saveRevisionByView error:" + e2.toString());
        }

        return newData;
    }

    /**
     * 更新批注图片数据
     * @param signerName 签章人或日期等名称
     * @param sealData 当前新增数据的条件
     * @param imageBytes 新增数据的数据信息
     * @param userId 当前用户ID
     * @param fieldEntity 印章实体
     * @return 上传结果
     */
    private String updateRevisionByView(String signerName, String sealData, byte[] imageBytes, String userId, FieldEntity fieldEntity, boolean recordHistory) {
        String newData = "";
        // Checked again here because repeatSaveRevision calls this method directly.
        if (fieldEntity.isNewUser()) {

            // 添加一个新的数据作为一个新的批注数据提交到服务端
            RevisionConstants.docSubject = signerName;
            RevisionConstants.imageBytes = imageBytes;
            try {
                //请求保存更新后的数据
                newData = requestSaveSignature(userId, sealData);
                if (isSuccessAndSetErrorCode(newData)) {
                    // 保存服务端管控信息
                    if (recordHistory) {
                        RevisionConstants.flowId = "手写签名";
                        newData += saveHistory();
                    }
                }
            } catch (Exception e) {
                newData = "error:" + e.toString();
                Log.e("iAppRevision", "updateRevisionByView:" + e.toString());
            }
        } else {
            //已存在同一个人的批注数据，不能重复添加
            ERROR_CODE = iAppRevisionCommon.ErrorCode.ERROR_CODE_USER_REPEAT;
            // The message map entry puts the user id before the standard repeat message.
            updateMessageMap(iAppRevisionCommon.ErrorCode.ERROR_CODE_USER_REPEAT, userId +
                    "区域，" + getMessageByCode(iAppRevisionCommon.ErrorCode.ERROR_CODE_USER_REPEAT));
            newData = "error:current user can not " + userId;
        }

        if (newData.contains("ConnectException")) {
            ERROR_CODE = iAppRevisionCommon.ErrorCode.ERROR_CODE_NET_DISCONNECT;
        }
        return newData;
    }

    /**
     * docId and recordId here receive the shared requestId and docId, which repeatSaveRevision
     * writes back to the same shared fields.
     */
    private void setPendingState(String signerName, String signatureRecord, byte[] imageBytes, String userId,
                                   boolean recordHistory, FieldEntity fieldEntity, String docId, String recordId) {
        this.signerName = signerName;
        this.signatureRecord = signatureRecord;
        this.imageBytes = imageBytes;
        this.userId = userId;
        this.recordHistory = recordHistory;
        this.fieldEntity = fieldEntity;
        this.documentId = docId;
        this.recordId = recordId;
    }
}
