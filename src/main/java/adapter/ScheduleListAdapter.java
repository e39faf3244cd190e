package adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.schedulemanagerlibrary.R;

import java.util.ArrayList;

import com.lorravan.proxy.doman.schedulebean.ScheduleListItemBean;
import com.lorravan.proxy.util.ScheduleUtils;

/**
 * Rows of a schedule list: title (with the search keyword highlighted), time span ("全天" when the
 * given day lies inside a schedule spanning days), urgency, and a detail arrow that reports its row
 * through OnAdapterItemClick. type 1 is the search list, which shows the date with the time.
 */
public class ScheduleListAdapter extends BaseAdapter {

    public static final int TYPE_DAY = 0;
    public static final int TYPE_SEARCH = 1;

    private final LayoutInflater inflater;
    private final ArrayList<ScheduleListItemBean> list;
    private final int type;
    private final String appId;
    private final String keyword;
    private final String today;
    private OnAdapterItemClick onAdapterItemClick;

    public ScheduleListAdapter(Context context, ArrayList<ScheduleListItemBean> list, int type, String appId, String keyword, String today) {
        this.inflater = LayoutInflater.from(context);
        this.list = list == null ? new ArrayList<ScheduleListItemBean>() : list;
        this.type = type;
        this.appId = appId;
        this.keyword = keyword == null ? "" : keyword;
        this.today = today;
    }

    public void setOnAdapterItemClick(OnAdapterItemClick onAdapterItemClick) {
        this.onAdapterItemClick = onAdapterItemClick;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ScheduleListItemBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder h;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.schedule_list_item, parent, false);
            h = new Holder();
            h.title = (TextView) convertView.findViewById(R.id.tv_schedule_title);
            h.time = (TextView) convertView.findViewById(R.id.tv_schedule_time);
            h.priority = (TextView) convertView.findViewById(R.id.tv_schedule_priority);
            h.detail = (ImageView) convertView.findViewById(R.id.iv_schedule_detail);
            convertView.setTag(h);
        } else {
            h = (Holder) convertView.getTag();
        }
        ScheduleListItemBean item = list.get(position);
        String title = item.schTitle == null ? "" : item.schTitle;
        if (keyword.length() > 0) {
            h.title.setText(ScheduleUtils.setSpecifiedTextsColor(title, keyword, Color.parseColor("#1E88E5")));
        } else {
            h.title.setText(title);
        }
        h.time.setText(timeText(item));
        boolean urgent = "1".equals(item.priority);
        h.priority.setVisibility(urgent ? View.VISIBLE : View.GONE);
        h.detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAdapterItemClick != null) {
                    onAdapterItemClick.onAdapterClick(position);
                }
            }
        });
        return convertView;
    }

    /** "yyyy-MM-dd HH:mm" times: the search list shows them whole, the day list only the clock. */
    String timeText(ScheduleListItemBean item) {
        String start = item.startTime == null ? "" : item.startTime;
        String end = item.endTime == null ? "" : item.endTime;
        if (!TextUtils.isEmpty(today) && start.length() >= 10 && end.length() >= 10
                && ScheduleUtils.isAllDay(start.substring(0, 10), end.substring(0, 10), today)) {
            return "全天";
        }
        if (type != TYPE_SEARCH) {
            start = start.length() >= 16 ? start.substring(11, 16) : start;
            end = end.length() >= 16 ? end.substring(11, 16) : end;
        }
        return start + " - " + end;
    }

    private static class Holder {
        TextView title;
        TextView time;
        TextView priority;
        ImageView detail;
    }

    public interface OnAdapterItemClick {
        void onAdapterClick(int i);
    }
}
