package lorravan.com.componentlibrary.datepicker.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮视图适配器
 */
public interface WheelViewAdapter {
    /**
     * 获取item的数量
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * 在指定位置返回wheel view item的视图
     *
     * @param index the item index
     * @param convertView 要使用的视图，该项的回收视图
     * @param parent 父视图
     * @return item view
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 获取一个空的项目,用于滚动的视图
     *
     * @param convertView 要使用的视图，空项目的回收视图
     * @param parent 父视图
     * @return empty item view (Hint: use TextView)
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册一个观察员在项目数据的变化
     *
     * @param observer 观察员注册
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 取消注册观察者项目数据的改变
     *
     * @param observer 要取消观察者
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
