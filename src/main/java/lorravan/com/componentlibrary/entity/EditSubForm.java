/*
 * Models an editable sub-form as identifying strings plus an ordered list of Row objects. Each Row
 * holds a row number, a data id, a status and its EditField entries. Rows are added or removed one
 * at a time through AddRow and Remove, which create the list on first use, or replaced all at once
 * by setRows. Two static fields track the row being edited. They are shared by every EditSubForm
 * in the process, so setting them for one sub-form changes what all callers see. toString nests
 * each Row's own toString.
 */
package lorravan.com.componentlibrary.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EditSubForm implements Serializable {

    /**
     * 子表ID
     */
    public String SubFormId="";
    /**
     * 子表名称
     */
    public String SubFormName="";

    /**
     * 关联表名称
     */
    public String SubFormTabelId="";

    private static final long serialVersionUID = 1111111111111111L;
    /**
     * This is null until setRows, AddRow or Remove runs, so getRows can return null on a fresh
     * instance.
     */
    private List<Row> Rows;
    /**
     * Being static, it is not written when instances are serialized. No method here resets it, so
     * it keeps the last index set, or 0 from class load.
     */
    public static int CurrentSubFormEditRowIndex = 0;
    public static Row CurrentSubFormEditRow;

    public void setRows(List<Row> Rows) {
        this.Rows = Rows;
    }

    public void AddRow(Row row) {
        if (Rows == null) {
            Rows = new ArrayList<Row>();
        }

        Rows.add(row);
    }

    /**
     * List.remove(Object) drops only the first element equal to row. Row does not override equals,
     * so this must be the same instance that was added. A null row leaves the list untouched,
     * though the list is still created if absent.
     */
    public void Remove(Row row) {
        if (Rows == null) {
            Rows = new ArrayList<Row>();
        }
        if (row != null) {
            Rows.remove(row);
        }
    }


    /**
     * This returns the live list, not a copy, so any change a caller makes alters this sub-form's
     * rows.
     */
    public List<Row> getRows() {
        return Rows;
    }

    //设置当前子表编辑行索引
    public static void setCurrentSubFormEditRowIndex(int rowIndex) {
        CurrentSubFormEditRowIndex = rowIndex;
    }

    //获取当前子表编辑行索引
    public static int getCurrentSubFormEditRowIndex() {
        return CurrentSubFormEditRowIndex;
    }

    //获取当前子表编辑对象
    public static Row getCurrentSubFormEditRow() {
        return CurrentSubFormEditRow;
    }

    //设置当前子表编辑对象
    public static void setCurrentSubFormEditRow(Row currentSubFormEditRow) {
        CurrentSubFormEditRow = currentSubFormEditRow;
    }

    @Override
    public String toString() {
        return "EditSubForm{" +
                "SubFormId='" + SubFormId + '\'' +
                ", SubFormName='" + SubFormName + '\'' +
                ", SubFormTabelId='" + SubFormTabelId + '\'' +
                ", Rows=" + Rows +
                '}';
    }

    //按序号栏位配置编辑栏位
    public static class Row implements Serializable {

        /*
        * 序号
        * */
        private String rowNo = "";

        private String rowdataid = "";          //数据行标识.

        private String rowstatus = "";          //数据行状态.

        /**
         * This stays null until setEditFields runs, and the setter keeps the caller's list as
         * given.
         */
        private List<EditField> EditFields;


        public void setRowNo(String rowNo) {
            this.rowNo = rowNo;
        }

        public String getRowdataid() {
            return rowdataid;
        }

        public void setRowdataid(String rowdataid) {
            this.rowdataid = rowdataid;
        }

        public String getRowstatus() {
            return rowstatus;
        }

        public void setRowstatus(String rowstatus) {
            this.rowstatus = rowstatus;
        }

        public String getRowNo() {
            return rowNo;
        }

        public List<EditField> getEditFields() {
            return EditFields;
        }

        public void setEditFields(List<EditField> editFields) {
            EditFields = editFields;
        }

        @Override
        public String toString() {
            return "Row{" +
                    "rowNo='" + rowNo + '\'' +
                    ", rowdataid='" + rowdataid + '\'' +
                    ", rowstatus='" + rowstatus + '\'' +
                    ", EditFields=" + EditFields +
                    '}';
        }
    }

}
