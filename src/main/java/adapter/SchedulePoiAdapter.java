/*
 * Feeds a list view with point-of-interest search results, and each row shows the item's string
 * form and its snippet. getCount, getItem and getView all read one held list by position, and
 * setData swaps or empties that list. Rows reuse a ViewHolder stored in the view's tag.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.example.schedulemanagerlibrary.R;

import java.util.ArrayList;

public class SchedulePoiAdapter extends BaseAdapter {
	public Context context;
	private final LayoutInflater inflater;
	public ArrayList<PoiItem> dataList = new ArrayList<PoiItem>();

	public SchedulePoiAdapter(Context mContext,
			ArrayList<PoiItem> dataList) {
		super();
		this.inflater = LayoutInflater.from(mContext);
		context = mContext;
		// A null list keeps the empty list created at the field, so getCount returns 0 instead of
		// failing.
		if (dataList != null) {
			this.dataList = dataList;
		}
	}

	@Override
	public int getCount() {
		return dataList.size();

	}

	@Override
	public PoiItem getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.activity_schedule_poi_item, null);
			mViewHolder = new ViewHolder();
			mViewHolder.tvPosition = (TextView) convertView
					.findViewById(R.id.tv_position);
			mViewHolder.tvAbout = (TextView) convertView
					.findViewById(R.id.tv_about);
			// Storing the holder in the tag lets a recycled row skip both findViewById lookups on
			// later calls.
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		mViewHolder.tvPosition.setText(dataList.get(position).toString());
		mViewHolder.tvAbout.setText(dataList.get(position).getSnippet());

		return convertView;
	}
	public void setData(ArrayList<PoiItem> dataList){
		// Null empties the held list in place rather than storing null, so getCount and getView
		// never read a null list.
		if (dataList == null) {
			this.dataList.clear();
		} else {
			this.dataList = dataList;
		}
	}

	static class ViewHolder {
		TextView tvPosition;
		TextView tvAbout;
	}
}
