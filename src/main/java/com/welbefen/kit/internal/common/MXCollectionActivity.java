/*
 * Shows the signed-in user's saved collection items in a paged list. Tapping an item opens it
 * according to its message type, and a long press offers deletion. Voice clips play with
 * proximity-based switching between speaker and earpiece. onCreate builds the views, binds the
 * adapter to displayedCollections, requests the first page, then attaches the list listeners.
 * Every change to collections becomes visible only after refreshList copies it into
 * displayedCollections. The proximity listener is registered in onResume and removed in onPause,
 * and the sensor callbacks drive both the audio route and the black cover view.
 */
package com.welbefen.kit.internal.common;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.MXDataPlugin;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.bean.ShareLink;
import com.welbefen.kit.api.internal.NativeOperation;
import com.welbefen.kit.api.internal.NativeOperationInvoker;
import com.welbefen.kit.CollectionAdapter;
import com.welbefen.kit.FileViewTool;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.AudioPlayer;
import com.welbefen.kit.DateTimeHelper;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.FileMenuPopup;
import com.welbefen.kit.DownloadTask;
import com.welbefen.kit.DownloadCallback;
import com.welbefen.kit.DownloadManager2;
import com.welbefen.kit.CollectionSaver;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.CollectionObject;
import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.bean.ImageUrl;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.im.ConversationMessageRecordPreviewActivity;
import com.welbefen.kit.MediaFileHelper;
import com.welbefen.kit.plugin.web.MXWebActivity;
import com.welbefen.kit.ui.appcenter.internal.UrlAppLaunchHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements SensorEventListener so the activity itself receives proximity readings once onResume
 * registers it.
 */
public class MXCollectionActivity extends BaseActivity implements SensorEventListener {
	/**
	 * Request code for the search screen; onActivityResult matches on it before reading the ids of
	 * items removed there.
	 */
	private static final int REQUEST_SEARCH_RESULT = 9981;
	/**
	 * The list the adapter was built with. Only refreshList changes it, always as a full copy of
	 * collections, so the adapter never sees a half-updated list.
	 */
	private List<CollectionObject> displayedCollections = new ArrayList<CollectionObject>();
	/**
	 * Working list of loaded items. Click positions index straight into it, and the id of its last
	 * element is the cursor for the next page request.
	 */
	private List<CollectionObject> collections = new ArrayList<CollectionObject>();
	private ListView listView = null;
	private TextView titleName = null;
	private ImageButton leftbutton = null;
	private LinearLayout search_btn = null;
	private ImageView nodata = null;
	private ProgressBar firstloading = null;
	private CollectionSaver collectionService = null;
	private CollectionAdapter collectionAdapter = null;
	/**
	 * A page with fewer items than this marks the end of the data. For example, a page of 13 ends
	 * paging, while a page of 20 allows another request.
	 */
	public static final int PAGE_SIZE = 20;
	/**
	 * Gate for loadMoreCollections. It starts true, so a first page of exactly PAGE_SIZE items
	 * leaves paging open.
	 */
	private boolean hasMoreData = true;
	private DownloadManager2 dlManager = null;
	private FileMenuPopup filePopup = null;
	private UserAccount currentUserInfo;
	/**
	 * Full-window cover that is shown while the phone is held to the ear during voice playback.
	 */
	private View blackPlaceHolder = null;

	private SensorManager sensorManager;
	private Sensor proximitySensor;
	private KeyguardManager keyguardManager;
	/**
	 * Created in onCreate with the activity class name as its tag; showBlackScreen disables it and
	 * hideBlackScreen re-enables it.
	 */
	private KeyguardManager.KeyguardLock keyguardLock;

	/**
	 * Acts as a toggle. If any clip is playing, it stops that clip, whichever item it came from.
	 * Otherwise it plays the cached <file_id>.amr from position 0 on the music stream, or
	 * downloads the file first; downloadVoice calls back here once the file is complete.
	 */
	private void playVoice(CollectionObject collection) {
		if (AudioPlayer.getInstance().isPlaying()) {
			AudioPlayer.getInstance().stop();
			collectionAdapter.setPlaying(false);
			refreshList();
		} else {
			File file = new File(MediaFileHelper.getVoiceDir() + File.separator + collection.getFile_id() + ".amr");
			if (file.exists()) {
				// When playback finishes, the adapter's play flag and state are reset so the
				// item's indicator returns to idle.
				AudioPlayer.getInstance().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer arg0) {
						collectionAdapter.setPlaying(false);
						refreshList();
						collectionAdapter.resetPlayState();
					}

				});
				AudioPlayer.getInstance().setSource(file);
				collectionAdapter.setPlaying(true);
				AudioPlayer.getInstance().play(AudioManager.STREAM_MUSIC, 0);
			} else {
				downloadVoice(collection);
			}
			// Runs after both the play and the download paths, so the row reflects the new play
			// flag at once.
			refreshList();
		}
	}

	private void bindListeners() {
		listView.setLongClickable(true);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// A position equal to the item count lies past the last item; with 20 items, a
				// long press at position 20 is consumed and nothing else happens.
				if (position == collections.size()) {
					return true;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(MXCollectionActivity.this);
				final CollectionObject collection = collections.get(position);
				if (collection != null) {
					builder.setMessage(R.string.mx_collections_ask_delete);
					builder.setPositiveButton(R.string.mx_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							// The row is removed locally only in the success callback, so a failed
							// delete leaves the list unchanged and the error goes to
							// ErrorToastCallBack.
							collectionService.deleteCollection(collection.getId(), new ErrorToastCallBack(MXCollectionActivity.this) {
								@Override
								public void success(Object result) {
									collections.remove(collection);
									refreshList();
								}
							});

							// The dialog closes straight away and does not wait for the delete
							// request to finish.
							dialog.dismiss();
						}
					});

					builder.setNegativeButton(R.string.mx_cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
					return true;
				}
				// A null item does not consume the long press.
				return false;
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The same past-the-end guard as the long-press handler.
				if (position == collections.size()) {
					return;
				}
				CollectionObject collection = collections.get(position);
				String message_type = collection.getMessage_type();
				if ("file".equals(message_type)) {
					if (collection.getDownload_url() == null || "".equals(collection.getDownload_url())) {
						return;
					}
					boolean forbidden = MXKit.getInstance().getKitConfiguration().isFileDownloadForbidden();
					// When downloads are forbidden or there is no OWA URL: an OWA URL opens a web
					// preview at server host plus that path; without one, the file opens directly
					// if downloads are allowed, otherwise a toast appears. When downloads are
					// allowed and an OWA URL exists, the popup menu is shown instead.
					if (forbidden || TextUtils.isEmpty(collection.getOwa_url())) {
						if (!TextUtils.isEmpty(collection.getOwa_url())) {
							String url = MXKit.getInstance().getKitConfiguration().getServerHost() + collection.getOwa_url();
							MXWebActivity.loadUrl(MXCollectionActivity.this, url);
						} else {
							if (!forbidden) {
								FileViewTool fileViewTool = new FileViewTool(MXCollectionActivity.this);
								if (collection.getDownload_url().startsWith("file://")) {
									String filename = collection.getDownload_url().replaceFirst("file://", "");

									fileViewTool.openFileWithType(filename, collection.getContent_type(), MXCollectionActivity.this);
								} else {
									FilePO file = new FilePO();
									file.setName(collection.getFile_name());
									// created_at is parsed as a millisecond count and converted to
									// ISO time, so a non-numeric value throws
									// NumberFormatException here.
									file.setCreated_at(DateTimeHelper.toIsoDateTimeFromMillis(Long.parseLong(collection.getCreated_at())));
									file.setDownload_url(collection.getDownload_url());
									file.setThumbnail_url(collection.getThumbnail_url());
									file.setSize(collection.getFile_size());
									file.setContent_type(collection.getContent_type());
									file.setCreator_id(collection.getSender_id());
									CommonUtils.openFileAttachment(MXCollectionActivity.this, file, true);

								}
							} else {
								CommonUtils.showToast(MXCollectionActivity.this, R.string.mx_error_file_download_forbidden, Toast.LENGTH_SHORT);
							}
						}
					} else {
						// A new popup is built on each tap, bound to the item and to the current
						// identity's id.
						filePopup = new FileMenuPopup(MXCollectionActivity.this, collection, currentUserInfo.getCurrentIdentity().getId());
						if (!filePopup.isShowing()) {
							filePopup.showAtLocation(listView, Gravity.BOTTOM, 0, CommonUtils.getBottomBarHeight(MXCollectionActivity.this));
						}
					}

				} else if ("image".equals(message_type)) {
					Intent intent = new Intent(MXCollectionActivity.this, ImageDetailsActivity.class);
					ArrayList<ImageUrl> imageUrls = new ArrayList<ImageUrl>();
					ImageUrl imageUrl = new ImageUrl();

					// The display-size URL is the thumbnail URL with a "/1280x1280" suffix; without a
					// thumbnail there is none.
					String normalUrl = TextUtils.isEmpty(collection.getThumbnail_url()) ? null : collection.getThumbnail_url() + "/" + 1280 + "x" + 1280;

					String thumbUrl = collection.getThumbnail_url();
					String originalUrl = collection.getDownload_url();

					imageUrl.setThumbnailUrl(thumbUrl);
					// Without a display URL, all three sizes use the thumbnail. Otherwise an empty
					// download URL makes the original fall back to the display URL; for example,
					// thumbnail "T" with no download URL gives "T/1280x1280" for both.
					if (normalUrl == null || "".equals(normalUrl)) {
						imageUrl.setNormalUrl(thumbUrl);
						imageUrl.setOrignalUrl(thumbUrl);
					} else {
						imageUrl.setNormalUrl(normalUrl);
						if (originalUrl == null || "".equals(originalUrl)) {
							imageUrl.setOrignalUrl(normalUrl);
						} else {
							imageUrl.setOrignalUrl(originalUrl);
						}
					}
					imageUrls.add(imageUrl);
					// The viewer receives a one-element list and starts at index 0.
					intent.putExtra("image_position", 0);
					intent.putExtra("image_urls", imageUrls);
					startActivity(intent);
				} else if ("video".equals(message_type)) {
					if (collection.getDownload_url() == null || "".equals(collection.getDownload_url())) {
						return;
					}
					// The record preview screen receives the file name, message id, download URL
					// and file size.
					Intent intent = new Intent(MXCollectionActivity.this, ConversationMessageRecordPreviewActivity.class);
					String fileName = collection.getFile_name();
					String extName = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."), fileName.length());
					intent.putExtra("fileName", collection.getFile_id() + extName);
					intent.putExtra("fileName", collection.getFile_id() + ".mp4");
					intent.putExtra("is_preview", false);
					intent.putExtra("message_id", collection.getMessage_id());
					intent.putExtra("video_donwload_url", collection.getDownload_url());
					intent.putExtra("video_length", (double) collection.getFile_size());
					startActivity(intent);
				} else if ("voice_file".equals(message_type)) {
					// Voice rows are toggled through the adapter, which was given
					// CollectionMessageHandler in onCreate.
					collectionAdapter.togglePlayVoice(position);
				} else if ("link".equals(message_type) || "thread".equals(message_type)) {
					// A message id of zero or less means the link did not come from a message, so
					// its raw URL opens in the web view without plugin interception.
					if (collection.getMessage_id() <= 0) {
						if (collection.getUrl() == null || "".equals(collection.getUrl())) {
							return;
						}
						Intent intent = new Intent(MXCollectionActivity.this, MXWebActivity.class);
						intent.putExtra("MXKIT_WEB_LAUNCH_URL", collection.getUrl());
						startActivity(intent);
						return;
					}

					ShareLink shareLink = new ShareLink();
					shareLink.setTitle(collection.getTitle());
					shareLink.setThumbnail(collection.getThumbnail_url());
					shareLink.setUrl(collection.getUrl());
					shareLink.setAppUrl(collection.getApp_url());
					boolean intercept = false;
					MXDataPlugin.MXShareLinkListener shareLinkListener = MXDataPlugin.getInstance().getMXShareLinkListener();
					if (shareLinkListener != null) {
						// A registered share-link listener can take over the click by returning
						// true, and then nothing else happens here.
						intercept = shareLinkListener.onLinkClicked(MXCollectionActivity.this, shareLink);
					}
					if (!intercept) {
						NativeOperation op = new NativeOperation();
						// Without an app URL, the link opens in the web view carrying the share
						// graph and extra parameters. With one, an operation is built from the app
						// URL and tried through UrlAppLaunchHelper, then NativeOperationInvoker,
						// then the web URL if it is non-empty. If all three fail, nothing happens.
						if (shareLink.getAppUrl() == null || "".equals(shareLink.getAppUrl())) {
							if (shareLink.getUrl() == null || "".equals(shareLink.getUrl())) {
								return;
							}
							Intent intent = new Intent(MXCollectionActivity.this, MXWebActivity.class);
							intent.putExtra("MXKIT_WEB_LAUNCH_URL", shareLink.getUrl());
							intent.putExtra("MXKIT_WEB_SHARE_GRAPH", shareLink);
							intent.putExtra("MXKIT_WEB_LAUNCH_EXT_PARAMS", op.getExtParamForUrl());
							startActivity(intent);
						} else {
							op.construct(shareLink.getAppUrl());

							boolean launched = false;

							launched = UrlAppLaunchHelper.getInstance().launch(MXCollectionActivity.this, op, null);

							if (!launched) {
								launched = NativeOperationInvoker.getInstance().handleNativeInvoke(MXCollectionActivity.this, op, null);
							}
							if (!launched && (shareLink.getUrl() != null && !"".equals(shareLink.getUrl()))) {
								Intent intent = new Intent(MXCollectionActivity.this, MXWebActivity.class);
								intent.putExtra("MXKIT_WEB_LAUNCH_URL", shareLink.getUrl());
								intent.putExtra("MXKIT_WEB_SHARE_GRAPH", shareLink);
								intent.putExtra("MXKIT_WEB_LAUNCH_EXT_PARAMS", op.getExtParamForUrl());
								startActivity(intent);
							}
						}
					}
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Paging starts only when scrolling stops with the last row visible.
					if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {

						if (hasMoreData) {

							loadMoreCollections();
							// Cleared right after the request is issued, so more idle events at
							// the bottom start no second request until the callback sets the flag
							// to true again after a full page.
							hasMoreData = false;
						}
					}
					break;
				}

			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

			}
		});
	}

	private void initTitleBar() {

		leftbutton = (ImageButton) findViewById(R.id.title_left_button);

		leftbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				MXCollectionActivity.this.finish();
			}
		});

		titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText(R.string.mx_work_circle_pop_my_favmessage);
	}

	/**
	 * Uses the id of the last loaded item as the since-id, or -1 when nothing is loaded, which is
	 * the same value loadFirstPage sends.
	 */
	private synchronized void loadMoreCollections() {
		int sinceId = -1;
		if (!collections.isEmpty()) {

			sinceId = collections.get(collections.size() - 1).getId();
		}
		firstloading.setVisibility(View.VISIBLE);
		collectionService.fetchCollections(null, sinceId, new ErrorToastCallBack(MXCollectionActivity.this) {
			@Override
			public void failure(MXError error) {
				// A failed page load stops all further paging on this screen.
				hasMoreData = false;
				super.failure(error);
				firstloading.setVisibility(View.GONE);
			}

			@Override
			public void success(Object data) {
				firstloading.setVisibility(View.GONE);
				if (data != null) {
					List<CollectionObject> result = (List<CollectionObject>) data;
					if (!result.isEmpty()) {
						collections.addAll(result);
						refreshList();
						// Example: a page of 20 keeps paging open, while a page of 7 closes it.
						if (result.size() < PAGE_SIZE) {
							hasMoreData = false;
						} else {
							hasMoreData = true;
						}
					} else {
						hasMoreData = false;
					}
				} else {
					hasMoreData = false;
				}

			}
		});
	}

	private void downloadVoice(final CollectionObject collection) {
		// The download is saved as <file_id>.amr in the voice directory, the name playVoice looks
		// for.
		dlManager.downloadFileByUrl(collection.getDownload_url(), collection.getFile_id() + ".amr", MediaFileHelper.getVoiceDir() + File.separator, new DownloadCallback() {

			@Override
			public void onProgress(DownloadTask task) {

			}

			@Override
			public void onError(DownloadTask task, Throwable e) {

			}

			@Override
			public void onStart(DownloadTask task) {

			}

			@Override
			public void onComplete(DownloadTask task) {
				AudioPlayer.getInstance().setSource(new File(MediaFileHelper.getVoiceDir() + File.separator + collection.getFile_id() + ".amr"));
				playVoice(collection);

			}

			@Override
			public void onCancel(DownloadTask task) {

			}

		});
	}

	/**
	 * Replaces collections only when the result is non-empty. An empty result, a null result or a
	 * failure shows the empty-state image instead.
	 */
	private void loadFirstPage() {
		firstloading.setVisibility(View.VISIBLE);
		collectionService.fetchCollections(null, -1, new ErrorToastCallBack(MXCollectionActivity.this) {
			@Override
			public void failure(MXError error) {
				super.failure(error);
				firstloading.setVisibility(View.GONE);
				nodata.setVisibility(View.VISIBLE);
			}

			@Override
			public void success(Object data) {
				firstloading.setVisibility(View.GONE);
				if (data != null) {
					List<CollectionObject> result = (List<CollectionObject>) data;

					if (!result.isEmpty()) {
						collections.clear();
						collections.addAll(result);
						refreshList();
						if (result.size() < PAGE_SIZE) {

							hasMoreData = false;
						}
					} else {

						nodata.setVisibility(View.VISIBLE);
					}
				} else {

					nodata.setVisibility(View.VISIBLE);
				}

			}
		});
	}

	private void refreshList() {
		// Posted to the UI thread because the fetch and delete callbacks call it, and the
		// adapter's list must change only on that thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				displayedCollections.clear();
				displayedCollections.addAll(collections);
				if (displayedCollections.isEmpty()) {
					nodata.setVisibility(View.VISIBLE);
				} else {
					nodata.setVisibility(View.GONE);
				}
				collectionAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Message 1 carries a list position as a decimal String; for example, "3" plays
	 * collections.get(3). A non-numeric value throws NumberFormatException.
	 */
	class CollectionMessageHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				String conversationPosition = (String) msg.obj;
				playVoice(collections.get(Integer.parseInt(conversationPosition)));

			}
		}
	}

	private void showBlackScreen() {
		// keep the keyguard from showing while the screen is covered
		keyguardLock.disableKeyguard();

		// hide the soft keyboard
		if (getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
		}
		blackPlaceHolder.setVisibility(View.VISIBLE);
	}

	private void hideBlackScreen() {
		// Any throwable from re-enabling is swallowed so the cover is always hidden. This method
		// also runs from onPause and from sensor events when nothing is playing.
		try {
			keyguardLock.reenableKeyguard();
		} catch (Exception e) {
		} catch (Throwable e) {
		}
		blackPlaceHolder.setVisibility(View.GONE);
	}

	private void initView() {
		// The layout must be set before any findViewById call; the title bar is wired last for the
		// same reason.
		setContentView(R.layout.mx_collections_list);

		blackPlaceHolder = findViewById(R.id.black_place_holder);
		nodata = (ImageView) findViewById(R.id.nodata);
		firstloading = (ProgressBar) findViewById(R.id.firstloading);
		listView = (ListView) findViewById(R.id.list);
		search_btn = (LinearLayout) findViewById(R.id.search_btn);

		search_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MXCollectionActivity.this, MXCollectionSearchActivity.class);
				MXCollectionActivity.this.startActivityForResult(intent, REQUEST_SEARCH_RESULT);
			}
		});
		initTitleBar();
	}

	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A search screen that closes without result data changes nothing.
		if (data == null)
			return;
		switch (requestCode) {
		case REQUEST_SEARCH_RESULT:
			// Each removed id is wrapped in a new CollectionObject that holds only that id and
			// passed to List.remove, which drops the first element equal to it. One refresh
			// follows the whole loop.
			List<Integer> removedCollectionIds = (List<Integer>) data.getSerializableExtra("collections_search_removed_result");
			if (removedCollectionIds != null && !removedCollectionIds.isEmpty()) {
				for (int index = 0; index < removedCollectionIds.size(); index++) {
					int removedCollectionId = removedCollectionIds.get(index);
					CollectionObject removedCollection = new CollectionObject();
					removedCollection.setId(removedCollectionId);
					collections.remove(removedCollection);
				}
				refreshList();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		currentUserInfo = AppDataCache.getInstance().getCachedUser();

		// The sensor and keyguard services are obtained before any view or listener can use them.
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		keyguardLock = keyguardManager.newKeyguardLock(getClass().getName());
		proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		initView();
		dlManager = DownloadManager2.getInstance(MXCollectionActivity.this);
		collectionService = new CollectionSaver();
		// The adapter must exist before loadFirstPage, because the load's callback calls
		// refreshList, which notifies it.
		collectionAdapter = new CollectionAdapter(MXCollectionActivity.this, displayedCollections);
		collectionAdapter.setHandler(new CollectionMessageHandler());
		listView.setAdapter(collectionAdapter);

		loadFirstPage();

		bindListeners();
	}

	@Override
	protected void onPause() {
		// The proximity listener exists only while resumed. Pausing also stops any playing clip
		// and removes the cover, so the screen cannot stay covered.
		sensorManager.unregisterListener(this);
		AudioPlayer.getInstance().stop();
		hideBlackScreen();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Registered on every resume at normal delay, pairing with the unregister in onPause.
		sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
		super.onResume();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// The first proximity value is the distance reading. When no clip is playing, the reading
		// is ignored and any cover is removed.
		float value = event.values[0];
		if (!AudioPlayer.getInstance().isPlaying()) {
			hideBlackScreen();
			return;
		}
		// A reading at or above the sensor's maximum range counts as far. Playback then returns to
		// the speaker and the music stream and resumes from the current position.
		if (value >= proximitySensor.getMaximumRange()) {
			AudioPlayer.getInstance().setEarpieceMode(false);
			AudioPlayer.getInstance().play(AudioManager.STREAM_MUSIC, AudioPlayer.getInstance().getCurrentPosition());
			hideBlackScreen();
		} else {
			// A nearer reading covers the screen, switches to the earpiece and restarts the clip
			// from 0 on the voice-call stream. Any throwable is printed and not rethrown.
			try {
				showBlackScreen();
				AudioPlayer.getInstance().setEarpieceMode(true);
				AudioPlayer.getInstance().play(AudioManager.STREAM_VOICE_CALL, 0);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
}
