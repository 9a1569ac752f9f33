/*
 * Describes one field's signature image and how that image is obtained. The constructor chosen
 * sets the bitmap source, and getFieldBitmap either rebuilds the image from the revision list or
 * returns the stored one. The revision-list constructor selects EX, the other two select SVG, and
 * ORI is never assigned here. Only the second constructor sets width, and only the third sets the
 * bitmap and the error message. Every field a constructor does not touch keeps its default: null,
 * false, width -1 and newUser true.
 */
package com.almetix.iapprevision_iwebrevision;

import android.graphics.Bitmap;

import com.almetix.iapprevision.RevisionEntity;

import java.util.List;
import java.util.Properties;

public class FieldEntity {

    /**
     * 字段名
     */
    private String fieldName;

    /**
     * fieldbitmap  代表字段的bitmap 图形
     */
    private Bitmap fieldBitmap;


    /**
     * userList 签名人列表
     */
    private String userList;


    /**
     * List<Revision> 痕迹列表
     */
    private List<RevisionEntity> revisionList;

    private Properties properties;

    /**
     * Stays true for both SVG constructors; only the revision-list constructor can set it to
     * false.
     */
    private boolean newUser = true;

    private boolean needBuildHistoryData;

    /**
     * 创建生成bitmap 操作 若失败，则errorMsg
     */
    private String errorMsg;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Remains -1 unless the second constructor or setWidth supplies a value.
     */
    private int width = -1;

    /**
     * 每个字段底图  的生成模式
     */
    enum BitmapSource {
        ORI,EX,SVG
    }

    private BitmapSource source;

    public FieldEntity(String fieldName, String userList, boolean newUser, List<RevisionEntity> revisionList, Properties properties) {
        this.fieldName = fieldName;
        this.userList = userList;
        this.newUser = newUser;
        this.properties = properties;
        this.revisionList = revisionList;
        source = BitmapSource.EX;
    }


    public FieldEntity(String fieldName, boolean needBuildHistoryData,int width) {
        this.fieldName = fieldName;
        this.needBuildHistoryData = needBuildHistoryData;
        this.width = width;
        source = BitmapSource.SVG;
    }

    public FieldEntity(String fieldName, Bitmap fieldBitmap,String errorMsg) {
        this.fieldBitmap = fieldBitmap;
        this.fieldName = fieldName;
        this.errorMsg = errorMsg;
        source = BitmapSource.SVG;
    }

    public String getFieldName() {
        return fieldName;

    }

    public String getUserList() {
        return userList;

    }

    public boolean isNewUser() {
        return newUser;
    }

    public List<RevisionEntity> getRevisionList() {
        return revisionList;
    }

    public Properties getProperties() {
        return properties;
    }

    // exFile 草稿件

    public Bitmap getFieldBitmap() {
        // For EX entities the bitmap is rebuilt from fieldName and revisionList on every call and
        // replaces the stored one, so a bitmap passed to setFieldBitmap is lost at the next call.
        // SVG entities return whatever was stored, which may be null.
        if (source == BitmapSource.EX){
            fieldBitmap = RevisionBitmapHelper.getInstance().createSignatureBitmap(fieldName, revisionList);
        }
        return fieldBitmap;
    }

    public void setFieldBitmap(Bitmap fieldBitmap) {
        this.fieldBitmap = fieldBitmap;
    }

    public boolean hasFieldBitmap(){
        return fieldBitmap == null ? true : false;
    }

    public boolean isNeedBuildHistoryData() {
        return needBuildHistoryData;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
