/*
 * Callback that receives a sort request: a field name, a sort type, the table and two views.
 */
package peltetec.com.chatkit.listener;

import android.view.View;

import peltetec.com.chatkit.domain.HTMRDataTable;

public interface CallBackFromSortOnClick {
    void callBackFromSort(String filedname,String sortType, HTMRDataTable mHTMRDataTable, View vheadWidth, View vleftWidth);
}
