/*
 * Callback run when images are picked for a form field; it hands over the chosen photos together
 * with the two field objects they belong to.
 */
package lorravan.com.componentlibrary.listener;

import lorravan.com.componentlibrary.entity.FieldItem;
import lorravan.com.componentlibrary.entity.Fielditems;
import lorravan.com.componentlibrary.entity.PhotoModel;

import java.util.ArrayList;

public interface CallBackImageSelectImpJava {
    void checkImageSelect(ArrayList<PhotoModel> photos, Fielditems fielditem, FieldItem filed);
}
