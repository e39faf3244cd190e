/*
 * Feeds an ExpandableListView in which each group shows one Agenter's name with delete, update,
 * matter and expand controls. Each group has exactly one child showing contact details. Groups
 * come from _names, and the child of group i is always _infos at index i, so the two lists must
 * line up by index. Clicks are not handled here: the four listeners passed to the constructor are
 * attached to every group row. Each clicked view carries a tag map telling the listener which
 * group it belongs to and whether that group was expanded.
 */
package com.lorravan.proxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gov.edu.emportal.R;

import gov.valbenix.iam.tacsdk.rpc.msg.Agenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpandableListViewAdapter extends BaseExpandableListAdapter {

	/**
	 * Group source; its size sets the number of groups.
	 */
	private List<Agenter> _names;
	/**
	 * Child source, read by group index only; a missing entry is handled in getChildView.
	 */
	private List<Agenter> _infos;
	private Context _context;
	View.OnClickListener _deleteListener;
	View.OnClickListener _UpdateListener;
	View.OnClickListener _MatterListener;
	View.OnClickListener _ivExpandListener;

	class ChildViewHolder {
		TextView edu_content_phone;
		TextView edu_content_todata;
		TextView edu_content_account_statues;

	}

	class GroupViewHolder {
		TextView edu_tv_name;
		TextView edu_tv_delete;
		TextView edu_tv_update;
		TextView edu_tv_matter;
		ImageView edu_iv_expandable;
	}

	public ExpandableListViewAdapter(List<Agenter> names,
			List<Agenter> infos, Context context,
			View.OnClickListener deleteListener,
			View.OnClickListener UpdateListener,
			View.OnClickListener MatterListener,
			View.OnClickListener ivExpandListener) {
		this._names = names;
		this._infos = infos;
		this._context = context;
		this._deleteListener = deleteListener;
		this._UpdateListener = UpdateListener;
		this._MatterListener = MatterListener;
		this._ivExpandListener = ivExpandListener;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public int getGroupCount() {
		return _names.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, so childPosition is always 0 in the methods below.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return _names.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return _infos.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Always 0 because each group has one child; paired with the group id, the pair stays
		// unique.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		final GroupViewHolder groupViewHolder;
		// Rows are reused through the holder stored in the tag; a row is inflated and its five
		// views looked up only when no convertView is offered.
		if (convertView == null) {
			convertView = LayoutInflater.from(_context).inflate(
					R.layout.edu_agent_item_head, null);
			groupViewHolder = new GroupViewHolder();
			groupViewHolder.edu_tv_name = (TextView) convertView
					.findViewById(R.id.edu_tv_name);
			groupViewHolder.edu_tv_delete = (TextView) convertView
					.findViewById(R.id.edu_tv_delete);
			groupViewHolder.edu_tv_update = (TextView) convertView
					.findViewById(R.id.edu_tv_update);
			groupViewHolder.edu_tv_matter = (TextView) convertView
					.findViewById(R.id.edu_tv_matter);
			groupViewHolder.edu_iv_expandable = (ImageView) convertView
					.findViewById(R.id.edu_iv_expand);

			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (ExpandableListViewAdapter.GroupViewHolder) convertView
					.getTag();
		}

		groupViewHolder.edu_tv_name.setText(_names.get(groupPosition)
				.getName());
		// The arrow icon follows the expanded state passed in by the list, so it is reset on every
		// call.
		if (isExpanded) {
			groupViewHolder.edu_iv_expandable
					.setImageResource(R.drawable.btn_wyb_open);
		} else {
			groupViewHolder.edu_iv_expandable
					.setImageResource(R.drawable.btn_wyb_close);
		}
		// A new map is built on every call and shared by all four controls, so a listener reads
		// groupPosition and isExpanded from the clicked view's tag. For example, a collapsed third
		// row gives groupPosition 2 and isExpanded false.
		Map<String, Object> tagMap = new HashMap<String, Object>();
		tagMap.put("groupPosition", groupPosition);
		tagMap.put("isExpanded", isExpanded);

		groupViewHolder.edu_tv_delete.setTag(tagMap);
		groupViewHolder.edu_tv_update.setTag(tagMap);
		groupViewHolder.edu_tv_matter.setTag(tagMap);
		groupViewHolder.edu_iv_expandable.setTag(tagMap);

		// The same listener objects go on every row; only the tag map above tells one group from
		// another.
		groupViewHolder.edu_tv_delete.setOnClickListener(_deleteListener);
		groupViewHolder.edu_tv_update.setOnClickListener(_UpdateListener);
		groupViewHolder.edu_tv_matter.setOnClickListener(_MatterListener);
		groupViewHolder.edu_iv_expandable.setOnClickListener(_ivExpandListener);

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final ChildViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(_context).inflate(
					R.layout.edu_agent_item_content, null);
			holder = new ChildViewHolder();

			holder.edu_content_phone = (TextView) convertView
					.findViewById(R.id.edu_content_phone);
			holder.edu_content_todata = (TextView) convertView
					.findViewById(R.id.edu_content_todata);
			holder.edu_content_account_statues = (TextView) convertView
					.findViewById(R.id.edu_content_account_statues);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		// If _infos is null or shorter than _names, the lookup throws and the child shows 0 for
		// phone and date instead; the status text is 正常 on both paths.
		try {
			holder.edu_content_phone.setText(_infos.get(groupPosition)
					.getMobile());
			holder.edu_content_todata.setText(_infos.get(groupPosition)
					.getToDate());
			holder.edu_content_account_statues.setText("正常");
		} catch (Exception e) {
			holder.edu_content_phone.setText("0");
			holder.edu_content_todata.setText("0");
			holder.edu_content_account_statues.setText("正常");
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
