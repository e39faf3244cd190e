/*
 * Adapts a list of BinnerBitmapMessage entries into home-screen app rows, each with a name, a
 * rounded icon, an optional count badge and an install-state marker. The adapter holds the
 * caller's list directly, and setCurrentOcuList swaps in another list. getView uses ViewHolder
 * recycling, so every bind resets each piece of state it may have changed earlier, such as badge
 * size and marker visibility. While binding, it also stores the badge view back into the message
 * so the message and the visible row share that view.
 */
package com.lorravan.emportal.ui.homepage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorravan.MyView.ClassifyView;
import com.lorravan.MyView.GlideRoundTransform;
import com.lorravan.commonx.util.DeviceUtils;
import com.lorravan.emportal.LorravanApplication;
import com.lorravan.emportal.R;
import com.welbefen.kit.api.bean.MXAppInfo;

import java.util.List;

/*
 * 	首页应用列表的Adapter
 */
public class ListViewAdapter extends BaseAdapter
{
	private MXAppInfo showAllTodoOcuInfo;
	private final String flag = "OA_todo_";
	private final String allDaiban = "OA_todo_AllHasDone";
	private final  String allDaiban_CN="所有待办";
	private final String allYiban = "OA_todo_AllToDo";
	private final  String allYiban_CN="所有已办";
	private final String addressBook = "addressBook";
	private final  String getAddressBook_CN="通讯录";
	private int countPerPage = 15;
	private List<BinnerBitmapMessage> currentOcuList;
	private PortalHomeFragmentActivity mContext;
	private MXAppInfo showAllYibanInfo;
	private MXAppInfo showAddressBook;

	public ListViewAdapter(List<BinnerBitmapMessage> ocuList, PortalHomeFragmentActivity mcontext) {
		this.mContext = mcontext;
		showAllTodoOcuInfo = new MXAppInfo();
		showAllYibanInfo = new MXAppInfo();
		showAddressBook = new MXAppInfo();
		//判断List是否为空
		if (currentOcuList != null){
			currentOcuList.clear();
		}
		// The caller's list is kept by reference, not copied, so later changes to it show up here
		// once the view is refreshed.
		currentOcuList = ocuList;
	}
	public List<BinnerBitmapMessage> getCurrentOcuList()
	{
		return currentOcuList;
	}
	public void setCurrentOcuList(List<BinnerBitmapMessage> recAppList) {
		//清除原有的List
		if (currentOcuList != null && currentOcuList != recAppList){
			currentOcuList.clear();
		}
		this.currentOcuList = recAppList;
	}
	@Override
	public int getCount()
	{
		// currentOcuList must be set before the ListView asks for a count.
		return currentOcuList.size();
	}
	@Override
	public Object getItem(int position)
	{
		return currentOcuList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are just positions, so they change when entries move.
		return position;
	}
	class ViewHolder{
		private TextView tv_name;
		private RelativeLayout rl_clasify;
		private RelativeLayout rl_not_classify;
		private ClassifyView classify_view;
		private ImageView iv_icon;
		private ImageView iv_right;
		private ImageView img_no_installed;
		private TextView tv_line;
		private TextView angle_nulber;
		private ViewGroup.LayoutParams angle_params;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		BinnerBitmapMessage message = currentOcuList.get(position);
		if (convertView == null)
		{
			convertView = LayoutInflater.from(LorravanApplication.instance()).inflate(R.layout.layout_home_listitem, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
//分类
			holder.rl_clasify = (RelativeLayout) convertView.findViewById(R.id.rl_clasify);
			holder.rl_not_classify = (RelativeLayout) convertView.findViewById(R.id.rl_not_classify);
			holder.classify_view = (ClassifyView) convertView.findViewById(R.id.classify_view);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.iv_right = (ImageView) convertView.findViewById(R.id.iv_right);
			holder.img_no_installed = (ImageView) convertView.findViewById(R.id.img_no_installed);
			holder.tv_line = (TextView) convertView.findViewById(R.id.tv_line);
			holder.angle_nulber = (TextView) convertView.findViewById(R.id.angle_nulber);
			// The badge's layout params from the XML are captured once per inflated row, so they
			// can be restored when the row is reused.
			holder.angle_params = holder.angle_nulber.getLayoutParams();
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The badge is tagged with the app id, and the message keeps a reference to the view.
		// Because rows are recycled, that view can later be rebound to a different message.
		holder.angle_nulber.setTag(message.appid);
		message.angle_nulber = holder.angle_nulber;

		holder.tv_name.setText(message.appInfo.getApp_shortname());
		holder.angle_nulber.setText(message.number);

		//数字带加号时调整角标大小
		holder.angle_nulber.setLayoutParams(holder.angle_params);
		if (!message.number.equals("")) {
			// A number containing "+", for example "99+", gets a 20x15 dp badge aligned to the
			// parent's right edge.
			if (message.number.contains("+")){
				RelativeLayout.LayoutParams layoutParms = new RelativeLayout.LayoutParams(DeviceUtils.dip2px(mContext,20), DeviceUtils.dip2px(mContext,15));
				layoutParms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				message.angle_nulber.setLayoutParams(layoutParms);
			}
		}

		// numberFlag is passed straight to setVisibility, so it must hold a View visibility
		// constant.
		holder.angle_nulber.setVisibility(message.numberFlag);
		// App type 7 swaps in the classification layout and fills it from the app's classify info.
		// Every other type shows the normal layout.
		if(message.appInfo.getApp_type() == 7){
			//分类
			holder.classify_view.setVisibility(View.VISIBLE);
			holder.classify_view.initAppInfo(message.appInfo.getClassifyAppInfo(), 10, 10);
			holder.rl_not_classify.setVisibility(View.GONE);
			holder.rl_clasify.setVisibility(View.VISIBLE);
		}else{
			//非分类
			holder.rl_clasify.setVisibility(View.GONE);
			holder.rl_not_classify.setVisibility(View.VISIBLE);

		}
		// Glide shows the placeholder while loading and the same image on error, and the round
		// transform is applied to the loaded icon.
		Glide.with(mContext).load(message.appInfo.getPicture_normal()).placeholder(R.drawable.icon_app_centre_normal).error(R.drawable.icon_app_centre_normal).transform(new GlideRoundTransform(mContext)).into(holder.iv_icon);

		// The arrow view carries its row position, so any handler on it can read which row it
		// belongs to.
		holder.iv_right.setTag(position);

		// apk_flag 2 shows the not-installed image, 1 shows the new image, and any other value
		// hides the marker. Visibility is set on every branch so a recycled row cannot keep the
		// old marker.
		if (message.appInfo.getApk_flag() == 2) {
			holder.img_no_installed.setVisibility(View.VISIBLE);
			holder.img_no_installed.setImageResource(R.drawable.img_no_installed);
		} else if (message.appInfo.getApk_flag() == 1) {
			holder.img_no_installed.setVisibility(View.VISIBLE);
			holder.img_no_installed.setImageResource(R.drawable.img_new);
		} else {
			holder.img_no_installed.setVisibility(View.GONE);
		}
		// The divider is hidden on every row.
		holder.tv_line.setVisibility(View.GONE);
		return convertView;
	}
}
