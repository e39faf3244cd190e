package lorravan.formConfig;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import lorravan.com.componentlibrary.entity.FieldItem;
import lorravan.com.componentlibrary.entity.InfoTab;
import lorravan.com.formlibrary.R;
import lorravan.listener.YiJianOnclickLisener;

/**
 * Opinion field 2001: the opinions written so far and a "签署意见" line; tapping the line hands
 * over to the form's opinion listener (which opens the opinion input).
 */
public class FormOpinion2001 {

    private final Context context;
    private LinearLayout lineView;
    private List<TextView> list_tvsize;
    private YiJianOnclickLisener mCellOnclickLisener;
    private TextView tvSign;

    public FormOpinion2001(Context context) {
        this.context = context;
    }

    /** Marks the field as required but empty. */
    public void setMustInputLoacal() {
        tvSign.setBackgroundResource(R.drawable.form_input_bg_must_local);
    }

    public LinearLayout Opinion2001(String VlineVisible, FieldItem item, LayoutInflater mInflater, List<TextView> list_tvsize,
                                    YiJianOnclickLisener mCellOnclickLisener, int com_workflow_mobileconfig_IM_enabled,
                                    InfoTab tab) {
        this.list_tvsize = list_tvsize;
        this.mCellOnclickLisener = mCellOnclickLisener;
        lineView = FormRowSupport.newRow(context, VlineVisible, item);
        return setReView2001(item);
    }

    public LinearLayout setReView2001(FieldItem item) {
        lineView.removeAllViews();
        lineView.addView(FormRowSupport.nameHeader(context, item, list_tvsize));
        FormRowSupport.addOpinions(context, lineView, item, list_tvsize);
        tvSign = new TextView(context);
        tvSign.setText(item.isMustInput() ? "签署意见（必填）" : "签署意见");
        tvSign.setTextColor(Color.parseColor("#297BFB"));
        tvSign.setGravity(Gravity.CENTER);
        tvSign.setPadding(16, 16, 16, 16);
        tvSign.setBackgroundResource(R.drawable.form_edittext_stroke_nomustinput);
        tvSign.setTag(item);
        tvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCellOnclickLisener != null) {
                    mCellOnclickLisener.onClick(v);
                }
            }
        });
        lineView.addView(tvSign, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return lineView;
    }
}
