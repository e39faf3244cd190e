/*
 * Feeds a list view with notice entries. setData stores the list and refreshes, getCount and
 * getItem read it directly, and getView builds a fresh row per position with a title, two info
 * texts and an optional icon. The image flag given to the constructor decides whether a row's icon
 * URL is loaded or its image is hidden.
 */
package com.lorravan.emportal.ui.announcement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravan.commonx.base.BitmapUtils;
import com.lorravan.emportal.R;
import com.lorravan.emportal.ui.announcement.entity.GetNoticeListByConditionResult;

import java.util.ArrayList;

public class AnnnounceMentListAdapter extends BaseAdapter {
	public Context mContext;
	public ArrayList<GetNoticeListByConditionResult> mList;

	public int showimgValue;
	public int showwaysValue;

	public AnnnounceMentListAdapter(Context context,int showimgValue, int showwaysValue) {
		mContext = context;
		this.showimgValue = showimgValue;
		this.showwaysValue = showwaysValue;
	}

	/**
	 * Keeps the caller's list by reference; a null list is stored but no refresh is requested.
	 */
	public void setData(ArrayList<GetNoticeListByConditionResult> list) {
		mList = list;
		if (mList != null) {
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public GetNoticeListByConditionResult getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so IDs follow list order rather than particular entries.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// a new row view is always inflated; recycled views are not reused
		if (true) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.announceent_list_item, null);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.ann_list_title);
			holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_flag);
			holder.left_info = (TextView) convertView.findViewById(R.id.left_info);
			holder.right_info = (TextView) convertView.findViewById(R.id.right_info);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_title.setText(mList.get(position).title);
		holder.left_info.setText(mList.get(position).otherInfo2);
		holder.right_info.setText(mList.get(position).otherInfo1);
		
				// Only a non-empty iconurl touches the image view; otherwise the layout's default
				// image stays.
				if (mList.get(position).iconurl!=null&&!mList.get(position).iconurl.equals("")) {
					// A value of 1 loads the URL through BitmapUtils; any other value, such as 0,
					// hides the image with GONE.
					if (showimgValue == 1) {
						BitmapUtils.instance().display(holder.iv_type, mList.get(position).iconurl);
					} else {
						holder.iv_type.setVisibility(View.GONE);
					}

				}
		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
		ImageView iv_type;
		TextView left_info;
		TextView right_info;
	}
}
