package com.lorravan.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lorravan.addressbook.R;

/**
 * Bottom sheet with one button per phone number of a person (mobile, office and home numbers,
 * each possibly holding several numbers separated by , ; or spaces). A button carries its number
 * as tag and goes to the given listener, which dials it.
 */
public class CallPhonePopupWindow extends PopupWindow {

    public CallPhonePopupWindow(Context context, final View.OnClickListener itemsOnClick, String mobile,
                                String telephone, String homePhone) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_call_phone, null);
        LinearLayout numbers = (LinearLayout) view.findViewById(R.id.ll_call_phone_numbers);
        for (String group : new String[]{mobile, telephone, homePhone}) {
            if (TextUtils.isEmpty(group)) {
                continue;
            }
            for (String number : group.split("[,，;；\\s]+")) {
                if (TextUtils.isEmpty(number)) {
                    continue;
                }
                Button button = new Button(context);
                button.setText(number);
                button.setTag(number);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        itemsOnClick.onClick(v);
                    }
                });
                numbers.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        view.findViewById(R.id.btn_call_phone_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }
}
