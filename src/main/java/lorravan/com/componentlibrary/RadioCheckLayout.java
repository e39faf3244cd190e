/*
 * Lays out a list of dictionary entries as tappable text chips inside a caller's container and
 * reports the current selection as a string. The constructor sorts the entries by name length,
 * then places each chip in a row of up to three short chips, up to two medium chips, or a
 * full-width row of its own, judged by an estimated text width. initChecked marks chips whose
 * names match the initial value, and NameOnClickListener updates the shared selection list on each
 * tap and passes the result to the OnClickChecked callback. Single-select keeps one chosen entry
 * and repaints every chip; multi-select toggles entries and joins their keys.
 */
package lorravan.com.componentlibrary;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorravan.com.componentlibrary.entity.DocResultInfo;
import lorravan.com.componentlibrary.entity.EditField;
import lorravan.com.componentlibrary.entity.ReportSosoResult;
import lorravan.com.componentlibrary.unit.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RadioCheckLayout {
    private Context context;
    /** 回调 */
    private  OnClickChecked mOnClickChecked;
    /** 类型*/
    private Type input_type = Type.SingleSelect;
    /** 多选选择*/
    private ArrayList<DamageCaeck> mDamageCaeckList = new ArrayList<DamageCaeck>();
    /** 文本输入字段 */
    private List<EditField> EditFileds = null;
    /** 文本输入字段 */
    private EditField edt = null;
    private DocResultInfo mDocResultInfo = null;
    /** 点选状态*/
    private Map<Integer, ArrayList<DamageCaeck>> cacheMap;
    /** 选中view*/
    private TextView checkView;
    /**
     * The value parameter holds the initially selected name, or several names separated by ';' in
     * multi-select mode.
     */
    public RadioCheckLayout(Context context, LinearLayout layout_type, List<ReportSosoResult> reportSosoResults, String value, Type type) {
        this.context = context;
        this.input_type = type;
        cacheMap = new HashMap<Integer, ArrayList<DamageCaeck>>();
        LinearLayout layout_child = new LinearLayout(context);
        layout_child.setOrientation(LinearLayout.VERTICAL);
        layout_child.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams layoutParams_child = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout_child.setLayoutParams(layoutParams_child);
        layout_type.addView(layout_child);
        LinearLayout layout;
        //根据屏幕大小获取屏幕宽度
        List<ReportSosoResult> mDictitemlistList = reportSosoResults;
        // Screen width in pixels drives all the column sizes below; the context must be an
        // Activity for this cast.
        int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        int textHight;
        if (width==1080){
            textHight = DensityUtil.dip2px(context,40);

        }else{
            textHight= DensityUtil.dip2px(context,40);
        }
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Shared parameters for every row: full width, a 40 dp chip height and 10 px of vertical
        // margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, textHight);
        layoutParams.setMargins(0, 10, 20, 10);
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        //排序 小的在前 大的在后
        Comparator comp = new Comparator() {
            @Override
            public int compare(Object p1, Object p2) {
                ReportSosoResult first = (ReportSosoResult) p1;
                ReportSosoResult second = (ReportSosoResult) p2;
                return (first.name.length() < second.name.length() ? -1 : (first.name.length() == second.name.length() ? 0 : 1));
            }
        };
        // Sorts the caller's list in place; ascending length guarantees every short chip is placed
        // before medium ones and every medium chip before long ones, which the row-sharing rule
        // below relies on.
        Collections.sort(mDictitemlistList, comp);
        //每一列的宽度，以4排为基准
        int colum4 = (width - 160) / 4;
        int colum2 = (width - 80) / 2;
        int colum1 = (width - 40) / 1;
        int columWith=(width-80) / 3;
        //每一列放置列表的数量
        int indexColum4 = 0;
        int indexColum2 = 0;

        for (ReportSosoResult dic : mDictitemlistList) {
            final TextView textView;
            // Text width is estimated at 34 px per character. At width 1080, up to 6 characters
            // (204) fit a short chip, 7 to 14 characters (238 to 476) a medium chip, and 15 or
            // more (510) get a row of their own.
            int num = dic.name.length() * 34;
            if (num < colum4) {
                // A new row starts whenever the counter is back at zero, so short chips fill rows
                // of three.
                if (indexColum4 == 0) {
                    layout = new LinearLayout(context);
                    layout.setLayoutParams(layoutParams);
                    layout_child.addView(layout);
                }
                textView = new TextView(context);
                LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(colum4, textHight, 1);
                textparams.setMargins(20, 0, 0, 0);
                textView.setText(dic.name);
                textView.setBackgroundResource(R.drawable.zt_fragment_gridview_adapter);
                textView.setLayoutParams(textparams);
                textView.setTextSize(14);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(10, 10, 10, 10);
                textView.setOnClickListener(new NameOnClickListener(layout_child, dic, textView,0));
                layout.addView(textView);
                indexColum4++;
                // Wraps after the third short chip, so the next short chip opens a new row.
                if (indexColum4 == 3) {
                    indexColum4 = 0;
                }
                initChecked(textView, dic, value,type);
            } else if (num < colum2) {
                // If the last short row holds a single chip, that chip is narrowed to a third of
                // the width without weight and the first medium chip joins the same row. If the
                // row holds two or three short chips, a fresh row is started for the medium chips
                // instead.
                if (indexColum4 != 0 && layout.getChildCount() < 2) {//修改3个字长的字段
                    indexColum4 = 0;
                    TextView mTextView = (TextView) layout.getChildAt(0);
                    LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(columWith, textHight);
                    textparams.setMargins(20, 0, 0, 0);
                    mTextView.setLayoutParams(textparams);
                } else {
                    indexColum4 = 0;
                    if (indexColum2 == 0) {
                        layout = new LinearLayout(context);
                        layout.setLayoutParams(layoutParams);
                        layout.removeAllViews();
                        layout_child.addView(layout);
                    }
                }
                textView = new TextView(context);
                LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(colum2, textHight, 1);
                textparams.setMargins(20, 0, 0, 0);
                textView.setText(dic.name);
                textView.setBackgroundResource(R.drawable.zt_fragment_gridview_adapter);
                textView.setLayoutParams(textparams);
                textView.setTextSize(14);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(10, 10, 10, 10);
                textView.setOnClickListener(new NameOnClickListener(layout_child, dic, textView,0));
                layout.addView(textView);
                indexColum2++;
                // Resetting on the actual child count also closes a row shared with a leftover
                // short chip, so the next medium chip starts a new row.
                if (layout.getChildCount() == 2) {
                    indexColum2 = 0;
                }
                initChecked(textView, dic, value,type);
            } else {
                // Long names always get their own row and are never combined with other chips.
                layout = new LinearLayout(context);
                layout.setLayoutParams(layoutParams);
                layout.removeAllViews();
                textView = new TextView(context);
                LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(colum1, textHight, 1);
                textparams.setMargins(20, 0, 0, 0);
                textView.setText(dic.name);
                // Kept to one line with an ellipsis, so a name wider than the screen is cut
                // instead of growing the 40 dp row.
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setBackgroundResource(R.drawable.zt_fragment_gridview_adapter);
                textView.setLayoutParams(textparams);
                textView.setTextSize(14);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(10, 10, 10, 10);
                textView.setOnClickListener(new NameOnClickListener(layout_child, dic, textView,0));
                layout.addView(textView);
                layout_child.addView(layout);
                initChecked(textView, dic, value,type);
            }

        }
        // The trailing spacer is an empty LinearLayout, so the single-select repaint loop, which
        // walks every row, finds no chips in it.
        LinearLayout spacer = new LinearLayout(context);
        LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 20);
        spacer.setLayoutParams(spacerParams);
        layout_child.addView(spacer);
    }

    /**
     * Returns the live selection list, not a copy; later taps keep changing it.
     */
    public   ArrayList<DamageCaeck> getCheckAll(){
        return mDamageCaeckList;
    }

    /**
     * 初始化选择
     * @param textview
     * @param mDictitemlist
     * @param value
     * @param type
     */
    private void initChecked(TextView textview, ReportSosoResult mDictitemlist, String value,Type type) {
        // Adds a matching entry to the selection list with position 0, and the chip is painted as
        // selected. Other chips keep their default look.
        switch (type) {
            case SingleSelect:
                if (mDictitemlist.getName().equals(value)) {
                    textview.setTextColor(context.getResources().getColor(R.color.white));
                    textview.setBackgroundResource(R.drawable.fragment_gridview_adapter_down);
                    mDamageCaeckList.add(new DamageCaeck(mDictitemlist, false, 0));
                }
                break;
            case MultiSelect:
                String[] checkValue = null;
                // Null or empty values select nothing; for example "A;B" marks both the chip named
                // A and the chip named B.
                if (value != null && !value.equals("")) {
                    checkValue = value.split(";");
                }
                if (checkValue != null){
                    for (String checkvalue : checkValue) {
                        if (mDictitemlist.getName().equals(checkvalue)) {
                            textview.setTextColor(context.getResources().getColor(R.color.white));
                            textview.setBackgroundResource(R.drawable.fragment_gridview_adapter_down);
                            mDamageCaeckList.add(new DamageCaeck(mDictitemlist, false, 0));
                            break;
                        }
                    }
                }
                break;
            default:

        }
    }

    /**
     * Selection record holding the entry, the flag it was added with and the position of the
     * listener that created it.
     */
    private class DamageCaeck{
        public DamageCaeck(ReportSosoResult mDictitemlist, boolean isFlag, int postion) {
            this.mDictitemlist = mDictitemlist;
            this.isFlag = isFlag;
            this.postion = postion;
        }

        ReportSosoResult mDictitemlist;
        boolean isFlag;
        int postion;
    }
   /**
    * Every listener in this class is built with position 0, so cacheMap only ever uses the key 0.
    */
   public class NameOnClickListener implements View.OnClickListener {
        private ReportSosoResult mDictitemlist;
        private TextView tvName;
        private int postion;
        private LinearLayout layout_child;
        public NameOnClickListener(LinearLayout layout_child, ReportSosoResult mDictitemlist, TextView tvName, int i) {
            this.mDictitemlist = mDictitemlist;
            this.tvName = tvName;
            this.layout_child = layout_child;
            this.postion = i;
        }
        @Override
        public void onClick(View v) {
            boolean isFlag = true;
            String strValue;
            if (input_type==null||input_type.equals("")){
                input_type = Type.SingleSelect;
            }
            // Multi-select: a tap removes the entry if it is already selected, matched by name, or
            // adds it otherwise.
            if (!input_type.equals(Type.SingleSelect)){
                for (DamageCaeck mDamageCaeck:mDamageCaeckList){
                    if (mDamageCaeck.mDictitemlist.getName().equals(mDictitemlist.getName())){
                        isFlag = false;
                        // The loop stops right after the removal, so the list is not iterated
                        // further once it has been modified.
                        mDamageCaeckList.remove(mDamageCaeck);
                        tvName.setTextColor(context.getResources().getColor(R.color.ht_check_text_color));
                        tvName.setBackgroundResource(R.drawable.zt_fragment_gridview_adapter);
                        break;
                    }
                }
                if (isFlag){
                    tvName.setTextColor(context.getResources().getColor(R.color.white));
                    tvName.setBackgroundResource(R.drawable.fragment_gridview_adapter_down);
                    mDamageCaeckList.add(new DamageCaeck(mDictitemlist, isFlag, postion));
                }
                // Builds the reported value from every selected entry in selection order, using
                // the id if non-empty, else the value, else the name. For example, ids 3 and 7
                // give "3|7"; getId and getValue must not return null.
                StringBuffer stringBuffer = new StringBuffer();
                for (DamageCaeck damageCaeck : mDamageCaeckList) {
                    if(!damageCaeck.mDictitemlist.getId().equals("")){
                        stringBuffer.append(String.valueOf(damageCaeck.mDictitemlist.getId()));
                    }else if(!damageCaeck.mDictitemlist.getValue().equals("")){
                        stringBuffer.append(String.valueOf(damageCaeck.mDictitemlist.getValue()));
                    }else {
                        stringBuffer.append(String.valueOf(damageCaeck.mDictitemlist.getName()));
                    }
                    stringBuffer.append("|");
                }
                strValue = "";
                // Drops the trailing separator; with nothing selected the callback receives an
                // empty string.
                if(stringBuffer.length()>0){
                    strValue = stringBuffer.substring(0, stringBuffer.length() - 1);
                }
                if (mOnClickChecked!=null)
                mOnClickChecked.getOnChecked(strValue);
                return;
            }

            // Single-select from here on.
            if (cacheMap.get(postion)==null||cacheMap.get(postion).size()==0){
                cacheMap.put(postion, new ArrayList<DamageCaeck>());
            }
             cacheMap.get(postion).clear();
            // Repaints every chip as unselected before marking the tapped one; each child of
            // layout_child must be a LinearLayout whose children are all TextViews, or these casts
            // fail.
            for (int i = 0; i < layout_child.getChildCount(); i++) {
                LinearLayout mView = (LinearLayout) layout_child.getChildAt(i);
                for (int j = 0; j < mView.getChildCount(); j++) {
                    TextView view = (TextView) mView.getChildAt(j);
                    view.setTextColor(context.getResources().getColor(R.color.ht_check_text_color));
                    view.setBackgroundResource(R.drawable.zt_fragment_gridview_adapter);
                }
            }
            tvName.setTextColor(context.getResources().getColor(R.color.white));
            tvName.setBackgroundResource(R.drawable.fragment_gridview_adapter_down);
            cacheMap.get(postion).add(new DamageCaeck(mDictitemlist, isFlag, postion));
            // The shared list is replaced so it holds exactly the tapped entry, including any
            // entry preselected by initChecked.
            mDamageCaeckList.clear();
            mDamageCaeckList.add(new DamageCaeck(mDictitemlist, isFlag, postion));
            checkView=tvName;

            // Same key order as in multi-select: id first, then value, then name.
            if(!mDictitemlist.getId().equals("")){
                strValue = mDictitemlist.getId();
            }else if(!mDictitemlist.getValue().equals("")){
                strValue = mDictitemlist.getValue();
            }else {
                strValue = mDictitemlist.getName();
            }
            if (mOnClickChecked!=null)
                mOnClickChecked.getOnChecked(strValue);
        }
    }

    public void setOnClickChecked(OnClickChecked Checked ){
       mOnClickChecked = Checked;
    }

    public enum Type {
        SingleSelect,
        MultiSelect;
    }

    public interface OnClickChecked {
         void getOnChecked(String value) ;
    }
}
