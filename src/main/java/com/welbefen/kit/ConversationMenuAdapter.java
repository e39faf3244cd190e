/*
 * Builds the grid of conversation panel items, each cell an icon, a name and a clickable mask
 * drawn over the icon. Clicks are not handled here; they are posted as messages to the Handler
 * supplied through setHandler, so setHandler needs to be called before cells are tapped. The what
 * codes are 10 for an item loaded from a URL (obj is the ConversationMenuInfo), 11 to 14 for the
 * built-in expression, picture, video and file items, and 100 for other local items (obj is the
 * item type).
 */
package com.welbefen.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.ConversationMenuInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ConversationMenuAdapter extends BaseAdapter {
	private List<ConversationMenuInfo> data = null;
	private Context ctx;
	private MenuItemHolder holder;
	private Handler handler;

	class MenuItemHolder {
		TextView nameView;
		ImageView iconView;
		ImageView iconMask;
	}

	public ConversationMenuAdapter(Context ctx, List<ConversationMenuInfo> data) {
		this.ctx = ctx;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {

		return data.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		try {
			if (convertView != null) {
				holder = (MenuItemHolder) convertView.getTag();
			} else {
				holder = new MenuItemHolder();
				convertView = LayoutInflater.from(ctx).inflate(R.layout.mx_app_grid_item, null);
				holder.iconView = (ImageView) convertView.findViewById(R.id.app_grid_item_icon);
				holder.iconMask = (ImageView) convertView.findViewById(R.id.app_grid_item_icon_mask);
				holder.nameView = (TextView) convertView.findViewById(R.id.app_grid_item_name);
				convertView.setTag(holder);
			}

			// Clearing the listener first matters because cells are reused: the share and moment
			// items set no listener of their own, so without this they would keep the click action
			// of whatever item the view showed before.
			holder.iconMask.setOnClickListener(null);

			int resId = data.get(position).getResId();
			// A resId of 0 marks an item with no bundled icon, so its icon is loaded from its
			// avatar URL instead.
			if (resId == 0) {
				final ConversationMenuInfo menuInfo = data.get(position);

				ImageLoader.getInstance().displayImage(menuInfo.getAvatar_url(), holder.iconView, AppConstants2.defaultImageLoadingListener);
				holder.nameView.setText(menuInfo.getName());
				holder.iconMask.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Message msg = handler.obtainMessage(10, menuInfo);
						handler.sendMessage(msg);
					}
				});

			} else {
				// Known drawable ids select the built-in items; each sets its own icon and label
				// and, except share and moment, a click that sends a fixed message code.
				if (resId == R.drawable.mx_icon_panel_expression_normal) {
					holder.iconView.setImageResource(R.drawable.mx_icon_panel_expression_normal);
					holder.nameView.setText(R.string.mx_app_panel_item_expression);
					holder.iconMask.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (handler != null) {
								handler.sendEmptyMessage(11);
							}
						}
					});
				} else if (resId == R.drawable.mx_icon_panel_image_normal) {
					holder.iconView.setImageResource(R.drawable.mx_icon_panel_image_normal);
					holder.nameView.setText(R.string.mx_app_panel_item_picture);
					holder.iconMask.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (handler != null) {
								handler.sendEmptyMessage(12);
							}
						}
					});

				} else if (resId == R.drawable.mx_icon_panel_video_normal) {
					holder.iconView.setImageResource(R.drawable.mx_icon_panel_video_normal);
					holder.nameView.setText(R.string.mx_app_panel_item_video);
					holder.iconMask.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (handler != null) {
								handler.sendEmptyMessage(13);
							}
						}
					});
				} else if (resId == R.drawable.mx_icon_panel_file_normal) {
					holder.iconView.setImageResource(R.drawable.mx_icon_panel_file_normal);
					holder.nameView.setText(ctx.getString(R.string.mx_toast_file));
					holder.iconMask.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (handler != null) {
								handler.sendEmptyMessage(14);
							}
						}
					});
				} else if (resId == R.drawable.mx_as_share) {
					holder.iconView.setImageResource(R.drawable.mx_as_share);
					holder.nameView.setText(R.string.mx_readerapp_menu_transmit);
				} else if (resId == R.drawable.mx_as_moment) {
					holder.iconView.setImageResource(R.drawable.mx_as_moment);
					holder.nameView.setText(R.string.mx_readerapp_alert_share_to_timeline);
				} else {
					// Any other nonzero resId is shown as given with the item's own name, and a
					// click sends code 100 carrying menuInfo.getType() so the handler can tell
					// these items apart.
					final ConversationMenuInfo menuInfo = data.get(position);
					holder.iconView.setImageResource(menuInfo.getResId());
					holder.nameView.setText(menuInfo.getName());
					holder.iconMask.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (handler != null) {
								Message msg = handler.obtainMessage(100, menuInfo.getType());
								handler.sendMessage(msg);
							}
						}
					});
				}
			}
		} catch (OutOfMemoryError e) {
			// Errors are swallowed so that a failing cell still returns its view, which may not be
			// fully bound.
			Runtime.getRuntime().gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * The handler is read when a cell is clicked, not when it is bound, so replacing it also
	 * changes where clicks on cells already shown are sent.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
}
