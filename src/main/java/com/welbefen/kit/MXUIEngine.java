package com.welbefen.kit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welbefen.kit.ui.appcenter.AppCenterManager;
import com.welbefen.kit.ui.chat.ChatManager;
import com.welbefen.kit.ui.circle.CircleManager;
import com.welbefen.kit.ui.circle.MXCircleActivity;
import com.welbefen.kit.ui.contacts.ContactManager;
import com.welbefen.kit.ui.web.WebManager;

/**
 * Holds the one manager of each kit screen (chat, contacts, work circle, app center, web) and
 * the host's view switch listener.
 */
public class MXUIEngine {

	/** Told when the current network (identity) changes while a kit screen is shown. */
	public interface NetworkSwitchListener {
		void switchNetwork(int netid);
	}

	/** The host shows the kit screen asked for (e.g. its work circle tab). */
	public interface ViewSwitchListener {
		void switchToCircle(Context context);
	}

	private static MXUIEngine instance;

	private final ChatManager chatManager = new ChatManager();
	private final ContactManager contactManager = new ContactManager();
	private final CircleManager circleManager = new CircleManager();
	private final AppCenterManager appCenterManager = new AppCenterManager();
	private final WebManager webManager = new WebManager();
	private ViewSwitchListener viewSwitchListener;

	private MXUIEngine() {
	}

	public static synchronized MXUIEngine getInstance() {
		if (instance == null) {
			instance = new MXUIEngine();
		}
		return instance;
	}

	public ChatManager getChatManager() {
		return chatManager;
	}

	public ContactManager getContactManager() {
		return contactManager;
	}

	public CircleManager getCircleManager() {
		return circleManager;
	}

	public AppCenterManager getAppCenterManager() {
		return appCenterManager;
	}

	public WebManager getWebManager() {
		return webManager;
	}

	public void setViewSwitchListener(ViewSwitchListener viewSwitchListener) {
		this.viewSwitchListener = viewSwitchListener;
	}

	/**
	 * Selects the group in the work circle and shows the circle: through the host's listener
	 * where one is set, else by starting the circle screen.
	 */
	public void switchToCircle(Activity activity, int groupId) {
		circleManager.switchToGroup(groupId);
		if (viewSwitchListener != null) {
			viewSwitchListener.switchToCircle(activity);
		} else {
			activity.startActivity(new Intent(activity, MXCircleActivity.class));
		}
	}
}
