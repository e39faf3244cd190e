/*
 * Shows one conversation's attachments in two tabs: a list of files, and a grid of images and
 * videos. onCreate reads the conversation id from the intent, finds the views, binds listeners and
 * draws the default file tab. It then starts LoadMessagesTask, which shows a modal progress
 * dialog, queries the local conversation database on a worker thread, and fills both views back on
 * the main thread. currentTab is the only tab state: a tab click changes it, then
 * updateTabBackgrounds and updateTabContent redraw from it. Item clicks read fileMessages or
 * imageMessages by position, so those lists must stay the ones the adapters were built from.
 */
package com.welbefen.kit.internal.im;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.FileViewTool;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ConversationFileMenuPopup;
import com.welbefen.kit.NetFileAdapter2;
import com.welbefen.kit.ImageMessageAdapter;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.internal.common.view.XListView;
import com.welbefen.kit.plugin.web.MXWebActivity;
import com.welbefen.kit.ui.widget.gallery.ConversationImageDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class ConversationFileAndImageActivity
  extends BaseActivity
  implements View.OnClickListener, AdapterView.OnItemClickListener
{
  /**
   * Tab keys, compared with TextUtils.equals; currentTab always holds one of these two values.
   */
  private static final String FILE_TAB = "conversation_file";
  private static final String IMAGE_TAB = "conversation_image";
  private NetFileAdapter2 fileAdapter;
  private RelativeLayout fileContentLayout;
  private View fileBg;
  private TextView system_titleName;
  private RelativeLayout fileTabLayout;
  private ImageButton leftbutton;
  private LinearLayout search_btn;
  private GridView imageGridView;
  private ImageMessageAdapter imageAdapter;
  private RelativeLayout imageContentLayout;
  private ImageView noFileView;
  private ImageView noImageView;
  /**
   * Starts on the file tab, so the first render in onCreate highlights files and shows the search
   * button.
   */
  private String currentTab = FILE_TAB;
  private RelativeLayout imageTabLayout;
  private View imageBg;
  private XListView fileListView;
  /**
   * Filled on the worker thread by loadConversationMessages, then given to a new adapter on the
   * main thread in showMessages.
   */
  private List<ConversationMessage> fileMessages = new ArrayList();
  private List<ConversationMessage> imageMessages = new ArrayList();
  /**
   * Holds -999 when the intent carries no "Conversation_id" extra.
   */
  private int conversationID;
  private ProgressDialog progressDialog;

  /**
   * Must run after initViews, because it uses the fields set there. The list and the grid share
   * one onItemClick, which branches on the parent view's id.
   */
  private void bindListeners()
  {
    this.leftbutton.setOnClickListener(this);
    this.fileTabLayout.setOnClickListener(this);
    this.imageTabLayout.setOnClickListener(this);
    this.search_btn.setOnClickListener(this);
    this.imageGridView.setOnItemClickListener(this);
    this.fileListView.setOnItemClickListener(this);
  }

  private void initViews()
  {
    this.leftbutton = ((ImageButton)findViewById(R.id.title_left_button));
    this.leftbutton.setVisibility(View.VISIBLE);
    this.system_titleName = ((TextView)findViewById(R.id.title_name));
    this.system_titleName.setText(getString(R.string.mx_conversation_file_image_title));
    this.fileTabLayout = ((RelativeLayout)findViewById(R.id.conversation_file_btn_layout));
    this.imageTabLayout = ((RelativeLayout)findViewById(R.id.conversation_image_btn_layout));
    this.fileBg = findViewById(R.id.conversation_file_bg);
    this.imageBg = findViewById(R.id.conversation_image_bg);
    this.fileContentLayout = ((RelativeLayout)findViewById(R.id.conversation_file_content_layout));
    this.imageContentLayout = ((RelativeLayout)findViewById(R.id.conversation_image_content_layout));
    this.search_btn = ((LinearLayout)findViewById(R.id.search_btn));
    this.noFileView = ((ImageView)findViewById(R.id.noFile));
    this.noImageView = ((ImageView)findViewById(R.id.noImage));
    this.fileListView = ((XListView)findViewById(R.id.conversation_file_listview));
    this.imageGridView = ((GridView)findViewById(R.id.conversation_imgae_gridview));
    // Pull-to-refresh and load-more are off because the whole list is loaded once by
    // LoadMessagesTask.
    this.fileListView.setPullRefreshEnable(false);
    this.fileListView.setPullLoadEnable(false);
  }

  /**
   * The selected tab's strip gets the title bar colour and the other gets the divider drawable. A
   * currentTab value matching neither key leaves both strips unchanged.
   */
  private void updateTabBackgrounds()
  {
    if (TextUtils.equals(this.currentTab, FILE_TAB))
    {
      this.fileBg.setBackgroundColor(getResources().getColor(R.color.mx_title_bar_color));
      this.imageBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.mx_divider_variable));
    }
    else if (TextUtils.equals(this.currentTab, IMAGE_TAB))
    {
      this.fileBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.mx_divider_variable));
      this.imageBg.setBackgroundColor(getResources().getColor(R.color.mx_title_bar_color));
    }
  }

  /**
   * The search button shows only with the file tab, since the search screen queries file messages
   * only.
   */
  private void updateTabContent()
  {
    if (TextUtils.equals(this.currentTab, FILE_TAB))
    {
      this.fileContentLayout.setVisibility(View.VISIBLE);
      this.imageContentLayout.setVisibility(View.GONE);
      this.search_btn.setVisibility(View.VISIBLE);
    }
    else if (TextUtils.equals(this.currentTab, IMAGE_TAB))
    {
      this.fileContentLayout.setVisibility(View.GONE);
      this.imageContentLayout.setVisibility(View.VISIBLE);
      this.search_btn.setVisibility(View.GONE);
    }
  }

  // Splits the conversation's messages into images/videos and other files.
  private void loadConversationMessages()
  {
    // The query is keyed by the current identity's id as well as the conversation, so only that
    // user's records are returned.
    int id = AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId();
    List<ConversationMessage> lst = ConversationDbHelper.getInstance(this).listRecentFileMessages(id, this.conversationID);
    // Both lists are cleared before the refill, so running the load again does not duplicate
    // entries.
    this.imageMessages.clear();
    this.fileMessages.clear();
    if (lst.size() != 0)
      for (ConversationMessage conversationMessage : lst) {
        // For example, a video message goes to imageMessages and shows in the grid. Every other
        // type, including an unknown one, goes to the file list.
        if ((TextUtils.equals(ConversationMessage.MESSAGE_TYPE_IMAGE, conversationMessage.getMessage_type())) || (TextUtils.equals(ConversationMessage.MESSAGE_TYPE_VIDEO, conversationMessage.getMessage_type())))
          this.imageMessages.add(conversationMessage);
        else
          this.fileMessages.add(conversationMessage);
      }
  }

  /**
   * Runs on the main thread after loading. An empty list shows its placeholder image and hides its
   * view; otherwise a new adapter is built over the current list.
   */
  private void showMessages()
  {
    if (this.fileMessages.size() == 0)
    {
      this.noFileView.setVisibility(View.VISIBLE);
      this.fileListView.setVisibility(View.GONE);
    }
    else
    {
      this.noFileView.setVisibility(View.GONE);
      this.fileListView.setVisibility(View.VISIBLE);
      this.fileAdapter = new NetFileAdapter2(this, this.fileMessages);
      this.fileListView.setAdapter(this.fileAdapter);
    }
    if (this.imageMessages.size() == 0)
    {
      this.noImageView.setVisibility(View.VISIBLE);
      this.imageGridView.setVisibility(View.GONE);
    }
    else
    {
      this.noImageView.setVisibility(View.GONE);
      this.imageGridView.setVisibility(View.VISIBLE);
      this.imageAdapter = new ImageMessageAdapter(this, this.imageMessages);
      this.imageGridView.setAdapter(this.imageAdapter);
    }
  }

  /**
   * The dialog is created once and reused on later calls; it is not cancelable, so the user cannot
   * dismiss it while loading runs.
   */
  private void showLoading()
  {
    if (this.progressDialog == null)
    {
      this.progressDialog = new ProgressDialog(this);
      this.progressDialog.setMessage("努力加载中...");
      this.progressDialog.setCancelable(false);
    }
    this.progressDialog.show();
  }

  private void hideLoading()
  {
    // Cancels the dialog only if it is on screen, so a second call does nothing.
    if (this.progressDialog.isShowing())
      this.progressDialog.cancel();
  }

  private void handleIntentData()
  {
    Intent intent = getIntent();
    this.conversationID = intent.getIntExtra("Conversation_id", -999);
  }

  /**
   * Tab clicks only set currentTab and redraw; no data is reloaded. The search screen receives the
   * same "Conversation_id" key that it reads in its handleIntentData.
   */
  public void onClick(View v)
  {
    if (v.getId() == R.id.title_left_button)
    {
      finish();
    }
    else if (v.getId() == R.id.conversation_file_btn_layout)
    {
      this.currentTab = FILE_TAB;
      updateTabBackgrounds();
      updateTabContent();
    }
    else if (v.getId() == R.id.conversation_image_btn_layout)
    {
      this.currentTab = IMAGE_TAB;
      updateTabBackgrounds();
      updateTabContent();
    }
    else if (v.getId() == R.id.search_btn)
    {
      Intent intent = new Intent(this, ConversationFileSearchActivity.class);
      intent.putExtra("Conversation_id", this.conversationID);
      startActivity(intent);
    }
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mx_conversation_file_imgae);
    handleIntentData();
    initViews();
    bindListeners();
    updateTabBackgrounds();
    updateTabContent();
    // Started last so that views and listeners exist before showMessages fills them.
    new LoadMessagesTask().execute(new Void[0]);
  }

  /**
   * position indexes imageMessages or fileMessages directly, matching the adapter each view was
   * given in showMessages.
   */
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    if (parent.getId() == R.id.conversation_imgae_gridview)
    {
      // Images open the detail screen with the whole message as an extra; videos go to the record
      // preview screen; other types in the grid do nothing.
      if (TextUtils.equals(this.imageMessages.get(position).getMessage_type(), ConversationMessage.MESSAGE_TYPE_IMAGE))
      {
        Intent it = new Intent(this, ConversationImageDetailActivity.class);
        it.putExtra(ConversationImageDetailActivity.TARGET_CONVERSATION_MESSAGE, this.imageMessages.get(position));
        startActivity(it);
      }
      else if (TextUtils.equals(this.imageMessages.get(position).getMessage_type(), ConversationMessage.MESSAGE_TYPE_VIDEO))
      {
        ConversationMessage msgVideo = this.imageMessages.get(position);
        Intent it = new Intent(this, ConversationMessageRecordPreviewActivity.class);
        // With no preview URL, the player gets download details instead; with neither URL the
        // click is ignored.
        if ((msgVideo.getPreview_url() == null) || ("".equals(msgVideo.getPreview_url())))
        {
          // Nothing to play without a preview or a download url.
          if ((msgVideo.getDownload_url() == null) || ("".equals(msgVideo.getDownload_url()))) {
            return;
          }
          String fileName = msgVideo.getName();
          // Keeps the extension from the last dot on. "clip.mp4" gives ".mp4" and a name with no
          // dot gives "". With file id 42 the extra becomes "42.mp4".
          fileName = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."), fileName.length());
          it.putExtra("fileName", msgVideo.getFile_id() + fileName);
          it.putExtra("is_preview", false);
          it.putExtra("message_id", msgVideo.getMessage_id());
          it.putExtra("conversation_id", this.conversationID);
          it.putExtra("video_donwload_url", msgVideo.getDownload_url());
          // The size is passed widened to double under "video_length".
          it.putExtra("video_length", (double) msgVideo.getSize());
        }
        else
        {
          // With a preview URL, only its path and the is_preview flag are passed.
          it.putExtra("previewFilePath", msgVideo.getPreview_url());
          it.putExtra("is_preview", false);
        }
        startActivity(it);
      }
    }
    else if (parent.getId() == R.id.conversation_file_listview)
    {
      ConversationMessage msg = this.fileMessages.get(position);
      // Cases: OWA URL present and downloads allowed opens the menu popup; OWA URL present and
      // blocked opens the web view; no OWA URL and allowed opens the file; no OWA URL and blocked
      // shows a toast.
      boolean isFileBlocked = MXKit.getInstance().getKitConfiguration().isFileDownloadForbidden();
      if ((isFileBlocked) || (TextUtils.isEmpty(msg.getOwa_url())))
      {
        if (!TextUtils.isEmpty(msg.getOwa_url())) {
          // The web view URL is the configured server host followed by the message's relative OWA
          // URL.
          MXWebActivity.loadUrl(this, MXKit.getInstance().getKitConfiguration().getServerHost() + msg.getOwa_url());
        } else if (!isFileBlocked) {
          FileViewTool fileViewTool = new FileViewTool(this);
          // Local files are opened directly, remote ones go through the download flow.
          if (msg.getDownload_url().startsWith("file://")) {
            fileViewTool.openFileWithType(msg.getDownload_url().replaceFirst("file://", ""), msg.getContent_type(), this);
          } else {
            CommonUtils.openConversationAttachment(this, msg, true);
          }
        } else {
          CommonUtils.showToast(this, R.string.mx_error_file_download_forbidden, Toast.LENGTH_SHORT);
        }
      }
      else
      {
        // The popup is built with the current identity's id alongside the message.
        int cUserId = AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId();
        ConversationFileMenuPopup popup = new ConversationFileMenuPopup(this, msg, cUserId);
        if (!popup.isShowing()) {
          // Anchored to the bottom of the file content area and lifted by the bottom bar's height.
          popup.showAtLocation((View) findViewById(R.id.conversation_file_content_layout), Gravity.BOTTOM, 0, CommonUtils.getBottomBarHeight(this));
        }
      }
    }
  }

  /**
   * Only calls super; the lists are not reloaded on resume, so they reflect the state when the
   * activity was created.
   */
  protected void onResume()
  {
    super.onResume();
  }

  /**
   * Inner class, so it can call the activity's loading, list and dialog methods directly.
   */
  class LoadMessagesTask extends AsyncTask<Void, Void, Void>
  {
    LoadMessagesTask()
    {
    }

    protected void onPreExecute()
    {
      super.onPreExecute();
      showLoading();
    }

    /**
     * Called from onPostExecute on the main thread: it hides the dialog first, then fills the
     * views from the loaded lists.
     */
    protected void finishLoading(Void result)
    {
      super.onPostExecute(result);
      hideLoading();
      showMessages();
    }

    /**
     * Runs on the worker thread through doInBackground, and writes fileMessages and imageMessages
     * there.
     */
    protected Void loadData(Void[] params)
    {
      loadConversationMessages();
      return null;
    }

    protected Void doInBackground(Void[] params)
    {
      return loadData(params);
    }

    protected void onPostExecute(Void result)
    {
      finishLoading(result);
    }
  }
}
