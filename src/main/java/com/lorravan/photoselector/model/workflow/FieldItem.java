/*
 * Serializable model of one workflow form field as read from JSON. It holds label and value text
 * with affixes, colors as ints and strings, layout, input rules, extension attachments, an
 * ajax_event, and public lists of opinions and dictionary entries. fastjson annotations bind the
 * JSON keys valueFontColor and nameFontColor to the string color fields through their lower-case
 * setters. Many strings start as "" so their getters give an empty string when nothing was set,
 * while Name, Key, Mode, Sign, SplitString, FormKey and field_id start as null. getInput is the
 * only accessor with logic, turning an empty Input into "0".
 */
package com.lorravan.photoselector.model.workflow;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.lorravan.photoselector.model.FormExtensionFiles;

import java.io.Serializable;
import java.util.List;

/**
 * fields 字段标签
 * dic 字段数据
 * opintion 字段意见
 */
public class FieldItem implements Serializable {
	private int ValueFontColor;
	private int Percent;
	private String Align = "";
	/**
	 * Holds the text form of the value color; the int color of the same meaning is ValueFontColor
	 * above.
	 */
	@JSONField(name = "valueFontColor")
	private String ValueColor = "";
	/**
	 * Text form of the name color, kept apart from the int NameFontColor.
	 */
	@JSONField(name = "nameFontColor")
	private String NameColor = "";
	private int ValueBackColor;
	private String EndValueString = "";
	private String Value = "";
	private String SplitString;
	private boolean NameRN;
	private String BeforeValueString = "";
	private String BeforeNameString = "";
	private int DisplayOrder;
	private String Sign;
	private boolean IsSplitWithLine;
	private String Key;
	private String EndNameString = "";
	private String Name;
	private boolean NameVisible;
	private int NameFontColor;
	private int NameBackColor;
	private String Mode;
	/**
	 * Public fields with no accessors; callers read and write them directly, and they stay null
	 * until filled.
	 */
	public List<opintion> opintions;
	public List<dic> Dics;
	private int BackColor;

    /*字段来源 字段名称 字段key 是否是扩展项 显示方式*/
    private String field_id;
    private String FormKey;
    private int fieldsource;
    /**
     * editable and hiden are ints, not flags, and are passed through unchanged.
     */
    private int editable;
    private int hiden;
    private boolean is_ext;//是否是扩展项
    private TabEvent ajax_event;

    /*扩展项的附件 image audio  video*/
    private List<FormExtensionFiles> ext_filed_images;
    private List<FormExtensionFiles> ext_filed_audios;
    private List<FormExtensionFiles> ext_filed_videos;

	//流程审核相关数据字段
	private int MaxLength;
	private boolean MustInput;
	/**
	 * Starts empty, which getInput reports as "0".
	 */
	private String Input = "";
	public TabEvent getAjax_event() {
		return ajax_event;
	}

	public void setAjax_event(TabEvent ajax_event) {
		this.ajax_event = ajax_event;
	}

	public int getBackColor() {
		return BackColor;
	}

	public void setBackColor(int backColor) {
		BackColor = backColor;
	}

	public int getHiden() {
		return hiden;
	}

	public void setHiden(int hiden) {
		this.hiden = hiden;
	}

	public int getEditable() {
		return editable;
	}

	public void setEditable(int editable) {
		this.editable = editable;
	}

	/**
	 * A non-static inner class, so each instance needs an enclosing FieldItem to be created,
	 * unlike the static dic below.
	 */
	public class opintion implements Serializable {
		public String LoginName;
		public String opinionText;
		public String saveTime;
		public String userName;
		public String UserID;

	}

	/**
	 * Static, so it can be created on its own; it has the same three public fields as the Dics
	 * model.
	 */
	public static class dic implements Serializable {
		public String id;
		public String name;
		public String value;
	}


	public boolean is_ext() {
		return is_ext;
	}

	public void setIs_ext(boolean is_ext) {
		this.is_ext = is_ext;
	}

	public String getField_id() {
		return field_id;
	}

	public void setField_id(String field_id) {
		this.field_id = field_id;
	}

	public int getFieldsource() {
		return fieldsource;
	}

	public void setFieldsource(int fieldsource) {
		this.fieldsource = fieldsource;
	}

	public List<FormExtensionFiles> getExt_filed_images() {
		return ext_filed_images;
	}

	public void setExt_filed_images(List<FormExtensionFiles> ext_filed_images) {
		this.ext_filed_images = ext_filed_images;
	}

	public List<FormExtensionFiles> getExt_filed_audios() {
		return ext_filed_audios;
	}

	public void setExt_filed_audios(List<FormExtensionFiles> ext_filed_audios) {
		this.ext_filed_audios = ext_filed_audios;
	}

	public List<FormExtensionFiles> getExt_filed_videos() {
		return ext_filed_videos;
	}

	public void setExt_filed_videos(List<FormExtensionFiles> ext_filed_videos) {
		this.ext_filed_videos = ext_filed_videos;
	}

	public int getMaxLength() {
		return MaxLength;
	}

	public void setMaxLength(int maxLength) {
		MaxLength = maxLength;
	}

	public int getNameBackColor() {
		return NameBackColor;
	}

	/**
	 * The parameter name differs from the field, but the value goes straight into NameBackColor.
	 */
	public void setNameBackColor(int nameBackColorign) {
		NameBackColor = nameBackColorign;
	}

	public int getNameFontColor() {
		return NameFontColor;
	}

	public void setNameFontColor(int nameFontColor) {
		NameFontColor = nameFontColor;
	}

	public int getValueBackColor() {
		return ValueBackColor;
	}

	public void setValueBackColor(int valueBackColor) {
		ValueBackColor = valueBackColor;
	}

	public int getValueFontColor() {
		return ValueFontColor;
	}

	public void setValueFontColor(int valueFontColor) {
		ValueFontColor = valueFontColor;
	}


	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getBeforeNameString() {
		return BeforeNameString;
	}

	public void setBeforeNameString(String beforeNameString) {
		BeforeNameString = beforeNameString;
	}

	public String getEndNameString() {
		return EndNameString;
	}

	public void setEndNameString(String endNameString) {
		EndNameString = endNameString;
	}

	public boolean isNameVisible() {
		return NameVisible;
	}

	public void setNameVisible(boolean nameVisible) {
		NameVisible = nameVisible;
	}

	public String getNameColor() {
		return NameColor;
	}

	/**
	 * Annotated like the ValueColor setter, so the JSON key nameFontColor lands in the string
	 * NameColor, which getNameColor reads back.
	 */
	@JSONField(name = "nameFontColor")
	public void setnameFontColor(String nameColor) {
		NameColor = nameColor;
	}

	public String getSplitString() {
		return SplitString;
	}

	public void setSplitString(String splitString) {
		SplitString = splitString;
	}

	public boolean isNameRN() {
		return NameRN;
	}

	public void setNameRN(boolean nameRN) {
		NameRN = nameRN;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		Value = value;
	}

	public String getBeforeValueString() {
		return BeforeValueString;
	}

	public void setBeforeValueString(String beforeValueString) {
		BeforeValueString = beforeValueString;
	}

	public String getEndValueString() {
		return EndValueString;
	}

	public void setEndValueString(String endValueString) {
		EndValueString = endValueString;
	}

	public String getValueColor() {
		return ValueColor;
	}

	/**
	 * Binds the JSON key valueFontColor to the string ValueColor, which getValueColor reads back.
	 */
	@JSONField(name = "valueFontColor")
	public void setvalueFontColor(String valueColor) {
		ValueColor = valueColor;
	}

	public int getPercent() {
		return Percent;
	}

	public void setPercent(int percent) {
		Percent = percent;
	}

	public int getDisplayOrder() {
		return DisplayOrder;
	}

	public void setDisplayOrder(int displayOrder) {
		DisplayOrder = displayOrder;
	}

	public String getAlign() {
		return Align;
	}

	public void setAlign(String align) {
		Align = align;
	}

	public String getKey() {
		return Key;
	}

	public void setKey(String key) {
		Key = key;
	}

	public String getSign() {
		return Sign;
	}

	public void setSign(String sign) {
		Sign = sign;
	}

	public String getMode() {
		return Mode;
	}

	public void setMode(String mode) {
		Mode = mode;
	}

	public boolean isSplitWithLine() {
		return IsSplitWithLine;
	}

	/**
	 * The accessor names drop the Is prefix of IsSplitWithLine.
	 */
	public void setSplitWithLine(boolean splitWithLine) {
		IsSplitWithLine = splitWithLine;
	}

	public String getInput() {
		// TextUtils.isEmpty is true for null and for "", so either becomes "0" and is stored;
		// after setInput(""), a call returns "0" and Input now holds "0".
		if (TextUtils.isEmpty(Input)) {
			Input = "0";
		}
		return Input;
	}

	/**
	 * Stores the value as given; an empty string is only replaced on the next getInput call.
	 */
	public void setInput(String input) {
		Input = input;
	}

	public boolean isMustInput() {
		return MustInput;
	}

	public void setMustInput(boolean mustInput) {
		MustInput = mustInput;
	}

	public String getFormKey() {
		return FormKey;
	}

	public void setFormKey(String formKey) {
		FormKey = formKey;
	}

}
