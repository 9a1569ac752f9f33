/*
 * Holds one protected field whose signed value differs from the value the caller supplied: the
 * field name and description from the signature, the signed value, and the supplied value.
 * SignatureUtil.parseSignature creates one for each mismatching field.
 */
package com.almetix.signature;

/**
 * @ 类功能：用于获取被篡改了的数据的属性类
 */
class ProtectedItem {
	/**
	 * 字段名称
	 */
	private String fieldName;

	/**
	 * 字段描述
	 */
	private String desc;

	/**
	 * 字段内容
	 */
	private String value;

	/**
	 * 实际值（如果该字段被修改，将会与签名数据不一致）
	 */
	private String actualValue;

	/**
	 * value is the string from the signed JSON; actualValue is the caller's string at the same
	 * index, or an empty string when the caller passed fewer entries.
	 */
	public ProtectedItem(String fieldName, String desc, String value,
			String actualValue) {
		this.fieldName = fieldName;
		this.desc = desc;
		this.value = value;
		this.actualValue = actualValue;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getActualValue() {
		return actualValue;
	}

	public void setActualValue(String actualValue) {
		this.actualValue = actualValue;
	}

}
