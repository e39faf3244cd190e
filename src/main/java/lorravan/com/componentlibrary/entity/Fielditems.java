/*
 * Carries the display and edit settings for one form field. These cover name and value text with
 * their before and after fragments, colors, alignment, order, width share, input mode, required
 * and signature flags, option lists and linked media. The class only has accessors, and no
 * constructor or setter validates or derives anything. So each field starts at its Java default
 * (null, 0 or false) until a setter runs. The one computed behaviour is getmSelectedImage, which
 * creates the selected-photo list on first read.
 */
package lorravan.com.componentlibrary.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Fielditems implements Serializable {

    /**
     * 字段名称
     */
    private String name;
    /**
     * 字段名称值(控件)
     */
    private String before_name_str;
    /**
     * 字段名称(控件)
     */
    private String end_name_str;
    /**
     * 4-字段名称是否显示，默认true-显示；false-不显示
     */
    private boolean name_visible;
    /**
     * 14-名称文本颜色，可选，默认黑色，如“#000000”
     */
    private String name_color;
    /**
     * 18-值的分隔符，可选，默认为空字符。
     */
    private String split_str;

    /**
     * 5-是否换行显示，默认false-不换行；true-换行（默认在左边）
     */
    private boolean name_rn;
    /**
     * 字段值
     */
    private String value;
    /**
     * 字段值对应前置文本（控件）
     */
    private String before_value_str;
    /**
     * 字段值对应后置文本（控件）
     */
    private String end_value_str;

    /**
     * 13-值文本颜色，可选，默认黑色，如“#000000”
     */
    private String value_color;
    /**
     * 6-字段所占比，可选，默认0
     */
    private int percent;
    /**
     * 7-显示顺序，可选，默认0
     */
    private int displayorder;
    /**
     * 8-字段名称的对齐方式
     * WechatFieldAlign.Left;  //左
     * WechatFieldAlign.Right;  //右
     * WechatFieldAlign.Center;  //居中
     * 可选，默认居右（2）
     */
    private String align;

    /**
     * 机构属性字段,有值说明是机构属性字段，否则不是
     */
    private String key;


    /**
     * 字段显示模式
     * 1-显示态字典类型，单选列表型（下拉框，可选项动态获取）
     * 2-显示态字典数据，单选列表型（下拉框，可选项静态数据）
     * 3-显示态字典类型，日期型（可选项为数据，需要从json中获取）
     * 4-显示态手机签章型（dic不处理）
     * 5-显示态多选框，多选列表型（多选框组件，可选项静态设定）
     * 6-显示态多选框，多选列表型（多选框组件，可选项动态获取）
     * 7-显示态地址字典
     * 8-可编辑态多选框，多选列表型（多选框组件，可选项静态设定）
     * 9-可编辑态多选框，多选列表型（多选框组件，可选项动态获取）
     * 10-可编辑态单选列表型（下拉框，可选项动态获取）
     * 11-可编辑态单选列表型（下拉框，可选项静态维护）
     * 12-可编辑态显示样式（未知属性忽略）
     * 13-可编辑态手机签章型（dic特殊处理）
     * 14-可编辑态颜色字典
     * 15-可编辑态显示样式
     * 16-可编辑态显示样式-考勤选择
     * 17-可编辑态显示样式-日历选择
     * 18-可编辑态-转判为可编辑多选框，多选列表型（多选框组件，可选项动态获取）
     */
    private String Mode;


    /**
     * 1.当表单mobile = 1 & mode=1或2或3有效，此栏位表示：当前支持签章（mode=4）功能的字段是否支持实时签名
     * 2.当表单mobile = 1 & mode=21,表示当前字段是否包含必填项
     * 3.当表单mobile = 0，表示当前字段是否包含签名
     */
    private boolean Sign;

    /**
     * 字段能够输入的最大值，与input_type合用。
     */
    private int maxlength;

    /**
     * 2-栏位是否必填字段，默认false-不必填；true-必填
     */
    private boolean mustinput;

    /**
     * Mode=2的选项集合(常量数据)
     */
    private List<Opintions> opintions;


    /**
     * Mode=9或者6的选项集合(可获取动态数据)
     */
    private List<Dics> Dics;


    /**
     * 15-是否与上一个字段在同一行，true-是；false-否，默认
     */
    private boolean is_split_withline;

    /**
     * 10-字段项背景色，可选，默认白色，如“#FFFFFF”
     */
    private int filed_backcolor;
    /**
     * 11-名称项背景色，可选，默认白色，如“#FFFFFF”
     */
    private int name_backcolor;

    /**
     * 12-名称文本颜色，可选，默认黑色，如“#000000”
     */
    private int name_fontcolor;

    /**
     * 13-值文本颜色，可选，默认黑色，如“#000000”
     */
    private int value_fontcolor;


    /**
     * 字段值背景色
     */
    private int value_backcolor;

    /**
     * formkey
     */
    private String formkey;

    /**
     * input_type
     * 字段编辑模式或显示模式，如果未定义，默认为空字符’‘
     * 参照Mode类型
     *
     */
    private String input_type;

    /**
     * 字段ID
     */
    private String field_id;

    /**
     * 字段数据来源：0-表单；1-系统；2-动态扩展数据源
     */
    private int fieldsource;

    /**动态扩展数据源图片字段
     *
     */
    private String ext_filed_images;

    /**动态扩展数据源音频字段
     *
     */
    private String ext_filed_audios;

    /**
     *
     * 动态扩展数据源视频字段
     */
    private String ext_filed_videos;

    /**
     * This list of selected PhotoModel entries may stay null until getmSelectedImage first runs.
     */
    private ArrayList<PhotoModel> mSelectedImage;

    /**
     * When no list is set, this creates and stores an empty one, so it never returns null. Callers
     * get the stored list itself and may add to it directly. Example: after
     * setmSelectedImage(null), the next call returns a new empty list, and later calls keep
     * returning that same list.
     */
    public ArrayList<PhotoModel> getmSelectedImage() {
        if (mSelectedImage==null){
            mSelectedImage=new ArrayList<>();
        }
        return mSelectedImage;
    }

    /**
     * The list is stored by reference. Passing null lets the getter replace it with a fresh empty
     * list on its next call.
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

    /**
     * This returns false until set, since boolean fields start as false.
     */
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

    /**
     * This returns the raw stored value, or null if it was never set. before_value_str and
     * end_value_str are kept separately and are not joined here.
     */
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

    /**
     * Reads 0 when unset, and the setter accepts any int without a range check.
     */
    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    /**
     * Reads 0 when unset, so fields that never set it tie at 0 in any sort on this value.
     */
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

    /**
     * This returns null when never set. A caller testing whether the field is an institution field
     * must treat null as well as an empty string as no value.
     */
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Mode is a String, so the codes listed on the field must be compared as text, for example
     * "2", not the int 2.
     */
    public String getMode() {
        return Mode;
    }

    /**
     * The parameter mode differs from the field Mode only in case, so the plain assignment reaches
     * the field without this.
     */
    public void setMode(String mode) {
        Mode = mode;
    }

    public boolean isSign() {
        return Sign;
    }

    public void setSign(boolean sign) {
        Sign = sign;
    }

    /**
     * Reads 0 when never set. Nothing here ties it to input_type or checks it against the length
     * of value.
     */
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

    /**
     * Unlike getmSelectedImage, this returns null when no list was set, so callers must check
     * before iterating.
     */
    public List<Opintions> getOpintions() {
        return opintions;
    }

    public void setOpintions(List<Opintions> opintions) {
        this.opintions = opintions;
    }

    /**
     * The same null rule as getOpintions applies. setDics stores the caller's list without copying
     * it.
     */
    public List<Dics> getDics() {
        return Dics;
    }

    public void setDics(List<Dics> dics) {
        Dics = dics;
    }

    /**
     * The getter is named after the field rather than following the isX pattern. It returns the
     * stored flag.
     */
    public boolean is_split_withline() {
        return is_split_withline;
    }

    public void setIs_split_withline(boolean is_split_withline) {
        this.is_split_withline = is_split_withline;
    }

    /**
     * These color fields are ints, unlike the String name_color and value_color. So a
     * "#FFFFFF"-style text must be converted before it is set, and an unset field reads 0.
     */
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

    /**
     * The codes 0, 1 and 2 from the field comment are not enforced, so any int is stored.
     */
    public int getFieldsource() {
        return fieldsource;
    }

    public void setFieldsource(int fieldsource) {
        this.fieldsource = fieldsource;
    }

    /**
     * The three media fields hold plain strings, and nothing here splits or parses them into
     * separate images, audios or videos.
     */
    public String getExt_filed_images() { return ext_filed_images; }

    public void setExt_filed_images(String ext_filed_images) { this.ext_filed_images = ext_filed_images; }

    public String getExt_filed_audios() { return ext_filed_audios; }

    public void setExt_filed_audios(String ext_filed_audios) { this.ext_filed_audios = ext_filed_audios; }

    public String getExt_filed_videos() { return ext_filed_videos; }

    public void setExt_filed_videos(String ext_filed_videos) { this.ext_filed_videos = ext_filed_videos; }
}
