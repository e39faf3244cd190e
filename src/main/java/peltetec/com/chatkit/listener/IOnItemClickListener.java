/*
 * Callback that receives a list of Table items on an item click; the nested default implementation
 * ignores the list, so it is a no-op listener.
 */
package peltetec.com.chatkit.listener;

import java.util.ArrayList;

import peltetec.com.chatkit.domain.Table;

public interface IOnItemClickListener {
    void onItemClick(ArrayList<Table> list);

    class DefaultIOnItemClickListener implements IOnItemClickListener {

        @Override
        public void onItemClick(ArrayList<Table> list) {

        }
    }

}
