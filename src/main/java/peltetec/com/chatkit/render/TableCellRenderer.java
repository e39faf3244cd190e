/*
 * Builds and styles header-row table cells on Android through one shared instance from
 * getInstance. init must run before setAttribute, since the inflater it sets is used there and is
 * null otherwise. setAttribute inflates the cell layout and bindCell fills it: it sets the text,
 * colors and sizes the divider from the table border, then applies the head-row text style field
 * by field, falling back to the overall text style for empty values.
 */
package peltetec.com.chatkit.render;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import peltetec.com.chatkit.R;
import peltetec.com.chatkit.domain.Column;
import peltetec.com.chatkit.domain.HTMRDataTable;
import peltetec.com.chatkit.domain.RowColor;
import peltetec.com.chatkit.domain.TextStyle;
import peltetec.com.chatkit.util.DisplayUtil;

/**
 * 文字处理类
 */
public class TableCellRenderer {
    /**
     * Created from the first context passed to init and kept, even when later init calls pass
     * another context.
     */
    private LayoutInflater inflater = null;
    public float viewHeight = 50;
    public int removeWidth = 0;
    private Context context;

    public static TableCellRenderer getInstance() {
        return RendererHolder.instance;
    }

    TableCellRenderer() {
    }

    /**
     * Replaces the stored context on every call, which dip2px uses, but creates the inflater only
     * once; returns the shared instance so calls can be chained.
     */
    public TableCellRenderer init(Context context) {
        this.context = context;
        if (inflater == null) {
            this.inflater = LayoutInflater.from(context);
        }
        return RendererHolder.instance;

    }

    /**
     * Inflates a fresh cell with no parent view and binds it; fristLine hides the cell's divider
     * line.
     */
    public View setAttribute(Column column, HTMRDataTable dataTable, boolean isJiShu, boolean fristLine, String value, int textSize) {
        View view = inflater.inflate(R.layout.ht_from_detail_data_item_text, null);
        bindCell(column, view, dataTable, isJiShu, fristLine, value, textSize);
        return view;
    }

    private void bindCell(Column column, View view, HTMRDataTable dataTable, boolean isJiShu, boolean FristLine, String value, int textSize) {
        TextView tv_line = (TextView) view.findViewById(R.id.tv_line);
        TextView tv_detail = (TextView) view.findViewById(R.id.tv_detail);
        // 往插入view中加入详细数据
        tv_detail.setText(value);
        RowColor rowColor = dataTable.getDefine().getRowColor();
        if (isJiShu) {
            tv_detail.setBackgroundColor(Color.parseColor(rowColor.getOddRowColor()));
        } else {
            tv_detail.setBackgroundColor(Color.parseColor(rowColor.getEvenRowColor()));
        }
        tv_detail.setTextSize(DisplayUtil.isTablet ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_DIP,
                textSize);
        tv_detail.setBackgroundColor(Color.parseColor(rowColor.getHeadRowColor()));
        // The divider takes the table border color; its width is set at the end from the border
        // width.
        tv_line.setBackgroundColor(Color.parseColor(dataTable.getDefine().getBorder().getBorderColor()));
        // GONE removes the divider from layout, so the first cell takes no border width.
        if (FristLine) {
            tv_line.setVisibility(View.GONE);
        }
        // 表头行文字样式，为空时使用整体文字样式
        TextStyle headRowTextStyle = dataTable.getDefine().getHeadRowTextStyle();
        String align = "";
        String color = "";
        String fontWeight = "";
        int fontSize = 0;
        // When a head-row style exists, each empty field falls back to the overall text style.
        // Example: head color "" and overall color "" give #CCCCCC; head fontSize 0 with overall
        // 14 gives 14.
        if (headRowTextStyle != null) {
            // 表头样式中为空的项取整体文字样式
            align = headRowTextStyle.getAlign();
            if (align.equals("")) {
                align = dataTable.getDefine().getTextStyle().getAlign();
            }
            color = headRowTextStyle.getColor();
            if (color.equals("")) {
                color = dataTable.getDefine().getTextStyle().getColor();
            }
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // colors must be valid color strings such as #RRGGBB.
            color = color.equals("") ? "#CCCCCC" : color;
            tv_detail.setTextColor(Color.parseColor(color));
            TextPaint tp = tv_detail.getPaint();
            fontWeight = headRowTextStyle.getFontWeight();
            if (fontWeight.equals("")) {
                fontWeight = dataTable.getDefine().getTextStyle().getFontWeight();
            }
            // Any weight other than "bold" in any case, including an empty one, clears fake bold
            // explicitly.
            if (fontWeight.equalsIgnoreCase("bold")) {
                tp.setFakeBoldText(true);// 设置加粗
            } else {
                tp.setFakeBoldText(false);
            }

            fontSize = headRowTextStyle.getFontSize() == 0 ? dataTable.getDefine().getTextStyle().getFontSize()
                    : headRowTextStyle.getFontSize();

            // Units are SP when DisplayUtil.isTablet is true and DIP otherwise.
            tv_detail.setTextSize(DisplayUtil.isTablet ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_DIP,
                    fontSize);

        } else {
            // 全部取整体文字样式
            align = dataTable.getDefine().getTextStyle().getAlign();
            // Without a head-row style, every value comes from the overall text style; only color
            // gets the #CCCCCC fallback, and a zero font size is applied as is.
            color = dataTable.getDefine().getTextStyle().getColor();
            color = color.equals("") ? "#CCCCCC" : color;
            tv_detail.setTextColor(Color.parseColor(color));

            TextPaint tp = tv_detail.getPaint();
            fontWeight = dataTable.getDefine().getTextStyle().getFontWeight();
            if (fontWeight.equalsIgnoreCase("bold")) {
                tp.setFakeBoldText(true);// 设置加粗
            } else {
                tp.setFakeBoldText(false);
            }
            fontSize = dataTable.getDefine().getTextStyle().getFontSize();
            tv_detail.setTextSize(DisplayUtil.isTablet ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_DIP,
                    fontSize);
        }
        // Alignment matches center, left or right ignoring case, each centered vertically; an
        // empty value gives vertical centering only, and any other value leaves the layout's
        // gravity untouched.
        if (!align.equals("")) {
            if (align.equalsIgnoreCase("center")) {
                tv_detail.setGravity(Gravity.CENTER);
            } else if (align.equalsIgnoreCase("left")) {
                tv_detail.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            } else if (align.equalsIgnoreCase("right")) {
                tv_detail.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }
        } else {
            tv_detail.setGravity(Gravity.CENTER_VERTICAL);
        }

        // Border width is taken in dp and converted to pixels with the stored context; height
        // matches the parent.
        tv_line.setLayoutParams(
                new LinearLayout.LayoutParams(DisplayUtil.dip2px(context, dataTable.getDefine().getBorder().getBorderWidth()), LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void setViewHeight(float viewHeight) {
        this.viewHeight = viewHeight;
    }

    public void setRemoveWidth(int removeWidth) {
        this.removeWidth = removeWidth;
    }

    public int getRemoveWidth() {
        return removeWidth;
    }
}
