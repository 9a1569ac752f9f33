/*
 * Holds the drawing state of one field whose revision image is built from SVG data. That state is
 * the split value list and the current id string, the history paths and their drawables, one
 * combined history bitmap, and the previous and current bounds. Only the field name is set on
 * construction; every list, drawable, bitmap and rectangle stays null until its setter is called.
 * Getters return the stored references themselves, so a caller that changes a returned list also
 * changes this entity's state.
 */
package com.almetix.iapprevision_iwebrevision;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.List;

public class FieldSVGEntity {

    /**字段名**/
    private String fieldName;
    /**
     * 字段对应的json 分割  用这个  判断是否是第一个次生成 痕迹底图
     */
    private List<String> fieldValue_list;
    /**
     * 字段对应的当前字段  用这个  判断对比字段是否发生变化
     */
    private String idList;

    /**
     * 历史痕迹 path list
     */
    private List<String> history_path_list;

    /**
     * currentDrawable  代表字段的drawable 图形
     */
    private Drawable currentDrawable;

    /**
     * 存放历史痕迹的 drawableList
     */
    private List<Drawable> history_drawable_list;

    /**
     * 存储所有的 drawable
     **/
    private List<Drawable> drawable_list;

    /**
     * 历史总画板
     */
    private Bitmap history_total_drawable;

    /**
     * pre_rectF is overwritten by setCurrent_rectF as well as by its own setter, so it holds a
     * separate value only if setPre_rectF is called after the current bound is set.
     */
    private RectF pre_rectF, current_rectF;

    public FieldSVGEntity(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public List<String> getFieldValue_list() {
        return fieldValue_list;
    }

    public void setFieldValue_list(List<String> fieldValue_list) {
        this.fieldValue_list = fieldValue_list;
    }

    public List<String> getHistory_path_list() {
        return history_path_list;
    }

    public void setHistory_path_list(List<String> history_path_list) {
        this.history_path_list = history_path_list;
    }

    public Drawable getCurrentDrawable() {
        return currentDrawable;
    }

    public void setCurrentDrawable(Drawable currentDrawable) {
        this.currentDrawable = currentDrawable;
    }

    public RectF getPre_rectF() {
        return pre_rectF;
    }

    public void setPre_rectF(RectF pre_rectF) {
        this.pre_rectF = pre_rectF;
    }

    public RectF getCurrent_rectF() {
        return current_rectF;
    }

    /**
     * Both bounds are set to the same object. Calling setPre_rectF first and setCurrent_rectF
     * afterwards therefore discards the earlier previous bound. Because the instance is shared,
     * changing its coordinates in place changes what both getters return.
     */
    public void setCurrent_rectF(RectF current_rectF) {
        this.current_rectF = current_rectF;
        this.pre_rectF = current_rectF;
    }

    public List<Drawable> getDrawable_list() {
        return drawable_list;
    }

    public void setDrawable_list(List<Drawable> drawable_list) {
        this.drawable_list = drawable_list;
    }

    public String getIdList() {
        return idList;
    }

    public void setIdList(String idList) {
        this.idList = idList;
    }

    public Bitmap getHistory_total_drawable() {
        return history_total_drawable;
    }

    public void setHistory_total_drawable(Bitmap history_total_drawable) {
        this.history_total_drawable = history_total_drawable;
    }

    public List<Drawable> getHistory_drawable_list() {
        return history_drawable_list;
    }

    public void setHistory_drawable_list(List<Drawable> history_drawable_list) {
        this.history_drawable_list = history_drawable_list;
    }
}
