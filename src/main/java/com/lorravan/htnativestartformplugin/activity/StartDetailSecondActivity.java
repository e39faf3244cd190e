/*
 * Shows one form page built from a JSON tab template in the launching intent, and hands the user's
 * entries back to the caller as a sub-form row. initView parses the template and passes it to the
 * pager adapter. When the sub-table flag extra is set, it instead uses a row template refilled
 * from EditSubForm's current edit row. It then builds bottom action buttons: save alone, or
 * EditSave and delete. A button click goes through MenuOnClickListener, which checks required
 * fields with mustFiledView, then builds a Row and passes it to EditSubFormRow. That method stores
 * the row in editSubForm, sets result code 200, 300 or 400 and finishes; a static field set in
 * onCreate makes the instance and its getEditSubForm reachable through getInstance.
 */
package com.lorravan.htnativestartformplugin.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gov.edu.emportal.R;
import com.lorravan.MyView.EmptyLayout;
import com.lorravan.app.widget.DrawableCenterTextView;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.commonx.util.DeviceUtils;
import com.lorravan.commonx.util.StringUtil;
import lorravan.com.componentlibrary.SuperEditText;
import com.lorravan.emportal.LorravanApplication;
import com.lorravan.emportal.base.IBaseCallback;
import Interface.CallBackLayout;
import com.lorravan.emportal.ui.detail.DetailActivityLayout;
import com.lorravan.emportal.ui.widget.LoadingView;
import com.lorravan.emportal.ui.widget.MainViewPager;
import com.lorravan.emportal.ui.widget.NewTopTabIndicator;
import com.lorravan.emportal.ui.widget.flatingactionButton.AddFloatingActionButton;
import com.lorravan.htnativestartformplugin.fragment.StartFormSecondFragment;
import com.lorravan.htworkflowformpluginnew.adapter.WorkFlowForCollectionSecondAdapter;
import com.lorravan.htworkflowformpluginnew.weight.FunctionPopupWindow;
import com.lorravan.myEnum.BottomButtonSlyteEnum;
import com.lorravan.proxy.interfaces.INetWorkManager;
import com.lorravan.proxy.util.LogManagerProxy;
import com.lorravan.proxy.util.NetWorkManager;

import lorravan.com.componentlibrary.ComboBox;
import lorravan.com.componentlibrary.entity.ActionInfo;
import lorravan.com.componentlibrary.entity.DocResultInfo;
import lorravan.com.componentlibrary.entity.EditField;
import lorravan.com.componentlibrary.entity.EditFieldList;
import lorravan.com.componentlibrary.entity.EditSubForm;
import lorravan.com.componentlibrary.entity.FieldItem;
import lorravan.com.componentlibrary.entity.InfoTab;
import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.SecuritySharedPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 流程详情界面
 */
public class StartDetailSecondActivity extends BaseFragmentActivity implements
		CallBackLayout, OnClickListener ,IBaseCallback,ObserverCallBackType {

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at the same activity, so
	 * a newer instance is not erased by an older one finishing.
	 */
	private static StartDetailSecondActivity mStartDetailSecondActivity;
	private String app_id;
	public String app_version_id;
	public String parentAppId;
	public String parentAppVersionID;
	public String status;

	/**
	 * Rows handed back to the caller; EditSubFormRow appends to this list and gives it to a new
	 * EditSubForm as its rows.
	 */
	public List<EditSubForm.Row> mlist = new ArrayList<EditSubForm.Row>();
	private String menuViewTag;
	public EditSubForm editSubForm;
	private EditSubForm.Row row;

	// 页面切换
	private WorkFlowForCollectionSecondAdapter mAdapter;
	private MainViewPager mViewPager_mycollection;
	private NewTopTabIndicator mMyTopTabIndicator;

	/**
	 * Parsed in onCreate from the action button style extra and read in onSuccess to choose
	 * between the floating button and the bottom bar.
	 */
	private BottomButtonSlyteEnum mBottomButtonSlyteEnum;// 底部按钮样式 0：拖拽式 1：底部按钮式
															// 默认0

	public int com_workflow_mobileconfig_IM_enabled;// 是否开启IM
	/**
	 * Like the IM flag, isShare comes from an intent extra parsed as an integer, with a missing
	 * extra counting as 0.
	 */
	public int isShare = 0;
	public String comeShare = "0"; // 标记是否从分享进来

	public int isWaterSecurity = 0;// 是否添加水印安全控制 默认0 ，1为启用

	private TextView titDoc;

	public int flag = 0;
	private LoadingView mLoadingView = null;

	/** 中心按钮 **/
	private AddFloatingActionButton menuMultipleActions = null;
	private EmptyLayout mEmptyLayout;
	/**
	 * Created empty in onCreate; nothing in this class reads or fills it.
	 */
	public Map<String, Object> formMap;// 表单的的各种Map 标识
	private LinearLayout layout_buttom;
	private HorizontalScrollView hs_scrollview;

	/**
	 * onClick opens or closes the action popup only while this is false.
	 */
	private boolean isTuoZhuai = false;

	/**
	 * Result of the last mustFiledView run; true means at least one required field was found
	 * empty.
	 */
	private boolean mustFieldEmpty = false;

	/**
	 * Bounds that callBackLayout applies to the floating button when action_move is set.
	 */
	private int left, top, right, bottom;
	private float x, y;
	private float ex, ey;

	private boolean action_move = false;

	public LinearLayout containerView;
	private DetailActivityLayout mDetailActivityLayout;
	/**
	 * Starts as the view_json extra and is replaced by the viewRowTemplateExample extra in
	 * sub-table mode.
	 */
	private String mViewRowTemplate;

	private INetWorkManager netWorkManager;// 网络

	private List<InfoTab> infoTabList;

	private String currentDocKind;

	/**
	 * Starts as an empty DocResultInfo; onClick and onSuccess read its action list through
	 * getResult().
	 */
	public DocResultInfo mDocResultInfo = new DocResultInfo();// 当前文件信息

	private String mCurrentNodeName;// 当前节点名称

	private FunctionPopupWindow mFunctionPopupWindow;

	int popupWidth, popupHeight;

	private String currentDocID;

	/**
	 * Stays null here; only the getter exposes it.
	 */
	private String mDocAttachmentID = null;// 获取 docattachid

	public String getDocId() {
		return currentDocID;
	}

	public String getDocKind() {
		return currentDocKind;
	}

	/**
	 * Read from the intent each time rather than cached, so it follows whatever intent the
	 * activity currently holds.
	 */
	public String getDocType() {
		String docType = getIntent().getStringExtra(
				"com_workflow_plugin_startor_paramter");
		return docType;
	}

	private InfoTab subClick_infoTab;

	public void setComment(String comment) {
		this.comment = comment;
	}

	private String comment;

	/** 获取 docattachid **/
	public String getMDocAttachmentID() {
		return mDocAttachmentID;
	}

	/**
	 * 自表单数据回填: the row's values into the items of a row template. Form items are matched to
	 * the row's edit fields by key, ignoring case. Items with an empty key are skipped. If several
	 * fields share a key, the last one's value wins.
	 */
	public static void fillRowValues(InfoTab subClick_infoTab, EditSubForm.Row row) {
		// Every region's items are compared with every field of the row, so an item whose key
		// matches no field keeps the value it had in the template.
		for (int i = 0; i < subClick_infoTab.regions.length; i++) {
			FieldItem[] items = subClick_infoTab.regions[i]
					.getFieldItems();
			for (FieldItem item : items) {
				assert row != null;
				// With assertions off the assert above does nothing, so a null row throws
				// NullPointerException here; initView's catch absorbs it.
				for (int k = 0; k < row.getEditFields().size(); k++) {
					List<EditField> fields = row.getEditFields();
					if (!StringUtil.isStringParamEmpty(item.getKey()) && item.getKey().equalsIgnoreCase(fields.get(k).getKey())) {
						item.setValue(fields.get(k).getValue());
					}

				}
			}
		}
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// the row's page is built from the row templates of the intent, as on opening: the one the system
		// would build again after a turn lacks its template, and saving reads the page the adapter built
		super.onCreate(null);
		// Stored before inflating, so getInstance returns this activity even while the layout is
		// still being built.
		mStartDetailSecondActivity = this;
		mDetailActivityLayout = (DetailActivityLayout) LayoutInflater.from(this)
				.inflate(R.layout.activity_detail, null);
		setContentView(mDetailActivityLayout);
		// The layout receives the activity; callBackLayout is the CallBackLayout method it can
		// call back.
		mDetailActivityLayout.setValue(this);

		Intent intent = getIntent();
		app_id = intent.getStringExtra("app_id");
		parentAppId = intent.getStringExtra("parentAppId");
		app_version_id = intent.getStringExtra("app_version_id");
		parentAppVersionID = intent.getStringExtra("parentAppVersionID");
		mCurrentNodeName = intent.getStringExtra("appName");
		status = getIntent().getStringExtra("hello");

		// A missing extra counts as "0"; any extra that is present but not numeric makes parseInt
		// throw and stops onCreate.
		isWaterSecurity = Integer.parseInt((intent
				.getStringExtra("com_workflow_mobileconfig_include_security") == null ? "0"
				: intent.getStringExtra("com_workflow_mobileconfig_include_security")));
		isShare = Integer.parseInt((intent
				.getStringExtra("com_workflow_mobileconfig_include_share") == null ? "0"
				: intent.getStringExtra("com_workflow_mobileconfig_include_share")));
		com_workflow_mobileconfig_IM_enabled = Integer.parseInt((intent
				.getStringExtra("com_workflow_mobileconfig_IM_enabled") == null ? "0"
				: intent.getStringExtra("com_workflow_mobileconfig_IM_enabled")));
		mEmptyLayout = ((EmptyLayout) findViewById(R.id.emptyLayout));
		String com_workflow_mobileconfig_actionbutton_style = getIntent()
				.getStringExtra(
						"com_workflow_mobileconfig_actionbutton_style");

		// An absent or empty style extra becomes "0", which getBottomButtonSlyteEnum maps to the
		// drag style per the field's own comment.
		if (TextUtils.isEmpty(com_workflow_mobileconfig_actionbutton_style)) {// 为空默认拖拽式0
			com_workflow_mobileconfig_actionbutton_style = "0";// 拖拽式
		}

		mBottomButtonSlyteEnum = BottomButtonSlyteEnum
				.getBottomButtonSlyteEnum(Integer
						.parseInt(com_workflow_mobileconfig_actionbutton_style));
		formMap = new HashMap<String, Object>();

		initView();

	}

	@Override
	protected void onDestroy() {
		if (mStartDetailSecondActivity == this) {
			mStartDetailSecondActivity = null;
		}
		super.onDestroy();
	}

	@SuppressLint("NewApi") protected void initView() {
		mEmptyLayout.hide();
		layout_buttom = (LinearLayout) findViewById(R.id.layout_buttom);
		hs_scrollview = (HorizontalScrollView) findViewById(R.id.hs_scrollview);
		// The shared required-field list is cleared so entries left by a previously opened form do
		// not carry into this one.
		EditFieldList mustFieldList = EditFieldList.getInstance();
		mustFieldList.Clear();
		// 获取的是除去标题栏的屏幕的宽高
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		// 50 pixels are taken off the height for the title bar; for example a 1920-pixel display
		// gives screenHeight 1870.
		screenHeight = dm.heightPixels - 50;

		View titleBar = findViewById(R.id.layout_detail_titlebar);

		titleBar.findViewById(R.id.imgview_titlebar_back).setOnClickListener(
				this);

		mLoadingView = (LoadingView) findViewById(R.id.loadingview_detail);
		String editTabInfoJson = getIntent().getStringExtra("edit_json");
		mViewRowTemplate = getIntent().getStringExtra("view_json");
		infoTabList = new ArrayList<InfoTab>();
		// This tab from edit_json is kept in a local variable so the title can still use its name
		// after sub-table mode replaces infoTabList.
		InfoTab infoTab = JSONObject.parseObject(editTabInfoJson,
				InfoTab.class);
		infoTabList.add(infoTab);
		/*****************自表单数据回填 start****************************/
		try {
			Bundle bundle = getIntent().getExtras();
			assert bundle != null;
			// Sub-table mode needs the flag extra to equal "subtableclickflag", ignoring case; any
			// other value leaves the edit_json tab in place.
			if (bundle.getString("subtableclickflag") != null) {
				String subTableClickFlag = bundle.getString("subtableclickflag");
				if (subTableClickFlag.equalsIgnoreCase("subtableclickflag")) {
					infoTabList.clear();
					mViewRowTemplate = bundle.getString("viewRowTemplateExample");
					String subClick_tabInfoJson = bundle.getString("editrowtemplateexample");


					// The row being edited comes from EditSubForm's static current row, so the
					// caller must set it before starting this activity.
					row = EditSubForm.getCurrentSubFormEditRow();

					// The new list is created before filling, so if fillRowValues throws,
					// infoTabList stays empty and the template is never added.
					infoTabList = new ArrayList<InfoTab>();
					subClick_infoTab = JSONObject.parseObject(
							subClick_tabInfoJson, InfoTab.class);
					fillRowValues(subClick_infoTab, row);
					infoTabList.add(subClick_infoTab);
				}
			}
		} catch (Exception e) {
			// Failures here are only printed, and setup goes on with whatever infoTabList holds at
			// that point.
			e.printStackTrace();
		}

		/*****************自表单数据回填 end****************************/

		titDoc = ((TextView) titleBar
				.findViewById(R.id.textview_titlebar_title));
		// The edit_json tab's name wins when present; otherwise the title falls back to the
		// sub-table template's name.
		if (infoTab != null && infoTab.tabName != null) {
			titDoc.setText(infoTab.tabName);
		} else {
			titDoc.setText(subClick_infoTab.tabName);
		}

		netWorkManager = LogManagerProxy.getProxyInstance(NetWorkManager.class);

		// 初始化ViewPager的数据
		mViewPager_mycollection = (MainViewPager) findViewById(R.id.viewPager_qarank);
		FragmentManager fm = getSupportFragmentManager();
		mViewPager_mycollection.setOffscreenPageLimit(4);

		mMyTopTabIndicator = (NewTopTabIndicator) this.findViewById(R.id.topTabIndicator_detail);
		ArrayList<WorkFlowForCollectionSecondAdapter.ChildType> list = new ArrayList<WorkFlowForCollectionSecondAdapter.ChildType>();
		List<String> listStr = new ArrayList<String>();
		listStr.add("新建表单");
		list.add(WorkFlowForCollectionSecondAdapter.ChildType.TAB_START_FORM);

		String[] arrayTopTabIndicator = new String[listStr.size()];
		listStr.toArray(arrayTopTabIndicator);
		// Only one label is added above, so the length is 1 and the tab indicator is never bound
		// to the pager here.
		if (arrayTopTabIndicator != null && arrayTopTabIndicator.length != 1) {
			mMyTopTabIndicator.setCommonDataByColorRes(mViewPager_mycollection, arrayTopTabIndicator, R.color.ht_hred_title, R.color.color_title);
		}

		// One child of type TAB_START_FORM is built from infoTabList; MenuOnClickListener later
		// reads it back as item 0.
		mAdapter = new WorkFlowForCollectionSecondAdapter(
				LorravanApplication.instance().getApplicationContext(), fm,
				list, "", infoTabList, app_id, 0);
		if (mViewPager_mycollection != null && mAdapter != null) {
			mViewPager_mycollection.setAdapter(mAdapter);
		}

		menuMultipleActions = (AddFloatingActionButton) findViewById(R.id.function);
		menuMultipleActions.setSize(0);
		menuMultipleActions.setOnClickListener(this);
		layout_buttom.setVisibility(View.VISIBLE);
		hs_scrollview.setVisibility(View.VISIBLE);
		// The bottom bar is shown and the floating button hidden until onSuccess chooses a style.
		menuMultipleActions.setVisibility(View.GONE);
		List<ActionInfo> actionInfoList = new ArrayList<ActionInfo>();
		ActionInfo saveAction = new ActionInfo();
		ActionInfo deleteAction = new ActionInfo();
		// Unlike the check in the try block, this one compares the extra with itself as text,
		// ignoring case, and decides which buttons appear.
		if (getIntent().getStringExtra("subtableclickflag") != null
				&& getIntent().getStringExtra("subtableclickflag").equalsIgnoreCase("subtableclickflag")) {
			saveAction.setActionID("EditSave");
			saveAction.setActionName("保存");
			deleteAction.setActionID("delete");
			deleteAction.setActionName("删除");
		}else {
			saveAction.setActionID("save");
			saveAction.setActionName("保存");
		}
		actionInfoList.add(saveAction);
		// deleteAction only gets an id and name in sub-table mode, so only then is it added.
		if (deleteAction.getActionName() != null && deleteAction.getActionID() != null) {
			actionInfoList.add(deleteAction);
		}
		initArcMenu(actionInfoList);
	}

	// 菜单点击监听
	public class MenuOnClickListener implements OnClickListener {
		@Override
		@TargetApi(Build.VERSION_CODES.KITKAT)
		public void onClick(View v) {
			// Buttons without a tag, or with an empty tag, do nothing.
			if (null != v.getTag() && !TextUtils.isEmpty(v.getTag().toString())) {
				menuViewTag = v.getTag().toString();
				menuMultipleActions.setImageDrawable(getResources().getDrawable((R.drawable.btn_operation_homelabel_off)));

				// The cast assumes the adapter's first page is a StartFormSecondFragment; any
				// other type throws ClassCastException.
				StartFormSecondFragment mStartFormFragment = (StartFormSecondFragment) mAdapter.getItem(0);


				menuViewTag = v.getTag().toString();
				// Validation runs for every tagged button so empty required fields are
				// highlighted, but only save and EditSave are stopped by it; delete goes on even
				// with empty fields.
				mustFiledView(mStartFormFragment);
				if (mustFieldEmpty && !menuViewTag.equals("delete")) {
					return;
				}


				if (!menuViewTag.isEmpty() &&
						menuViewTag.equals("save")) {
					SecuritySharedPreference sp = new SecuritySharedPreference(getApplicationContext(), "SonFormsDataId", Context.MODE_PRIVATE);

					EditSubForm.Row row = new EditSubForm.Row();

					// Each branch reads the "dataIds" string set from the "SonFormsDataId"
					// preferences and keeps only the first id the iterator yields; a null element
					// becomes an empty id, and a missing set leaves the row id unset.
					Set<String> dataIds = sp.getStringSet("dataIds", null);
					if (dataIds != null) {
						for (Iterator<String> iterator = dataIds.iterator(); iterator.hasNext(); ) {
							String dataId = iterator.next();
							if (dataId == null) dataId = "";
							row.setRowdataid(dataId);
							break;

						}
					}
					// Row number "0" marks save and EditSave; delete below uses "-1". Status is
					// "1" in all three branches.
					row.setRowNo("0");
					row.setRowstatus("1");
					row.setEditFields(mStartFormFragment.getEditFileds());
					// The code tells the caller what happened: 200 for a new save, 300 for saving
					// an edited row, 400 for delete.
					EditSubFormRow(row, 200);
				}
				if (!menuViewTag.isEmpty() && menuViewTag.equals("EditSave")) {
					SecuritySharedPreference sp = new SecuritySharedPreference(getApplicationContext(), "SonFormsDataId", Context.MODE_PRIVATE);

					EditSubForm.Row row = new EditSubForm.Row();

					Set<String> dataIds = sp.getStringSet("dataIds", null);
					if (dataIds != null) {
						for (Iterator<String> iterator = dataIds.iterator(); iterator.hasNext(); ) {
							String dataId = iterator.next();
							if (dataId == null) dataId = "";
							row.setRowdataid(dataId);
							break;
						}
					}
					row.setRowNo("0");
					row.setRowstatus("1");
					row.setEditFields(mStartFormFragment.getEditFileds());
					EditSubFormRow(row, 300);
				}

				// The delete branch still copies the fragment's current fields into the row, just
				// as the save branches do.
				if (!menuViewTag.isEmpty() && menuViewTag.equals("delete")) {
					SecuritySharedPreference sp = new SecuritySharedPreference(getApplicationContext(), "SonFormsDataId", Context.MODE_PRIVATE);

					EditSubForm.Row row = new EditSubForm.Row();

					Set<String> dataIds = sp.getStringSet("dataIds", null);
					if (dataIds != null) {
						for (Iterator<String> iterator = dataIds.iterator(); iterator.hasNext(); ) {
							String dataId = iterator.next();
							if (dataId == null) dataId = "";
							row.setRowdataid(dataId);
							break;
						}
					}
					row.setRowNo("-1");
					row.setRowstatus("1");
					row.setEditFields(mStartFormFragment.getEditFileds());
					EditSubFormRow(row, 400);
				}
			}

		}


	}

	private void EditSubFormRow(EditSubForm.Row row, int code) {
		editSubForm = new EditSubForm();
		// The row is appended rather than replacing earlier ones, so the form carries every row
		// added while this activity lived.
		mlist.add(row);
		editSubForm.setRows(mlist);

		// The result must be set before finish so the caller receives this code.
		setResult(code);
		finish();
	}

	private void hideSoftInput( IBinder token) {
		// A null token is ignored; HIDE_NOT_ALWAYS leaves the keyboard up if the user explicitly
		// forced it open.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void exit() {
		this.finish();
	}

	public void mustFiledView(StartFormSecondFragment mStartFormFragment) {
		// The flag is reset first, so it reflects only this run; backgrounds set by an earlier run
		// are not cleared.
		mustFieldEmpty = false;
		// Three kinds of views are checked: combo boxes and SuperEditTexts by their own must-input
		// flag, and text views by their hint text. Any that is empty gets the combobox_ismustinput
		// background and sets the flag.
		for (ComboBox mComboBox : mStartFormFragment.getComboxList()) {
			if (mComboBox != null && mComboBox.isMustinput() && TextUtils.isEmpty(mComboBox.getText().toString())) {
				mComboBox.setBackgroundResource(R.drawable.combobox_ismustinput);
				mustFieldEmpty = true;
			}
		}

		// Plain EditTexts in this list are skipped; only SuperEditText instances carry a
		// must-input flag.
		for (EditText mSuperEditText : mStartFormFragment.getList_etsize()) {
			SuperEditText mSuperEditTexts = null;
			if (mSuperEditText instanceof SuperEditText) {
				mSuperEditTexts = (SuperEditText) mSuperEditText;
			}

			if (mSuperEditTexts != null && mSuperEditTexts.isMustInput() && TextUtils.isEmpty(mSuperEditTexts.getText().toString())) {
				mSuperEditTexts.setBackgroundResource(R.drawable.combobox_ismustinput);
				mustFieldEmpty = true;
			}
		}
		// A text view counts as required only when its hint is exactly "（必填）", so a different hint
		// skips the check even if the text is empty.
		for (TextView mTextView : mStartFormFragment.getList_tvsize()) {
			if (mTextView != null
					&& mTextView.getHint() != null
					&& (mTextView.getText() == null
					|| mTextView.getText().toString() == null || mTextView
					.getText().toString().equals(""))
					&& mTextView.getHint().toString().equals("（必填）")) {
				mTextView.setBackgroundResource(R.drawable.combobox_ismustinput);
				mustFieldEmpty = true;
			}
		}
	}

	private void hideLoadingView() {
		mLoadingView.setVisibility(View.GONE);
		mLoadingView.stopLoading();
	}

	private void showLoadingView() {
		mLoadingView.setVisibility(View.VISIBLE);
		mLoadingView.startLoading();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.function:
			// Each tap toggles the popup: a new one is built and shown when none is showing,
			// otherwise it is dismissed, and the button icon switches between on and off.
			if (!isTuoZhuai) {
					if (mFunctionPopupWindow == null || !mFunctionPopupWindow.isShowing()) {
						menuMultipleActions
								.setImageDrawable(getResources()
										.getDrawable((R.drawable.btn_operation_homelabel_on)));
						mFunctionPopupWindow = new FunctionPopupWindow(this,
								new MenuOnClickListener(),
								mDocResultInfo.getResult().getListActionInfo()
										.size());
						mFunctionPopupWindow
								.initArcMenu(mDocResultInfo.getResult()
										.getListActionInfo());

						popupWidth = mFunctionPopupWindow.mMenuView
								.getMeasuredWidth();
						// The popup's left edge is moved past its measured width plus
						// DeviceUtils.dip2px(this, 55). For example, with a button at x 900, a
						// measured width of 200 and dip2px returning 165, it opens at x 535, and
						// its height is taken off the button's y.
						popupWidth = DeviceUtils.dip2px(this, 55) + popupWidth;

						popupHeight = mFunctionPopupWindow.getHeight();
						int[] location = new int[2];
						v.getLocationOnScreen(location);
						mFunctionPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - popupWidth, location[1] - popupHeight);
						mFunctionPopupWindow.update();
					} else {
						menuMultipleActions
								.setImageDrawable(getResources()
										.getDrawable((R.drawable.btn_operation_homelabel_off)));
						mFunctionPopupWindow.dismiss();
					}
			}
			break;
		case R.id.imgview_titlebar_back:
			exit();
			break;
		default:
			break;
		}
	}

	@Override
	public void callBackLayout() {
		// After a relayout the floating button is put back at the stored bounds, but only while
		// action_move is set.
		if (action_move) {
			menuMultipleActions.layout(left, top, right, bottom);
		}
	}

	private int screenWidth;
	private int screenHeight;

	/**
	 * Returns the instance stored by onCreate; when the field is null, a new object is stored and
	 * returned instead.
	 */
	public static StartDetailSecondActivity getInstance() {
		if (mStartDetailSecondActivity == null) {
			return mStartDetailSecondActivity = new StartDetailSecondActivity();
		}
		return mStartDetailSecondActivity;
	}

	/**
	 * Null until EditSubFormRow runs.
	 */
	public EditSubForm getEditSubForm() {
		return editSubForm;
	}

	private void initArcMenu(List<ActionInfo> actionList) {
		if (actionList != null) {
			// Old buttons are removed first, so calling this again, as onSuccess does, rebuilds
			// the bar instead of adding duplicates.
			layout_buttom.removeAllViews();
			int itemCount = actionList.size();
			for (int i = 0; i < itemCount; i++) {
				DrawableCenterTextView item = new DrawableCenterTextView(this);
				item.setTextSize(14);
				item.setTextColor(getResources().getColor(R.color.buttom_color));
				item.setGravity(Gravity.CENTER_VERTICAL);
				// Weight 1 on each button shares the bar's width equally; with two actions each
				// takes half.
				item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
				Drawable drawable;
				// Icons are picked by action id, ignoring case; save, EditSave and reject share
				// the save icon, and any unknown id gets the submit icon.
				if (actionList.get(i).getActionID().equalsIgnoreCase("submit")) {
					drawable = getResources().getDrawable( R.drawable.btn_action_submit);
				} else if (actionList.get(i).getActionID().equalsIgnoreCase("readed")) {
					drawable = getResources().getDrawable( R.drawable.btn_action_read);
				} else if (actionList.get(i).getActionID().equalsIgnoreCase("addreader")) {
					drawable = getResources().getDrawable( R.drawable.btn_action_yuezhi);
				} else if (actionList.get(i).getActionID().equalsIgnoreCase("getback")) {
					drawable = getResources().getDrawable( R.drawable.btn_action_takeback);
				} else if (actionList.get(i).getActionID().equalsIgnoreCase("Share")) {
					drawable = getResources().getDrawable( R.drawable.btn_action_share);
				} else if (actionList.get(i).getActionID().equalsIgnoreCase("save")) {
					drawable = getResources().getDrawable( R.drawable.btn_action_save);
				} else if (actionList.get(i).getActionID().equalsIgnoreCase("EditSave")) {
					drawable = getResources().getDrawable( R.drawable.btn_action_save);
				} else if (actionList.get(i).getActionID().equalsIgnoreCase("reject")) {
					drawable = getResources().getDrawable( R.drawable.btn_action_save);
				} else if (actionList.get(i).getActionID().equalsIgnoreCase("Attention")) {
					drawable = getResources().getDrawable( R.drawable.btn_action_attention);
				} else if (actionList.get(i).getActionID().equalsIgnoreCase("delete")) {
					drawable = getResources().getDrawable( R.drawable.btn_action_delete);
				} else {
					drawable = getResources().getDrawable( R.drawable.btn_action_submit);
				}
				if (drawable != null) {
					// The icon is drawn at half its minimum size, for example 96×96 becomes 48×48.
					drawable.setBounds(0, 0, drawable.getMinimumWidth() / 2, drawable.getMinimumHeight() / 2);// 固定大小
				}
				item.setCompoundDrawables(drawable, null, null, null);
				item.setText(actionList.get(i).getActionName());
				// The tag is what MenuOnClickListener acts on: the action id, except for an exact
				// "Attention" id, which is tagged with its name.
				if (actionList.get(i).getActionID().equals("Attention")) {
					item.setTag(actionList.get(i).getActionName());
				} else {
					item.setTag(actionList.get(i).getActionID());
				}
				// A name of exactly "delete", "save" or "EditSave" overrides the tag. The names
				// built in initView are Chinese, so their tags stay the ids "save", "EditSave" and
				// "delete".
				if (actionList.get(i).getActionName().equals("delete")) {
					item.setTag("delete");
				}
				if (actionList.get(i).getActionName().equals("save")) {
					item.setTag("save");
				}
				if (actionList.get(i).getActionName().equals("EditSave")) {
					item.setTag("EditSave");
				}
				item.setBackgroundResource(R.drawable.buttom_message);
				item.setOnClickListener(new MenuOnClickListener());
				// These params replace the ones set above, keeping weight 1 but filling the bar's
				// height.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.MATCH_PARENT, 1);
				item.setLayoutParams(params);
				layout_buttom.addView(item);
			}
		}
	}

	@Override
	public void onSuccess(int requestTypeId, Object result) {
		// DRAG swaps the bottom bar for the floating button; BOTTOM keeps the bar and rebuilds it
		// from the result's action list. Any other style changes no visibility.
		switch (mBottomButtonSlyteEnum) {
			case DRAG:
				layout_buttom.setVisibility(View.GONE);
				hs_scrollview.setVisibility(View.GONE);
				if (menuMultipleActions != null)
					menuMultipleActions.setVisibility(View.VISIBLE);
				break;
			case BOTTOM:
				layout_buttom.setVisibility(View.VISIBLE);
				hs_scrollview.setVisibility(View.VISIBLE);
				menuMultipleActions.setVisibility(View.GONE);
				initArcMenu(mDocResultInfo.getResult().getListActionInfo());
				break;
		}
		// The loading view is hidden whichever style applies.
		hideLoadingView();
	}

	@Override
	public void onFail(int requestTypeId, int statusCode, String errorMsg, Object result) {

	}

	@Override
	public void success(String requestValue, int requestTypeId, String tag) {

	}

	@Override
	public void fail(String result, int requestTypeId, String tag) {

	}

	@Override
	public void notNetwork() {

	}

	@Override
	public void callbackMainUI(String WHAT) {

	}
}
