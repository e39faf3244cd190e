package com.lorravan.datepicker.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies item views for the wheel. convertView may be null; when it is not, it can be reused
 * instead of building a new view. Registered observers hear about data changes.
 */
public interface WheelViewAdapter {
	/**
	 * 在wheel中获取滚轮时长
	 * @return 滚轮元素的的总数
	 */
	int getItemsCount();
	/**
	 * initialized list of views in getItem()
	 * @param index 元素的位置
	 * 
	 * @param convertView 可以重复使用的view对象，如果为null就重复生成新的
	 * @param parent 父 view对象，这个view会将子项目全部包含，通常作为convertView的父view
	 * @return the view for the specified item
	 */
	View getItem(int index, View convertView, ViewGroup parent);
	
	/**
	 * @param convertView 具有继承关系的view
	 * @param parent 父view
	 * @return the empty view
	 */
	View getEmptyItem(View convertView, ViewGroup parent);
	
	/**
	 * 注册数据
	 * @param observer the observer to be added  添加到当前视图
	 */
	void registerDataSetObserver(DataSetObserver observer);
	
	/**
	 * 注销改变数据
	 * @param observer the observer to be unregistered
	 */
	void unregisterDataSetObserver(DataSetObserver observer);

}
