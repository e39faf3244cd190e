/*
 * Holds the views of one built TableAdapter2 row, so a recycled row can be rebound without
 * lookups.
 */
package peltetec.com.chatkit.table;

import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewHolder {

    final TableAdapter2 adapter;

    ArrayList<TextView> lineViews;
    /**
     * textViews and lineViews share indexes with each other and with the row's cells, frozen cells
     * first.
     */
    ArrayList<TextView> textViews;
    HashMap<Integer, ArrayList<TextView>> textViewsByRow;

    TextView borderLine;

    LinearLayout unfrozenLayout;//不冻住的布局
    LinearLayout frozenLayout;//冻住的布局

    public ViewHolder(TableAdapter2 adapter){
        this.adapter=adapter;
        textViews=new ArrayList<>();
        lineViews=new ArrayList<TextView>();
        textViewsByRow=new HashMap<Integer, ArrayList<TextView>>();
    }
}
