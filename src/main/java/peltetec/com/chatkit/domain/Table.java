/*
 * Holds one table cell's key and value, with optional order, index, colored-text info, column and
 * child rows. Each constructor sets only its own arguments, so order, index, mFromTextColor,
 * mTableChildList and mColumn stay null or 0 unless passed or set later.
 */
package peltetec.com.chatkit.domain;

import java.util.ArrayList;

/**表格*/
public class Table {
    public String key;
    public String value;
    public String order;
    public int index;
    public FromTextColor mFromTextColor;
    public ArrayList<TableChildList> mTableChildList;
    public Column mColumn;

    public ArrayList<TableChildList> getmTableChildList() {
        return mTableChildList;
    }

    public void setmTableChildList(ArrayList<TableChildList> mTableChildList) {
        this.mTableChildList = mTableChildList;
    }



    public Column getmColumn() {
        return mColumn;
    }

    public void setmColumn(Column mColumn) {
        this.mColumn = mColumn;
    }

    public Table(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public Table(String key, String value, String order) {
        this.key = key;
        this.value = value;
        this.order = order;
    }

    /**
     * Stores the FromTextColor and Column references as given, without copying them.
     */
    public Table(String key, String value, FromTextColor mFromTextColor, Column mColumn){
        this.key = key;
        this.value = value;
        this.mFromTextColor = mFromTextColor;
        this.mColumn = mColumn;
    }
}
