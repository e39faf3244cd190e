/*
 * Group management screen for one conversation: it toggles the invite setting and starts an admin
 * transfer. The conversation and its member list arrive as serializable intent extras and are read
 * before initViews, which uses mConversation. Toggling the switch saves the value locally and then
 * sends it to the server. Choosing a new admin in ConversationAtPersonActivity comes back through
 * onActivityResult, which calls the server and on success finishes with the conversation id and
 * chosen user id. The back button and back key both finish with RESULT_OK and the conversation id.
 */
package com.welbefen.kit.internal.im;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ChatSessionState;
import com.welbefen.kit.ConversationService;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.common.bean.im.Conversation;

import java.io.Serializable;
import java.util.List;

public class ConversationManagementActivity
  extends BaseActivity
{
  private Switch inviteSwitch;
  private ImageButton backButton;
  private TextView titleView;
  private Conversation mConversation;
  /**
   * Request code for the admin picker; onActivityResult handles no other code.
   */
  private static final int REQUEST_ADMIN = 1001;
  private LinearLayout adminTransferLayout;
  /**
   * Member list from the intent, passed unchanged to the admin picker.
   */
  private List<ContactPeople> ContactPeoples=null;

  private void initViews()
  {
    this.titleView = ((TextView)findViewById(R.id.title_name));
    this.backButton = ((ImageButton)findViewById(R.id.title_left_button));
    this.inviteSwitch = ((Switch)findViewById(R.id.conversatin_invite_check));
    this.adminTransferLayout = ((LinearLayout)findViewById(R.id.conversatin_admin_right_transfer));
    this.backButton.setVisibility(View.VISIBLE);
    // The switch is set from the saved value before its listener is attached below, so this
    // initial setChecked does not start a sync.
    this.inviteSwitch.setChecked(this.mConversation.isInvite());
    this.titleView.setText(R.string.mx_label_group_management);
    this.backButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        Intent intent = new Intent();
        intent.putExtra("conversation_id", ConversationManagementActivity.this.mConversation.getConversation_id());
        ConversationManagementActivity.this.setResult(RESULT_OK, intent);
        ConversationManagementActivity.this.finish();
      }
    });
    this.inviteSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
    {
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
      {
        if (!CommonUtils.isNetworkAvailable(ConversationManagementActivity.this))
        {
          CommonUtils.showToast(ConversationManagementActivity.this, R.string.mx_error_no_network, Toast.LENGTH_SHORT);
          return;
        }
        // Store the setting locally, then send it to the server.
        String invite = String.valueOf(ConversationManagementActivity.this.inviteSwitch.isChecked());
        // invite is "true" or "false", from String.valueOf on the switch state.
        ConversationManagementActivity.this.mConversation.setInvite_confirm(invite);
        ConversationDbHelper.getInstance(ConversationManagementActivity.this).updateInviteConfirm(ConversationManagementActivity.this.mConversation);
        ChatSessionState.getInstance().markInForeground();
        ConversationService conversationService = new ConversationService();
        // Server errors are shown as a toast by ErrorToastCallBack.
        conversationService.syncInvite(invite, ConversationManagementActivity.this.mConversation.getConversation_id(), new ErrorToastCallBack(ConversationManagementActivity.this));
      }
    });
    this.adminTransferLayout.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        Intent intent = new Intent(ConversationManagementActivity.this, ConversationAtPersonActivity.class);
        intent.putExtra("conversation_id", ConversationManagementActivity.this.mConversation.getConversation_id());
        intent.putExtra("new_admin", true);
        intent.putExtra("contact_peoples", (Serializable)ConversationManagementActivity.this.ContactPeoples);
        intent.putExtra("contact_peoples_title",ConversationManagementActivity.this.getString(R.string.mx_label_group_select_new_admin));
        // REQUEST_ADMIN is the only code handled in onActivityResult. "new_admin" marks the
        // picker as choosing a new admin.
        ConversationManagementActivity.this.startActivityForResult(intent, REQUEST_ADMIN);
      }
    });
  }

  private void handleIntentData()
  {
    Intent intent = getIntent();
    this.mConversation = ((Conversation)intent.getSerializableExtra("conversation"));
    this.ContactPeoples=(List<ContactPeople>) intent.getSerializableExtra("contact_peoples");
  }

  /**
   * Returns without doing anything when data is null.
   */
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if (data != null)
      switch (requestCode)
      {
      case REQUEST_ADMIN:
        // Reads "contact_user_id", giving 0 if the picker did not set it.
        final int newAdminUserID = data.getIntExtra("contact_user_id", 0);
        final int newOwnerUserId = data.getIntExtra("contact_user_id", 0);
        ConversationService service = new ConversationService();
        // The user id is sent as a string, so 57 becomes "57".
        service.setAdmin(this.mConversation.getConversation_id(), Integer.toString(newAdminUserID), new ErrorToastCallBack(this)
        {
          // On failure, super shows the error and the screen finishes without setting a result, so
          // the caller gets the default result.
          public void failure(MXError error)
          {
            super.failure(error);
            ConversationManagementActivity.this.finish();
          }

          public void success(Object o)
          {
            super.success(o);
            try
            {
              // Waits 200 ms on the callback's thread before building the result.
              Thread.sleep(200L);
            }
            catch (InterruptedException e)
            {
              e.printStackTrace();
            }
            Intent intent = new Intent();
            intent.putExtra("conversation_id", ConversationManagementActivity.this.mConversation.getConversation_id());
            // Holds the same value sent to setAdmin, since both locals read the same extra.
            intent.putExtra("contact_user_id", newOwnerUserId);
            ConversationManagementActivity.this.setResult(RESULT_OK, intent);
            ConversationManagementActivity.this.finish();
          }
        });
        break;
      }
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mx_conversation_management);
    // Must run before initViews, which dereferences mConversation and the member list it sets.
    handleIntentData();
    initViews();
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Back key: return the conversation id to the caller.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      Intent intent = new Intent();
      intent.putExtra("conversation_id", this.mConversation.getConversation_id());
      setResult(RESULT_OK, intent);
      finish();
    }
    // Returns false for every key, including back after finish has been called.
    return false;
  }
}
