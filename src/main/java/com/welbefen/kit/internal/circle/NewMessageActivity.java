/*
 * Provides the shared composer for circle messages, which concrete screens extend by supplying
 * commit. onCreate builds the layout, picks the target group and wires the back and send buttons.
 * The target group is a permitted joined group, preferring the last one used, or else a fixed
 * group id from the intent. The send button resolves the group, may ask for confirmation before
 * posting to the main group, and then calls commit. Upload callbacks keep the attachment column in
 * step with the uploads: they add a view per file, show percent progress and the finished icon,
 * and remove rows. onActivityResult applies a newly chosen group, which may hide the send button,
 * and rebuilds the topic chips, while subclasses read selectedGroup, selectedGroupId,
 * needSendContact and topicAttachments when sending.
 */
package com.welbefen.kit.internal.circle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.PersonListCallback;
import com.welbefen.kit.PreferenceEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.UploadSegment;
import com.welbefen.kit.WBMessageService;
import com.welbefen.kit.internal.common.GroupSelectActivity;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.circle.TopicAttachmentPO;
import com.welbefen.kit.internal.common.view.FlowLayout;
import com.welbefen.kit.internal.common.view.ImageViewColumn;
import com.welbefen.kit.internal.common.view.NewMessageBottomBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class NewMessageActivity extends NewMessageBottomBarActivity {

    /**
     * Group id read when the intent sets EXTRA_NEED_SEND_CONTACT to false, in which case the group
     * row is hidden.
     */
    public static final String EXTRA_SELECTED_GROUP_ID = "selected_group_id";
    /**
     * onCreate reads the title with this key.
     */
    public static final String EXTRA_SELECTED_ITEM_NAME = "SELECTED_ITEM_NAME";
    /**
     * Read into defaultText at the end of onCreate.
     */
    public static final String EXTRA_DEFAULT_TEXT = "MESSAGE_DEFAULT_TEXT";
    /**
     * Defaults to true; when false the group row is hidden and the group comes from
     * EXTRA_SELECTED_GROUP_ID instead.
     */
    public static final String EXTRA_NEED_SEND_CONTACT = "is_need_send_contact";
    protected String defaultText;
    /**
     * Topics chosen for the message. The list starts empty, so a send without topics passes an
     * empty list, and it is replaced by the list returned from the topic picker.
     */
    protected List<TopicAttachmentPO> topicAttachments;
    ScrollView scrollView;
    TextView titleView;
    TextView sendToView;
    LinearLayout sendContactLayout;
    View rootView;
    ImageButton leftButton;
    Button rightButton;
    ImageViewColumn attachmentColumn;
    FlowLayout topicLayout;
    WBMessageService messageSender;
    /**
     * Found by the same id as the inherited bottomBar, so both fields refer to one view; this
     * field is used for the attachment count, the send group and action mode.
     */
    NewMessageBottomBar bottomBar2;
    protected String title;
    protected GroupPO selectedGroup;
    final int initialIndex = 0;
    /**
     * -1 means no group, and the send button then reports that no receiver was chosen.
     */
    protected int selectedGroupId = -1;
    protected boolean needSendContact = true;
    /**
     * Receives persons picked through the bottom bar; picks are ignored while no subclass has
     * registered through setListener.
     */
    PersonListCallback listener;

    public NewMessageActivity() {
        this.topicAttachments = new ArrayList<>();
    }

    public void setListener(PersonListCallback listener) {
        this.listener = listener;
    }

    /**
     * Called by the send button after the group checks and any main-group confirmation; subclasses
     * validate the input and start the send here.
     */
    public abstract void commit();

    /**
     * Runs once the attachments are uploaded, with their ids: hands them on to sendMessage, where
     * a screen that posts adds the earlier uploads and sends.
     */
    @Override
    public void appendUploadedFileIds(ArrayList<String> ids) {
        sendMessage(ids);
    }

    /**
     * Adds the ids of the files uploaded earlier; screens that post override this, call it first
     * and then send.
     */
    public void sendMessage(ArrayList<String> ids) {
        super.appendUploadedFileIds(ids);
    }

    @Override
    public void onSelectedFile(View view) {
        this.attachmentColumn.addView(view);
        this.bottomBar2.setAttachmentCount(this.attachmentColumn.getChildCount());
        new Handler(getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                NewMessageActivity.this.scrollView.scrollTo(0, 1000000);
            }
        }, 300);
    }

    @Override
    public void onItemProgress(UploadSegment segment) {
        int pos = getAttachments().indexOf(segment);
        RelativeLayout root = (RelativeLayout) this.attachmentColumn.getChildAt(pos);
        if (root != null) {
            TextView progress = (TextView) root.findViewById(R.id.upload_progress);
            progress.setVisibility(View.VISIBLE);
            String label = "";
            if (segment.getProgress() >= 100) {
                progress.setVisibility(View.GONE);
                ((ImageView) root.findViewById(R.id.icon_upload_finish)).setVisibility(View.VISIBLE);
            } else {
                label = segment.getProgress() + "%";
            }
            progress.setText(label);
            progress.invalidate();
        }
    }

    @Override
    public void onAttachmentsChanged() {
        int count = this.attachmentColumn.getChildCount();
        if (count != 0) {
            for (int i = 0; i < count; i++) {
                RelativeLayout child = (RelativeLayout) this.attachmentColumn.getChildAt(i);
                if (child != null) {
                    TextView progress = (TextView) child.findViewById(R.id.upload_progress);
                    progress.setVisibility(View.GONE);
                    ((ImageView) child.findViewById(R.id.icon_upload_finish)).setVisibility(View.VISIBLE);
                }
            }
            this.attachmentColumn.invalidate();
        }
    }

    @Override
    public void onAttachmentRemoved(int position) {
        this.attachmentColumn.removeViewAt(position);
        this.bottomBar2.setAttachmentCount(this.attachmentColumn.getChildCount());
    }

    /**
     * Saves the group under the current identity id so that a later onCreate preselects it; does
     * nothing when no group is selected.
     */
    protected void recordGroupUse() {
        if (this.selectedGroup != null) {
            PreferenceEngine.getInstance(this).setSelectedGroup(AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId(), this.selectedGroup.getId());
        }
    }

    @Override
    public void onPersonsSelected(List<WBPersonPO> persons) {
        if (this.listener != null) {
            this.listener.onPersonsLoaded(persons);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 0:
                    if (resultCode == RESULT_OK) {
                        // A missing group extra sets selectedGroup to null, which keeps the send
                        // button visible, and the label keeps the previous group name.
                        this.selectedGroup = (GroupPO) data.getSerializableExtra("group");
                        if (this.selectedGroup != null) {
                            this.sendToView.setText(this.selectedGroup.getName());
                        }
                        if (this.bottomBar2 != null) {
                            this.bottomBar2.setSendGroup(this.selectedGroup);
                        }
                        // Sending stays allowed when no group came back, for an unrestricted group,
                        // or when the current identity id is in the group's post list. Otherwise
                        // the send button is hidden.
                        if (this.selectedGroup == null || !this.selectedGroup.isLimit_post()) {
                            this.rightButton.setVisibility(View.VISIBLE);
                            return;
                        } else if (this.selectedGroup.getCan_post_user_ids().contains(Integer.toString(AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId()))) {
                            this.rightButton.setVisibility(View.VISIBLE);
                            return;
                        } else {
                            this.rightButton.setVisibility(View.GONE);
                            return;
                        }
                    }
                    return;
                case NewMessageBottomBar.REQUEST_TOPICS:
                    // topics picked for the message
                    if (resultCode == RESULT_OK) {
                        // The returned list replaces topicAttachments and the chips are rebuilt
                        // from scratch, so they match the picked list.
                        List<TopicAttachmentPO> topics = (ArrayList) data.getSerializableExtra("topics");
                        this.topicLayout.removeAllViews();
                        this.topicLayout.invalidate();
                        this.topicAttachments = topics;
                        this.bottomBar.setSelectTopics(this.topicAttachments);
                        for (final TopicAttachmentPO topic : this.topicAttachments) {
                            // Width and height are then set to wrap content, so each chip is only
                            // as large as its name.
                            FlowLayout.LayoutParams topLayoutParams = new FlowLayout.LayoutParams(5, 5);
                            topLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            topLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            final View popView = View.inflate(this, R.layout.mx_message_draft_topic_item, null);
                            TextView topicName = (TextView) popView.findViewById(R.id.topic_btn);
                            ImageView topicDelete = (ImageView) popView.findViewById(R.id.del_btn);
                            topicDelete.setVisibility(View.VISIBLE);
                            // Deleting a chip removes both its view and its topic from
                            // topicAttachments, so that topic is not sent.
                            topicDelete.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    NewMessageActivity.this.topicLayout.removeView(popView);
                                    NewMessageActivity.this.topicAttachments.remove(topic);
                                }
                            });
                            topicName.setText(topic.getName());
                            this.topicLayout.addView(popView, this.topicLayout.getChildCount(), topLayoutParams);
                            this.topicLayout.setVisibility(View.VISIBLE);
                            this.topicLayout.invalidate();
                        }
                        // Scrolls to the bottom after layout so that the new chips come into view.
                        new Handler(getMainLooper()).postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                NewMessageActivity.this.scrollView.scrollTo(0, 1000000);
                            }
                        }, 300);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (this.attachmentColumn.getChildCount() > 0) {
            CommonUtils.showConfirmDialog(this, getResources().getString(R.string.mx_warning_dialog_title), getString(R.string.mx_dialog_message_reply_cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    NewMessageActivity.super.onBackPressed();
                }
            }, null, true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The shared layout is inflated into rootView and set as the content before any of the
        // view lookups below.
        super.onCreate(savedInstanceState);
        this.messageSender = new WBMessageService();
        this.rootView = LayoutInflater.from(this).inflate(R.layout.mx_new_message, null);
        setContentView(this.rootView);
        this.leftButton = (ImageButton) this.rootView.findViewById(R.id.title_left_button);
        this.rightButton = (Button) this.rootView.findViewById(R.id.title_right_button);
        this.titleView = (TextView) this.rootView.findViewById(R.id.title_name);
        this.scrollView = (ScrollView) this.rootView.findViewById(R.id.new_message_scroll_view);
        this.bottomBar = (NewMessageBottomBar) findViewById(R.id.new_message_bottombar);
        // Gives the same discard confirmation as the back key, but closes with finish.
        this.leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (NewMessageActivity.this.attachmentColumn.getChildCount() > 0) {
                    CommonUtils.showConfirmDialog(NewMessageActivity.this, NewMessageActivity.this.getResources().getString(R.string.mx_warning_dialog_title), NewMessageActivity.this.getString(R.string.mx_dialog_message_reply_cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            NewMessageActivity.this.finish();
                        }
                    }, null, true);
                } else {
                    NewMessageActivity.this.finish();
                }
            }
        });
        // Resolves the group the same way subclasses do when sending: the selected group's id when
        // the group row is in use and a group is set, otherwise selectedGroupId. A value of -1
        // shows a toast. If the group is missing from the cache or no user is cached, the tap does
        // nothing.
        this.rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int groupId;
                if (NewMessageActivity.this.needSendContact && NewMessageActivity.this.selectedGroup != null) {
                    groupId = NewMessageActivity.this.selectedGroup.getId();
                } else {
                    groupId = NewMessageActivity.this.selectedGroupId;
                }
                if (groupId == -1) {
                    CommonUtils.showToast(NewMessageActivity.this, NewMessageActivity.this.getResources().getString(R.string.mx_toast_receiver_select), Toast.LENGTH_SHORT);
                    return;
                }
                GroupPO groupPO = AppDataCache.getInstance().getGroups().get(String.valueOf(groupId));
                final UserAccount account = AppDataCache.getInstance().getCachedUser();
                if (groupPO != null && account != null) {
                    final int accountId = account.getAccount_id();
                    // posting to the main group asks for confirmation until the user opts out
                    if (groupPO.isMain() && PreferenceEngine.getInstance(NewMessageActivity.this).isMainGroupAlert(accountId)) {
                        try {
                            AlertDialog.Builder builder = new AlertDialog.Builder(NewMessageActivity.this);
                            builder.setTitle(NewMessageActivity.this.getString(R.string.mx_warning_dialog_title));
                            builder.setMessage(NewMessageActivity.this.getString(R.string.mx_dialog_all_group_send_alert));
                            View checkboxLayout = View.inflate(NewMessageActivity.this, R.layout.mx_action_dialog_checkbox, null);
                            ((CheckBox) checkboxLayout.findViewById(R.id.checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                                    if (checked) {
                                        // Ticking turns the warning off for this account at once,
                                        // before OK or Cancel is pressed; unticking calls
                                        // clearMainGroupAlert.
                                        PreferenceEngine.getInstance(NewMessageActivity.this).setMainGroupAlertOff(accountId);
                                    } else {
                                        PreferenceEngine.getInstance(NewMessageActivity.this).clearMainGroupAlert(accountId);
                                    }
                                }
                            });
                            builder.setView(checkboxLayout);
                            builder.setPositiveButton(R.string.mx_ok, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    NewMessageActivity.this.commit();
                                    dialog.dismiss();
                                }
                            });
                            builder.setNegativeButton(R.string.mx_cancel, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancelling after a tick finds the warning off and calls
                                    // clearMainGroupAlert, the same call that unticking makes, so
                                    // the tick is handled as if it had been undone.
                                    if (!PreferenceEngine.getInstance(NewMessageActivity.this).isMainGroupAlert(accountId)) {
                                        PreferenceEngine.getInstance(NewMessageActivity.this).clearMainGroupAlert(accountId);
                                    }
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.setCancelable(true);
                            dialog.show();
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    // Groups other than the main group, or the main group with the warning off, go
                    // straight to commit.
                    NewMessageActivity.this.commit();
                }
            }
        });
        // Read before the group setup below, which branches on it.
        this.needSendContact = getIntent().getBooleanExtra(EXTRA_NEED_SEND_CONTACT, true);
        this.sendContactLayout = (LinearLayout) findViewById(R.id.send_contact);
        if (this.needSendContact) {
            this.sendContactLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The picker opens with the current group id and request code 0, which
                    // onActivityResult handles.
                    if (NewMessageActivity.this.selectedGroup == null) {
                        CommonUtils.showToast(NewMessageActivity.this, NewMessageActivity.this.getString(R.string.mx_toast_group_not_exist_send_fail), Toast.LENGTH_SHORT);
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(NewMessageActivity.this, GroupSelectActivity.class);
                    intent.putExtra("groupId", NewMessageActivity.this.selectedGroup.getId());
                    NewMessageActivity.this.startActivityForResult(intent, 0);
                }
            });
            List<String> sentItemsGroups = AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getJoined_groups();
            List<String> permittedGroupIds = new ArrayList<>();
            HashMap<String, GroupPO> allGroups = AppDataCache.getInstance().getGroups();
            List<GroupPO> permittedGroups = new ArrayList<>();
            // Keeps the joined groups the current identity may post to: unrestricted groups, and
            // restricted ones whose can-post list holds the identity id as a string. For example,
            // id 7 matches a restricted group only if its list contains "7".
            for (String groupId : sentItemsGroups) {
                GroupPO group = allGroups.get(groupId);
                boolean canPost = false;
                if (!group.isLimit_post()) {
                    canPost = true;
                } else if (group.getCan_post_user_ids().contains(Integer.toString(AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId()))) {
                    canPost = true;
                }
                if (canPost) {
                    permittedGroups.add(group);
                    permittedGroupIds.add(groupId);
                }
            }
            // With no permitted group, selectedGroup stays null and the send-to label is not set.
            if (permittedGroupIds.size() > 0) {
                UserAccount cachedUser = AppDataCache.getInstance().getCachedUser();
                if (!(cachedUser == null || cachedUser.getCurrentIdentity() == null)) {
                    // prefer the last used group, else the first one the user may post to
                    int lastGroupId = PreferenceEngine.getInstance(this).getSelectedGroup(cachedUser.getCurrentIdentity().getId());
                    // The last used group is taken only while the user may still post to it;
                    // otherwise the first permitted group, in joined-group order, is taken.
                    if (permittedGroupIds.contains(String.valueOf(lastGroupId))) {
                        this.selectedGroup = AppDataCache.getInstance().getGroups().get(String.valueOf(lastGroupId));
                    } else {
                        this.selectedGroup = AppDataCache.getInstance().getGroups().get(permittedGroupIds.get(0));
                    }
                    // sendToView is looked up only in this branch, so the group label is filled
                    // only when the group row is shown.
                    this.sendToView = (TextView) findViewById(R.id.sendto);
                    this.sendToView.setText(this.selectedGroup.getName());
                }
            }
        } else {
            this.sendContactLayout.setVisibility(View.GONE);
            // If the id from the intent is not in the cache, selectedGroup is null while
            // selectedGroupId still holds the id used for sending.
            this.selectedGroupId = getIntent().getIntExtra(EXTRA_SELECTED_GROUP_ID, -1);
            this.selectedGroup = AppDataCache.getInstance().getGroups().get(String.valueOf(this.selectedGroupId));
        }
        this.topicLayout = (FlowLayout) findViewById(R.id.topic_container);
        this.attachmentColumn = (ImageViewColumn) findViewById(R.id.attachement_file);
        this.bottomBar2 = (NewMessageBottomBar) findViewById(R.id.new_message_bottombar);
        // The bottom bar learns the starting group here, and again after each group pick.
        this.bottomBar2.setSendGroup(this.selectedGroup);
        // title is read last; subclasses set titleView from it after super.onCreate returns.
        this.title = getIntent().getStringExtra(EXTRA_SELECTED_ITEM_NAME);
        this.defaultText = getIntent().getStringExtra(EXTRA_DEFAULT_TEXT);
    }
}
