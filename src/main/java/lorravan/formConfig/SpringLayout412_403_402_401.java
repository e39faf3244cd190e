package lorravan.formConfig;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lorravan.com.componentlibrary.ComboBox;
import lorravan.com.componentlibrary.entity.Dics;
import lorravan.com.componentlibrary.entity.DocResultInfo;
import lorravan.com.componentlibrary.entity.EditField;
import lorravan.com.componentlibrary.entity.EditFieldList;
import lorravan.com.componentlibrary.entity.FieldItem;
import lorravan.com.componentlibrary.entity.InfoTab;
import lorravan.com.componentlibrary.listener.ScrollViewListener;
import lorravan.com.formlibrary.R;

/**
 * Drop-down fields: 401 stores the chosen entry's id, 402 its name, 403 its value; 412 also lets
 * the user type a value of their own. The entries are the options set with setOptions, else the
 * field's dictionary.
 */
public class SpringLayout412_403_402_401 {

    private final Context context;
    private LinearLayout lineView;
    private LayoutInflater mInflater;
    private List<TextView> list_tvsize;
    private ArrayList<ComboBox> mComboBoxList;
    private List<ComboBox> list_comboboxsize;
    private List<EditField> EditFileds;
    private ScrollViewListener mScrollViewListener;
    private InfoTab tabInfo;
    private DocResultInfo mDocResultInfo;
    private String[] options;
    private String[] values;
    private String[] ids;
    private ComboBox comboBox;

    public SpringLayout412_403_402_401(Context context) {
        this.context = context;
    }

    /** Shown names, values and ids of the entries (null: take them from the dictionary). */
    public void setOptions(String[] options, String[] values, String[] ids) {
        this.options = options;
        this.values = values;
        this.ids = ids;
    }

    /** Marks the field as required but empty. */
    public void setMustInputLoacal() {
        comboBox.isMustInput(true);
    }

    public LinearLayout springLayout(String VlineVisible, FieldItem item, LayoutInflater mInflater, List<TextView> list_tvsize,
                                     ArrayList<ComboBox> mComboBoxList, List<ComboBox> list_comboboxsize,
                                     List<EditField> EditFileds, ScrollViewListener mScrollViewListener, InfoTab tab,
                                     DocResultInfo mDocResultInfo) {
        this.mInflater = mInflater;
        this.list_tvsize = list_tvsize;
        this.mComboBoxList = mComboBoxList;
        this.list_comboboxsize = list_comboboxsize;
        this.EditFileds = EditFileds;
        this.mScrollViewListener = mScrollViewListener;
        this.tabInfo = tab;
        this.mDocResultInfo = mDocResultInfo;
        lineView = FormRowSupport.newRow(context, VlineVisible, item);
        if (tab != null && tab.tabStyle == 1) {
            return setReView401_02_03_12_net(item);
        }
        return setReView412_03_02_01(item);
    }

    /** The row in list style (tab style 1). */
    public LinearLayout setReView401_02_03_12_net(FieldItem item) {
        return build(item, 1);
    }

    public LinearLayout setReView412_03_02_01(FieldItem item) {
        return build(item, 0);
    }

    private LinearLayout build(FieldItem item, int tabStyle) {
        lineView.removeAllViews();
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(item.isNameRN() ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        TextView tv = new TextView(context);
        tv.setPadding(16, 12, 16, 12);
        FormRowSupport.bindName(tv, item, tabStyle, list_tvsize);
        cell.addView(tv, item.isNameRN()
                ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                : new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3));

        final String[] shown = entries(item, 0);
        final String[] stored = storedValues(item);
        final String input = item.getInput().trim();
        comboBox = new ComboBox(context);
        comboBox.setData(shown);
        comboBox.setScrollViewListener(mScrollViewListener);
        comboBox.setIsMustinput(item.isMustInput() && TextUtils.isEmpty(item.getValue()));
        comboBox.isEnable(input.equals("412"));
        comboBox.setText(shownFor(item.getValue(), shown, stored));
        final EditField edit = FormRowSupport.newEdit(item, tabInfo);
        edit.setValue(item.getValue());
        comboBox.setTag(edit);
        comboBox.setListViewOnClickListener(new ComboBox.ListViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                EditFieldList.record(edit, stored[position], EditFileds, mDocResultInfo, tabInfo);
            }
        });
        if (input.equals("412")) {
            EditText typed = (EditText) comboBox.findViewById(R.id.comboEditText);
            typed.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString();
                    for (int i = 0; i < shown.length; i++) {
                        if (shown[i].equals(text)) {
                            text = stored[i];
                            break;
                        }
                    }
                    if (!text.equals(edit.getValue())) {
                        EditFieldList.record(edit, text, EditFileds, mDocResultInfo, tabInfo);
                    }
                }
            });
        }
        if (mComboBoxList != null) {
            mComboBoxList.add(comboBox);
        }
        if (list_comboboxsize != null) {
            list_comboboxsize.add(comboBox);
        }
        cell.addView(comboBox, item.isNameRN()
                ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                : new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 7));
        lineView.addView(cell, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        return lineView;
    }

    /** Shown names (part 0), values (1) or ids (2) of the entries. */
    private String[] entries(FieldItem item, int part) {
        String[] given = part == 0 ? options : part == 1 ? values : ids;
        if (options != null) {
            return given == null ? options : given;
        }
        List<Dics> dics = item.Dics == null ? new ArrayList<Dics>() : item.Dics;
        String[] result = new String[dics.size()];
        for (int i = 0; i < result.length; i++) {
            Dics dic = dics.get(i);
            String text = part == 0 ? dic.name : part == 1 ? dic.value : dic.id;
            result[i] = text == null ? "" : text;
        }
        return result;
    }

    /** What is stored for each entry: 401 the id, 402 (and 412) the name, 403 the value. */
    private String[] storedValues(FieldItem item) {
        String input = item.getInput().trim();
        if (input.equals("401")) {
            return entries(item, 2);
        }
        if (input.equals("403")) {
            return entries(item, 1);
        }
        return entries(item, 0);
    }

    private static String shownFor(String value, String[] shown, String[] stored) {
        if (value == null) {
            return "";
        }
        for (int i = 0; i < stored.length; i++) {
            if (value.equals(stored[i])) {
                return shown[i];
            }
        }
        return value;
    }
}
