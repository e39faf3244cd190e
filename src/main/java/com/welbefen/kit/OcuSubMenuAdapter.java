package com.welbefen.kit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.im.ConversationOcuMenu;

import java.util.List;

/**
 * Sub menu items of a public account's bottom menu, shown in a list above the menu button; the
 * adapter also tells how tall that list is and whether it must move left (last menu column).
 */
public class OcuSubMenuAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<ConversationOcuMenu> subMenus;
	private final ListView listView;

	public OcuSubMenuAdapter(Context context, List<ConversationOcuMenu> subMenus, ListView listView) {
		this.mContext = context;
		this.subMenus = subMenus;
		this.listView = listView;
	}

	@Override
	public int getCount() {
		return subMenus == null ? 0 : subMenus.size();
	}

	@Override
	public Object getItem(int position) {
		return subMenus.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mx_conversation_message_footer_submenu_item, null);
		}
		TextView nameView = (TextView) convertView.findViewById(R.id.conversation_footer_submenu_text);
		nameView.setText(subMenus.get(position).getName());
		return convertView;
	}

	/** Height of the list with all its items and dividers, in pixels. */
	public int getListHeight() {
		int height = 0;
		for (int i = 0; i < getCount(); i++) {
			View item = getView(i, null, listView);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		if (listView != null && getCount() > 1) {
			height += listView.getDividerHeight() * (getCount() - 1);
		}
		return height;
	}

	/** The menu at this column index is the third (rightmost): its list moves left to stay on screen. */
	public boolean shouldShiftLeft(int index) {
		return index >= 2;
	}
}
