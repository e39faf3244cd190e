/*
 * Backs a selectable pull-down list in a dialog, drawing each item as a title with an optional
 * check box. Each item is cast to Basic, whose isCheck flag drives the check box, the title colour
 * and, in the style without a check box, the row background.
 */
package com.lorravan.proxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gov.edu.emportal.R;
import com.lorravan.base.MyBaseAdapter;
import com.lorravan.proxy.doman.Basic;

import java.util.ArrayList;

/**
 * 通用下拉对话框列表Adapter
 *
 */
public class GeneralDialogAdapter<T> extends MyBaseAdapter<T> {

	private ArrayList<T> generalArrayList;
	/**
	 * True shows the check box; false hides it and marks the selection with background colour
	 * instead.
	 */
	private boolean isCheckImage = true;
	private LayoutInflater inflater;

	public GeneralDialogAdapter(Context context, ArrayList<T> generalArrayList) {
		super(generalArrayList, context);
		this.generalArrayList = generalArrayList;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * @param context             上下文
	 * @param generalArrayList    数组源
	 * @param isCheckImage        是否使用选中样式
	 */
	public GeneralDialogAdapter(Context context, ArrayList<T> generalArrayList,
			boolean isCheckImage) {
		super(generalArrayList, context);
		this.isCheckImage = isCheckImage;
		this.generalArrayList = generalArrayList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		// Items are read through the base class's getItem and cast to Basic, so T must be Basic or
		// a subtype, or this line throws ClassCastException.
		Basic genneral = (Basic) getItem(position);
		ViewHolder holder ;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_dialog_general_pull_down,
							null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.cb_general = (CheckBox) convertView
					.findViewById(R.id.cb_general);
			holder.ll_top = (LinearLayout) convertView.findViewById(R.id.ll_top);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//判断使用的样式
		holder.cb_general.setVisibility(isCheckImage ? View.VISIBLE : View.GONE);
		holder.cb_general.setChecked(genneral.isCheck);
		holder.tv_title.setText(genneral.checkForm.name);
		// Selected rows get the lanse colour and other rows black, in either style.
		holder.tv_title
				.setTextColor(genneral.isCheck ? getContext().getResources()
						.getColor(R.color.lanse) : getContext().getResources()
						.getColor(R.color.black));

		// Only the style without a check box changes the background: huise when selected, white
		// otherwise.
		if (!isCheckImage) {
			holder.ll_top.setBackgroundResource(genneral.isCheck ? R.color.huise
					: gov.valbenix.iam.tacsdk.R.color.white);
		}

		return convertView;
	}

	class ViewHolder {
		/**
		 * 标题
		 */
		TextView tv_title;
		/**
		 * 选择标示
		 */
		CheckBox cb_general;
		/**
		 * 选中标示背景
		 */
		LinearLayout ll_top;
	}

	/**
	 * Replaces this class's list field and redraws; getView reads rows through getItem, not
	 * through this field.
	 */
	public void setData(ArrayList<T> datas) {
		this.generalArrayList = datas;
		notifyDataSetChanged();
	}
}
