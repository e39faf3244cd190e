/*
 * EditText subclass that listens to its own edits to record the latest text and, when thousands
 * grouping is on, rewrites the digits with a comma every three places. setInputType(int, int)
 * picks one of four numeric modes by setting the key listener, a length filter and the isQianfen
 * flag that afterTextChanged reads. Each edit runs IsMustInput, which with TabStyle 1 paints a
 * white background. The one-argument setText does nothing, so content must be set through
 * setText(text, number).
 */
package com.lorravan.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

import com.lorravan.addressbook.R;

public class SuperEditText extends EditText implements TextWatcher {

    public boolean isMustInput;
    /**
     * When true, afterTextChanged regroups the integer part with commas; setInputType modes 202
     * and 203 set it.
     */
    public boolean isQianfen = false;
    /**
     * Value 1 makes setMustInput paint the form's white background on every edit.
     */
    private int TabStyle = 0;
    /**
     * Latest text seen, updated by onTextChanged and again by IsMustInput.
     */
    public String setTextSrc = "";


    /**
     * The comma-free string this field last formatted by addComma, which afterTextChanged
     * compares against to decide whether to reformat.
     */
    public String commaFreeText = "";
    public static boolean isChecked = false;


    public SuperEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.addTextChangedListener(this);
    }


    public void setTabStyle(int style) {
        TabStyle = style;
    }

    public SuperEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.addTextChangedListener(this);
    }

    public SuperEditText(Context context) {
        super(context);
        this.addTextChangedListener(this);
    }

    /*
     * @see android.widget.TextView#setText(java.lang.CharSequence)
     * 屏蔽text_select_back 输入框  和 form  checkbox 输入框的内容setText("",1)可以显示
     */
    public void setText(String text) {
    }


    /**
     * Only setText path here that actually sets text, since setText(String) is empty; the number
     * argument is not read.
     */
    public void setText(String text, int number) {
        super.setText(text);
        setMustInput(text);
    }

    /**
     * The TabStyle parameter shadows the field: 0 picks a focused or unfocused drawable by
     * isMustInput, and any other value delegates to the two-argument form, which reads the field
     * instead.
     */
    public void IsMustInput(boolean isMustInput, String value, int TabStyle) {
        value = this.value = value;
        this.isMustInput = isMustInput;
        setTextSrc = value;
        if (TabStyle == 0) {
            if (!isMustInput) {
                setBackgroundResource(R.drawable.edittext_select_back);
            } else {
                setBackgroundResource(R.drawable.edittext_select_back_unfocused);
            }
        } else {

            IsMustInput(isMustInput, setTextSrc);
        }
    }

    public void IsMustInput(boolean isMustInput, String value) {
        this.value = value;
        this.isMustInput = isMustInput;
        setTextSrc = value;
        setMustInput(setTextSrc);
    }

    /**
     * The text argument is not read; only the TabStyle field decides, and values other than 1
     * change nothing.
     */
    public void setMustInput(String text) {
        if (TabStyle == 1) {
            setBackgroundColor(getResources().getColor(R.color.form_bg_white));
        }
    }


    public boolean isMustInput() {
        return isMustInput;
    }

    public void setIsMustInput(boolean isMustInput) {
        this.isMustInput = isMustInput;
    }

    // 旧值
    private String value;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        setTextSrc = s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every edit, so with TabStyle 1 the background is reset to white on each
        // keystroke.
        IsMustInput(isMustInput, s.toString());
        if (isQianfen) {
            // super.setText below fires afterTextChanged again. On that second pass the stripped
            // text equals commaFreeText, so the check stops the loop after one rewrite.
            if (!commaFreeText.equals(getText().toString().trim().replaceAll(",", ""))) {
                // Commas are stripped first so existing separators are regrouped, e.g. "12,3456"
                // becomes "123456" and then "123,456"; the caret then moves to the end.
                String text = addComma(getText().toString().trim().replaceAll(",", ""), this);
                super.setText(text);
                super.setSelection(text.length());
            }
        }


    }

    public String addComma(String str, EditText edtext) {
        // Stored before formatting so afterTextChanged can recognise its own rewrite.
        commaFreeText = str.toString().trim().replaceAll(",", "");
        try {
            // Round-tripping through int drops leading zeros, e.g. "0012" to "12"; decimals, empty
            // text or values beyond int range throw, are logged, and leave str as passed in.
            int s = Integer.parseInt(commaFreeText);
            str = s + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean seenDash = false;

        // 数字串
        String number = str;
        String decimal = null;

        if (str.startsWith("-")) {
            seenDash = true;
            // 如果以 - 开头，后面的去掉
            number = str.substring(1);
        }

        if (number.indexOf('.') != -1) {
            // 获取小数部分
            decimal = number.substring(number.indexOf('.'));
            // 获取数字串中的整数部分
            number = number.substring(0, number.indexOf('.'));
        }

        // 以下对整数部分每隔三位加逗号
        StringBuilder numberbuilder = new StringBuilder(number);
        numberbuilder.reverse();
        // On the reversed digits a comma goes in at every fourth position, e.g. "1234567" reversed
        // is "7654321", commas at 3 and 7 give "765,432,1", and reversing back gives "1,234,567".
        for (int i = 3; i < numberbuilder.length(); i += 4) {
            numberbuilder.insert(i, ',');
        }

        numberbuilder.reverse();
        if (seenDash) {
            // 补回负号
            numberbuilder.insert(0, '-');
        }
        // The decimal part keeps its leading dot and is appended ungrouped, so "-1234.5" yields
        // "-1,234.5".
        if (decimal != null) {
            // 添加小数部分
            numberbuilder.append(decimal);
        }

        return numberbuilder.toString();
    }

    /**
     * inputType当为200时输入不带千分位的整数，201为不带千分位的小数 202为带千分位的整数 203 带千分位的小数
     *
     * @param inputType
     * @param maxnumber 如果文本框最多需要输入九位 maxnumber 需要传九
     */
    public void setInputType(int inputType, int maxnumber) {

        // len counts the commas needed for maxnumber digits: 9 gives 3, minus 1 for the exact
        // multiple, so 2 commas and a filter of 11 characters; 7 gives 2.
        int len = maxnumber / 3;
        int muns = maxnumber % 3;
        if (muns == 0) {
            len--;
        }
        switch (inputType) {
            case 200:
                super.setInputType(InputType.TYPE_CLASS_PHONE);
                this.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxnumber)});
                isQianfen = false;
                break;
            case 201:
                super.setInputType(InputType.TYPE_CLASS_PHONE);
                // Unsigned input with a decimal point; no length filter is set here, so filters
                // set earlier stay in place.
                this.setKeyListener(new DigitsKeyListener(false, true));
                isQianfen = false;
                break;
            // 带千分位
            case 202:
                super.setInputType(InputType.TYPE_CLASS_PHONE);
                this.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxnumber + len)});
                isQianfen = true;
                break;
            case 203:
                super.setInputType(InputType.TYPE_CLASS_PHONE);
                this.setKeyListener(new DigitsKeyListener(false, true));
                isQianfen = true;
                break;
            default:
                break;
        }
    }

}
