/*
 * Extends an EditText that acts as its own TextWatcher and swaps its background drawable to
 * reflect whether input is required and whether text is present. Every edit passes through
 * afterTextChanged, which refreshes the background. When isQianfen is on, afterTextChanged also
 * rewrites the text with thousands separators through addComma. The grouped text is written with
 * super.setText, which fires the watcher again. commaFreeText ends that loop. setInputType picks
 * digit-only or decimal keys, a length limit that counts the commas, and whether grouping is on.
 */
package lorravan.com.componentlibrary;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

public class SuperEditText extends EditText implements TextWatcher {
    /**
     * The comma-free text this field last passed to addComma, which afterTextChanged compares
     * against so it stops re-formatting its own output.
     */
    public String commaFreeText = "";
    public static boolean isChecked;
    private String value;

    public boolean isQianfen = false;

    private int TabStyle = 0;
    public String setTextSrc = "";

    /**
     * Each constructor registers the view as its own watcher, so the callbacks below run for every
     * change, including programmatic ones.
     */
    public SuperEditText(Context context) {
        super(context);
        addTextChangedListener(this);
    }

    public SuperEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(this);

    }

    public SuperEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(this);
    }

    public boolean isMustInput;

    /**
     * Only setMustInput reads this field. The three-argument methods use their own TabStyle
     * parameter instead, which hides the field.
     */
    public void setTabStyle(int tabStyle) {
        TabStyle = tabStyle;
    }

    public void setText(String src){

    }

    public void setText(String src,int number){

        // super.setText fires afterTextChanged, which refreshes the background for the same text
        // before setMustInput runs again on the next line.
        super.setText(src);
        setMustInput(src);
    }

    public void IsMustInput(boolean isMustInput, String value,int TabStyle) {

        this.value = value;
        this.isMustInput = isMustInput;
        setTextSrc = value;
        if (TabStyle == 0) {
            if (!isMustInput) {
                setBackgroundResource(R.drawable.edittext_select_back);
            } else {
                setBackgroundResource(R.drawable.edittext_select_back_unfocused);
            }
        } else {
            // Any style other than 0 falls through to the two-argument form. That form styles by
            // the field TabStyle, not by this parameter.
            IsMustInput(isMustInput,value);
        }

    }
    /**
     * Only overrides the background when style 0 is required and the value is empty. In every
     * other case the current background stays.
     */
    public void mustInputLocal(boolean isMustInput, String value,int TabStyle){
        if (TabStyle == 0) {
            if (isMustInput&&TextUtils.isEmpty(value)) {
                setBackgroundResource(R.drawable.form_input_bg_must_local);
            }

        }
    }

    public void IsMustInput(boolean isMustInput, String value){

        this.value = value;
        this.isMustInput = isMustInput;
        setTextSrc =value;
        setMustInput(setTextSrc);

    }

    /**
     * With style 1 the field always gets a plain white fill. Otherwise any non-empty text gets the
     * same face drawable, and only empty text shows which of the required and optional drawables
     * applies.
     */
    public void setMustInput(String textSrc) {
        if (TabStyle == 1) {
            setBackgroundColor(getResources().getColor(R.color.form_bg_white));
        } else {
            if (isMustInput) {
                if (TextUtils.isEmpty(textSrc)) {
                    setBackgroundResource(R.drawable.from_input_native_bt);
                } else {
                    setBackgroundResource(R.drawable.from_input_native_bt_face);
                }
            } else {
                if (TextUtils.isEmpty(textSrc)) {
                    setBackgroundResource(R.drawable.from_input_native_not_bt);
                } else {
                    setBackgroundResource(R.drawable.from_input_native_bt_face);
                }
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        setTextSrc = s.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }


    public String addComma(String str, EditText edtext) {
        commaFreeText = str.toString().trim().replaceAll(",", "");
        int parsed = 0;
        try {
            // Parsing normalises an integer, for example "007" becomes "7". Text that fails, such
            // as "12.5", a value beyond int range or an empty string, keeps its original form and
            // is still grouped below.
            parsed = Integer.parseInt(commaFreeText);
            str = parsed + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean negative = false;
        if (str.startsWith("-")) {
            str = str.substring(1);
            negative = true;
        }
        String tail = null;
        if (str.indexOf('.') != -1) {
            tail = str.substring(str.indexOf('.'));
            str = str.substring(0, str.indexOf('.'));
        }
        StringBuilder sb = new StringBuilder(str);
        sb.reverse();

        // In the reversed digits, a comma goes at every fourth position, after each group of
        // three. Example: "1234567" reverses to "7654321", becomes "765,432,1", and reverses back
        // to "1,234,567".
        for (int i = 3; i < sb.length(); i += 4) {
            sb.insert(i, ',');
        }

        sb.reverse();
        if (negative) {
            sb.insert(0, '-');
        }
        if (tail != null) {
            sb.append(tail);
        }
        return sb.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every change, storing the text in setTextSrc and refreshing the background.
        IsMustInput(isMustInput, s.toString());
        if (isQianfen) {
            // super.setText re-enters this watcher. Re-formatting stops once the stripped text
            // equals commaFreeText.
            if (!commaFreeText.equals(getText().toString().trim().replaceAll(",", ""))) {
                // After the rewrite below, the re-entered call sees stripped text equal to
                // commaFreeText and stops. When parsing changed the text, as with "007" to "7", it
                // takes one extra pass to settle.
                String str = addComma(getText().toString().trim().replaceAll(",", ""),this);
                super.setText(str);
                super.setSelection(str.length());
            }
        }

    }

    /**
     * 设置输入内容的格式
     * @param intputType 输入框的类型
     * @param maxLength 最多可输入的数字位数（不含逗号）
     */
    public void setInputType(int intputType, int maxLength) {

        // The length limit for grouped input counts the commas as well. With maxLength 7, 7/3 is 2
        // with remainder 1, so 2 commas give 9 ("1,234,567"). With maxLength 6, an exact multiple,
        // one comma is dropped, giving 7 ("123,456").
        int dosNum=0;
        int zhengsuNum=0;
        int yushu=maxLength%3;
        zhengsuNum= maxLength/3;
        if(yushu ==0){
            zhengsuNum--;
        }
        dosNum=maxLength+zhengsuNum;
        switch (intputType) {
            case 200:

                super.setInputType(InputType.TYPE_CLASS_PHONE);
                this.setKeyListener(DigitsKeyListener
                        .getInstance("0123456789"));
                //没有逗号
                setFilters(new InputFilter[]{new
                        InputFilter.LengthFilter(maxLength)});
                isQianfen=false;
                break;
            case 201:

                super.setInputType(InputType.TYPE_CLASS_PHONE);
                // Allows digits plus a decimal point and no sign. Cases 201 and 203 add no length
                // filter, so any filter set earlier stays. Input types outside 200–203 change
                // nothing, including isQianfen.
                this.setKeyListener(new DigitsKeyListener(false, true));
                isQianfen=false;
                break;
            case 202:

                super.setInputType(InputType.TYPE_CLASS_PHONE);
                this.setKeyListener(DigitsKeyListener
                        .getInstance("0123456789"));
                setFilters(new InputFilter[]{new
                        InputFilter.LengthFilter(dosNum)});
                //有逗号
                isQianfen=true;
                break;
            case 203:

                super.setInputType(InputType.TYPE_CLASS_PHONE);
                this.setKeyListener(new DigitsKeyListener(false, true));
                isQianfen=true;
                break;
        }

    }

    public boolean isMustInput() {
        return isMustInput;
    }

    public void setIsMustInput(boolean isMustInput) {
        this.isMustInput = isMustInput;
    }
}
