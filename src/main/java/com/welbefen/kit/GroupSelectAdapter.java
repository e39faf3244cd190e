/*
 * Binds a list of GroupPO entries to rows that show each group's avatar and name, a lock icon for
 * non-public groups, and a checkmark on the group whose id equals selectedGroupId. Rows are
 * inflated once and then reused through a GroupViewHolder kept in the view tag. The selection is
 * read again on every getView call, so a change made through setSelectedGroupId appears only after
 * the rows are bound again.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.GroupPO;

import java.util.List;

public class GroupSelectAdapter extends BaseAdapter {

    Context mContext;
    List<GroupPO> groups;
    int selectedGroupId;

    public GroupSelectAdapter(Context mContext, List<GroupPO> groups, int selectedGroupId) {
        super();
        this.mContext = mContext;
        this.groups = groups;
        this.selectedGroupId = selectedGroupId;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int i) {
        return groups.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the id, so an id follows the position, not the group, when
        // the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GroupPO groupPO = groups.get(i);
        GroupViewHolder holder;
        // A null view means there is no recycled row, so the layout is inflated and its child
        // views are cached in a holder on the tag. A recycled row reuses its holder, so every
        // field below must be set on each call to clear the previous group's state.
        if (view == null) {
            holder = new GroupViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.mx_group_select_item, null);
            holder.headView = (ImageView) view.findViewById(R.id.head);
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.lockIcon = (ImageView) view.findViewById(R.id.lock);
            holder.checkmarkIcon = (ImageView) view.findViewById(R.id.checkmark);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }
        String serverHost = MXKit.getInstance().getKitConfiguration().getServerHost();
        // The avatar URL is the configured server host and the group's avatar path joined by plain
        // concatenation.
        CommonUtils.loadAvatar(serverHost + groupPO.getAvatar_url(), holder.headView);
        holder.nameView.setText(groupPO.getName());
        if (!groupPO.isPublic_group()) {
            holder.lockIcon.setVisibility(View.VISIBLE);
        } else {
            holder.lockIcon.setVisibility(View.GONE);
        }
        // The checkmark view's id is set to the row position.
        holder.checkmarkIcon.setId(i);

        // The mark is matched by group id, not by row position, so it stays with the group if the
        // list order changes.
        if (groupPO.getId() == selectedGroupId) {
            holder.checkmarkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkmarkIcon.setVisibility(View.GONE);
        }
        return view;
    }

    public void setSelectedGroupId(int selectedGroupId) {
        this.selectedGroupId = selectedGroupId;
    }

    class GroupViewHolder {
        ImageView headView;
        ImageView lockIcon;
        TextView nameView;
        ImageView checkmarkIcon;
    }
}
