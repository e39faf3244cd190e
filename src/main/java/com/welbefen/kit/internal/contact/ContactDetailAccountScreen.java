/*
 * Shows one person's profile as a list of attribute rows followed by a bar of actions: open a
 * chat, toggle VIP status, and add or remove the person as a personal contact. The constructor
 * stores the person and flags and reads the current identity id. It then calls init, which
 * inflates the layout, looks up every view, sets the first visibilities and finally calls
 * populateDetails to build the rows and wire the buttons. populateDetails and updateButtonLayout
 * both read the visibility of the three action layouts, so each layout must be shown or hidden
 * before updateButtonLayout runs. The VIP state lives in isVip and flips only after a server call
 * succeeds.
 */
package com.welbefen.kit.internal.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Browser;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.AppConstants2;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ContactApi;
import com.welbefen.kit.ContactDetailMenuPopup;
import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.DensityUtils;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.LocalContactManager;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.ModuleLicenseChecker;
import com.welbefen.kit.PersonCacheManager;
import com.welbefen.kit.PreferenceEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.StringHelper;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.UserDetailShow;
import com.welbefen.kit.internal.common.bean.WBPersonExtension;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.common.bean.contact.IContact;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.im.ConversationActivity;
import com.welbefen.kit.mail.MXMail;
import com.welbefen.kit.mail.k9.activity.MessageCompose;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * View for one person's detail page; all of its content comes from a single inflated layout that
 * the constructor adds as its only child.
 */
public class ContactDetailAccountScreen extends LinearLayout {
    private Activity activity;
    private ContactApi contactService = null;
    private WBPersonExtension person = null;
    private View content = null;
    private LinearLayout detailContent = null;
    private LinearLayout detailContainer = null;
    private LinearLayout buttonLayout = null;
    private RelativeLayout confirmAddLayout = null;
    private Button confirmAddButton = null;
    private RelativeLayout sendSmsLayout = null;
    private Button sendSmsButton = null;
    private RelativeLayout changeVipLayout = null;
    private Button changeVipButton = null;
    /**
     * True when the person is already a personal contact; it decides whether the confirm button
     * adds or removes.
     */
    private boolean isAdded = false;
    /**
     * Current VIP state as last confirmed by the server; the VIP click handlers read it to choose
     * the request and flip it on success.
     */
    private boolean isVip = false;
    /**
     * Holds the popup from the latest phone tap; each tap builds a fresh popup and overwrites this
     * reference.
     */
    private ContactDetailMenuPopup actionPopup = null;
    private LayoutInflater mInflater = null;
    /**
     * Id of the signed-in identity, used to keep the action bar off the user's own page and to
     * scope local contact and conversation updates.
     */
    private int currentUserID = 0;

    /**
     * The last flag is stored as the initial VIP state; whether the confirm button adds or removes
     * comes from the added flag.
     */
    public ContactDetailAccountScreen(Activity activity, WBPersonExtension person, boolean added, boolean isGrpup) {
        super(activity);
        this.activity = activity;
        contactService = new ContactApi();
        this.person = person;
        this.isAdded = added;
        this.isVip = isGrpup;
        // Read before init because init and populateDetails compare the person's id against it.
        currentUserID = AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId();
        // Set before init because populateDetails inflates every row through this inflater.
        mInflater = LayoutInflater.from(this.activity);
        init(activity);
        // content only exists once init has run, so it can be attached only at this point.
        this.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    /**
     * Rebuilds the rows from person.getUserShow() in list order, one row per entry except QR
     * entries, then wires the chat, VIP and add/remove buttons and settles the action bar's
     * visibility.
     */
    private void populateDetails(Context context) {
        // Clearing first keeps a repeated call from stacking duplicate rows, and it makes the
        // first new row see zero children for the divider rule below.
        detailContainer.removeAllViews();
        List<UserDetailShow> details = person.getUserShow();
        // On a null or empty list no rows are added and the refresh flag is not set, but the
        // buttons below are still wired.
        if (details != null && details.isEmpty() == false) {
            for (final UserDetailShow show : details) {
                String column = show.getColumn();
                View v = null;
                final String value = show.getValue();
                // 头像部分
                if ("avatar".equals(column)) {
                    // The avatar row shows the image only; its label and divider are still set by
                    // the shared code after the branches.
                    v = mInflater.inflate(
                            R.layout.mx_person_detail_simple_item_avatar, null);
                    ImageView avatar = (ImageView) v.findViewById(R.id.avatar);
                    loadAvatar(person.getAvatar_url(), avatar);
                    // Tapping the avatar opens the large view with both the small and the large
                    // URL, so that screen gets both images.
                    avatar.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity,
                                    LargeAvatarActivity.class);
                            intent.putExtra(
                                    "small_avatar",
                                    person.getAvatar_url());
                            intent.putExtra(
                                    "large_avatar",
                                    person.getLargeAvatar_url());
                            activity.startActivity(intent);
                        }
                    });
                }
                // 二维码
                else if ("qrcode".equals(column)) {
                    // Skips the rest of the loop body, so QR entries produce no row and do not
                    // count as the first child for the divider rule.
                    continue;
                } else {
                    // 其他属性
                    if (value != null && !"".equals(value.trim())) {
                        v = mInflater.inflate(R.layout.mx_person_detail_simple_item, null);
                        TextView view = (TextView) v.findViewById(R.id.item_value);
                        TextView btn = (TextView) v.findViewById(R.id.item_value_click);
                        // 电话
                        if (show.isDial()) {
                            view.setVisibility(View.GONE);
                            btn.setVisibility(View.VISIBLE);
                            // Only the label is masked; the popup and the call below receive the
                            // unmasked value captured in the closure.
                            btn.setText(CommonUtils.maskPhoneNumber(value));
                            btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The popup gets the person's name and avatar for its header
                                    // and the raw number for the call and save actions.
                                    actionPopup = new ContactDetailMenuPopup(activity, person.getName(), person.getAvatar_url(), value);
                                    actionPopup.setListener(new ContactDetailMenuPopup.ContactDetailActionListener() {

                                        @Override
                                        public void onWaitCall(String number) {
                                            CommonUtils.startCall(activity, person.getName(), person.getAvatar_url(), number);
                                        }

                                        @Override
                                        public void onAddToMobile(String number) {
                                            String name = person.getName();
                                            // Saving needs both a name and a number; if either is
                                            // null or empty the user gets a toast and nothing is
                                            // written.
                                            if (name == null || "".equals(name) || number == null || "".equals(number)) {
                                                CommonUtils.showToast(activity, activity.getString(R.string.mx_toast_contact_can_not_add_info_not_complete), Toast.LENGTH_SHORT);
                                                return;
                                            }
                                            LocalContactManager.getInstance().saveContact(activity, name, number, null);
                                            CommonUtils.showToast(activity, activity.getString(R.string.mx_toast_have_been_added), Toast.LENGTH_SHORT);
                                        }
                                    });

                                    if (!actionPopup.isShowing()) {
                                        // Anchored at the bottom of the detail area and raised by
                                        // the height CommonUtils.getBottomBarHeight reports.
                                        actionPopup.showAtLocation(detailContent, Gravity.BOTTOM, 0, CommonUtils.getBottomBarHeight(activity));
                                    }
                                }
                            });
                        } else if (StringHelper.isEmail(value)) {
                            // 邮箱
                            view.setVisibility(View.GONE);
                            btn.setVisibility(View.VISIBLE);
                            btn.setText(value);
                            btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A mailto URI with ACTION_SENDTO limits the candidates to
                                    // apps that compose email.
                                    Uri uri = Uri.parse("mailto:" + value);
                                    PackageManager packageManager = activity.getPackageManager();
                                    Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                                    it.putExtra(Browser.EXTRA_APPLICATION_ID, activity.getPackageName());

                                    // Resolution is checked on the implicit intent before any
                                    // redirect, so with no mailto handler installed the toast
                                    // appears and nothing starts, even if the built-in composer is
                                    // available.
                                    if (packageManager.resolveActivity(it, 0) == null) {
                                        CommonUtils.showToast(activity, activity.getString(R.string.mx_toast_please_install_mail_app), Toast.LENGTH_SHORT);
                                        return;
                                    }
                                    // When the mail module is licensed and enabled, setClass makes
                                    // the intent explicit and routes it to the in-app composer
                                    // instead of an external app.
                                    if (ModuleLicenseChecker.getInstance(activity).isMailLicensed() && MXMail.isMailAppEnable(activity)) {
                                        it.setClass(activity, MessageCompose.class);
                                    }
                                    activity.startActivity(it);
                                }
                            });
                        } else {
                            // Plain attributes show the static text view and hide the clickable
                            // one.
                            view.setVisibility(View.VISIBLE);
                            btn.setVisibility(View.GONE);
                            // 非电话、非邮箱
                            if (TextUtils.isEmpty(value) || "null".equals(value)) {
                                view.setText("");
                            } else {
                                // For an inactive person the name row gets a deleted suffix and
                                // setDeleted(true); every other row is marked not deleted, and
                                // updateButtonLayout later reads these flags.
                                if ("name".equals(show.getColumn()) && !person.isActived()) {
                                    //人员如果已经被删除并且其属性有：姓名
                                    String changeText = value + "（已删除）";
                                    view.setText(changeText);
                                    show.setDeleted(true);
                                } else {
                                    view.setText(value);
                                    show.setDeleted(false);
                                }
                            }
                        }
                    } else {
                        //人员如果已经被删除并且其属性有：姓名
                        if ("name".equals(show.getColumn()) && !person.isActived()) {
                            v = mInflater.inflate(R.layout.mx_person_detail_simple_item, null);
                            TextView btn = (TextView) v.findViewById(R.id.item_value_click);
                            TextView view = (TextView) v.findViewById(R.id.item_value);
                            btn.setVisibility(View.GONE);
                            view.setVisibility(View.VISIBLE);
                        } else {
                            v = mInflater.inflate(R.layout.mx_person_detail_name_only_item, null);
                        }
                    }
                }

                // 分割线
                ImageView divider = (ImageView) v.findViewById(R.id.item_divider);
                TextView name = (TextView) v.findViewById(R.id.item_name);
                // Only the first row added hides its divider; for example, with entries avatar,
                // qrcode, name, the avatar row has none and the name row shows one.
                if (detailContainer.getChildCount() == 0) {
                    divider.setVisibility(View.GONE);
                }
                // Appending an empty string always yields a String, so a null label shows as the
                // text "null".
                name.setText(show.getName() + "");
                detailContainer.addView(v);
            }
            // Marks the contact data for refresh for this identity once rows have been built.
            PreferenceEngine.getInstance(activity).setContactRefresh(currentUserID);
        }

        // 对于IM版本增加聊天功能
        if (ModuleLicenseChecker.getInstance(activity).isImLicensed()) {
            sendSmsButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Looks for an existing conversation between this person and the current
                    // identity so the chat resumes instead of starting over.
                    Conversation conversation = ConversationDbHelper.getInstance(activity).findConversationByGraph(person.getId(), currentUserID, null);
                    Intent intent = new Intent(activity, ConversationActivity.class);
                    if (conversation != null) {
                        intent.putExtra("conversation_object", conversation);
                        // CommonUtils.handleConversationRead gets the intent as well as the
                        // conversation before the activity starts.
                        CommonUtils.handleConversationRead(activity, conversation, intent);
                    } else {
                        // The person is cached before the chat opens, so the conversation screen
                        // has this person's data even though no conversation is stored yet.
                        PersonCacheManager.getInstance(activity).addPerson(person);
                        // 去创建一个tempConversation
                        Conversation c = new Conversation();
                        // The temporary conversation is one-to-one, marked as a draft and owned by
                        // the current identity, with its update time set to the current time in
                        // milliseconds.
                        c.setMulti_user("false");
                        c.setInterlocutor_user_ids(String.valueOf(person.getId()));
                        c.setCreator_id(currentUserID);
                        c.setUpdate_at(String.valueOf(System.currentTimeMillis()));
                        c.setDraft("true");
                        c.setTop_at("");
                        c.setCurrent_user_id(currentUserID);
                        // 需要设置一个Id
                        c.setConversation_id(c.hashCode());
                        intent.putExtra("conversation_object", c);
                    }
                    intent.putExtra("conversation_back", true);
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing conversation screen in the task
                    // and closes the activities above it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                }
            });
            // The VIP toggle depends on a kit configuration switch on top of the IM license.
            if (MXKit.getInstance().getKitConfiguration().isContactVip()) {
                if (isVip)
                    changeVipButton.setText(R.string.mx_delete_vip);
                // A View holds one click listener, so this handler is replaced by the one set
                // after the add/remove block.
                changeVipButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 调用Api
                        contactService.updateVipContact(!isVip, person.getId(), new ErrorToastCallBack(activity, true, "提示", "正在处理") {

                            @Override
                            public void failure(MXError error) {
                                super.failure(error);
                                //收藏失败
                            }

                            @Override
                            public void success(Object t) {
                                // isVip still holds the old state here, so true means VIP was just
                                // removed and the label returns to add.
                                if (isVip) {
                                    contactService.getContactFlag(activity, currentUserID, person.getId());
                                    changeVipButton.setText(R.string.mx_add_vip);
                                } else {
                                    // 刷新本地联系人
                                    List<ContactPeople> contacts = new ArrayList<ContactPeople>();
                                    // Adding VIP passes the person to deleteContacts for the
                                    // current identity, then the label changes to delete VIP.
                                    contacts.add(toContactPeople(person));
                                    contactService.deleteContacts(activity, currentUserID, contacts);

                                    changeVipButton.setText(R.string.mx_delete_vip);
                                }
                                // 更改Vip标志
                                isVip = !isVip;
                            }
                        });
                    }
                });
            } else {
                // With VIP off, the bar is recomputed from the layouts still visible.
                changeVipLayout.setVisibility(View.GONE);
                updateButtonLayout(person);
            }
        } else {
            sendSmsLayout.setVisibility(View.GONE);
            changeVipLayout.setVisibility(View.GONE);
            updateButtonLayout(person);
        }

        // When the permission mask lacks the bit with value 2, the chat entry is hidden on every
        // path.
        if ((person.getPermission() & 2) != 2) {
            sendSmsLayout.setVisibility(View.GONE);
        }

        // A person who is not yet a contact gets an add button; one already added gets a remove
        // button unless removal is disabled.
        if (isAdded == false) {
            confirmAddButton.setText(getResources().getString(R.string.mx_add_person_to_personal_contact));
            Drawable drawable = getResources().getDrawable(R.drawable.mx_add_friends);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            confirmAddButton.setCompoundDrawables(drawable, null, null, null);
            confirmAddButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    contactService.updatePersonalContact(true, person.getId(), new ErrorToastCallBack(activity, true, activity.getResources().getString(R.string.mx_warning_dialog_title), activity.getResources().getString(R.string.mx_warning_dialog_in_progress)) {

                        @Override
                        public void failure(MXError error) {
                            super.failure(error);
                            //收藏失败
                        }

                        @Override
                        public void success(Object t) {
                            // On success the person is passed to countContacts for the current
                            // identity, the refresh flag is set, and the screen closes.
                            List<ContactPeople> allcontact = new ArrayList<>();
                            allcontact.add(toContactPeople(person));
                            contactService.countContacts(activity, currentUserID, allcontact);
                            PreferenceEngine.getInstance(activity).setContactRefresh(currentUserID);
                            activity.finish();
                        }
                    });
                }
            });
        } else {
            // A manager setting can forbid removing contacts, in which case the button is hidden.
            if (MXUIEngine.getInstance().getContactManager().isDisableUserContactDeleteActionEnabled()) {//禁止删除联系人
                confirmAddLayout.setVisibility(View.GONE);
            } else {
                confirmAddLayout.setVisibility(View.VISIBLE);
                confirmAddButton.setText(getResources().getString(R.string.mx_delete_person_to_personal_contact));
                Drawable drawable = getResources().getDrawable(R.drawable.mx_reduce_friends);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                confirmAddButton.setCompoundDrawables(drawable, null, null, null);
                confirmAddButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Removal asks for confirmation first; the request is sent only from the
                        // positive button.
                        new AlertDialog.Builder(context).setMessage(R.string.mx_ask_delete_person).setPositiveButton(R.string.mx_ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                contactService.updatePersonalContact(false, person.getId(), new ErrorToastCallBack(activity, true, activity.getResources().getString(R.string.mx_warning_dialog_title), activity.getResources().getString(R.string.mx_warning_dialog_in_progress)) {

                                    @Override
                                    public void failure(MXError error) {
                                        super.failure(error);
                                        //收藏失败
                                    }

                                    @Override
                                    public void success(Object t) {
                                        List<ContactPeople> allcontact = new ArrayList<ContactPeople>();
                                        allcontact.add(toContactPeople(person));
                                        // getContactCount deletes the person from the local personal contacts.
                                        contactService.getContactCount(activity, currentUserID, person.getId());
                                        PreferenceEngine.getInstance(activity).setContactRefresh(currentUserID);
                                        // After a successful removal the refresh flag is set and
                                        // the screen closes, as with adding.
                                        activity.finish();
                                    }
                                });

                                // The dialog closes right after the request is issued, without
                                // waiting for its callback.
                                dialog.dismiss();
                            }

                        }).setNegativeButton(R.string.mx_cancel, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                });
            }
            //根据版本处理一下显示的问题
            if (!ModuleLicenseChecker.getInstance(activity).isImLicensed()) {
                // For added contacts without the IM license the bar is hidden here; the final
                // check at the end of the method may still change it.
                buttonLayout.setVisibility(View.GONE);
            }
        }

        // Sets the label from the initial state on every path, including when the VIP layout is
        // hidden.
        if (isVip) {
            changeVipButton.setText(R.string.mx_delete_vip);
        }
        // This listener replaces any set earlier, so it is the VIP handler in effect on every
        // license path.
        changeVipButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 调用Api
                contactService.updateVipContact(!isVip, person.getId(), new ErrorToastCallBack(activity, true, activity.getResources().getString(R.string.mx_warning_dialog_title), activity.getResources().getString(R.string.mx_warning_dialog_in_progress)) {

                    @Override
                    public void failure(MXError error) {
                        super.failure(error);
                        //收藏失败
                    }

                    @Override
                    public void success(Object t) {
                        // The same rule as before applies: isVip still holds the old state, so
                        // true means VIP was just removed.
                        if (isVip) {
                            contactService.getContactFlag(activity, currentUserID, person.getId());
                            changeVipButton.setText(R.string.mx_add_vip);
                        } else {
                            // 刷新本地联系人
                            List<ContactPeople> contacts = new ArrayList<ContactPeople>();
                            contacts.add(toContactPeople(person));
                            contactService.deleteContacts(activity, currentUserID, contacts);

                            changeVipButton.setText(R.string.mx_delete_vip);
                        }

                        // 更改Vip标志
                        isVip = !isVip;
                    }
                });
            }
        });
        //如果允许操作，并且不是当前用户，则显示操作按钮，否则就不显示
        if (person.isEnable_actions() && person.getId() != currentUserID) {
            updateButtonLayout(person);
        } else {
            buttonLayout.setVisibility(View.GONE);
        }


    }

    private void loadAvatar(String url, ImageView avatar) {
        // Loads asynchronously through the shared image loader with the kit's avatar display
        // options and default listener.
        ImageLoader.getInstance().displayImage(url, avatar, MXKit.getInstance().getAvatarDisplayImageOptions(), AppConstants2.defaultImageLoadingListener);
    }

    /**
     * Copies the person's identity, phones, pinyin, department, email and permission fields into a
     * contact entry for the local contact calls; the avatar uses the URL form meant for the
     * database.
     */
    private ContactPeople toContactPeople(WBPersonExtension person) {
        ContactPeople people = new ContactPeople(IContact.ContactType.PEOPLE);
        people.setPerson_id(person.getId());
        people.setPerson_name(person.getName());
        people.setPreferred_mobile(person.getPreferred_mobile());
        people.setMobile_number(person.getCellvoice1());
        people.setPinyin(person.getPinyin());
        people.setShort_pinyin(person.getShort_pinyin());
        people.setRole_code(person.getRole_code());
        people.setDept_name(person.getDepartment());
        people.setAvatar_url(person.getAvatar_urlForDB());
        people.setEmail(person.getEmail());
        people.setWork_number(person.getWorkvoice());
        people.setCall_phones(person.getCall_phones());
        people.setLogin_name(person.getLogin_name());
        people.setEmail_exts(person.getEmail_exts());
        people.setPermission(person.getPermission());
        return people;
    }

    /**
     * Decides the bar's visibility from the person's state and the three action layouts, so their
     * visibility must already be set when it is called.
     */
    private void updateButtonLayout(WBPersonExtension person) {
        boolean buttonLayoutViewGone = false;
        // All three visibilities are read before any early return, so they reflect the state when
        // the call is made.
        boolean sendSmsLayoutVisible = sendSmsLayout.getVisibility() == View.VISIBLE;
        boolean changeVipLayoutVisible = changeVipLayout.getVisibility() == View.VISIBLE;
        boolean confirmAddLayoutVisible = confirmAddLayout.getVisibility() == View.VISIBLE;
        // An inactive person never gets the action bar.
        if (person != null && !person.isActived()) {
            //个人联系人已被删除
            buttonLayout.setVisibility(View.GONE);
            return;
        }
        // If all three actions are hidden the bar would be empty, so it is hidden too.
        if (!sendSmsLayoutVisible && !changeVipLayoutVisible && !confirmAddLayoutVisible) {
            buttonLayout.setVisibility(View.GONE);
            return;
        }
        List<UserDetailShow> details = person.getUserShow();
        if (details != null && !details.isEmpty()) {
            for (UserDetailShow userDetailShow : details) {
                String personName = person.getName();
                // Finds the first entry whose value equals the person's name and uses that entry's
                // deleted flag, which populateDetails set; with no match the bar stays visible.
                if (personName != null && personName.equals(userDetailShow.getValue())) {
                    buttonLayoutViewGone = userDetailShow.isDeleted();
                    break;
                }
            }
        }
        if (buttonLayoutViewGone) {
            buttonLayout.setVisibility(View.GONE);
        } else {
            buttonLayout.setVisibility(View.VISIBLE);
        }
    }

    private void init(Context context) {
        // Inflated without a parent; the constructor attaches it once init returns.
        content = LayoutInflater.from(activity).inflate(R.layout.mx_person_detail_simple, null);
        CommonUtils.applyWatermark(content, DensityUtils.getDisplayMetrics(context).density);
        detailContent = (LinearLayout) content.findViewById(R.id.detail_content);
        detailContainer = (LinearLayout) content.findViewById(R.id.detail_content_container);
        // Drawable alpha runs from 0 to 255, so 50 leaves the container background about one-fifth
        // opaque.
        detailContainer.getBackground().setAlpha(50);
        buttonLayout = (LinearLayout) content.findViewById(R.id.btn_layout);
        confirmAddButton = (Button) content.findViewById(R.id.confirm_add);
        confirmAddLayout = (RelativeLayout) content.findViewById(R.id.confirm_add_layout);
        sendSmsLayout = (RelativeLayout) content.findViewById(R.id.send_sms_layout);
        sendSmsButton = (Button) content.findViewById(R.id.send_sms);
        changeVipLayout = (RelativeLayout) content.findViewById(R.id.change_vip_layout);
        changeVipButton = (Button) content.findViewById(R.id.change_vip);
        //本人或已删除的人员不显示按钮和分割线
        if (person.getId() == currentUserID || !person.isActived()) {
            buttonLayout.setVisibility(View.GONE);
            content.findViewById(R.id.divider).setVisibility(View.GONE);
        }
        // A manager setting can forbid adding contacts; this sets the starting visibility that
        // populateDetails and updateButtonLayout later read.
        if (MXUIEngine.getInstance().getContactManager().isDisableUserContactAddActionEnabled()) {//禁止添加联系人
            confirmAddLayout.setVisibility(View.GONE);
        } else {
            confirmAddLayout.setVisibility(View.VISIBLE);
        }
        // Runs last because it uses every view field assigned above.
        populateDetails(context);
    }


}
