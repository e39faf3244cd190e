/*
 * Shows and edits the settings of one chat conversation: the member grid, a grid of VIP people,
 * the name, QR code, announcement, pin-to-top, notifications and leaving. onCreate first reads the
 * members, VIPs, conversation and readonly flag from the launching intent in handleIntentData,
 * then builds the rows in initView, then binds the member grid to displayedPeoples. Taps in either
 * grid arrive as messages in ActionHandler, and child screens answer through onActivityResult.
 * Both call ConversationService and, on success, rebuild the shared lists (orgPeoples,
 * orgPeopleIds, displayedPeoples, vipPeoples, vipPeopleIds, vipDisplayPeoples) and save the
 * conversation through ConversationDbHelper. Any change sets modified, and leaving then returns
 * the conversation as the result and broadcasts a list refresh.
 */
package com.welbefen.kit.internal.im;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ChatSessionState;
import com.welbefen.kit.ContactGridAdapter;
import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.ConversationMessageCache;
import com.welbefen.kit.ConversationService;
import com.welbefen.kit.DateTimeHelper;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.PersonCache;
import com.welbefen.kit.R;
import com.welbefen.kit.StringHelper;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.cache.CachePerson;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.common.bean.contact.ContactsParams;
import com.welbefen.kit.internal.common.bean.contact.ContactsResult;
import com.welbefen.kit.internal.common.bean.contact.IContact.ContactType;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.internal.common.view.ConversationSettingGridView;
import com.welbefen.kit.ui.contacts.MXContactsActivity;
import com.welbefen.kit.ui.widget.MXVariableTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The member grid holds at most 40 cells. When the screen is editable, the add button and, for the
 * creator, the remove button take the places of the last members. For example, with 45 members the
 * creator sees 38 members plus both buttons, and any other member sees 39 members plus the add
 * button.
 */
@SuppressLint("UseSparseArrays")
public class ConversationSettingActivity extends BaseActivity {

    /**
     * Intent extra holding the full member list as a serializable List of ContactPeople. Entries
     * may be null and are skipped where ids are collected. The conversation and VIP extras are
     * read only when this one is present.
     */
    public static final String ORG_PEOPLES_KEY = "setting_org_peoples";

    /**
     * Intent extra with the VIP list. It is read only when the screen is not readonly, and entries
     * whose id is not among the members are dropped on load.
     */
    public static final String VIP_PEOPLES_KEY = "setting_vip_peoples";

    /**
     * Intent extra with the Conversation that initView and every handler read, so it must be
     * present together with the member list.
     */
    public static final String ORG_CONVERSATION_KEY = "setting_org_conversation";

    /**
     * When true, the edit rows, the switches and the grid buttons are not set up, and an
     * enter-group button is shown instead.
     */
    public static final String READONLY_KEY = "setting_readonly";

    /**
     * Field names read from the JSON object passed to the fetchAnnouncement success callback. The
     * notice id arrives as a string and is parsed to an int.
     */
    public static final String NOTICE_ID_KEY = "notice_id";

    public static final String BODY_KEY = "body";

    public static final String UPDATED_AT_KEY = "updated_at";

    private ConversationSettingGridView memberGridView = null;

    private ImageButton leftbutton = null;

    private TextView system_titleName = null;

    private LinearLayout allUserLayout = null;

    private TextView allUserLabel = null;

    private LinearLayout nameChangeLayout = null;

    private LinearLayout fileImageLayout = null;

    private TextView nameText = null;

    private LinearLayout qrCodeLayout = null;

    private LinearLayout settingOneLayout = null;

    private LinearLayout settingTwoLayout = null;

    private MXVariableTextView announceDetailText = null;

    private MXVariableTextView announceNoneText = null;

    private RelativeLayout announceLayout;

    private LinearLayout groupManagementLayout;

    private LinearLayout topLayout = null;

    private Switch topSwitch = null;

    private LinearLayout notifyLayout = null;

    private Switch notifySwitch = null;

    private ConversationSettingGridView vipGridView = null;

    private TextView vipGridLabel = null;

    private LinearLayout addContactLayout = null;

    private Switch addContactSwitch = null;

    private LinearLayout exitButtonLayout = null;

    private TextView exitButton = null;

    private Button enterGroupButton = null;

    /**
     * Cells of the member grid. This same list instance is handed to memberAdapter, so the code
     * clears and refills it in place and then calls notifyDataSetChanged instead of creating a new
     * list.
     */
    private List<ContactPeople> displayedPeoples = new ArrayList<>();

    /**
     * Full member list from the intent or from a refreshed conversation. It stays null when the
     * extra is missing, and later handlers dereference it.
     */
    private List<ContactPeople> orgPeoples = null;

    /**
     * String ids of the non-null members. Membership checks use indexOf on these strings, and the
     * contact picker gets them as its preselected persons.
     */
    private List<String> orgPeopleIds = new ArrayList<>();

    /**
     * Cells of the VIP grid: the VIP people followed by the add-VIP button and, when there is at
     * least one VIP, the remove-VIP button.
     */
    private List<ContactPeople> vipDisplayPeoples = new ArrayList<>();

    /**
     * VIP people kept after handleIntentData drops those who are not members. It stays null in
     * readonly mode or when the extra is missing.
     */
    private List<ContactPeople> vipPeoples = null;

    /**
     * String ids matching vipPeoples. They are joined into the conversation's vip_ids whenever the
     * VIP set changes.
     */
    private List<String> vipPeopleIds = new ArrayList<>();

    private ContactGridAdapter memberAdapter = null;

    private ContactGridAdapter vipAdapter = null;

    private ConversationService service = null;

    private boolean readonly = false;

    /**
     * Set by any change made on this screen. Leaving through the back key or the title button
     * returns RESULT_OK with the conversation only when this is true.
     */
    private boolean modified = false;

    private Conversation mConversation = null;

    /**
     * Stays -999 until a cached user with a current identity is found. It is compared with the
     * creator id, with removal targets, and is placed first when a draft becomes a group.
     */
    private int currentUserID = -999;

    /**
     * 网格中添加/移除按钮使用的占位人员 id
     */
    public static int ADD_BUTTON_ID = -10001;

    /**
     * The sentinel ids are negative, so selectPersonFirst's id > 0 filter keeps them out of the
     * saved member order.
     */
    public static int REMOVE_BUTTON_ID = -10002;

    public static int ADD_VIP_BUTTON_ID = -10003;

    public static int REMOVE_VIP_BUTTON_ID = -10004;

    /**
     * Reused by finishWithConversation, which writes RESULT_OK and the conversation extra into
     * these before calling setResult.
     */
    private int resultCode = 0;

    private Intent resultIntent = new Intent();

    /**
     * 文件与图片的下方线
     */
    private LinearLayout fileImageBelowLayout = null;

    /**
     * 新的消息订阅下方线
     */
    private LinearLayout newMessageNoticeBelowLayout = null;

    /**
     * Each request code below is matched by one case in onActivityResult and tells which child
     * screen is answering.
     */
    private static final int REQUEST_SELECT_CONTACTS = 1006;

    private static final int REQUEST_CHANGE_NAME = 1007;

    private static final int REQUEST_ADD_VIP = 1008;

    private static final int REQUEST_ALL_USERS = 1009;

    private static final int REQUEST_ANNOUNCE = 1010;

    private static final int REQUEST_MANAGEMENT = 1011;

    /**
     * Gives the names comma-joined in list order, for the wait-audit system message. A null list
     * gives null.
     */
    private String joinNames(List<WBPersonPO> persons) {
        if (persons == null) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (WBPersonPO p : persons) {
            names.add(p.getName());
        }
        return StringHelper.joinWithComma(names);
    }

    /**
     * Has two effects. It removes the first orgPeoples entry with removeId, so the shared member
     * list changes, and it returns the ids without removeId as a comma string. Example: ids
     * {"5","7","9"} with removeId 7 gives "5,9". Every id must parse as an int, or
     * Integer.parseInt throws NumberFormatException.
     */
    private String removeIdFromList(String[] ids, int removeId) {
        for (int i = 0; i < orgPeoples.size(); i++) {
            ContactPeople peo = orgPeoples.get(i);
            if (peo != null && peo.getPerson_id() == removeId) {
                orgPeoples.remove(i);
                break;
            }
        }
        StringBuffer orgPeopleIdsSb = new StringBuffer();
        for (int i = 0; i < ids.length; i++) {
            if (removeId != Integer.parseInt(ids[i])) {
                orgPeopleIdsSb.append(ids[i]).append(",");
            }
        }
        String orgPeopleIdsStr = orgPeopleIdsSb.toString();
        // Each kept id adds exactly one trailing comma. A non-empty buffer is therefore trimmed by
        // one character, and an empty buffer is returned as the empty string.
        if (orgPeopleIdsStr.indexOf(",") != -1) {
            orgPeopleIdsStr = orgPeopleIdsStr.substring(0, orgPeopleIdsStr.length() - 1);
        }
        return orgPeopleIdsStr;
    }

    /**
     * Records locally that invited people wait for approval. The system message is inserted first
     * so that its new row id can be set before updateLastMessage stores it as the conversation's
     * last message, and it is then added to the in-memory message cache.
     */
    private void sendWaitAuditMessage(Conversation conversation, List<WBPersonPO> persons) {
        ConversationMessage waitAuditMessage = MXUIEngine.getInstance().getChatManager()
                .createSystemMessage(this, conversation, String.format(getString(R.string.mx_label_group_wait_audit), joinNames(persons)));

        ConversationDbHelper conversationDbHelper = ConversationDbHelper.getInstance(this);
        int id = conversationDbHelper.insertMessageRecord(waitAuditMessage);
        waitAuditMessage.setId(id);

        conversationDbHelper.updateLastMessage(waitAuditMessage, waitAuditMessage.getConversation_id(), currentUserID);

        ConversationMessageCache.getInstance().addMessage(waitAuditMessage);

        ChatSessionState.getInstance().markInForeground();
    }

    /**
     * Builds the title from the group or private heading plus the count in brackets. For example,
     * 12 gives the heading followed by "(12)". The all-users row label gets the same number
     * through its format string.
     */
    private void updateMemberCount(int memberCount) {
        StringBuffer name = new StringBuffer();
        if (mConversation.isMultiUser()) {
            name.append(getString(R.string.mx_message_setting_title));
        } else {
            name.append(getString(R.string.mx_message_setting_title_private));
        }
        name.append("(").append(memberCount).append(")");
        system_titleName.setText(name.toString());

        allUserLabel.setText(String.format(getString(R.string.mx_message_setting_alluser_label), memberCount));
    }

    /**
     * Moves one person into the first grid cell by swapping, not shifting, so the old first entry
     * takes that person's place. For example, [A,B,C,D] with C's id becomes [C,B,A,D]. If the id
     * is not found, idx stays 0 and the swap changes nothing. The new order is then saved as the
     * conversation's member ids.
     */
    private void selectPersonFirst(int id) {
        int idx = 0;
        for (int i = 0; i < displayedPeoples.size(); i++) {
            if (displayedPeoples.get(i) != null && displayedPeoples.get(i).getPerson_id() == id) {
                idx = i;
                break;
            }
        }

        Collections.swap(displayedPeoples, 0, idx);
        memberAdapter.setData(displayedPeoples);
        memberAdapter.notifyDataSetChanged();

        // The saved order is the real members shown in the grid first, leaving out null cells and
        // the negative sentinel ids, and then every other member in orgPeoples order. orgPeoples
        // itself is not reordered.
        List<Integer> personIds = new ArrayList<>();
        for (ContactPeople people : displayedPeoples) {
            if (people != null && people.getPerson_id() > 0) {
                personIds.add(people.getPerson_id());
            }
        }
        // Members beyond the grid keep their place after the shown ones.
        for (ContactPeople people : orgPeoples) {
            if (people != null && !personIds.contains(people.getPerson_id())) {
                personIds.add(people.getPerson_id());
            }
        }

        mConversation.setInterlocutor_user_ids(StringHelper.joinWithComma(personIds));

        ConversationDbHelper conversationDbHelper = ConversationDbHelper.getInstance(this);
        // Ids are written before names so that both stored fields follow the new order.
        conversationDbHelper.updateInterlocutorIds(mConversation); conversationDbHelper.updateInterlocutorNames(mConversation);

        // The reorder is stored in the database immediately, and modified makes sure the caller
        // also receives the changed conversation.
        modified = true;
    }

    /**
     * Same two-step scheme as removeIdFromList, applied to vipPeoples. It drops the first matching
     * VIP and returns the other ids comma-joined. Called with -1, it only rejoins the given ids,
     * provided that none of them equals -1.
     */
    private String removeIdFromVipIds(String[] ids, int removeId) {
        for (int i = 0; i < vipPeoples.size(); i++) {
            ContactPeople peo = vipPeoples.get(i);
            if (peo.getPerson_id() == removeId) {
                vipPeoples.remove(i);
                break;
            }
        }
        StringBuffer vipPeopleIdsSb = new StringBuffer();
        for (int i = 0; i < ids.length; i++) {
            if (removeId != Integer.parseInt(ids[i])) {
                vipPeopleIdsSb.append(ids[i]).append(",");
            }
        }
        String vipPeopleIdsStr = vipPeopleIdsSb.toString();
        if (vipPeopleIdsStr.indexOf(",") != -1) {
            vipPeopleIdsStr = vipPeopleIdsStr.substring(0, vipPeopleIdsStr.length() - 1);
        }
        return vipPeopleIdsStr;
    }

    /**
     * Resolves each comma-separated id through PersonCache. An id the cache does not know adds a
     * null entry, so the result has exactly one slot per id. Null or empty input returns null
     * rather than an empty list.
     */
    private List<ContactPeople> parseContactPeoples(String interlocutorIds) {
        if (interlocutorIds == null || "".equals(interlocutorIds)) {
            return null;
        }
        List<ContactPeople> result = new ArrayList<ContactPeople>();
        String[] ids = interlocutorIds.split(",");
        for (int i = 0; i < ids.length; i++) {
            ContactPeople peo = null;

            CachePerson person = PersonCache.getInstance().getPersonById(this, ids[i]);
            if (person != null) {
                peo = new ContactPeople(ContactType.PEOPLE);
                peo.setAvatar_url(person.getAvatarUrlForDB());
                peo.setPerson_id(person.getPersonID());
                peo.setPerson_name(person.getName());
            }

            result.add(peo);
        }
        return result;
    }

    /**
     * Must run before initView, which reads mConversation and readonly. The add and remove
     * sentinels, and the VIP grid cells, are created only when the VIP extra is present and the
     * screen is editable, so without that extra the member grid has no buttons.
     */
    private void handleIntentData() {
        if (AppDataCache.getInstance().getCachedUser() != null && AppDataCache.getInstance().getCachedUser().getCurrentIdentity() != null) {
            currentUserID = AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId();
        }

        orgPeoples = (List<ContactPeople>) getIntent().getSerializableExtra(ORG_PEOPLES_KEY);

        if (orgPeoples != null) {
            for (int i = 0; i < orgPeoples.size(); i++) {
                ContactPeople people = orgPeoples.get(i);
                if (people == null) {
                    continue;
                }
                // Null members are skipped here, so orgPeopleIds can be shorter than orgPeoples.
                // The title count uses this shorter list.
                orgPeopleIds.add(String.valueOf(people.getPerson_id()));
            }

            // Takes at most the first 40 members. Because subList is a view, addAll copies those
            // entries into displayedPeoples.
            if (orgPeoples.size() >= 40) {
                displayedPeoples.addAll(orgPeoples.subList(0, 40));
            } else {
                displayedPeoples.addAll(orgPeoples);
            }

            mConversation = (Conversation) getIntent().getSerializableExtra(ORG_CONVERSATION_KEY);
            readonly = getIntent().getBooleanExtra(READONLY_KEY, false);

            if (!readonly) {
                List<ContactPeople> removedPeoples = new ArrayList<ContactPeople>();
                vipPeoples = (List<ContactPeople>) getIntent().getSerializableExtra(VIP_PEOPLES_KEY);
                if (vipPeoples != null) {
                    boolean dataHasInvalidVIP = false;
                    for (int i = 0; i < vipPeoples.size(); i++) {
                        ContactPeople people = vipPeoples.get(i);
                        if (people == null) {
                            continue;
                        }
                        // A VIP counts as valid only if their id is among the members. Anyone else
                        // is collected in removedPeoples and removed after the loop, so that
                        // vipPeoples is not changed while it is being indexed.
                        int findIndex = orgPeopleIds.indexOf(String.valueOf(people.getPerson_id()));
                        if (findIndex != -1) {
                            vipPeopleIds.add(String.valueOf(people.getPerson_id()));
                        } else {
                            removedPeoples.add(people);
                            dataHasInvalidVIP = true;
                        }
                    }

                    vipPeoples.removeAll(removedPeoples);

                    vipDisplayPeoples.addAll(vipPeoples);

                    ContactPeople addButton = new ContactPeople(ContactType.PEOPLE);
                    addButton.setPerson_id(ADD_BUTTON_ID);
                    // With a full 40-cell grid, the 40th member gives up its cell to the add
                    // button.
                    if (displayedPeoples.size() == 40) {
                        displayedPeoples.remove(39);
                    }
                    displayedPeoples.add(addButton);

                    // The size check counts the add button. For example, 2 members plus the add
                    // button make 3 cells, so the creator gets a remove button, while 1 member
                    // plus the add button do not.
                    if (displayedPeoples.size() > 2 && mConversation.getCreator_id() == currentUserID) {
                        // 显示移除按钮
                        if (displayedPeoples.size() == 40) {
                            // The grid is full again after the add button, so the 39th member
                            // gives up a cell to the remove button, leaving 38 members plus 2
                            // buttons.
                            displayedPeoples.remove(38);
                        }
                        ContactPeople removeButton = new ContactPeople(ContactType.PEOPLE);
                        removeButton.setPerson_id(REMOVE_BUTTON_ID);
                        displayedPeoples.add(removeButton);
                    }

                    ContactPeople addVipPeople = new ContactPeople(ContactType.PEOPLE);
                    addVipPeople.setPerson_id(ADD_VIP_BUTTON_ID);
                    vipDisplayPeoples.add(addVipPeople);
                    // More than one cell means at least one VIP precedes the add-VIP button, so
                    // removing a VIP is possible.
                    if (vipDisplayPeoples.size() > 1) {
                        ContactPeople removeVipPeople = new ContactPeople(ContactType.PEOPLE);
                        removeVipPeople.setPerson_id(REMOVE_VIP_BUTTON_ID);
                        vipDisplayPeoples.add(removeVipPeople);
                    }

                    // Dropped VIPs are written back at once. removeIdFromVipIds with -1 rejoins
                    // the kept ids, and the conversation is saved with false passed as the flag.
                    if (dataHasInvalidVIP) {
                        modified = true;
                        String[] vipPeopleIdsArr = new String[vipPeopleIds.size()];
                        vipPeopleIdsArr = vipPeopleIds.toArray(vipPeopleIdsArr);
                        mConversation.setVip_ids(removeIdFromVipIds(vipPeopleIdsArr, -1));
                        ConversationDbHelper.getInstance(this).saveConversation(mConversation, false);
                    }
                }
            }
        }

    }

    /**
     * Asks for confirmation before quitting through ConversationService. On success it returns to
     * the kit's main screen, and on failure ErrorToastCallBack's default handling runs. Cancel
     * only dismisses the dialog.
     */
    private void showExitDialog() {
        new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.mx_conversation_muti_exit))
                .setPositiveButton(getResources().getString(R.string.mx_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        service.quitConversation(mConversation, new ErrorToastCallBack(ConversationSettingActivity.this, true,
                                getResources().getString(R.string.mx_warning_dialog_title), getResources().getString(R.string.mx_warning_dialog_in_progress)) {
                            @Override
                            public void failure(MXError error) {
                                super.failure(error);
                            }

                            @Override
                            public void success(Object result) {
                                MXKit.getInstance().switchToMainScreen(mContext);
                            }
                        });
                    }
                })
                .setNegativeButton(getResources().getString(R.string.mx_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Requires mConversation and service to be set. The file-and-image row is always shown.
     * Multi-user chats get the member count and the announcement fetch, and editable multi-user
     * chats also get the name, QR, announcement, management and exit rows. Editable chats that are
     * not drafts get the pin and notify switches, and a muted multi-user chat shows the VIP grid.
     */
    private void initView() {
        setContentView(R.layout.mx_conversation_message_setting);

        announceDetailText = (MXVariableTextView) findViewById(R.id.ll_mx_group_settings_announce_detail);
        announceNoneText = (MXVariableTextView) findViewById(R.id.ll_mx_group_settings_announce_none);

        memberGridView = (ConversationSettingGridView) findViewById(R.id.mx_gridview);

        leftbutton = (ImageButton) findViewById(R.id.title_left_button);

        fileImageBelowLayout = (LinearLayout) findViewById(R.id.mx_line_file_image_bellow);

        newMessageNoticeBelowLayout = (LinearLayout) findViewById(R.id.mx_line__new_message_notice_bellow);

        leftbutton.setVisibility(View.VISIBLE);

        // Same exit logic as the back key in onKeyDown: it returns the conversation only if
        // something changed.
        leftbutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modified) {
                    finishWithConversation(mConversation);
                } else {
                    finish();
                }
            }
        });

        system_titleName = (TextView) findViewById(R.id.title_name);

        allUserLayout = (LinearLayout) findViewById(R.id.conversatin_alluser_layout);

        allUserLabel = (TextView) findViewById(R.id.conversatin_alluser_label);

        fileImageLayout = (LinearLayout) findViewById(R.id.conversatin_file_image_layout);

        fileImageLayout.setVisibility(View.VISIBLE);

        fileImageLayout.setSelected(true);
        fileImageLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 跳转到文件与图片页面
                Intent myIntent = new Intent(ConversationSettingActivity.this, ConversationFileAndImageActivity.class);
                // The child screen receives only the conversation id, under the key
                // "Conversation_id".
                myIntent.putExtra("Conversation_id", mConversation.getConversation_id());
                startActivity(myIntent);
            }

        });

        if (mConversation.isMultiUser()) {
            StringBuffer name = new StringBuffer(getString(R.string.mx_message_setting_title));
            // The count is orgPeopleIds.size(), which leaves out null members. For example, 10
            // entries with one null show "(9)".
            name.append("(").append(orgPeopleIds.size()).append(")");
            system_titleName.setText(name.toString());

            allUserLabel.setText(String.format(getString(R.string.mx_message_setting_alluser_label), orgPeopleIds.size()));

            allUserLayout.setSelected(true);

            allUserLayout.setVisibility(View.VISIBLE);
            allUserLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent myIntent = new Intent(ConversationSettingActivity.this, ConversationSettingAllUserActivity.class);
                    // orgPeoples is cast to Serializable for the extra, so the list type from the
                    // intent must stay serializable.
                    myIntent.putExtra("conversation_users_key", (Serializable) orgPeoples);
                    myIntent.putExtra("conversation_key", mConversation);
                    // The child screen gets admin rights only when the current user created the
                    // conversation.
                    myIntent.putExtra("conversation_is_admin",
                            mConversation.getCreator_id() == currentUserID);
                    startActivityForResult(myIntent, REQUEST_ALL_USERS);
                }

            });

            // Runs in the background while the screen is shown. The announcement row's texts start
            // as set by the layout until this callback fills them in.
            service.fetchAnnouncement(mConversation.getConversation_id(),
                    new ErrorToastCallBack(ConversationSettingActivity.this, false, null, null) {
                        @Override
                        public void failure(MXError error) {
                            super.failure(error);
                        }

                        @Override
                        public void success(Object result) {
                            super.success(result);
                            JSONObject announceResult = ((JSONObject) result);
                            // notice_id is parsed only when present. A missing key leaves the
                            // conversation's previous announce id unchanged.
                            String noticeIdStr = announceResult.getString(NOTICE_ID_KEY);
                            if (noticeIdStr != null) {
                                mConversation.setmConversationAnnounceId(Integer.parseInt(noticeIdStr));
                            }

                            // updated_at and body are stored even when null, so a missing
                            // announcement clears any earlier value on the conversation.
                            String updatedAtStr = announceResult.getString(UPDATED_AT_KEY);
                            mConversation.setmStrConversationUpdatedAt(updatedAtStr);

                            String bodyStr = announceResult.getString(BODY_KEY);
                            mConversation.setmStrConversationAnnounce(bodyStr);
                            // Only a non-empty body shows the detail text. Otherwise the detail is
                            // hidden and the placeholder for an unset announcement is shown.
                            if ((bodyStr != null) && !"".equals(bodyStr)) {
                                announceDetailText.setVisibility(View.VISIBLE);
                                announceDetailText.setText(bodyStr);
                            } else {
                                announceDetailText.setVisibility(View.GONE);
                                announceNoneText.setText(R.string.mx_conversation_announce_unsettled);
                            }
                        }
                    });
        } else {
            // Private chats get their own title without a count, and the member row and its two
            // separator lines are hidden.
            system_titleName.setText(R.string.mx_message_setting_title_private);
            allUserLayout.setVisibility(View.GONE);
            fileImageBelowLayout.setVisibility(View.GONE);
            newMessageNoticeBelowLayout.setVisibility(View.GONE);
        }

        // The name, QR, announcement, management and exit rows are wired only for editable
        // multi-user chats. In other cases fields such as nameText and groupManagementLayout stay
        // null.
        if (mConversation.isMultiUser() && !readonly) {

            nameChangeLayout = (LinearLayout) findViewById(R.id.conversatin_name_change_layout);

            nameChangeLayout.setSelected(true);

            nameChangeLayout.setVisibility(View.VISIBLE);

            nameText = (TextView) findViewById(R.id.conversatin_name);

            // A conversation without a name shows the unnamed label. Only a real name is passed to
            // the rename screen.
            if (mConversation.getConversation_name() != null) {
                nameText.setText(mConversation.getConversation_name());
            } else {
                nameText.setText(getString(R.string.mx_work_circle_setting_unname));
            }

            nameChangeLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到修改名称页面
                    Intent myIntent = new Intent(ConversationSettingActivity.this, ConversationSettingChangeNameActivity.class);
                    if (mConversation.getConversation_name() != null)
                        myIntent.putExtra("Conversation_name", mConversation.getConversation_name());
                    myIntent.putExtra("Conversation_id", mConversation.getConversation_id());
                    startActivityForResult(myIntent, REQUEST_CHANGE_NAME);
                }

            });

            settingOneLayout = (LinearLayout) findViewById(R.id.mx_view_conversation_setting_one);

            settingOneLayout.setVisibility(View.VISIBLE);

            settingTwoLayout = (LinearLayout) findViewById(R.id.mx_view_conversation_setting_two);

            settingTwoLayout.setVisibility(View.VISIBLE);

            qrCodeLayout = (LinearLayout) findViewById(R.id.conversatin_qrcode_layout);

            qrCodeLayout.setSelected(true);

            qrCodeLayout.setVisibility(View.VISIBLE);

            qrCodeLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到群二维码页面
                    Intent myIntent = new Intent(ConversationSettingActivity.this, ConversationSettingQRCodeActivity.class);
                    myIntent.putExtra("conversation", mConversation);
                    // The QR screen gets the conversation name when there is one, and otherwise
                    // the interlocutor user name.
                    if (mConversation.getConversation_name() != null)
                        myIntent.putExtra("Conversation_name", mConversation.getConversation_name());
                    else
                        myIntent.putExtra("Conversation_name", mConversation.getInterlocutor_user_name());
                    myIntent.putExtra("Conversation_avatar", mConversation.getAvatar_url());
                    myIntent.putExtra("Conversation_id", mConversation.getConversation_id());
                    startActivity(myIntent);
                }

            });

            announceLayout = (RelativeLayout) findViewById(R.id.rl_mx_conversation_messagae_setting_announce);

            announceLayout.setSelected(true);

            announceLayout.setVisibility(View.VISIBLE);

            announceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到设置群公告界面
                    if ((announceDetailText.getText() != null && !"".equals(announceDetailText.getText()))
                            || mConversation.getCreator_id() == currentUserID) {
                        // The stored updated-at value is formatted as "yyyy.MM.dd HH:mm" before it
                        // is passed on.
                        String strConversationUpdateAt = DateTimeHelper.formatDateTime(mConversation.getmStrConversationUpdatedAt(),
                                "yyyy.MM.dd HH:mm");

                        Intent myIntent = new Intent(ConversationSettingActivity.this, ConversationAnnounceActivity.class);
                        myIntent.putExtra("Conversation_id", mConversation.getConversation_id());
                        myIntent.putExtra("Conversation_creator_id", mConversation.getCreator_id());
                        myIntent.putExtra("Conversation_updated_at", strConversationUpdateAt);
                        // The current announcement text is passed under the "Conversation_name"
                        // extra key.
                        myIntent.putExtra("Conversation_name", announceDetailText.getText());
                        startActivityForResult(myIntent, REQUEST_ANNOUNCE);
                    } else {
                        Toast.makeText(ConversationSettingActivity.this, R.string.mx_conversation_announce_modify_permission, Toast.LENGTH_LONG).show();
                    }

                }
            });

            // Its visibility is not set here. It is set after the management screen returns,
            // according to whether the current user is the creator.
            groupManagementLayout = (LinearLayout) findViewById(R.id.ll_mx_conversation_messagae_setting_group_mangagement);

            groupManagementLayout.setSelected(true);

            groupManagementLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent myIntent = new Intent(ConversationSettingActivity.this, ConversationManagementActivity.class);
                    myIntent.putExtra("conversation", mConversation);
                    // The management screen gets the conversation and the full member list. Its
                    // answer, under REQUEST_MANAGEMENT, reloads the conversation from the
                    // database.
                    myIntent.putExtra("contact_peoples", (Serializable) orgPeoples);
                    startActivityForResult(myIntent, REQUEST_MANAGEMENT);
                }
            });

            exitButtonLayout = (LinearLayout) findViewById(R.id.exit_btn_layout);

            exitButtonLayout.setVisibility(View.VISIBLE);

            exitButton = (TextView) findViewById(R.id.exit_btn);

            exitButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showExitDialog();
                }

            });
        }

        // A readonly view only offers opening the conversation. None of the switches, the VIP grid
        // or the VIP adapter are created in that case.
        if (readonly) {
            enterGroupButton = (Button) findViewById(R.id.enter_group_conversation);
            ((LinearLayout) findViewById(R.id.enter_group_conversation_container)).setVisibility(View.VISIBLE);
            enterGroupButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    openConversation(mConversation);
                }
            });
        } else {
            topLayout = (LinearLayout) findViewById(R.id.conversatin_top_layout);

            notifyLayout = (LinearLayout) findViewById(R.id.conversatin_notify_layout);

            // Drafts hide the pin and notify rows, so topSwitch, notifySwitch, vipGridView and
            // vipAdapter stay null for them.
            if (mConversation.isDraft()) {
                topLayout.setVisibility(View.GONE);

                notifyLayout.setVisibility(View.GONE);
            } else {
                topLayout.setVisibility(View.VISIBLE);

                topSwitch = (Switch) findViewById(R.id.conversatin_top_check);

                // The initial state is set before the listener is attached, so loading the screen
                // does not trigger a toggle.
                if (mConversation.isTop())
                    topSwitch.setChecked(true);

                topSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        modified = true;
                        ConversationDbHelper conversationDbHelper = ConversationDbHelper.getInstance(ConversationSettingActivity.this);
                        // toggleTop flips the stored pin state rather than writing isChecked, so
                        // each listener call must stand for exactly one flip.
                        conversationDbHelper.toggleTop(mConversation);
                    }
                });

                notifyLayout.setVisibility(View.VISIBLE);

                notifySwitch = (Switch) findViewById(R.id.conversatin_notify_check);

                // As with the pin switch, the initial value is applied before the listener exists.
                notifySwitch.setChecked(mConversation.isNotify());

                vipGridView = (ConversationSettingGridView) findViewById(R.id.vip_grid);

                vipGridLabel = (TextView) findViewById(R.id.vip_grid_label);

                // The VIP grid gets its own handler instance, but handleMessage is the same, so
                // the VIP cells send the codes 3 and 4 through it.
                vipAdapter = new ContactGridAdapter(ConversationSettingActivity.this, vipDisplayPeoples);

                ActionHandler actionHandler = new ActionHandler();

                vipAdapter.setHandler(actionHandler);

                vipAdapter.setRemoveMode(true);

                vipGridView.setAdapter(vipAdapter);

                vipAdapter.notifyDataSetChanged();

                notifySwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // With no network it only shows a toast. Nothing is saved and modified
                        // stays unchanged.
                        if (!CommonUtils.isNetworkAvailable(ConversationSettingActivity.this)) {
                            CommonUtils.showToast(ConversationSettingActivity.this, R.string.mx_error_no_network, Toast.LENGTH_SHORT);
                        } else {
                            modified = true;

                            // Conversation stores notify as a string, so the switch state is
                            // turned into "true" or "false".
                            String notify = String.valueOf(notifySwitch.isChecked());

                            // The VIP grid appears only while notifications are off in a
                            // multi-user chat, the same rule initView applies at start.
                            if (!Boolean.parseBoolean(notify) && mConversation.isMultiUser()) {
                                vipGridView.setVisibility(View.VISIBLE);
                                vipGridLabel.setVisibility(View.VISIBLE);
                            } else {
                                vipGridView.setVisibility(View.GONE);
                                vipGridLabel.setVisibility(View.GONE);
                            }

                            mConversation.setNotify(notify);

                            // The local record and the conversation object change before the
                            // server call. The server call uses the default error-toast callback,
                            // which does not roll anything back.
                            ConversationDbHelper.getInstance(ConversationSettingActivity.this).updateNotify(mConversation);

                            ChatSessionState.getInstance().markInForeground();

                            service.syncNotify(notify, mConversation.getConversation_id(), new ErrorToastCallBack(ConversationSettingActivity.this));
                        }
                    }
                });

                // The add-contact row also depends on the kit configuration allowing contact
                // multi-chat.
                if (mConversation.isMultiUser() && MXKit.getInstance().getKitConfiguration().isContactMultiChat()) {
                    addContactLayout = (LinearLayout) findViewById(R.id.conversatin_add_contact_layout);

                    addContactLayout.setVisibility(View.VISIBLE);

                    addContactSwitch = (Switch) findViewById(R.id.conversatin_add_contact_check);

                    int state = mConversation.getState();
                    // A state above 1 shows as checked. Toggling writes one of the two named state
                    // constants rather than a number.
                    addContactSwitch.setChecked(state > 1);

                    addContactSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (!CommonUtils.isNetworkAvailable(ConversationSettingActivity.this)) {
                                CommonUtils.showToast(ConversationSettingActivity.this, R.string.mx_error_no_network, Toast.LENGTH_SHORT);
                            } else {
                                modified = true;
                                if (isChecked) {
                                    mConversation.setState(Conversation.CONVERSATION_STATE_CHAT_AND_CONTACT);

                                    service.setConversationMultiFlag(true, mConversation.getConversation_id(),
                                            new ErrorToastCallBack(ConversationSettingActivity.this));
                                } else {
                                    mConversation.setState(Conversation.CONVERSATION_STATE_CHAT);
                                    service.setConversationMultiFlag(false, mConversation.getConversation_id(),
                                            new ErrorToastCallBack(ConversationSettingActivity.this));
                                }

                                // The state is saved locally after the server request has been
                                // sent, without waiting for its callback.
                                ConversationDbHelper.getInstance(ConversationSettingActivity.this).updateConversationState(mConversation);
                            }
                        }
                    });

                }

                // Same visibility rule as the notify listener, applied once to the stored setting.
                if (!mConversation.isNotify() && mConversation.isMultiUser()) {
                    vipGridView.setVisibility(View.VISIBLE);

                    vipGridLabel.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void toggleTop() {
        modified = true;

        ConversationDbHelper.getInstance(ConversationSettingActivity.this).toggleTop(mConversation);

        topSwitch.setChecked(!topSwitch.isChecked());
    }

    /**
     * Created on the UI thread, so handleMessage runs there and may change views and adapters.
     * msg.what selects the action: 0 add members, 1 open a person, 2 remove a member, 3 add a VIP,
     * 4 remove a VIP. For 1, 2 and 4, msg.obj holds the person id as a String.
     */
    class ActionHandler extends Handler {

        private ActionHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Opens the contact picker in multi-choice mode, with the current members
                    // preselected and the IM permission check enabled. The picked people arrive
                    // under REQUEST_SELECT_CONTACTS.
                    ContactsParams contactsParam = new ContactsParams.Builder().setMode(ContactsParams.CONTACT_MULTI_COHICE_MODE)
                            .setSelectedPersons(orgPeopleIds)
                            .setJudgeImPermission(true).build(ConversationSettingActivity.this);

                    MXContactsActivity.startContactActivityForResult(ConversationSettingActivity.this, contactsParam, REQUEST_SELECT_CONTACTS);
                    break;
                case 1:
                    String peopleId = (String) (msg.obj);
                    int personId = Integer.parseInt(peopleId);
                    openPersonDetail(personId);
                    break;
                case 2:
                    String removeId = (String) (msg.obj);
                    int removedId = Integer.parseInt(removeId);
                    // The current user cannot remove themself from the grid. Leaving goes through
                    // the exit dialog instead.
                    if (removedId == currentUserID) {
                        CommonUtils.showToast(ConversationSettingActivity.this, getString(R.string.mx_toast_cannot_remove_self), Toast.LENGTH_SHORT);
                    } else {
                        service.removeMember(mConversation.getConversation_id(), removedId, new ErrorToastCallBack(ConversationSettingActivity.this, true,
                                getString(R.string.mx_warning_dialog_title), getString(R.string.mx_warning_dialog_in_progress)) {
                            @Override
                            public void failure(MXError error) {
                                super.failure(error);
                            }

                            @Override
                            public void success(Object result) {
                                modified = true;
                                // The id string is split and passed to removeIdFromList, which
                                // also removes the person from orgPeoples. That has to happen
                                // before the grid is rebuilt from orgPeoples below.
                                String orgPeopleIdsStr = mConversation.getInterlocutor_user_ids();
                                String[] orgPeopleIdsArr = orgPeopleIdsStr.split(",");
                                orgPeopleIds.remove(String.valueOf(removedId));
                                mConversation.setInterlocutor_user_ids(removeIdFromList(orgPeopleIdsArr, removedId));
                                // Called after the id string changes, so the names are derived
                                // from the new member ids.
                                mConversation.convertInterlocutor_user_name(mContext);
                                updateMemberCount(orgPeopleIds.size());
                                displayedPeoples.clear();
                                // The rebuild caps members at 39 before adding the add button. For
                                // example, with 50 members it shows 39 members plus the add
                                // button, and for the creator the 39th member then gives way to
                                // the remove button.
                                if (orgPeoples.size() >= 39) {
                                    displayedPeoples.addAll(orgPeoples.subList(0, 39));
                                } else {
                                    displayedPeoples.addAll(orgPeoples);
                                }
                                ContactPeople addButton = new ContactPeople(ContactType.PEOPLE);
                                addButton.setPerson_id(ADD_BUTTON_ID);
                                displayedPeoples.add(addButton);
                                // After a removal the remove button is shown to the creator
                                // without the size > 2 check used on first load.
                                if (mConversation.getCreator_id() == currentUserID) {
                                    if (displayedPeoples.size() == 40) {
                                        displayedPeoples.remove(38);
                                    }
                                    ContactPeople removeButton = new ContactPeople(ContactType.PEOPLE);
                                    removeButton.setPerson_id(REMOVE_BUTTON_ID);
                                    displayedPeoples.add(removeButton);
                                }
                                memberAdapter.notifyDataSetChanged();

                                // Drops the cached image stored under server host plus the
                                // conversation's avatar url.
                                CommonUtils.removeImageCache(MXKit.getInstance().getKitConfiguration().getServerHost() + mConversation.getAvatar_url());
                                // A removed member who was a VIP also leaves the VIP structures,
                                // and the conversation is saved with the new vip_ids.
                                if (vipPeopleIds.contains(String.valueOf(removedId))) {
                                    vipPeopleIds.remove(String.valueOf(removedId));
                                    // The array is built after the id has been removed from
                                    // vipPeopleIds, so removeIdFromVipIds finds nothing to drop in
                                    // it and just rejoins the rest, while its list step removes
                                    // the person from vipPeoples.
                                    String[] vipPeopleIdsArr = new String[vipPeopleIds.size()];
                                    vipPeopleIdsArr = vipPeopleIds.toArray(vipPeopleIdsArr);
                                    mConversation.setVip_ids(removeIdFromVipIds(vipPeopleIdsArr, removedId));
                                    ContactPeople vipPeople = new ContactPeople(ContactType.PEOPLE);
                                    vipPeople.setPerson_id(removedId);
                                    vipPeoples.remove(vipPeople);
                                    vipDisplayPeoples.clear();
                                    vipDisplayPeoples.addAll(vipPeoples);
                                    ContactPeople addVIPButton = new ContactPeople(ContactType.PEOPLE);
                                    addVIPButton.setPerson_id(ADD_VIP_BUTTON_ID);
                                    vipDisplayPeoples.add(addVIPButton);
                                    // The remove-VIP button is added only if at least one VIP is
                                    // still listed before the add-VIP button.
                                    if (vipDisplayPeoples.size() > 1) {
                                        ContactPeople removeVipPeople = new ContactPeople(ContactType.PEOPLE);
                                        removeVipPeople.setPerson_id(REMOVE_VIP_BUTTON_ID);
                                        vipDisplayPeoples.add(removeVipPeople);
                                    }
                                    vipAdapter.notifyDataSetChanged();

                                    ConversationDbHelper.getInstance(mContext).saveConversation(mConversation, false);
                                }
                            }
                        });
                    }
                    break;
                case 3:
                    // Lets the user pick one member as a new VIP. The choice comes back under
                    // REQUEST_ADD_VIP as a ContactPeople.
                    Intent myIntent = new Intent(ConversationSettingActivity.this, ConversationAtPersonActivity.class);
                    myIntent.putExtra("contact_peoples", (Serializable) orgPeoples);
                    myIntent.putExtra("contact_peoples_title", getString(R.string.mx_title_add_attention));
                    startActivityForResult(myIntent, REQUEST_ADD_VIP);
                    break;
                case 4:
                    String removeVIPId = (String) (msg.obj);
                    int removedVIPId = Integer.parseInt(removeVIPId);
                    if (removedVIPId == currentUserID) {
                        CommonUtils.showToast(ConversationSettingActivity.this, getString(R.string.mx_toast_cannot_remove_self), Toast.LENGTH_SHORT);
                    } else {
                        service.deleteVip(mConversation.getConversation_id(), removedVIPId, new ErrorToastCallBack(ConversationSettingActivity.this, true,
                                getString(R.string.mx_warning_dialog_title), getString(R.string.mx_warning_dialog_in_progress)) {
                            @Override
                            public void failure(MXError error) {
                                super.failure(error);
                            }

                            @Override
                            public void success(Object result) {
                                modified = true;
                                // Unlike case 2, the array is built before the id is removed, so
                                // removeIdFromVipIds drops the person from both vipPeoples and the
                                // returned id string.
                                String[] vipIds = new String[vipPeopleIds.size()];
                                vipIds = vipPeopleIds.toArray(vipIds);
                                vipPeopleIds.remove(String.valueOf(removedVIPId));
                                mConversation.setVip_ids(removeIdFromVipIds(vipIds, removedVIPId));
                                vipDisplayPeoples.clear();
                                // The VIP grid is rebuilt from vipPeoples, which
                                // removeIdFromVipIds has just updated, followed by the add button
                                // and the remove button if any VIP remains.
                                vipDisplayPeoples.addAll(vipPeoples);
                                ContactPeople addVIPButton = new ContactPeople(ContactType.PEOPLE);
                                addVIPButton.setPerson_id(ADD_VIP_BUTTON_ID);
                                vipDisplayPeoples.add(addVIPButton);
                                if (vipDisplayPeoples.size() > 1) {
                                    ContactPeople removeVipPeople = new ContactPeople(ContactType.PEOPLE);
                                    removeVipPeople.setPerson_id(REMOVE_VIP_BUTTON_ID);
                                    vipDisplayPeoples.add(removeVipPeople);
                                }
                                vipAdapter.notifyDataSetChanged();

                                ConversationDbHelper.getInstance(mContext).saveConversation(mConversation, false);
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Returns RESULT_OK with the conversation under "conversation_object", then broadcasts a
     * refresh for the conversation list before finishing.
     */
    private void finishWithConversation(Conversation conversation) {
        resultCode = Activity.RESULT_OK;
        resultIntent.putExtra("conversation_object", conversation);
        setResult(resultCode, resultIntent);

        Intent intent = new Intent("com.welbefen.action.conversationList.refresh");
        sendBroadcast(intent);

        finish();
    }

    private void openPersonDetail(int person_id) {
        CommonUtils.openContactDetail(this, person_id);
    }

    /**
     * Opens the chat for the given conversation. handleConversationRead gets the intent before the
     * extras are added. FLAG_ACTIVITY_CLEAR_TOP makes an existing ConversationActivity in the task
     * come forward with the activities above it cleared.
     */
    private void openConversation(Conversation mConversation) {
        Intent myIntent = new Intent(this, ConversationActivity.class);
        CommonUtils.handleConversationRead(this, mConversation, myIntent);
        myIntent.putExtra("conversation_object", mConversation);
        myIntent.putExtra("conversation_back", true);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result without data is ignored for every request. Only REQUEST_ALL_USERS also checks
        // for RESULT_OK.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_ADD_VIP: {
                final ContactPeople result = (ContactPeople) data.getSerializableExtra("conversation_people_result");
                // A person who is already a VIP is skipped silently. Otherwise the server is asked
                // to add them, and the local lists change only in the success callback.
                int findIndex = vipPeopleIds.indexOf(String.valueOf(result.getPerson_id()));
                if (findIndex == -1) {
                    service.addVip(mConversation.getConversation_id(), result.getPerson_id(), new ErrorToastCallBack(ConversationSettingActivity.this, true,
                            getResources().getString(R.string.mx_warning_dialog_title), getResources().getString(R.string.mx_warning_dialog_in_progress)) {
                        @Override
                        public void failure(MXError error) {
                            super.failure(error);
                        }

                        @Override
                        public void success(Object response) {
                            vipPeoples.add(result);
                            vipDisplayPeoples.clear();
                            vipDisplayPeoples.addAll(vipPeoples);
                            ContactPeople addVIPButton = new ContactPeople(ContactType.PEOPLE);
                            addVIPButton.setPerson_id(ADD_VIP_BUTTON_ID);
                            vipDisplayPeoples.add(addVIPButton);

                            // After a successful add there is at least one VIP, so the remove-VIP
                            // button is added without a size check.
                            ContactPeople removeVipPeople = new ContactPeople(ContactType.PEOPLE);
                            removeVipPeople.setPerson_id(REMOVE_VIP_BUTTON_ID);
                            vipDisplayPeoples.add(removeVipPeople);
                            vipPeopleIds.add(String.valueOf(result.getPerson_id()));
                            vipAdapter.notifyDataSetChanged();
                            modified = true;
                            // addVip updates the conversation's own VIP ids, while vipPeopleIds
                            // was appended just above, so both stay in step before the save.
                            mConversation.addVip(String.valueOf(result.getPerson_id()));

                            ConversationDbHelper.getInstance(mContext).saveConversation(mConversation, false);
                        }
                    });
                }
            }

            break;
            case REQUEST_ALL_USERS:
                if (resultCode == Activity.RESULT_OK) {
                    modified = true;
                    // The returned conversation replaces the current one only if present. Members
                    // are then derived again from its interlocutor id string.
                    Conversation conversationSetting = (Conversation) data.getSerializableExtra("conversation_result_key");
                    if (conversationSetting != null) {
                        mConversation = conversationSetting;
                    }

                    List<ContactPeople> curMemberPeoples = parseContactPeoples(mConversation.getInterlocutor_user_ids());
                    // orgPeoples is cleared and refilled in place rather than replaced, so
                    // references to this list held elsewhere see the new members. Unknown ids from
                    // parseContactPeoples become null entries here.
                    orgPeoples.clear();
                    orgPeoples.addAll(curMemberPeoples);
                    orgPeopleIds.clear();
                    for (ContactPeople people : curMemberPeoples) {
                        if (people != null) {
                            orgPeopleIds.add(String.valueOf(people.getPerson_id()));
                        }
                    }
                    displayedPeoples.clear();
                    // Same 39-member cap plus buttons as after removing a member, applied to the
                    // refreshed member list.
                    if (orgPeoples.size() >= 39) {
                        displayedPeoples.addAll(orgPeoples.subList(0, 39));
                    } else {
                        displayedPeoples.addAll(orgPeoples);
                    }

                    ContactPeople addButton = new ContactPeople(ContactType.PEOPLE);
                    addButton.setPerson_id(ADD_BUTTON_ID);
                    displayedPeoples.add(addButton);

                    if (mConversation.getCreator_id() == currentUserID) {
                        if (displayedPeoples.size() == 40) {
                            displayedPeoples.remove(38);
                        }
                        ContactPeople removeButton = new ContactPeople(ContactType.PEOPLE);
                        removeButton.setPerson_id(REMOVE_BUTTON_ID);
                        displayedPeoples.add(removeButton);
                    }

                    memberAdapter.notifyDataSetChanged();
                    if (mConversation.isMultiUser()) {
                        // The count passed here includes null entries, unlike the count shown in
                        // initView.
                        updateMemberCount(curMemberPeoples.size());
                    }
                }
                break;
            case REQUEST_CHANGE_NAME:
                String newName = data.getStringExtra("Conversation_name");
                // An empty or missing name is ignored. The name row exists here because only
                // editable multi-user chats can open the rename screen.
                if (newName != null && !"".equals(newName)) {
                    nameText.setText(newName);
                    modified = true;
                    mConversation.setConversation_name(newName);
                }
                break;
            case REQUEST_ANNOUNCE:
                String announceText = data.getStringExtra("Conversation_announce");
                // A non-empty announcement is shown and a message refresh is broadcast. An empty
                // one switches back to the placeholder without setting modified.
                if (announceText != null && !"".equals(announceText)) {
                    announceDetailText.setText(announceText);
                    modified = true;
                    mConversation.setmStrConversationAnnounce(announceText);
                    announceDetailText.setVisibility(View.VISIBLE);
                    announceNoneText.setText("");
                    Intent intent = new Intent("com.welbefen.action.message.refresh");
                    sendBroadcast(intent);
                } else {
                    announceDetailText.setVisibility(View.GONE);
                    announceDetailText.setText("");
                    announceNoneText.setText(R.string.mx_conversation_announce_unsettled);
                }
                break;
            case REQUEST_SELECT_CONTACTS:
                ContactsResult contactSearchResult = (ContactsResult) data.getSerializableExtra("result_for_choice");
                List<WBPersonPO> persons = contactSearchResult.getPersonResult();
                List<String> newAddPersonIds = new ArrayList<String>();
                List<WBPersonPO> newAddPersons = new ArrayList<WBPersonPO>();
                // Only people who are not yet members count as new. Selecting only existing
                // members leads to no server call.
                for (int i = 0; i < persons.size(); i++) {
                    WBPersonPO po = persons.get(i);
                    int perID = po.getId();
                    String perIDStr = String.valueOf(perID);
                    int findIndex = orgPeopleIds.indexOf(perIDStr);
                    if (findIndex == -1) {
                        newAddPersonIds.add(perIDStr);
                        newAddPersons.add(po);
                    }
                }

                if (!newAddPersonIds.isEmpty()) {
                    // A draft is not extended. A new conversation is created from the current
                    // user, the new ids and then the existing ids. For example, user 3 with
                    // existing ["8"] and new ["12"] sends "3,12,8".
                    if (mConversation.isDraft()) {
                        newAddPersonIds.addAll(orgPeopleIds);

                        StringBuffer ids = new StringBuffer(String.valueOf(currentUserID));

                        for (String p : newAddPersonIds) {
                            ids.append(",").append(p);
                        }

                        service.createConversation(ids.toString(), null, new ErrorToastCallBack(ConversationSettingActivity.this, true,
                                getString(R.string.mx_warning_dialog_title), getString(R.string.mx_dialog_group_chat_creating)) {

                            @Override
                            public void failure(MXError error) {
                                super.failure(error);
                            }

                            @Override
                            public void success(Object result) {
                                // A null result means creation failed and shows a toast. A
                                // conversation with a different id is saved and opened, and one
                                // with the same id changes nothing here.
                                if (result == null) {
                                    CommonUtils.showToast(ConversationSettingActivity.this, getString(R.string.mx_dialog_group_chat_creat_fail_warnning),
                                            Toast.LENGTH_SHORT);
                                } else {
                                    Conversation newGroupConversation = (Conversation) result;

                                    if (newGroupConversation.getConversation_id() != mConversation.getConversation_id()) {
                                        ConversationDbHelper.getInstance(mContext).saveConversation(newGroupConversation, true);

                                        openConversation(newGroupConversation);
                                    }
                                }
                            }
                        });
                    } else {
                        service.inviteMembers(mConversation.getConversation_id(), newAddPersonIds, new ErrorToastCallBack(ConversationSettingActivity.this, true,
                                getResources().getString(R.string.mx_warning_dialog_title), getResources().getString(R.string.mx_warning_dialog_in_progress)) {
                            @Override
                            public void failure(MXError error) {
                                super.failure(error);
                            }

                            @Override
                            public void success(Object result) {
                                if (result != null) {
                                    Conversation newGroupConversation = (Conversation) result;

                                    // If the server answers with a different conversation, that
                                    // one is saved and opened. Otherwise the returned conversation
                                    // replaces this one in place.
                                    if (newGroupConversation.getConversation_id() != mConversation.getConversation_id()) {
                                        ConversationDbHelper.getInstance(mContext).saveConversation(newGroupConversation, true);

                                        openConversation(newGroupConversation);
                                    } else {
                                        modified = true;
                                        // The server's conversation replaces the local one, so the
                                        // local notify, pin and state settings are copied onto it
                                        // first.
                                        newGroupConversation.setNotify(mConversation.getNotify());
                                        newGroupConversation.setTop_at(mConversation.getTop_at());
                                        newGroupConversation.setState(mConversation.getState());
                                        mConversation = newGroupConversation;

                                        List<ContactPeople> curMemberPeoples = parseContactPeoples(mConversation.getInterlocutor_user_ids());
                                        orgPeoples.clear();
                                        orgPeoples.addAll(curMemberPeoples);
                                        displayedPeoples.clear();
                                        if (orgPeoples.size() >= 39) {
                                            displayedPeoples.addAll(orgPeoples.subList(0, 39));
                                        } else {
                                            displayedPeoples.addAll(orgPeoples);
                                        }

                                        ContactPeople addButton = new ContactPeople(ContactType.PEOPLE);
                                        addButton.setPerson_id(ADD_BUTTON_ID);
                                        displayedPeoples.add(addButton);

                                        if (mConversation.getCreator_id() == currentUserID) {
                                            // 显示移除按钮
                                            if (displayedPeoples.size() == 40) {
                                                displayedPeoples.remove(38);
                                            }
                                            ContactPeople removeButton = new ContactPeople(ContactType.PEOPLE);
                                            removeButton.setPerson_id(REMOVE_BUTTON_ID);
                                            displayedPeoples.add(removeButton);
                                        }

                                        memberAdapter.notifyDataSetChanged();

                                        if (mConversation.isMultiUser()) {
                                            updateMemberCount(curMemberPeoples.size());
                                        }

                                        // Unlike the REQUEST_ALL_USERS path, orgPeopleIds is
                                        // extended with the new ids instead of rebuilt, and this
                                        // happens after the grid and count updates.
                                        orgPeopleIds.addAll(newAddPersonIds);

                                        // 如果要求认证并添加成员是组员，那么添加认证信息
                                        if (mConversation.isInvite() && mConversation.getCreator_id() != currentUserID) {
                                            sendWaitAuditMessage(mConversation, newAddPersons);
                                        }
                                    }

                                    // Runs for both outcomes once the server returned a
                                    // conversation, using the avatar url of whichever conversation
                                    // is now current.
                                    CommonUtils.removeImageCache(MXKit.getInstance().getKitConfiguration().getServerHost() + mConversation.getAvatar_url());
                                }
                            }
                        });
                    }
                }
                break;
            case REQUEST_MANAGEMENT:
                // The answer carries ids only. The conversation is reloaded from the local
                // database for the current user, with 0 used when an extra is missing.
                int conversationId = data.getIntExtra("conversation_id", 0);
                int contactUsrId = data.getIntExtra("contact_user_id", 0);

                mConversation = ConversationDbHelper.getInstance(this).getConversationByIdAndUser(conversationId, currentUserID);

                // groupManagementLayout is set only on editable multi-user screens, the only ones
                // that can open the management screen.
                if (mConversation.getCreator_id() == currentUserID) {
                    groupManagementLayout.setVisibility(View.VISIBLE);
                } else {
                    groupManagementLayout.setVisibility(View.GONE);
                }

                if (contactUsrId != 0) {
                    // Remove-button sentinels are taken out of the grid before selectPersonFirst
                    // reorders it and saves the member order.
                    for (int i = 0; i < displayedPeoples.size(); i++) {
                        if (displayedPeoples.get(i) == null) {
                            continue;
                        }
                        int contactId = displayedPeoples.get(i).getPerson_id();
                        if (contactId == REMOVE_BUTTON_ID || contactId == REMOVE_VIP_BUTTON_ID) {
                            displayedPeoples.remove(i);
                        }
                    }

                    selectPersonFirst(contactUsrId);
                }
                break;
        }
    }

    /**
     * The order matters. service must exist before initView calls fetchAnnouncement,
     * handleIntentData must fill mConversation and the lists before initView reads them, and the
     * member adapter can be bound only after initView has found memberGridView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        service = new ConversationService();

        handleIntentData();

        initView();

        memberAdapter = new ContactGridAdapter(this, displayedPeoples);
        ActionHandler actionHandler = new ActionHandler();
        memberAdapter.setHandler(actionHandler);
        memberGridView.setAdapter(memberAdapter);
        memberAdapter.notifyDataSetChanged();

        ChatSessionState.getInstance().markInForeground();
    }

    /**
     * Back mirrors the title's left button: it returns the conversation only when modified is set,
     * and it consumes the key. All other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (modified) {
                    finishWithConversation(mConversation);
                } else {
                    finish();
                }
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

}
