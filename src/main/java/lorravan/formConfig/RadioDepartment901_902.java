package lorravan.formConfig;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorravan.com.componentlibrary.entity.FieldItem;
import lorravan.com.componentlibrary.listener.ICallCheckUserListener;
import lorravan.listener.CallBackDoAction;

/**
 * A department field (901 name, 902 id): one department is chosen (see ChooserRow).
 */
public class RadioDepartment901_902 extends ChooserRow {

    public RadioDepartment901_902(Context context) {
        super(context, ICallCheckUserListener.IChooseWay.DEPARTMENTCHOOSE, ICallCheckUserListener.Choose.SINGLE_CHOOSE,
                "请选择部门");
    }

    public LinearLayout departmentLayout(String VlineVisible, FieldItem item, LayoutInflater mInflater,
                                         TextView currentEditTextView, CallBackDoAction mCallBackDoAction, int tabStyle) {
        return layout(VlineVisible, item, mInflater, currentEditTextView, mCallBackDoAction, tabStyle);
    }

    public LinearLayout setReView901_02(FieldItem item) {
        return reView(item);
    }
}
