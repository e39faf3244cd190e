/*
 * Feeds route names into a list of checkbox rows and tracks which positions are checked in a
 * position-to-state map. getView binds each row and attaches one shared listener that records
 * every checkbox change under the row position stored in the checkbox tag. setListItemCheck
 * toggles a position from a row click, and getCheckValues collects the checked positions. setData
 * replaces the routes and discards all checked state, since the stored keys are positions in the
 * old list.
 */
package com.lorravan.emportal.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lorravan.emportal.R;
import com.lorravan.emportal.entity.RouteInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class MyRouteBaseAdapter extends BaseAdapter {

	/**
	 * Holds this adapter's own copy of the routes, filled element by element, so adding to or
	 * removing from the caller's Vector has no effect here until setData is called again.
	 */
	Vector<RouteInfo> vector = new Vector<RouteInfo>();
	/**
	 * Positions that were never touched have no entry and are read as unchecked.
	 */
	HashMap<Integer, Boolean> mcheckhm = new HashMap<Integer, Boolean>();// 该map中的key值是复选框所在的位置，值是复选框的状态
	Context context;

	public MyRouteBaseAdapter(Context context, Vector<RouteInfo> temp) {
		this.context = context;
		vector.clear();
		vector.addAll(temp);
		this.notifyDataSetChanged();
	}

	public void setData(Vector<RouteInfo> temp) {
		vector.clear();
		vector.addAll(temp);

		mcheckhm.clear();// 清空已选信息
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return vector.size();
	}

	@Override
	public Object getItem(int arg0) {
		return vector.elementAt(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		private CheckBox cb;
		private TextView textview_name;

	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {

			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.nextperson_list_item, parent, false);
			holder.cb = (CheckBox) convertView
					.findViewById(R.id.nextperson_cb);
			holder.cb.setFocusable(false);
			holder.textview_name = (TextView) convertView
					.findViewById(R.id.personName);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The tag and listener are set before setChecked so that on a recycled row the listener
		// fired by setChecked writes to this row's position rather than the one the row showed
		// before.
		holder.cb.setTag(Integer.valueOf(position));
		holder.cb.setOnCheckedChangeListener(checkedChangeListener);
		holder.textview_name.setTag(Integer.valueOf(position));
		RouteInfo info = vector.elementAt(position);

		// A missing entry counts as unchecked.
		holder.cb.setChecked(mcheckhm.get(Integer.valueOf(position)) == null ? false
				: mcheckhm.get(Integer.valueOf(position)));

		holder.textview_name.setText(info.getRouteName());

		return convertView;
	}

	/**
	 * 复选框的事件
	 */
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			System.out.println("buttonView.getTag().toString():"
					+ buttonView.getTag().toString());
			mcheckhm.put((Integer) buttonView.getTag(),
					isChecked);
		}
	};

	/**
	 * 获取复选框被选中的值
	 * 
	 * @return 被选中项的位置，没有选中项时为null
	 */
	public Integer[] getCheckValues() {

		Integer[] mreturnValeu = null;

		if (mcheckhm != null) {
			ArrayList<Integer> mlist = new ArrayList<Integer>();
			// Keys come out in HashMap iteration order, so the result is not guaranteed to be
			// sorted; for example {0=true, 2=false, 5=true} yields 0 and 5.
			for (int mkey : mcheckhm.keySet()) {
				if (mcheckhm.get(mkey)) {
					mlist.add(Integer.valueOf(mkey));
				}
			}
			// With no checked position the method returns null, not an empty array.
			if (mlist.size() != 0) {
				mreturnValeu = new Integer[mlist.size()];
				mlist.toArray(mreturnValeu);
				mlist.clear();
			}
		}
		return mreturnValeu;
	}

	/**
	 * listview中点击item时勾选cb
	 * 
	 * @param position
	 *            所单击item的位置
	 */
	public void setListItemCheck(int position) {
		// Builds a fresh row whose box getView has already set from the map, so the toggle below
		// flips the stored state; setChecked also fires the shared listener, which writes under
		// the row's position tag.
		View v = getView(position, null, null);
		CheckBox ck = (CheckBox) v.findViewById(R.id.nextperson_cb);
		if (ck.isChecked()) {
			ck.setChecked(false);
		} else {
			ck.setChecked(true);
		}

		mcheckhm.put(position, ck.isChecked());

		// Redraws the visible rows so the checkbox on screen matches the map.
		this.notifyDataSetChanged();
	}

}
