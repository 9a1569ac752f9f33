/*
 * Reads a document's stored approval marks from the server and turns them into one entity per
 * area. loadRevision asks for SIGNATUREINFO. buildFieldMap then sends one LOADSIGNATURE request
 * for each area line, and buildFieldEntity decodes each reply into Properties, a Bitmap per signer
 * and a flag telling whether the current subject may still draw. Request parameters pass through
 * static RevisionConstants fields that each step sets before its bridge call, so these calls must
 * not interleave. The class is a lazily created singleton.
 */
package com.almetix.iapprevision_iwebrevision;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.almetix.iapprevision.RevisionEntity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 普通标准接口修订业务类
 */
public class iAppRevisionStandardCommon {

    private static iAppRevisionStandardCommon instance;
    /**
     * Raw server reply of the last failed loadRevision call; a later successful call does not
     * clear it.
     */
    private String errorMsg;

    private iAppRevisionStandardCommon() {
    }

    /**
     * 实例获取
     * @return 实例对象
     */

    public static iAppRevisionStandardCommon getInstance() {
        // Created on first use; every later call returns the same object.
        if (instance == null) {
            instance = new iAppRevisionStandardCommon();
        }

        return instance;
    }

    /**
     * 读取数据用户列表接口
     * @param docId 数据对应的ID
     * @return 有数据返回数据列表，没数据返回null
     */
    public List<String> loadDocList(String docId) {
       return iAppRevisionCommon.getInstance().loadDocList(docId);
    }

    /**
     * 获取数据标准接口
     */
    public Map<String, FieldEntity> loadRevision(String docID, String fieldName, String subject) {
        // Stored in shared static state before the request; buildFieldMap sets requestId again for
        // every area.
        RevisionConstants.requestId = fieldName;
        RevisionConstants.docId = docID;
        //获取该数据下包含的所有字段信息
        String fieldInfo = "";
        try {
            RevisionBridge bridge = new RevisionBridge(RevisionBridge.tableAlphabet);
            fieldInfo = bridge.invoke(bridge, "SIGNATUREINFO");
        } catch (Exception e1) {
            // If the call throws, fieldInfo stays empty and is still passed to the success check
            // below.
            Log.e("iAppRevision", "getSignListByRecordId():" + e1.toString());
        }
        if (iAppRevision.isDebug) {
            Log.d("iAppRevision", "SIGNATUREINFO 返回的数据：" + fieldInfo);
        }

        if (iAppRevisionCommon.getInstance().isSuccessAndSetErrorCode(fieldInfo)) {
            return buildFieldMap(fieldName, subject, fieldInfo);
        } else {
            this.errorMsg = fieldInfo;
            return null;
        }
    }

    /**
     * 构建多个区域保存的信息实体类，返回其对应的Map
     * @param fieldName 当前的区域
     * @param subject 当前操作的用户姓名
     * @param fieldInfo 审签区域信息
     * @return    所有区域审批数据
     */
    private Map<String, FieldEntity> buildFieldMap(String fieldName, String subject, String fieldInfo) {
        //根据 fieldInfo返回的数据为： 区域名称,用户签名,次数\r\n 区域名称,用户签名,次数\r\n
        List<String> fieldList = RevisionBitmapHelper.getInstance().splitGroups(fieldInfo, 2, "\r\n");
        // Keyed by area name, so a later line with the same area replaces the earlier entry.
        Map<String, FieldEntity> fieldMap = new HashMap<String, FieldEntity>();
        //每个区域都要进行审批数据的获取
        for (int i = 0; i < fieldList.size(); i++ ) {
            // For a line such as "area1,Li,2", area is "area1" and userName is "Li". Missing parts
            // become empty strings, and any third part is ignored.
            String[] child = fieldList.get(i).split(",");
            String area = child.length > 0 ? child[0] : "";
            String userName = child.length > 1 ? child[1] : "";
            // Set before every request so that each LOADSIGNATURE call goes out with this area's
            // approver in the shared state.
            RevisionConstants.requestId = fieldName;
            RevisionConstants.approverName = userName;
            String signData = "";
            try {
                RevisionBridge bridge = new RevisionBridge(RevisionBridge.tableAlphabet);
                bridge.setPrimaryParam(area);
                signData = bridge.invoke(bridge, "LOADSIGNATURE");
            } catch (Exception e1) {
                Log.e("iAppRevision", "loadSignature():" + e1.toString());
            }
            if (iAppRevision.isDebug) {
                Log.d("iAppRevision", "LOADSIGNATURE 获取到的数据 = " + signData);
            }

            // An area whose reply fails is left out of the map, and the failure is logged only in
            // debug mode.
            if (iAppRevisionCommon.getInstance().isSuccessAndSetErrorCode(signData)) {
                fieldMap.put(area,buildFieldEntity(area, signData, subject));
            } else {
                if (iAppRevision.isDebug) {
                    Log.e("iAppRevision", iAppRevision.ERROR_CODE + ",区域" + area + "数据未能正常获取");
                }
            }
        }
        return fieldMap;
    }

    /**
     * 对当前获取的数据进行实体构建
     * @param fieldName 当前区域的名称
     * @param signData 获取到的数据
     * @param subject 用户名称
     * @return 当前区域实体
     */
    private FieldEntity buildFieldEntity(String fieldName, String signData, String subject) {
        List<RevisionEntity> revisionList = null;
        //解析获取到的数据
        byte[] signatureTrail = Base64Codec.decodeWithAlphabet(signData, "GBK", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=");
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(signatureTrail);
        Properties properties = null;
        try {
            properties = new Properties();
            // Properties.load reads bytes as ISO-8859-1, which is why names are re-decoded as GBK
            // below. If loading fails, the object stays non-null and holds whatever was read
            // before the error.
            properties.load(byteArrayInputStream);
        } catch (IOException e) {
            Log.e("iAppRevision", "Properties load error:" + e.toString());
        }
        boolean enableDraw = true;
        String usernames = "";
        // A missing or empty UserList goes to the else branch, which gives no revision list and
        // allows drawing.
        if (properties != null && !TextUtils.isEmpty((usernames = properties.getProperty("UserList")))) {
            revisionList = new ArrayList<RevisionEntity>();
            // For UserList "Wang,Li," the split yields "Wang" and "Li"; empty items between commas
            // are skipped.
            String[] encodedNames = usernames.split(",");
            for (int i = 0; i < encodedNames.length; i++) {
                String username = "";
                if (!encodedNames[i].equals("")) {
                    try {
                        username = new String(encodedNames[i].getBytes("ISO8859-1"), "gbk");
                        Log.i("iAppRevision", subject + ":User:" + username);
                        //判断下数据中是否已经包含本次添加的矩阵印章名称，进行名称判断
                        if (username.equals(subject)) {
                            enableDraw = false;
                        }
                    } catch (UnsupportedEncodingException e) {
                        Log.e("iAppRevision", "" + e.toString());
                    }

                    RevisionBridge bridge = new RevisionBridge(RevisionBridge.tableAlphabet);
                    // The image value is looked up by the raw, still ISO-8859-1 key, not by the
                    // decoded username.
                    String sealData = properties.getProperty(encodedNames[i]);
                    byte[] src = bridge.decodeBytes(sealData);
                    // BitmapFactory returns null for bytes it cannot decode, so a null bitmap can
                    // reach the entity.
                    Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(src));
                    Log.d("tbz","decode_bitmap = " + bitmap);
                    revisionList.add(new RevisionEntity(username, bitmap));
                }
            }
        } else {
            //默认没有审批数据，直接可以添加
            enableDraw = true;
            revisionList = null;
        }

        // usernames is the raw UserList value, or empty when it is absent.
        return new FieldEntity(fieldName, usernames, enableDraw, revisionList, properties);
    }

    /**
     * 将iWebRevision返回的数据转换成出审批意见数据集合
     * @param fieldName 区域名称
     * @param snapshot iWebRevision返回的数据
     * @param subject 当前操作的用户姓名
     * @return 返回审批意见数据集合
     */
    public List<RevisionEntity> loadBitmapFromiWebRevision(String fieldName, String snapshot, String subject) {
        // Runs the same decoding path on a snapshot string from the caller, with no server
        // request.
        return buildFieldEntity(fieldName, snapshot, subject).getRevisionList();
    }

    /**
     * 将返回的数据重新获取并保存到实体类中
     * @param docId 数据编号
     * @return 返回实体类对象
     */
    public RecordEntity getRecordEntity(String docId) {
        return iAppRevisionCommon.getInstance().parseRecord(docId);
    }

    /**
     * 获取错误信息
     * @return 错误信息
     */
    public String getErrorMsg() {
        return errorMsg;
    }
}
