/*
 * Builds the rows of a list-based table with a frozen column block and a horizontally scrolling
 * block. Each list row holds Table cells; each cell has a top value plus sub-rows whose children
 * are detail cells. When frozenCount is 0, everything goes in the scrolling block. Otherwise the
 * top cell and the first frozenCount-1 child columns go in the frozen block, and the rest go in
 * the scrolling block. On first use, getView inflates the structure through settingFrozen and
 * settingNotFrozen, which call createCell, and caches it in a RowHolder. On reuse, it grows or
 * shrinks the sub-row lists to the new counts, then fills text and styles through setting. Every
 * inflated row is tied to the header scroll view through ScrollSyncListener, and the shared offset
 * lives in dataTable.
 */
package peltetec.com.chatkit.table;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import peltetec.com.chatkit.R;
import peltetec.com.chatkit.domain.Column;
import peltetec.com.chatkit.domain.FromTextColor;
import peltetec.com.chatkit.domain.HTMRDataTable;
import peltetec.com.chatkit.domain.RowColor;
import peltetec.com.chatkit.domain.SpecialTextStyle;
import peltetec.com.chatkit.domain.Table;
import peltetec.com.chatkit.domain.TableChild;
import peltetec.com.chatkit.domain.TableChildList;
import peltetec.com.chatkit.domain.TextStyle;
import peltetec.com.chatkit.myView.MyHScrollView;
import peltetec.com.chatkit.util.DisplayUtil;

public class TableAdapter extends BaseAdapter  {

    /**
     * The detail TextView made by the latest createCell call; callers read it right after that
     * call to link a child Table to its text view.
     */
    private TextView detailText;
    private TextView lineView;
    private Context context;
    private ArrayList<ArrayList<Table>> rows ;
    private LayoutInflater inflater;
    private RelativeLayout scrollContainer;
    /**
     * 0 means no frozen block. Otherwise the frozen block holds the top cell plus child columns 0
     * to frozenCount-2, and child indices are shifted by frozenCount-1 in the scrolling block.
     */
    private int frozenCount;
    private String lineColor;
    private String defaultAlign;
    /**
     * Thickness in dp of every divider line; also subtracted twice, unconverted, from a top cell's
     * width.
     */
    private int cellWidth;
    private SpecialTextStyle textStyle;
    private RowColor rowColor;
    /**
     * When true, cells tagged as frozen get the table background instead of row stripes, and
     * column backgrounds are drawn semi-transparent.
     */
    private boolean useAlpha;
    private String backgroundColor;

    /**
     * Package-visible so ScrollSyncListener can store the shared horizontal offset; also supplies
     * the definition, text styles and cell height.
     */
    HTMRDataTable dataTable;

    public TableAdapter(Context context,
                        ArrayList<ArrayList<Table>> rows,
                        RelativeLayout scrollContainer,
                        int frozenCount,
                        String lineColor,
                        int cellWidth,
                        String defaultAlign,
                        SpecialTextStyle specialTextStyle,
                        RowColor rowColor,
                        boolean useAlpha,
                        String backgroundColor,
                        HTMRDataTable dataTable) {
        // backgroundColor must not be null; an empty one becomes white, so later parseColor calls
        // get a valid color.
        if(backgroundColor.equals("")) backgroundColor = "#ffffff";
        this.backgroundColor = backgroundColor;
        this.context = context;
        this.rows = rows;
        this.scrollContainer = scrollContainer;
        this.frozenCount = frozenCount;
        this.lineColor = lineColor;
        this.defaultAlign = defaultAlign;
        this.cellWidth = cellWidth;
        this.textStyle = specialTextStyle;
        this.rowColor = rowColor;
        this.useAlpha = useAlpha;
        inflater = LayoutInflater.from(this.context);

        this.dataTable = dataTable;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the row's list of Table cells, not a single cell.
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        // Each Table in this list becomes one block, stacked vertically inside the row's frozen
        // and scrolling layouts.
        final ArrayList<Table> item = rows.get(position);
        TableAdapter.RowHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new TableAdapter.RowHolder();
            convertView = inflater.inflate(R.layout.ht_from_detail_data_item,
                    null);
            viewHolder.unFrozenLayout = (LinearLayout) convertView
                    .findViewById(R.id.layout_un_frozen_cloumn);
            // Vertical orientation stacks each Table's block one under another.
            viewHolder.unFrozenLayout.setOrientation(LinearLayout.VERTICAL);

            viewHolder.frozenLayout = (LinearLayout) convertView
                    .findViewById(R.id.layout_frozen_cloumn);

            MyHScrollView rowScrollView = (MyHScrollView) convertView
                    .findViewById(R.id.horizontalScrollView1);
            // The header scroll view is searched in the container given to the adapter, not in the
            // row, so all rows sync against the same header.
            MyHScrollView headSrcrollView = (MyHScrollView) scrollContainer
                    .findViewById(R.id.horizontalScrollView1);
            // Both scroll views start at the stored offset, so a newly inflated row lines up with
            // columns that were already scrolled.
            rowScrollView.smoothScrollTo(dataTable.getHsroll(), 0);
            headSrcrollView.smoothScrollTo(dataTable.getHsroll(), 0);

            // Header scroll changes are forwarded to this row's scroll view and also update the
            // stored offset.
            headSrcrollView.AddOnScrollChangedListener(new ScrollSyncListener(this,rowScrollView));
            viewHolder.borderLine = (TextView) convertView
                    .findViewById(R.id.tv_border_line);

            // Both variants are built for every cell, even when frozenCount is 0. In that case the
            // frozen view is dropped and the scrolling view shows the header itself.
            for (int i = 0; i < item.size(); i++) {
                View frozenCell = settingFrozen(true, item.get(i).mFromTextColor, item.get(i).getmColumn(), item.get(i));
                View scrollingCell = settingNotFrozen(false, item.get(i).mFromTextColor, item.get(i).getmColumn(), item.get(i));
                if (frozenCount == 0) {
                    viewHolder.unFrozenLayout.addView(scrollingCell);
                } else {
                    viewHolder.frozenLayout.addView(frozenCell);
                    viewHolder.unFrozenLayout.addView(scrollingCell);
                }

            }
            // The holder lets the reuse branch find both blocks without searching again.
            convertView.setTag(viewHolder);
        } else {
            // A recycled view keeps its old sub-row counts. updown = wanted minus existing; for
            // example, 2 wanted with 4 present gives -2, which removes the last two sub-rows.
            viewHolder = (TableAdapter.RowHolder) convertView.getTag();
            for (int k = 0; k < item.size(); k++) {
                // Any exception while adjusting one cell, such as a missing child view, is printed
                // and only that cell's adjustment is skipped.
                try {
                    LinearLayout childls = (LinearLayout) viewHolder.unFrozenLayout.getChildAt(k).findViewById(R.id.ll_qita);
                    int updown = item.get(k).getmTableChildList().size() - childls.getChildCount();
                    if (updown < 0) {
                        // A frozen sub-row list exists only when frozenCount > 1, so it stays null
                        // otherwise.
                        LinearLayout childls2 = frozenCount - 1 > 0
                                ? (LinearLayout) viewHolder.frozenLayout.getChildAt(k).findViewById(R.id.ll_qita)
                                : null;
                        int childls1Count = childls.getChildCount() - 1;
                        int childls2Count = 0;
                        if (frozenCount - 1 > 0) {
                            childls2Count = childls2.getChildCount() - 1;
                        }
                        // Removes from the end: with 4 children and updown -2, indices 3 then 2
                        // go, in both blocks together so they stay aligned.
                        for (int m = 0; m < -updown; m++) {
                            childls.removeViewAt(childls1Count - m);
                            if (frozenCount - 1 > 0) {
                                childls2.removeViewAt(childls2Count - m);
                            }
                        }
                    } else if (updown > 0) {
                        // Adding sub-rows also resets this cell's right divider to the divider
                        // thickness.
                        TextView rightTv = (TextView) viewHolder.unFrozenLayout.getChildAt(k).findViewById(R.id.tv_right);
                        LinearLayout.LayoutParams layoutPtextView = new LinearLayout.LayoutParams(
                                DisplayUtil.dip2px(context, cellWidth),
                                LinearLayout.LayoutParams.MATCH_PARENT);
                        rightTv.setBackgroundColor(Color.parseColor(lineColor));
                        rightTv.setLayoutParams(layoutPtextView);
                        for (int n = 0; n < updown; n++) {
                            // Takes the trailing sub-rows that have no view yet. With 5 wanted and
                            // 3 present, updown is 2, so n=0 reads index 3 and n=1 reads index 4.
                            TableChildList item2 = item.get(k).getmTableChildList()
                                    .get(item.get(k).getmTableChildList().size() - updown + n);
                            View viewtexts = inflater.inflate(
                                    R.layout.adapter_child_right, null, false);
                            LinearLayout ls = (LinearLayout) viewtexts.findViewById(R.id.ll_right);
                            // Starts at the frozen shift, so only scrolling-block columns are
                            // built here.
                            for (int i = (frozenCount - 1 < 0 ? 0
                                    : frozenCount - 1); i < item2.getChildren()
                                    .size(); i++) {
                                View view;
                                if (i < frozenCount - 1) {
                                    view = createCell(item2.getChildren().get(i).mFromTextColor,
                                            item2.getChildren().get(i).value,
                                            i == item2.getChildren().size() - 1, true,
                                            item2.getChildren().get(i).getmColumn(),
                                            n == item.get(k).getmTableChildList().size() - 1);
                                } else {
                                    view = createCell(item2.getChildren().get(i).mFromTextColor,
                                            item2.getChildren().get(i).value,
                                            i == item2.getChildren().size() - 1, false,
                                            item2.getChildren().get(i).getmColumn(),
                                            n == item.get(k).getmTableChildList().size() - 1);
                                }
                                // Links the child Table to the detail TextView that createCell
                                // just produced.
                                item2.getChildren().get(i).textView = detailText;
                                ls.addView(view);
                            }
                            // Checked before adding, so the scrolling list never grows past the
                            // wanted sub-row count.
                            if (childls.getChildCount() >= item.get(k)
                                    .getmTableChildList().size()) {
                                break;
                            }

                            childls.addView(viewtexts);
                            // The frozen block gets a matching sub-row with the first
                            // frozenCount-1 columns, keeping the sub-rows of both blocks aligned
                            // by index.
                            if (frozenCount - 1 > 0) {
                                LinearLayout childls_frozen = (LinearLayout) viewHolder.frozenLayout
                                        .getChildAt(k).findViewById(R.id.ll_qita);
                                View viewtextsFrozen = inflater.inflate(
                                        R.layout.adapter_child_right, null, false);
                                LinearLayout lsFrozen = (LinearLayout) viewtextsFrozen
                                        .findViewById(R.id.ll_right);
                                for (int i = 0; i < frozenCount - 1; i++) {
                                    View view;
                                    if (i < frozenCount - 1) {
                                        view = createCell(item2.getChildren().get(i).mFromTextColor,
                                                item2.getChildren().get(i).value,
                                                i == item2.getChildren().size() - 1, true,
                                                item2.getChildren().get(i).getmColumn()
                                                , n == item.get(k).getmTableChildList()
                                                        .size() - 1);
                                    } else {
                                        view = createCell(item2.getChildren().get(i).mFromTextColor,
                                                item2.getChildren().get(i).value,
                                                i == item2.getChildren().size() - 1, false,
                                                item2.getChildren().get(i).getmColumn()
                                                , n == item.get(k).getmTableChildList()
                                                        .size() - 1);
                                    }
                                    item2.getChildren().get(i).textView = detailText;
                                    lsFrozen.addView(view);
                                }

                                // Same limit as the scrolling list, so the frozen list stops at
                                // the wanted count.
                                if (childls_frozen.getChildCount() >= item
                                        .get(k).getmTableChildList().size()) {
                                    break;
                                }
                                childls_frozen.addView(viewtextsFrozen);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The fill pass runs for fresh and recycled views alike, so every cell's text and style is
        // rewritten on each bind.
        for (int i = 0; i < item.size(); i++) {
            LinearLayout unFrozenLayout;
            // The top cell's text view sits in the frozen block whenever frozenCount > 0; the
            // local then holds the frozen layout despite its name.
            if (frozenCount > 0) {
                unFrozenLayout = viewHolder.frozenLayout;
            } else {
                unFrozenLayout = viewHolder.unFrozenLayout;
            }

            TextView textView = (TextView) unFrozenLayout.getChildAt(i)
                    .findViewById(R.id.tv_frist);
            // The top cell's value is shown as-is unless the column type is format_number, which
            // takes the comma-formatting branch below.
            if (!item.get(i).getmColumn().getDatatype()
                    .equalsIgnoreCase("format_number")) {
                textView.setText(item.get(i).value);

                TextStyle specialStyle = null;
                // The style of the first shown column in the definition applies to every top cell.
                // A cell falls back to its own style only if no shown column exists or that column
                // has no text style.
                for (Column column : dataTable.getDefine().getColumns()){
                    if(column.isShow()){
                        specialStyle = column.getTextStyle();
                        break;
                    }
                }
                if(specialStyle == null){
                    // Passing the list position makes the top cells stripe by list row.
                    setting(item.get(i).mFromTextColor.textStyle, textView, position, item.get(i).getmColumn());
                }else{
                    setting(specialStyle, textView, position, item.get(i).getmColumn());
                }

                ArrayList<TableChildList> tableChildList = item.get(i)
                        .getmTableChildList();
                for (int j = 0; j < tableChildList.size(); j++) {
                    TableChildList tableChileItem = tableChildList.get(j);
                    for (int k = 0; k < tableChileItem.getChildren().size(); k++) {
                        // Child k lives in the frozen block at index k when k < frozenCount-1,
                        // otherwise in the scrolling block at k minus the shift. For example, with
                        // frozenCount 3, k=1 is frozen index 1 and k=4 is scrolling index 2.
                        if (k < this.frozenCount - 1) {
                            LinearLayout ls = (LinearLayout) viewHolder.frozenLayout
                                    .getChildAt(i).findViewById(R.id.ll_qita);
                            TextView tvChildRight = (TextView) ((LinearLayout) ls
                                    .getChildAt(j).findViewById(R.id.ll_right))
                                    .getChildAt(k).findViewById(R.id.tv_detail);
                            tvChildRight.setText(tableChileItem.getChildren()
                                    .get(k).value);
                            // Child cells stripe by sub-row index j, not by list position.
                            setting(tableChileItem.getChildren().get(k).mFromTextColor.textStyle,
                                    tvChildRight, j, tableChileItem.getChildren().get(k).getmColumn());

                        } else {
                            LinearLayout ls2 = (LinearLayout) viewHolder.unFrozenLayout
                                    .getChildAt(i).findViewById(R.id.ll_qita);
                            TextView tvChildRight2 = (TextView) ((LinearLayout) ls2
                                    .getChildAt(j).findViewById(R.id.ll_right))
                                    .getChildAt(k - (this.frozenCount - 1 < 0 ? 0
                                            : this.frozenCount - 1)).findViewById(
                                            R.id.tv_detail);
                            tvChildRight2.setText(tableChileItem.getChildren()
                                    .get(k).value);
                            setting(tableChileItem.getChildren().get(k).mFromTextColor.textStyle
                                    , tvChildRight2, j, tableChileItem.getChildren().get(k).getmColumn());
                        }
                    }
                }
            } else {
                // String concatenation turns a null value into "null" before formatting. In this
                // branch, number cells are looked up as above: frozen child columns in the frozen
                // block, the rest in the scrolling block with the frozen shift.
                String firstItemValue = item.get(i).value + "";
                // Only the top value is comma-formatted here; child text is set raw below, though
                // createCell already formatted it when the cell was built.
                textView.setText(addComma(firstItemValue));
                LinearLayout ls = (LinearLayout) viewHolder.unFrozenLayout.getChildAt(i)
                        .findViewById(R.id.ll_qita);
                ArrayList<TableChildList> tableChildList = item.get(i)
                        .getmTableChildList();
                for (int j = 0; j < tableChildList.size(); j++) {
                    TableChildList tableChileItem = tableChildList.get(j);
                    LinearLayout ls2 = (LinearLayout) ls.getChildAt(j)
                            .findViewById(R.id.ll_right);
                    for (int k = 0; k < tableChileItem.getChildren().size(); k++) {
                        TextView tvChildRight = (TextView) (k < this.frozenCount - 1
                                ? ((LinearLayout) ((LinearLayout) viewHolder.frozenLayout
                                        .getChildAt(i).findViewById(R.id.ll_qita)).getChildAt(j)
                                        .findViewById(R.id.ll_right)).getChildAt(k)
                                : ls2.getChildAt(k - (this.frozenCount - 1 < 0 ? 0
                                        : this.frozenCount - 1)))
                                .findViewById(R.id.tv_detail);
                        tvChildRight.setText(tableChileItem.getChildren().get(k).value);
                        setting(tableChileItem.getChildren().get(k).mFromTextColor.textStyle
                                , tvChildRight, j, tableChileItem.getChildren().get(k).getmColumn());
                    }
                }
            }

            // With only the top cell frozen, its block is stretched to 50 dp per sub-row. For
            // example, 3 sub-rows give 150 dp, so it spans the sub-rows beside it.
            if (frozenCount == 1) {
                LinearLayout tvFristH = (LinearLayout) viewHolder.frozenLayout
                        .findViewById(R.id.ll_tv_frist);
                TextView tvFristLine = (TextView) viewHolder.frozenLayout
                        .findViewById(R.id.tv_frist_line);
                LinearLayout.LayoutParams firstCellParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        DisplayUtil.dip2px(context, item.get(i)
                                .getmTableChildList().size() * 50));
                LinearLayout.LayoutParams firstLineParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        DisplayUtil.dip2px(context, cellWidth));
                tvFristH.setLayoutParams(firstCellParams);
                tvFristLine.setLayoutParams(firstLineParams);
                tvFristLine.setVisibility(View.VISIBLE);
                tvFristLine.setBackgroundColor(Color.parseColor(lineColor));
            }

        }

        return convertView;
    }

    /**
     * Applies text color, size and weight from style, falling back to the definition's text style
     * and then to fixed defaults. Then it paints the row stripe or frozen background, and last the
     * column background, which overrides the stripe because it runs after it.
     */
    public void setting(TextStyle style, TextView view, int position, Column column){
        if (style != null) {

            //设置文字
            String color = style.getColor();
            // An empty color, a zero size or an empty weight falls back to the table definition's
            // text style. An empty color with no such style uses the resource color.
            if(color.equals("") && dataTable.getDefine().getTextStyle() == null){
                view.setTextColor(context.getResources().getColor(R.color.fragment_detail_list_back));
            }else{
                if(color.equals("")) color =  dataTable.getDefine().getTextStyle().getColor();
                view.setTextColor(Color.parseColor(color));
            }
            TextPaint tp = view.getPaint();

            float size = style.getFontSize();
            // A zero size falls back to the definition's text style, which must then be present.
            if(size==0) size = dataTable.getDefine().getTextStyle().getFontSize();
            // DisplayUtil.useSp picks sp or dip units for every size set here.
            view.setTextSize(DisplayUtil.useSp?TypedValue.COMPLEX_UNIT_SP:TypedValue.COMPLEX_UNIT_DIP,size);

            String weight = style.getFontWeight();
            // An empty weight also falls back to the definition's text style; only "bold", in any
            // case, turns on fake bold.
            if(weight.equals("")) weight = dataTable.getDefine().getTextStyle().getFontWeight();
            if(weight.equalsIgnoreCase("bold")){
                tp.setFakeBoldText(true);
            }else{
                tp.setFakeBoldText(false);
            }
        }
        else{
            // A null style uses the definition's text style whole, or, if there is none, the
            // resource color, normal weight and size 14.
            if(dataTable.getDefine().getTextStyle() != null) {
                view.setTextColor(Color.parseColor(dataTable.getDefine().getTextStyle().getColor()));
                TextPaint tp = view.getPaint();
                view.setTextSize(DisplayUtil.useSp?TypedValue.COMPLEX_UNIT_SP:TypedValue.COMPLEX_UNIT_DIP,dataTable.getDefine().getTextStyle().getFontSize());
                if(dataTable.getDefine().getTextStyle().getFontWeight().equalsIgnoreCase("bold")){
                    tp.setFakeBoldText(true);
                }else{
                    tp.setFakeBoldText(false);
                }
            }
            else{
                view.setTextColor(context.getResources().getColor(R.color.fragment_detail_list_back));
                TextPaint tp = view.getPaint();
                tp.setFakeBoldText(false);
                view.setTextSize(DisplayUtil.useSp?TypedValue.COMPLEX_UNIT_SP:TypedValue.COMPLEX_UNIT_DIP,14);
            }
        }

        //设置背景色
        if(rowColor!=null){
            // The view's tag must be a Boolean, as set by createCell, settingFrozen and
            // settingNotFrozen; unboxing a missing tag throws.
            if(useAlpha){
                if((Boolean) view.getTag()){
                    if(!backgroundColor.equals("")){
                        view.setBackgroundColor(Color.parseColor(backgroundColor));
                    }
                    view.setBackgroundColor(Color.parseColor(backgroundColor));
                    // With the watermark's frozen display on, frozen cells are drawn at alpha 150
                    // of 255 so the watermark shows through.
                    if(dataTable.getDefine().getWatermark().isFrozenShow()){
                        view.getBackground().setAlpha(150);
                    }
                }
                else{
                    // Position 0 counts as the first row and takes the odd-row color. Alpha is a 0
                    // to 1 fraction scaled to 0 to 255, so 0.5 gives 127 after truncation.
                    if(position%2==0){
                        view.setBackgroundColor(Color.parseColor(rowColor.getOddRowColor()));
                        view.getBackground().setAlpha((int)(rowColor.getOddRowColorAlpha() *255));
                    }
                    else{
                        view.setBackgroundColor(Color.parseColor(rowColor.getEvenRowColor()));
                        view.getBackground().setAlpha((int)(rowColor.getEvenRowColorAlpha() *255));
                    }
                }
            }
            else{
                if(position%2==0){
                    view.setBackgroundColor(Color.parseColor(rowColor.getOddRowColor()));
                    view.getBackground().setAlpha((int)(rowColor.getOddRowColorAlpha() *255));
                }
                else{
                    view.setBackgroundColor(Color.parseColor(rowColor.getEvenRowColor()));
                    view.getBackground().setAlpha((int)(rowColor.getEvenRowColorAlpha() *255));

                }
            }

        }

        //设置列设置
        if(column!=null){
            // A non-empty column background replaces the stripe; with useAlpha it is drawn at
            // alpha 112 of 255.
            String bgColor = column.getBackgroundColor();
            if(!bgColor.equals("")){
                view.setBackgroundColor(Color.parseColor(bgColor));
                if(useAlpha) {
                    view.getBackground().setAlpha(112);
                }
            }
        }
    }

    /**
     * Cached on each row view's tag: the frozen block, the scrolling block and the border line.
     */
    class RowHolder {
        LinearLayout unFrozenLayout;
        LinearLayout frozenLayout;
        TextView borderLine;
    }

    /**
     * Builds one detail cell. Its width is fromTextColor.width, used unconverted, and its height
     * is the table height in dp; the text is 1 dp shorter. The detail TextView is left in
     * detailText as a side effect, and ft is stored on it as the tag that setting reads.
     */
    private View createCell(FromTextColor fromTextColor, String text, boolean last, boolean ft, Column column, boolean lastRow) {
         LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                 fromTextColor.width,
                 DisplayUtil.dip2px(context,dataTable.getHeight()));
        View cell = inflater.inflate(R.layout.ht_from_detail_data_item_text,
                null);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                0,
                DisplayUtil.dip2px(context,dataTable.getHeight()-1),
                1);
        TextView tv_bt = (TextView) cell.findViewById(R.id.tv_buttom_line);
        detailText = (TextView) cell.findViewById(R.id.tv_detail);
        // setting later reads this tag to choose the frozen background over row stripes.
        detailText.setTag(ft);
        detailText.setLayoutParams(textParams);

        String align = "";
        // Alignment applies only when both the cell's text style and the column's text style
        // exist. An empty column alignment uses defaultAlign, and an unknown value leaves the
        // layout's gravity unchanged.
        if(fromTextColor.textStyle!=null && column.getTextStyle() != null){
            align = column.getTextStyle().getAlign();
            if(align==null || align.equals("")) align = defaultAlign;
        }
        if (!align.equals("")) {
            if (align.equalsIgnoreCase("center")) {
                detailText.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            } else if (align.equalsIgnoreCase("left")) {
                detailText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            } else if (align.equalsIgnoreCase("right")) {
                detailText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            }
        } else {
            detailText.setGravity(Gravity.CENTER_VERTICAL);
        }

        lineView = (TextView) cell.findViewById(R.id.tv_line);
        lineView.setBackgroundColor(Color.parseColor(lineColor));
        // column must be non-null here; format_number columns get thousands separators.
        if (column.getDatatype()
                .equalsIgnoreCase("format_number")) {
            detailText.setText(addComma(text));
        } else
            detailText.setText(text);

        // The last column gets a zero-width right divider so the row has no trailing line.
        LinearLayout.LayoutParams lineParams = !last ? new LinearLayout.LayoutParams(
                        DisplayUtil.dip2px(context,cellWidth),
                        LinearLayout.LayoutParams.MATCH_PARENT)
                : new LinearLayout.LayoutParams(
                        DisplayUtil.dip2px(context,0),
                        LinearLayout.LayoutParams.MATCH_PARENT);

        lineView.setLayoutParams(lineParams);

        // Each cell draws its own bottom divider, as thick as cellWidth dp.
        tv_bt.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams buttomParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.dip2px(context,cellWidth));
        tv_bt.setLayoutParams(buttomParams);
        tv_bt.setBackgroundColor(Color.parseColor(lineColor));

        cell.setLayoutParams(layoutParams);
        return cell;
    }


    /**
     * Replaces the layout settings and the data, then refreshes. rowColor, backgroundColor and
     * dataTable keep their values. Recycled views keep their old column split, because binding
     * only adjusts sub-row counts.
     */
    public void setData(ArrayList<ArrayList<Table>> rows,
                        RelativeLayout scrollContainer,
                        int frozenCount,
                        String lineColor,
                        int cellWidth,
                        String defaultAlign,
                        SpecialTextStyle specialTextStyle, boolean useAlpha) {
        this.rows = rows;
        this.scrollContainer = scrollContainer;
        this.frozenCount = frozenCount;
        this.lineColor = lineColor;
        this.defaultAlign = defaultAlign;
        this.cellWidth = cellWidth;
        this.textStyle = specialTextStyle;
        this.useAlpha = useAlpha;
        notifyDataSetChanged();
    }

    /**
     * Inserts a comma every three integer digits and keeps the sign and any decimal part. For
     * example, "-1234567.89" becomes "-1,234,567.89". str must not be null.
     */
    public String addComma(String str) {
        boolean neg = false;

        String strResult;

        String strInput = str.toString().trim().replaceAll(",", "");

        // An int parse normalizes plain integers, so "007" becomes "7". Decimals, values beyond
        // int range and non-numbers fail, are printed, and keep their comma-stripped text.
        try {
            int intInput = Integer.parseInt(strInput);
            strInput = "" + intInput;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (strInput.startsWith("-")) {
            // negative number
            neg = true;
            strInput = strInput.substring(1);
        }

        String tailPointDigital = null;
        // Splits at the first dot; the fraction, dot included, is put back unchanged at the end.
        if (strInput.indexOf('.') != -1) {
            // keep the digitalof poing
            tailPointDigital = strInput.substring(strInput.indexOf('.'));
            strInput = strInput.substring(0, strInput.indexOf('.'));
        }

        StringBuilder buf = new StringBuilder(strInput);
        // insert ',' before charAt 3
        buf.reverse();
        // Works on the reversed digits: "7654321" gets commas at 3 and then 7, because each comma
        // shifts the positions, giving "765,432,1", which reverses to "1,234,567".
        for (int i = 3; i < buf.length(); i += 4) {
            buf.insert(i, ',');
        }
        buf.reverse();

        if (neg)
            buf.insert(0, '-');

        if (tailPointDigital != null) {
            // append point and its folowed behind part.
            buf.append(tailPointDigital);
        }

        strResult = buf.toString();

        return strResult;
    }

    @Override
    public boolean isEnabled(int position) {
        // 设置分组不可点击
        return false;
    }

    @SuppressLint("NewApi")
    public View settingFrozen(boolean ft, FromTextColor parentLayout, Column column, Table table) {
        View view = inflater.inflate(R.layout.adapter_child, null);
        TextView topRightLine = (TextView) view.findViewById(R.id.tv_right);
        LinearLayout leftLayout = (LinearLayout) view.findViewById(R.id.ll_qita);
        TextView firstTv = (TextView) view.findViewById(R.id.tv_frist);
        TextView topLeftLine = (TextView) view.findViewById(R.id.tv_frist_line);
        LinearLayout head = (LinearLayout) view.findViewById(R.id.ll_tv_frist);
        head.setVisibility(View.VISIBLE);
        topRightLine.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams firstLayoutLineParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.dip2px(context,cellWidth));
        topLeftLine.setLayoutParams(firstLayoutLineParams);
        topLeftLine.setBackgroundColor(Color.parseColor(lineColor));
        firstTv.setTag(ft);

        // The width is the top cell's width less two divider widths; a zero height with weight 1
        // lets the layout size it.
        LinearLayout.LayoutParams firstLayoutParams = new LinearLayout.LayoutParams(
                parentLayout.width - (cellWidth * 2),
                0, 1);

        firstTv.setLayoutParams(firstLayoutParams);

        LinearLayout.LayoutParams layoutPtextView = new LinearLayout.LayoutParams(
                DisplayUtil.dip2px(context,cellWidth),
                LinearLayout.LayoutParams.MATCH_PARENT);
        topRightLine.setBackgroundColor(Color.parseColor(lineColor));
        topRightLine.setLayoutParams(layoutPtextView);

        // textview 对齐方式
        String align = "";
        if (parentLayout.textStyle != null && column.getTextStyle() != null) {
            align = column.getTextStyle().getAlign();
            if(align == null || align.equals("")) align = defaultAlign;
        }

        if (!align.equals("")) {
            if (align.equalsIgnoreCase("center")) {
                firstTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            } else if (align.equalsIgnoreCase("left")) {
                firstTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            } else if (align.equalsIgnoreCase("right")) {
                firstTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            }
        } else {
            firstTv.setGravity(Gravity.CENTER_VERTICAL);
        }

        // With frozenCount 1 only the top cell is frozen, so no frozen sub-rows are made.
        if (frozenCount - 1 > 0) {
            for (int j = 0; j < table.getmTableChildList().size(); j++) {
                TableChildList item = table.getmTableChildList().get(j);
                View text = inflater.inflate(R.layout.adapter_child_right, null);
                LinearLayout ls = (LinearLayout) text.findViewById(R.id.ll_right);
                for (int i = 0; i < frozenCount - 1; i++) {
                    View view_tv = createCell(item.getChildren().get(i).mFromTextColor,
                            item.getChildren().get(i).value, i == item.getChildren().size() - 1,
                            true, item.getChildren().get(i).getmColumn(), j == item.getChildren().size() - 1);
                    ls.addView(view_tv);
                }
                leftLayout.addView(text);
            }
        }
        return view;
    }

    @SuppressLint("NewApi")
    public View settingNotFrozen(boolean ft, FromTextColor parentLayout, Column column, Table table) {
        View view = inflater.inflate(R.layout.adapter_child, null);
        TextView topRightLine = (TextView) view.findViewById(R.id.tv_right);
        LinearLayout leftLayout = (LinearLayout) view
                .findViewById(R.id.ll_qita);
        TextView firstTv = (TextView) view.findViewById(R.id.tv_frist);
        LinearLayout head = (LinearLayout) view.findViewById(R.id.ll_tv_frist);
        // The top cell and its right divider show here only when nothing is frozen, so the header
        // appears in exactly one block.
        if (frozenCount == 0) {
            head.setVisibility(View.VISIBLE);
            topRightLine.setVisibility(View.VISIBLE);
        } else {
            head.setVisibility(View.GONE);
            topRightLine.setVisibility(View.GONE);
        }
        TextView topLeftLine = (TextView) view.findViewById(R.id.tv_frist_line);
        LinearLayout.LayoutParams firstLayoutLineParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.dip2px(context,cellWidth));

        topLeftLine.setLayoutParams(firstLayoutLineParams);
        topLeftLine.setBackgroundColor(Color.parseColor(lineColor));
        firstTv.setTag(ft);

        LinearLayout.LayoutParams firstLayoutParams = new LinearLayout.LayoutParams(
                parentLayout.width - (cellWidth * 2),
                0, 1);
        firstTv.setLayoutParams(firstLayoutParams);

        LinearLayout.LayoutParams layoutPtextView = new LinearLayout.LayoutParams(
                DisplayUtil.dip2px(context,cellWidth),
                LinearLayout.LayoutParams.MATCH_PARENT);
        topRightLine.setBackgroundColor(Color.parseColor(lineColor));
        topRightLine.setLayoutParams(layoutPtextView);
        // textview 对齐方式
        String align = "";
        if (parentLayout.textStyle != null && column.getTextStyle() != null) {
            align = column.getTextStyle().getAlign();
            if(align == null || align.equals("")) align = defaultAlign;
        }

        if (!align.equals("")) {
            if (align.equalsIgnoreCase("center")) {
                firstTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            } else if (align.equalsIgnoreCase("left")) {
                firstTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            } else if (align.equalsIgnoreCase("right")) {
                firstTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            }
        } else {
            firstTv.setGravity(Gravity.CENTER_VERTICAL);
        }
        for (int j = 0; j < table.getmTableChildList().size(); j++) {
            TableChildList item = table.getmTableChildList().get(j);
            View text = inflater.inflate(R.layout.adapter_child_right, null);
            LinearLayout ls = (LinearLayout) text.findViewById(R.id.ll_right);

            // When frozenCount is 0 or 1 the shift is 0, so every child column goes in the
            // scrolling block.
            for (int i = (frozenCount - 1 < 0 ? 0 : frozenCount - 1); i < item.getChildren().size(); i++) {
                View view_tv = createCell(item.getChildren().get(i).mFromTextColor,
                        item.getChildren().get(i).value,
                        i == item.getChildren().size() - 1, false, item.getChildren().get(i)
                                .getmColumn(), j == item.getChildren().size() - 1);
                ls.addView(view_tv);
            }
            leftLayout.addView(text);
        }
        return view;
    }


    /**
     * Builds one sub-row view for child list j from children start up to end, exclusive. An end of
     * -1 means through the last child and tags the cells as not frozen; for example, start 2 and
     * end -1 with 5 children builds cells 2, 3 and 4. Each child is linked to its new text view.
     */
    public View cacheFrozen(Table table, int j, int start, int end) {
        TableChildList tableItem = table.getmTableChildList().get(j);//获取第j组的数据
        View view = inflater.inflate(R.layout.adapter_child_right, null,false);
        LinearLayout ls = (LinearLayout) view.findViewById(R.id.ll_right);
        boolean frozen = true;
        if(end == -1){
            end = tableItem.getChildren().size();
            frozen = false;
        }
        for (int i = start; i < end; i++) {
            View view_tv = createCell(tableItem.getChildren().get(i).mFromTextColor,
                    tableItem.getChildren().get(i).value,
                    i == tableItem.getChildren().size() - 1, frozen, tableItem.getChildren().get(i).getmColumn(),
                    j == table.getmTableChildList().size() - 1);
            tableItem.getChildren().get(i).textView = detailText;
            ls.addView(view_tv);
        }
        return view;
    }


    /**
     * Swaps only the data; all layout settings stay as they are.
     */
    public void setData(ArrayList<ArrayList<Table>> rows) {
        this.rows = rows;
        notifyDataSetChanged();
    }
}
