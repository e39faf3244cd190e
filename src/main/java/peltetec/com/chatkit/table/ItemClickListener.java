/*
 * Forwards a click on a row view to the adapter's item listener, together with that row's cells,
 * and does nothing when no listener is set.
 */
package peltetec.com.chatkit.table;

import android.view.View;

import java.util.ArrayList;

import peltetec.com.chatkit.domain.Table;

public class ItemClickListener implements View.OnClickListener {
    final TableAdapter2 adapter;
    ArrayList<Table> row;

    public ItemClickListener(TableAdapter2 adapter, ArrayList row){
        this.adapter=adapter;
        this.row=row;
    }

    @Override
    public void onClick(View v) {
        if(adapter.listener!=null)
            adapter.listener.onItemClick(row);
    }
}
