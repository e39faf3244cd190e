/*
 * Screen showing the apps of one app-center category, taken from an AppInfo passed as a
 * serializable intent extra under INTER_CATEGORY_PAGE. onCreate binds views and reads the extra,
 * then onResume sets the title and loads the category's apps, resolved through
 * HandleAppCenterData, into the MXAppCenterView. A pull-to-refresh reloads the view from the same
 * app list, and the category listener shows the finish-edit button while the grid is being edited
 * and reloads on request. Editing is ended on pause or by that button.
 */
package com.welbefen.kit.ui.appcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbefen.kit.R;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.welbefen.kit.ui.appcenter.handler.HandleAppCenterData;
import com.welbefen.kit.ui.appcenter.internal.CustomPullLayout;

import java.util.List;

public class AppCenterCategoryActivity extends BaseActivity {
	/**
	 * Intent extra key under which callers put the category AppInfo.
	 */
	public static final String INTER_CATEGORY_PAGE = "INTER_CATEGORY_PAGE";
	private UserAccount currentUserInfo;
	/**
	 * Network id of the cached user's current identity, read once in onCreate.
	 */
	private int currentNetId = 0;
	private MXAppCenterView appView = null;
	private AppInfo appInfo;
	private RelativeLayout headerContainer;
	private Button finish_edit_btn;
	private ImageButton title_left_button;
	private CustomPullLayout customPullLayout;
	private LinearLayout appCenterHeaderLayout;

	private TextView title;

	/**
	 * Callbacks that MXAppCenterView fires for grid edit mode and category reloads; this activity
	 * registers one in onResume.
	 */
	public interface CategoryChangeListener {
		public void gridEditStart();

		public void gridEditEnd();

		public void gridCategoryReLoadData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mx_tab_app_center);

		currentUserInfo = AppDataCache.getInstance().getCachedUser();
		currentNetId = currentUserInfo.getCurrentIdentity().getNetwork_id();
		// Views are bound before the extra is read; both finish before onResume and any refresh,
		// which read appInfo.
		initView();
		handleIntentData();
		appView.enableAppChangeMonitor();
	}

	private void handleIntentData() {
		appInfo = (AppInfo) getIntent().getSerializableExtra(INTER_CATEGORY_PAGE);
	}

	private void initView() {
		appView = (MXAppCenterView) findViewById(R.id.app_center_view);
		headerContainer = (RelativeLayout) findViewById(R.id.view_header);
		title_left_button = (ImageButton) findViewById(R.id.title_left_button);
		finish_edit_btn = (Button) findViewById(R.id.finish_edit_btn);
		customPullLayout = (CustomPullLayout) findViewById(R.id.mx_app_center_content);
		appCenterHeaderLayout = (LinearLayout) findViewById(R.id.app_center_header_layout);
		title = (TextView) findViewById(R.id.title);

		title_left_button.setVisibility(View.VISIBLE);
		title_left_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppCenterCategoryActivity.this.finish();
			}
		});

		finish_edit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				appView.endEdit();
			}
		});

		// The general app-center header is hidden on a category page, while pull-to-refresh stays
		// enabled.
		appCenterHeaderLayout.setVisibility(View.GONE);
		customPullLayout.setPullRefreshAble(true);
		customPullLayout.setOnRefreshListener(new CustomPullLayout.onRefreshListener() {
			@Override
			public void refresh() {
				// Refresh passes the category's raw app list to loadData, not the list resolved in
				// onResume; the spinner stops only when the view reports completion.
				appView.loadData(appInfo.getApps(), new MXAppCenterView.OnAppCenterViewLoadCallBack() {
					@Override
					public void loadComplete() {

						customPullLayout.stopRefresh();
					}
				});

			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen ends any grid edit so the view does not stay in edit mode.
		appView.endEdit();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so the grid is rebuilt and the listener replaced each time the
		// screen returns.
		title.setText(appInfo.getName());

		// Marks the view as a category page before data is loaded into it.
		appView.setIsCategoryPage(true);
		List<AppInfo> apps = HandleAppCenterData.getInstance().getAppInfoByCategoryId(this, appInfo.getApps());
		appView.loadCategoryData(apps);
		appView.setCategoryChangeListener(new CategoryChangeListener() {
			@Override
			public void gridEditStart() {
				finish_edit_btn.setVisibility(View.VISIBLE);
			}

			@Override
			public void gridEditEnd() {
				finish_edit_btn.setVisibility(View.GONE);
			}

			@Override
			public void gridCategoryReLoadData() {
				// Reload repeats the same lookup as resume, using the current appInfo.
				List<AppInfo> apps = HandleAppCenterData.getInstance().getAppInfoByCategoryId(AppCenterCategoryActivity.this, appInfo.getApps());
				appView.loadCategoryData(apps);
			}
		});
	}

}
