/*
 * Describes one form field for display and input: a name and a value with the text placed before
 * and after each, colors, layout values such as percent, order and alignment, input rules such as
 * maximum length and required input, lists of Opintions and Dics, media strings and a list of
 * selected photos. The getters and setters only read and write the matching private field, except
 * getmSelectedImage, which creates an empty list when none is set. Being Serializable, the object
 * serializes only if every non-null value it holds, including PhotoModel, Opintions and Dics
 * items, is serializable too.
 */
package com.lorravan.htcommonformplugin.entity;

import lorravan.com.componentlibrary.entity.PhotoModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Fielditems implements Serializable {
	private  String name;
	private String before_name_str;
	private String end_name_str;
	private boolean name_visible;
	/**
	 * Colors come in two forms: name_color and value_color are Strings, while the back and font
	 * colors further down are ints. They are separate fields, and nothing here converts between
	 * them.
	 */
	private String name_color;
	private String split_str;
	private boolean name_rn;
	private String value;
	private String before_value_str;
	private String end_value_str;
	private String value_color;
	/**
	 * Stored as given with no range check; 0 when never set.
	 */
	private int percent;
	private int displayorder;
	private String align;
	private String key;
	/**
	 * Mode and Sign are capitalized, and their setters assign without this because the parameter
	 * names differ in case, so nothing is shadowed.
	 */
	private String Mode;
	private boolean Sign;
	/**
	 * No length is enforced here; an unset value is 0.
	 */
	private int maxlength;
	private boolean mustinput;
	/**
	 * Stays null until set, so getOpintions and getDics can return null, unlike getmSelectedImage.
	 */
	private List<Opintions> opintions;
	/**
	 * The field shares its name with the Dics type. Java keeps type and variable names apart, so
	 * List<Dics> still names the type and setDics assigns the field.
	 */
	private List<Dics> Dics;
	private boolean is_split_withline;
	private int filed_backcolor;
	private int name_backcolor;
	private int name_fontcolor;
	private int value_backcolor;
	private int value_fontcolor;
	private String formkey;
	private String input_type;
	private String field_id;
	private int fieldsource;
	/**
	 * Each media entry is one String; nothing here splits or parses it.
	 */
	private  String ext_filed_images;
	private  String ext_filed_audios;
	private  String ext_filed_videos;
	/**
	 * Filled on demand by getmSelectedImage; a null stored by setmSelectedImage is replaced by a
	 * new empty list on the next get.
	 */
	private ArrayList<PhotoModel> mSelectedImage;

	/**
	 * All fields start at Java defaults: null for objects, 0 for numbers and false for flags.
	 */
	public Fielditems() {
	}
	/**
	 * Creates and keeps an empty list when none is set, so items a caller adds to the returned
	 * list stay in this object.
	 */
	public ArrayList<PhotoModel> getmSelectedImage() {
		if (mSelectedImage==null){
			mSelectedImage = new ArrayList<>();
		}
		return mSelectedImage;
	}

	/**
	 * Keeps the given reference rather than a copy, so later changes to that list show here.
	 */
	public void setmSelectedImage(ArrayList<PhotoModel> mSelectedImage) {
		this.mSelectedImage = mSelectedImage;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getBefore_name_str() {
		return before_name_str;
	}
	public void setBefore_name_str(String before_name_str) {
		this.before_name_str = before_name_str;
	}
	public String getEnd_name_str() {
		return end_name_str;
	}
	public void setEnd_name_str(String end_name_str) {
		this.end_name_str = end_name_str;
	}
	public boolean isName_visible() {
		return name_visible;
	}
	public void setName_visible(boolean name_visible) {
		this.name_visible = name_visible;
	}
	public String getName_color() {
		return name_color;
	}
	public void setName_color(String name_color) {
		this.name_color = name_color;
	}
	public String getSplit_str() {
		return split_str;
	}
	public void setSplit_str(String split_str) {
		this.split_str = split_str;
	}
	public boolean isName_rn() {
		return name_rn;
	}
	public void setName_rn(boolean name_rn) {
		this.name_rn = name_rn;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getBefore_value_str() {
		return before_value_str;
	}
	public void setBefore_value_str(String before_value_str) {
		this.before_value_str = before_value_str;
	}
	public String getEnd_value_str() {
		return end_value_str;
	}
	public void setEnd_value_str(String end_value_str) {
		this.end_value_str = end_value_str;
	}
	public String getValue_color() {
		return value_color;
	}
	public void setValue_color(String value_color) {
		this.value_color = value_color;
	}
	public int getPercent() {
		return percent;
	}
	public void setPercent(int percent) {
		this.percent = percent;
	}
	public int getDisplayorder() {
		return displayorder;
	}
	public void setDisplayorder(int displayorder) {
		this.displayorder = displayorder;
	}
	public String getAlign() {
		return align;
	}
	public void setAlign(String align) {
		this.align = align;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getMode() {
		return Mode;
	}
	public void setMode(String mode) {
		Mode = mode;
	}
	public boolean isSign() {
		return Sign;
	}
	public void setSign(boolean sign) {
		Sign = sign;
	}
	public int getMaxlength() {
		return maxlength;
	}
	public void setMaxlength(int maxlength) {
		this.maxlength = maxlength;
	}
	public boolean isMustinput() {
		return mustinput;
	}
	public void setMustinput(boolean mustinput) {
		this.mustinput = mustinput;
	}
	public List<Opintions> getOpintions() {
		return opintions;
	}
	public void setOpintions(List<Opintions> opintions) {
		this.opintions = opintions;
	}
	public List<Dics> getDics() {
		return Dics;
	}
	public void setDics(List<Dics> dics) {
		Dics = dics;
	}
	/**
	 * Named the same as the field, which Java allows since methods and fields are looked up
	 * separately.
	 */
	public boolean is_split_withline() {
		return is_split_withline;
	}
	public void setIs_split_withline(boolean is_split_withline) {
		this.is_split_withline = is_split_withline;
	}
	public int getFiled_backcolor() {
		return filed_backcolor;
	}
	public void setFiled_backcolor(int filed_backcolor) {
		this.filed_backcolor = filed_backcolor;
	}
	public int getName_backcolor() {
		return name_backcolor;
	}
	public void setName_backcolor(int name_backcolor) {
		this.name_backcolor = name_backcolor;
	}
	public int getName_fontcolor() {
		return name_fontcolor;
	}
	public void setName_fontcolor(int name_fontcolor) {
		this.name_fontcolor = name_fontcolor;
	}
	public int getValue_backcolor() {
		return value_backcolor;
	}
	public void setValue_backcolor(int value_backcolor) {
		this.value_backcolor = value_backcolor;
	}
	public int getValue_fontcolor() {
		return value_fontcolor;
	}
	public void setValue_fontcolor(int value_fontcolor) {
		this.value_fontcolor = value_fontcolor;
	}
	public String getFormkey() {
		return formkey;
	}
	public void setFormkey(String formkey) {
		this.formkey = formkey;
	}
	public String getInput_type() {
		return input_type;
	}
	public void setInput_type(String input_type) {
		this.input_type = input_type;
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
	public String getExt_filed_images() {
		return ext_filed_images;
	}

	public void setExt_filed_images(String ext_filed_images) {
		this.ext_filed_images = ext_filed_images;
	}

	public String getExt_filed_audios() {
		return ext_filed_audios;
	}

	public void setExt_filed_audios(String ext_filed_audios) {
		this.ext_filed_audios = ext_filed_audios;
	}

	public String getExt_filed_videos() {
		return ext_filed_videos;
	}

	public void setExt_filed_videos(String ext_filed_videos) {
		this.ext_filed_videos = ext_filed_videos;
	}

}
