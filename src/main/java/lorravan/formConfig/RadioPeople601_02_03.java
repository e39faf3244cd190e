package lorravan.formConfig;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorravan.com.componentlibrary.entity.FieldItem;
import lorravan.com.componentlibrary.listener.ICallCheckUserListener;
import lorravan.listener.CallBackDoAction;

/**
 * A person field (601 id, 602 name, 603 id; 3001/3002): one person is chosen (see ChooserRow).
 */
public class RadioPeople601_02_03 extends ChooserRow {

    public RadioPeople601_02_03(Context context) {
        super(context, ICallCheckUserListener.IChooseWay.PEOPLECHOOSE, ICallCheckUserListener.Choose.SINGLE_CHOOSE,
                "请选择人员");
    }

    public LinearLayout peopleChckLayout(String VlineVisible, FieldItem item, LayoutInflater mInflater,
                                         TextView currentEditTextView, CallBackDoAction mCallBackDoAction, int tabStyle) {
        return layout(VlineVisible, item, mInflater, currentEditTextView, mCallBackDoAction, tabStyle);
    }

    public LinearLayout setReView601_02_03(FieldItem item) {
        return reView(item);
    }
}
