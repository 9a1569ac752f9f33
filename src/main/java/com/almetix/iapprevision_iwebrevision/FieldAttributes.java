/*
 * Holds the display attributes of one field as plain strings, which are filled through the setters
 * and read back through the getters with no checking or conversion. Only getBounds interprets a
 * value: it turns the rect text into a RectF. Color and font size start as "#000000" and "20", and
 * every other attribute stays null until it is set.
 */
package com.almetix.iapprevision_iwebrevision;

import android.graphics.RectF;
import android.text.TextUtils;

class FieldAttributes {

    private String fieldId;

    private String value;

    /**
     * Position coordinates are kept as text, and nothing here parses them, unlike rect.
     */
    private String posX;

    private String posY;

    private String fontName;

    private String fontFamily;

    /**
     * 对齐方式
     */
    private String align;

    //起点终点坐标点
    private String rect;

    //输入提示
    private String placeholder;

    //签字颜色
    private String color = "#000000";

    //字号
    private String fontSize = "20";

    //手写格式
    private String format;

    //备注
    private String remark;

    public FieldAttributes() {
    }

    /**
     * 获取起点终点坐标点
     *
     * @return RectF
     */
    public RectF getBounds() {
        RectF area;

        String rect = getRect();
        if (!TextUtils.isEmpty(rect)) {
            // The rect text must be four comma-separated numbers in left, top, right, bottom
            // order, so "10,20,110,60" gives a box 100 wide and 40 high. Fewer than four parts
            // throw ArrayIndexOutOfBoundsException and a part that is not a number throws
            // NumberFormatException; neither is caught here.
            String[] coord = rect.split(",");

            area = new RectF(Float.parseFloat(coord[0]),
                    Float.parseFloat(coord[1]),
                    Float.parseFloat(coord[2]),
                    Float.parseFloat(coord[3]));

        } else {
            // A null or empty rect falls back to a one-unit square at the origin, so callers
            // always get a non-null box.
            area = new RectF(0, 0, 1, 1);
        }

        return area;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getPosX() {
        return posX;
    }

    public void setPosX(String posX) {
        this.posX = posX;
    }

    public String getPosY() {
        return posY;
    }

    public void setPosY(String posY) {
        this.posY = posY;
    }

    public String getRect() {
        return rect;
    }

    public void setRect(String rect) {
        this.rect = rect;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getFontSize() {
        return fontSize;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
