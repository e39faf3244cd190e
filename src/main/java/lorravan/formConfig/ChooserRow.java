package lorravan.formConfig;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorravan.com.componentlibrary.api.ComponentInit;
import lorravan.com.componentlibrary.entity.EditField;
import lorravan.com.componentlibrary.entity.FieldItem;
import lorravan.com.componentlibrary.listener.ICallCheckUserListener;
import lorravan.com.formlibrary.R;
import lorravan.listener.CallBackDoAction;
import lorravan.util.AccssFormKey;

/**
 * A field whose value is chosen elsewhere (people or departments, one or several). Tapping the
 * row clears it and asks every registered chooser to fill it; the choice comes back through the
 * form (CallBackDoAction), and each change is reported to the form listener.
 */
abstract class ChooserRow {

    protected final Context context;
    private final ICallCheckUserListener.IChooseWay chooseWay;
    private final ICallCheckUserListener.Choose choose;
    private final String hint;
    private LinearLayout lineView;
    private TextView tvEditValue;
    private TextView currentEditTextView;
    private CallBackDoAction mCallBackDoAction;
    private LayoutInflater mInflater;
    private int tabStyle;

    ChooserRow(Context context, ICallCheckUserListener.IChooseWay chooseWay, ICallCheckUserListener.Choose choose,
               String hint) {
        this.context = context;
        this.chooseWay = chooseWay;
        this.choose = choose;
        this.hint = hint;
    }

    /** Marks the field as required but empty. */
    public void setMustInputLoacal() {
        if (tabStyle == 0) {
            tvEditValue.setBackgroundResource(R.drawable.form_input_bg_must_local);
        } else {
            tvEditValue.setBackgroundResource(R.drawable.form_input_bg_must_style_local);
        }
    }

    LinearLayout layout(String VlineVisible, FieldItem item, LayoutInflater mInflater, TextView currentEditTextView,
                        CallBackDoAction mCallBackDoAction, int tabStyle) {
        this.mInflater = mInflater;
        this.currentEditTextView = currentEditTextView;
        this.mCallBackDoAction = mCallBackDoAction;
        this.tabStyle = tabStyle;
        lineView = FormRowSupport.newRow(context, VlineVisible, item);
        return reView(item);
    }

    LinearLayout reView(FieldItem item) {
        lineView.removeAllViews();
        LinearLayout cell = FormRowSupport.inflateTextCell(mInflater, item, tabStyle);
        FormRowSupport.bindName((TextView) cell.findViewById(R.id.form_fielditem_text), item, tabStyle, null);
        tvEditValue = (TextView) cell.findViewById(R.id.form_fielditem_editvalue);
        tvEditValue.setVisibility(View.VISIBLE);
        tvEditValue.setText(AccssFormKey.findKeyToByValue(tvEditValue, item.getKey(), item.getValue()));
        EditField edit = FormRowSupport.newEdit(item, null);
        edit.setValue(item.getValue());
        tvEditValue.setTag(edit);
        tvEditValue.setHint(hint);
        tvEditValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentEditTextView = (TextView) view;
                currentEditTextView.setText("");
                for (ICallCheckUserListener listener : ComponentInit.getInstance().getmICallCheckUserListener()) {
                    listener.getCheckUserListener(currentEditTextView, chooseWay, choose);
                }
            }
        });
        tvEditValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ComponentInit.getInstance().getmCallbackFormListener().onFormClick((EditField) tvEditValue.getTag(), null);
                tvEditValue.setBackgroundResource(R.drawable.text_back);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ImageView img = (ImageView) cell.findViewById(R.id.form_fielditem_editimage);
        if (tabStyle == 1) {
            if (TextUtils.isEmpty(item.getValue())) {
                tvEditValue.setHint(item.isMustInput() ? "（必填）" : hint);
                tvEditValue.setHintTextColor(Color.parseColor("#CCCCCC"));
            }
            img.setImageResource(R.drawable.header_arrow_right);
            img.setVisibility(View.VISIBLE);
            tvEditValue.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            img.setVisibility(View.GONE);
            if (item.isMustInput() && (item.getValue() == null || item.getValue().trim().length() == 0)) {
                tvEditValue.setBackgroundResource(R.drawable.form_edittext_stroke);
            } else {
                tvEditValue.setBackgroundResource(R.drawable.form_edittext_stroke_nomustinput);
            }
        }
        lineView.addView(cell, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        return lineView;
    }
}
