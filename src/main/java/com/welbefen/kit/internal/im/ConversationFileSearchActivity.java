/*
 * Searches one conversation's file messages by keyword as the user types, and opens a tapped
 * result the same way the file tab of ConversationFileAndImageActivity does. onCreate reads the
 * conversation id, finds the views, binds listeners and shows the soft keyboard shortly after
 * layout. Each text change runs a database query on the main thread, replaces searchResults and
 * sets a new adapter. onItemClick reads searchResults by position, so that list must be the one
 * the current adapter shows.
 */
package com.welbefen.kit.internal.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.internal.common.view.XListView;
import com.welbefen.kit.plugin.web.MXWebActivity;

import java.util.List;

public class ConversationFileSearchActivity
  extends BaseActivity
  implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener
{
  private ImageButton leftBtn;
  private TextView title;
  private NetFileAdapter2 fileAdapter;
  private EditText search_input;
  private TextView cancel_btn;
  private ImageView remove_icon;
  private XListView fileListView;
  private ImageView nodata;
  private int conversationID;
  /**
   * Null until the first non-blank query; until then the list view stays hidden and cannot deliver
   * clicks.
   */
  private List<ConversationMessage> searchResults;

  private void bindListeners()
  {
    this.leftBtn.setOnClickListener(this);
    this.cancel_btn.setOnClickListener(this);
    this.remove_icon.setOnClickListener(this);
    this.search_input.addTextChangedListener(this);
    this.fileListView.setOnItemClickListener(this);
  }

  private void initViews()
  {
    this.leftBtn = ((ImageButton)findViewById(R.id.title_left_button));
    this.title = ((TextView)findViewById(R.id.title_name));
    this.title.setText(R.string.mx_common_search);
    this.cancel_btn = ((TextView)findViewById(R.id.cancel_btn));
    this.nodata = ((ImageView)findViewById(R.id.nodata));
    this.search_input = ((EditText)findViewById(R.id.search_input));
    this.remove_icon = ((ImageView)findViewById(R.id.remove_icon));
    this.fileListView = ((XListView)findViewById(R.id.conversation_file_listview));
    this.fileListView.setPullRefreshEnable(false);
    this.fileListView.setPullLoadEnable(false);
  }

  /**
   * Reads the same "Conversation_id" key the file tab sends, with -999 if it is absent.
   */
  private void handleIntentData()
  {
    Intent intent = getIntent();
    this.conversationID = intent.getIntExtra("Conversation_id", -999);
  }

  /**
   * Empty, like beforeTextChanged; TextWatcher requires both, and all search work happens in
   * onTextChanged.
   */
  public void afterTextChanged(Editable arg0)
  {
  }

  public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
  {
  }

  /**
   * The title back button and cancel both finish. The remove icon clears the text, which fires
   * onTextChanged with empty input and hides the results.
   */
  public void onClick(View v)
  {
    if (v.getId() == R.id.title_left_button)
      finish();
    else if (v.getId() == R.id.cancel_btn)
      finish();
    else if (v.getId() == R.id.remove_icon)
      this.search_input.setText("");
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mx_conversation_file_search);
    // The window starts with the keyboard hidden and does not resize for it; the delayed post
    // below then shows the keyboard on purpose.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    handleIntentData();
    initViews();
    bindListeners();
    // Open the keyboard once the layout is shown.
    new Handler(getMainLooper()).postDelayed(new Runnable()
    {
      public void run()
      {
        InputMethodManager inputMethodManager = (InputMethodManager)ConversationFileSearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks the input method to show even though the window mode hid it.
        inputMethodManager.showSoftInput(ConversationFileSearchActivity.this.search_input, InputMethodManager.SHOW_FORCED);
      }
    }
    , 200L);
  }

  /**
   * Uses the same decision as the file tab: OWA URL and download permission choose between the
   * menu popup, the web view, opening the file, or a toast.
   */
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    if (parent.getId() == R.id.conversation_file_listview)
    {
      ConversationMessage msg = this.searchResults.get(position);
      boolean isFileBlocked = MXKit.getInstance().getKitConfiguration().isFileDownloadForbidden();
      if ((isFileBlocked) || (TextUtils.isEmpty(msg.getOwa_url())))
      {
        if (!TextUtils.isEmpty(msg.getOwa_url())) {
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
        int cUserId = AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId();
        ConversationFileMenuPopup popup = new ConversationFileMenuPopup(this, msg, cUserId);
        // The popup opens at the bottom of the chatting_content view, lifted by the bottom bar's
        // height.
        if (!popup.isShowing())
          popup.showAtLocation((View) findViewById(R.id.chatting_content), Gravity.BOTTOM, 0, CommonUtils.getBottomBarHeight(this));
       }
    }
  }

  /**
   * Input is trimmed first, so text of only spaces counts as empty and hides the icon, the list
   * and the no-data image.
   */
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
    if (s.toString().trim().length() == 0)
    {
      this.remove_icon.setVisibility(View.GONE);
      this.fileListView.setVisibility(View.GONE);
      this.nodata.setVisibility(View.GONE);
    }
    else
    {
      this.remove_icon.setVisibility(View.VISIBLE);
      // The keyword is trimmed, so " report " is searched as "report".
      String keyword = s.toString().trim();
      int id = AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId();
      // Matches are scoped to the current identity and this conversation; an empty result shows
      // the no-data image instead of the list.
      this.searchResults = ConversationDbHelper.getInstance(this).searchFileMessages(id, this.conversationID, keyword);
      if (this.searchResults.size() == 0)
      {
        this.fileListView.setVisibility(View.GONE);
        this.nodata.setVisibility(View.VISIBLE);
      }
      else
      {
        this.fileListView.setVisibility(View.VISIBLE);
        this.nodata.setVisibility(View.GONE);
        // Both branches build a new adapter over the latest results, so the list always shows the
        // newest query.
        if (this.fileAdapter == null)
        {
          this.fileAdapter = new NetFileAdapter2(this, this.searchResults);
          this.fileListView.setAdapter(this.fileAdapter);
        }
        else
        {
          this.fileAdapter = new NetFileAdapter2(this, this.searchResults);
          this.fileListView.setAdapter(this.fileAdapter);
        }
      }
    }
  }
}
