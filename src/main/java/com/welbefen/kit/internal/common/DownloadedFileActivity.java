/*
 * Shows one of two file lists, chosen by the request type extra: files recorded as downloaded,
 * read from FileDao on worker threads, or files the current identity uploaded, fetched page by
 * page through FileService. Both modes fill the shared files list behind whichever adapter
 * onCreate installs, and onLoad then ends the pull-to-refresh state and toggles the empty view.
 * Downloaded-mode loads post their result to mHandler tagged with loadGeneration, so only the most
 * recent refresh or search replaces the list. Tapping a downloaded entry opens it, or offers to
 * fetch it again when DownloadManager2 no longer reports it downloaded; long presses and the
 * upload adapter's handler offer deletion.
 */
package com.welbefen.kit.internal.common;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.DownloadManager2;
import com.welbefen.kit.DownloadedFileAdapter;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.FileClickListener;
import com.welbefen.kit.FileDao;
import com.welbefen.kit.FileDownloadListener;
import com.welbefen.kit.FileMenu;
import com.welbefen.kit.FileService;
import com.welbefen.kit.FileViewTool;
import com.welbefen.kit.MXFileUtils;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.NetFileComplexAdapter;
import com.welbefen.kit.R;
import com.welbefen.kit.WorkCircleMenu;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.util.FileQueryType;
import com.welbefen.kit.internal.common.util.FileStatus;
import com.welbefen.kit.internal.common.view.XListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

public class DownloadedFileActivity extends BaseActivity implements
		XListView.XListViewListener {

	/**
	 * Values carried by EXTRA_REQUEST_TYPE. onLoad compares requestType against the literal 1, so
	 * REQUEST_TYPE_MY_FILE has to stay 1 for pull-to-load-more to be switched on in that mode.
	 */
	public static final int REQUEST_TYPE_DOWNLOADED = 0;
	public static final int REQUEST_TYPE_MY_FILE = 1;

	public static final String EXTRA_REQUEST_TYPE = "request_type";

	private WorkCircleMenu popMenu;

	private int requestType = REQUEST_TYPE_DOWNLOADED;

	private TextView titleName;

	private LinearLayout nodata;

	private LinearLayout searchLayout;

	private ImageView clearSearchIcon;

	private EditText searchInput;

	private ImageButton title_left_button;

	private XListView xlist;

	/**
	 * Both adapters are built over this list, and every load changes it in place with clear,
	 * addAll and remove rather than assigning a new list, followed by notifyDataSetChanged.
	 */
	private ArrayList<FilePO> files = new ArrayList<FilePO>();
	/**
	 * Last list delivered to mHandler; only that handler writes it.
	 */
	private ArrayList<FilePO> loadedFiles;

	private FileDao fileRepository;

	private FileService myFileService;

	private ProgressBar firstloading;

	private NetFileComplexAdapter myFileAdapter;

	private DownloadedFileAdapter downloadAdapter;

	private final int initialType = REQUEST_TYPE_DOWNLOADED;

	/**
	 * Page number passed to listFiles in upload mode: -1 until onRefresh sets it to 1, raised by
	 * one for each load more and lowered again when that request fails.
	 */
	private int currentSize = -1;

	/** Raised on the main thread each time a downloaded-list load starts; older results are dropped. */
	private int loadGeneration = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mx_downloaded_file);

		// A missing extra falls back to initialType, so the downloaded list is shown.
		requestType = getIntent().getIntExtra(EXTRA_REQUEST_TYPE,
				initialType);

		titleName = (TextView) findViewById(R.id.title_name);
		title_left_button = (ImageButton) findViewById(R.id.title_left_button);
		title_left_button.setVisibility(View.VISIBLE);
		title_left_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		firstloading = (ProgressBar) findViewById(R.id.firstloading);
		searchLayout = (LinearLayout) findViewById(R.id.file_selected_search_layout);
		searchInput = (EditText) findViewById(R.id.searchName);
		clearSearchIcon = (ImageView) findViewById(R.id.remove_icon);
		nodata = (LinearLayout) findViewById(R.id.nodata);
		xlist = (XListView) findViewById(R.id.xlist);
		xlist.setXListViewListener(this);
		// Load more starts disabled; onLoad enables it only in upload mode once the list has rows.
		xlist.setPullLoadEnable(false);

		switch (requestType) {
		case REQUEST_TYPE_DOWNLOADED:
			searchLayout.setVisibility(View.VISIBLE);
			fileRepository = FileDao.getInstance(this);
			titleName.setText(R.string.mx_downloaded_file);

			downloadAdapter = new DownloadedFileAdapter(this, files);
			xlist.setAdapter(downloadAdapter);

			xlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The position counts XListView's header rows, so the header count is
					// subtracted to index files; with one header, position 1 maps to files[0].
					final FilePO file = files.get(position
							- xlist.getHeaderViewsCount());
					String fileName = file.getName();
					final FileViewTool fileViewTool = new FileViewTool(
							DownloadedFileActivity.this);

					// original type 6: the file is opened from its local path
					if (TextUtils.equals(file.getOriginal_type(),
							String.valueOf(6))) {
						final File localFile = new File(
								file.getLocal_file_path());
						// When the local copy is gone, its parent directories are created first so
						// writeStreamToFile can place the file there; after confirmation the
						// content is copied from the download URL, read through the content
						// resolver, and then opened.
						if (!localFile.exists()) {
							File parentDir = localFile.getParentFile();

							if (!parentDir.exists()) {
								parentDir.mkdirs();
							}

							CommonUtils
									.showConfirmDialog(
											DownloadedFileActivity.this,
											getString(R.string.mx_system_tip),
											getString(R.string.mx_delete_systemdialog_message),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													try {

														InputStream inputStream = getContentResolver()
																.openInputStream(
																		Uri.parse(file
																				.getDownload_url()));

														MXFileUtils
																.writeStreamToFile(
																		localFile,
																		inputStream);

													} catch (FileNotFoundException e) {
														e.printStackTrace();
													}

													fileViewTool.openFile(
															localFile,
															file.getContent_type(),
															DownloadedFileActivity.this);
												}
											},
											null,
											false);
						} else {

							fileViewTool.openFile(localFile,
									file.getContent_type(),
									DownloadedFileActivity.this);
						}

					} else {

						// For other types the status comes from DownloadManager2; a downloaded
						// file is opened from the download root followed by the file name,
						// anything else goes to redownloadFile.
						FileStatus fileStatus = DownloadManager2.getInstance(
								DownloadedFileActivity.this).getStatus(file);
						if (fileStatus == FileStatus.DOWNLOADED) {
							fileViewTool.openMediaByType(MXKit.getInstance()
									.getKitConfiguration().getDownloadFileRoot()
									+ fileName, file.getCatalog(),
									file.getContent_type(),
									file.getDownload_url(),
									DownloadedFileActivity.this);
						} else {
							redownloadFile(file);
						}

					}

				}
			});

			xlist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent,
						View view, int position, long id) {
					// Same header offset as the click handler.
					final FilePO file = files.get(position
							- xlist.getHeaderViewsCount());

					popMenu = new WorkCircleMenu(DownloadedFileActivity.this);
					popMenu.setTitle(R.string.mx_tab_more_delete_file);
					popMenu.setListener(new WorkCircleMenu.WorkCircleMenuListener() {

						@Override
						public void updateDataAfterChange() {
							// The record is removed from FileDao and from the list; onLoad then
							// shows the empty view if this was the last row.
							fileRepository.delete(file);
							files.remove(file);
							downloadAdapter.notifyDataSetChanged();
							onLoad();
						}
					});
					if (!popMenu.isShowing()) {
						popMenu.showAtLocation(xlist, Gravity.BOTTOM, 0,
								CommonUtils
										.getBottomBarHeight(DownloadedFileActivity.this));
					}

					return true;
				}
			});

			searchInput.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable arg0) {

				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {

				}

				@Override
				public void onTextChanged(CharSequence input, int arg1,
						int arg2, int arg3) {
					// Each keystroke starts a new load. Clearing the text reloads the full list
					// through onRefresh and hides the keyboard; any other text runs a name search.
					// loadGeneration makes only the newest of these results show.
					String key = input.toString();
					if (TextUtils.isEmpty(key)) {
						clearSearchIcon.setVisibility(View.GONE);
						CommonUtils.hideSoftKeyboard(
								DownloadedFileActivity.this, searchInput);
						onRefresh();
					} else {
						clearSearchIcon.setVisibility(View.VISIBLE);
						searchFiles(key);
					}

				}
			});

			clearSearchIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Setting empty text fires onTextChanged with an empty key, which reloads the
					// full list.
					searchInput.setText("");
				}
			});

			break;
		case REQUEST_TYPE_MY_FILE:
			searchLayout.setVisibility(View.GONE);
			myFileService = new FileService();
			titleName.setText(R.string.mx_work_circle_my_file);
			myFileAdapter = new NetFileComplexAdapter(this, files);
			myFileAdapter.setOnFileClickListener(new FileClickListener() {

				@Override
				public void onFileClick(final ProgressBar progressBar,
						final FilePO file) {

					// In upload mode a tap opens FileMenu, whose download action passes the row's
					// progress bar and file to the adapter's openOrDownloadFile.
					FileMenu fileMenu = new FileMenu(DownloadedFileActivity.this,
							file);
					fileMenu.setDownloadListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							myFileAdapter.openOrDownloadFile(progressBar, file);
						}
					});

					if (!fileMenu.isShowing()) {
						fileMenu.showAtLocation(xlist, Gravity.BOTTOM, 0,
								CommonUtils
										.getBottomBarHeight(DownloadedFileActivity.this));
					}
				}
			});
			myFileAdapter.setMultiSelect(true);
			// Message 0 carries the row index as a String in obj; it indexes files directly, with
			// no header offset. The file is removed locally only after deleteUploadFile reports
			// success.
			myFileAdapter.setHandler(new Handler() {

				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 0:
						final int pos = Integer.parseInt((String) msg.obj);
						final FilePO file = files.get(pos);

						popMenu = new WorkCircleMenu(DownloadedFileActivity.this);
						popMenu.setTitle(R.string.mx_tab_more_delete_file);
						popMenu.setListener(new WorkCircleMenu.WorkCircleMenuListener() {

							@Override
							public void updateDataAfterChange() {
								myFileService.deleteUploadFile(file.getId(),
										new ErrorToastCallBack(
												DownloadedFileActivity.this) {
											@Override
											public void failure(MXError e) {
												super.failure(e);
											}

											@Override
											public void success(Object result) {
												files.remove(file);
												myFileAdapter
														.notifyDataSetChanged();
												onLoad();
											}
										});

							}
						});
						if (!popMenu.isShowing()) {
							popMenu.showAtLocation(xlist, Gravity.BOTTOM, 0,
									CommonUtils
											.getBottomBarHeight(DownloadedFileActivity.this));
						}
					default:
						break;
					}
				}
			});
			xlist.setAdapter(myFileAdapter);
			break;
		}

		// First load for either mode; firstloading stays visible until onLoad hides it.
		onRefresh();
	}

	/**
	 * 重新下载文件
	 */
	private void redownloadFile(final FilePO file) {
		// After confirmation the FileDao record is deleted, a listener is attached to the file,
		// and DownloadManager2 downloads it into the download root.
		CommonUtils.showConfirmDialog(this, getString(R.string.mx_system_tip),
				"本地文件已删除，是否重新下载？",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// The record is deleted before the download starts, and this method does
						// not add it back.
						fileRepository.delete(file);

						file.setListener(new FileDownloadListener() {
							// Created in start(); completed and error dismiss it, so both depend
							// on start having run first. The dialog is indeterminate and
							// cancelable.
							ProgressDialog progressDialog = null;

							@Override
							public void start() {
								file.setStatus(FileStatus.DOWNLOADING);
								progressDialog = ProgressDialog.show(
										DownloadedFileActivity.this,
										getString(R.string.mx_dialog_please_wait),
										getString(R.string.mx_dialog_attachment_loading),
										true, true);
							}

							@Override
							public void progress(long curLength, long length) {

								file.setStatus(FileStatus.DOWNLOADING);
							}

							@Override
							public void completed() {

								file.setStatus(FileStatus.DOWNLOADED);
								progressDialog.dismiss();

								FileViewTool fileViewTool = new FileViewTool(
										DownloadedFileActivity.this);
								// Opens from the same root-plus-name path that the click handler
								// uses for downloaded files.
								fileViewTool.openMediaByType(MXKit
										.getInstance()
										.getKitConfiguration()
										.getDownloadFileRoot()
										+ file.getName(),
										file.getCatalog(),
										file.getContent_type(),
										file.getDownload_url(),
										DownloadedFileActivity.this);
							}

							@Override
							public void error(String msg) {
								file.setStatus(FileStatus.UNDOWNLOAD);
								progressDialog.dismiss();
							}
						});

						DownloadManager2.getInstance(
								DownloadedFileActivity.this).download(
								file,
								MXKit.getInstance().getKitConfiguration()
										.getDownloadFileRoot());
					}
				}, null, true);
	}

	/**
	 * Called after every load or delete: hides the first-load spinner, ends both pull states and
	 * stamps the refresh time.
	 */
	private void onLoad() {

		firstloading.setVisibility(View.GONE);

		xlist.stopRefresh();
		xlist.stopLoadMore();

		String refreshTime = CommonUtils
				.formatCurrentTime(getString(R.string.mx_refresh_format_m_d));
		xlist.setRefreshTime(refreshTime);

		// Rows present hide the empty view; in downloaded mode load more stays off even then,
		// because only requestType 1 turns it on.
		if (files.size() > 0) {
			if (requestType == 1) {
				xlist.setPullLoadEnable(true);
			}
			nodata.setVisibility(View.GONE);
		} else {
			xlist.setPullLoadEnable(false);
			nodata.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Created on the main thread, so this handler updates the list there. It replaces files with
	 * the list a worker thread posted in message 0, and drops results of superseded loads. A null or empty result
	 * leaves the list empty. It notifies downloadAdapter, so it serves only the downloaded list.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// Example: a refresh takes generation 1, then a search takes 2; if the refresh
				// result arrives last, its arg1 of 1 differs from 2 and it is dropped.
				if (msg.arg1 != loadGeneration) {
					break;
				}
				loadedFiles = (ArrayList<FilePO>) msg.obj;
				files.clear();
				if (loadedFiles != null && loadedFiles.size() > 0) {
					files.addAll(loadedFiles);
				}

				onLoad();
				downloadAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};

	private void searchFiles(final String key) {

		// The identity id and the generation are both read on the main thread before the worker
		// starts, so loadGeneration is only changed on that thread.
		final int identityId = AppDataCache.getInstance().getCachedUser()
				.getCurrentIdentity().getId();
		final int generation = ++loadGeneration;

		new Thread(new Runnable() {

			@Override
			public void run() {
				// The result is handed to mHandler in the message.
				Message msg = new Message();
				msg.obj = fileRepository.searchByName(
						identityId, key);
				msg.what = 0;
				msg.arg1 = generation;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void onRefresh() {

		switch (requestType) {
		case REQUEST_TYPE_DOWNLOADED:
			// Takes a generation like searchFiles, so a slow full reload cannot overwrite a later
			// search result.
			final int generation = ++loadGeneration;
			new Thread() {
				public void run() {

					Message msg = new Message();
					msg.obj = fileRepository
							.listByType(AppDataCache.getInstance()
									.getCachedUser().getCurrentIdentity()
									.getId());
					msg.what = 0;
					msg.arg1 = generation;
					mHandler.sendMessage(msg);

				};
			}.start();
			break;
		case REQUEST_TYPE_MY_FILE:
			// A refresh restarts at page 1 and replaces the whole list; on failure only the
			// refresh state ends and the current rows are kept.
			currentSize = 1;
			myFileService.listFiles(
					FileQueryType.FILE_UPLOAD_BY_ME,
					-1,
					AppDataCache.getInstance().getCachedUser()
							.getCurrentIdentity().getId(), -1, currentSize,
					new ErrorToastCallBack(this) {

						@Override
						public void failure(MXError e) {
							super.failure(e);
							xlist.stopRefresh();

						}

						@Override
						public void success(Object result) {

							super.success(result);

							ArrayList<FilePO> loadedFiles = (ArrayList<FilePO>) result;
							// Each file's status comes from DownloadManager2 so the adapter can
							// show which ones are already downloaded.
							for (FilePO file : loadedFiles) {
								file.setStatus(DownloadManager2.getInstance(
										context).getStatus(file));
							}

							files.clear();
							files.addAll(loadedFiles);

							myFileAdapter.notifyDataSetChanged();

							onLoad();
						}
					});
			break;
		}
	}

	@Override
	public void onLoadMore() {
		switch (requestType) {
		// Downloaded mode loads everything at once, so load more has no work to do.
		case REQUEST_TYPE_DOWNLOADED:
			break;
		default:
			// Failure undoes the increment so a retry asks for the same page: after page 1, load
			// more requests 2; if that fails the page number returns to 1 and the next attempt
			// asks for 2 again.
			currentSize = currentSize + 1;
			myFileService.listFiles(
					FileQueryType.FILE_UPLOAD_BY_ME,
					-1,
					AppDataCache.getInstance().getCachedUser()
							.getCurrentIdentity().getId(), -1, currentSize,
					new ErrorToastCallBack(this) {
						@Override
						public void failure(MXError e) {
							super.failure(e);
							currentSize = currentSize - 1;
							xlist.stopLoadMore();

						}

						@Override
						public void success(Object result) {
							ArrayList<FilePO> loadedFiles = (ArrayList<FilePO>) result;
							if (loadedFiles != null && !loadedFiles.isEmpty()) {
								for (FilePO file : loadedFiles) {
									file.setStatus(DownloadManager2.getInstance(
											mContext)
											.getStatus(file));
								}

								int current = files.size();
								// New rows are appended after the existing ones.
								files.addAll(current, loadedFiles);

								myFileAdapter.notifyDataSetChanged();

								onLoad();
							} else {
								// An empty or null page ends both pull states and turns load more
								// off.
								firstloading.setVisibility(View.GONE);
								xlist.stopRefresh();
								xlist.stopLoadMore();
								xlist.setPullLoadEnable(false);
							}

						}
					});
			break;
		}
	}

}
