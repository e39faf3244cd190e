/*
 * Builds a form row that shows a chosen set of people as text and gets new picks from registered
 * listeners. peopleChckLayout stores the inflater, tab and callback, makes the outer container and
 * calls setReView611_12_13, which inflates the row, fills the label and value, and tags the value
 * view with an EditField carrying the tab's dataId. A tap clears the value and asks every
 * registered check-user listener to pick people, passing the view; any later text change reports
 * the tagged EditField to the form listener. setMustInputLoacal acts on the value view of the
 * latest build.
 */
package lorravan.formConfig;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorravan.com.componentlibrary.api.ComponentInit;
import lorravan.com.componentlibrary.entity.EditField;
import lorravan.com.componentlibrary.entity.FieldItem;
import lorravan.com.componentlibrary.entity.InfoTab;
import lorravan.com.componentlibrary.listener.ICallCheckUserListener;
import com.lorravan.emportal.utils.DrawableUtils;
import lorravan.com.componentlibrary.unit.SysConvertUtil;
import lorravan.com.formlibrary.R;
import lorravan.listener.CallBackDoAction;
import lorravan.util.AccssFormKey;

public class PeopleCheck611_612_613 {
    public Context context;
    public PeopleCheck611_612_613(Context context) {
    this.context = context;
     }
    /**
     * Set to the tapped value view on each click and handed to the check-user listeners as the
     * view to fill.
     */
    private TextView currentEditTextView;
    private LinearLayout lineView;
    private TextView tvEditValue;
    private CallBackDoAction mCallBackDoAction;
    private LayoutInflater mInflater;
    private InfoTab tabInfo;
    private int tabStyle;
    /**
     * Style 0 gets the plain local must-input background and any other style the styled one; the
     * view is from the latest build, so one must have run.
     */
    public void setMustInputLoacal(  ) {
        if(tabStyle==0){
            tvEditValue.setBackgroundResource(R.drawable.form_input_bg_must_local);
        }else{
            tvEditValue.setBackgroundResource(R.drawable.form_input_bg_must_style_local);
        }

    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public LinearLayout peopleChckLayout(String VlineVisible, final FieldItem item, LayoutInflater mInflater, TextView currentEditTextViewd, CallBackDoAction mCallBackDoActions, InfoTab tabInfoInput) {
        this.currentEditTextView =  currentEditTextViewd;
        this.mCallBackDoAction=mCallBackDoActions;
        this.mInflater=mInflater;
        this.tabInfo=  tabInfoInput;
        this.tabStyle=tabInfoInput.tabStyle;
        lineView = new LinearLayout(context);
        lineView.setOrientation(LinearLayout.VERTICAL);
        lineView.setBackgroundColor(SysConvertUtil.formattingH(item.getBackColor()));
        // Only "true", in any case, replaces the plain background colour with a layer drawable of
        // the same colour.
        if (VlineVisible.equalsIgnoreCase("true")) {
            lineView.setBackground( DrawableUtils.getLayerDrawable(context, item.getBackColor()));
        }
        return setReView611_12_13( item );
    }
    public LinearLayout setReView611_12_13(FieldItem item) {
        // Emptied first so a rebuild with a new item replaces the old row in the same container.
        lineView.removeAllViews();
        LinearLayout editValuelayout;
        if (item.isNameRN()) {
            editValuelayout = (LinearLayout) mInflater.inflate(R.layout.layout_formdetail_cell_textview_vertical_lib, null);
        } else {
            editValuelayout = (LinearLayout) mInflater.inflate(R.layout.layout_formdetail_cell_textview_lib, null);
        }
            TextView  tv = (TextView) editValuelayout.findViewById(R.id.form_fielditem_text);
         // Style 1 forces grey left-aligned labels and sets the item's split-line value to 0;
         // other styles follow the item's alignment.
         if(tabStyle==1){
            tv.setGravity(Gravity.LEFT | Gravity.CENTER);
            tv.setTextColor(Color.parseColor("#999999"));
            item.setIsSplitWithLine(0);}
            else  if (item.getAlign().equalsIgnoreCase("center")) {
                tv.setGravity(Gravity.CENTER);
            } else if (item.getAlign().equalsIgnoreCase("left")) {
                tv.setGravity(Gravity.LEFT | Gravity.CENTER);
            } else if (item.getAlign().equalsIgnoreCase("right")) {
                tv.setGravity(Gravity.RIGHT | Gravity.CENTER);
            }
            if (item.isNameVisible()) {
                String strName = item.getName();
                String spilt = item.getSplitString();
                strName = strName + spilt;
                tv.setText(strName);
            } else {
                tv.setVisibility(View.GONE);
            }
            tvEditValue = (TextView) editValuelayout.findViewById(R.id.form_fielditem_editvalue);
            tvEditValue.setVisibility(View.VISIBLE);
        // The shown text is whatever AccssFormKey.findKeyToByValue returns for this view, the
        // item's key and its value.
        tvEditValue.setText(AccssFormKey.findKeyToByValue(tvEditValue,item.getKey(),item.getValue()));
            final EditField edit = new EditField();
            edit.setFormKey(item.getFormKey());
            edit.setKey(item.getKey());
            edit.setInput(item.getInput());
            edit.setMode(item.getMode());
        edit.setIsExt(item.isExtBoolean());
        // The dataId travels inside the EditField, so the form listener can tell which tab's
        // record the pick belongs to.
        edit.setDataId(tabInfo.dataId);
            tvEditValue.setTag(edit);
        tvEditValue.setHint("请选择人员");
            tvEditValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentEditTextView = (TextView) view;
                    ((TextView) view).setText("");
                    // With no registered check-user listener the tap only clears the value; with
                    // several, each is asked in list order with PEOPLECHOOSE and MORE_CHOOSE.
                    if (ComponentInit.getInstance().getmICallCheckUserListener().size() > 0) {
                        for (int i = 0; i < ComponentInit.getInstance().getmICallCheckUserListener().size(); i++) {
                            ComponentInit.getInstance().getmICallCheckUserListener().get(i).getCheckUserListener(currentEditTextView, ICallCheckUserListener.IChooseWay.PEOPLECHOOSE, ICallCheckUserListener.Choose.MORE_CHOOSE);
                        }
                    }
                }
            });
        tvEditValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String strValue = tvEditValue.getText().toString();
                // Reports the tag EditField from the latest build on every change, including the
                // clear done by a tap.
                ComponentInit.getInstance().getmCallbackFormListener().onFormClick((EditField) tvEditValue.getTag(), tabInfo);
                // Any text change swaps the must-input or stroke background for text_back.
                tvEditValue.setBackgroundResource(R.drawable.text_back);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

            ImageView img = (ImageView) editValuelayout.findViewById(R.id.form_fielditem_editimage);
            // In style 1 an empty value gets a grey hint, "（必填）" if required and the people prompt
            // otherwise, plus a right arrow on white; a non-empty value keeps the prompt set
            // earlier.
            if(tabStyle==1){
                if(item.isMustInput()&&TextUtils.isEmpty(item.getValue())) {
                    tvEditValue.setHint("（必填）");
                    tvEditValue.setHintTextColor(Color.parseColor("#CCCCCC"));
                }else if (!item.isMustInput()&&TextUtils.isEmpty(item.getValue())){
                    tvEditValue.setHint("请选择人员");
                    tvEditValue.setHintTextColor(Color.parseColor("#CCCCCC"));
                }
               img.setImageResource(R.drawable.header_arrow_right);
                tvEditValue.setBackgroundColor(context.getResources().getColor(R.color.white));
                img.setVisibility(View.VISIBLE);
            }else{
                img.setVisibility(View.GONE);
                // Outside style 1, only a required item whose value is null or blank after
                // trimming gets the must-input stroke.
                if (item.isMustInput() && (item.getValue() == null || item.getValue().trim().length() == 0)) {
                    tvEditValue.setBackgroundResource(R.drawable.form_edittext_stroke);
                } else {
                    tvEditValue.setBackgroundResource(R.drawable.form_edittext_stroke_nomustinput);
                }
            }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            lineView.addView(editValuelayout, params);
            return lineView;
    }
}
