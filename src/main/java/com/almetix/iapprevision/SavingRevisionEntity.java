/*
 * Carries what is needed to save one field's revision: field name, value and image, office image
 * and text with stamp user and time, and the field's previous rect. It also holds result state
 * filled in later, the target file and a success flag. coverHistory and saveSuccess both start
 * false until set.
 */
package com.almetix.iapprevision;

import android.graphics.RectF;

import java.io.File;

public class SavingRevisionEntity {
	private String fieldName;
	private String fieldValue;
	private String fieldImage;
	private String officeImage;
	private String officeText;
	private String officeTextStampUser;
	private String officeTextStampTime;
	
	private boolean coverHistory = false;
	/**
	 * Read and written through getPre_rect and setPre_rect.
	 */
	private RectF preRect;
	private File file;
	/**
	 * Stays false until setSaveIsSuc is called; isSaveIsSuc and setSaveIsSuc are its accessors
	 * despite the different name.
	 */
	private boolean saveSuccess;

	public SavingRevisionEntity(String fieldName, String fieldValue,
			String fieldImage, String officeImage, String officeText,
			String officeTextStampUser, String officeTextStampTime,
			RectF preRect) {
		this.fieldName = fieldName;
		this.fieldValue = fieldValue;
		this.fieldImage = fieldImage;
		this.officeImage = officeImage;
		this.officeText = officeText;
		this.officeTextStampUser = officeTextStampUser;
		this.officeTextStampTime = officeTextStampTime;
		this.preRect = preRect;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldValue() {
		return fieldValue;
	}

	public void setFieldValue(String fieldValue) {
		this.fieldValue = fieldValue;
	}

	public String getFieldImage() {
		return fieldImage;
	}

	public void setFieldImage(String fieldImage) {
		this.fieldImage = fieldImage;
	}

	public String getOfficeImage() {
		return officeImage;
	}

	public String getOfficeText() {
		return officeText;
	}

	public String getOfficeTextStampUser() {
		return officeTextStampUser;
	}

	public String getOfficeTextStampTime() {
		return officeTextStampTime;
	}

	public void setCoverHistory(boolean coverHistory) {
		this.coverHistory = coverHistory;
	}

	public boolean isCoverHistory() {
		return coverHistory;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public RectF getPre_rect() {
		return preRect;
	}

	public void setPre_rect(RectF pre_rect) {
		this.preRect = pre_rect;
	}

	public boolean isSaveIsSuc() {
		return saveSuccess;
	}

	public void setSaveIsSuc(boolean saveIsSuc) {
		this.saveSuccess = saveIsSuc;
	}
}
