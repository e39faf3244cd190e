/*
 * Keeps a list of Listiteminfo rows for the general form list and binds them to list rows. setData
 * and clearData change the internal list and call notifyDataSetChanged, and getView binds each
 * row. Row views are reused through a ViewHolder tag. A "new" label shows when the item's newtag
 * is "1". The icon is loaded with Glide and rounded by GlideRoundTransform, with a placeholder and
 * error image chosen by the read flag from the constructor. Each getView call also refreshes the
 * to-do tab's red marker from DaiBanListFragment's item count.
 */
package com.lorravan.htcommonformplugin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gov.edu.emportal.R;
import com.lorravan.MyView.GlideRoundTransform;
import com.lorravan.emportal.ui.daiban.DaiBanListFragment;
import com.lorravan.htcommonformplugin.entity.Listiteminfo;
import com.welbefen.client.ClientTabActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * 通用表单ListView Adapter
 */
public class GeneralFormAdapter extends BaseAdapter {
    private ArrayList<Listiteminfo> entityList = new ArrayList<Listiteminfo>();
    private Context mContext;
    private static int colorSwap = 0;
    boolean isHaveBg = false;
    /**
     * Read flag, fixed at construction. getItemViewType unboxes it, so it must not be null.
     */
    Boolean isHaveRead;

    public GeneralFormAdapter(Context context, Boolean isRead) {
        mContext = context;
        isHaveRead = isRead;

    }

    public void clearData() {
        entityList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends every item of temp in order, after emptying the list when needClear is true. A null
     * temp throws before the refresh is requested.
     */
    public void setData(boolean needClear, Vector<Listiteminfo> temp) {
        if (needClear) {
            entityList.clear();
        }
        for (Listiteminfo entity : temp) {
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

        // All rows share one type: 1 for a list built as read, 0 otherwise. getView uses it to
        // pick the placeholder and error icons.
        int type = isHaveRead ? 1 : 0;

        return type;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Splits the text on a space, the date part on '-' and the time part on ':'. The input needs a
     * space and two dashes, or indexing throws. It returns month-day hour:minute, or 今天/昨天 with
     * hour:minute when the day part matches today's or yesterday's day of month.
     */
    private String isDate(String dateAndTime) {
        String[] date = dateAndTime.split(" ");
        String[] dateNum = date[0].split("-");
        String[] Time = date[1].split(":");

        String dateAndTimeSwap;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int day = calendar.get(Calendar.DATE);
        // Subtracting a day rolls over month ends, so on day 1 yesterday is the previous month's
        // last day.
        calendar.add(Calendar.DATE, -1);//减一天
        int yesterday = calendar.get(Calendar.DATE);
        String yesterdayTmp = "";
        if (yesterday < 10)
            yesterdayTmp = "0";
        dateAndTimeSwap = dateNum[1] + "-" + dateNum[2] + " " + Time[0] + ":" + Time[1];
        if (dateNum[2].equals("" + day)) {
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
            // The tab marker follows the to-do count on every row bind and is skipped while the
            // tab item is null.
            if (ClientTabActivity.todoTabItem != null) {
                ClientTabActivity.todoTabItem.showMarker();
            }
        } else {
            if (ClientTabActivity.todoTabItem != null) {
                ClientTabActivity.todoTabItem.hideMarker();
            }
        }
        ViewHolder holder;
        GeneralFormAdapter.MyListener myListener = null;
        // The holder is kept as the view's tag, so recycled rows reuse the looked-up child views.
        if (convertView == null) {
            holder = new ViewHolder();
            myListener = new GeneralFormAdapter.MyListener(position);
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_general_form_todo,
                    null
            );

            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_sendfrom = (TextView) convertView.findViewById(R.id.tv_sendfrom);
            holder.tv_doc = (TextView) convertView.findViewById(R.id.tv_doc);
            holder.tv_new = (TextView) convertView.findViewById(R.id.tv_new);
            holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
            convertView.setTag(holder);
        } else {
            holder = (GeneralFormAdapter.ViewHolder) convertView.getTag();
        }
        // getItem indexes the list directly; a position beyond its size throws.
        Listiteminfo doc = (Listiteminfo) getItem(position);
        holder.tv_title.setText(doc.getTitle());
        holder.tv_type.setText(doc.getOtherinfo2());
        holder.tv_time.setText(doc.getTime());
        holder.tv_sendfrom.setText(doc.getOtherinfo1());
        holder.tv_doc.setOnClickListener(myListener);
        //图片new标识
        if (doc.newtag != null && doc.newtag.equals("1")) {
            holder.tv_new.setVisibility(View.VISIBLE);
        } else {
            holder.tv_new.setVisibility(View.GONE);
        }
        //设置图片
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                // Glide shows icon_email while loading and when the load fails, which includes a
                // null URL. Loading into a recycled ImageView cancels its earlier request, so a
                // stale icon does not land in the reused row.
                Glide.with(mContext).load(doc.getIconurl())
                        .placeholder(R.drawable.icon_email)
                        .error(R.drawable.icon_email)
                        .transform(new GlideRoundTransform(mContext))
                        .into(holder.iv_type);
                break;
            case 1:
                // Same request as the read-flag-0 case, with icon_email_taken as placeholder and
                // error image.
                Glide.with(mContext).load(doc.getIconurl())
                        .placeholder(R.drawable.icon_email_taken)
                        .error(R.drawable.icon_email_taken)
                        .transform(new GlideRoundTransform(mContext))
                        .into(holder.iv_type);
                break;
            default:
                holder.iv_type.setImageResource(R.drawable.icon_email);
                break;
        }
        return convertView;
    }

    /**
     * Caches a row's child views, including the new label; one instance per inflated row.
     */
    class ViewHolder {
        TextView tv_title;
        TextView tv_type;
        TextView tv_time;
        TextView tv_sendfrom;
        TextView tv_doc;
        ImageView iv_type;
        TextView tv_new;
    }

    private class MyListener implements View.OnClickListener {
        int mPosition;

        public MyListener(int inPosition) {
            mPosition = inPosition;
        }

        @Override
        public void onClick(View view) {
        }

    }


}
