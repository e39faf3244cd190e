/*
 * Builds the rows of a legend for detection values in an adapter-backed list, each row showing a
 * colour swatch and the value's name with its share of a fixed total as a percentage. Rows are
 * reused: a new row is inflated only when no recycled view is supplied, and its two text views are
 * cached in a ViewHolder kept in the view's tag.
 */
package com.lorravan.proxy.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gov.edu.emportal.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import peltetec.com.chatkit.domain.DetectionValue;

public class PicReportButtomAdapter extends BaseAdapter {
	public Activity context;
	public LayoutInflater inflater;
	public double total;
	private ArrayList<DetectionValue>	mDetectionValueList;
	private boolean isItemShow = false;
	public boolean isChanged = false;
	private int holdPosition;
	boolean isVisible = true;
	/**
	 * total is the denominator for every row's percentage and is fixed at construction.
	 */
	public PicReportButtomAdapter(Activity context, ArrayList<DetectionValue> mDetectionValueList,double total) {
		this.context = context;
		this.mDetectionValueList = mDetectionValueList;
		this.total=total;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return mDetectionValueList.size();
	}


	@Override
	public DetectionValue getItem(int position) {
		return mDetectionValueList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 DetectionValue mDetectionValue=mDetectionValueList.get(position);
		ViewHolder mViewHolder;
		// A null convertView means no recycled row exists, so the layout is inflated and its views
		// are looked up once; otherwise the cached holder from the tag is reused.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_picreport_buttom,null);
			mViewHolder.tv_tanshang_color=(TextView) convertView.findViewById(R.id.tv_tanshang_color);
			mViewHolder.tv_tanshang_value=(TextView) convertView.findViewById(R.id.tv_tanshang_value);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// Color.parseColor expects a string such as "#RRGGBB" and throws IllegalArgumentException
		// if it cannot parse it, so each DetectionValue.color must be in a form it accepts.
		mViewHolder.tv_tanshang_color.setBackgroundColor(Color.parseColor(mDetectionValue.color));
		//已构成比的方式显示
		DecimalFormat  df = new DecimalFormat("#####0.0");
		// With value 25 and total 200 the text reads "name (12.5%)"; the pattern keeps one decimal
		// and at least one integer digit, so a share of 0.04% shows as "0.0%".
		mViewHolder.tv_tanshang_value.setText(mDetectionValue.name+" (" +df.format((mDetectionValue.value/total)*100)+"%)");
		mViewHolder.tv_tanshang_value.setTextColor(Color.parseColor(mDetectionValue.color));
		return convertView;
	}
	
	public void setShowDropItem(boolean show) {
		isItemShow = show;
	}
	
	
	/**
	 * Caches the swatch and label views so recycled rows skip findViewById.
	 */
	class ViewHolder {
		 private TextView tv_tanshang_color;
		 private TextView tv_tanshang_value;
	}
}
