/*
 * Mirrors horizontal scrolling from the view it is registered on onto one row's scroll view, and
 * stores the new x offset on the adapter's data table so rows bound later start there.
 */
package peltetec.com.chatkit.table;

import peltetec.com.chatkit.myView.MyHScrollView;
import peltetec.com.chatkit.myView.OnScrollChangedListener;

class ScrollSyncListener implements OnScrollChangedListener {

    MyHScrollView scrollView;
    final TableAdapter adapter;

    public ScrollSyncListener(TableAdapter adapter,MyHScrollView scrollView1) {
        this.adapter = adapter;
        this.scrollView = scrollView1;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        scrollView.smoothScrollTo(l, t);
        adapter.dataTable.setHsroll(l);

    }
}
