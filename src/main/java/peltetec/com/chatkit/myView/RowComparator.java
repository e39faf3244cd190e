/*
 * Orders table rows by the cell at one column. The direction comes from the layout's shared
 * rowSpan and columnSpan fields, which must be set before sorting. String cells go through pinyin
 * sorting, numeric cells are compared by a signed sum, and date-time cells are compared as plain
 * strings.
 */
package peltetec.com.chatkit.myView;

import java.util.ArrayList;
import java.util.Comparator;

import peltetec.com.chatkit.domain.Table;
import peltetec.com.chatkit.util.PinyinUtils;

class RowComparator implements Comparator<ArrayList<Table>> {
    private String type;
    private int column;
    String key;
    final FromLayout fromLayout;

    public RowComparator(FromLayout fromLayout, String type, String key, int column) {
        this.fromLayout = fromLayout;
        this.key = key;
        this.type = type;
        this.column = column;
    }

    @Override
    public int compare(ArrayList<Table> arg0, ArrayList<Table> arg1) {
        float rValue = 0;
        try {
            if (type.equalsIgnoreCase("string")) {
                if (!arg1.get(column).value.equals("")) {
                    PinyinUtils.getSpells(arg1.get(column).value);
                }
                if (!arg0.get(column).value.equals("")) {
                    PinyinUtils.getSpells(arg0.get(column).value);
                }
                // A rowSpan of 1 passes the two cells to singleSort in swapped order. Any other
                // rowSpan passes them as given.
                return fromLayout.rowSpan == 1 ? PinyinUtils.singleSort(arg1.get(column).value, arg0.get(column).value)
                        : PinyinUtils.singleSort(arg0.get(column).value, arg1.get(column).value);

            } else if (type.equalsIgnoreCase("format_number")
                    || type.equalsIgnoreCase("number")) {
                // Empty cells count as 0. With rowSpan 1, columnSpan -1, row0 = 5 and row1 = 3,
                // the sum is 3 - 5 = -2, so row0 sorts first and larger numbers lead.
                float a = fromLayout.rowSpan * Float.parseFloat(arg1.get(column).value.equals("") ? "0"
                        : arg1.get(column).value);
                float b = fromLayout.columnSpan * Float.parseFloat(arg0.get(column).value.equals("") ? "0"
                        : arg0.get(column).value);
                rValue = a + b;
            } else if (type.equalsIgnoreCase("datatime")) {
                return fromLayout.rowSpan == 1 ? arg1.get(column).value.compareTo(arg0
                        .get(column).value) : arg0.get(column).value
                        .compareTo(arg1.get(column).value);
            }

        } catch (Exception e) {
            // A parse failure or a missing column is logged, and the two rows are treated as
            // equal. Types that match no branch also end up equal.
            e.printStackTrace();
            rValue = 0;
        }
        // Only the sign of the float sum is returned, so large differences cannot overflow an int.
        if (rValue > 0) {
            return 1;
        } else if (rValue == 0) {
            return 0;
        } else {
            return -1;
        }
    }
}
