/*
 * Binds a list of table rows, each a list of Table cells, to row views that split the cells into a
 * fixed left block (the first frozenCount cells) and a block that scrolls horizontally. getView
 * builds a row's cells once through createCell, which leaves each new text view and divider in the
 * detailText and lineText fields for getView to pick up at once, and keeps them in a ViewHolder.
 * Every bind then rewrites text, style and backgrounds by cell index. The horizontal offset is
 * shared through dataTable: the header scroll view drives each row through HScrollListener, which
 * also records the offset.
 */
package peltetec.com.chatkit.table;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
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
import peltetec.com.chatkit.listener.IOnItemClickListener;
import peltetec.com.chatkit.myView.MyHScrollView;
import peltetec.com.chatkit.util.DisplayUtil;

public class TableAdapter2 extends BaseAdapter {
    private ArrayList<ArrayList<Table>> rows;
    private Context context;
    private LayoutInflater inflater;
    private RelativeLayout containLayout;
    /**
     * Scratch slots written by createCell and read by getView straight after each call, so they
     * must be read before the next createCell call overwrites them.
     */
    private TextView detailText;
    private TextView lineText;
    private int frozenCount;
    private String defaultAlign;
    private String lineColor;
    /**
     * Used in dp as the thickness of the dividers: the vertical line after each cell and the
     * border line above each row.
     */
    private int cellWidth;
    private SpecialTextStyle textStyle;
    private RowColor rowColor;
    /**
     * When true, frozen cells get frozenBackgroundColor instead of row striping, and column
     * background colors are drawn at alpha 112.
     */
    private boolean open;
    private String frozenBackgroundColor;
    /**
     * Package-visible so that ItemClickListener and HScrollListener can reach listener and
     * dataTable.
     */
    IOnItemClickListener listener;
    HTMRDataTable dataTable;
    public TableAdapter2(Context context, ArrayList<ArrayList<Table>> rows, RelativeLayout containLayout,
                         int frozenCount, String lineColor, int cellWidth,
                         String defaultAlign, SpecialTextStyle textStyle, RowColor rowColor,
                         boolean open, String frozenBackgroundColor,
                         HTMRDataTable dataTable, IOnItemClickListener listener){
        // An empty frozen background color falls back to white, so the later Color.parseColor call
        // gets a parsable value.
        frozenBackgroundColor = frozenBackgroundColor.equals("") ? "#ffffff" :frozenBackgroundColor;
        this.context=context;
        this.rows=rows;
        this.containLayout=containLayout;
        this.frozenCount=frozenCount;
        this.lineColor=lineColor;
        this.defaultAlign = defaultAlign;
        this.cellWidth=cellWidth;
        this.textStyle = textStyle;
        this.rowColor=rowColor;
        this.open=open;
        this.frozenBackgroundColor=frozenBackgroundColor;
        this.dataTable = dataTable;
        inflater=LayoutInflater.from(context);
        this.listener=listener;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning false makes every row unselectable in the list; row clicks come from the
     * ItemClickListener set on the row view in getView instead.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final ArrayList<Table> row=rows.get(position);
        // Cells are built only when the list has no view to recycle; a reused view goes to the
        // else branch below.
        if(convertView==null) {
            holder = new ViewHolder(this);
            convertView = inflater.inflate(R.layout.ht_from_detail_data_item, null);
            holder.unfrozenLayout= (LinearLayout) convertView.findViewById(R.id.layout_un_frozen_cloumn);
            holder.frozenLayout= (LinearLayout) convertView.findViewById(R.id.layout_frozen_cloumn);

            MyHScrollView scrollView = (MyHScrollView) convertView.findViewById(R.id.horizontalScrollView1);
            // The row's scroll view and the header's scroll view, found in containLayout, both
            // move to the stored offset, so a newly built row lines up with the current horizontal
            // position.
            MyHScrollView headSrcrollView = (MyHScrollView) containLayout
                    .findViewById(R.id.horizontalScrollView1);
            //滚动信息
            scrollView.smoothScrollTo(dataTable.getHsroll(), 0);
            headSrcrollView.smoothScrollTo(dataTable.getHsroll(), 0);
            // Each newly built row adds one more listener to the header, so a header scroll moves
            // every row built so far and stores the new x in dataTable.
            headSrcrollView.AddOnScrollChangedListener(new HScrollListener(this,scrollView));
            holder.borderLine = (TextView) convertView.findViewById(R.id.tv_border_line);

            // Cells with an index below frozenCount go into the frozen block and are tagged true;
            // the rest go into the scrolling block and are tagged false. With frozenCount 2 and
            // five cells, cells 0–1 are frozen and cells 2–4 scroll. The tag picks the background
            // later in this method.
            for(int i = 0; i < row.size(); i ++){
                if(i < frozenCount){

                    // Only the last cell (i == row.size() - 1) gets a zero-width divider.
                    View cellView = createCell(row.get(i).mFromTextColor,row.get(i).value, i == row.size() - 1,true, row.get(i).getmColumn(),row);
                    holder.frozenLayout.addView(cellView);

                    if(holder.textViewsByRow.get(position)==null){
                        holder.textViewsByRow.put(position,new ArrayList<TextView>());
                    }
                    // detailText and lineText here are the views that createCell has just made for
                    // cell i.
                    holder.textViewsByRow.get(position).add(detailText);
                    detailText.setTag(true);
                    holder.textViews.add(detailText);
                    holder.lineViews.add(lineText);
                }else{
                    View cellView = createCell(row.get(i).mFromTextColor,row.get(i).value, i == row.size() - 1,false, row.get(i).getmColumn(),row);
                    holder.unfrozenLayout.addView(cellView);


                    if(holder.textViewsByRow.get(position)==null){
                        holder.textViewsByRow.put(position,new ArrayList<TextView>());
                    }
                    holder.textViewsByRow.get(position).add(detailText);
                    detailText.setTag(false);
                    holder.textViews.add(detailText);
                    holder.lineViews.add(lineText);
                }
            }

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();

            FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) holder.unfrozenLayout.getLayoutParams();
            fl.height = DisplayUtil.dip2px(context,dataTable.getHeight());
            holder.unfrozenLayout.setLayoutParams(fl);

            LinearLayout.LayoutParams flr = (LinearLayout.LayoutParams) holder.frozenLayout.getLayoutParams();
            flr.height = DisplayUtil.dip2px(context,dataTable.getHeight());
            holder.frozenLayout.setLayoutParams(flr);

        }

        // Holder views are indexed in the same order as the row's cells, so the row being bound
        // needs at least as many cells as the view was built with.
        for(int i=0;i<holder.textViews.size();i++){
            if(row.get(i).getmColumn().getDatatype().equalsIgnoreCase("format_number")){
                holder.textViews.get(i).setText(addComma(row.get(i).value + ""));
            }else {
                holder.textViews.get(i).setText(row.get(i).value + "");
            }
            // Hides the last cell's divider.
            if(i==holder.textViews.size()-1){
                holder.lineViews.get(i).setVisibility(View.INVISIBLE);
            }

            TextPaint textPaint;
            // A cell with its own text style uses each of its attributes unless that attribute is
            // empty (color, weight) or zero (font size). In that case the attribute comes from
            // dataTable's defined text style. The size unit is sp or dp depending on
            // DisplayUtil.useSp.
            if(row.get(i).mFromTextColor != null && row.get(i).mFromTextColor.textStyle != null){
                String colorStr = row.get(i).mFromTextColor.textStyle.getColor().equals("")
                        ? dataTable.getDefine().getTextStyle().getColor() : row.get(i).mFromTextColor.textStyle.getColor();
                holder.textViews.get(i).setTextColor(Color.parseColor(colorStr));
                textPaint = holder.textViews.get(i).getPaint();

                float fontSize = row.get(i).mFromTextColor.textStyle.getFontSize() == 0 ?
                        dataTable.getDefine().getTextStyle().getFontSize() : row.get(i).mFromTextColor.textStyle.getFontSize();
                holder.textViews.get(i).setTextSize( DisplayUtil.useSp ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_DIP , fontSize);

                String fontWeightStr = row.get(i).mFromTextColor.textStyle.getFontWeight().equals("")
                        ? dataTable.getDefine().getTextStyle().getFontWeight() : row.get(i).mFromTextColor.textStyle.getFontWeight();
                // Bold is faked on the paint. Any other weight, including empty, clears the flag,
                // so a recycled view does not keep bold from an earlier row.
                if(fontWeightStr.equalsIgnoreCase("bold")){
                    textPaint.setFakeBoldText(true);
                }else {
                    textPaint.setFakeBoldText(false);
                }
            }else {
                // Without a cell style, the table-wide style is used. If that is null too, the
                // text gets a resource color, size 14 and normal weight.
                if(dataTable.getDefine().getTextStyle() != null){
                    holder.textViews.get(i).setTextColor(Color.parseColor(dataTable.getDefine().getTextStyle().getColor()));
                    textPaint = holder.textViews.get(i).getPaint();
                    holder.textViews.get(i).setTextSize( DisplayUtil.useSp ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_DIP,dataTable.getDefine().getTextStyle().getFontSize());
                    if(dataTable.getDefine().getTextStyle().getFontWeight().equalsIgnoreCase("bold")){
                        textPaint.setFakeBoldText(true);
                    }else {
                        textPaint.setFakeBoldText(false);
                    }
                }else {
                    holder.textViews.get(i).setTextColor(context.getResources().getColor(R.color.fragment_detail_list_back));
                    textPaint = holder.textViews.get(i).getPaint();
                    textPaint.setFakeBoldText(false);
                    holder.textViews.get(i).setTextSize( DisplayUtil.useSp ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_DIP,14);
                }
            }
            // Backgrounds are applied in order: the frozen color or row stripe first, then the
            // column background, which overrides it.
            if(rowColor != null){
                if(open){
                    // In open mode, frozen cells (tag true) use frozenBackgroundColor, at alpha
                    // 150 when the watermark's frozen flag is set; scrolling cells are striped.
                    if((boolean)holder.textViews.get(i).getTag()){
                        holder.textViews.get(i).setBackgroundColor(Color.parseColor(frozenBackgroundColor));
                        if (dataTable.getDefine().getWatermark().isFrozenShow()) {
                            holder.textViews.get(i).getBackground().setAlpha(150);
                        }
                    }else {
                        // Position is zero-based, so the first, third and later odd-numbered rows
                        // (even position) take the "odd" row color. Alpha fractions are scaled to
                        // 0–255 and truncated: 0.5 gives 127.
                        if(position % 2 == 0){
                            holder.textViews.get(i).setBackgroundColor(Color.parseColor(rowColor.getOddRowColor()));
                            holder.textViews.get(i).getBackground().setAlpha((int) (rowColor.getOddRowColorAlpha() * 255));
                        }else {
                            holder.textViews.get(i).setBackgroundColor(Color.parseColor(rowColor.getEvenRowColor()));
                            holder.textViews.get(i).getBackground().setAlpha((int) (rowColor.getEvenRowColorAlpha() * 255));
                        }
                    }
                }else {
                    // Without open mode, every cell is striped by row, frozen ones included.
                    if (position % 2 == 0) {
                        holder.textViews.get(i).setBackgroundColor(Color.parseColor(rowColor.getOddRowColor()));
                        holder.textViews.get(i).getBackground().setAlpha((int) (rowColor.getOddRowColorAlpha() * 255));
                    } else {
                        holder.textViews.get(i).setBackgroundColor(Color.parseColor(rowColor.getEvenRowColor()));
                        holder.textViews.get(i).getBackground().setAlpha((int) (rowColor.getEvenRowColorAlpha() * 255));
                    }
                }
            }
            // A non-empty column background color replaces any earlier background; in open mode it
            // is drawn at alpha 112.
            if(!row.get(i).getmColumn().getBackgroundColor().equals("")) {
                holder.textViews.get(i).setBackgroundColor(Color.parseColor(row.get(i).getmColumn().getBackgroundColor()));
                if(open)
                    holder.textViews.get(i).getBackground().setAlpha(112);
            }
        }
        // The first row has no border line above it.
        if(position==0){
            holder.borderLine.setVisibility(View.GONE);
        }else {
            holder.borderLine.setVisibility(View.VISIBLE);
        }

        // The border line spans the row width, is cellWidth dp tall and is drawn in lineColor.
        RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context,cellWidth));

        holder.borderLine.setLayoutParams(rlp);
        holder.borderLine.setBackgroundColor(Color.parseColor(lineColor));

        // A new click handler is set on each bind, so the handler carries the row now shown rather
        // than the row the view was built for.
        if(listener!=null){
            convertView.setOnClickListener(new ItemClickListener(this,row));
        }
        return convertView;
    }

    /**
     * Inflates one cell view that is from.width pixels wide (used as is) and dataTable height in
     * dp tall, with a trailing divider. from must be non-null because its width is read first. The
     * text view is stored in detailText and the divider in lineText for the caller.
     */
    private View createCell(FromTextColor from,String text, boolean isLast,boolean isFrozen, Column column,ArrayList<Table> row) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                from.width, DisplayUtil.dip2px(context,dataTable.getHeight()));
        final View view = inflater.inflate(R.layout.ht_from_detail_data_item_text, null);
        detailText = (TextView) view.findViewById(R.id.tv_detail);
        //背景颜色
        if(!column.getBackgroundColor().equals("")) {
            detailText.setBackgroundColor(Color.parseColor( column.getBackgroundColor() ));
        }
        // Alignment comes only from the column's text style, and only when the cell also has a
        // text style; an empty align falls back to defaultAlign.
        String gravityStr = "";
        if(from.textStyle != null){
            if(column.getTextStyle() != null){
                gravityStr = column.getTextStyle().getAlign();
                if(gravityStr == null || gravityStr.equals("")){
                    gravityStr = defaultAlign;
                }
            }
        }

        // An empty value gives vertical centering only; a non-empty value that is not center, left
        // or right sets no gravity, leaving the layout's default.
        if(!gravityStr.equals("")){
            if(gravityStr.equalsIgnoreCase("center")){
                detailText.setGravity( Gravity.CENTER);
            }else if(gravityStr.equalsIgnoreCase("left")){
                detailText.setGravity( Gravity.CENTER_VERTICAL | Gravity.LEFT);
            }else if(gravityStr.equalsIgnoreCase("right")){
                detailText.setGravity( Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            }
        }else {
            detailText.setGravity(Gravity.CENTER_VERTICAL);
        }
        lineText = (TextView) view.findViewById(R.id.tv_line);
        lineText.setBackgroundColor(Color.parseColor(lineColor));
        if(column.getDatatype().equalsIgnoreCase("format_number")){
            detailText.setText(addComma(text));
        }else {
            detailText.setText(text);
        }
        LinearLayout.LayoutParams lineParams;
        // The last cell gets a zero-width divider; every other cell gets one cellWidth dp wide.
        if(isLast){
            lineParams = new LinearLayout.LayoutParams(
                    DisplayUtil.dip2px(context, 0), ViewGroup.LayoutParams.MATCH_PARENT);
        }else {
            lineParams = new LinearLayout.LayoutParams(
                    DisplayUtil.dip2px(context, cellWidth), ViewGroup.LayoutParams.MATCH_PARENT);
        }
        lineText.setLayoutParams(lineParams);
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * Replaces rows and layout options, then redraws. rowColor, frozenBackgroundColor, dataTable
     * and listener keep their constructor values, and recycled row views keep the cell structure
     * they were built with.
     */
    public void setData(ArrayList<ArrayList<Table>> rows, RelativeLayout containLayout,
                        int frozenCount, String lineColor, int cellWidth,
                        String defaultAlign, SpecialTextStyle textStyle,boolean open) {
        this.rows = rows;
        this.containLayout = containLayout;
        this.frozenCount = frozenCount;
        this.lineColor = lineColor;
        this.defaultAlign=defaultAlign;
        this.cellWidth=cellWidth;
        this.textStyle = textStyle;
        this.open=open;

        notifyDataSetChanged();
    }

    /**
     * Replaces only the rows and redraws; all layout options stay as they were.
     */
    public void setData(ArrayList<ArrayList<Table>> rows) {
        this.rows = rows;
        notifyDataSetChanged();
    }

    /**
     * Adds thousands separators to a number string. It trims the text and strips existing commas,
     * then round-trips it through Integer.parseInt to normalize plain integers, so "0012" becomes
     * "12". Text that fails to parse, such as a decimal or a number outside int range, prints a
     * stack trace and continues as stripped text.
     */
    public String addComma(String str) {
        str = str.toString();
        str = str.trim();
        //去掉已经存在的千分符
        str = str.replaceAll(",", "");
        try {
            str = Integer.parseInt(str) + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The minus sign is set aside so it is not grouped with the digits, then put back in
        // front.
        boolean negativeFlag = false;
        if (str.startsWith("-")) {
            //处理负数
            negativeFlag = true;
            str = str.substring(1);
        }
        // The fractional part, with its dot, is removed and appended unchanged at the end:
        // "1234.5" gives "1,234.5".
        String decimal = null;
        int i = str.indexOf('.');
        if (i != -1) {
            //如果有小数点，取出来
            decimal = str.substring(i);
            str = str.substring(0, i);
        }
        StringBuilder sb = new StringBuilder(str);
        sb.reverse();
        // On the reversed digits, a comma goes after every third digit. The step is 4 because each
        // inserted comma shifts the next spot by one. "1234567" reverses to "7654321", becomes
        // "765,4321" and then "765,432,1", and reverses back to "1,234,567".
        for (i = 3; i < sb.length(); i += 4) {
            sb.insert(i, ',');
        }
        sb.reverse();
        if (negativeFlag) {
            sb.insert(0, '-');
        }
        if (decimal != null) {
            sb.append(decimal);
        }

        return sb.toString();
    }
}
