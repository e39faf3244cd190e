package lorravan.formConfig;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

import lorravan.com.componentlibrary.entity.EditField;
import lorravan.com.componentlibrary.entity.FieldItem;
import lorravan.com.formlibrary.R;
import lorravan.listener.PositionOnclickListener;

/**
 * Position field 7001: shows the place (its title); tapping it hands over to the form's position
 * listener, which finds the place and sets it with setLocationTitle. The longitude (JD) and
 * latitude (WD) fields of the same form are attached with setJDeditext / setWDeditext.
 */
public class SelectPoisition7001 {

    /** Title view of the position row built last, held weakly so that a closed screen is not kept. */
    public static final Title title = new Title();

    private final Context context;
    private String locationTitle;
    private final String value;
    private final List<EditField> EditFileds;
    private final String VlineVisible;
    private final PositionOnclickListener mPositionOnclickListener;
    private EditText jdEditText;
    private EditText wdEditText;
    private EditField edit;
    private TextView tvTitle;

    public SelectPoisition7001(Context context, String locationTitle, String value, List<EditField> EditFileds,
                               String VlineVisible, PositionOnclickListener mPositionOnclickListener) {
        this.context = context;
        this.locationTitle = locationTitle;
        this.value = value;
        this.EditFileds = EditFileds;
        this.VlineVisible = VlineVisible;
        this.mPositionOnclickListener = mPositionOnclickListener;
    }

    public void setJDeditext(EditText jdEditText) {
        this.jdEditText = jdEditText;
    }

    public void setWDeditext(EditText wdEditText) {
        this.wdEditText = wdEditText;
    }

    public EditText getJDeditext() {
        return jdEditText;
    }

    public EditText getWDeditext() {
        return wdEditText;
    }

    /** Shows the found place and records it as the field's value. */
    public void setLocationTitle(String locationTitle) {
        this.locationTitle = locationTitle;
        if (tvTitle != null) {
            tvTitle.setText(locationTitle);
        }
        if (edit != null) {
            edit.setValue(locationTitle);
            if (EditFileds != null) {
                boolean found = false;
                for (EditField field : EditFileds) {
                    if (field.getKey() != null && field.getKey().equalsIgnoreCase(edit.getKey())) {
                        field.setValue(locationTitle);
                        found = true;
                    }
                }
                if (!found) {
                    EditFileds.add(edit);
                }
            }
        }
    }

    public LinearLayout selectPoisitionLayout(LayoutInflater mInflater, FieldItem item) {
        LinearLayout lineView = FormRowSupport.newRow(context, VlineVisible, item);
        LinearLayout cell = FormRowSupport.inflateTextCell(mInflater, item, 0);
        FormRowSupport.bindName((TextView) cell.findViewById(R.id.form_fielditem_text), item, 0, null);
        tvTitle = (TextView) cell.findViewById(R.id.form_fielditem_editvalue);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setGravity(Gravity.CENTER_VERTICAL);
        tvTitle.setText(!TextUtils.isEmpty(locationTitle) ? locationTitle : value);
        tvTitle.setHint("点击获取位置");
        tvTitle.setHintTextColor(Color.parseColor("#CCCCCC"));
        title.view = new WeakReference<TextView>(tvTitle);
        edit = FormRowSupport.newEdit(item, null);
        edit.setValue(value);
        tvTitle.setTag(edit);
        ImageView img = (ImageView) cell.findViewById(R.id.form_fielditem_editimage);
        img.setImageResource(R.drawable.header_arrow_right);
        img.setVisibility(View.VISIBLE);
        View.OnClickListener locate = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPositionOnclickListener != null) {
                    mPositionOnclickListener.onClick(SelectPoisition7001.this);
                }
            }
        };
        tvTitle.setOnClickListener(locate);
        img.setOnClickListener(locate);
        lineView.addView(cell, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        return lineView;
    }

    /** The title view of the position row built last, while its screen lives. */
    public static class Title {
        private WeakReference<TextView> view = new WeakReference<TextView>(null);

        public void setText(CharSequence text) {
            TextView textView = view.get();
            if (textView != null) {
                textView.setText(text);
            }
        }
    }
}
