/*
 * Callback that hands over a list of PhotoModel results together with the Fielditems and FieldItem
 * objects passed with them.
 */
package com.lorravan.photoselector.myinterface;

import lorravan.com.componentlibrary.entity.FieldItem;
import lorravan.com.componentlibrary.entity.Fielditems;
import lorravan.com.componentlibrary.entity.PhotoModel;

import java.util.ArrayList;

public interface CallBackImageSelectImp {
    void checkImageSelect(ArrayList<PhotoModel> model, Fielditems baseBean, FieldItem fieldItem);
}
