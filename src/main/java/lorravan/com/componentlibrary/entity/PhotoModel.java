package lorravan.com.componentlibrary.entity;

import java.io.Serializable;

/**
 * A picture chosen for a form field: its path on the device, whether it is selected, and the
 * field it belongs to.
 */
public class PhotoModel implements Serializable {

    private String originalPath;
    private boolean isChecked;
    private Fielditems item_common;

    public PhotoModel() {
    }

    public PhotoModel(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public Fielditems getItem_common() {
        return item_common;
    }

    public void setItem_common(Fielditems item_common) {
        this.item_common = item_common;
    }
}
