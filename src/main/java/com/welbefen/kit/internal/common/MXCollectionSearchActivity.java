/*
 * Runs a keyword search over saved collections and shows the matches in a paged list with an
 * action for each item. Submitting the field with the keyboard's search action fetches the first
 * page, and scrolling to the bottom fetches the next page, using the last loaded item's id as the
 * cursor. collectionList holds the loaded items, and refreshList copies it into displayList, which
 * the adapter renders, on the UI thread. Taps open files, images, videos, links or voice clips
 * according to the message type, and long presses delete an item. Deleted ids are set as the
 * activity result on exit, and a proximity sensor moves voice playback between speaker and
 * earpiece.
 */
package com.welbefen.kit.internal.common;

import android.app.Activity;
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.AudioPlayer;
import com.welbefen.kit.CollectionAdapter;
import com.welbefen.kit.CollectionSaver;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.DateTimeHelper;
import com.welbefen.kit.DownloadCallback;
import com.welbefen.kit.DownloadTask;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.DownloadManager2;
import com.welbefen.kit.FileMenuPopup;
import com.welbefen.kit.FileViewTool;
import com.welbefen.kit.MediaFileHelper;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.CollectionObject;
import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.bean.ImageUrl;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.im.ConversationMessageRecordPreviewActivity;
import com.welbefen.kit.plugin.web.MXWebActivity;
import com.welbefen.kit.ui.appcenter.internal.UrlAppLaunchHelper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MXCollectionSearchActivity extends BaseActivity implements SensorEventListener {

    /**
     * The list the adapter was built with. It changes only inside refreshList, so edits to
     * collectionList appear on screen only after a refresh.
     */
    private List<CollectionObject> displayList = new ArrayList<CollectionObject>();
    /**
     * Loaded search results in server order. List positions from the adapter index into it, which
     * matches displayList once refreshList has run. Its last item's id is the paging cursor.
     */
    private List<CollectionObject> collectionList = new ArrayList<CollectionObject>();
    private ImageButton leftbutton = null;
    private TextView titleName = null;
    private TextView cancel_btn = null;
    private EditText search_input = null;
    private ImageView remove_icon = null;
    private ProgressBar firstloading = null;
    private ListView listView = null;
    private CollectionSaver collectionService = null;
    private CollectionAdapter collectionAdapter = null;

    /**
     * True while another page may exist. It is set from the size of the last page received and
     * cleared as soon as a scroll-triggered load starts.
     */
    private boolean hasMore = true;
    private DownloadManager2 dlManager = null;
    private FileMenuPopup filePreviewWindow = null;
    private LinearLayout nodata;
    /**
     * Last keyword actually submitted. It is compared with the field on each search action and
     * reset to an empty string when the field becomes blank.
     */
    private String searchKeyword = "";
    /**
     * Ids of collections deleted in this screen. Any exit path returns them in the result when the
     * list is not empty.
     */
    private List<Integer> removedIds = new ArrayList<Integer>();

    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private KeyguardManager keyguardManager;
    private KeyguardManager.KeyguardLock keyguardLock;
    /**
     * Full-screen overlay shown while a voice clip plays near the ear. The keyguard is disabled
     * while it is visible and re-enabled when it is hidden.
     */
    private View blackPlaceHolder = null;
    private UserAccount currentUserInfo;

    /**
     * Toggles voice playback. If anything is playing, it stops and the play flag is cleared.
     * Otherwise the clip is looked up as <voice dir>/<file_id>.amr: a local copy plays at once on
     * the music stream from position 0, and a missing one is downloaded, after which downloadVoice
     * calls back into this method.
     */
    private void playVoice(final CollectionObject co) {

        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().stop();
            collectionAdapter.setPlaying(false);
            refreshList();
        } else {
            File localFile = new File(MediaFileHelper.getVoiceDir() + File.separator + co.getFile_id() + ".amr");
            if (localFile.exists()) {
                // When the clip ends, the adapter's playing flag and per-item play state are reset
                // and the list is redrawn, so the item's indicator returns to idle.
                AudioPlayer.getInstance().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        collectionAdapter.setPlaying(false);
                        refreshList();
                        collectionAdapter.resetPlayState();
                    }
                });
                AudioPlayer.getInstance().setSource(localFile);
                collectionAdapter.setPlaying(true);
                AudioPlayer.getInstance().play(AudioManager.STREAM_MUSIC, 0);
            } else {
                // No local copy yet, so nothing plays now. The download's completion handler calls
                // playVoice again, and by then the file exists.
                downloadVoice(co);
            }
            refreshList();
        }

    }

    /**
     * Receives play requests posted by the adapter through setHandler. A message with what == 1
     * must carry the row position as a String in obj. Any other type of obj throws
     * ClassCastException, and non-numeric text throws NumberFormatException. The position indexes
     * collectionList.
     */
    class VoiceMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int pos = Integer.parseInt((String) msg.obj);
                CollectionObject co = collectionList.get(pos);
                playVoice(co);
            }
        }
    }

    /**
     * Attaches the delete-on-long-press, open-on-tap and load-more-on-scroll listeners to the
     * list. It must run after the adapter is set in onCreate, because the handlers read
     * collectionList and collectionAdapter.
     */
    private void bindListeners() {
        listView.setLongClickable(true);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // A position equal to collectionList's size has no collection behind it, so the
                // press is consumed and nothing happens.
                if (position == collectionList.size()) {
                    return true;
                }
                AlertDialog.Builder popupWindow = new AlertDialog.Builder(MXCollectionSearchActivity.this);
                final CollectionObject co = collectionList.get(position);
                if (co != null) {
                    popupWindow.setMessage(R.string.mx_collections_ask_delete);
                    popupWindow.setPositiveButton(R.string.mx_ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int whichButton) {
                                    // Deletes the collection on the server. Only a successful
                                    // reply records the id for the result and removes the item
                                    // locally. A failure goes to ErrorToastCallBack's own handling
                                    // and leaves the list unchanged.
                                    collectionService.deleteCollection(co.getId(), new ErrorToastCallBack(MXCollectionSearchActivity.this) {

                                        @Override
                                        public void success(Object data) {
                                            removedIds.add(co.getId());
                                            collectionList.remove(co);
                                            refreshList();
                                        }
                                    });
                                    // The dialog closes right away and does not wait for the
                                    // delete reply.
                                    dialog.dismiss();
                                }
                            });

                    popupWindow.setNegativeButton(R.string.mx_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    popupWindow.create().show();
                    return true;
                }
                // A null entry returns false, so the long press is not consumed.
                return false;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The same guard as for long press: a position past the last collection is
                // ignored.
                if (position == collectionList.size()) {
                    return;
                }
                final CollectionObject co = collectionList.get(position);
                String message_type = co.getMessage_type();
                boolean isFileDownloadForbidden;
                // Files with an empty download URL do nothing. Otherwise there are four cases.
                // With downloads allowed and an online-preview URL, a menu popup opens. With
                // downloads forbidden and a preview URL, the server host plus that path opens in
                // the web view. With no preview URL and downloads allowed, the file opens
                // directly. With no preview URL and downloads forbidden, a toast is shown.
                if ("file".equals(message_type)) {
                    if (co.getDownload_url() == null || "".equals(co.getDownload_url())) {

                    } else {

                        isFileDownloadForbidden = MXKit.getInstance().getKitConfiguration().isFileDownloadForbidden();
                        if (!isFileDownloadForbidden && !TextUtils.isEmpty(co.getOwa_url())) {
                            filePreviewWindow = new FileMenuPopup(MXCollectionSearchActivity.this, co, currentUserInfo.getCurrentIdentity().getId());
                            if (!filePreviewWindow.isShowing()) {
                                // The popup is anchored at the bottom and lifted by the bottom bar
                                // height, so it sits above that bar rather than under it.
                                filePreviewWindow.showAtLocation(MXCollectionSearchActivity.this.listView, Gravity.BOTTOM, 0, CommonUtils.getBottomBarHeight(MXCollectionSearchActivity.this));
                            }
                        } else if (!TextUtils.isEmpty(co.getOwa_url())) {
                            // getOwa_url is appended directly to the server host, so it has to be
                            // a path that starts where the host ends.
                            String owaUrl = MXKit.getInstance().getKitConfiguration().getServerHost() + co.getOwa_url();

                            MXWebActivity.loadUrl(MXCollectionSearchActivity.this, owaUrl);

                        } else if (!isFileDownloadForbidden) {
                            FileViewTool tool = new FileViewTool(MXCollectionSearchActivity.this);
                            if (co.getDownload_url().startsWith("file://")) {// local file path
                                tool.openFileWithType(co.getDownload_url().replaceFirst("file://", ""), co.getContent_type(),
                                        MXCollectionSearchActivity.this);
                            } else {
                                FilePO attachmentPo = new FilePO();
                                attachmentPo.setName(co.getFile_name());
                                // created_at is parsed as epoch milliseconds and converted to an
                                // ISO date-time. Non-numeric text throws NumberFormatException
                                // here.
                                attachmentPo.setCreated_at(DateTimeHelper.toIsoDateTimeFromMillis(Long.parseLong(co.getCreated_at())));
                                attachmentPo.setDownload_url(co.getDownload_url());
                                attachmentPo.setThumbnail_url(co.getThumbnail_url());
                                attachmentPo.setSize(co.getFile_size());
                                attachmentPo.setContent_type(co.getContent_type());
                                attachmentPo.setCreator_id(co.getSender_id());
                                CommonUtils.openFileAttachment(MXCollectionSearchActivity.this, attachmentPo, true);
                            }
                        } else {
                            CommonUtils.showToast(MXCollectionSearchActivity.this, R.string.mx_error_file_download_forbidden, Toast.LENGTH_SHORT);
                        }
                    }
                } else if ("image".equals(message_type)) {
                    Intent intent = new Intent(MXCollectionSearchActivity.this, ImageDetailsActivity.class);
                    ArrayList<ImageUrl> list = new ArrayList<ImageUrl>();
                    ImageUrl imageUrl = new ImageUrl();

                    // The display-size URL is the thumbnail URL with "/1280x1280" appended. For
                    // example, a thumbnail "…/t/42" gives "…/t/42/1280x1280". With no thumbnail it
                    // is null.
                    String normalUrl = TextUtils.isEmpty(co.getThumbnail_url()) ? null : co.getThumbnail_url() + "/1280x1280";
                    String thumbnailUrl = co.getThumbnail_url();
                    String orignalUrl = co.getDownload_url();

                    imageUrl.setThumbnailUrl(thumbnailUrl);

                    // Without a thumbnail, the normal and original URLs both fall back to the
                    // thumbnail value itself. With a thumbnail but no download URL, the original
                    // falls back to the 1280 URL.
                    if (normalUrl == null || "".equals(normalUrl)) {
                        imageUrl.setNormalUrl(thumbnailUrl);
                        imageUrl.setOrignalUrl(thumbnailUrl);
                    } else {
                        imageUrl.setNormalUrl(normalUrl);
                        if (orignalUrl == null || "".equals(orignalUrl)) {
                            imageUrl.setOrignalUrl(normalUrl);
                        } else {
                            imageUrl.setOrignalUrl(orignalUrl);
                        }
                    }
                    list.add(imageUrl);
                    // The viewer receives a one-item list, starting at index 0.
                    intent.putExtra("image_position", 0);
                    intent.putExtra("image_urls", list);
                    startActivity(intent);
                } else if ("video".equals(message_type)) {
                    // A video with an empty download URL is ignored. Otherwise the preview screen
                    // receives the message id, download URL and file size.
                    if (co.getDownload_url() == null || "".equals(co.getDownload_url())) {

                    } else {

                        Intent intent = new Intent(MXCollectionSearchActivity.this, ConversationMessageRecordPreviewActivity.class);
                        String fileName = co.getFile_name();
                        // A file name without a dot gives an empty postfix.
                        String postfix = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."), fileName.length());
                        intent.putExtra("fileName", co.getFile_id() + postfix);
                        intent.putExtra("fileName", co.getFile_id() + ".mp4");
                        intent.putExtra("is_preview", false);
                        intent.putExtra("message_id", co.getMessage_id());
                        intent.putExtra("video_donwload_url", co.getDownload_url());
                        intent.putExtra("video_length", (double) co.getFile_size());
                        startActivity(intent);
                    }
                } else if ("voice_file".equals(message_type)) {
                    // Voice items go through the adapter, which posts back to VoiceMessageHandler
                    // with the position. playVoice is not called directly here.
                    collectionAdapter.togglePlayVoice(position);
                } else if ("link".equals(message_type) || "thread".equals(message_type)) {
                    // Links tied to a message (id > 0) go through a fallback chain. The chain is:
                    // the plugin's link listener, then the app URL through UrlAppLaunchHelper,
                    // then NativeOperationInvoker, then the web page. Each step runs only if the
                    // previous one did not handle the link.
                    if (co.getMessage_id() > 0) {

                        ShareLink sharelink = new ShareLink();
                        sharelink.setTitle(co.getTitle());
                        sharelink.setThumbnail(co.getThumbnail_url());
                        sharelink.setUrl(co.getUrl());
                        sharelink.setAppUrl(co.getApp_url());
                        boolean linkClicked = false;
                        MXDataPlugin.MXShareLinkListener linkListener = MXDataPlugin.getInstance().getMXShareLinkListener();
                        if (linkListener != null) {
                            // A listener that returns true has handled the link, and none of the
                            // built-in openers run.
                            linkClicked = linkListener.onLinkClicked(MXCollectionSearchActivity.this, sharelink);
                        }
                        if (!linkClicked) {
                            NativeOperation op = new NativeOperation();
                            if (sharelink.getAppUrl() != null && !"".equals(sharelink.getAppUrl())) {
                                op.construct(sharelink.getAppUrl());
                                if (!UrlAppLaunchHelper.getInstance().launch(MXCollectionSearchActivity.this, op, null)) {
                                    if (!NativeOperationInvoker.getInstance().handleNativeInvoke(MXCollectionSearchActivity.this, op, null)) {
                                        if (sharelink.getUrl() == null || "".equals(sharelink.getUrl())) {

                                        } else {
                                            Intent intent = new Intent(MXCollectionSearchActivity.this, MXWebActivity.class);
                                            intent.putExtra("MXKIT_WEB_LAUNCH_URL", sharelink.getUrl());
                                            intent.putExtra("MXKIT_WEB_SHARE_GRAPH", sharelink);
                                            // When there is no app URL, op was never constructed,
                                            // so the extra parameters come from an empty
                                            // NativeOperation.
                                            intent.putExtra("MXKIT_WEB_LAUNCH_EXT_PARAMS", op.getExtParamForUrl());
                                            startActivity(intent);
                                        }
                                    }
                                }
                            } else {
                                if (sharelink.getUrl() == null || "".equals(sharelink.getUrl())) {

                                } else {
                                    Intent intent = new Intent(MXCollectionSearchActivity.this, MXWebActivity.class);
                                    intent.putExtra("MXKIT_WEB_LAUNCH_URL", sharelink.getUrl());
                                    intent.putExtra("MXKIT_WEB_SHARE_GRAPH", sharelink);
                                    intent.putExtra("MXKIT_WEB_LAUNCH_EXT_PARAMS", op.getExtParamForUrl());
                                    startActivity(intent);
                                }
                            }
                        }
                    } else {
                        // Items without a message id open their plain URL in the web view, without
                        // share data or extra parameters. An empty URL does nothing.
                        if (co.getUrl() == null || "".equals(co.getUrl())) {

                        } else {
                            Intent intent = new Intent(MXCollectionSearchActivity.this, MXWebActivity.class);
                            intent.putExtra("MXKIT_WEB_LAUNCH_URL", co.getUrl());
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging only fires when scrolling stops with the last row visible. For example,
                // with 20 rows the last visible position must be 19.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    int lastPosition = listView.getLastVisiblePosition();// 获取当前可见最后一个Item的位置
                    int count = listView.getCount();
                    if (lastPosition == count - 1) {// 列表滚动到底部
                        if (hasMore) {
                            loadMore();
                            // Cleared right after the call so repeated idle events at the bottom
                            // do not each start a request. Only a loadMore reply with a full page
                            // sets it back to true.
                            hasMore = false;
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * The back button in the title bar follows the same exit rule as the system back key and the
     * cancel button.
     */
    private void initTitleBar() {
        leftbutton = (ImageButton) this.findViewById(R.id.title_left_button);
        leftbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!removedIds.isEmpty()) {
                    finishWithRemovedResult();
                } else {
                    finish();
                }
            }
        });
        titleName = (TextView) this.findViewById(R.id.title_name);
        titleName.setText(R.string.mx_common_search);
    }

    /**
     * Fetches the next page for searchKeyword. The cursor is the id of the last loaded item, or -1
     * when nothing is loaded. For example, 20 loaded items ending with id 57 request the page
     * after 57. The method is synchronized on the activity.
     */
    private synchronized void loadMore() {

        int maxId = -1;
        if (!collectionList.isEmpty()) {
            maxId = collectionList.get(collectionList.size() - 1).getId();
        }

        firstloading.setVisibility(View.VISIBLE);
        collectionService.searchCollections(searchKeyword, maxId, new ErrorToastCallBack(this) {
            @Override
            public void success(Object data) {
                firstloading.setVisibility(View.GONE);
                // A null or empty reply ends paging. A non-empty reply is appended after the
                // existing items, and a page shorter than 20 also ends paging. For example, 13
                // items set hasMore false, while 20 items keep it true.
                if (data != null) {
                    List<CollectionObject> comments = (List<CollectionObject>) data;
                    if (comments.isEmpty()) {
                        hasMore = false;
                    } else {
                        collectionList.addAll(comments);
                        refreshList();
                        if (comments.size() < 20) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                    }
                } else {
                    hasMore = false;
                }
            }

            @Override
            public void failure(MXError error) {
                // A failed page stops further scroll-triggered loads until a new search returns a
                // full first page.
                hasMore = false;
                super.failure(error);

                firstloading.setVisibility(View.GONE);
            }

        });
    }

    /**
     * Downloads the clip to the same path playVoice checks. Progress, start, cancel and error are
     * not handled, so a failed download just leaves nothing playing.
     */
    private void downloadVoice(final CollectionObject co) {
        // The clip is saved as <file_id>.amr, the name playVoice looks for.
        dlManager.downloadFileByUrl(co.getDownload_url(), co.getFile_id() + ".amr", MediaFileHelper.getVoiceDir() + File.separator, new DownloadCallback() {

            @Override
            public void onProgress(DownloadTask task) {
            }

            @Override
            public void onError(DownloadTask task, Throwable error) {

            }

            @Override
            public void onStart(DownloadTask task) {
            }

            @Override
            public void onComplete(DownloadTask task) {
                // The source is set before playVoice runs again. Since the file now exists,
                // playVoice plays it, unless something else started playing meanwhile, in which
                // case the call stops that playback instead.
                AudioPlayer.getInstance().setSource(new File(MediaFileHelper.getVoiceDir() + File.separator + co.getFile_id() + ".amr"));
                playVoice(co);
            }

            @Override
            public void onCancel(DownloadTask task) {
            }
        });
    }

    /**
     * May be called from network or player callbacks on other threads. The copy into displayList
     * and the notify are posted to the UI thread, so the adapter's list only changes there.
     */
    private void refreshList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                displayList.clear();
                displayList.addAll(collectionList);
                collectionAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Disables the keyguard and hides the soft keyboard before the overlay appears, so neither
     * shows while the screen is covered.
     */
    private void showBlackPlaceHolder() {
        keyguardLock.disableKeyguard();

        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        blackPlaceHolder.setVisibility(View.VISIBLE);
    }

    /**
     * Re-enabling the keyguard can run when it was never disabled, for example from onPause. Any
     * exception or error is swallowed, so the overlay is hidden regardless.
     */
    private void hideBlackPlaceHolder() {
        try {
            keyguardLock.reenableKeyguard();
        } catch (Exception t) {
        } catch (Throwable t) {
        }

        blackPlaceHolder.setVisibility(View.GONE);
    }

    /**
     * Runs a fresh search from the first page (cursor -1). A non-empty result replaces
     * collectionList. An empty result, a null result or a failure shows the no-data view and
     * leaves collectionList as it is. The text watcher has already cleared it whenever the field
     * changed.
     */
    private void searchCollections() {
        firstloading.setVisibility(View.VISIBLE);
        collectionService.searchCollections(searchKeyword, -1, new ErrorToastCallBack(this) {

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
                    List<CollectionObject> comments = (List<CollectionObject>) data;
                    if (comments.isEmpty()) {
                        nodata.setVisibility(View.VISIBLE);
                    } else {
                        collectionList.clear();
                        collectionList.addAll(comments);
                        refreshList();
                        // A short first page means there is nothing more to load. Otherwise
                        // hasMore is set so later pages can load.
                        if (comments.size() < 20) {
                            // Fewer than 20 items, such as 7, is taken as the complete result.
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                        nodata.setVisibility(View.GONE);
                    }
                } else {
                    nodata.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Returns RESULT_OK with the deleted ids as a Serializable ArrayList of Integer under
     * "collections_search_removed_result", then closes.
     */
    private void finishWithRemovedResult() {
        Intent result = new Intent();
        result.putExtra("collections_search_removed_result", (Serializable) removedIds);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    /**
     * With nothing deleted, the default back behaviour runs and no result is set.
     */
    @Override
    public void onBackPressed() {
        if (!removedIds.isEmpty()) {
            finishWithRemovedResult();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Inflates the layout and wires the search field, the cancel button and the clear icon. It
     * must run before the adapter and listeners are set up in onCreate, because they use listView
     * and the other views found here.
     */
    private void initView() {
        setContentView(R.layout.mx_collections_search_list);
        blackPlaceHolder = findViewById(R.id.black_place_holder);
        nodata = (LinearLayout) findViewById(R.id.nodata);
        firstloading = (ProgressBar) findViewById(R.id.firstloading);
        listView = (ListView) findViewById(R.id.list);
        cancel_btn = (TextView) findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!removedIds.isEmpty()) {
                    finishWithRemovedResult();
                } else {
                    finish();
                }
            }
        });
        search_input = (EditText) findViewById(R.id.search_input);

        search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action submits. Text equal to the last submitted
                // keyword is ignored, and the action still counts as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String input = v.getText().toString();
                    if (input != null && !input.equals(searchKeyword)) {
                        searchKeyword = input;
                        searchCollections();
                    }
                    return true;
                }
                return false;
            }
        });

        search_input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.toString().trim().length() == 0) {
                    searchKeyword = "";
                    remove_icon.setVisibility(View.GONE);
                } else {
                    remove_icon.setVisibility(View.VISIBLE);
                }
                collectionList.clear();
                nodata.setVisibility(View.GONE);
                refreshList();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        remove_icon = (ImageView) findViewById(R.id.remove_icon);
        // Clears the keyword, the field and the results. Setting the text to "" also fires the
        // text watcher, which hides this icon.
        remove_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchKeyword = "";
                search_input.setText("");
                collectionList.clear();
                refreshList();
            }
        });
        initTitleBar();
    }

    /**
     * Sets up the keyguard lock and proximity sensor before the views, so the overlay helpers have
     * them. The adapter is built over displayList and given the voice handler before the list
     * listeners are bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The keyboard starts hidden and the layout is not resized when it appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        // The cached user's current identity id is passed to the file menu popup when a file is
        // tapped.
        currentUserInfo = AppDataCache.getInstance().getCachedUser();

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        keyguardManager = (KeyguardManager) getSystemService(Activity.KEYGUARD_SERVICE);
        keyguardLock = keyguardManager.newKeyguardLock(getClass().getName());
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        initView();
        dlManager = DownloadManager2.getInstance(MXCollectionSearchActivity.this);
        collectionService = new CollectionSaver();
        collectionAdapter = new CollectionAdapter(MXCollectionSearchActivity.this, displayList);

        VoiceMessageHandler voiceMessageHandler = new VoiceMessageHandler();
        collectionAdapter.setHandler(voiceMessageHandler);
        listView.setAdapter(collectionAdapter);

        bindListeners();

        // Forces the keyboard up for the search field 200 ms after creation, on the main looper.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(search_input, InputMethodManager.SHOW_FORCED);
            }
        }, 200);
    }

    @Override
    protected void onPause() {
        // Stops listening to the sensor and stops any playback. It then hides the overlay, which
        // re-enables the keyguard, so the screen is not left blanked while paused.
        sensorManager.unregisterListener(this);
        AudioPlayer.getInstance().stop();
        hideBlackPlaceHolder();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Registered only between onResume and onPause, matching the unregister in onPause.
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        super.onResume();
    }

    /**
     * values[0] is the proximity distance. When nothing is playing, the overlay is simply hidden.
     * A reading at or beyond the sensor's maximum range counts as far: playback switches to the
     * speaker and resumes at the current position. A nearer reading shows the overlay and restarts
     * the clip from 0 on the voice-call stream through the earpiece.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {

        float distance = event.values[0];

        if (!AudioPlayer.getInstance().isPlaying()) {
            hideBlackPlaceHolder();
        } else {
            if (distance >= proximitySensor.getMaximumRange()) {
                AudioPlayer.getInstance().setEarpieceMode(false);
                AudioPlayer.getInstance().play(AudioManager.STREAM_MUSIC, AudioPlayer.getInstance().getCurrentPosition());
                hideBlackPlaceHolder();
            } else {
                // Errors from the overlay or the player are printed and not rethrown, so a failed
                // switch does not crash the sensor callback.
                try {
                    showBlackPlaceHolder();
                    AudioPlayer.getInstance().setEarpieceMode(true);
                    AudioPlayer.getInstance().play(AudioManager.STREAM_VOICE_CALL, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
