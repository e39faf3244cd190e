/*
 * Builds the detail panel for a public account shown inside ContactDetailPublicActivity: avatar,
 * name, signature, and buttons whose visibility and actions depend on whether the account is in
 * the user's contacts and whether it is auto-subscribed. The constructor first reads the cached
 * account record for the auto-subscribe flag and id, then init inflates the layout and bindData
 * wires the listeners, and only then is the inflated content added to this layout. Subscribe and
 * unsubscribe go through ConversationService and, on success, save or delete local data and then
 * open the chat, return to the caller or switch to the main screen. The notify switch writes the
 * setting locally, flags the host activity's conversation as changed and syncs the value to the
 * server.
 */
package com.welbefen.kit.internal.contact;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ChatSessionState;
import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.ConversationService;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.AppConstants2;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationOCUOwner;
import com.welbefen.kit.internal.common.bean.im.ConversationOcuInfo;
import com.welbefen.kit.internal.im.ConversationActivity;
import com.welbefen.kit.plugin.web.MXWebActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ContactDetailPublicAccountScreen extends LinearLayout {
    private ContactDetailPublicActivity activity = null;
    private ConversationService service = null;
    private View content = null;
    private ImageView avatar = null;
    private TextView nameText = null;
    private TextView function = null;
    private Switch notifySwitch = null;
    private LinearLayout notifyLayout = null;
    private Conversation conversation;
    private RelativeLayout historyLayout = null;
    private Button operationButton = null;
    private Button enterButton = null;
    private ConversationOCUOwner owner = null;
    /**
     * True when the host activity found the account subscribed or followed; it picks which of the
     * two button arrangements bindData shows.
     */
    private boolean inContacts = false;
    /**
     * Starts true and stays true when no cached account record exists, which hides the subscribe
     * or unsubscribe button in both branches of bindData.
     */
    private boolean autoSubscribed = true;
    /**
     * Id from the cached account record, or null when none is cached; the history link then falls
     * back to owner.getOcuID().
     */
    private String ocuId = null;
    /**
     * When true, a successful subscribe opens the conversation rather than returning to the
     * caller, and the value is also passed to ConversationActivity as "conversation_back".
     */
    private boolean needBackToRoot;

    public ContactDetailPublicAccountScreen(ContactDetailPublicActivity activity, ConversationOCUOwner owner, Conversation conversation, boolean inContacts) {
        super(activity);
        this.activity = activity;
        this.service = new ConversationService();
        this.owner = owner;
        this.conversation = conversation;
        this.inContacts = inContacts;
        // The cache is keyed by the current user id and the account id; this lookup has to come
        // before init because bindData reads autoSubscribed and ocuId.
        ConversationOcuInfo ocu = AppDataCache.getInstance().getOcu(String.valueOf(owner.getCurrent_user_id()), owner.getOcuID());
        if (ocu != null) {
            this.autoSubscribed = ocu.isAuto_subscribed();
            this.ocuId = ocu.getOcu_id();
        }
        // init must run before addView, since content stays null until the layout is inflated
        // there.
        init();
        addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void loadAvatar(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, MXKit.getInstance().getAvatarDisplayImageOptions(), AppConstants2.defaultImageLoadingListener);
    }

    /**
     * Two arrangements: in contacts, the enter button and history link are active, an unsubscribe
     * button appears only when not auto-subscribed, and the notify switch appears only for a
     * conversation that exists and is not a draft; not in contacts, history and notify are hidden
     * and either the enter button (auto-subscribed) or a subscribe button is shown.
     */
    private void bindData() {
        loadAvatar(this.owner.getAvatar_url(), this.avatar);
        nameText.setText(this.owner.getPerson_name());
        function.setText(this.owner.getSignature());
        if (this.inContacts) {
            enterButton.setVisibility(View.VISIBLE);
            enterButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    openConversation();
                }
            });
            historyLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The history page is built from the locally cached ocuId, or from
                    // owner.getOcuID() when no local record is cached.
                    String id = ContactDetailPublicAccountScreen.this.ocuId != null ? ContactDetailPublicAccountScreen.this.ocuId : String.valueOf(owner.getOcuID());
                    // With id 42 the page loaded is the server host followed by
                    // "/ocus/42/messages?mxLayout=5", opened in MXWebActivity through the
                    // "MXKIT_WEB_LAUNCH_URL" extra.
                    String url = MXKit.getInstance().getKitConfiguration().getServerHost() + "/ocus/" + id + "/messages?mxLayout=5";
                    Intent intent = new Intent(ContactDetailPublicAccountScreen.this.activity, MXWebActivity.class);
                    intent.putExtra("MXKIT_WEB_LAUNCH_URL", url);
                    ContactDetailPublicAccountScreen.this.activity.startActivity(intent);
                }
            });
            if (this.autoSubscribed) {
                operationButton.setVisibility(View.GONE);
            } else {
                operationButton.setVisibility(View.VISIBLE);
                operationButton.setBackgroundResource(R.drawable.mx_comm_red_button);
                operationButton.setText(R.string.mx_delete_star_to_personal_contact);
                operationButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Unsubscribes by passing false; only on success is the local conversation
                        // with this account deleted and the app sent to the main screen, so a
                        // failed request leaves local data untouched.
                        service.subscribeOcu(false, owner.getPublic_person_id(), new ErrorToastCallBack(activity, true, activity.getResources().getString(R.string.mx_warning_dialog_title), activity.getResources().getString(R.string.mx_warning_dialog_in_progress)) {

                            @Override
                            public void success(Object obj) {
                                service.deleteLocalConversation(activity, owner.getCurrent_user_id(), owner.getPublic_person_id());
                                MXKit.getInstance().switchToMainScreen(activity);
                            }

                            @Override
                            public void failure(MXError error) {
                                super.failure(error);
                            }
                        });
                    }
                });
            }
            if (conversation != null && !conversation.isDraft()) {
                notifyLayout.setVisibility(View.VISIBLE);
                notifySwitch.setChecked(conversation.isNotify());
                notifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Without a network the switch is flipped back; the listener is detached
                        // while doing so because setChecked would otherwise call this handler
                        // again, and it is reattached so later taps still work.
                        if (!CommonUtils.isNetworkAvailable(activity)) {
                            CommonUtils.showToast(activity, R.string.mx_error_no_network, Toast.LENGTH_SHORT);
                            notifySwitch.setOnCheckedChangeListener(null);
                            notifySwitch.setChecked(!isChecked);
                            notifySwitch.setOnCheckedChangeListener(this);
                            return;
                        }
                        // These package fields let the activity return the conversation as its
                        // result when the user leaves; only the first assignment is kept, and it
                        // is the same object whose notify value is updated below.
                        activity.conversationChanged = true;
                        if (activity.changedConversation == null) {
                            activity.changedConversation = conversation;
                        }
                        // The notify setting is carried as the string "true" or "false".
                        String notify = String.valueOf(notifySwitch.isChecked());
                        // A throwaway Conversation holding only the id, the user id and the new
                        // notify value is handed to updateNotify; the local database is written
                        // first, then the in-memory conversation, then the server sync is started.
                        Conversation temp = new Conversation();
                        temp.setConversation_id(conversation.getConversation_id());
                        temp.setCurrent_user_id(conversation.getCurrent_user_id());
                        temp.setNotify(notify);
                        ConversationDbHelper.getInstance(activity).updateNotify(temp);
                        ChatSessionState.getInstance().markInForeground();
                        conversation.setNotify(notify);
                        service.syncNotify(notify, conversation.getConversation_id(), new ErrorToastCallBack(activity));
                    }
                });
            } else {
                notifyLayout.setVisibility(View.GONE);
            }
        } else {
            historyLayout.setVisibility(View.GONE);
            notifyLayout.setVisibility(View.GONE);
            if (this.autoSubscribed) {
                enterButton.setVisibility(View.VISIBLE);
                enterButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openConversation();
                    }
                });
                operationButton.setVisibility(View.GONE);
            } else {
                enterButton.setVisibility(View.GONE);
                operationButton.setVisibility(View.VISIBLE);
                operationButton.setBackgroundResource(R.drawable.mx_comm_blue_button);
                operationButton.setText(R.string.mx_add_star_to_personal_contact);
                operationButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Subscribes by passing true; on success the owner is saved locally before
                        // either opening the conversation (needBackToRoot) or finishing the
                        // activity with RESULT_OK through sendSuccessIntent.
                        service.subscribeOcu(true, owner.getPublic_person_id(), new ErrorToastCallBack(activity, true, activity.getResources().getString(R.string.mx_warning_dialog_title), activity.getResources().getString(R.string.mx_warning_dialog_in_progress)) {

                            @Override
                            public void success(Object obj) {
                                ConversationDbHelper.getInstance(activity).saveOcuOwner(owner);
                                if (needBackToRoot) {
                                    openConversation();
                                } else {
                                    activity.sendSuccessIntent();
                                }
                            }

                            @Override
                            public void failure(MXError error) {
                                super.failure(error);
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Views are looked up on the inflated content rather than the activity because content is
     * inflated with no parent and is attached to this layout only after init returns.
     */
    private void init() {
        this.content = LayoutInflater.from(activity).inflate(R.layout.mx_person_detail_simple_public, null);
        this.avatar = (ImageView) content.findViewById(R.id.avatar);
        this.nameText = (TextView) this.content.findViewById(R.id.name);
        this.function = (TextView) this.content.findViewById(R.id.function);
        this.historyLayout = (RelativeLayout) this.content.findViewById(R.id.history_layout);
        this.operationButton = (Button) this.content.findViewById(R.id.operation_btn);
        this.enterButton = (Button) this.content.findViewById(R.id.enter_btn);
        this.notifyLayout = (LinearLayout) content.findViewById(R.id.conversatin_notify_layout);
        this.notifySwitch = (Switch) content.findViewById(R.id.conversatin_notify_check);
        bindData();
    }

    /**
     * Does nothing when no user is cached; with no owner it opens ContactQueryByStarActivity;
     * otherwise it looks for a local conversation with the account for the current identity and,
     * when none is stored, asks the server for one.
     */
    protected void openConversation() {
        UserAccount user = AppDataCache.getInstance().getCachedUser();
        if (user != null) {
            int identityID = user.getCurrentIdentity().getId();
            if (owner == null) {
                Intent intent = new Intent(activity, ContactQueryByStarActivity.class);
                activity.startActivity(intent);
            } else {
                // This local variable hides the conversation field; the lookup uses the account's
                // public person id and the current identity id.
                Conversation conversation = ConversationDbHelper.getInstance(activity.getBaseContext()).findConversationByGraph(owner.getPublic_person_id(), identityID, null);
                final Intent intent = new Intent(activity, ConversationActivity.class);
                intent.putExtra("conversation_back", needBackToRoot);
                if (conversation != null) {
                    intent.putExtra("conversation_object", conversation);
                    CommonUtils.handleConversationRead(activity, conversation, intent);
                    // FLAG_ACTIVITY_CLEAR_TOP makes an existing ConversationActivity in the task
                    // come to the front with the activities above it removed, instead of stacking
                    // a second copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                } else {
                    new ConversationService().queryConversationByOcu(owner.getPublic_person_id(), new ErrorToastCallBack(activity, false, activity.getResources().getString(R.string.mx_warning_dialog_title), activity.getResources().getString(R.string.mx_warning_dialog_in_progress)) {

                        @Override
                        public void success(Object obj) {
                            Conversation conv = (Conversation) obj;
                            if (conv != null) {
                                // The conversation fetched from the server is flagged as a draft
                                // before being passed on; a null result starts no activity at all.
                                conv.setDraft("true");
                                intent.putExtra("conversation_object", conv);
                                activity.startActivity(intent);
                            }
                        }

                        @Override
                        public void failure(MXError error) {
                            super.failure(error);
                        }
                    });
                }
            }
        }
    }

    /**
     * needBackToRoot is read only when a button is tapped, so setting it right after construction
     * is enough for it to take effect.
     */
    public void setNeedBackToRoot(boolean needBackToRoot) {
        this.needBackToRoot = needBackToRoot;
    }
}
