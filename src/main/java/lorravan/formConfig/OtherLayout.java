/*
 * Builds one text-entry row of a form from a FieldItem and keeps the form's edited values in step
 * with what is typed. otherLayoutMeth stores the caller's lists, result object and tab in fields,
 * makes the outer container, then calls setReViewOthers, which inflates the row, sets up the label
 * and a SuperEditText, and attaches focus and text listeners. A non-blank initial value and each
 * text change upsert an EditField into EditFileds, push that list to the result for the tab's
 * dataId, and copy the value into the EditFieldList singleton. setMustInputLoacal and
 * refreshViewOthers act on views from the latest build, so they need it first.
 */
package lorravan.formConfig;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorravan.com.componentlibrary.SuperEditText;
import lorravan.com.componentlibrary.api.ComponentInit;
import lorravan.com.componentlibrary.entity.DocResultInfo;
import lorravan.com.componentlibrary.entity.EditField;
import lorravan.com.componentlibrary.entity.EditFieldList;
import lorravan.com.componentlibrary.entity.FieldItem;
import lorravan.com.componentlibrary.entity.InfoTab;
import com.lorravan.emportal.utils.DrawableUtils;
import lorravan.com.componentlibrary.unit.SysConvertUtil;
import lorravan.com.formlibrary.R;

import java.util.ArrayList;
import java.util.List;

public class OtherLayout {
    private Context context;

    public OtherLayout(Context context) {
        this.context = context;
    }

    /**
     * Outer container created once per otherLayoutMeth call; setReViewOthers empties and refills
     * it, so a rebuild reuses the same view object.
     */
    private LinearLayout lineView;
    private int TabStyle;//表单样式
    /**
     * Row inflated by the most recent setReViewOthers call; setMustInputLoacal looks up its
     * SuperEditText here, so it is null until a build has run.
     */
    LinearLayout editValuelayout = null;
    private EditText tvEditValue;
    /**
     * Caller's list, shared by reference: each build adds its SuperEditText, and each focus gain
     * adds the focused box again.
     */
    private List<EditText> list_etsize;//编辑框集合对象
    private EditText currentEditText;//当前编辑框
    /**
     * Upsert target for edited values, matched by key and form key ignoring case; if it is null it
     * is replaced by a new list held only in this field.
     */
    private List<EditField> EditFileds;
    private LayoutInflater mInflater;
    private DocResultInfo mDocResultInfo;//表单返回数据对象
    private List<TextView> list_tvsize;//文本框集合对象
    private InfoTab tabInfo;//tab页签基本信息
    private boolean isMustInput;//是否是必填项
    public EditText getTvEditValue(){
        return tvEditValue;
    }

    public EditText getCurrentEditText(){
        return currentEditText;
    }

    /**
     * Passes the must-input flag captured by the last otherLayoutMeth call, together with the
     * given value and 0, to the SuperEditText of the latest row.
     */
    public void setMustInputLoacal( String value ) {
        SuperEditText supperEditValue = (SuperEditText) editValuelayout.findViewById(R.id.form_fielditem_supperedit);
        supperEditValue.mustInputLocal( isMustInput, value,0);
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public LinearLayout otherLayoutMeth( String VlineVisible, final FieldItem item, LayoutInflater mInflater, List<TextView> list_tvsize, List<EditText> list_etsize, EditText currentEditTextd, List<EditField> EditFiledsd, DocResultInfo mDocResultInfo, final InfoTab tabInput ){
        this.list_etsize=list_etsize;
        this.currentEditText=  currentEditTextd;
        this.EditFileds=EditFiledsd;
        this.mInflater=mInflater;
        this.mDocResultInfo=mDocResultInfo;
        this.list_tvsize=list_tvsize;
        this.tabInfo=  tabInput;
        // Style 1 selects the "_net_" layouts, grey left-aligned labels and the "（必填）" hint; any
        // other value uses the item's own alignment and colours.
        this.TabStyle=tabInput.tabStyle;
        isMustInput=item.isMustInput();
        {
            lineView = new LinearLayout(context);
            lineView.setOrientation(LinearLayout.VERTICAL);
			lineView.setGravity(Gravity.CENTER_VERTICAL);
            lineView.setBackgroundColor(SysConvertUtil.formattingH(item.getBackColor()));
            // Only the text "true", in any case, swaps the plain background colour for a layer
            // drawable built from the same colour.
            if (VlineVisible.equalsIgnoreCase("true")) {
                lineView.setBackground(DrawableUtils.getLayerDrawable(context, item.getBackColor()));
            }
            return setReViewOthers(item);
        }
    }
    @SuppressLint("ClickableViewAccessibility")
    public LinearLayout setReViewOthers(final FieldItem item) {
        final TextView tv;
        lineView.removeAllViews();
        if(this.TabStyle==1){
            // In style 1 an input code of "102" (multi-line) also gets the vertical layout, as a
            // name-on-its-own-line item does.
            if (item.isNameRN() || item.getInput().equals("102")) {
                editValuelayout = (LinearLayout) mInflater.inflate(R.layout.layout_formdetail_cell_edittext_vertical_net_lib, null);
            } else {
                editValuelayout = (LinearLayout) mInflater.inflate(R.layout.layout_formdetail_cell_edittext_net_lib, null);
            }
        }else{
            if (item.isNameRN()) {
                editValuelayout = (LinearLayout) mInflater.inflate(R.layout.layout_formdetail_cell_edittext_vertical_lib, null);
            } else {
                editValuelayout = (LinearLayout) mInflater.inflate(R.layout.layout_formdetail_cell_edittext_lib, null);
            }
        }
        tv = (TextView) editValuelayout.findViewById(R.id.form_fielditem_text);
        list_tvsize.add(tv);
        if(this.TabStyle==1){
            tv.setGravity(Gravity.LEFT | Gravity.CENTER);
            tv.setTextColor(Color.parseColor("#999999"));
            // Style 1 forces the item's split-line setting to 0, changing the FieldItem that was
            // passed in.
            item.setIsSplitWithLine(0);
        }else  if (item.getAlign().equalsIgnoreCase("center")) {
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
			if(this.TabStyle!=1){
				tv.setTextColor(item.getValueFontColor());
			}
        } else {
            tv.setVisibility(View.GONE);
        }
        // Input code "0" skips the whole editor: the emptied container is returned with no row in
        // it.
        if(!item.getInput().equals("0")){
                tvEditValue = (EditText) editValuelayout.findViewById(R.id.form_fielditem_editvalue);
                tvEditValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(item.getMaxLength())});
                SuperEditText supperEditValue = (SuperEditText) editValuelayout.findViewById(R.id.form_fielditem_supperedit);

                supperEditValue.setTabStyle(this.TabStyle);
                // The input code is parsed as an int after trimming, so a non-numeric code throws
                // NumberFormatException here; the max length sets both the input type and a
                // LengthFilter.
                supperEditValue.setInputType(Integer.parseInt(item.getInput().trim()), item.getMaxLength());
                supperEditValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(item.getMaxLength())});

                // In style 1 a required field shows the grey "（必填）" hint and gives false to
                // IsMustInput instead of the item's flag; other styles pass the flag through.
                if(item.isMustInput()&&this.TabStyle==1){
                    supperEditValue.setHint("（必填）");
                    supperEditValue.setHintTextColor(Color.parseColor("#CCCCCC"));
                    supperEditValue.IsMustInput(false,item.getValue());
                }else {
                    supperEditValue.IsMustInput(item.isMustInput(),item.getValue());
                }

               supperEditValue.setVisibility(View.VISIBLE);
                // Code 102 makes a fixed four-line box; the touch listener stops the parent from
                // taking touches from press until release, so dragging scrolls the text, and
                // returning false leaves normal touch handling in place.
                if(Integer.parseInt(item.getInput().trim())==102){
                    supperEditValue.setMaxLines(4);
                    supperEditValue.setMinLines(4);
                    supperEditValue.setScrollContainer(true);
                    supperEditValue.setGravity(Gravity.CENTER_VERTICAL);
                    supperEditValue.setOnTouchListener(new View.OnTouchListener(){
                        public boolean onTouch(View v, MotionEvent event) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            switch (event.getAction() & MotionEvent.ACTION_MASK){
                                case MotionEvent.ACTION_UP:
                                    v.getParent().requestDisallowInterceptTouchEvent(false);
                                    break;
                            }
                            return false;
                        }
                    });
                } else {
                    supperEditValue.setGravity(Gravity.CENTER_VERTICAL);
                }
                list_etsize.add(supperEditValue);
                tvEditValue.setGravity(Gravity.CENTER_VERTICAL);
                // From here on every step works on the SuperEditText; the plain EditText found
                // earlier keeps only the filter and gravity set above.
                tvEditValue = supperEditValue;

            tvEditValue.setVisibility(View.VISIBLE);
            try {
                    // Turns the literal characters backslash backslash r backslash backslash n
                    // into a real CR LF, e.g. "a\\\\r\\\\nb" shows on two lines; the catch covers
                    // a null value.
                    String strLast = item.getValue().replace("\\\\r\\\\n", "\r\n");
                    tvEditValue.setText( strLast+"");
                } catch (Exception E) {
                    E.printStackTrace();
                }
                tvEditValue.setTextColor(item.getValueFontColor());
                final EditField edit=new EditField();
                // A blank or null key is left unset on the EditField, while the other attributes
                // are always copied.
                if(  item.getKey()!=null&&!item.getKey().trim().equals("") ){
                    edit.setKey( item.getKey() );
                }
                edit.setInput( item.getInput() );
                edit.setIsExt( item.isExtBoolean() );
                edit.setMode( item.getMode() );
                edit.setFormKey(item.getFormKey());
                edit.setValue(item.getValue());
              // The tag holds the same EditField that the focus listener reports, so edits written
              // to the tag by the text watcher reach that callback too.
              tvEditValue.setTag(edit);
              // Only a non-blank initial value is reported to the form listener and stored; an
              // empty field adds nothing until the user types.
              if(item.getValue()!=null&&!item.getValue().trim().equals("")){
                  ComponentInit.getInstance().getmCallbackFormListener().onFormClick(edit,tabInfo);
                  if(EditFileds==null||EditFileds.size()==0){
                      if(EditFileds==null) EditFileds=new ArrayList<EditField>();
                      EditFileds.add(edit);
                  }else{
                      // Upsert: for a stored entry with key "a", form key "F" and a new edit with
                      // key "A", form key "f", the stored value is overwritten and nothing is
                      // added; with no match the edit itself is appended.
                      boolean hasfind=false;
                      for(int j=0;j<EditFileds.size();j++){
                          if(EditFileds.get(j).getKey().equalsIgnoreCase(edit.getKey())&&EditFileds.get(j).getFormKey().equalsIgnoreCase(edit.getFormKey())){
                              hasfind=true;
                              EditFileds.get(j).setValue(edit.getValue());
                              break;
                          }
                      }
                      if(!hasfind){
                          EditFileds.add(edit);
                      }
                  }
                  Log.d("FormFragment","EditFileds:"+EditFileds);

                  mDocResultInfo.getResult().setEditFields(EditFileds,tabInfo.dataId);
                  //设置必填校验表
                  EditFieldList mustFieldList = EditFieldList.getInstance();
                  // Unlike the upsert above there is no break, so every must-input entry matching
                  // key and form key gets the value.
                  for(int i=0;i<mustFieldList.getList().size();i++){
                      if(mustFieldList.getList().get(i).getKey().equalsIgnoreCase(edit.getKey())&&mustFieldList.getList().get(i).getFormKey().equalsIgnoreCase(edit.getFormKey())){
                          mustFieldList.getList().get(i).setValue(edit.getValue());;
                      }
                  }
              }
            tvEditValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // On focus gain the label turns blue; on loss it turns grey, the EditField is
                    // reported to the form listener and the keyboard for this box is hidden.
                    if (hasFocus) {
                        // Focus marks this box as the current edit box.
                        currentEditText = (EditText) v;
                        tv.setTextColor(Color.parseColor("#297BFB"));
                        list_etsize.add(currentEditText);
                    } else {
                        tv.setTextColor(Color.parseColor("#999999"));
                        //获取 EditField对象返回给监听接收方
                        ComponentInit.getInstance().getmCallbackFormListener().onFormClick(edit, tabInfo);
                        hiddenSoftInputFromWindow((EditText) v);

                    }
                }
            });
            // Held in a final local because the tvEditValue field is replaced by each later build,
            // and the watcher must keep pointing at its own box.
            final EditText ownEditText = tvEditValue;
            tvEditValue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // This acts on the box this watcher is attached to. The
                    // initial setText above runs before this watcher is attached, so it does not
                    // pass through here.
                    if (ownEditText != null) {
                        String strValue = ownEditText.getText().toString();
                        EditField edit = (EditField) ownEditText.getTag();
                        edit.setValue(strValue);
                        // Same upsert and must-input update as at build time, now run on each
                        // change with the box's current text.
                        if(EditFileds==null||EditFileds.size()==0){
                            if(EditFileds==null) EditFileds=new ArrayList<EditField>();
                            EditFileds.add(edit);
                        }else{
                            boolean hasfind=false;
                            for(int j=0;j<EditFileds.size();j++){
                                if(EditFileds.get(j).getKey().equalsIgnoreCase(edit.getKey())&&EditFileds.get(j).getFormKey().equalsIgnoreCase(edit.getFormKey())){
                                    hasfind=true;
                                    EditFileds.get(j).setValue(edit.getValue());
                                    break;
                                }
                            }
                            if(!hasfind){
                                EditFileds.add(edit);
                            }
                        }
                        Log.d("FormFragment","EditFileds:"+EditFileds);
                        mDocResultInfo.getResult().setEditFields(EditFileds,tabInfo.dataId);
                        EditFieldList mustFieldList = EditFieldList.getInstance();
                        for(int k=0;k<mustFieldList.getList().size();k++){
                            if(mustFieldList.getList().get(k).getKey().equalsIgnoreCase(((EditField) ownEditText.getTag()).getKey())&&mustFieldList.getList().get(k).getFormKey().equalsIgnoreCase(((EditField) ownEditText.getTag()).getFormKey())){
                                mustFieldList.getList().get(k).setValue(strValue);;
                            }
                        }

                }

                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
            TextView beforetv= (TextView) editValuelayout.findViewById(R.id.form_fielditem_beforetext);
            list_tvsize.add(beforetv);
            // Prefix and suffix texts are shown only when non-empty, but both views are added to
            // list_tvsize either way.
            if (item.getBeforeValueString().length()>0){
                beforetv.setText(item.getBeforeValueString());
                beforetv.setVisibility(View.VISIBLE);
            }else {
                beforetv.setVisibility(View.GONE);
            }
            TextView endtv= (TextView) editValuelayout.findViewById(R.id.form_fielditem_endtext);
            list_tvsize.add(endtv);
            if (item.getEndValueString().length()>0){
                endtv.setText(item.getEndValueString());
                endtv.setVisibility(View.VISIBLE);
            }else {
                endtv.setVisibility(View.GONE);
            }
            // Fills the width with weight 1 and centres the row vertically inside the container.
            LinearLayout.LayoutParams  params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,1.0f);
            params2.gravity=Gravity.CENTER_VERTICAL;
            lineView.addView(editValuelayout, params2);
            return  lineView;
           }
        return  lineView;
        }

    /**
     * 刷新当前View
     * */
    public void refreshViewOthers(FieldItem item) {
        {
            // Uses the same CRLF conversion as the build. It only reaches the box from the latest
            // setReViewOthers call, and because the watcher is attached, it also passes the new
            // text to that box's EditField.
            String strLast= item.getValue().replace("\\\\r\\\\n", "\r\n");
            // The appended empty string turns a value of "null" text into the string "null" rather
            // than passing null on; a null item value throws in the replace call above.
            tvEditValue.setText(strLast+"");
        }
    }
    /**
     * 隐藏软键盘
     *
     * @param edittext
     */
    public static void hiddenSoftInputFromWindow(EditText edittext) {
        // Hides the keyboard through the box's window token, so it has effect only while the box
        // is attached to a window.
        InputMethodManager m = (InputMethodManager) edittext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        m.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
    }

}
