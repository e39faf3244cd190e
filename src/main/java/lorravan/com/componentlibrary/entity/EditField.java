package lorravan.com.componentlibrary.entity;

import java.io.Serializable;

/**
 * One edited value of a form: the field key, its value and input type, the form (and sub-form
 * row) it belongs to. The list of these is what a form sends back with an action.
 */
public class EditField implements Serializable {

    private String key;
    private String value;
    private String input;
    private String formKey;
    private String mode;
    private boolean isExt;
    private String dataId;
    private String nameDesc;
    /** Value before the latest change (not sent). */
    public transient String tempValue;

    public EditField() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public String getFormKey() {
        return formKey;
    }

    public void setFormKey(String formKey) {
        this.formKey = formKey;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public boolean getIsExt() {
        return isExt;
    }

    public void setIsExt(boolean isExt) {
        this.isExt = isExt;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getNameDesc() {
        return nameDesc;
    }

    public void setNameDesc(String nameDesc) {
        this.nameDesc = nameDesc;
    }
}
