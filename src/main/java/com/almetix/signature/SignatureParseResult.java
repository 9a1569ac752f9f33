/*
 * Carries what SignatureUtil.parseSignature found: a flag and the list of mismatching fields, plus
 * a set of plain string slots with getters and setters. The flag starts false and becomes true
 * when any signed value differs from the supplied one or when the JSON cannot be read.
 * SignatureUtil.verify returns the flag unchanged and copies the items into its own lists.
 */
package com.almetix.signature;

import java.util.List;

/**
 * @ 类功能：验证数据签名后的返回的内容
 */
class SignatureParseResult {
    /**
     * 是否已经篡改标志位
     */
    private boolean verified;
    /**
     * 被篡改各种数据的集合
     */
    private List<ProtectedItem> items;

    private String info1;

    private String info2;

    private String info3;

    private String info4;

    private String info5;
    private String info6;
    private String info7;
    private String info8;
    private String info9;
    private String info10;
    private String info11;
    private String info12;
    private String info13;
    private String info14;
    private String info15;
    private String info16;
    private String info17;
    private String info18;
    private String info19;
    private String info20;
    private String info21;

    public String getInfo1() {
        return info1;
    }
    public void setInfo1(String info1) {
        this.info1 = info1;
    }
    public String getInfo2() {
        return info2;
    }
    public void setInfo2(String info2) {
        this.info2 = info2;
    }
    public String getInfo3() {
        return info3;
    }
    public void setInfo3(String info3) {
        this.info3 = info3;
    }
    public String getInfo4() {
        return info4;
    }
    public void setInfo4(String info4) {
        this.info4 = info4;
    }
    public String getInfo5() {
        return info5;
    }
    public void setInfo5(String info5) {
        this.info5 = info5;
    }
    public String getInfo6() {
        return info6;
    }
    public void setInfo6(String info6) {
        this.info6 = info6;
    }
    public String getInfo7() {
        return info7;
    }
    public void setInfo7(String info7) {
        this.info7 = info7;
    }
    public String getInfo8() {
        return info8;
    }
    public void setInfo8(String info8) {
        this.info8 = info8;
    }
    public String getInfo9() {
        return info9;
    }
    public void setInfo9(String info9) {
        this.info9 = info9;
    }
    public String getInfo10() {
        return info10;
    }
    public void setInfo10(String info10) {
        this.info10 = info10;
    }
    public String getInfo11() {
        return info11;
    }
    public void setInfo11(String info11) {
        this.info11 = info11;
    }
    public String getInfo12() {
        return info12;
    }
    public void setInfo12(String info12) {
        this.info12 = info12;
    }
    public String getInfo13() {
        return info13;
    }
    public void setInfo13(String info13) {
        this.info13 = info13;
    }
    public String getInfo14() {
        return info14;
    }
    public void setInfo14(String info14) {
        this.info14 = info14;
    }
    public String getInfo15() {
        return info15;
    }
    public void setInfo15(String info15) {
        this.info15 = info15;
    }
    public String getInfo16() {
        return info16;
    }
    public void setInfo16(String info16) {
        this.info16 = info16;
    }
    public String getInfo17() {
        return info17;
    }
    public void setInfo17(String info17) {
        this.info17 = info17;
    }
    public String getInfo18() {
        return info18;
    }
    public void setInfo18(String info18) {
        this.info18 = info18;
    }
    public String getInfo19() {
        return info19;
    }
    public void setInfo19(String info19) {
        this.info19 = info19;
    }
    public String getInfo20() {
        return info20;
    }
    public void setInfo20(String info20) {
        this.info20 = info20;
    }
    public String getInfo21() {
        return info21;
    }
    public void setInfo21(String info21) {
        this.info21 = info21;
    }

    /**
     * Package-private, so only code in this package can create one. It starts with the flag false
     * and items null, meaning nothing has been flagged until parseSignature records a mismatch or
     * a JSON error.
     */
    SignatureParseResult() {
        verified = false;
    }

    /**
     * SignatureUtil.verify returns this value directly, so true there reports a mismatching field
     * or an unreadable payload, not a passing check.
     */
    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /**
     * Null when no mismatch was recorded or parsing failed, because parseSignature only sets a
     * non-empty list. Callers must check for null, as SignatureUtil.verify does.
     */
    public List<ProtectedItem> getItems() {
        return items;
    }

    /**
     * The reference is stored as given, so later changes the caller makes to the list also show
     * through getItems.
     */
    public void setItems(List<ProtectedItem> items) {
        this.items = items;
    }
}
