/*
 * Describes one layout region of a form tab. It holds the region's id and parent links, background
 * color, order, line and scroll settings, whether it shows a table and how it splits. It also
 * holds its field items, an optional sub-table view and an editable sub-form. Apart from getstr,
 * each method reads or writes one field without validating or copying. Object and array fields
 * stay null until set, while ViewIndex starts at 0.
 */
package lorravan.com.componentlibrary.entity;

import java.io.Serializable;

public class InfoRegion implements Serializable {

    /**
     * This is fixed at 1L, so serialized instances stay readable while the field layout remains
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 区域编号(栏位区域范围ID)
     */
    private String RegionID;
    /**
     * 区域背景色
     */
    private int BackColor;

    /**
     * 显示顺序 默认0
     */
    private int DisplayOrder;
    /**
     * 是否显示栏目竖线 true 有 false 没有 默认0
     */
    private int VlineVisible;
    /**
     * 表格显示模式 0 位于Tab下，子表（上下滑动），列比较多 1 直接嵌在栏位区域，子表，但不可滑动，列比较少，可全部显示
     */
    private boolean IsTable;
    /**
     * 表格ID
     */
    private String TableID;
    /**
     * 父表格ID
     */
    private String ParentTableID;
    /**
     * 是否为拆分区域
     */
    private boolean IsSplitRegion;
    /**
     * 拆分区域最佳大小比例(单位"%")，默认-1表示无拆分
     */
    private int SplitAction;
    /**
     * Parent RegionID
     */
    private String ParentRegionID;
    /**
     * 是否冻结栏位(true进行左滑动，false不进行左滑动)
     */
    private int ScrollFlag;
    /**
     * 冻结栏数 默认0
     */
    private int ScrollFixColCount;

    /**
     * The array is stored and returned as the same object, so changes to its elements made through
     * getFieldItems affect this region.
     */
    private FieldItem[] fieldItems;
    /**
     * 子表视图
     */
    private TableInfo tableInfo;

    /**
     * This is only reached through getEditSubForm and setEditSubForm, and it is null until set.
     */
    private EditSubForm EditSubForms;

    /**
     * 默认视图或者决策视图：默认默认视图
     */
    private int ViewIndex=0;


    public int getViewIndex() {
        return ViewIndex;
    }

    public void setViewIndex(int viewIndex) {
        this.ViewIndex = viewIndex;
    }

    public int getScrollFlag() {
        return ScrollFlag;
    }

    public void setScrollFlag(int scrollFlag) {
        ScrollFlag = scrollFlag;
    }

    public int getScrollFixColCount() {
        return ScrollFixColCount;
    }

    public void setScrollFixColCount(int scrollFixColCount) {
        ScrollFixColCount = scrollFixColCount;
    }

    public int getBackColor() {
        return BackColor;
    }

    public void setBackColor(int backColor) {
        BackColor = backColor;
    }

    public int getDisplayOrder() {
        return DisplayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        DisplayOrder = displayOrder;
    }

    public int getVlineVisible() {
        return VlineVisible;
    }

    public void setVlineVisible(int vlineVisible) {
        VlineVisible = vlineVisible;
    }

    public String getRegionID() {
        return RegionID;
    }

    public void setRegionID(String regionID) {
        RegionID = regionID;
    }


    public FieldItem[] getFieldItems() {
        return fieldItems;
    }

    public void setFieldItems(FieldItem[] fieldItems) {
        this.fieldItems = fieldItems;
    }

    /**
     * A static accessor for the serial version constant. It returns 1 and needs no instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * isTable and setIsTable form the accessor pair for the field IsTable. isSplitRegion and
     * setIsSplitRegion follow the same pattern.
     */
    public boolean isTable() {
        return IsTable;
    }

    public void setIsTable(boolean table) {
        IsTable = table;
    }

    public String getTableID() {
        return TableID;
    }

    public void setTableID(String tableID) {
        TableID = tableID;
    }

    public String getParentTableID() {
        return ParentTableID;
    }

    public void setParentTableID(String parentTableID) {
        ParentTableID = parentTableID;
    }

    public boolean isSplitRegion() {
        return IsSplitRegion;
    }

    public void setIsSplitRegion(boolean splitRegion) {
        IsSplitRegion = splitRegion;
    }

    public int getSplitAction() {
        return SplitAction;
    }

    public void setSplitAction(int splitAction) {
        SplitAction = splitAction;
    }

    public String getParentRegionID() {
        return ParentRegionID;
    }

    public void setParentRegionID(String parentRegionID) {
        ParentRegionID = parentRegionID;
    }

    /**
     * This returns null until setTableInfo runs. IsTable is a separate flag and is not derived
     * from whether this is set.
     */
    public TableInfo getTableInfo() {
        return tableInfo;
    }

    public void setTableInfo(TableInfo tableInfo) {
        this.tableInfo = tableInfo;
    }

    /**
     * This maps the literal text anyType{}, ignoring surrounding whitespace, to an empty string.
     * Any other input comes back unchanged and untrimmed. Example: "  anyType{} " gives "", while
     * " abc " stays " abc ". A null argument throws NullPointerException from trim. The method
     * uses no field of the region.
     */
    public String getstr(String Str){
        if(Str.trim().equals("anyType{}")){
            Str="";
        }
        return Str;
    }

    public EditSubForm getEditSubForm() {
        return EditSubForms;
    }

    public void setEditSubForm(EditSubForm editSubForm) {
        this.EditSubForms = editSubForm;
    }
}
