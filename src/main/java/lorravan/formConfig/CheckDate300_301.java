package lorravan.formConfig;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorravan.myEnum.TimeEnum;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lorravan.com.componentlibrary.datepicker.PopChooseTimeHelper;
import lorravan.com.componentlibrary.entity.DocResultInfo;
import lorravan.com.componentlibrary.entity.EditField;
import lorravan.com.componentlibrary.entity.EditFieldList;
import lorravan.com.componentlibrary.entity.FieldItem;
import lorravan.com.componentlibrary.entity.InfoTab;
import lorravan.com.formlibrary.R;

/**
 * Date fields (300 date and half day, 301 date and time, 302 year, 303 year and month, 304 year
 * and week): the value is chosen on the wheel date picker.
 */
public class CheckDate300_301 {

    private static final Pattern DATE = Pattern.compile("(\\d{4})(?:\\D+(\\d{1,2}))?(?:\\D+(\\d{1,2}))?(?:\\D+(\\d{1,2}))?(?:\\D+(\\d{1,2}))?");

    private final Context context;
    private LinearLayout lineView;
    private LayoutInflater mInflater;
    private List<TextView> list_tvsize;
    private List<EditField> EditFileds;
    private PopChooseTimeHelper mPopBirthHelper;
    private InfoTab tabInfo;
    private DocResultInfo mDocResultInfo;
    private TextView tvEditValue;
    private int tabStyle;

    public CheckDate300_301(Context context) {
        this.context = context;
    }

    /**
     * The text a stored date shows as for the input type, e.g. 302 and "2020-05-07" give "2020年",
     * 303 gives "2020-05", 301 and "2020-05-07 09:30:00" give "2020-05-07 09:30". A value that is
     * not a date is returned as it is.
     */
    public String getName(int inputType, String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        Matcher m = DATE.matcher(date);
        if (!m.find()) {
            return date;
        }
        String year = m.group(1);
        String month = two(m.group(2));
        String day = two(m.group(3));
        switch (inputType) {
            case 302:
                return year + "年";
            case 303:
                return month == null ? year : year + "-" + month;
            case 304:
                return date;
            case 300:
                if (month == null || day == null) {
                    return date;
                }
                String half = "";
                if (m.group(4) != null) {
                    half = Integer.parseInt(m.group(4)) < 12 ? "  上午" : "  下午";
                } else if (date.contains("上午") || date.contains("下午")) {
                    half = date.contains("上午") ? "  上午" : "  下午";
                }
                return year + "-" + month + "-" + day + half;
            default:
                if (month == null || day == null) {
                    return date;
                }
                String text = year + "-" + month + "-" + day;
                if (m.group(4) != null) {
                    text = text + " " + two(m.group(4)) + ":" + (m.group(5) == null ? "00" : two(m.group(5)));
                }
                return text;
        }
    }

    private static String two(String number) {
        if (number == null) {
            return null;
        }
        return number.length() == 1 ? "0" + number : number;
    }

    /** Marks the field as required but empty. */
    public void setMustInputLoacal() {
        if (tabStyle == 0) {
            tvEditValue.setBackgroundResource(R.drawable.form_input_bg_must_local);
        } else {
            tvEditValue.setBackgroundResource(R.drawable.form_input_bg_must_style_local);
        }
    }

    public LinearLayout getCheckDateLayout(String VlineVisible, FieldItem item, LayoutInflater mInflater,
                                           List<TextView> list_tvsize, List<EditField> EditFileds,
                                           PopChooseTimeHelper mPopBirthHelper, TextView currentEditTextView,
                                           InfoTab tab, DocResultInfo mDocResultInfo) {
        this.mInflater = mInflater;
        this.list_tvsize = list_tvsize;
        this.EditFileds = EditFileds;
        this.mPopBirthHelper = mPopBirthHelper;
        this.tabInfo = tab;
        this.tabStyle = tab == null ? 0 : tab.tabStyle;
        this.mDocResultInfo = mDocResultInfo;
        lineView = FormRowSupport.newRow(context, VlineVisible, item);
        return setReView300_301(item);
    }

    public LinearLayout setReView300_301(final FieldItem item) {
        lineView.removeAllViews();
        LinearLayout cell = FormRowSupport.inflateTextCell(mInflater, item, tabStyle);
        FormRowSupport.bindName((TextView) cell.findViewById(R.id.form_fielditem_text), item, tabStyle, list_tvsize);
        tvEditValue = (TextView) cell.findViewById(R.id.form_fielditem_editvalue);
        tvEditValue.setVisibility(View.VISIBLE);
        tvEditValue.setGravity(Gravity.CENTER_VERTICAL);
        final int input = parseInput(item);
        tvEditValue.setText(getName(input, item.getValue()));
        if (list_tvsize != null) {
            list_tvsize.add(tvEditValue);
        }
        final EditField edit = FormRowSupport.newEdit(item, tabInfo);
        edit.setValue(item.getValue());
        tvEditValue.setTag(edit);
        if (item.isMustInput() && TextUtils.isEmpty(item.getValue())) {
            tvEditValue.setHint("（必填）");
            tvEditValue.setHintTextColor(Color.parseColor("#CCCCCC"));
            tvEditValue.setBackgroundResource(R.drawable.form_edittext_stroke);
        } else {
            tvEditValue.setHint("请选择日期");
            tvEditValue.setBackgroundResource(R.drawable.form_edittext_stroke_nomustinput);
        }
        ImageView img = (ImageView) cell.findViewById(R.id.form_fielditem_editimage);
        img.setImageResource(R.drawable.header_arrow_right);
        img.setVisibility(View.VISIBLE);
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicker(input, edit);
            }
        };
        tvEditValue.setOnClickListener(open);
        img.setOnClickListener(open);
        lineView.addView(cell, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        return lineView;
    }

    private static int parseInput(FieldItem item) {
        try {
            return Integer.parseInt(item.getInput().trim());
        } catch (NumberFormatException e) {
            return 300;
        }
    }

    private void showPicker(int input, final EditField edit) {
        if (mPopBirthHelper != null) {
            mPopBirthHelper.dismiss();
        }
        mPopBirthHelper = new PopChooseTimeHelper((Activity) context);
        switch (input) {
            case 300:
                mPopBirthHelper.setTimeEnums(TimeEnum.YEAR, TimeEnum.MONTH, TimeEnum.DAY, TimeEnum.AMPM);
                break;
            case 302:
                mPopBirthHelper.setTimeEnums(TimeEnum.YEAR);
                break;
            case 303:
                mPopBirthHelper.setTimeEnums(TimeEnum.YEAR, TimeEnum.MONTH);
                break;
            case 304:
                mPopBirthHelper.setTimeEnums(TimeEnum.YEAR, TimeEnum.Y_WEEK);
                break;
            default:
                mPopBirthHelper.setTimeEnums(TimeEnum.YEAR, TimeEnum.MONTH, TimeEnum.DAY, TimeEnum.HOUR, TimeEnum.SEX);
                break;
        }
        mPopBirthHelper.setOnClickOkListener(new PopChooseTimeHelper.OnClickOkListener() {
            @Override
            public void onClickOk(String text) {
                if (text == null || text.equals("")) {
                    return;
                }
                tvEditValue.setText(text);
                tvEditValue.setBackgroundResource(R.drawable.form_edittext_stroke_nomustinput);
                EditFieldList.record(edit, text, EditFileds, mDocResultInfo, tabInfo);
            }
        });
        mPopBirthHelper.show(tvEditValue);
    }
}
