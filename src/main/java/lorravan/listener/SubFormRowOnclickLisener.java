/*
 * Like the sub-form click callback, but it also passes the EditSubForm row and its position index.
 */
package lorravan.listener;

import android.view.View;

import lorravan.com.componentlibrary.entity.EditSubForm;

public interface SubFormRowOnclickLisener {
    void onClick(View view, String key, String value, EditSubForm.Row mAList, int position);
}
