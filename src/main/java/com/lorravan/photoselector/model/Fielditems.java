/*
 * Serializable data holder for one form field. It keeps label text with prefix, suffix, visibility
 * and color, and value text with its own affixes and color. It also keeps layout settings such as
 * share of a row, order and alignment, input rules, opinion and dictionary lists, and image, audio
 * and video attachment lists. Every member is a plain field with a getter and setter and no checks
 * or conversions, so whatever a caller or deserializer stores comes back unchanged. Fields without
 * an initializer start at Java defaults: null for strings and lists, false for flags, 0 for
 * numbers.
 */
package com.lorravan.photoselector.model;

import java.io.Serializable;
import java.util.List;

public class Fielditems implements Serializable {
	
	/**
	 * Read through is_ext(), not an isIs_ext or getIs_ext accessor, unlike most fields here.
	 */
	private boolean is_ext; //是否是扩展项

	private String field_id;
	
	private int fieldsource;
	
	private List<FormExtensionFiles> ext_filed_images;
	
	private List<FormExtensionFiles> ext_filed_audios;
	
	private List<FormExtensionFiles> ext_filed_videos;
	
	private String name;
	
	/**
	 * Prefix and suffix are kept apart from name; no code here joins the three into one label.
	 */
	private String before_name_str;//名称前缀

	
	private String formkey;
	
	
	private String end_name_str;//名称后缀

	/**
	 * False until set.
	 */
	private boolean name_visible;//名称是否显示

	/**
	 * Colors appear twice: as strings here and in value_color, and as ints in the backcolor and
	 * fontcolor fields below; no code here converts between them.
	 */
	private String name_color;//名称颜色
	
	private String  split_str;

	private boolean name_rn;
	
	private String value;
	
	private String before_value_str;
	
	private String end_value_str;
	
	private String value_color;
	
	//分行占比
	private int percent;

	//显示序号
	private int displayorder;
	
	private String align;
	
	private String key;
	
	//签名框
	private boolean Sign;

	/**
	 * Mode and Sign start with a capital letter, and their setters assign each field directly by
	 * that name.
	 */
	private String Mode;
	
	/**
	 * Zero until set; nothing here checks value against it.
	 */
	private int maxlength;
	
	//是否必填
	private boolean mustinput;
	
	private List<Opintions> opintions;
	
	//是否分行
	private boolean is_split_withline;
	
	
	/**
	 * The field is spelled filed_backcolor, and its accessors keep that spelling.
	 */
	private int filed_backcolor;
	
	private int name_backcolor;
	
	private int name_fontcolor;
	
	private int value_backcolor;
	
	private int value_fontcolor;
	
	private String input_type;

	public boolean is_ext() {
		return is_ext;
	}

	public void setIs_ext(boolean is_ext) {
		this.is_ext = is_ext;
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

	/**
	 * The field shares the name Dics with its element type; in setDics the bare name Dics in an
	 * expression means this field, while inside List<...> it names the class.
	 */
	private List<Dics> Dics;

	public List<Dics> getDics() {
		return Dics;
	}

	public void setDics(List<Dics> dics) {
		Dics = dics;
	}

	/**
	 * Named after the field rather than isIs_split_withline, matching is_ext().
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

	/**
	 * The getters and setters pass the list reference straight through, so changes to a returned
	 * list show in this object.
	 */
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
	
}
