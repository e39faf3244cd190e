package com.lorravan.MyView;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Wraps an EditText (its child in the layout); once text is entered, the field's hint floats
 * above it as a small label. setHintGone() turns the floating label off.
 */
public class FloatLabeledEditText extends FrameLayout {

    private final TextView hintView;
    private EditText editText;
    private boolean hintGone;

    public FloatLabeledEditText(Context context) {
        this(context, null);
    }

    public FloatLabeledEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        hintView = new TextView(context);
        hintView.setTextSize(12);
        hintView.setVisibility(INVISIBLE);
        super.addView(hintView, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof EditText && editText == null) {
            LayoutParams lp = new LayoutParams(params);
            lp.topMargin = (int) (16 * getResources().getDisplayMetrics().density);
            super.addView(child, index, lp);
            setEditText((EditText) child);
        } else {
            super.addView(child, index, params);
        }
    }

    private void setEditText(EditText edit) {
        editText = edit;
        hintView.setText(edit.getHint());
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateHint();
            }
        });
        updateHint();
    }

    private void updateHint() {
        boolean show = !hintGone && editText != null && !TextUtils.isEmpty(editText.getText());
        hintView.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void setHintGone() {
        hintGone = true;
        hintView.setVisibility(GONE);
    }
}
