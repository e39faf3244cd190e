/*
 * Shows a list of choices in a Dialog styled like an action sheet and reports the selection as a
 * map from item code to item name. A caller constructs it, calls builder() to inflate the layout
 * and create the Dialog, then chains setters and addSheetItem calls, and finally calls show(),
 * which attaches a DialogAdapter over the accumulated items. Row clicks go through AdapterOnClick,
 * which updates each item's isCheck flag and the shared hashMap according to the ChooseWay mode,
 * then redraws the list. A row click leaves the dialog open; only its two buttons dismiss it and
 * pass the map to the OnSheetItemClickListener.
 */
package com.lorravan.pop;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorravan.addressbook.R;
import com.lorravan.myEnum.ChooseWay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通过构建一个Dialog 伪装ActionSheet
 */
public class ActionSheetDialog {
	private Context context;
	/**
	 * Default display; its width sizes the dialog and its height caps a long list.
	 */
	private Display display;
	/**
	 * Both buttons call this without a null check, so it must be set before either button is
	 * tapped.
	 */
	public OnSheetItemClickListener mOnSheetItemClickListener;
	/**
	 * Set from the last clicked row: the code (or the name, in multiple choice when there is no
	 * code) and the name.
	 */
	public String key, value;
	/**
	 * Items pile up across every addSheetItem and addSheetItemMap call; nothing here removes them.
	 */
	private List<SheetItem> sheetItemList;
	private View view;
	private Dialog dialog;
	private TextView txt_title;
	private Button txt_cancel;
	private Button btn_neg;
	private LinearLayout lLayout_content;
	private ScrollView sLayout_content;
	private ListView my_scrollview;
	private boolean showTitle = false;
	private DialogAdapter mDialogAdapter;
	private LayoutInflater inflater;
	/**
	 * Drawable ids for the row icon in each state; setRightImageView replaces them.
	 */
	private int CheckNormal = R.drawable.btn_check_normal;
	private int CheckSelected = R.drawable.btn_check_selected;
	private int RadioNormal = R.drawable.btn_radio_normal;
	private int RadioSelected = R.drawable.btn_radio_selected;
	/**
	 * The listener receives this same map, not a copy, so later row clicks change a map it may
	 * still hold.
	 */
	private HashMap<String, String> hashMap = new HashMap<String, String>();
	/**
	 * Read on every row bind and every click, so a change applies from the next redraw.
	 */
	private ChooseWay mChooseWay = ChooseWay.SINGLE_CHOOSE;

	/**
	 * Only captures the context and display; builder() must run before any setter that touches the
	 * views or the dialog.
	 */
	public ActionSheetDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	/**
	 * Width example on a 1080-pixel-wide screen: the minimum width is 1080 - 270 = 810 and the
	 * layout width is (int) (1080 * 0.85) = 918. The button listeners read the dialog field only
	 * when clicked, so it is assigned by then.
	 */
	public ActionSheetDialog builder() {
		inflater = LayoutInflater.from(context); // 获得LayoutInflater实例
		view = inflater.inflate(R.layout.zt_view_actionsheet, null);
		view.setMinimumWidth(display.getWidth() - display.getWidth() / 4);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		my_scrollview = (ListView) view.findViewById(R.id.my_scrollview);
		txt_cancel = (Button) view.findViewById(R.id.btn_pos);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		// This button clears the selection first, so the listener always gets an empty map from
		// it.
		txt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				hashMap.clear();
				mOnSheetItemClickListener.onClick(hashMap);
			}
		});
		// This button passes the current selection unchanged.
		btn_neg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				mOnSheetItemClickListener.onClick(hashMap);
			}
		});
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		view.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
		return this;
	}

	/**
	 * Needs builder() first, because txt_title is null until then.
	 */
	public ActionSheetDialog setTitle(String title) {
		showTitle = true;
		txt_title.setVisibility(View.VISIBLE);
		txt_title.setText(title);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * 通过HashMap 来索引 SheetItem颜色 与 名称的对应关系
	 * 
	 * @param stringHashMap
	 * @return
	 */
	public ActionSheetDialog addSheetItemMap(
			HashMap<String, String> stringHashMap) {
		if (sheetItemList == null) {
			sheetItemList = new ArrayList<SheetItem>();
		}
		// Each map value becomes the shown name and its key becomes the item code; rows follow
		// HashMap iteration order, not insertion order.
		for (String key : stringHashMap.keySet()) {
			sheetItemList.add(new SheetItem(stringHashMap.get(key),
					SheetItemColor.GRAY, key, ""));
		}
		return this;
	}

	public ActionSheetDialog addSheetItem(ArrayList<String> arrayList) {
		if (sheetItemList == null) {
			sheetItemList = new ArrayList<SheetItem>();
		}
		for (String name : arrayList) {
			// Items added here have no code, so single choice stores a selection under a null key
			// and multiple choice keys it by name.
			sheetItemList.add(new SheetItem(name, SheetItemColor.GRAY));
		}
		return this;
	}

	public ActionSheetDialog addSheetItem(ArrayList<String> list,
			ArrayList<String> colorList) {
		if (sheetItemList == null) {
			sheetItemList = new ArrayList<SheetItem>();
		}
		// colorList is read at the same index, so it needs at least list.size() entries; its
		// values are stored as bitColor.
		for (int i = 0; i < list.size(); i++) {
			sheetItemList.add(new SheetItem(list.get(i), SheetItemColor.GRAY,
					colorList.get(i)));
		}
		return this;
	}

	/**
	 * With no items, no adapter is attached and the list stays empty.
	 */
	private void setSheetItems() {
		if (sheetItemList == null || sheetItemList.size() <= 0) {
			return;
		}
		// Example: with 5 or more items on a 1920-pixel-tall display, the list is fixed at 960
		// pixels and scrolls; fewer items keep the layout's own height.
		if (sheetItemList.size() >= 5) {
			// 如果 item超过5个，下面多余的显示不出来，动态调整高度
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) my_scrollview
					.getLayoutParams();
			params.height = display.getHeight() / 2;
			my_scrollview.setLayoutParams(params);
		}
		// A fresh adapter is attached on every show(), so items added between shows appear.
		mDialogAdapter = new DialogAdapter();
		my_scrollview.setAdapter(mDialogAdapter);

	}

	public void show() {
		setSheetItems();
		dialog.show();
	}

	/**
	 * 单击后事件统计
	 * 
	 */
	public interface OnSheetItemClickListener {
		/**
		 * Gets the dialog's own map: empty from the positive button, the current selection from
		 * the negative one.
		 */
		void onClick(HashMap<String, String> strValue);
	}

	public ActionSheetDialog setOnSheetItemClickListener(
			OnSheetItemClickListener mOnSheetItemClickListener) {
		this.mOnSheetItemClickListener = mOnSheetItemClickListener;
		return this;
	}

	/**
	 * setName changes a shared enum constant, so a change is seen by every dialog.
	 */
	public enum SheetItemColor {
		Blue("#037BFF"), Red("#FD4A2E"), GRAY("#999999");

		private String name;

		private SheetItemColor(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	/**
	 * Item
	 */
	public class SheetItem {
		String name;
		SheetItemColor color;
		String code;
		/**
		 * getView reads this flag to choose the selected or normal icon, or the row background.
		 */
		public boolean isCheck = false;
		private String bitColor = "";

		public SheetItem(String name, SheetItemColor color) {
			this.name = name;
			this.color = color;
		}

		public SheetItem(String name, SheetItemColor color, String bitColor) {
			this.name = name;
			this.color = color;
			this.bitColor = bitColor;
		}

		/**
		 * Used by addSheetItemMap so that the map key becomes the item's code.
		 */
		public SheetItem(String name, SheetItemColor color, String cod,
				String notCode) {
			this.name = name;
			this.color = color;
			this.code = cod;
		}
	}

	/**
	 * Binds sheetItemList rows, reusing row views through the ViewHolder stored in each view's
	 * tag.
	 */
	public class DialogAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return sheetItemList.size();
		}

		@Override
		public Object getItem(int i) {
			return sheetItemList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			ViewHolder mViewHolder = null;
			if (view == null) {
				mViewHolder = new ViewHolder();
				view = inflater.inflate(R.layout.zt_dialog_adapter, null);
				mViewHolder.tv_logo = (TextView) view
						.findViewById(R.id.check_dialog);
				mViewHolder.tv_title = (TextView) view
						.findViewById(R.id.tv_title);
				view.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) view.getTag();
			}

			// Sets the unselected icon for the mode, and the switch below then applies isCheck.
			// Any mode other than single or multiple choice hides the icon and centres the title.
			if (mChooseWay == ChooseWay.MORE_CHOOSE) {
				mViewHolder.tv_logo.setBackgroundResource(CheckNormal);
			} else if (mChooseWay == ChooseWay.SINGLE_CHOOSE) {
				mViewHolder.tv_logo.setBackgroundResource(RadioNormal);
			} else {
				mViewHolder.tv_logo.setVisibility(View.GONE);
				mViewHolder.tv_title.setGravity(Gravity.CENTER);
			}

			mViewHolder.tv_title.setText(sheetItemList.get(i).name);
			switch (mChooseWay) {
			case SINGLE_CHOOSE:
				if (sheetItemList.get(i).isCheck == true) {
					mViewHolder.tv_logo.setBackgroundResource(RadioSelected);
				} else {
					mViewHolder.tv_logo.setBackgroundResource(RadioNormal);
				}
				break;
			case MORE_CHOOSE:
				if (sheetItemList.get(i).isCheck == true) {
					mViewHolder.tv_logo.setBackgroundResource(CheckSelected);
				} else {
					mViewHolder.tv_logo.setBackgroundResource(CheckNormal);
				}
				break;
			// With no icon shown, a checked row is marked by its background colour instead.
			case NOT_CHECK:
				if (sheetItemList.get(i).isCheck == true) {
					view.setBackgroundResource(R.color.huise);
				} else {
					view.setBackgroundResource(R.color.white);
				}
				break;
			}

			// A new listener is set on every bind, so a recycled row reports this position's code
			// and name.
			view.setOnClickListener(new AdapterOnClick(
					sheetItemList.get(i).code, sheetItemList.get(i).name, i));
			return view;
		}

		class ViewHolder {
			TextView tv_logo, tv_title;
		}
	}

	/**
	 * Governs both row drawing in getView and click handling in AdapterOnClick.
	 */
	public ActionSheetDialog setChooseWay(ChooseWay mChooseWay) {
		this.mChooseWay = mChooseWay;
		return this;
	}

	/**
	 * 设置pop右侧图标
	 * 
	 * @param checkNormal
	 * @param checkSelected
	 * @param radioNormal
	 * @param radioSelected
	 */
	public ActionSheetDialog setRightImageView(int checkNormal,
			int checkSelected, int radioNormal, int radioSelected) {
		// The new ids take effect on the next row bind, after show() or the next
		// notifyDataSetChanged.
		this.CheckNormal = checkNormal;
		this.CheckSelected = checkSelected;
		this.RadioSelected = radioSelected;
		this.RadioNormal = radioNormal;
		return this;
	}

	/**
	 * adapter监听
	 */
	public class AdapterOnClick implements View.OnClickListener {
		private String strKey;
		private String strItem;
		private int ponstion;

		public AdapterOnClick(String strKey, String strItem, int ponstion) {
			this.strKey = strKey;
			this.strItem = strItem;
			this.ponstion = ponstion;
		}

		@Override
		public void onClick(View view) {
			switch (mChooseWay) {
			case SINGLE_CHOOSE:// 单选
				key = strKey;
				value = strItem;
				// Clears every flag and then marks the clicked row, so at most one item is
				// checked.
				for (int i = 0; i < sheetItemList.size(); i++) {
					sheetItemList.get(i).isCheck = false;
				}
				sheetItemList.get(ponstion).isCheck = true;
				// Replaces the map's contents with this single entry and keeps the same map
				// instance.
				if (hashMap != null) {
					hashMap.clear();
					hashMap.put(key, value);
				} else {
					hashMap = new HashMap<String, String>();
					hashMap.put(key, value);
				}
				// Redraws the rows so the icons match the new flags.
				mDialogAdapter.notifyDataSetChanged();
				break;
			case MORE_CHOOSE:// 多选
				// Toggles the item and adds or removes its map entry by code, or by name when it
				// has no code. Items that share a code share one entry, so unchecking either one
				// removes it.
				sheetItemList.get(ponstion).isCheck = !sheetItemList
						.get(ponstion).isCheck;
				if (sheetItemList.get(ponstion).isCheck) {
					key = strKey != null ? strKey : strItem;
					value = strItem;
					hashMap.put(key, value);
				} else {
					key = strKey != null ? strKey : strItem;
					value = strItem;
					hashMap.remove(key);
				}
				mDialogAdapter.notifyDataSetChanged();
				break;
			// Same as single choice; under NOT_CHECK the marked row shows through its background
			// colour.
			default:// 不选择
				key = strKey;
				value = strItem;
				for (int i = 0; i < sheetItemList.size(); i++) {
					sheetItemList.get(i).isCheck = false;
				}
				sheetItemList.get(ponstion).isCheck = true;
				if (hashMap != null) {
					hashMap.clear();
					hashMap.put(key, value);
				} else {
					hashMap = new HashMap<String, String>();
					hashMap.put(key, value);
				}
				mDialogAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
}
