/*
 * Builds one form row for a choice field whose input code is 501 to 503 (single choice) or 511 to
 * 513 (multiple choice). radioButtonLayout must run first, because it stores the inflater, the
 * shared EditField list, the TextView list and the result info in fields and creates the row
 * container that both builders fill. When tabInfo.tabStyle is 1, the current value appears as
 * tappable text with an arrow. Tapping it opens a picker through OnClickItem, which writes display
 * names into the text, and a TextWatcher then maps those names back to stored values through
 * mapList. It pushes the result into the shared list, the DocResultInfo and the EditFieldList
 * singleton. For any other style, the options go to an inline LorravanRadioButton or
 * LorravanCheckBox.
 */
package lorravan.formConfig;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorravan.com.componentlibrary.GeneralDialogJava;
import lorravan.com.componentlibrary.LorravanCheckBox;
import lorravan.com.componentlibrary.LorravanRadioButton;
import lorravan.com.componentlibrary.SingleChoicePopupWindow;
import lorravan.com.componentlibrary.api.ComponentInit;
import lorravan.com.componentlibrary.entity.CheckForm;
import lorravan.com.componentlibrary.entity.DocResultInfo;
import lorravan.com.componentlibrary.entity.EditField;
import lorravan.com.componentlibrary.entity.EditFieldList;
import lorravan.com.componentlibrary.entity.FieldItem;
import lorravan.com.componentlibrary.entity.InfoTab;
import com.lorravan.emportal.utils.DrawableUtils;
import lorravan.com.componentlibrary.unit.SysConvertUtil;
import lorravan.com.formlibrary.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * [输入]选择类（501,502,503,511,512,513）
 * 单选 501,502,503; 多选 511,512,513
 */
public class RadioButton501_02_03_11_513 {
    /**
     * Options built from item.Dics and rebuilt by each setReView call; OnClickItem reads it only
     * at click time, so a picker shows the list from the latest build.
     */
    List<CheckForm> listform;
    private LayoutInflater mInflater;
    private LinearLayout lineView;
    private Context context;
    /**
     * Shared list supplied by the caller; entries are matched by key and formKey ignoring case,
     * and the field is replaced by a new list when it is null.
     */
    private List<EditField> EditFileds;
    /**
     * Set by OnClickItem just before a picker opens; the picker callbacks and the TextWatcher
     * write to and read from this view rather than their own.
     */
    private TextView currentEditTextViews;
    /**
     * Maps a display name to its stored value. The single-choice path fills it when the popup
     * opens and the multi-choice path when the dialog returns. Entries are never removed, and a
     * repeated name overwrites the earlier value.
     */
    private Map<String, String> mapList = new HashMap<>();
    private DocResultInfo mDocResultInfo;
    /**
     * Kept so that an open popup can be dismissed before a new one replaces it.
     */
    private SingleChoicePopupWindow mSingleChoicePopupWindow;
    private InfoTab tabInfo;
    private List<TextView> list_tvsize;

    public RadioButton501_02_03_11_513(Context context) {
        this.context = context;
    }

    /**
     * Creates the row container, first with the item's background colour and then with a layer
     * drawable instead when VlineVisible is "true" in any case, and then hands off to one of the
     * two builders. The API 16 target matches the View.setBackground call; tabStyle 1 selects the
     * text-and-picker row.
     */
    @TargetApi(16)
    public LinearLayout radioButtonLayout(String VlineVisible, FieldItem item,
                                          LayoutInflater eLayoutInflater, List<TextView> list_tv,
                                          List<EditField> EditField, InfoTab tabInfoInput, DocResultInfo docResultInfo) {
        this.mInflater = eLayoutInflater;
        this.EditFileds = EditField;
        list_tvsize = list_tv;
        mDocResultInfo = docResultInfo;
        this.lineView = new LinearLayout(context);
        lineView.setOrientation(LinearLayout.VERTICAL);
        lineView.setGravity(Gravity.CENTER_VERTICAL);
        lineView.setBackgroundColor(SysConvertUtil.formattingH(item.getBackColor()));
        if (VlineVisible.equalsIgnoreCase("true")) {
            Drawable drawable = DrawableUtils.getLayerDrawable(context, item.getBackColor());
            lineView.setBackground(drawable);
        }
        this.tabInfo = tabInfoInput;
        if (tabInfo.tabStyle == 1) {
            return setReView501_02_03_11_513_net(item);
        } else {
            return setReView501_02_03_11_513(item);
        }
    }

    /**
     * Inline builder: clears the row, turns item.Dics into listform and attaches a radio or
     * checkbox widget, which receives edit1 as the template for saving the answer. Every exit sets
     * the grey stroke background.
     */
    public LinearLayout setReView501_02_03_11_513(FieldItem item) {
        lineView.removeAllViews();
        listform = new ArrayList<CheckForm>();
        EditField edit1 = new EditField();
        edit1.setKey(item.getKey());
        edit1.setInput(item.getInput());
        edit1.setMode(item.getMode());
        edit1.setIsExt(item.isExtBoolean());
        edit1.setFormKey(item.getFormKey());
        // With no dictionary entries the row stays empty apart from its background.
        if (item.Dics == null || item.Dics.size() == 0) {
            lineView.setBackgroundResource(R.drawable.corners_bg_grey_press_stroke);
            return lineView;
        }
        // The trimmed input text must be numeric, or parseInt throws NumberFormatException; any
        // code outside the six listed leaves listform empty and adds no widget.
        int input = Integer.parseInt(item.getInput().trim());
        for (int i = 0; i < item.Dics.size(); i++) {
            // The code decides which CheckForm fields are filled: 501/511 use the dictionary id
            // and name, 502/512 only the name, and 503/513 the name and value.
            switch (input) {
                case 501:
                case 511:
                    listform.add(new CheckForm(item.Dics.get(i).id, item.Dics.get(i).name, ""));
                    break;
                case 502:
                case 512:
                    listform.add(new CheckForm("", item.Dics.get(i).name, ""));
                    break;
                case 503:
                case 513:
                    listform.add(new CheckForm("", item.Dics.get(i).name, item.Dics.get(i).value));
                    break;
                default:
                    break;
            }


        }
        switch (input) {
            case 501:
            case 502:
            case 503:
                LorravanRadioButton radiobutton = new LorravanRadioButton(context, tabInfo);
                radiobutton.setView(lineView);
                radiobutton.setTextList(listform, item.getValue());
                radiobutton.setEdit(EditFileds, edit1, mDocResultInfo);
                lineView.setBackgroundResource(R.drawable.corners_bg_grey_press_stroke);
                break;

            case 511:
            case 512:
            case 513:
                // A multi-choice value is split on ";", so "a;b" gives ["a", "b"]; a null or empty
                // value passes null, meaning nothing is pre-checked.
                String[] checkValue = null;
                if (item.getValue() != null && !item.getValue().equals("")) {
                    checkValue = item.getValue().split(";");
                }
                LorravanCheckBox hcb = new LorravanCheckBox(context, tabInfo);
                hcb.setView(lineView);
                hcb.setList(listform, checkValue);
                hcb.setEdit(EditFileds, edit1, mDocResultInfo);
                lineView.setBackgroundResource(R.drawable.corners_bg_grey_press_stroke);
                break;
            default:
                lineView.setBackgroundResource(R.drawable.corners_bg_grey_press_stroke);
                break;
        }
        return lineView;
    }

    /**
     * Picker builder: inflates a vertical or horizontal cell depending on isNameRN, shows the
     * label and the current value, and wires the value text and the arrow to OnClickItem. A
     * TextWatcher on the value text saves every later change.
     */
    public LinearLayout setReView501_02_03_11_513_net(FieldItem item) {
        lineView.removeAllViews();
        listform = new ArrayList<CheckForm>();
        LinearLayout editValuelayout;
        if (item.isNameRN()) {
            editValuelayout = (LinearLayout) mInflater.inflate(R.layout.layout_formdetail_cell_textview_vertical_net_lib, null);
        } else {

            editValuelayout = (LinearLayout) mInflater.inflate(R.layout.layout_formdetail_cell_textview_net_lib, null);
        }
        TextView tv = (TextView) editValuelayout.findViewById(R.id.form_fielditem_text);
        list_tvsize.add(tv);
        tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        tv.setTextColor(Color.parseColor("#999999"));
        item.setIsSplitWithLine(0);
        if (item.isNameVisible()) {
            // The label text is the prefix, the name and the suffix concatenated, shown in grey.
            String strName = item.getBeforeValueString() + item.getName() + item.getEndValueString();
            String split = item.getSplitString();
            if (item.isSplitWithLine() == 1) {
                strName = strName + split;
            }
            tv.setText(strName);

        } else {

            tv.setVisibility(View.GONE);
        }
        TextView tvEditValue = (TextView) editValuelayout.findViewById(R.id.form_fielditem_editvalue);
        tvEditValue.setGravity(Gravity.CENTER_VERTICAL);
        list_tvsize.add(tv);
        list_tvsize.add(tvEditValue);
        tvEditValue.setVisibility(View.VISIBLE);
        // The initial value is set before the TextWatcher is attached, so it does not reach the
        // watcher; the block below saves it directly instead.
        tvEditValue.setText(item.getValue());
        EditField edit = new EditField();
        edit.setKey(item.getKey());
        edit.setInput(item.getInput());
        edit.setMode(item.getMode());
        edit.setFormKey(item.getFormKey());
        edit.setValue(item.getValue());
        // The tag carries this field's EditField; the watcher reads it back through
        // currentEditTextViews.
        tvEditValue.setTag(edit);
        // A non-blank initial value is saved as-is, without mapList. The form listener is notified
        // first, then the entry is upserted, the list is pushed to DocResultInfo under
        // tabInfo.dataId, and matching EditFieldList entries are updated.
        if (item.getValue() != null && !item.getValue().trim().equals("")) {
            ComponentInit.getInstance().getmCallbackFormListener().onFormClick(edit, tabInfo);
            // A null list is replaced by a new one held only in this object's field; the caller's
            // variable still refers to null.
            if (EditFileds == null || EditFileds.size() == 0) {
                if (EditFileds == null) EditFileds = new ArrayList<EditField>();
                EditFileds.add(edit);
            } else {
                boolean hasfind = false;
                for (int j = 0; j < EditFileds.size(); j++) {
                    // Upsert: only the first entry matching key and formKey is updated and the
                    // loop stops; with no match the new EditField is appended.
                    if (EditFileds.get(j).getKey().equalsIgnoreCase(edit.getKey()) && EditFileds.get(j).getFormKey().equalsIgnoreCase(edit.getFormKey())) {
                        hasfind = true;
                        EditFileds.get(j).setValue(edit.getValue());
                        break;
                    }
                }
                if (!hasfind) {
                    EditFileds.add(edit);
                }
            }
            Log.d("FormFragment", "EditFileds:" + EditFileds);
            mDocResultInfo.getResult().setEditFields(EditFileds, tabInfo.dataId);
            EditFieldList mustFieldList = EditFieldList.getInstance();
            // Unlike the upsert above, every matching entry in the singleton list gets the value.
            for (int i = 0; i < mustFieldList.getList().size(); i++) {
                if (mustFieldList.getList().get(i).getKey().equalsIgnoreCase(edit.getKey()) && mustFieldList.getList().get(i).getFormKey().equalsIgnoreCase(edit.getFormKey())) {
                    mustFieldList.getList().get(i).setValue(edit.getValue());
                }
            }
        }
        // Made final for the listeners; the text and the arrow each get their own OnClickItem
        // bound to the same value view.
        final int input = Integer.parseInt(item.getInput().trim());
        tvEditValue.setOnClickListener(new OnClickItem(input, tvEditValue));
        tvEditValue.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is read from currentEditTextViews, not from s, so the view recorded by
                // the last click decides which field is saved.
                String strValue = currentEditTextViews.getText().toString();
                EditField edit = (EditField) currentEditTextViews.getTag();
                // Several names are split on ";" and each is mapped through mapList. With mapList
                // {Red→1, Blue→2}, the text "Red;Blue" stores "1;2", and a single name "Red"
                // stores "1".
                if (strValue.contains(";")) {
                    String[] strArray = strValue.split(";");
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < strArray.length; i++) {
                        sb.append(mapList.get(strArray[i]));
                        if (i < strArray.length - 1) {
                            sb.append(";");
                        }
                    }
                    edit.setValue(sb.toString());
                } else {
                    edit.setValue(mapList.get(strValue));
                }
                if (EditFileds == null || EditFileds.size() == 0) {
                    if (EditFileds == null) EditFileds = new ArrayList<EditField>();
                    EditFileds.add(edit);
                } else {
                    boolean hasfind = false;
                    for (int j = 0; j < EditFileds.size(); j++) {
                        // This matches on key and formKey, ignoring case, as the initial-value
                        // path above does.
                        if (EditFileds.get(j).getKey().equalsIgnoreCase(edit.getKey()) && EditFileds.get(j).getFormKey().equalsIgnoreCase(edit.getFormKey())) {
                            hasfind = true;
                            EditFileds.get(j).setValue(edit.getValue());
                            break;
                        }
                    }
                    if (!hasfind) {
                        EditFileds.add(edit);
                    }
                }
                Log.d("FormFragment", "EditFileds:" + EditFileds);
                mDocResultInfo.getResult().setEditFields(EditFileds, tabInfo.dataId);
                EditFieldList mustFieldList = EditFieldList.getInstance();
                for (int i = 0; i < mustFieldList.getList().size(); i++) {
                    // The EditFieldList entries receive strValue, the displayed names, while the
                    // EditField saved above holds the mapped values.
                    if (mustFieldList.getList().get(i).getKey().equalsIgnoreCase(((EditField) currentEditTextViews.getTag()).getKey())
                            && mustFieldList.getList().get(i).getFormKey().equalsIgnoreCase(((EditField) currentEditTextViews.getTag()).getFormKey())) {
                        mustFieldList.getList().get(i).setValue(strValue);
                    }
                }
                // Here the listener is notified after the stores are updated, whereas the
                // initial-value path notifies before.
                ComponentInit.getInstance().getmCallbackFormListener().onFormClick(edit, tabInfo);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The arrow image opens the same picker as the value text.
        ImageView img = (ImageView) editValuelayout.findViewById(R.id.form_fielditem_editimage);
        img.setImageResource(R.drawable.header_arrow_right);
        img.setVisibility(View.VISIBLE);
        img.setOnClickListener(new OnClickItem(input, tvEditValue));
        // Required fields show a light-grey "(required)" hint while the value is empty.
        if (item.isMustInput()) {
            tvEditValue.setHint("（必填）");
            tvEditValue.setHintTextColor(Color.parseColor("#CCCCCC"));
        }
        //Dics 数据获取
        if (item.Dics != null && item.Dics.size() != 0) {
            int inputs = Integer.parseInt(item.getInput().trim());
            for (int i = 0; i < item.Dics.size(); i++) {
                switch (inputs) {
                    case 501:
                    case 511:
                        listform.add(new CheckForm(item.Dics.get(i).id, item.Dics.get(i).name, ""));
                        break;
                    case 502:
                    case 512:
                        listform.add(new CheckForm("", item.Dics.get(i).name, ""));
                        break;
                    case 503:
                    case 513:
                        listform.add(new CheckForm("", item.Dics.get(i).name, item.Dics.get(i).value));
                        break;
                    default:
                        break;
                }
            }
        }
        // Weight 1 with full width lets the cell fill the vertical row container.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        params.gravity = Gravity.CENTER_VERTICAL;
        lineView.addView(editValuelayout, params);
        return lineView;

    }

    /**
     * Returns "" for null and otherwise the same text through a StringBuffer.
     */
    public String setText(String singleChoice) {

        StringBuffer sb = new StringBuffer();
        if (singleChoice == null) {
            return "";
        } else {
            sb.append(singleChoice);
            return sb.toString();
        }

    }

    /**
     * Click handler shared by the value text and the arrow; input chooses a single-choice popup or
     * a multi-choice dialog.
     */
    class OnClickItem implements View.OnClickListener {
        private int input;
        private TextView tvEditValue;

        public OnClickItem(int input, TextView tvEditValue) {
            this.input = input;
            this.tvEditValue = tvEditValue;
        }

        @Override
        public void onClick(View v) {
            currentEditTextViews = tvEditValue;
            // Single choice: any earlier popup is dismissed, and a new one is filled with option
            // names. mapList is refreshed at open time so the watcher can translate the chosen
            // name.
            if (input == 501 || input == 502 || input == 503) {
                if (mSingleChoicePopupWindow != null) {
                    mSingleChoicePopupWindow.dismiss();
                }
                mSingleChoicePopupWindow = new SingleChoicePopupWindow(context);
                // With no options, setCheckForm is skipped and the popup is shown without a list.
                if (listform.size() > 0) {
                    String[] singles = new String[listform.size()];
                    for (int i = 0; i < listform.size(); i++) {
                        singles[i] = listform.get(i).name;
                        mapList.put(listform.get(i).name, listform.get(i).getValue());
                    }
                    mSingleChoicePopupWindow.setCheckForm(singles);
                }

                mSingleChoicePopupWindow.show(v);
                mSingleChoicePopupWindow.setOnClickOkListener(new SingleChoicePopupWindow.OnClickOkListener() {


                    @Override
                    public void onClickOk(String birthday) {
                        // A null or empty pick leaves the text untouched, so the watcher is not
                        // triggered and nothing is saved.
                        if (birthday != null && !birthday.equals("")) {
                            currentEditTextViews.setText(birthday);
                        }
                    }
                });
            } else if (input == 511 || input == 512 || input == 513) {
                // Multi choice: the dialog receives listform, and its callback joins the checked
                // names with ";" into the value text, which the TextWatcher then maps to values
                // and saves.
                new GeneralDialogJava(context, listform, new GeneralDialogJava.IGeneralDialogItem() {
                    @Override
                    public void ItemClick(ArrayList<CheckForm> checkForms) {
                        StringBuffer sb = new StringBuffer();
                        // Only checked items with a name are added to mapList and the text. A
                        // separator goes between named items. For example,
                        // [A, B, empty] gives "A;B".
                        for (int i = 0; i < checkForms.size(); i++) {
                            if (checkForms.get(i) != null && !checkForms.get(i).name.equals("")) {
                                if (sb.length() > 0) {
                                    sb.append(";");
                                }
                                sb.append(checkForms.get(i).name);
                                mapList.put(checkForms.get(i).name, checkForms.get(i).getValue());

                            } else {
                                sb.append("");
                            }
                        }
                        currentEditTextViews.setText(sb);
                    }
                }).builder().show();
            }
        }
    }
}
