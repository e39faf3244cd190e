package com.welbefen.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.welbefen.kit.ui.appcenter.handler.HandleAppCenterData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Grid adapter for app center entries. Each cell shows the icon, name, unread badge, install or
 * upgrade flag, download progress and, in delete mode, a delete button. A queued pending install
 * fires the install listener the next time its cell is bound.
 */
public class AppCenterGridAdapter extends ColumnListAdapter {
	private boolean isDeleteStatus = false;
	/**
	 * Access through add and remove is synchronized on this list itself.
	 */
	private ArrayList<AppInfo> pendingInstalls = new ArrayList<AppInfo>();
	/**
	 * Maps an app id to the progress text shown on its cell. A missing or empty value hides the
	 * progress label.
	 */
	private HashMap<String, String> progressMap = new HashMap();
	private InstallListener installListener;
	private Handler handler;
	private Context context;

	class GridItemHolder {
		ImageView avatarView;
		ImageView deleteButton;
		TextView nicknameView;
		ImageView newFlag;
		ImageView needInstallFlag;
		ImageView newFlagSmall;
		ImageView needInstallFlagSmall;
		TextView upgradeProgress;
		RelativeLayout appInfoContainer;
		TextView unreadView;

		private GridItemHolder() {
		}
	}

	public AppCenterGridAdapter(Context context, List<?> list, int columnNum) {
		super(context, list, columnNum);
		this.context = context;
	}

	// The large or the small flag views are used depending on the grid stroke dimension.
	private ImageView getInstallFlag(GridItemHolder holder) {
		if (hasGridStroke()) {
			return holder.needInstallFlag;
		} else {
			return holder.newFlagSmall;
		}
	}

	/**
	 * Hides every flag first so a recycled cell does not keep flags from a previous app. Only
	 * types 1 and 3 get flags. An installed version of 0 shows the install flag. A higher server
	 * version_code shows the new flag; for example, installed 5 and server 7 shows it.
	 */
	private void updateUpgradeFlags(AppInfo appInfo, GridItemHolder holder) {
		getInstallFlag(holder).setVisibility(View.GONE);
		getNewFlag(holder).setVisibility(View.GONE);

		holder.needInstallFlagSmall.setVisibility(View.GONE);
		if (appInfo.getType() == 3 || appInfo.getType() == 1) {
			int version = MXUIEngine.getInstance().getAppCenterManager().getCurrentVersion(context, appInfo);
			int newVersion = appInfo.getVersion_code();

			if (version == 0) {
				getInstallFlag(holder).setVisibility(View.VISIBLE);
			} else if (newVersion > version) {
				getNewFlag(holder).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * A nonzero stroke dimension selects the large flag views; zero selects the small ones.
	 */
	private boolean hasGridStroke() {
		return getContext().getResources().getDimension(R.dimen.mx_appcenter_grid_item_stroke) != 0;
	}

	private ImageView getNewFlag(GridItemHolder holder) {
		if (hasGridStroke()) {
			return holder.newFlag;
		} else {
			return holder.newFlagSmall;
		}
	}

	/**
	 * Matches by app id. An empty id returns -1 without scanning, and an app not in the list also
	 * gives -1.
	 */
	public int indexOfApp(AppInfo appInfo) {
		if (TextUtils.isEmpty(appInfo.getApp_id()))
			return -1;
		int count = getCount();
		for (int i = 0; i < count; i++) {
			AppInfo app = (AppInfo) getItem(i);
			if (appInfo.getApp_id().equals(app.getApp_id())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * A null app is ignored. The whole grid is refreshed so the next getView picks up the text.
	 * Passing an empty or null string hides the label on the next bind.
	 */
	public void setProgress(AppInfo appInfo, String progressString) {
		if (appInfo == null)
			return;
		Log.i("hainan", appInfo + appInfo.getApp_id() + "|||progress:" + progressString);
		progressMap.put(appInfo.getApp_id(), progressString);

		notifyDataSetChanged();
	}

	public void setInstallListener(InstallListener listener) {
		installListener = listener;
	}

	public void enableDeleteMode() {
		isDeleteStatus = true;
	}

	public void disableDeleteMode() {
		isDeleteStatus = false;
	}

	/**
	 * Type 0 entries are never queued, and an entry already queued (by equals) is not added twice.
	 */
	public void addPendingInstall(AppInfo appInfo) {
		synchronized (pendingInstalls) {
			if (appInfo.getType() != 0 && !pendingInstalls.contains(appInfo)) {
				pendingInstalls.add(appInfo);
			}
		}
	}

	public void removePendingInstall(AppInfo appInfo) {
		synchronized (pendingInstalls) {
			if (pendingInstalls.contains(appInfo)) {
				pendingInstalls.remove(appInfo);
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item = convertView;
		AppInfo appInfo;
		GridItemHolder holder;

		try {
			appInfo = (AppInfo) getItem(position);

			// A recycled view carries its holder in its tag, so findViewById runs only for newly
			// inflated cells.
			if (convertView != null) {
				holder = (GridItemHolder) convertView.getTag();
			} else {
				holder = new GridItemHolder();
				item = LayoutInflater.from(getContext()).inflate(R.layout.mx_cmcontact_public_grid_item, null);
				holder.avatarView = (ImageView) item.findViewById(R.id.app_avatar_iv);
				holder.unreadView = (TextView) item.findViewById(R.id.app_unread_tv);
				holder.deleteButton = (ImageView) item.findViewById(R.id.del_btn);
				holder.nicknameView = (TextView) item.findViewById(R.id.brand_service_nickname);
				holder.newFlag = (ImageView) item.findViewById(R.id.app_new_flag);
				holder.needInstallFlag = (ImageView) item.findViewById(R.id.app_need_install_flag);

				holder.newFlagSmall = (ImageView) item.findViewById(R.id.app_new_flag_small);
				holder.needInstallFlagSmall = (ImageView) item.findViewById(R.id.app_need_install_flag_small);

				holder.appInfoContainer = (RelativeLayout) item.findViewById(R.id.app_info_container);
				holder.upgradeProgress = (TextView) item.findViewById(R.id.app_upgrade_progress);
				item.setTag(holder);
			}

			UserAccount cachedUser = AppDataCache.getInstance().getCachedUser();
			// With no cached user, a bare empty View is returned instead of the inflated cell.
			if (cachedUser == null) {
				return new View(context);
			}

			ImageLoader imageLoader = ImageLoader.getInstance();
			// Reset on every bind because cells are recycled between apps.
			holder.upgradeProgress.setVisibility(View.GONE);
			String progress = progressMap.get(appInfo.getApp_id());

			if (!TextUtils.isEmpty(progress)) {
				holder.upgradeProgress.setText(progress);
				holder.upgradeProgress.setVisibility(View.VISIBLE);
			} else {
				holder.upgradeProgress.setText("");
			}

			// A placeholder whose id is not "more" keeps its grid slot but hides its content and
			// flags. The "more" placeholder is returned with its content unchanged.
			if (appInfo.isPlaceHolder()) {
				if (!"more".equals(appInfo.getApp_id())) {
					holder.appInfoContainer.setVisibility(View.INVISIBLE);
					item.setVisibility(View.VISIBLE);
					getInstallFlag(holder).setVisibility(View.GONE);
					getNewFlag(holder).setVisibility(View.GONE);

					holder.newFlagSmall.setVisibility(View.GONE);
					holder.needInstallFlagSmall.setVisibility(View.GONE);
				}

				return item;
			}
			holder.appInfoContainer.setVisibility(View.VISIBLE);

			if (null != appInfo.getAvatar_url()) {
				imageLoader.displayImage(appInfo.getAvatar_url(), holder.avatarView,
						MXKit.getInstance().getAppIconImageOptions(), AppConstants2.defaultImageLoadingListener);
			} else {
				holder.avatarView.setImageResource(R.drawable.mx_brand_default_head);
			}

			// Runs after the avatar load so the add button's own image replaces whatever was set
			// above.
			if (appInfo.isAppCenterAddButton()) {
				holder.avatarView.setImageResource(R.drawable.mx_btn_bg_grid_add_selector);
				holder.deleteButton.setVisibility(View.GONE);
				getInstallFlag(holder).setVisibility(View.GONE);
				getNewFlag(holder).setVisibility(View.GONE);

				holder.newFlagSmall.setVisibility(View.GONE);
				holder.needInstallFlagSmall.setVisibility(View.GONE);
				holder.unreadView.setVisibility(View.GONE);
			}
			holder.nicknameView.setText(appInfo.getName());

			UserAccount userAccount = AppDataCache.getInstance().getCachedUser();
			// The delete button appears only in delete mode, and never for default-installed apps
			// or the add button. A click posts message what=0 carrying the app id, so setHandler
			// must have been called.
			if (isDeleteStatus
					&& (!appInfo.isIs_default_install() && !appInfo.isAppCenterAddButton())) {
				holder.deleteButton.setVisibility(View.VISIBLE);
				holder.deleteButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Message msg = handler.obtainMessage(0, appInfo.getApp_id());
						handler.sendMessage(msg);
					}
				});
			} else {
				holder.deleteButton.setVisibility(View.GONE);
			}

			if (userAccount != null && userAccount.getCurrentIdentity() != null&&!appInfo.isAppCenterAddButton()) {
				// Type 0 entries add up the unread counts of the apps returned for getApps(). The
				// badge is capped, so 40 plus 70 shows "99+".
				if (appInfo.getType() == 0) {
					int unreadNum = 0;
					List<AppInfo> appInfoList = HandleAppCenterData.getInstance().getAppInfoByCategoryId(context, appInfo.getApps());
					Iterator<AppInfo> it = appInfoList.iterator();
					while (it.hasNext()) {
						AppInfo temp = it.next();
						unreadNum += PreferenceEngine.getInstance(getContext()).getAppUnreadCount(temp.getApp_id(), userAccount.getCurrentIdentity().getId());
						if (unreadNum > 0) {

							String str = unreadNum > 99 ? "99+" : String.valueOf(unreadNum);
							holder.unreadView.setText(str);
							holder.unreadView.setVisibility(View.VISIBLE);
						} else {
							holder.unreadView.setVisibility(View.GONE);
						}

					}

				} else {
					int unReadNum = PreferenceEngine.getInstance(getContext()).getAppUnreadCount(appInfo.getApp_id(), userAccount.getCurrentIdentity().getId());
					if (unReadNum > 0) {
						holder.unreadView.setText(unReadNum > 99 ? "99+" : String.valueOf(unReadNum));
						holder.unreadView.setVisibility(View.VISIBLE);
					} else {
						holder.unreadView.setVisibility(View.GONE);
					}

				}

				// Flags are refreshed only when there is a current identity and the entry is not
				// the add button.
				updateUpgradeFlags(appInfo, holder);
			} else {
				holder.unreadView.setVisibility(View.GONE);
			}

			// The listener gets the app and its bound cell once. The app is then dequeued so later
			// binds do not repeat the call.
			if (pendingInstalls.contains(appInfo)) {
				if (installListener != null) {
					installListener.onInstall(appInfo, item);
				}
				removePendingInstall(appInfo);
			}
		} catch (OutOfMemoryError error) {
			Runtime.getRuntime().gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Every path reaching here shows the cell, including after a caught exception.
		item.setVisibility(View.VISIBLE);
		return item;
	}

	/**
	 * Receives the app and its cell view. The return value is not used by this adapter.
	 */
	public interface InstallListener {
		public boolean onInstall(AppInfo appInfo, View appEntry);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
}
