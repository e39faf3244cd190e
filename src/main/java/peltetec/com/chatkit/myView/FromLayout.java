/*
 * Renders a table inside a LinearLayout: a title view and an inflated data view holding a header
 * area, frozen and non-frozen column layouts and a ListView of rows. Setup runs init, which reads
 * the styled attributes, then initView, which inflates the children. initFromLayout then fills the
 * header through two CodeEnum entries and turns the HTMRDataTable's data into tableRows via
 * setTableData. It binds either TableAdapter2 with those rows or TableAdapter with rows merged by
 * first-column value; once the adapter for the current mode exists, initFromLayout and
 * refreshTable only reload data into it. setTableData calls isRow for each row and isColumnShow
 * for each matched cell, and these leave headerTextColor and lastColumnWidth set for setTableData
 * to read, so dataTable must be set before any of them runs.
 */
package peltetec.com.chatkit.myView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import peltetec.com.chatkit.R;
import peltetec.com.chatkit.compare.CodeEnum;
import peltetec.com.chatkit.compare.CompareOperator;
import peltetec.com.chatkit.domain.Column;
import peltetec.com.chatkit.domain.Datas;
import peltetec.com.chatkit.domain.Expression;
import peltetec.com.chatkit.domain.FieldTextStyle;
import peltetec.com.chatkit.domain.FromTextColor;
import peltetec.com.chatkit.domain.HTMRDataTable;
import peltetec.com.chatkit.domain.RowTextStyle;
import peltetec.com.chatkit.domain.SpecialTextStyle;
import peltetec.com.chatkit.domain.Table;
import peltetec.com.chatkit.domain.TableChild;
import peltetec.com.chatkit.domain.TableChildList;
import peltetec.com.chatkit.error.ChatKitException;
import peltetec.com.chatkit.listener.CallBackFromSortOnClick;
import peltetec.com.chatkit.listener.IFromHeadOnClick;
import peltetec.com.chatkit.listener.IOnItemClickListener;
import peltetec.com.chatkit.render.TableCellRenderer;
import peltetec.com.chatkit.table.TableAdapter;
import peltetec.com.chatkit.table.TableAdapter2;
import peltetec.com.chatkit.util.DisplayUtil;

/**
 * Receives header sort callbacks through CallBackFromSortOnClick; its children are titleView
 * followed by dataView, both added in initView.
 */
public class FromLayout extends LinearLayout implements CallBackFromSortOnClick{

    private int titleTextSize;
    private int titleBackColor;
    private int titleTextColor;
    private int textAlign;

    private int watermarkBackColor;
    private boolean watermarkShow;
    private String watermarkText;
    private int watermarkDisplayType;
    /**
     * Width of the column last matched by isColumnShow; setTableData copies it into each non-row
     * cell's style right after that call.
     */
    private int lastColumnWidth;
    /*表格title的对齐方式*/
    private int titleTextAlign;
    private TextView borderLine;
    private TextView borderBar;
    private String title = "";
    // 表格标题
    private View titleView;
    /**
     * Passed to the table through setHeight by initFromLayout; setViewHeight changes it for the
     * next call.
     */
    public float rowHeight = 50;
    public int columnSpan = 1;
    public int rowSpan = 1;

    private Context context;
    public RelativeLayout headLayout;

    /*表头列文本属性*/
    private FromTextColor headerTextColor;
    /**
     * Cleared in initFromLayout and filled through the "0" CodeEnum entry together with
     * notFrozenLayout.
     */
    LinearLayout unFrozenColumnLayout;

    /**
     * Cleared in initFromLayout and filled through the "1" CodeEnum entry together with
     * frozenLayout.
     */
    LinearLayout frozenColumnLayout;

    /**
     * One list of Table cells per data row, in define column order; recreated by initFromLayout,
     * cleared by setTableData, and left with a trailing null after buildMergedRows.
     */
    ArrayList<ArrayList<Table>> tableRows;

    private View dataView;

    private LinearLayout contentLayout;

    private ListView dataListView;

    /**
     * Last table given to initFromLayout or refreshTable; isColumnShow, columnWidth, isRow and
     * refreshTable(ArrayList) read it, so one of those two calls must come first.
     */
    private HTMRDataTable dataTable;

    private InterceptScrollContainer scrollContainer;

    private LinearLayout frozenLayout;

    /**
     * Set only when the define has a merge definition with first-column merging turned off; null
     * otherwise.
     */
    TableAdapter2 tableAdapter;

    /**
     * Handed only to TableAdapter2, and only when it is constructed.
     */
    private IOnItemClickListener itemClickListener;

    private LinearLayout notFrozenLayout;

    /**
     * Set in every other case, including a define with no merge definition; tableAdapter is then
     * null.
     */
    private TableAdapter mergedAdapter; // null while merge-by-value is off

    /**
     * Only the two-argument constructor calls init, so this one inflates no child views and leaves
     * the layout fields null.
     */
    public FromLayout(Context context)
    {
        super(context);
        this.context = context;
    }

    /**
     * Used for XML inflation; reads the attributes and builds the child views through init.
     */
    public FromLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    /**
     * Like the one-argument constructor, does not call init, so no child views exist afterwards.
     */
    public FromLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Reads FromView attributes with defaults (title size 20 px, white title colors, watermark
     * color from R.color.huise, alignments 0, watermark hidden), recycles the TypedArray, then
     * inflates the children.
     */
    public void init(Context context, AttributeSet attrs)
    {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FromView);
        title = typedArray.getString(R.styleable.FromView_from_title);
        titleBackColor = typedArray.getColor(R.styleable.FromView_from_title_back, getResources().getColor(R.color.white));
        titleTextAlign = typedArray.getInt(R.styleable.FromView_from_title_text_align, 0);
        titleTextSize = typedArray.getDimensionPixelOffset(R.styleable.FromView_from_title_text_size, 20);
        titleTextColor = typedArray.getColor(R.styleable.FromView_from_title_text_color, getResources().getColor(R.color.white));

        watermarkBackColor = typedArray.getColor(R.styleable.FromView_from_watermark_back_color, getResources().getColor(R.color.huise));
        textAlign = typedArray.getInt(R.styleable.FromView_from_text_align, 0);
        watermarkShow = typedArray.getBoolean(R.styleable.FromView_from_watermark_show, false);
        watermarkText = typedArray.getString(R.styleable.FromView_from_watermark_text);
        watermarkDisplayType = typedArray.getInt(R.styleable.FromView_from_watermark_displayType, 0);

        typedArray.recycle();
        initView();
    }

    /**
     * 这是布局及文件和用户交互的控件映射在一起
     */
    public void initView()
    {
        // Inflates with a null parent so nothing is attached here; titleView is added before
        // dataView, which gets explicit wrap-content params with a 1 px left margin.
        LayoutInflater inflater = LayoutInflater.from(context);
        dataView = inflater.inflate(R.layout.ht_from_detail_data, null);

        titleView = inflater.inflate(R.layout.ht_from_title_layout, null);
        borderLine = dataView.findViewById(R.id.tv_border_line);
        borderBar = dataView.findViewById(R.id.tv_border_lines);
        contentLayout = dataView.findViewById(R.id.rv_from_view);
        frozenColumnLayout = dataView.findViewById(R.id.layout_frozen_cloumn);
        unFrozenColumnLayout = dataView.findViewById(R.id.layout_un_frozen_cloumn);
        frozenLayout = dataView.findViewById(R.id.ll_frozen);
        notFrozenLayout = dataView.findViewById(R.id.ll_not_frozen);
        scrollContainer = dataView.findViewById(R.id.scroollContainter);

        /*初始化表头*/
        headLayout = dataView.findViewById(R.id.head);
        headLayout.setFocusable(true);
        headLayout.setClickable(true);
        this.addView(titleView);

        // Separate HeaderTouchListener instances, both bound to this view, handle touches on the
        // header and on the row list.
        headLayout.setOnTouchListener(new HeaderTouchListener(this));
        dataListView = dataView.findViewById(R.id.tv_detail_data);

        dataListView.setOnTouchListener(new HeaderTouchListener(this));

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(1, 0, 0, 0);
        this.addView(dataView, params);
    }

    /**
     * 这是局部刷新，表头与其它布局文件
     *
     * @param datas
     */
    public void refreshTable(ArrayList<ArrayList<Datas>> datas)
    {
        // 局部刷新
        dataTable.setDataFrom(datas);
        // Needs dataTable from an earlier initFromLayout; when the adapter for the table's mode
        // exists, initFromLayout routes straight back to refreshTable(HTMRDataTable).
        initFromLayout(dataTable);
    }

    /**
     * 刷新表布局-与其它布局
     *
     * @param table HTMRTable类
     */
    public void refreshTable(HTMRDataTable table)
    {
        // Replaces the cached table, rebuilds tableRows and reloads the existing adapter; requires
        // initFromLayout to have created tableRows and the adapter for this mode.
        dataTable = table;
        // Same mode test as initFromLayout: a merge definition with first-column merging off uses
        // TableAdapter2, anything else, including no merge definition, uses merged rows.
        if(table.getDefine().getMergeDefine() != null && !table.getDefine().getMergeDefine().isFirstColumnAutoMergeByRowValue()){
            // 导入数据！
            setTableData(table);
            tableAdapter.setData(tableRows);
        }else{
            //如果合并相同的列，则使用下面的刷新方式
            // 导入数据！
            setTableData(table);
            // setTableData must run first, since buildMergedRows reads tableRows.
            ArrayList<ArrayList<Table>> tables = buildMergedRows();
            mergedAdapter.setData(tables);
        }
        //根据最新表的行数设置冻结的高度
        LayoutParams frozenParams = new LayoutParams(frozenLayout.getWidth(), DisplayUtil.dip2px(context, table.getData().size() * 50));
        frozenLayout.setLayoutParams(frozenParams);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, table.getData().size() * 50));
        notFrozenLayout.setLayoutParams(params);
    }

    /**
     * 初始化表格
     *
     * @param table 表结构
     */
    public void initFromLayout(HTMRDataTable table)
    {
        // Applied before either path, so refreshes also carry rowHeight.
        table.setHeight(rowHeight);

        // When the adapter for this mode already exists, only the data is reloaded and the header
        // and title stay as built.
        if(table.getDefine().getMergeDefine() != null && !table.getDefine().getMergeDefine().isFirstColumnAutoMergeByRowValue()) {
            //刷新方式
            if (tableAdapter != null) {
                refreshTable(table);
                return;
            }
        }else{
            if (mergedAdapter != null) {
                refreshTable(table);
                return;
            }
        }
        // 缓存datatable
        dataTable = table;
        // Header column views are removed so repeated full builds do not stack columns.
        unFrozenColumnLayout.removeAllViews();
        frozenColumnLayout.removeAllViews();
        try
        {
            //冻结列数目
            int frozenColumnCount = table.getDefine().getFrozenColumnCount();
            int borderWidth = table.getDefine().getBorder().getBorderWidth();
            // Border width is in dp and pads left, right and bottom; borderBar gets the same
            // thickness and the border color while borderLine is hidden. Color.parseColor throws
            // IllegalArgumentException on an unparsable color.
            contentLayout.setPadding(DisplayUtil.dip2px(context, borderWidth),0, DisplayUtil.dip2px(context, borderWidth), DisplayUtil.dip2px(context, borderWidth));
            borderLine.setVisibility(View.GONE);
            borderBar.setVisibility(View.VISIBLE);
            borderBar.setBackgroundColor(Color.parseColor(table.getDefine().getBorder().getBorderColor()));
            LayoutParams lineParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, borderWidth));
            borderBar.setLayoutParams(lineParams);
            setBorder(contentLayout, table.getDefine().getBorder().getBorderColor(), borderWidth);
            //事件枚举赋值
            CodeEnum notFrozen = findEnumByCode("0");
            notFrozen.addView(context,notFrozenLayout,unFrozenColumnLayout,table,this);

            CodeEnum frozen = findEnumByCode("1");
            frozen.addView(context,frozenLayout,frozenColumnLayout,table,this);
            // tableRows must exist before setTableData, which clears it.
            tableRows = new ArrayList<>();
            setTableData(table);

            if(table.getDefine().getMergeDefine() != null && !table.getDefine().getMergeDefine().isFirstColumnAutoMergeByRowValue()) {
                // TableAdapter2 gets the itemClickListener value current at this moment, so
                // setOnItemClickListener must be called before this build to take effect.
                tableAdapter = new TableAdapter2(context, tableRows, headLayout, frozenColumnCount, table.getDefine().getBorder().getBorderColor(), borderWidth, table.getDefine().getAlign(), table.getDefine().getSpecialTextStyle(), table.getDefine().getRowColor(), table.getDefine().getWatermark().isShow(), table.getDefine().getFrozenColumnColor(), table, itemClickListener);
                dataListView.setAdapter(tableAdapter);
                // The other mode's adapter is dropped so later refreshes choose this one.
                mergedAdapter = null;
            }else{
                ArrayList<ArrayList<Table>> tables = buildMergedRows();
                mergedAdapter = new TableAdapter(context, tables, headLayout, frozenColumnCount, table.getDefine().getBorder().getBorderColor(), borderWidth, table.getDefine().getAlign(), table.getDefine().getSpecialTextStyle(), table.getDefine().getRowColor(), table.getDefine().getWatermark().isShow(), table.getDefine().getFrozenColumnColor(), table);
                dataListView.setAdapter(mergedAdapter);
                tableAdapter = null;
            }

            if (table.getDefine() != null && table.getDefine().getTitle() != null && table.getDefine().getTitle().isShow())
            {
                title = table.getDefine().getTitle().getText();
                // Maps the define's text to titleTextAlign ignoring case: "center" gives 2, "left"
                // 0, "right" 1, any other text 2; this local hides the textAlign field.
                String textAlign = table.getDefine().getTitle().getTextAlign();
                if (textAlign.equalsIgnoreCase("center"))
                {
                    titleTextAlign=2;
                }
                else if (textAlign.equalsIgnoreCase("left"))
                {
                    titleTextAlign=0;
                }
                else if (textAlign.equalsIgnoreCase("right"))
                {
                    titleTextAlign=1;
                }else{
                    titleTextAlign=2;
                }
                // Background and text color are applied only when non-empty, so an empty value
                // keeps the layout's color.
                if (!TextUtils.isEmpty(table.getDefine().getTitle().getBackgroundColor())){
                    titleView.setBackgroundColor(Color.parseColor(table.getDefine().getTitle().getBackgroundColor()));
                }
                TextView tableTitle = titleView.findViewById(R.id.tv_from_title);
                tableTitle.setText(title);
                if (table.getDefine().getTitle().getTextColor().equals("")){
                }else{
                    tableTitle.setTextColor(Color.parseColor(table.getDefine().getTitle().getTextColor()));
                }
                tableTitle.setTextSize(table.getDefine().getTitle().getTextStyle().getFontSize());
                // Left sets only vertical centering and keeps the default horizontal gravity.
                switch(titleTextAlign){
                    case 0://AlignType.LEFT
                        tableTitle.setGravity(Gravity.CENTER_VERTICAL);
                        break;
                    case 1://AlignType.RIGHT
                        tableTitle.setGravity(Gravity.CENTER_VERTICAL| Gravity.RIGHT);
                        break;
                    case 2://AlignType.CENTER
                        tableTitle.setGravity(Gravity.CENTER);
                        break;
                    default:
                        tableTitle.setGravity(Gravity.CENTER);
                }
                titleView.setVisibility(View.VISIBLE);

            }
            else
            {
                titleView.setVisibility(View.GONE);
            }
            // Stored after the adapters are built; the adapters read isShow straight from the
            // define.
            watermarkShow = table.getDefine().getWatermark().isShow();
            watermarkText = table.getDefine().getWatermark().getText();
        }
        catch (ChatKitException e)
        {
            // A ChatKitException stops the remaining steps and is printed, not rethrown, so the
            // view may be left partly built.
            e.printStackTrace();
        }
    }

    //合并第一列值相同的记录
    private ArrayList<ArrayList<Table>> buildMergedRows() {
        // Groups rows whose first cell values are equal and adjacent; each group becomes one row
        // with a single Table that carries every member row's other cells as TableChild lists.
        ArrayList<TableChildList> tableChildList = new ArrayList<>();
        ArrayList<ArrayList<Table>> mergedRows = new ArrayList<>();

        // A null sentinel marks the end so the look-ahead at i + 1 and the stop test need no
        // bounds check; it stays in tableRows until the next setTableData clears it.
        tableRows.add(null);
        for (int i = 0; i < tableRows.size() + 1; i++) {

            if (tableRows.get(i) == null) {
                break;
            }

            //如果下一行第一列与当前行第一列相同则合并
            Table first = tableRows.get(i).get(0);
            Table next = null;
            if (tableRows.get(i + 1) != null) {
                next = tableRows.get(i + 1).get(0);
            }

            // Every row's cells after the first become one TableChild list either way; equality
            // with the next row only decides whether the group stays open.
            if (next != null && first != null && first.value.equals(next.value)) {
                ArrayList<Table> tables = tableRows.get(i);
                ArrayList<TableChild> childs = new ArrayList<>();
                for (int j = 1; j < tables.size(); j++) {
                    childs.add(new TableChild(tables.get(j).value,tables.get(j).order,tables.get(j).mFromTextColor,tables.get(j).mColumn));
                }
                tableChildList.add(new TableChildList(childs));
            } else {
                //当前合并组结束
                ArrayList<Table> tables = tableRows.get(i);
                ArrayList<TableChild> childs = new ArrayList<>();
                for (int j = 1; j < tables.size(); j++) {
                    childs.add(new TableChild(tables.get(j).value,tables.get(j).order,tables.get(j).mFromTextColor,tables.get(j).mColumn));
                }
                tableChildList.add(new TableChildList(childs));
                // The merged row's cell copies key, value, style and column from the group's last
                // row, whose value equals the rest of the group.
                Table firstMerge = new Table(first.key,first.value,first.mFromTextColor,first.mColumn);
                firstMerge.setmTableChildList(tableChildList);

                ArrayList<Table> tableList = new ArrayList<>();
                tableList.add(firstMerge);
                mergedRows.add(tableList);
                tableChildList = new ArrayList<>();
            }
        }
        return mergedRows;
    }

    /**
     * 设置表数据
     *
     * @param table 数据表
     */
    private void setTableData(HTMRDataTable table)
    {
        //获取所有的列
        tableRows.clear();
        // Requires tableRows and dataTable to be set; isColumnShow reads dataTable's columns, not
        // this table argument.
        ArrayList<ArrayList<Datas>> datas = table.getData();
        ArrayList<Column> columns = table.getDefine().getColumns();
        for (int i=0;i<datas.size();i++){
            ArrayList<Datas> data = datas.get(i);
            ArrayList<Table> tableChilds = new ArrayList<>();
            // isRow also leaves headerTextColor holding this row's style, the last cell's field
            // style, or null.
            boolean row = this.isRow(i,data);
            // Columns drive the outer loop, so cells follow define column order, not data order;
            // an entry yields a cell only when its key equals the field exactly and the column is
            // shown, and duplicate keys give duplicate cells.
            for (Column col:columns) {
                for (Datas dat: data) {
                    // isColumnShow runs for each key match and sets headerTextColor.width and
                    // lastColumnWidth to this column's width, creating headerTextColor when isRow
                    // left it null.
                    if (dat.getKey().equals(col.getField()) && isColumnShow(dat.getKey())){
                        // A row-wide style gets a fresh FromTextColor per cell with affect, width
                        // and text style from headerTextColor, plus the column's font weight when
                        // that style's weight is empty.
                        if (row){
                            FromTextColor textColors = new FromTextColor();
                            textColors.affect = headerTextColor.affect;
                            textColors.width = headerTextColor.width;
                            textColors.setTextStyle(headerTextColor.textStyle);
                            if (textColors.textStyle!=null && col.getTextStyle()!=null&&textColors.textStyle.getFontWeight().equals("")){
                                textColors.getTextStyle().setFontWeight(col.getTextStyle().getFontWeight());
                            }
                            tableChilds.add(new Table(dat.getKey(),dat.getValue(),textColors,col));
                            continue;
                        }
                        // Other cells use the first matching field rule, or the column's text
                        // style when none matches.
                        FromTextColor fromTextColor = settingText(i,table,dat.getKey(),dat.getValue());
                        if (fromTextColor == null ){
                            fromTextColor = new FromTextColor();
                            fromTextColor.width = headerTextColor.width;
                            fromTextColor.textStyle = col.getTextStyle();
                        }
                        // Width always ends as the column width from isColumnShow, overriding the
                        // value set just above.
                        fromTextColor.width = lastColumnWidth;
                        tableChilds.add(new Table(dat.getKey(),dat.getValue(),fromTextColor,col));
                    }
                }
            }
            tableRows.add(tableChilds);
        }
    }

    /**
     * Returns isShow of the first column whose field matches name ignoring case, or false when
     * none does; on a match it records that column's width in headerTextColor and lastColumnWidth
     * and fills headerTextColor's text style when it has none.
     */
    public boolean isColumnShow(String name){
        boolean isShow = false;
        for (Column col:dataTable.getDefine().getColumns()) {
            if (col.getField().equalsIgnoreCase(name)){
                if (headerTextColor!=null) {
                    headerTextColor.width = (int) col.getWidth();
                    if (headerTextColor.textStyle==null){
                        headerTextColor.textStyle = col.getTextStyle();
                    }
                }else{
                    headerTextColor = new FromTextColor();
                    headerTextColor.width = (int) col.getWidth();
                    headerTextColor.textStyle = col.getTextStyle();
                }
                lastColumnWidth = (int) col.getWidth();
                return col.isShow();
            }

        }
        return isShow;
    }

    /**
     * Copies the width of the first column matching key ignoring case into fromTextColor; leaves
     * it unchanged when none matches.
     */
    public void columnWidth(String key,FromTextColor fromTextColor){
        for (Column col:dataTable.getDefine().getColumns()) {
            if (col.getField().equalsIgnoreCase(key)){
                fromTextColor.width = (int) col.getWidth();
                break;
            }
        }
    }

    /**
     * Resets headerTextColor, then stores settingText's result for each cell in turn and returns
     * true at the first one whose affect is "row"; a matching row rule therefore returns true on
     * the first cell. Otherwise headerTextColor ends as the last cell's result, possibly null, and
     * an empty row gives false.
     */
    public boolean isRow(int n,ArrayList<Datas> datas){
        headerTextColor = null;
        for (Datas tmp:datas) {
            headerTextColor = settingText(n,dataTable,tmp.getKey(),tmp.getValue());
            if (null == headerTextColor){
                continue;
            }
            if (headerTextColor.affect.equalsIgnoreCase("row")){
                return true;
            }
        }
        return false;
    }

    /**
     * Linear search over CodeEnum.values() by exact code; null when none matches.
     */
    private CodeEnum findEnumByCode(String code) {
        for (CodeEnum c : CodeEnum.values()) {
            if (code.equals(c.code)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Acts only in the TableAdapter2 mode, as set by the merge definition.
     */
    @Override
    public void callBackFromSort(final String key, String header, final HTMRDataTable dataTable, View headText, View rowHeader) {
        if(dataTable.getDefine().getMergeDefine() != null && !dataTable.getDefine().getMergeDefine().isFirstColumnAutoMergeByRowValue()) {
            int index = 0;
            LinearLayout linearLayout = (LinearLayout) rowHeader;
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                String tag = "" + linearLayout.getChildAt(i).getTag().toString();
                if (key.equalsIgnoreCase(tag)) {
                    break;
                }
            }

            // index counts shown columns before the first column whose field equals key exactly:
            // columns a shown, b hidden, c shown with key c give 1; an unknown key gives the count
            // of all shown columns and an empty data type.
            ArrayList<Column> columns = dataTable.getDefine().getColumns();
            String dataType = "";
            for (Column col : columns) {
                if (col.getField().equals(key)) {
                    dataType = col.getDatatype();
                    break;
                } else {
                    if (col.isShow()) {
                        index++;
                    }
                }
            }
            final String type = dataType;
            final int i = index;
            final LinearLayout finalLinearLayout = linearLayout;
            final View finalHeadText = headText;
            // Replaces any earlier click listener on headText with a SortClickListener carrying
            // the data type, key, column index and row header.
            headText.setOnClickListener(new SortClickListener(FromLayout.this, type, key, header, dataTable, i, finalLinearLayout, finalHeadText));
        }
    }

    /**
     * 设置回调事件FromHeadOnClick
     *
     * @param headOnClick
     */
    IFromHeadOnClick headOnClick;

    public void setFromHeadOnClick(IFromHeadOnClick headOnClick)
    {
        this.headOnClick = headOnClick;
    }

    /**
     * 设置边框
     *
     * @param view
     * @param borderColor
     * @param borderWidth
     */

    private void setBorder(View view, String borderColor, int borderWidth)
    {
        // Draws a stroke of borderWidth dp in borderColor over a fill from R.color.trans,
        // replacing the view's background; parseColor throws IllegalArgumentException on an
        // unparsable string.
        int width = DisplayUtil.dip2px(context, borderWidth);
        int color = Color.parseColor(borderColor);
        int backgroudColor = getResources().getColor(R.color.trans);
        GradientDrawable gd = new GradientDrawable();// 创建drawable
        gd.setColor(backgroudColor);
        gd.setStroke(width, color);
        view.setBackgroundDrawable(gd);
    }

    /**
     * Returns null when the define has no special styles. Row rules win: any RowTextStyle whose
     * index equals n yields a "row" style whatever the key; otherwise the first field rule whose
     * expression field matches key ignoring case and whose operator returns a style wins, else
     * null.
     */
    public FromTextColor settingText(int n,HTMRDataTable table , String key,String value){
        SpecialTextStyle specialTextStyle = table.getDefine().getSpecialTextStyle();
        FromTextColor tmpTextColor = null;
        if(null == specialTextStyle){
            return null;
        }
        if (null != specialTextStyle.getRowTextStyle()){
            for (RowTextStyle rowTextStyle:specialTextStyle.getRowTextStyle()) {
                if (n == rowTextStyle.getRowIndex()){
                    tmpTextColor = new FromTextColor();
                    tmpTextColor.affect = "row";
                    tmpTextColor.postion = rowTextStyle.getRowIndex();
                    tmpTextColor.textStyle = rowTextStyle.getTextStyle();
                    return tmpTextColor;
                }
            }
        }
        if (null != specialTextStyle.getFieldTextStyle()){
            for (FieldTextStyle fieldTextStyle:specialTextStyle.getFieldTextStyle()) {
                if(null == fieldTextStyle.getExpression()){
                    continue;
                }
                Expression expression = fieldTextStyle.getExpression();
                if (key.equalsIgnoreCase(expression.getField())){
                    CompareOperator operator = CompareOperator.obtainSymbol(expression.getCompareType());
                    CompareOperator affectOperator = CompareOperator.obtainSymbol(fieldTextStyle.getAffect());

                    // Concatenating with "" turns a null value into the text "null" before
                    // comparison.
                    tmpTextColor = operator.setAttribute(n,fieldTextStyle.getTextStyle(),fieldTextStyle.getAffect(),fieldTextStyle.getExpression().getCompareValue(),""+value,affectOperator);
                    if (tmpTextColor!=null){
                        return tmpTextColor;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 设置表格高度
     *
     * @param length
     */
    public void setViewHeight(float length)
    {
        // Only stored; takes effect at the next initFromLayout, not on the current adapter.
        this.rowHeight = length;

    }


    /**
     * 设置布局减去距离
     *
     * @param length 宽度
     */
    public void setViewRemoveWidth(int length)
    {
        // Goes to the shared TableCellRenderer instance, so it affects every table that uses that
        // renderer.
        TableCellRenderer.getInstance().setRemoveWidth(length);
    }
    public void setSP(boolean SP){
        // Sets a static DisplayUtil flag, shared by all callers in the process.
        DisplayUtil.useSp = SP;
    }

    public void setOnItemClickListener(IOnItemClickListener itemClickListener){
        // Read only when initFromLayout builds TableAdapter2, so it must be set before that.
        this.itemClickListener = itemClickListener;
    }
}
