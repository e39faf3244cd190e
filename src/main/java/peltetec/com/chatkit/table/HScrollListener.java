/*
 * When the header scroll view moves, smooth-scrolls one row's scroll view to the same offset and
 * saves x in the adapter's dataTable, where newly built rows read it.
 */
package peltetec.com.chatkit.table;

import peltetec.com.chatkit.myView.MyHScrollView;
import peltetec.com.chatkit.myView.OnScrollChangedListener;

class HScrollListener implements OnScrollChangedListener{
    final TableAdapter2 adapter;
    MyHScrollView scrollView;
    public HScrollListener(TableAdapter2 adapter, MyHScrollView scrollView){
        this.adapter=adapter;
        this.scrollView=scrollView;
    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        scrollView.smoothScrollTo(x,y);
        adapter.dataTable.setHsroll(x);
    }
}
