/*
 * Shows a workflow document's attachments in a list and lets the user download, unpack and open
 * each one. The host form activity supplies the attachment list, which the inner adapter holds.
 * Each row's holder keeps its own download state. A tap either opens the cached copy, or moves a
 * state machine that asks the server whether its copy is ready, then downloads, pauses and
 * resumes. A finished download is unpacked on a worker thread with a password derived from the
 * attachment id, then the file is opened or the extracted folder is listed in another screen.
 */
package com.lorravan.htworkflowformpluginnew.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.archivermodule.archiver.ArchiverManager;
import com.example.archivermodule.archiver.IArchiverListener;
import com.gov.edu.emportal.R;
import com.lorravan.MyView.RectProgressView;
import com.lorravan.utils.FileNameGenerator;
import com.lorravan.utils.MD5FileNameGenerator;
import com.lorravan.commonx.base.exception.DbException;
import com.lorravan.commonx.base.exception.HttpException;
import com.lorravan.commonx.base.http.ResponseInfo;
import com.lorravan.commonx.base.http.callback.RequestCallBack;
import com.lorravan.commonx.base.net.DownloadInfo;
import com.lorravan.commonx.base.net.DownloadManager;
import com.lorravan.commonx.pulltorefresh.library.PullToRefreshBase;
import com.lorravan.commonx.pulltorefresh.library.PullToRefreshListView;
import com.lorravan.emportal.LorravanApplication;
import com.lorravan.emportal.base.BaseModel;
import com.lorravan.emportal.base.IBaseCallback;
import com.lorravan.emportal.common.CommonFileType;
import com.lorravan.emportal.common.CommonSettings;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.emportal.ui.widget.BaseDialog;
import com.lorravan.emportal.ui.widget.DialogCancelListener;
import com.lorravan.emportal.ui.widget.DialogConfirmListener;
import com.lorravan.emportal.ui.widget.MyAlertDialogFragment;
import com.lorravan.emportal.ui.widget.ToastInfo;
import com.lorravan.emportal.utils.CompressUtil;
import com.lorravan.htworkflowformpluginnew.activity.UnrarListView;
import com.lorravan.htworkflowformpluginnew.activity.WorkFlowFormDetalActivity;
import com.lorravan.htworkflowformpluginnew.entity.AttachmentInfoParameters;
import com.lorravan.htworkflowformpluginnew.entity.DownFilesIsFinishResultInfo;
import com.lorravan.pop.AlertDialog;
import com.lorravan.proxy.interfaces.INetWorkManager;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.proxy.util.HTActivityUnit;
import com.lorravan.proxy.util.LogManagerProxy;
import com.lorravan.proxy.util.NetWorkManager;
import com.lorravan.thread.AnsynHttpRequest;
import com.lorravan.thread.GetFinalRefreshTokenAfterRequestValue;
import com.lorravan.utils.FastJsonUtils;

import lorravan.com.componentlibrary.base.MyBaseFragment;
import lorravan.com.componentlibrary.entity.AttachmentInfo;
import lorravan.com.componentlibrary.entity.DocResultInfo;
import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.AppIntentUtil;
import lorravan.com.componentlibrary.unit.SecuritySharedPreference;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lingala.zip4j.exception.ZipException;

/**
 * The constructor stores app_id, which becomes one folder level in every cache path the holders
 * build, so the fragment must be created through that constructor.
 */
@SuppressLint("ValidFragment")
public class WorkFlowAttachmentFragment extends MyBaseFragment {
	private PullToRefreshListView mPullToRefreshListView;
	private AttachmentAdapter mAdapter;
	private View mEmptyView;
	private DocResultInfo mDocResultInfo;
	private LayoutInflater mInflater;
	/**
	 * Styles passed to setData: the first replaces the list, the second appends; any other value
	 * leaves the list as is but still refreshes it.
	 */
	private final static int PULLDOWN_TOREFRESH = 0;
	private final static int PULLUP_TOLOADMORE = 1;
	private String app_id;

	/**
	 * Per-row download states: a tap in START asks the server for the file, in LOAD pauses, in
	 * STOP resumes; FINISH is set once the download callback succeeds and keeps the look icon.
	 */
	private static final int DOWN_START = 0;
	private static final int DOWN_LOAD = 1;
	private static final int DOWN_STOP = 2;
	private static final int DOWN_FINISH = 3;

	private DialogFragment mNewFragment;// 删除提示对话框

	@SuppressLint("ValidFragment")
	public WorkFlowAttachmentFragment(String app_id) {
		this.app_id = app_id;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_attachment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept so the adapter can inflate rows later, after the fragment view exists.
		mInflater = inflater;

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initViews() {
		initValues();
	}

	private int mPageNum = 1;
	private boolean has_more = false;

	private void initValues() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_attachment);
		if (getActivity() != null) {
			mEmptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
			// The host must be a WorkFlowFormDetalActivity, and its document result must be
			// non-null, or the list setup below fails.
			mDocResultInfo = ((WorkFlowFormDetalActivity) getActivity()).mDocResultInfo;
		}
		mPullToRefreshListView.setEmptyView(mEmptyView);

		setCommon();
		ListView mListview = mPullToRefreshListView.getRefreshableView();
		mAdapter = new AttachmentAdapter();
		// A null attachment list leaves the adapter empty, so the empty view shows instead.
		if (mDocResultInfo.getResult().getListAttInfo() != null) {
			mAdapter.setData(mDocResultInfo.getResult().getListAttInfo(), PULLDOWN_TOREFRESH);
		}

		mListview.setAdapter(mAdapter);

		// A long press only stores the index and asks for confirmation; the confirm listener below
		// dismisses the dialog without calling removeEntity.
		mListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				toDeleteMsg(position);
				return true;
			}

		});
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}

		});
		// Holders use this to log the start and failure of attachment downloads; the reply to the
		// start log is what begins the download request.
		netWorkManager = LogManagerProxy.getProxyInstance(NetWorkManager.class);
	}

	/**
	 * 删除提示框
	 * 
	 * @param position
	 */
	public void toDeleteMsg(int position) {
		// The index is stored before the dialog opens so getDeleteEntity and removeEntity can
		// later find the chosen row.
		mAdapter.setDeleteIndex(position);
		mNewFragment = MyAlertDialogFragment.newInstance("确实要删除此收藏记录吗?", R.drawable.prompt_warn, cancelListener,
				confirmListener, true);
		mNewFragment.show(getFragmentManager(), "dialog");
	}

	/**
	 * 点击取消之后的监听
	 */
	private DialogCancelListener cancelListener = new DialogCancelListener() {

		@Override
		public void onCancel(BaseDialog dlg) {
			mNewFragment.dismiss();
		}
	};
	/**
	 * 点击确定之后的监听
	 */
	private DialogConfirmListener confirmListener = new DialogConfirmListener() {

		@Override
		public void onConfirm(BaseDialog dlg) {
			mNewFragment.dismiss();

		}
	};

	@SuppressWarnings("deprecation")
	private void setCommon() {
		// With the mode disabled, neither refresh gesture fires here; the header and footer labels
		// are still set.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

		mPullToRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("");
		mPullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		mPullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
		mPullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开刷新");

		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("");
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载");

	}

	class AttachmentAdapter extends BaseAdapter {
		ArrayList<AttachmentInfo> arrayList = new ArrayList<AttachmentInfo>();
		// Each attachment keeps its own row, whose holder carries its download state and callbacks.
		private Map<AttachmentInfo, View> rows = new HashMap<AttachmentInfo, View>();
		private DownloadManager mDownloadManager;
		/**
		 * -1 means no row is chosen; both lookups check the range, so a stale or negative index
		 * yields null or no removal.
		 */
		private int removeEntityIndex = -1;// 需要删除的索引

		/**
		 * 删除索引对应的条目
		 */
		public void removeEntity() {
			if ((removeEntityIndex < arrayList.size()) && (removeEntityIndex >= 0)) {
				arrayList.remove(removeEntityIndex);
				notifyDataSetChanged();
				// Reset after removal so a second call does not remove another row.
				removeEntityIndex = -1;
			}
		}

		/**
		 * 得到待删除的条目
		 */
		public AttachmentInfo getDeleteEntity() {
			if ((removeEntityIndex < arrayList.size()) && (removeEntityIndex >= 0)) {
				return arrayList.get(removeEntityIndex);

			} else {
				return null;
			}
		}

		/**
		 * 存储删除的索引
		 * 
		 * @param index
		 */
		public void setDeleteIndex(int index) {
			removeEntityIndex = index;
		}

		public void setData(List<AttachmentInfo> temp, int pullStyle) {
			if (pullStyle == PULLDOWN_TOREFRESH) {
				arrayList.clear();
				arrayList.addAll(temp);
			} else if (pullStyle == PULLUP_TOLOADMORE) {
				arrayList.addAll(temp);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return arrayList.size();
		}

		@Override
		public Object getItem(int position) {
			// Positions past the end give null instead of throwing; negative positions are not
			// checked.
			if (position < arrayList.size()) {
				return arrayList.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The convertView handed in by the list is replaced by the row stored for this
			// attachment; a new row is inflated and stored only on first display, and nothing in
			// this class removes rows from the map.
			convertView = rows.get(arrayList.get(position));
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.listitem_attachment, null);

				holder.imgview_attachmentType = (ImageView) convertView.findViewById(R.id.imageview_attachment);
				holder.tv_title = (TextView) convertView.findViewById(R.id.textview_attachment_title);
				holder.tv_size = (TextView) convertView.findViewById(R.id.textview_attachment_size);
				holder.btn = (ImageView) convertView.findViewById(R.id.btn_attachment);
				holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_attachment_item);
				holder.mRectProgressView = (RectProgressView) convertView.findViewById(R.id.circleProgressbar);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar_attachment_download);
				convertView.setTag(holder);
				rows.put(arrayList.get(position), convertView);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			AttachmentInfo entity = arrayList.get(position);
			// File types missing from the icon table fall back to the unknown icon.
			if (CommonFileType.MIME_icon_MapTable_Instance().containsKey(entity.getAttachmentType())) {
				holder.imgview_attachmentType.setImageResource(CommonFileType.MIME_icon_MapTable_Instance()
						.get(entity.getAttachmentType()));
			} else {
				holder.imgview_attachmentType.setImageResource(R.drawable.icon_unkonw);
			}
			holder.imgview_attachmentType.getBackground().setAlpha(0);
			holder.tv_title.setText(entity.getAttachmentTitle());
			// Holder fields are refreshed on every bind before isFileExist runs, because it builds
			// its path from attacheId and fileType.
			holder.attacheId = entity.getAttachmentID();
			holder.attacheName = entity.getAttachmentTitle();
			holder.fileType = entity.getAttachmentType();
			// isFileExist also rewrites a fileType ending in rar to zip, so from here on such a
			// row is treated as zip.
			holder.btn.setImageResource(holder.isFileExist() ? R.drawable.btn_accessory_look
					: R.drawable.btn_accessory_download);
			// FINISH keeps the look icon even when no cached file is found at the checked path.
			if (holder.down_state == DOWN_FINISH) {
				holder.btn.setImageResource(R.drawable.btn_accessory_look);
			}
			holder.btn.setOnClickListener(holder.listener);
			holder.rl_item.setOnClickListener(holder.listener);
			// Rows whose file is cached get the downloaded suffix after the formatted size.
			holder.tv_size.setText(holder.isFileExist() ? holder.getSize(entity.getAttachmentSize()) + "-已下载" : holder
					.getSize(entity.getAttachmentSize()));
			return convertView;
		}

		/**
		 * 附件类
		 */
		class ViewHolder implements IBaseCallback, ObserverCallBackType {
			ImageView imgview_attachmentType;
			TextView tv_title;
			TextView tv_size;
			ImageView btn;
			RelativeLayout rl_item;
			String downloadUrl;
			String attacheId;
			String attacheName;
			File file;
			String fileType;
			DownloadInfo downloadInfo = null;
			int down_state = DOWN_START;
			ProgressBar progressBar;
			BaseModel baseModel;
			RectProgressView mRectProgressView;
			View.OnClickListener listener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Archive types get a folder path and the progress dialog; other types get the
					// cached file path with its extension. file must be set before attachMent,
					// which opens or checks it.
					if (fileType.contains("zip") || fileType.contains("rar")) {
						showDialog();
						setCancelable(true);
						// For example, attacheId "a1" with type "zip" gives the folder
						// .../app_id/a1/zip.
						file = new File(getDecipherNotPath() + fileType);

					} else {
						file = new File(getFilePath() + "." + fileType);
					}
					attachMent();
				}

			};

			@Override
			public void success(String requestValue, int type, String requestName) {

				showDialog();
				if (requestName.equals("functionAttach")) {// 调用注册后的处理
					AnsynHttpRequest.requestByPostWithToken(getActivity(), mDocInfoParameters,
							DOWNLOAD_ATTISFINISH_PATH, 4100, this, DOWNLOAD_ATTIS,
							LogManagerEnum.WORKFLOWATTACHMENTDOWNLOAD.functionCode);
				} else if (DOWNLOAD_ATTIS.equals(requestName)) {// 附件下载
					// The raw reply goes through GetFinalRefreshTokenAfterRequestValue with the
					// same request details; an empty result counts as failure and is logged.
					String finalRequestValue = GetFinalRefreshTokenAfterRequestValue.getFinalRequestValue(
							getActivity(), requestValue, type, DOWNLOAD_ATTISFINISH_PATH, mDocInfoParameters, this,
							requestName, LogManagerEnum.WORKFLOWATTACHMENTDOWNLOAD.functionCode);
					if (!TextUtils.isEmpty(finalRequestValue)) {
						DownFilesIsFinishResultInfo mDownFilesIsFinishResultInfo = FastJsonUtils.getPerson(
								finalRequestValue, DownFilesIsFinishResultInfo.class);
						if (mDownFilesIsFinishResultInfo != null) {
							// When the server copy is not finished, the dialog closes and the user
							// is asked to retry; down_state stays START, so the next tap asks
							// again.
							if (mDownFilesIsFinishResultInfo.getResult().isFinished()) {
								startDownload(mDownFilesIsFinishResultInfo);
							} else {
								dismissDialog();
								Toast.makeText(getActivity(), "服务器文件还未下载完成，请稍后重试", Toast.LENGTH_SHORT).show();
							}
						} else {
							netWorkManager.logFunactionFinsh(getActivity(), this, "functionAttachFail",
									LogManagerEnum.WORKFLOWATTACHMENTDOWNLOAD.functionCode, "附件下载失败",
									INetWorkManager.State.FAIL);
						}
					} else {
						netWorkManager.logFunactionFinsh(getActivity(), this, "functionAttachFail",
								LogManagerEnum.WORKFLOWATTACHMENTDOWNLOAD.functionCode, "附件下载失败",
								INetWorkManager.State.FAIL);
					}

				}

			}

			@Override
			public void fail(String exceptionMessage, int type, String requestName) {

				// A failed start log still posts the download request, so logging never blocks the
				// download; failures of the DOWNLOAD_ATTIS post are not handled here.
				if (requestName.equals("functionAttach")) {// 调用注册后的后处理
					AnsynHttpRequest.requestByPostWithToken(getActivity(), mDocInfoParameters,
							DOWNLOAD_ATTISFINISH_PATH, 4100, this, DOWNLOAD_ATTIS,
							LogManagerEnum.WORKFLOWATTACHMENTDOWNLOAD.functionCode);
				}

			}

			@Override
			public void notNetwork() {

			}

			@Override
			public void callbackMainUI(String successMessage) {

			}

			@Override
			public void onSuccess(int requestTypeId, Object result) {
				// Only results of the expected type start a download; anything else is ignored.
				if ((result != null) && (result instanceof DownFilesIsFinishResultInfo)) {
					startDownload((DownFilesIsFinishResultInfo) result);
				}
			}

			@Override
			public void onFail(int requestTypeId, int statusCode, String errorMsg, Object result) {

			}

			/**
			 * Checks attachmentDir/attacheId.type, e.g. .../app_id/a1/a1.pdf. A rar type is
			 * rewritten to zip in the holder, so rar archives are looked up under the same .zip
			 * name that startDownload writes to.
			 */
			private boolean isFileExist() {
				if (fileType.endsWith("rar")) {
					fileType = "zip";
				}
				File file = new File(getFilePath() + "." + fileType);
				return file.exists();
			}

			private File getIsFileExist() {
				return new File(getFilePath() + "." + fileType);
			}

			private String getFilePath() {
				// Cache layout is DEFAULT_ATTACHMENT_CACHE_FOLDER/app_id/attacheId/attacheId;
				// callers append the extension.
				return CommonSettings.DEFAULT_ATTACHMENT_CACHE_FOLDER + File.separator + app_id + File.separator
						+ attacheId + File.separator + attacheId;
			}

			private String getZipFilePath() {
				// Download target for every attachment, whatever its type; unZipFile reads it back
				// as the source archive.
				return CommonSettings.DEFAULT_ATTACHMENT_CACHE_FOLDER + File.separator + app_id + File.separator
						+ attacheId + File.separator + attacheId + ".zip";
			}

			private String getDecipherPath() {
				return CommonSettings.DEFAULT_ATTACHMENT_CACHE_FOLDER + File.separator + app_id + File.separator
						+ attacheId + File.separator + attacheName;
			}

			/**
			 * 格式化大小
			 * 
			 * @param fileS
			 */
			private String getSize(double fileS) {// 转换文件大小
				// The double is rounded to whole bytes before formatting, e.g. 1536.6 becomes
				// 1537.
				return Formatter.formatFileSize(getActivity(), Math.round(fileS));
			}

			/**
			 * 获取附件所在目录
			 * 
			 * @return String
			 */
			private String getDecipherNotPath() {
				// Ends with a separator so callers can append a folder name such as the type.
				return CommonSettings.DEFAULT_ATTACHMENT_CACHE_FOLDER + File.separator + app_id + File.separator
						+ attacheId + File.separator;

			}

			public String getFileType(String type) {
				String aimTypeString = "";
				// Linear search of the first column; returns the second column of the first match,
				// or an empty string if none. type must be non-null.
				for (int i = 0; i < CommonFileType.MIME_MapTable.length; i++) { // 循环查找符合的文件类型
					if (type.equals(CommonFileType.MIME_MapTable[i][0])) {
						aimTypeString = CommonFileType.MIME_MapTable[i][1];
						break;
					}
				}
				return aimTypeString;
			}

			/**
			 * 附件下载
			 * 
			 * @param entity
			 */
			private void startDownload(DownFilesIsFinishResultInfo entity) {
				// Closes the dialog shown by success before the transfer starts; progress then
				// shows in the row itself.
				dismissDialog();
				if (mDownloadManager == null) {
					// Created lazily, once per adapter, and shared by all rows.
					mDownloadManager = new DownloadManager(LorravanApplication.instance());
				}
				try {
					// Saves the server's URL to getZipFilePath under the server's file name. Any
					// exception, including a missing part of the result, leaves down_state
					// unchanged and shows a toast.
					downloadInfo = mDownloadManager.addNewDownload_return(entity.getResult()
							.getAttachmentInfoResult().getDownloadURL(), entity.getResult().getAttachmentInfoResult()
							.getFileName(), getZipFilePath(), true, false, mRequestCallBack);
					down_state = DOWN_LOAD;
					btn.setImageResource(R.drawable.btn_accessory_time_start);
				} catch (Exception e) {
					dismissDialog();
					e.printStackTrace();
					ToastInfo toastInfo = ToastInfo.getInstance(LorravanApplication.instance());
					toastInfo.setText("下载信息出错，下载失败");
					toastInfo.show(0);
				}
			}

			/**
			 * Each holder owns its callback, so progress and completion update only this row's
			 * views.
			 */
			private RequestCallBack<File> mRequestCallBack = new RequestCallBack<File>() {
				@Override
				public void onStart() {
					mRectProgressView.setVisibility(View.VISIBLE);
				}

				@Override
				public void onCancelled() {
					mRectProgressView.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					mRectProgressView.setVisibility(View.VISIBLE);
					mRectProgressView.setMaxProgress(total);
					mRectProgressView.setProgress((int) current);
					// Percent with two decimals, e.g. current 512 of total 2048 gives "25.00%";
					// with total 0 the float division yields NaN rather than throwing.
					tv_size.setText("附件下载中:"+ String.format("%.2f", (current * 1f / total * 100)) + "%");
					// At completion the whole list is rebound so getView recomputes the button and
					// size from the file on disk.
					if (total == current) {
						notifyDataSetChanged();
					}
				}

				@Override
				public void onSuccess(ResponseInfo<File> responseInfo) {

					mRectProgressView.setVisibility(View.GONE);
					// Marked finished before unpacking, so getView keeps the look icon while
					// extraction runs.
					down_state = DOWN_FINISH;
					btn.setImageResource(R.drawable.btn_accessory_look);
					String path = responseInfo.result.getAbsolutePath();
					// Keeps the text after the last dot, e.g. ".../a1/a1.zip" gives "zip"; a path
					// with no dot is passed whole.
					path = path.substring((path.lastIndexOf(".") + 1));
					unZipFile(path);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					mRectProgressView.setVisibility(View.GONE);
					dismissDialog();
				}

			};

			/**
			 * 解压附件
			 * 
			 * @param type 文件扩展名
			 */
			private void unZipFile(final String type) {

				// Extraction runs off the main thread; only the ZipException toast is posted back
				// to the UI thread.
				new Thread(new Runnable() {

					@Override
					public void run() {
						String typetmp = type;
						// A null or empty type becomes "", so the contains checks below cannot
						// throw.
						if (TextUtils.isEmpty(typetmp)) {
							typetmp = "";
						}
						// 7z archives are not extracted; the method returns after the message.
						if (typetmp.contains("7z")) {
							new AlertDialog(getActivity()).builder().setTitle("打开")
									.setMsg("移动端暂不支持.7z格式的压缩文件\n查看").setPositiveButton("确认", new View.OnClickListener() {

										@Override
										public void onClick(View v) {

										}
									}).show();
							return;
						}
						String path;
						// Archives extract into a folder named after the type, matching the file
						// set by the click listener. Other attachments extract into the attachment
						// directory, and the stored type replaces the downloaded extension, so the
						// non-rar branch opens the file.
						if (fileType.contains("zip") || fileType.contains("rar")) {
							path = getDecipherNotPath() + fileType;
						} else {
							path = getDecipherNotPath();
							typetmp = fileType;
						}

						FileNameGenerator fileNameGenerator = new MD5FileNameGenerator();
						// The password is the generator's output for attacheId followed by the
						// generator's output for that same id, so it depends only on the
						// attachment id.
						String password = fileNameGenerator.generate(attacheId
								+ fileNameGenerator.generate(attacheId));
						if (typetmp.contains("rar")) {
							// The rar branch reports through the listener: the dialog shows on
							// start, and on end the extracted folder opens in the list screen.
							ArchiverManager.getInstance().doUnArchiver(getZipFilePath(), path, password,
									new IArchiverListener() {

										@Override
										public void onStartArchiver() {
											showDialog();
										}

										@Override
										public void onProgressArchiver(int current, int total) {

										}

										@Override
										public void onEndArchiver() {
											dismissDialog();
											Map m = new HashMap();
											// 解压之后文件目录
											m.put("path", getDecipherNotPath() + "/" + fileType);
											m.put("name", attacheName);
											HTActivityUnit.switchTo(getActivity(), UnrarListView.class, m);
										}

									});
						} else {
							File srcFile = new File(getZipFilePath());
							String s = CommonSettings.DEFAULT_ATTACHMENT_CACHE_FOLDER + File.separator + app_id
									+ File.separator + attacheId;
							try {
								// After extraction, non-zip attachments are opened from file, the
								// path chosen by the click listener; zip attachments open the
								// folder list instead.
								CompressUtil.unzip(srcFile, path, password);
								if (!typetmp.contains("zip")) {
									AppIntentUtil.openFile(getActivity(), file.getAbsolutePath());
								}
								dismissDialog();
								if (typetmp.contains("zip")) {
									Map m = new HashMap();
									// 解压之后文件目录
									m.put("path", path);
									m.put("name", attacheName);
									HTActivityUnit.switchTo(getActivity(), UnrarListView.class, m);

								}
							} catch (ZipException e) {
								// Only ZipException is caught; the toast is posted only while an
								// activity is attached.
								e.printStackTrace();
								dismissDialog();
								if (getActivity() != null) {
									getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(LorravanApplication.instance(), "附件解压失败",
													Toast.LENGTH_SHORT).show();
										}
									});
								}
							}
						}
					}
				}).start();

			}

			/**
			 * 附件下载
			 */
			public void attachMent() {
				// A cached file is opened directly, or for archives its extracted folder is shown;
				// otherwise the tap drives down_state.
				if (isFileExist()) {
					dismissDialog();
					if (!fileType.contains("zip") && !fileType.contains("rar")) {
						try {
							AppIntentUtil.openFile(getActivity(), file.getAbsolutePath());
						} catch (Exception e) {
							dismissDialog();
							netWorkManager.logFunactionFinsh(getActivity(), this, "functionAttachFail",
									LogManagerEnum.WORKFLOWATTACHMENTDOWNLOAD.functionCode, e.getMessage(),
									INetWorkManager.State.FAIL);
							ToastInfo toastInfo = ToastInfo.getInstance(LorravanApplication.instance());
							toastInfo.setText("系统无法打开文件！请下载相关辅助软件！");
							toastInfo.show(0);
						}
					} else {
						// file here is the extraction folder; if it does not exist, the cached
						// archive is deleted so the next tap downloads again.
						File srcFileDir = new File(file.getAbsolutePath());
						if (!srcFileDir.exists()) {// 文件夹不存在删除文件
							getIsFileExist().delete();
						} else {
							Map m = new HashMap();
							m.put("path", file.getAbsolutePath());
							m.put("name", attacheName);
							HTActivityUnit.switchTo(getActivity(), UnrarListView.class, m);
						}
					}
				} else {// 不存在则下载
					if (down_state == DOWN_START) {
						// Builds the shared request parameters, then logs the start. The log's
						// success or fail callback posts the real request, so down_state changes
						// only once the download begins.
						mDocInfoParameters = new AttachmentInfoParameters();
						mDocInfoParameters.userId = OAConText.getInstance(LorravanApplication.instance()).UserID;
						mDocInfoParameters.attachmentId = attacheId;
						if ((getActivity() != null) && (getActivity() instanceof WorkFlowFormDetalActivity)) {
							// systemCode and appId are filled only when the host is the form
							// activity; otherwise they stay unset.
							mDocInfoParameters.systemCode = ((WorkFlowFormDetalActivity) getActivity())
									.getDocKind();
							mDocInfoParameters.appId = ((WorkFlowFormDetalActivity) getActivity()).app_id;
						}
						mDocInfoParameters.attachmentType = fileType;
						SecuritySharedPreference preferences = new SecuritySharedPreference(getActivity(),
								"otherInfo", Context.MODE_PRIVATE);
						// otherInfo is added only when the preference holds a value.
						String mOtherInfo = preferences.getString("otherInfo", null);
						if (mOtherInfo != null) {
							mDocInfoParameters.otherInfo = mOtherInfo;
						}
						netWorkManager.logFunactionStart(getActivity(), this, "functionAttach",
								LogManagerEnum.WORKFLOWATTACHMENTDOWNLOAD.functionCode);
					} else if (down_state == DOWN_LOAD) {
						// LOAD goes to STOP and STOP back to LOAD. The state flips even if the
						// manager throws, and the icon changes only while file is absent.
						try {
							mDownloadManager.stopDownload(downloadInfo);
						} catch (DbException e) {
							e.printStackTrace();
						}
						down_state = DOWN_STOP;
						if (!file.exists()) {
							btn.setImageResource(R.drawable.btn_accessory_time_out);
						}
					} else if (down_state == DOWN_STOP) {
						try {
							// Resumes with the same callback, so progress keeps updating this row.
							mDownloadManager.resumeDownload(downloadInfo, mRequestCallBack);
						} catch (DbException e) {
							e.printStackTrace();
						}
						down_state = DOWN_LOAD;
						if (!file.exists()) {
							btn.setImageResource(R.drawable.btn_accessory_time_start);
						}
					}
				}
		
			}
		}
	}
	 /**
	  * Assigned at the end of initValues and used by every holder.
	  */
	 private INetWorkManager netWorkManager;
	 public static final String DOWNLOAD_ATTIS = "downLoadAttis";
	    /**
	     * One instance for the whole fragment: each START tap replaces it, and the success
	     * callback posts whatever was built last.
	     */
	    AttachmentInfoParameters mDocInfoParameters;
	    /**
	     * Built from the server base URL when the fragment instance is created.
	     */
	    public String DOWNLOAD_ATTISFINISH_PATH = (ServerUrlConstant.SERVER_JAVA_URL() + "gateway/flowClawController/transmit/downloadAttachmentFile");
	    @Override
	    public void onResume() {
	        // Rebinding on resume lets rows pick up files saved meanwhile, switching to the look
	        // icon and the downloaded suffix; mAdapter is set in initViews, which must have run
	        // first.
	        mAdapter.notifyDataSetChanged();
	        super.onResume();
	    }
}
