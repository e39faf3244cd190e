package com.welbefen.kit;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welbefen.kit.internal.circle.TopicsDetailActivity;
import com.welbefen.kit.internal.common.bean.circle.TopicAttachmentPO;

import java.util.List;

/**
 * Rows of the work circle's topics ("#name#"); in the topics list (mode 0) a tap opens the
 * topic's messages.
 */
public class TopicListAdapter extends BaseAdapter {

	public static final int MODE_OPEN_TOPIC = 0;

	private final Context mContext;
	private final List<TopicAttachmentPO> topics;
	private final int mode;

	public TopicListAdapter(Context context, List<TopicAttachmentPO> topics, int mode) {
		this.mContext = context;
		this.topics = topics;
		this.mode = mode;
	}

	@Override
	public int getCount() {
		return topics == null ? 0 : topics.size();
	}

	@Override
	public Object getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mx_topic_list_item, null);
		}
		final TopicAttachmentPO topic = topics.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.topic_name);
		name.setText("#" + topic.getName() + "#");
		if (mode == MODE_OPEN_TOPIC) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, TopicsDetailActivity.class);
					intent.putExtra("topic_id", topic.getId());
					intent.putExtra("topic_name", topic.getName());
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(intent);
				}
			});
		}
		return convertView;
	}
}
