/*
 * Backs a checkable list of AuthorInfo user names, keeping selection in a position-to-Boolean map
 * rather than in the row views. getView rebuilds each row's checkbox from that map.
 * setListItemCheck toggles an entry, clearing the others in single-select mode, then refreshes the
 * list. getCheckValues reads the checked positions back, and setData replaces the rows and drops
 * every selection.
 */
package com.lorravan.emportal.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorravan.emportal.R;
import com.lorravan.emportal.entity.AuthorInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class MyBaseAdapter extends BaseAdapter {
    Context context;
    /**
     * Holds the adapter's own rows; the constructor and setData copy the caller's elements into
     * it.
     */
    Vector<AuthorInfo> vector = new Vector<>();
    /**
     * Maps list position to checked state; a position with no entry counts as unchecked.
     */
    HashMap<Integer, Boolean> mcheckhm = new HashMap<>();
    /**
     * True lets several rows be checked at once; false keeps at most one checked.
     */
    private boolean IsMultiSelectUser;

    public MyBaseAdapter(Context context, Vector<AuthorInfo> temp, boolean isMultiSelectUser) {
        IsMultiSelectUser = isMultiSelectUser;
        this.context = context;
        vector.clear();
        vector.addAll(temp);
        this.notifyDataSetChanged();
    }

    public void setData(Vector<AuthorInfo> temp, boolean isMultiSelectUser) {
        IsMultiSelectUser = isMultiSelectUser;
        vector.clear();
        vector.addAll(temp);
        // Selections are keyed by position, so they are dropped whenever the rows are replaced.
        mcheckhm.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return vector.size();
    }

    @Override
    public Object getItem(int position) {
        return vector.elementAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate and cache the child views only for a new row; recycled rows reuse the ViewHolder
        // stored as their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.nextperson_list_item, parent, false);
            holder.cb = (CheckBox) convertView.findViewById(R.id.nextperson_cb);
            holder.textview_name = (TextView) convertView.findViewById(R.id.personName);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        holder.cb.setTag(index);
        // The checkbox takes no focus or clicks of its own, so its shown state comes from
        // mcheckhm.
        holder.cb.setFocusable(false);
        holder.cb.setClickable(false);
        holder.textview_name.setTag(index);
        AuthorInfo info = vector.elementAt(index);
        holder.cb.setChecked(mcheckhm.get(index) == null ? false
                : mcheckhm.get(index));
        holder.textview_name.setText(info.getUserName());

        return convertView;
    }

    /**
     * 返回<code>mcheckhm</code>中被选中项的位置，没有选中项时返回null<br/>
     *
     * @return 选中项的位置数组或null
     */
    public Integer[] getCheckValues() {
        Integer[] mreturnValeu = null;
        if (mcheckhm != null) {
            ArrayList<Integer> mlist = new ArrayList<Integer>();
            // Collects keys whose value is true; entries set back to false stay in the map but are
            // skipped, and order follows HashMap iteration, not list order.
            for (int mkey : mcheckhm.keySet()) {
                if (mcheckhm.get(mkey))
                    mlist.add(mkey);
            }
            // An empty selection yields null rather than an empty array.
            if (mlist.size() != 0) {
                mreturnValeu = new Integer[mlist.size()];
                mlist.toArray(mreturnValeu);
                mlist.clear();
            }
        }
        return mreturnValeu;
    }

    /**
     * 切换某项的选中状态，单选时先清除其他项的选中状态<br/>
     *
     * @param index 列表项的位置
     */
    public void setListItemCheck(int index) {
        // Builds a fresh row view only to read this position's current checked state from
        // mcheckhm; the view itself is not shown.
        View item = this.getView(index, null, null);
        CheckBox ck = (CheckBox) item.findViewById(R.id.nextperson_cb);
        if (IsMultiSelectUser) {
            if (ck.isChecked())
                ck.setChecked(false);
            else
                ck.setChecked(true);
            mcheckhm.put(index, ck.isChecked());
        } else {
            // Every stored entry is reset first, so tapping checked row 2 leaves nothing checked,
            // while tapping row 5 when row 2 was checked leaves only 5 true.
            if (ck.isChecked()) {
                for (int p : mcheckhm.keySet()) {
                    mcheckhm.put(p, false);
                }
                ck.setChecked(false);
            } else {
                for (int p : mcheckhm.keySet()) {
                    mcheckhm.put(p, false);
                }
                ck.setChecked(true);
            }
            mcheckhm.put(index, ck.isChecked());
        }
        // Redraws visible rows so their checkboxes reflect the updated map.
        this.notifyDataSetChanged();
    }

    class ViewHolder {
        private CheckBox cb;
        private TextView textview_name;
    }
}
