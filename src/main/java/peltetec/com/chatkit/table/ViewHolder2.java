/*
 * Holds the same per-row view references as ViewHolder, but is tied to a TableAdapter.
 */
package peltetec.com.chatkit.table;

import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewHolder2 {

    final TableAdapter adapter;

    ArrayList<TextView> lineViews;
    /**
     * The text views and dividers are kept in two parallel lists of cell views.
     */
    ArrayList<TextView> textViews;
    HashMap<Integer, ArrayList<TextView>> textViewsByRow;

    TextView borderLine;

    LinearLayout unfrozenLayout;//不冻住的布局
    LinearLayout frozenLayout;//冻住的布局

    public ViewHolder2(TableAdapter adapter){
        this.adapter=adapter;
        textViews=new ArrayList<>();
        lineViews=new ArrayList<TextView>();
        textViewsByRow=new HashMap<Integer, ArrayList<TextView>>();
    }
}
