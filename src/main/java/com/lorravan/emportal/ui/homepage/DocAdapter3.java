/*
 * Feeds a ListView with Doc rows, where each row shows title, type, send date and sender. setData
 * and clearData change the backing list and call notifyDataSetChanged, and the ListView then asks
 * getCount and getView for each visible row. The constructor's isHaveRead flag picks the fallback
 * icon for every row. Each time a row is bound, the to-do tab marker is also shown or hidden based
 * on DaiBanListFragment's item count.
 */
package com.lorravan.emportal.ui.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lorravan.MyView.GlideRoundTransform;
import com.lorravan.emportal.LorravanApplication;
import com.lorravan.emportal.R;
import com.lorravan.emportal.entity.Doc;
import com.lorravan.emportal.ui.daiban.DaiBanListFragment;
import com.welbefen.client.ClientTabActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class DocAdapter3 extends BaseAdapter {
	private ArrayList<Doc> entityList = new ArrayList<Doc>();
	private Context mContext;
	private static int colorSwap=0;
	boolean isHaveBg = false;
	/**
	 * getItemViewType unboxes this flag on every call, so it decides the view type for all rows at
	 * once.
	 */
	Boolean isHaveRead;
	public DocAdapter3(Context context,Boolean isHaveRead) {
		mContext = context;
		this.isHaveRead=isHaveRead;
	}

	/*
	 * 清除数据
	 */
	public void clearData() {
		entityList.clear();
		notifyDataSetChanged();
	}

	/**
	 *
	 * 设置显示数据列表
	 * 
	 * @param needClera 是否先清除原有数据
	 * @param temp 要添加的数据
	 */
	public void setData(boolean needClera, Vector<Doc> temp) {
		// When needClera is true the list is replaced; when false the new docs are appended after
		// the existing ones.
		if (needClera) {
			entityList.clear();
		}
		for (Doc entity : temp) {
			entityList.add(entity);
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// entityList is created at declaration, so in practice this returns its size, which is 0
		// when empty.
		return entityList != null ? entityList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return entityList.get(position);
	}

	@Override  
	public int getItemViewType(int position) {  
		// Every row gets the same type: 1 when the adapter shows read items, otherwise 0.
		if(isHaveRead) {
			return 1;
		}else {
			return 0;
		}
	}  
	@Override
	public long getItemId(int position) {
		return 0;
	}

	private String isDate(String inString) {
		String zeroPad = "";
		String[] date = inString.split(" ");// 用空格分出年月日
		String[] dateNum = date[0].split("-");// 年-月-日
		String[] Time = date[1].split(":");// 时分秒


		Calendar c = Calendar.getInstance();
		Date now = new Date();
		c.setTime(now);
		int day = c.get(Calendar.DATE);// 今天的是几号
		c.add(Calendar.DATE, -1);
		int gYesDate = c.get(Calendar.DATE);// 昨天的日期
		zeroPad = "";
		if (gYesDate < 10) {
			zeroPad = "0";
		}
		inString = dateNum[1] + "-" + dateNum[2] + " " + Time[0] + ":"
				+ Time[1];
		if (dateNum[2].equals(day + "")) {
			inString = "今天" + "   " + Time[0] + ":" + Time[1];
		} else if (dateNum[2].equals((zeroPad + gYesDate))) {
			inString = "昨天" + "   " + Time[0] + ":" + Time[1];
		} else {
			inString = dateNum[1] + "-" + dateNum[2] + " " + Time[0] + ":"
					+ Time[1];
		}
		return inString;
	}
   class  ViewHolder{
		TextView tv_title, tv_type, tv_time, tv_sendfrom,tv_doc;
		ImageView iv_type;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This runs on every row bind, so the tab marker follows DaiBanListFragment's current
		// count: a count of 0 hides it, and any positive count shows it.
		if(DaiBanListFragment.getItemtCount()>0){
			if(ClientTabActivity.todoTabItem!=null){
				ClientTabActivity.todoTabItem.showMarker();
			}
		}else {
			if(ClientTabActivity.todoTabItem!=null){
				ClientTabActivity.todoTabItem.hideMarker();
			}
		}
		MyListener myListener = new MyListener(position);
		ViewHolder hodler;
		// Rows are recycled: a new view is inflated only when none is passed in, and its looked-up
		// children are cached in the tag for reuse.
		if (convertView == null) {
			hodler = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.todolist_item3, null);
			hodler.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			hodler.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			hodler.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			hodler.tv_sendfrom = (TextView) convertView.findViewById(R.id.tv_sendfrom);
			hodler.tv_doc = (TextView) convertView.findViewById(R.id.tv_doc);
			hodler.iv_type =  (ImageView) convertView.findViewById(R.id.iv_type);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHolder) convertView.getTag();
		}

		Doc doc = entityList.get(position);
		doc.getDocType();
		doc.getDocTitle();
		doc.getTodoFlag();
		hodler.tv_title.setText(doc.getDocTitle());
		hodler.tv_type.setText(doc.getDocType());
		hodler.tv_time.setText(doc.getSendDate());
		hodler.tv_sendfrom.setText(doc.getSendFrom());
		// A fresh listener is attached on each bind so that a recycled row's click refers to its
		// current position, not the one it showed before.
		hodler.tv_doc.setOnClickListener(myListener);
		// The type only changes the placeholder and error icon; both cases load the same doc icon
		// with rounded corners.
		int type=getItemViewType(position);
		switch (type) {
			case 0:
				Glide.with(mContext).load(doc.getIconId()).placeholder(R.drawable.icon_email).error(R.drawable.icon_email).transform(new GlideRoundTransform(mContext)).into(hodler.iv_type);
				break;
			case 1:
				Glide.with(mContext).load(doc.getIconId()).placeholder(R.drawable.icon_email_taken).error(R.drawable.icon_email_taken).transform(new GlideRoundTransform(mContext)).into(hodler.iv_type);
				break;
		}
		return convertView;
	}
	/**
	 * It keeps the position from bind time and reads entityList when the click happens, so the
	 * toast shows whatever doc is at that index then.
	 */
	private class MyListener implements View.OnClickListener {
		int mPosition;
		public MyListener(int inPosition) {
			mPosition = inPosition;
		}
		@Override
		public void onClick(View v) {
			// The toast text is the title and the sender joined by ">>>>>>>".
			Toast.makeText(LorravanApplication.instance(), entityList.get(mPosition).getDocTitle() + ">>>>>>>" + entityList.get(mPosition).getSendFrom(), Toast.LENGTH_SHORT).show();
		}
	}
}
