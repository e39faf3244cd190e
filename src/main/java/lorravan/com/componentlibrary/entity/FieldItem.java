package lorravan.com.componentlibrary.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * One field of a form region: its label (name), value and how both are shown, the input type
 * that chooses the control, the dictionary (Dics) of choice fields and the opinions written on
 * opinion fields.
 */
public class FieldItem implements Serializable {

    private String Name;
    private String BeforeNameString = "";
    private String EndNameString = "";
    private boolean NameVisible;
    private boolean NameRN;
    private String Value = "";
    private String BeforeValueString = "";
    private String EndValueString = "";
    private String SplitString;
    private int ValueFontColor;
    private int BackColor;
    private int Percent;
    private String Align = "";
    private String Key;
    private String Mode;
    private int IsSplitWithLine;
    private int MaxLength;
    private boolean MustInput;
    private String Input = "";
    private String FormKey;
    private String field_id;
    /** 1 when the field is an extension field (its files are kept apart). */
    private int is_ext;

    /** Opinions written on an opinion field; null when there are none. */
    public List<Opintions> opintions;
    /** Choices of a choice field; null when there are none. */
    public List<Dics> Dics;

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

    public String getSplitString() {
        return SplitString;
    }

    public void setSplitString(String splitString) {
        SplitString = splitString;
    }

    public int getValueFontColor() {
        return ValueFontColor;
    }

    public void setValueFontColor(int valueFontColor) {
        ValueFontColor = valueFontColor;
    }

    public int getBackColor() {
        return BackColor;
    }

    public void setBackColor(int backColor) {
        BackColor = backColor;
    }

    public int getPercent() {
        return Percent;
    }

    public void setPercent(int percent) {
        Percent = percent;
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

    public String getMode() {
        return Mode;
    }

    public void setMode(String mode) {
        Mode = mode;
    }

    /** 1 when the split string follows the field name, else 0. */
    public int isSplitWithLine() {
        return IsSplitWithLine;
    }

    @JSONField(name = "IsSplitWithLine")
    public void setIsSplitWithLine(int isSplitWithLine) {
        IsSplitWithLine = isSplitWithLine;
    }

    public int getMaxLength() {
        return MaxLength;
    }

    public void setMaxLength(int maxLength) {
        MaxLength = maxLength;
    }

    public boolean isMustInput() {
        return MustInput;
    }

    public void setMustInput(boolean mustInput) {
        MustInput = mustInput;
    }

    /** Input type code; an empty one reads as "0" (plain text). */
    public String getInput() {
        if (TextUtils.isEmpty(Input)) {
            Input = "0";
        }
        return Input;
    }

    public void setInput(String input) {
        Input = input;
    }

    public String getFormKey() {
        return FormKey;
    }

    public void setFormKey(String formKey) {
        FormKey = formKey;
    }

    public String getFieldId() {
        return field_id;
    }

    @JSONField(name = "field_id")
    public void setFieldId(String fieldId) {
        field_id = fieldId;
    }

    public boolean isExtBoolean() {
        return is_ext == 1;
    }

    @JSONField(name = "is_ext")
    public void setIs_ext(int is_ext) {
        this.is_ext = is_ext;
    }
}
