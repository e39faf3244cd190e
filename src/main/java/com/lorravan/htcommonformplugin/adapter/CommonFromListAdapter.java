/*
 * Keeps a list of CommonFormResult rows and binds them to list rows. Callers fill or empty the
 * internal list through setData and clearData. Each of these calls notifyDataSetChanged, so the
 * list view asks getView for its rows again. getView reuses row views through a ViewHolder tag and
 * fills in the title, time and two info texts. It picks the fallback icons from the read flag
 * given to the constructor, and on every call it also refreshes the red marker on the to-do tab
 * from DaiBanListFragment's item count. Tapping a row's doc text shows a toast with that item's
 * title and form id.
 */
package com.lorravan.htcommonformplugin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gov.edu.emportal.R;
import com.lorravan.commonx.base.BitmapUtils;
import com.lorravan.emportal.LorravanApplication;
import com.lorravan.emportal.ui.daiban.DaiBanListFragment;
import com.lorravan.htcommonformplugin.entity.CommonFormResult;
import com.welbefen.client.ClientTabActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class CommonFromListAdapter extends BaseAdapter {
    private ArrayList<CommonFormResult> entityList = new ArrayList<CommonFormResult>();
    private Context mContext;
    private static int colorSwap = 0;
    boolean isHaveBg = false;
    /**
     * Read flag, fixed at construction. getItemViewType unboxes it on every row, so it must not be
     * null or binding throws.
     */
    Boolean isHaveRead;

    public CommonFromListAdapter(Context context, Boolean isRead) {
        mContext = context;
        isHaveRead = isRead;
    }

    public void clearData() {
        entityList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends every item of temp in order, emptying the list first when needClear is true. A null
     * temp throws in the loop before notifyDataSetChanged runs, so the list view is not refreshed.
     */
    public void setData(boolean needClear, Vector<CommonFormResult> temp) {
        if (needClear) {
            entityList.clear();
        }
        for (CommonFormResult entity : temp) {
            entityList.add(entity);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entityList != null ? entityList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return entityList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the same type: 1 when the adapter was built as read, otherwise 0. getView
        // uses it only to choose between the taken and the plain email fallback icon.
        int type = isHaveRead ? 1 : 0;

        return type;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Splits the text on a space, the date part on '-' and the time part on ':'. It needs at least
     * one space and two dashes, or indexing throws. The default result is month-day hour:minute.
     * If the day part equals today's two-digit day of month, it gives 今天 plus the hour:minute; if
     * it equals yesterday's, it gives 昨天. For example, on day 7 a day part of "07" gives 今天.
     */
    private String isDate(String dateAndTime) {
        String[] date = dateAndTime.split(" ");
        String[] dateNum = date[0].split("-");
        String[] Time = date[1].split(":");

        String dateAndTimeSwap;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int day = calendar.get(Calendar.DATE);
        // Calendar rolls across month ends, so on day 1 yesterday becomes the last day of the
        // previous month, for example 31.
        calendar.add(Calendar.DATE, -1);//减一天
        int yesterday = calendar.get(Calendar.DATE);
        String yesterdayTmp = "";
        // Zero-pads a one-digit yesterday so that day 5 compares as "05", matching the two-digit
        // day part of the input.
        if (yesterday < 10)
            yesterdayTmp = "0";
        dateAndTimeSwap = dateNum[1] + "-" + dateNum[2] + " " + Time[0] + ":" + Time[1];
        if (dateNum[2].equals((day < 10 ? "0" : "") + day)) {
            dateAndTimeSwap = "今天" + "   " + Time[0] + ":" + Time[1];
        } else if (dateNum[2].equals("" + yesterdayTmp + yesterday)) {
            dateAndTimeSwap = "昨天" + "   " + Time[0] + ":" + Time[1];
        }

        return dateAndTimeSwap;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //首页小红点更新
        if (DaiBanListFragment.getItemtCount() > 0) {
            // The marker is shown or hidden on every row bind; when the tab item is null the call
            // is skipped.
            if (ClientTabActivity.todoTabItem != null) {
                ClientTabActivity.todoTabItem.showMarker();
            }
        } else {
            if (ClientTabActivity.todoTabItem != null) {
                ClientTabActivity.todoTabItem.hideMarker();
            }
        }
        ViewHolder holder;
        // A fresh listener is built on each bind and captures this position, so a recycled row's
        // doc text reports the item it now shows.
        MyListener myListener = new MyListener(position);
        // The holder is stored as the view's tag, so recycled rows skip the findViewById lookups
        // below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.todo_comonform_list_item3,
                    null
            );

            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_sendfrom = (TextView) convertView.findViewById(R.id.tv_sendfrom);
            holder.tv_doc = (TextView) convertView.findViewById(R.id.tv_doc);
            holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getItem indexes the list directly, so a position outside the current size throws.
        CommonFormResult commonFormResult = (CommonFormResult) getItem(position);
        holder.tv_title.setText(commonFormResult.getTitle());
        holder.tv_type.setText(commonFormResult.getTime());
        holder.tv_time.setText(commonFormResult.getOtherinfo2());
        holder.tv_sendfrom.setText(commonFormResult.getOtherinfo1());
        holder.tv_doc.setOnClickListener(myListener);
        //设置图片
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                // Only a non-empty URL ending in .png or .jpg is loaded through BitmapUtils.
                // Anything else, such as "icon.gif" or null, falls back to icon_email.
                if (commonFormResult.getIconurl() != null && !"".equals(commonFormResult.getIconurl())) {
                    if (commonFormResult.getIconurl().endsWith(".png") || commonFormResult.getIconurl().endsWith(".jpg")) {
                        //通用表单静态图标
                        BitmapUtils.instance().display(holder.iv_type, commonFormResult.getIconurl());
                    } else {
                        holder.iv_type.setImageResource(R.drawable.icon_email);
                    }
                } else {
                    holder.iv_type.setImageResource(R.drawable.icon_email);
                }

                break;
            case 1:
                // Same test as the read-flag-0 case, but the fallback is icon_email_taken.
                if (commonFormResult.getIconurl() != null && !"".equals(commonFormResult.getIconurl())) {
                    if (commonFormResult.getIconurl().endsWith(".png") || commonFormResult.getIconurl().endsWith(".jpg")) {
                        //通用表单静态图标
                        BitmapUtils.instance().display(holder.iv_type, commonFormResult.getIconurl());
                    } else {
                        holder.iv_type.setImageResource(R.drawable.icon_email_taken);
                    }
                } else {
                    holder.iv_type.setImageResource(R.drawable.icon_email_taken);
                }
                break;
        }
        return convertView;
    }

    /**
     * Caches a row's child views; one instance sits in the tag of each inflated row.
     */
    class ViewHolder {
        TextView tv_title;
        TextView tv_type;
        TextView tv_time;
        TextView tv_sendfrom;
        TextView tv_doc;
        ImageView iv_type;
    }

    private class MyListener implements View.OnClickListener {
        int mPosition;

        public MyListener(int inPosition) {
            mPosition = inPosition;
        }

        @Override
        public void onClick(View view) {
            // The item is looked up when the click happens, not at bind time, so the toast shows
            // whatever entityList holds at mPosition at that moment.
            Toast.makeText(LorravanApplication.instance(), entityList.get(mPosition).getTitle() + ">>>>>>>" + entityList.get(mPosition).getForm_id(), Toast.LENGTH_SHORT).show();
        }

    }


}
