package com.lorravan.emportal.ui.daiban;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SearchView.OnCloseListener;
import android.widget.SearchView.OnQueryTextListener;
import android.widget.SimpleAdapter;
import android.widget.SlidingDrawer;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravan.MyView.EmptyLayout;
import com.lorravan.commonx.pulltorefresh.library.ILoadingLayout;
import com.lorravan.commonx.pulltorefresh.library.PullToRefreshBase;
import com.lorravan.commonx.pulltorefresh.library.PullToRefreshBase.Mode;
import com.lorravan.commonx.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.lorravan.commonx.pulltorefresh.library.PullToRefreshListView;
import com.lorravan.commonx.util.DeviceUtils;
import com.lorravan.emportal.R;
import com.lorravan.emportal.base.IBaseCallback;
import com.lorravan.emportal.entity.Doc;
import com.lorravan.emportal.entity.DocSearchParameters;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.emportal.ui.applicationcenter.ApplicationDown;
import com.lorravan.emportal.ui.daiban.data.getdoclist.GetDocListEntity;
import com.lorravan.emportal.ui.daiban.model.task.GetDocListModel;
import com.lorravan.emportal.ui.detail.DetailActivity;
import com.lorravan.emportal.ui.homepage.BinnerBitmapMessage;
import com.lorravan.emportal.ui.homepage.DocAdapter3;
import com.lorravan.emportal.ui.main.IBottomItemSelectCallBack;
import com.lorravan.emportal.utils.BitmapLoader;
import com.lorravan.htcommonformplugin.activity.AddCenterSelectActivity;
import com.lorravan.pop.AlertDialog;
import com.lorravan.proxy.ApplicationCenter.ProxyDealApplicationPlugin;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.doman.AppVersionConfig;
import com.lorravan.proxy.exception.NotApplicationException;
import com.lorravan.thread.AnsynHttpRequest;
import com.lorravan.thread.CHTTP;
import com.lorravan.unit.ActivityUnit;
import com.welbefen.client.ClientTabActivity;
import com.welbefen.client.util.Utils;

import lorravan.com.componentlibrary.base.MyBaseFragment;
import lorravan.com.componentlibrary.listener.ObserverCallBack;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Implements IBaseCallback to receive list results from GetDocListModel and OnQueryTextListener
 * for the search box; the tab, scroll and view-click callbacks it also implements have no effect
 * in this class.
 */
public class DaiBanListFragment extends MyBaseFragment implements IBaseCallback,
		IBottomItemSelectCallBack, OnClickListener, IScrollListener, OnQueryTextListener {

	private static final String TAG = "DaiBanListFragment";
	private SlidingDrawer mDrawer;
	private ImageView mHandle;
	private GridView mGridView;
	private Vector<Doc> vectorDoc;
	/**
	 * Static, so the last loaded list outlives any one instance; getItemtCount reads it without an
	 * instance, onSuccess clears and refills it in place for type 0, and addElement can point it
	 * at vectorDoc instead.
	 */
	public static Vector<Doc> docListEntity = null;
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * Zero-based page index used by getMoreData; reset to 0 on every full reload and advanced by
	 * one per pull-up.
	 */
	private int pageNum = 0;
	/**
	 * Page size for every request: page 0 covers records 0..14, page 1 covers 15..29.
	 */
	private int countPerPage = 15;
	private boolean isHasMore = true;// 是否还有更多
	private DocAdapter3 docAdapter;
	private SimpleAdapter adapter;
	/**
	 * Gates list item clicks; only its initial true is ever set in this class.
	 */
	private boolean flag = true;
	private boolean golink_flag;
	/**
	 * Passed to DocAdapter3; nothing in this class assigns it, so it keeps its default false.
	 */
	private boolean isHaveRead;
	private EmptyLayout layout_search_no;
	private EmptyLayout el_layout;

	// 搜索框
	private ImageView iv_serach;
	private SearchView sv_search;
	private RelativeLayout rv_serach;
	private TextView tv_serach;
	private static final int REFRESH_DATA = 1;
	private static final int PULLDOWNTOREGRESH = 2;
	/**
	 * Counts taps on the search area and text changes; onQueryTextChange skips its unfiltered
	 * reload when the count is exactly 1.
	 */
	private int searchCount = 0;
	private GridViewAdapter mGridviewHandleAdapter;
	/**
	 * Grid entries built by initData's worker thread; handler wraps them in a GridViewAdapter and
	 * the grid click handler indexes them by position.
	 */
	private ArrayList<BinnerBitmapMessage> currentOcuList = new ArrayList<BinnerBitmapMessage>();
	/**
	 * True while a non-empty title search is active; an empty result then shows the empty view
	 * without its retry button.
	 */
	private boolean isSoso = false;
	/**
	 * Title filter reused by refresh and paging; set by onQueryTextSubmit and cleared whenever a
	 * module filter is chosen.
	 */
	private String searchTitle = "";
	/** 代办模块名称 **/
	public String modelName = "";
	public AppliationCenterDao appliationCenterDao;
	public ArrayList<AppInfo> mcurrentOcuList;
	public ProxyDealApplicationPlugin mProxyDealApplication;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_daiban_oa_list;
	}

	@Override
	protected void initViews() {
		Log.d("initViews", "initViews ------------------------------------>");
		mDrawer = (SlidingDrawer) findViewById(R.id.daiban_slidingDrawer_daiban_list);
		mHandle = (ImageView) findViewById(R.id.daiban_imageviewHandle_daiban_list);
		layout_search_no = (EmptyLayout) findViewById(R.id.layout_search_no);
		el_layout = (EmptyLayout) findViewById(R.id.el_layout);
		if (((DaiBanFragmentActivity) getActivity()).todoFlag == 0) {
			modelName = ((DaiBanFragmentActivity) getActivity()).modelName;
		}
		mHandle.setOnClickListener(this);
		mGridView = (GridView) findViewById(R.id.daiban_gridview_daibanlist);

		sv_search = (SearchView) findViewById(R.id.daiban_sv_search);
		rv_serach = (RelativeLayout) findViewById(R.id.daiban_rv_serach);
		iv_serach = (ImageView) findViewById(R.id.daiban_iv_serach);

		tv_serach = (TextView) findViewById(R.id.daiban_tv_serach);
		if (((DaiBanFragmentActivity) getActivity()).customerShortcuts == 0) {
			mGridView.setVisibility(View.VISIBLE);
		} else if (((DaiBanFragmentActivity) getActivity()).customerShortcuts == 1) {
			mGridView.setVisibility(View.VISIBLE);
		}
		// Resolves the framework's internal search icon id by name at runtime so its image can be
		// replaced.
		int search_mag_icon_id = sv_search.getContext().getResources().getIdentifier("android:id/search_mag_icon", null, null);
		ImageView search_mag_icon = (ImageView) sv_search.findViewById(search_mag_icon_id);
		search_mag_icon.setImageResource(R.drawable.mx_search_bar_icon_normal);

		sv_search.setQueryHint(Html.fromHtml("<font color = #999999>请输入标题关键字</font>"));

		// Same name lookup for the SearchView's inner text field, used only to set a 14sp text
		// size.
		int search_text_id = sv_search.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
		TextView textView = (TextView) sv_search.findViewById(search_text_id);
		textView.setTextSize(14);
		rv_serach.setVisibility(View.VISIBLE);

		// A preset module name opens the search view already showing it; false sets the text
		// without submitting, and the query listener is only attached further down, so no request
		// fires here.
		if (!modelName.equals("")) {
			iv_serach.setVisibility(View.GONE);
			tv_serach.setVisibility(View.GONE);
			sv_search.setVisibility(View.VISIBLE);
			sv_search.setQuery(modelName, false);
		}

		rv_serach.setOnClickListener(new OnClickListener() {
			@Override
			@TargetApi(14)
			public void onClick(View v) {
				// Tapping the search area swaps the placeholder icon and label for the live
				// SearchView, expands it and asks the input method to show the keyboard.
				searchCount++;
				isSoso = true;
				iv_serach.setVisibility(View.GONE);
				tv_serach.setVisibility(View.GONE);
				sv_search.setVisibility(View.VISIBLE);
				sv_search.onActionViewExpanded();
				InputMethodManager inputManager = (InputMethodManager) sv_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(sv_search, 0);

			}
		});

		// Returning true consumes the close event, so the SearchView does not run its own clearing
		// or iconifying.
		sv_search.setOnCloseListener(new OnCloseListener() {

			@Override
			public boolean onClose() {
				return true;
			}
		});
		if (sv_search != null) {
			try { // --拿到字节码
				// Reads SearchView's private mSearchPlate field to make the input plate
				// transparent; if the field is absent the exception is printed and the default
				// background stays.
				Class<?> argClass = sv_search.getClass();
				// --指定某个私有属性
				Field ownField = argClass.getDeclaredField("mSearchPlate");
				// --破除私有属性
				ownField.setAccessible(true);
				View mView = (View) ownField.get(sv_search);
				// --设置背景
				mView.setBackgroundColor(Color.TRANSPARENT);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		sv_search.setOnQueryTextListener(this);
		// Keeps the SearchView expanded instead of collapsing to an icon.
		sv_search.setIconifiedByDefault(false);
		// The drawer starts closed; onSuccess animates it open once a list has loaded.
		mDrawer.close();

		// The handle turns 180 to 0 degrees when the drawer opens and back 0 to 180 when it
		// closes.
		mDrawer.setOnDrawerOpenListener(new OnDrawerOpenListener() {

			@Override
			public void onDrawerOpened() {
				open(180, 0);
			}
		});
		mDrawer.setOnDrawerCloseListener(new OnDrawerCloseListener() {

			@Override
			public void onDrawerClosed() {
				open(0, 180);
			}
		});
		mGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 clears both filters and reloads the first page of all pending items.
				if (position == 0) {
					modelName = "";
					searchTitle = "";
					DocSearchParameters docSearchParameters = new DocSearchParameters();
					docSearchParameters.context = OAConText.getInstance(getActivity());
					docSearchParameters.TodoFlag = "0";
					docSearchParameters.RecordStartIndex = 0;
					docSearchParameters.RecordEndIndex = countPerPage - 1;
					docSearchParameters.ModelName = "";
					docSearchParameters.app_id = ((DaiBanFragmentActivity) getActivity()).app_id;
					new GetDocListModel(DaiBanListFragment.this).getDataFromServerByType(0, docSearchParameters);
					mDrawer.close();
				} else if ((position == currentOcuList.size() - 1) && (((DaiBanFragmentActivity) getActivity()).customerShortcuts == 1)) {
					// With customerShortcuts 1 the last grid cell opens AddCenterSelectActivity
					// for this app with request code 19 instead of filtering the list.
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("app_id", ((DaiBanFragmentActivity) getActivity()).app_id);
					map.put("todoFlag", "0");
					ActivityUnit.switchTo(DaiBanListFragment.this.getActivity(), AddCenterSelectActivity.class, 19, map);
				} else {
					BinnerBitmapMessage currentOcuInfo = ((GridViewAdapter) mGridView.getAdapter()).getCurrentOcuList().get(position);
					// Starter and opinion plugins are launched through the proxy; its result
					// decides whether a download or upgrade prompt comes first, and any other
					// result needs no dialog here.
					if (currentOcuInfo.appInfo != null
							&& currentOcuInfo.appInfo.getPlugin_code().equals("com_workflow_plugin_startor") || currentOcuInfo.appInfo
									.getPlugin_code().equals("com_workflow_plugin_H5_startor")||currentOcuInfo.appInfo
									.getPlugin_code().equals("com_workflow_plugin_opinions")) {

						mProxyDealApplication = new ProxyDealApplicationPlugin(getActivity());
						try {

							// The tapped grid entry carries its own AppInfo, which is proxied directly.
							final AppInfo mAppInfo = currentOcuInfo.appInfo;
							int proxyResult = mProxyDealApplication.applicationCenterProxy(mAppInfo);
							switch (proxyResult) {
							case ProxyDealApplicationPlugin.NEED_DOWNLOAD:
								// The dialog shows the app name and file size; confirming starts
								// ApplicationDown with the tapped cell and position.
								new AlertDialog(getActivity()).builder()
										.setTitle("下载")
										.setMsg("应用名称：" + mAppInfo.getApp_name() + "\n" + "大小：" + mAppInfo.getmAppVersion().getApp_filesize())
										.setPositiveButton("下载", new OnClickListener() {
											@Override
											public void onClick(View v) {
												new ApplicationDown(getActivity(), view, mAppInfo, position).initView();
											}
										}).show();
								break;
							case ProxyDealApplicationPlugin.NEED_UPGRADE:
								new AlertDialog(getActivity())
										.builder()
										.setTitle("下载")
										.setMsg("应用名称：" + mAppInfo.getApp_name() + "\n" + "大小：" + mAppInfo.getmAppVersion().getApp_filesize())
										.setPositiveButton("下载", new OnClickListener() {
											@Override
											public void onClick(View v) {
												new ApplicationDown(getActivity(), view, mAppInfo, position).initView();
											}
										}).setNegativeButton("暂不升级", new OnClickListener() {
											@Override
											public void onClick(View v) { // 暂不升级
												// Declining the upgrade marks the AppInfo as updated
												// and runs the proxy again with that flag set.
												try {
													mAppInfo.setIsUpdate(true);
													mProxyDealApplication.applicationCenterProxy(mAppInfo);
												} catch (NotApplicationException e) {
													e.printStackTrace();
												}
											}

										}).show();
								break;
							default:
								break;
							}
						} catch (NotApplicationException e1) {
							e1.printStackTrace();
							// A NotApplicationException from the proxy is reported to the user as
							// an app that cannot be opened.
							Toast.makeText(getActivity(), "该应用无法打开", Toast.LENGTH_SHORT).show();
						}
					} else if (currentOcuInfo.appid != null && currentOcuInfo.Caption != null) {

						// Module entries filter the list by their modleName and drop the title
						// search, then reload page 0 and close the drawer.
						modelName = currentOcuInfo.modleName;
						searchTitle = "";

						DocSearchParameters docSearchParameters = new DocSearchParameters();
						docSearchParameters.context = OAConText.getInstance(getActivity());
						docSearchParameters.TodoFlag = "0";
						docSearchParameters.RecordStartIndex = 0;
						docSearchParameters.RecordEndIndex = countPerPage - 1;
						docSearchParameters.ModelName = currentOcuInfo.modleName;
						docSearchParameters.app_id = ((DaiBanFragmentActivity) getActivity()).app_id;
						new GetDocListModel(DaiBanListFragment.this).getDataFromServerByType(0, docSearchParameters);
						Log.d("DaiBanListFragment", "显示所有待办");
						mDrawer.close();
					}
				}
			}
		});

		//ListView数据
		mPullToRefreshListView = (PullToRefreshListView) mDrawer.getContent().findViewById(R.id.listview_todo);

		// BOTH enables pull-down refresh and pull-up paging, routed to pullDownRefresh and
		// pullUpLoadMore.
		mPullToRefreshListView.setMode(Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				pullDownRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				pullUpLoadMore();
			}
		});
		mPullToRefreshListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Doc doc = null;
				System.out.println("position:" + position);
				if (flag) {
					if (docListEntity != null) {
						// The click position is reduced by one to index docListEntity, so position
						// 1 opens the first document.
						doc = docListEntity.get(position - 1);
						Log.i(TAG, "doc.getDocID():" + doc.getDocID());
					}
					// Document fields and the hosting activity's display settings are passed to
					// DetailActivity as extras, started with request code 0.
					Intent intent = new Intent();
					intent.setClass(getActivity(), isHaveRead ? DetailActivity.class : DetailActivity.class);
					intent.putExtra("DocId", doc.getDocID());
					intent.putExtra("DocType", doc.getDocType());
					intent.putExtra("DocTitle", doc.getDocTitle());
					intent.putExtra("Kind", doc.getKind());
					intent.putExtra("TodoFlag", doc.getTodoFlag());
					intent.putExtra("sendFrom", doc.getSendFrom());
					intent.putExtra("sendDate", doc.getSendDate());
					intent.putExtra("app_id", ((DaiBanFragmentActivity) getActivity()).app_id);
					intent.putExtra("actionButtonStyle", ((DaiBanFragmentActivity) getActivity()).actionButtonStyle);
					intent.putExtra("com_workflow_mobileconfig_IM_enabled", ((DaiBanFragmentActivity) getActivity()).com_workflow_mobileconfig_IM_enabled);
					intent.putExtra("isShare", ((DaiBanFragmentActivity) getActivity()).isShare);
					intent.putExtra("isTextUrl", ((DaiBanFragmentActivity) getActivity()).isTextUrl);
					intent.putExtra("app_version_id", ((DaiBanFragmentActivity) getActivity()).app_version_id);
					intent.putExtra("isWaterSecurity", ((DaiBanFragmentActivity) getActivity()).isWaterSecurity);
					// Only an icon id ending in .png or .jpg is forwarded; anything else is sent
					// as an empty string.
					if (doc.getIconId() != null && !"".equals(doc.getIconId())
							&& (doc.getIconId().endsWith(".png") || doc.getIconId().endsWith(".jpg"))) {
						intent.putExtra("IconId", doc.getIconId());
					} else {
						intent.putExtra("IconId", "");
					}
					startActivityForResult(intent, 0);
				}
			}
		});
		docAdapter = new DocAdapter3(getActivity(), isHaveRead);
		mPullToRefreshListView.setAdapter(docAdapter);

		// (true, false) targets the pull-down header labels; the later (false, true) call targets
		// the pull-up footer.
		ILoadingLayout startLabels = mPullToRefreshListView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");// 刚下拉时显示
		startLabels.setRefreshingLabel("正在刷新...");// 刷新时显示
		startLabels.setReleaseLabel("释放开始刷新");// 下拉到一定距离时显示

		ILoadingLayout endLabels = mPullToRefreshListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载更多");// 刚上拉时显示
		endLabels.setRefreshingLabel("正在加载");// 加载时显示
		endLabels.setReleaseLabel("释放开始加载");// 上拉到一定距离时显示

		// Initial load of page 0 (records 0..14); modelName is sent here as Title, whereas the
		// grid, refresh and paging requests send it as ModelName.
		DocSearchParameters docSearchParameters = new DocSearchParameters();
		docSearchParameters.context = OAConText.getInstance(getActivity());
		docSearchParameters.TodoFlag = "0";
		docSearchParameters.RecordStartIndex = 0;
		docSearchParameters.Title = modelName;
		docSearchParameters.app_id = ((DaiBanFragmentActivity) getActivity()).app_id;
		docSearchParameters.RecordEndIndex = countPerPage - 1;
		GetDocListModel getdocListModel = new GetDocListModel(this);
		docSearchParameters.app_id = ((DaiBanFragmentActivity) getActivity()).app_id;
		getdocListModel.getDataFromServerByType(0, docSearchParameters);
		Log.d("DaiBanListFragment", "发起获取待办列表请求");

		// Grid loading starts after the list request is issued; the two complete independently.
		initData();
	}

	/**
	 * Size of the shared list, 0 before any load; onSuccess uses it to show or hide the tab
	 * marker.
	 */
	public static int getItemtCount() {
		return docListEntity != null ? docListEntity.size() : 0;
	}

	/**
	 * The child-app lookup runs on the calling thread, while bitmap loading and entry building run
	 * on a new thread that ends by sending REFRESH_DATA to handler.
	 */
	public void initData() {
		if (appliationCenterDao == null) {
			appliationCenterDao = new AppliationCenterDao(getActivity());
		}
		this.mcurrentOcuList = appliationCenterDao.getChildApp(((DaiBanFragmentActivity) getActivity()).app_id);
		// Cleared before the worker refills it, so repeated calls do not duplicate grid cells.
		if (currentOcuList != null) {
			currentOcuList.clear();
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				for (int i = 0; i < mcurrentOcuList.size(); i++) {
					AppInfo mAppInfo = mcurrentOcuList.get(i);
					boolean flag = false;
					if (mAppInfo.getPlugin_code().equals("com_workflow_plugin_H5_startor")) {
						flag = true;
					} else if (mAppInfo.getPlugin_code().equals("com_workflow_plugin_startor")) {
						flag = true;
					} else if (mAppInfo.getPlugin_code().equals("com_workflow_plugin_selector")) {
						if (mAppInfo.getmAppVersion() != null) {
							for (AppVersionConfig mAppVersionConfig : mAppInfo.getmAppVersion().getAppVersionConfigArrayList()) {
								if (mAppVersionConfig.getConfig_code().equals("com_workflow_plugin_selector_paramter_TodoFlag")) {
									if (mAppVersionConfig.getConfig_value().equals("0")) { // 0：待办 1：已处理的待办
										flag = true;
									}
								}
							}
						}
					} else if (mAppInfo.getPlugin_code().equals("com_workflow_plugin_opinions")) {
						flag = true;
					}
					String modleName = "";
					String todoFlag = "";
					if (mAppInfo.getmAppVersion() != null)
					for (AppVersionConfig mAppVersionConfig : mcurrentOcuList.get(i).getmAppVersion().getAppVersionConfigArrayList()) {
						String s = "";
						if (mAppVersionConfig.getConfig_value() == null) {
							s = "";
						} else {
							s = mAppVersionConfig.getConfig_value();
						}
						if (mAppVersionConfig.getConfig_code().equals("com_workflow_plugin_selector_paramter_ModelName")) {
							modleName = s;
						}
						if (mAppVersionConfig.getConfig_code().equals("com_workflow_plugin_selector_paramter_TodoFlag")) {
							todoFlag = s;
						}
					}

					if (flag) {
						// An exception while loading the bitmap or building the entry skips only
						// that app.
						try {
							currentOcuList.add(new BinnerBitmapMessage(BitmapLoader.loadBitmap(mAppInfo.getPicture_normal()), ""
									+ mAppInfo.getApp_id(), mAppInfo.getApp_name(), "", mAppInfo.getApp_id(), mAppInfo, mAppInfo.getComp_code(),
									todoFlag, modleName));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// Sent after the loop, so the handler sees the full list built by this run.
				Message msg = handler.obtainMessage();
				msg.what = REFRESH_DATA;
				handler.sendMessage(msg);

			}
		}).start();
	}

	/**
	 * 请求并设置角标数量
	 * 
	 * @param mBinnerBitmapMessage
	 */
	public void setAngleNumber(final BinnerBitmapMessage mBinnerBitmapMessage) {
		// Posts the pending-item filter to GetDbYbCount to get the badge count for one grid entry;
		// the 全部 entry is counted with an empty ModelName, covering every module.
		String daiban_yiban_url = ServerUrlConstant.SERVER_BASE_URL() + "GetMobileData/GetDbYbCount"; // 角标 地址
		DocSearchParameters docSearchParameters = new DocSearchParameters();
		docSearchParameters.context = OAConText.getInstance(getActivity());
		docSearchParameters.app_id = ((DaiBanFragmentActivity) getActivity()).app_id;
		docSearchParameters.Title = "";
		docSearchParameters.TodoFlag = "0";// 0是待办，1是已办
		if (!mBinnerBitmapMessage.Caption.equals("全部")) {
			docSearchParameters.ModelName = mBinnerBitmapMessage.modleName + "";
		} else {
			docSearchParameters.ModelName = "";
		}
		docSearchParameters.RecordStartIndex = 0;
		docSearchParameters.RecordEndIndex = countPerPage - 1;

		AnsynHttpRequest.requestByPost(getActivity(), docSearchParameters, daiban_yiban_url, CHTTP.POST, new ObserverCallBack() {

			@Override
			public void success(String successMessage) {
				Log.d("AnsynHttpRequest", successMessage);
				// Result is parsed as an integer: 0 sets numberFlag to GONE, 7 shows "7", 120
				// shows "99+" and widens the badge to 30x15 dp; a non-numeric value is caught
				// before the entry changes.
				String Result = JSON.parseObject(successMessage).getString("Result");
				if (Result != null && !Result.equals("")) {
					try {
						int resultInteger = Integer.parseInt(Result);
						String resultStr = "";
						if (resultInteger != 0) {
							mBinnerBitmapMessage.numberFlag = View.VISIBLE;
						} else {
							mBinnerBitmapMessage.numberFlag = View.GONE;
						}
						mBinnerBitmapMessage.angle_nulber.setVisibility(View.VISIBLE);
						resultStr = (resultInteger > 99) ? "99+" : resultInteger + "";
						mBinnerBitmapMessage.angle_nulber.setText(resultStr);
						mBinnerBitmapMessage.number = resultStr;
						if (resultInteger > 99) {
							RelativeLayout.LayoutParams layoutParms = new RelativeLayout.LayoutParams(DeviceUtils.dip2px(getActivity(), 30),
									DeviceUtils.dip2px(getActivity(), 15));
							mBinnerBitmapMessage.angle_nulber.setLayoutParams(layoutParms);
						}
						mGridviewHandleAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// A missing or empty Result hides numberText and clears its text.
					if (mBinnerBitmapMessage != null && mBinnerBitmapMessage.numberText != null) {
						mBinnerBitmapMessage.numberText.setVisibility(View.GONE);
						mBinnerBitmapMessage.numberText.setText("");
					}
				}
			}

			@Override
			public void fail(String exceptionMessage) {
			}

			@Override
			public void notNetwork() {
				// Without network the list area shows the no-wifi view, whose button retries with
				// a full reload.
				el_layout.setNoWifiButtonClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						pullDownRefresh();
					}
				});
				el_layout.showNowifi();
			}

			@Override
			public void callbackMainUI(String successMessage) {
				Log.d("AnsynHttpRequest", "callbackMainUI");
			}
		});
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				if (currentOcuList == null) {
					currentOcuList = new ArrayList<BinnerBitmapMessage>();
				}

				mGridviewHandleAdapter = new GridViewAdapter(currentOcuList, "todo", "" + ((DaiBanFragmentActivity) getActivity()).app_id,
						((DaiBanFragmentActivity) getActivity()).customerShortcuts, getActivity());
				mGridView.setAdapter(mGridviewHandleAdapter);

				mGridviewHandleAdapter.notifyDataSetChanged();
				if (currentOcuList != null) {
					for (BinnerBitmapMessage mBinnerBitmapMessage : currentOcuList) {
						if (!mBinnerBitmapMessage.appid.contains("OA_Select")) {
							if (mBinnerBitmapMessage.appid.contains("OA_todo_")) {
							}
						}
					}
				}
				break;
			case REFRESH_DATA:
				// The worker thread can finish after the fragment is detached; the message is then
				// dropped because getActivity returns null.
				if (getActivity() == null) {
					break;
				}

				mGridviewHandleAdapter = new GridViewAdapter(currentOcuList, "todo", "" + ((DaiBanFragmentActivity) getActivity()).app_id,
						((DaiBanFragmentActivity) getActivity()).customerShortcuts, getActivity());
				mGridView.setAdapter(mGridviewHandleAdapter);
				mGridviewHandleAdapter.notifyDataSetChanged();
				if (currentOcuList != null) {
					for (BinnerBitmapMessage mBinnerBitmapMessage : currentOcuList) {
						// Badge counts are requested only for the 全部 entry and for selector
						// plugins.
						if (mBinnerBitmapMessage.Caption.equals("全部")
								|| (mBinnerBitmapMessage.appInfo != null && mBinnerBitmapMessage.appInfo.getPlugin_code().equals("com_workflow_plugin_selector"))) {

							setAngleNumber(mBinnerBitmapMessage); // 取待办模块

						}
					}
				}
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void onSuccess(int requestTypeId, Object result) {
		Log.d("DaiBanListFragment", "返回获取待办列表请求");
		mPullToRefreshListView.onRefreshComplete();// 停止刷新
		if (requestTypeId == 0) {
			if (result != null) {
				GetDocListEntity entity = (GetDocListEntity) result;
				Log.d("DaiBanListFragment", "取得了" + entity.getResult().length + "条待办信息");
				if (docListEntity == null) {
					docListEntity = new Vector<Doc>();
				}
				// Cleared in place rather than replaced, so any holder of the same vector sees the
				// new contents.
				docListEntity.removeAllElements();
				for (int i = 0; i < entity.getResult().length; i++) {
					docListEntity.add(entity.getResult()[i]);
				}
				if (entity.getResult().length == 0) {
					// An empty title search shows the plain empty view; an empty unfiltered load
					// offers a retry button that reloads page 0.
					if (isSoso) {
						el_layout.setShowEmptyButton(false);
						el_layout.showEmpty();
					} else {
						el_layout.setEmptyButtonClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {

								pullDownRefresh();
							}
						});
						el_layout.setShowEmptyButton(true);
						el_layout.showEmpty();
						el_layout.setShowEmptyButton(true);
					}
				} else {
					el_layout.hide();
				}

			} else {
				// A null result still yields an empty vector so the size check below works.
				docListEntity = new Vector<Doc>();
			}
			/*
			 * 判断 是否还有更多数据
			 */
			pageNum = 0;
			isHasMore = true;
			// A first page shorter than countPerPage, say 9 of 15, means there is nothing more to
			// page in.
			if (docListEntity.size() < countPerPage) {
				isHasMore = false;
			}
			setData();
			if( !mDrawer.isOpened()){
				mDrawer.animateOpen();
			}
		} else if (requestTypeId == 3) {
			if (result != null) {
				GetDocListEntity entity = (GetDocListEntity) result;
				Log.d("DaiBanListFragment", "取得了更多：" + entity.getResult().length + "条待办信息");
				for (int i = 0; i < entity.getResult().length; i++) {
					docListEntity.add(entity.getResult()[i]);
				}
				// A short appended page, such as 4 of 15, ends paging for this query.
				if (entity.getResult().length < countPerPage) {
					isHasMore = false;
				}
				setData();
				if( !mDrawer.isOpened()){
					mDrawer.animateOpen();
				}
			}
		}
		// 显示待办数量
		if (getItemtCount() > 0) {
			if (ClientTabActivity.todoTabItem != null) {
				ClientTabActivity.todoTabItem.showMarker();
			}
		} else {
			if (ClientTabActivity.todoTabItem != null) {
				ClientTabActivity.todoTabItem.hideMarker();
			}
		}
		if (getItemtCount() > 0) {
			el_layout.hide();
		}

	}

	@Override
	public void onFail(int requestTypeId, int statusCode, String errorMsg, Object result) {
		Log.d("DaiBanListFragment", "返回获取待办列表请求：错误");
		mPullToRefreshListView.onRefreshComplete();
		if (!Utils.isNetworkAvailable()) {
			el_layout.setNoWifiButtonClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					pullDownRefresh();
				}
			});
			el_layout.showNowifi();
		}else{
			el_layout.setErrorButtonClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
			el_layout.showError();
		}
	}

	public void setData() {
		// Hands the shared vector itself to the adapter rather than a copy.
		docAdapter.setData(true, docListEntity);
	}

	/**
	 * Returns a new ArrayList built from the vector, or an empty one for null, so callers cannot
	 * change the vector through it.
	 */
	public ArrayList<Doc> getData(Vector<Doc> docListEntity) {
		if (docListEntity == null) {
			return new ArrayList<Doc>();
		} else {
			return new ArrayList<Doc>(docListEntity);
		}
	}

	// 下拉刷新请求
	public void pullDownRefresh() {
		// Resets paging and reloads page 0 as request type 0, keeping the current filters.
		pageNum = 0;
		getRefreshData(0);
	}

	private void pullUpLoadMore() {
		// With no more pages it only shows a toast; the refresh completion is posted 100 ms later,
		// after this pull callback has returned.
		if (!isHasMore) {
			Utils.toast(getActivity(), "已经是最后一页了！", Toast.LENGTH_SHORT);
			mPullToRefreshListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullToRefreshListView.onRefreshComplete();
				}
			}, 100);
		} else {
			// pageNum is advanced before the request; with 15 per page, page 1 asks for records
			// 15..29.
			pageNum += 1;
			getMoreData(pageNum, 3);
		}
	}

	/**
	 * Appends non-null documents not already present by equals, then makes the shared
	 * docListEntity point at vectorDoc.
	 */
	public void addElement(Doc[] docArr) {
		if (vectorDoc == null) {
			vectorDoc = new Vector<Doc>();
		}
		int length = docArr.length;
		for (int i = 0; i < length; i++) {
			if (!vectorDoc.contains(docArr[i]) && docArr[i] != null) {
				vectorDoc.addElement(docArr[i]);
			}
		}
		docListEntity = vectorDoc;
	}

	/**
	 * 获取更新数据
	 * 
	 * @param interfaceId
	 */
	public void getRefreshData(int interfaceId) {
		// Reloads page 0 with the current searchTitle and modelName; interfaceId is the request
		// type that onSuccess branches on.
		DocSearchParameters docSearchParameters = new DocSearchParameters();
		docSearchParameters.context = OAConText.getInstance(getActivity());
		docSearchParameters.TodoFlag = "0";
		docSearchParameters.RecordStartIndex = 0;
		docSearchParameters.RecordEndIndex = countPerPage - 1;
		docSearchParameters.Title = searchTitle;
		docSearchParameters.ModelName = modelName;
		docSearchParameters.app_id = ((DaiBanFragmentActivity) getActivity()).app_id;
		new GetDocListModel(DaiBanListFragment.this).getDataFromServerByType(interfaceId, docSearchParameters);
		Log.d("DaiBanListFragment", "发起获取待办列表请求:getRefreshData");
	}

	/**
	 * 获取更多数据
	 */
	public void getMoreData(int page, int interfaceId) {
		DocSearchParameters docSearchParameters = new DocSearchParameters();
		docSearchParameters.context = OAConText.getInstance(getActivity());
		docSearchParameters.TodoFlag = "0";
		// Inclusive record range: start is 15*page and end is 15*(page+1)-1, so page 2 gives
		// 30..44.
		docSearchParameters.RecordStartIndex = countPerPage * (page);
		docSearchParameters.RecordEndIndex = countPerPage * (page + 1) - 1;
		docSearchParameters.Title = searchTitle;
		docSearchParameters.ModelName = modelName;
		docSearchParameters.app_id = ((DaiBanFragmentActivity) getActivity()).app_id;
		new GetDocListModel(DaiBanListFragment.this).getDataFromServerByType(interfaceId, docSearchParameters);
		Log.d("DaiBanListFragment", "发起获取待办列表请求:getMoreData");
	}

	/**
	 * Rotates the handle about its centre: 1000 ms, overshoot tension 1.2, holding the end
	 * angle. The drawer listeners pass 180 to 0 on open and 0 to 180 on close.
	 */
	public void open(int startAngle, int endAngle) {
		OvershootInterpolator interpolator = new OvershootInterpolator(1.2f);
		final RotateAnimation rotateAnimation = new RotateAnimation(startAngle, endAngle, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setFillBefore(true);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setDuration(1000);
		rotateAnimation.setInterpolator(interpolator);
		mHandle.startAnimation(rotateAnimation);
	}

	@Override
	public void onFragmentTabClick(int targetId) {
	}

	@Override
	public void onScroll(int scrollY) {

	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Clearing the text reloads the unfiltered list and drops both filters, except when
		// searchCount is exactly 1, such as right after the first tap on the search area.
		if (newText.toString().equals("") && searchCount != 1) {
			searchTitle = "";
			modelName = "";
			DocSearchParameters docSearchParameters = new DocSearchParameters();
			docSearchParameters.context = OAConText.getInstance(getActivity());
			docSearchParameters.TodoFlag = "0";
			docSearchParameters.RecordStartIndex = 0;
			docSearchParameters.RecordEndIndex = countPerPage - 1;
			docSearchParameters.app_id = ((DaiBanFragmentActivity) getActivity()).app_id;
			new GetDocListModel(DaiBanListFragment.this).getDataFromServerByType(0, docSearchParameters);
		}
		searchCount++;
		isSoso = false;
		// False lets the SearchView run its default handling of the change.
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		DocSearchParameters docSearchParameters = new DocSearchParameters();
		docSearchParameters.context = OAConText.getInstance(getActivity());
		// A submitted query becomes the title filter and clears the module filter, so later
		// refresh and paging keep searching by title.
		docSearchParameters.Title = "" + query.toString();
		searchTitle = docSearchParameters.Title;
		modelName = "";
		docSearchParameters.TodoFlag = "0";
		docSearchParameters.RecordStartIndex = 0;
		docSearchParameters.RecordEndIndex = countPerPage - 1;
		docSearchParameters.app_id = ((DaiBanFragmentActivity) getActivity()).app_id;
		new GetDocListModel(DaiBanListFragment.this).getDataFromServerByType(0, docSearchParameters);
		// Drops focus from the field once the query has been sent.
		sv_search.clearFocus();
		// Only a non-empty query counts as an active search for the empty-result view.
		if (query.toString().equals("")) {
			isSoso = false;
		} else {
			isSoso = true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears search focus each time the fragment resumes so the field is not left focused.
		if (sv_search != null) {
			sv_search.clearFocus();
		}
	}
}
