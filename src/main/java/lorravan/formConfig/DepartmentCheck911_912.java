package lorravan.formConfig;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import lorravan.com.componentlibrary.entity.EditField;
import lorravan.com.componentlibrary.entity.FieldItem;
import lorravan.com.componentlibrary.listener.ICallCheckUserListener;
import lorravan.listener.CallBackDoAction;

/**
 * A departments field (911 names, 912 ids): several departments are chosen (see ChooserRow).
 */
public class DepartmentCheck911_912 extends ChooserRow {

    public DepartmentCheck911_912(Context context) {
        super(context, ICallCheckUserListener.IChooseWay.DEPARTMENTCHOOSE, ICallCheckUserListener.Choose.MORE_CHOOSE,
                "请选择部门");
    }

    public LinearLayout departmentLayout(String VlineVisible, FieldItem item, LayoutInflater mInflater,
                                         TextView currentEditTextView, CallBackDoAction mCallBackDoAction, int tabStyle,
                                         List<EditField> EditFileds) {
        return layout(VlineVisible, item, mInflater, currentEditTextView, mCallBackDoAction, tabStyle);
    }

    public LinearLayout setReView911_912(FieldItem item) {
        return reView(item);
    }
}
