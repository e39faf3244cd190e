/*
 * Holds a field's image file together with its Base64 form, both fixed at construction, plus an
 * office image string that stays null until setFieldOfficeImage is called.
 */
package com.almetix.iapprevision;

import java.io.File;

class FieldImageInfo {
	private File file;
	private String fieldImageBase64;
	private String fieldOfficeImage;

	public FieldImageInfo(File file, String fieldImageBase64) {
		this.file = file;
		this.fieldImageBase64 = fieldImageBase64;
	}

	public String getFieldOfficeImage() {
		return fieldOfficeImage;
	}

	public File getFile() {
		return file;
	}

	public void setFieldOfficeImage(String fieldOfficeImage) {
		this.fieldOfficeImage = fieldOfficeImage;
	}

	public String getFieldImageBase64() {
		return fieldImageBase64;
	}
}
