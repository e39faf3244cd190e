package lorravan.formConfig;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorravan.api.BookInit;
import com.lorravan.listener.ISearchResult;
import com.lorravan.proxy.activity.FormSkip504_505_506;
import com.lorravan.proxy.activity.SearchActivity;

import java.util.List;

import lorravan.com.componentlibrary.entity.Dics;
import lorravan.com.componentlibrary.entity.DocResultInfo;
import lorravan.com.componentlibrary.entity.EditField;
import lorravan.com.componentlibrary.entity.EditFieldList;
import lorravan.com.componentlibrary.entity.FieldItem;
import lorravan.com.componentlibrary.entity.InfoTab;
import lorravan.com.formlibrary.R;
import lorravan.util.AccssFormKey;

/**
 * Dictionary fields 514 and 504-506: the value is looked up on the search screen of the field (514:
 * its history and the dictionary; 504-506: the server's dictionary named by the field's key, page
 * by page); the entry chosen there is shown by name and stored by value (else id, else name).
 */
public class Zidian514 {

    private final Context context;
    private LinearLayout lineView;
    private LayoutInflater mInflater;
    private List<EditField> EditFileds;
    private DocResultInfo mDocResultInfo;
    private InfoTab tabInfo;

    public Zidian514(Context context) {
        this.context = context;
    }

    public LinearLayout zidianLayout(String VlineVisible, FieldItem item, LayoutInflater mInflater,
                                          List<EditField> EditFileds, DocResultInfo mDocResultInfo, InfoTab tab) {
        this.mInflater = mInflater;
        this.EditFileds = EditFileds;
        this.mDocResultInfo = mDocResultInfo;
        this.tabInfo = tab;
        lineView = FormRowSupport.newRow(context, VlineVisible, item);
        return setReView514(item);
    }

    public LinearLayout setReView514(final FieldItem item) {
        lineView.removeAllViews();
        int tabStyle = tabInfo == null ? 0 : tabInfo.tabStyle;
        LinearLayout cell = FormRowSupport.inflateTextCell(mInflater, item, tabStyle);
        FormRowSupport.bindName((TextView) cell.findViewById(R.id.form_fielditem_text), item, tabStyle, null);
        final TextView tvEditValue = (TextView) cell.findViewById(R.id.form_fielditem_editvalue);
        tvEditValue.setVisibility(View.VISIBLE);
        tvEditValue.setGravity(Gravity.CENTER_VERTICAL);
        tvEditValue.setText(AccssFormKey.findKeyToByValue(tvEditValue, item.getKey(), item.getValue()));
        tvEditValue.setHint(item.isMustInput() ? "（必填）" : "请选择");
        tvEditValue.setBackgroundResource(item.isMustInput() && TextUtils.isEmpty(item.getValue())
                ? R.drawable.form_edittext_stroke : R.drawable.form_edittext_stroke_nomustinput);
        final EditField edit = FormRowSupport.newEdit(item, tabInfo);
        edit.setValue(item.getValue());
        tvEditValue.setTag(edit);
        ImageView img = (ImageView) cell.findViewById(R.id.form_fielditem_editimage);
        img.setImageResource(R.drawable.header_arrow_right);
        img.setVisibility(View.VISIBLE);
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookInit.getInstance().setmISearchResult(new ISearchResult() {
                    @Override
                    public void searchResult(Dics data) {
                        if (data == null) {
                            return;
                        }
                        String value = !TextUtils.isEmpty(data.value) ? data.value
                                : !TextUtils.isEmpty(data.id) ? data.id : data.name;
                        tvEditValue.setText(data.name);
                        tvEditValue.setBackgroundResource(R.drawable.form_edittext_stroke_nomustinput);
                        EditFieldList.record(edit, value, EditFileds, mDocResultInfo, tabInfo);
                    }
                });
                boolean dictionary = !"514".equals(item.getInput().trim());
                Intent intent = new Intent(context, dictionary ? FormSkip504_505_506.class : SearchActivity.class);
                intent.putExtra("fieldName", item.getKey());
                if (dictionary) {
                    intent.putExtra("key", item.getKey());
                    intent.putExtra("input", item.getInput().trim());
                }
                if (item.getMaxLength() > 0) {
                    intent.putExtra("maxLength", item.getMaxLength());
                }
                context.startActivity(intent);
            }
        };
        tvEditValue.setOnClickListener(open);
        img.setOnClickListener(open);
        lineView.addView(cell, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        return lineView;
    }
}
