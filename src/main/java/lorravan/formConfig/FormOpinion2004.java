package lorravan.formConfig;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import lorravan.com.componentlibrary.entity.FieldItem;
import lorravan.com.formlibrary.R;
import lorravan.listener.YiJianOnclickLisener;

/**
 * Opinion field 2004: the user's opinion as one text; tapping it hands over to the form's
 * listener, which opens the opinion input with this text.
 */
public class FormOpinion2004 {

    private final Context context;
    private LinearLayout lineView;
    private List<TextView> list_tvsize;
    private YiJianOnclickLisener mListener;
    private TextView tvOpinion;

    public FormOpinion2004(Context context) {
        this.context = context;
    }

    /** Marks the field as required but empty. */
    public void setMustInputLoacal() {
        tvOpinion.setBackgroundResource(R.drawable.form_input_bg_must_local);
    }

    public LinearLayout Opinion2004(String VlineVisible, FieldItem item, LayoutInflater mInflater, List<TextView> list_tvsize,
                                    YiJianOnclickLisener mListener, int com_workflow_mobileconfig_IM_enabled) {
        this.list_tvsize = list_tvsize;
        this.mListener = mListener;
        lineView = FormRowSupport.newRow(context, VlineVisible, item);
        return setReView2004(item);
    }

    public LinearLayout setReView2004(FieldItem item) {
        lineView.removeAllViews();
        lineView.addView(FormRowSupport.nameHeader(context, item, list_tvsize));
        tvOpinion = new TextView(context);
        String text = item.opintions != null && item.opintions.size() > 0 && item.opintions.get(0) != null
                ? item.opintions.get(0).opinionText : null;
        tvOpinion.setText(text == null ? "" : text);
        tvOpinion.setHint(item.isMustInput() ? "请填写意见（必填）" : "请填写意见");
        tvOpinion.setHintTextColor(Color.parseColor("#CCCCCC"));
        tvOpinion.setTextColor(Color.parseColor("#333333"));
        tvOpinion.setMinHeight(120);
        tvOpinion.setPadding(16, 12, 16, 12);
        tvOpinion.setBackgroundResource(R.drawable.form_edittext_stroke_nomustinput);
        tvOpinion.setTag(item);
        tvOpinion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(v);
                }
            }
        });
        if (list_tvsize != null) {
            list_tvsize.add(tvOpinion);
        }
        lineView.addView(tvOpinion, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return lineView;
    }
}
