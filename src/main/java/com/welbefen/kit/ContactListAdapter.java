/*
 * Binds a contact list view to rows for people, departments and fixed option entries such as
 * recent contacts, group chats or public accounts. getView picks a layout from each entry's
 * contact type and keeps the row's child views in a ViewHolder stored as the view tag, so a
 * recycled row skips the view lookups. Person rows get a name, an avatar and one info line chosen
 * by personInfo. In multi-choice mode they also get a checkbox whose state is read from
 * ContactLoader's shared contact map; in normal mode they get quick buttons that start the call,
 * SMS, email and chat flows. getView reads params for person rows, so setParams is expected before
 * those rows are drawn.
 */
package com.welbefen.kit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Browser;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.internal.common.bean.contact.ContactDepartment;
import com.welbefen.kit.internal.common.bean.contact.ContactOption;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.common.bean.contact.ContactsParams;
import com.welbefen.kit.internal.common.bean.contact.IContact;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.contact.view.MultiChoiceContactView;
import com.welbefen.kit.internal.im.ConversationActivity;
import com.welbefen.kit.mail.MXMail;
import com.welbefen.kit.mail.k9.activity.MessageCompose;
import com.welbefen.kit.ui.contacts.ContactManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactListAdapter extends BaseAdapter {

	private Context							mContext;
	private List<IContact>					contacts;

	private boolean							allowDepartmentSelect;

	private static final int				DISPLAY_MOBILE_INFO		= 200;

	private static final int				DISPLAY_EMAIL_INFO		= 202;

	private static final int				DISPLAY_DEPARTMENT_INFO	= 201;

	private int								personInfo;

	private int								mode;

	private int								quickActionMode;

	private int								currentUserID;

	private List<String>					excludedUserIds;

	private ContactsParams					params;

	private MultiChoiceContactView.ContactSelectListener	selectionListener;

	private ViewHolder holder;

	/**
	 * Keeps the caller's list and selected-id list by reference and reads the current user's id
	 * once, here. The department icon's drawable key is removed from the image loader's disk
	 * cache, so the first department row decodes that icon again from the drawable resource.
	 */
	public ContactListAdapter(List<IContact> contacts, Context context, int mode, int personInfo, boolean allowDepartmentSelect, int quickActionMode, List<String> selectedContacts){
		super();
		this.mContext = context;
		this.contacts = contacts;
		this.mode = mode;
		this.personInfo = personInfo;
		this.allowDepartmentSelect = allowDepartmentSelect;
		this.quickActionMode = quickActionMode;
		this.excludedUserIds = selectedContacts;
		this.currentUserID = AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId();
	    DiskCacheUtils.removeFromCache(ImageDownloader.Scheme.DRAWABLE.wrap("" + R.drawable.mx_icon_department), ImageLoader.getInstance().getDiskCache());
	}

	/**
	 * Runs only when the boolean resource "mx_contacts_online_status_display" is true (default
	 * false); otherwise both status views are hidden. Rows with role code 1, and all rows while
	 * params asks for search, hide the status. An empty or "offline" value shows the grey cover
	 * over the avatar. "mobile" and "web" each show their own badge drawable. Any other value
	 * leaves both views as they were.
	 */
	private void updateOnlineStatus(View coverView, ImageView statusIcon, final ContactPeople person){
		if(ResourceStrings.getBooleanResourceOr(mContext, "mx_contacts_online_status_display", false)){
			if(person.getRole_code() == 1 || params.isNeedSearch()){
				coverView.setVisibility(View.GONE);
				statusIcon.setVisibility(View.GONE);
			}else if(TextUtils.isEmpty(person.getOnline()) || "offline".equals(person.getOnline())){
				// 当前无状态或不在线
				coverView.setVisibility(View.VISIBLE);
				statusIcon.setVisibility(View.GONE);
			}else if("mobile".equals(person.getOnline())){
				// 移动端在线
				coverView.setVisibility(View.GONE);
				statusIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.mx_contacts_online_mobile));
				statusIcon.setVisibility(View.VISIBLE);
			}else if("web".equals(person.getOnline())){
				// 网页端在线
				coverView.setVisibility(View.GONE);
				statusIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.mx_contacts_online_web));
				statusIcon.setVisibility(View.VISIBLE);
			}
		}else{
			// 不启用状态，隐藏状态相关view
			coverView.setVisibility(View.GONE);
			statusIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the letter header only when this person's first pinyin letter differs from the row
	 * above. Example: the row above has short pinyin "zs" and this row has "zh"; both give "z", so
	 * the label is hidden. Position 0, or a row above that is not a ContactPeople (a department or
	 * an option), gives " ", which never equals a letter, so the label is shown. A ContactPeople
	 * above whose type is not PEOPLE leaves beforeHead null, which also shows the label. This uses
	 * the holder field that getView set for the row it is binding.
	 */
	private void updateIndexLabel(ContactPeople person, int position){
		String shortPinyin = StringHelper.getFirstLetter(person.getShort_pinyin());
		if(person.getShort_pinyin() == null || "".equals(person.getShort_pinyin())){
			holder.indexLabel.setVisibility(View.GONE);
			return;
		}
		
		String beforeHead = null;
		// get shortpinyin value of previous position.
		if((position - 1) >= 0){
			IContact lastLetterEntry = contacts.get(position - 1);
			if(lastLetterEntry instanceof ContactPeople){
				if(((ContactPeople)lastLetterEntry).getContactType() == IContact.ContactType.PEOPLE){
					beforeHead = StringHelper.getFirstLetter(((ContactPeople)lastLetterEntry).getShort_pinyin());
				}
			}else{
				beforeHead = " ";
			}
		}else{
			beforeHead = " ";
		}

		// hide or show shortpinyin label view.
		if(beforeHead != null && beforeHead.equals(shortPinyin)){
			holder.indexLabel.setVisibility(View.GONE);
		}else{
			holder.indexLabel.setVisibility(View.VISIBLE);
			holder.indexLabel.setText(shortPinyin);
		}

	}

	/**
	 * call_phones is a ';'-separated list. With one number, the number is dialled at once unless
	 * the mx_config_dial_plus string is non-empty and StringHelper.isChinaMobile accepts the
	 * number. In that case a popup with the single number is shown instead. With "A;B" the two
	 * entries always go to the popup. An empty or null list does nothing.
	 */
	private void showCallDialog(ContactPeople person, View anchor){
		String phones = person.getCall_phones();
		if(phones == null || "".equals(phones)){
			return;
		}
		String[] phoneArr = phones.split(";");
		if(phoneArr.length == 1){
			String dialPlus = mContext.getString(R.string.mx_config_dial_plus);
			if(dialPlus == null || "".equals(dialPlus) || !StringHelper.isChinaMobile(phoneArr[0])){
				// 自定义拨打电话监听器
				ContactManager.ContactDialListener dialListener = MXUIEngine.getInstance().getContactManager().getDialListener();
				if(dialListener != null){
					dialListener.onDial(mContext, person.getPerson_name(), person.getAvatar_url(), phoneArr[0]);
				}else{
					CommonUtils.dialPhone(mContext, phoneArr[0]);
				}
				return;
			}
			final ContactListMenuPopup callDialog = new ContactListMenuPopup(mContext, person.getPerson_name(), person.getAvatar_url(), phoneArr);
			if(!callDialog.isShowing()){
				// The popup is anchored to the bottom of the anchor's window, raised by the bottom
				// bar height. This casts mContext to Activity, so the adapter must be built with
				// an Activity context.
				callDialog.showAtLocation(anchor, Gravity.BOTTOM, 0, CommonUtils.getBottomBarHeight((Activity)mContext));
			}
		}else if(phoneArr.length > 1){
			final ContactListMenuPopup callDialog = new ContactListMenuPopup(mContext, person.getPerson_name(), person.getAvatar_url(), phoneArr);
			if(!callDialog.isShowing()){
				callDialog.showAtLocation(anchor, Gravity.BOTTOM, 0, CommonUtils.getBottomBarHeight((Activity)mContext));
			}
		}

	}

	/**
	 * email_exts, when non-empty, replaces the single email field entirely. Each ';'-separated
	 * entry is kept only if StringHelper.isEmail accepts it. Example: "a@x;bad;b@y" keeps two
	 * addresses, so the popup is shown. One valid address goes straight to a compose intent. No
	 * valid address does nothing.
	 */
	private void showEmailDialog(ContactPeople person, View anchor){
		String defaultEmail = person.getEmail();
		String emailExts = person.getEmail_exts();
		List<String> emailList = new ArrayList<String>();

		if(emailExts == null || "".equals(emailExts)){
			if(defaultEmail != null && !"".equals(defaultEmail) && StringHelper.isEmail(defaultEmail)){
				emailList.add(defaultEmail);
			}
		}else{
			String[] emailArr = emailExts.split(";");
			if(emailArr.length > 0){
				for(int i = 0; i < emailArr.length; i++){
					if(StringHelper.isEmail(emailArr[i])){
						emailList.add(emailArr[i]);
					}
				}
			}
		}

		if(!emailList.isEmpty()){
			if(emailList.size() == 1){
				// A mailto: URI with ACTION_SENDTO is first resolved against installed apps. If no
				// app can handle it, the user gets the install-a-mail-app toast and nothing
				// starts.
				String uriString = "mailto:" + emailList.get(0);
				Uri uri = Uri.parse(uriString);
				PackageManager manager = mContext.getPackageManager();
				Intent chooserIntent = new Intent(Intent.ACTION_SENDTO, uri);
				chooserIntent.putExtra(Browser.EXTRA_APPLICATION_ID, mContext.getPackageName());
				if(manager.resolveActivity(chooserIntent, 0) != null){
					// Only after resolution succeeds, the intent is pointed at the in-app
					// MessageCompose screen, provided the mail module is licensed and enabled.
					// Otherwise the resolved external app handles it.
					if (ModuleLicenseChecker.getInstance(mContext).isMailLicensed() && MXMail.isMailAppEnable(mContext)) {
						chooserIntent.setClass(mContext, MessageCompose.class);
					}
					mContext.startActivity(chooserIntent);
				}else{
					CommonUtils.showToast(mContext, mContext.getString(R.string.mx_toast_please_install_mail_app), Toast.LENGTH_SHORT);
				}
			}else{
				final MailListMenuPopup emailDialog = new MailListMenuPopup(mContext, emailList);
				if(!emailDialog.isShowing()){
					emailDialog.showAtLocation(anchor, Gravity.BOTTOM, 0, CommonUtils.getBottomBarHeight((Activity)mContext));
				}
			}
		}

	}

	/**
	 * Uses the same ';'-separated call_phones list as showCallDialog. One number is trimmed and
	 * opened as an smsto: SENDTO intent. Two or more numbers go to a popup list. An empty or null
	 * list does nothing.
	 */
	private void showSmsDialog(ContactPeople person, View anchor){
		String phones = person.getCall_phones();
		if(phones == null || "".equals(phones)){
			return;
		}
		String[] phoneArr = phones.split(";");
		if(phoneArr.length == 1){
			String uriString = "smsto:" + phoneArr[0].trim();
			Uri uri = Uri.parse(uriString);
			Intent chooserIntent = new Intent(Intent.ACTION_SENDTO, uri);
			mContext.startActivity(chooserIntent);
		}else if(phoneArr.length > 1){
			final SmsListMenuPopup smsDialog = new SmsListMenuPopup(mContext, phoneArr);
			if(!smsDialog.isShowing()){
				smsDialog.showAtLocation(anchor, Gravity.BOTTOM, 0, CommonUtils.getBottomBarHeight((Activity)mContext));
			}
		}
	}
	
	/**
	 * Ids are compared as strings, so a person id of 42 matches only the entry "42". The method
	 * loops over excludedUserIds without a null check, so getView only calls it when that list is
	 * non-null and non-empty.
	 */
	private boolean isSelectable(ContactPeople person){
        for(String userId : excludedUserIds){
        	if(TextUtils.equals(userId, String.valueOf(person.getPerson_id()))){
        		return false;
        	}
        }
        return true;
	}

	/**
	 * One holder type serves every layout, and each layout fills only some fields. Person rows
	 * fill the icons, texts and status views. Department rows fill the name, avatar, arrow and
	 * both select icons. Option rows fill only the name and avatar. A recycled view always comes
	 * back for the same view type, so getView reads only the fields its layout filled.
	 */
	class ViewHolder {
		View				avatarCover;
		ImageView			statusIcon;
		ImageView			selectIcon;
		ImageView			singleSelectIcon;
		ImageView			arrowRightIcon;
		ImageView			emailIcon;
		ImageView			smsIcon;
		ImageView			callIcon;
		ImageView			chatIcon;
		ImageView			avatar;
		TextView			nameText;
		TextView			departmentText;
		TextView			mailAddressText;
		TextView			cellNumText;
		TextView			indexLabel;

		private ViewHolder() {}
	}

	/**
	 * Only department checkbox clicks call this listener. It must be set before those checkboxes
	 * can be clicked in multi-choice mode.
	 */
	public void setSelectionListener(MultiChoiceContactView.ContactSelectListener listener){
		selectionListener = listener;
	}

	@Override
	public int getCount(){
		// A null list counts as empty, so the list view draws no rows before setContacts supplies
		// data.
		return contacts == null ? 0 : contacts.size();
	}

	@Override
	public Object getItem(int position){
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position){
		// The position is the id, so ids are not stable when the list is replaced or reordered.
		return position;
	}

	@Override
	public int getItemViewType(int position){
		// Maps the eight contact types to 0..7, matching getViewTypeCount. The list view recycles
		// a row only into a row of the same type, which is what lets getView cast the tag to a
		// ViewHolder filled for that layout. A type not listed falls back to 0, the person layout.
		IContact contact = contacts.get(position);
		int type = 0;
		switch(contact.getContactType()){
			case PEOPLE:
				type = 0;
				break;
			case DEPARTMENT:
				type = 1;
				break;
			case OPTION_COMPANY:
				type = 2;
				break;
			case OPTION_RECENT:
				type = 3;
				break;
			case OPTION_MULTICHAT:
				type = 4;
				break;
			case OPTION_SERVICE:
				type = 5;
				break;
			case OPTION_VIP:
				type = 6;
				break;
			case OPTION_CUSTOM:
				type = 7;
				break;
		}
		return type;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent){
		// A non-null convertView is a recycled row of this position's type; its holder is reused,
		// and every visible field is set again below.
		View item = convertView;
        try{

            final IContact contact = contacts.get(position);

            switch(contact.getContactType()){
                case PEOPLE:
                    if(item != null){
                        holder = (ViewHolder)item.getTag();
                    }else {
                        holder = new ViewHolder();
                        // Inflated with a null parent, so the row's root layout params from the
                        // XML are not applied against the list.
                        item = LayoutInflater.from(mContext).inflate(R.layout.mx_cmcontact_person_item, null);
                        holder.avatar = (ImageView)item.findViewById(R.id.avatar);
                        holder.selectIcon = (ImageView)item.findViewById(R.id.selectIcon);
                        holder.emailIcon = (ImageView)item.findViewById(R.id.email_icon);
                        holder.smsIcon = (ImageView)item.findViewById(R.id.sms_icon);
                        holder.callIcon = (ImageView)item.findViewById(R.id.call_icon);
                        holder.chatIcon = (ImageView)item.findViewById(R.id.chat_icon);
                        holder.cellNumText = (TextView)item.findViewById(R.id.cell_num);
                        holder.nameText = (TextView)item.findViewById(R.id.name);
                        holder.indexLabel = (TextView)item.findViewById(R.id.index_label);
                        holder.departmentText = (TextView)item.findViewById(R.id.department);
                        holder.mailAddressText = (TextView)item.findViewById(R.id.mail_address);
                        holder.avatarCover = item.findViewById(R.id.mx_contacts_avatar_cover);
                        holder.statusIcon = (ImageView)item.findViewById(R.id.mx_contacts_status_icon);
                        item.setTag(holder);
                    }
                    final ContactPeople person = (ContactPeople)contact;
                    holder.nameText.setText(person.getPerson_name());

                    // A null avatar URL shows the default avatar, so a recycled row does not keep
                    // the previous person's image.
                    if(person.getAvatar_url() != null){
                        ImageLoader.getInstance().displayImage(person.getAvatar_url(), holder.avatar, MXKit.getInstance().getAvatarDisplayImageOptions(), AppConstants2.defaultImageLoadingListener);
                    }else{
                        ImageLoader.getInstance().displayImage(null, holder.avatar, MXKit.getInstance().getAvatarDisplayImageOptions());
                    }

                    String callPhone = person.getCall_phones();
                    String defaultEmail = person.getEmail();
                    String emailExts = person.getEmail_exts();
                    // The configuration flag that hides phone numbers wins over
                    // DISPLAY_MOBILE_INFO, since the mobile branch below also checks it.
                    if(MXKit.getInstance().getKitConfiguration().isHiddenPhoneState()){
                        holder.cellNumText.setVisibility(View.GONE);
                    }
                    // Shows the mobile number, falling back to the first entry of call_phones.
                    // Example: an empty mobile number and call_phones "A;B" show "A", masked by
                    // CommonUtils.maskPhoneNumber. If neither source yields anything, the line is
                    // hidden. A personInfo matching none of the three constants leaves the three
                    // text views' visibility as the recycled row had it.
                    if(personInfo == DISPLAY_MOBILE_INFO && !MXKit.getInstance().getKitConfiguration().isHiddenPhoneState()){
                        holder.cellNumText.setVisibility(View.VISIBLE);
                        holder.departmentText.setVisibility(View.GONE);
                        holder.mailAddressText.setVisibility(View.GONE);
                        String mobileNumber = person.getMobile_number();
                        if(mobileNumber == null || "".equals(mobileNumber.trim())){
                            if(callPhone == null || "".equals(callPhone)){
                                mobileNumber = "";
                            }else{
                                String[] phoneArr = callPhone.split(";");
                                if(phoneArr.length > 0)
                                    mobileNumber = phoneArr[0];
                                else
                                    mobileNumber = "";
                            }

                        }
                        if(!TextUtils.isEmpty(mobileNumber)){
                            holder.cellNumText.setText(CommonUtils.maskPhoneNumber(mobileNumber));
                        }else{
                            holder.cellNumText.setVisibility(View.GONE);
                        }
                    }else if(personInfo == DISPLAY_EMAIL_INFO){
                        holder.cellNumText.setVisibility(View.GONE);
                        holder.departmentText.setVisibility(View.GONE);
                        holder.mailAddressText.setVisibility(View.VISIBLE);
                        if(!TextUtils.isEmpty(person.getEmail())){
                            holder.mailAddressText.setText(person.getEmail());
                        }else {
                            holder.mailAddressText.setVisibility(View.GONE);
                        }
                    }else if(personInfo == DISPLAY_DEPARTMENT_INFO){
                        holder.cellNumText.setVisibility(View.GONE);
                        holder.departmentText.setVisibility(View.VISIBLE);
                        holder.mailAddressText.setVisibility(View.GONE);
                        holder.departmentText.setText(person.getDept_name());
                    }
                    // Checkbox state comes from ContactLoader's shared map, keyed "user" plus the
                    // person id; for id 42 the key is "user42". Departments use the same map with
                    // a "department" prefix.
                    if(mode == ContactsParams.CONTACT_MULTI_COHICE_MODE){
                        holder.selectIcon.setVisibility(View.VISIBLE);
                        final Map tempMap = ContactLoader.getInstance().getContactMap();
                        if(tempMap.keySet().contains("user" + String.valueOf(person.getPerson_id()))){
                            holder.selectIcon.setBackgroundResource(R.drawable.mx_icon_checkbox_selected);
                        }else{
                            holder.selectIcon.setBackgroundResource(R.drawable.mx_icon_checkbox_normal);
                        }

                        // When params asks for it, the checkbox is hidden for people without
                        // permission bit 2 (IM check) or bit 4 (mail check). Those bits are the
                        // same ones that enable the chat and email buttons further down.
                        if(params.isJudgeImPermission() && (person.getPermission() & 2) != 2){
                            holder.selectIcon.setVisibility(View.GONE);
                        }
                        if(params.isJudgeMailPermission() && (person.getPermission() & 4) != 4){
                            holder.selectIcon.setVisibility(View.GONE);
                        }

                        // Excluded ids and, unless params allows it, the current user get the
                        // disabled drawable. These checks run after the selected/normal drawable
                        // is set, so they override it; a hidden checkbox stays hidden.
                        if(excludedUserIds != null && !excludedUserIds.isEmpty()){
                            if(!isSelectable(person)){
                                holder.selectIcon.setBackgroundResource(R.drawable.mx_icon_checkbox_disable);
                            }
                        }
                        
                        if(!params.isAllowSelectSelf() && person.getPerson_id() == currentUserID){
                            holder.selectIcon.setBackgroundResource(R.drawable.mx_icon_checkbox_disable);
                        }

                    }else{
                        holder.selectIcon.setVisibility(View.GONE);
                    }
                    // Quick buttons are set up only in normal mode with quickActionMode -1, and
                    // never on the current user's own row. Each button is shown only when the
                    // ContactManager enables it. Mail and chat also need their module licence.
                    if(mode == ContactsParams.CONTACT_NORMAL_MODE && quickActionMode == -1){
                        final int cuid = AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId();
                        if(person.getPerson_id() != cuid){
                            if(MXUIEngine.getInstance().getContactManager().isQuickBtnMailEnable() && ModuleLicenseChecker.getInstance(mContext).isMailLicensed()){
                                holder.emailIcon.setVisibility(View.VISIBLE);
                                holder.emailIcon.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v){
                                        // The list's parent view is the popup anchor, so the
                                        // popups attach to the list's window, not to the row.
                                        showEmailDialog(person, parent);
                                    }
                                });
                            }else{
                                holder.emailIcon.setVisibility(View.GONE);
                            }

                            if(MXUIEngine.getInstance().getContactManager().isQuickBtnSMSEnable()){
                                holder.smsIcon.setVisibility(View.VISIBLE);
                                holder.smsIcon.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v){
                                        showSmsDialog(person, parent);
                                    }
                                });
                            }else{
                                holder.smsIcon.setVisibility(View.GONE);
                            }

                            if(MXUIEngine.getInstance().getContactManager().isQuickBtnCallEnable()){
                                holder.callIcon.setVisibility(View.VISIBLE);
                                holder.callIcon.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v){
                                        showCallDialog(person, parent);
                                    }
                                });
                            }else{
                                holder.callIcon.setVisibility(View.GONE);
                            }

                            if(MXUIEngine.getInstance().getContactManager().isQuickBtnChatEnable() && ModuleLicenseChecker.getInstance(mContext).isImLicensed()){
                                holder.chatIcon.setVisibility(View.VISIBLE);
                                holder.chatIcon.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v){
                                        // An existing one-to-one conversation with this person is
                                        // reused and marked read through CommonUtils before
                                        // opening. Otherwise the person is cached and a new draft
                                        // conversation is built locally. It is not multi-user, has
                                        // the person as its only interlocutor and the current user
                                        // as creator, and its update time is the current clock in
                                        // milliseconds.
                                        Intent intent = new Intent(mContext, ConversationActivity.class);
                                        Conversation cov = ConversationDbHelper.getInstance(mContext).findConversationByGraph(person.getPerson_id(), cuid, null);
                                        if(cov != null){
                                            intent.putExtra("conversation_object", cov);
                                            CommonUtils.handleConversationRead(mContext, cov, intent);
                                            
                                        }else{
                                            PersonCacheManager.getInstance(mContext).addPerson(person);
                                            final Conversation conversation = new Conversation();
                                            conversation.setMulti_user("false");
                                            conversation.setInterlocutor_user_ids(String.valueOf(person.getPerson_id()));
                                            conversation.setCreator_id(cuid);
                                            conversation.setUpdate_at(String.valueOf(System.currentTimeMillis()));
                                            conversation.setDraft("true");
                                            conversation.setTop_at("");
                                            conversation.setCurrent_user_id(cuid);
                                            // The new conversation's id is its own hashCode, set
                                            // after the other fields.
                                            conversation.setConversation_id(conversation.hashCode());
                                            intent.putExtra("conversation_object", conversation);
                                        }
                                        // Both paths add "conversation_back" true before starting
                                        // ConversationActivity.
                                        intent.putExtra("conversation_back", true);
                                        mContext.startActivity(intent);
                                    }
                                });
                            }else{
                                holder.chatIcon.setVisibility(View.GONE);
                            }
                        }
                    }else{
                        holder.emailIcon.setVisibility(View.GONE);
                        holder.smsIcon.setVisibility(View.GONE);
                        holder.callIcon.setVisibility(View.GONE);
                        holder.chatIcon.setVisibility(View.GONE);
                    }
                    // The email button starts disabled and is enabled only with permission bit 4
                    // and at least one address that the showEmailDialog rules would accept.
                    // Without bit 4 the mail text is cleared and hidden, even in
                    // DISPLAY_EMAIL_INFO mode.
                    holder.emailIcon.setEnabled(false);
                    if((person.getPermission() & 4) == 4){
                        if(TextUtils.isEmpty(emailExts)){
                            if(!TextUtils.isEmpty(defaultEmail) && StringHelper.isEmail(defaultEmail)){
                                holder.emailIcon.setEnabled(true);
                            }
                        }else{
                            String[] emailArr = emailExts.split(";");
                            if(emailArr.length > 0){
                                for(int i = 0; i < emailArr.length; i++){
                                    if(StringHelper.isEmail(emailArr[i])){
                                        holder.emailIcon.setEnabled(true);
                                        break;
                                    }
                                }
                            }
                        }
                    }else{
                        holder.emailIcon.setEnabled(false);
                        holder.mailAddressText.setText("");
                        holder.mailAddressText.setVisibility(View.GONE);
                    }

                    // SMS and call buttons need permission bit 1 and a non-empty call_phones.
                    // Without bit 1 the number line is cleared and hidden, overriding
                    // DISPLAY_MOBILE_INFO. Enabled state is set apart from visibility, so hidden
                    // buttons still get a value.
                    if((person.getPermission() & 1) == 1){
                        if(TextUtils.isEmpty(callPhone)){
                            holder.smsIcon.setEnabled(false);
                            holder.callIcon.setEnabled(false);
                        }else{
                            holder.smsIcon.setEnabled(true);
                            holder.callIcon.setEnabled(true);
                        }
                    }else{
                        holder.smsIcon.setEnabled(false);
                        holder.callIcon.setEnabled(false);
                        holder.cellNumText.setText("");
                        holder.cellNumText.setVisibility(View.GONE);
                    }
                    if((person.getPermission() & 2) == 2){
                        holder.chatIcon.setEnabled(true);
                    }else{
                        holder.chatIcon.setEnabled(false);
                    }
                    // Runs after the holder is set for this row, because updateIndexLabel reads
                    // the holder field, not a parameter.
                    updateIndexLabel(person, position);
                    updateOnlineStatus(holder.avatarCover, holder.statusIcon, person);

                    // Runs last, so the current user's own row never shows quick buttons, whatever
                    // the branches above or a recycled row set.
                    if(currentUserID == person.getPerson_id()){
                        holder.emailIcon.setVisibility(View.GONE);
                        holder.smsIcon.setVisibility(View.GONE);
                        holder.callIcon.setVisibility(View.GONE);
                        holder.chatIcon.setVisibility(View.GONE);
                    }
                    break;
                case DEPARTMENT:
                    if(item != null){
                        holder = (ViewHolder)item.getTag();
                    }else {
                        holder = new ViewHolder();
                        item = LayoutInflater.from(mContext).inflate(R.layout.mx_cmcontact_dept_item, null);
                        holder.nameText = (TextView)item.findViewById(R.id.name);
                        holder.avatar = (ImageView)item.findViewById(R.id.avatar);
                        holder.arrowRightIcon = (ImageView)item.findViewById(R.id.arrow_right);
                        holder.selectIcon = (ImageView)item.findViewById(R.id.selectIcon);
                        // Both select icons are tagged with their unchecked drawable ids once,
                        // when the row is created; recycled rows keep those tags.
                        holder.selectIcon.setTag(R.drawable.mx_icon_checkbox_normal);
                        holder.singleSelectIcon = (ImageView)item.findViewById(R.id.selectIconSingle);
                        holder.singleSelectIcon.setTag(R.drawable.mx_radio_button_unchecked);
                        item.setTag(holder);
                    }
                    final ContactDepartment dept = (ContactDepartment)contact;
                    holder.nameText.setText(dept.getShort_name());
                    // Uses the same drawable key that the constructor cleared from the disk cache.
                    ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.DRAWABLE.wrap("" + R.drawable.mx_icon_department), holder.avatar, MXKit.getInstance().getAvatarDisplayImageOptions(), AppConstants2.defaultImageLoadingListener);
                    // With department selection in multi-choice mode, the checkbox replaces the
                    // arrow. Otherwise the arrow is shown, and a recycled row's checkbox is
                    // hidden.
                    if(mode == ContactsParams.CONTACT_MULTI_COHICE_MODE && allowDepartmentSelect){
                        holder.selectIcon.setVisibility(View.VISIBLE);
                        holder.arrowRightIcon.setVisibility(View.GONE);
                        final Map tempMap = ContactLoader.getInstance().getContactMap();

                        if(tempMap.keySet().contains("department" + String.valueOf(dept.getDept_id()))){
                            holder.selectIcon.setBackgroundResource(R.drawable.mx_icon_checkbox_selected);
                        }else{
                            holder.selectIcon.setBackgroundResource(R.drawable.mx_icon_checkbox_normal);
                        }

                        // The click reads the map captured for this bind, swaps the drawable at
                        // once and reports the change to selectionListener. This code only reads
                        // the map and never writes it.
                        holder.selectIcon.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v){
                                if(tempMap.keySet().contains("department" + String.valueOf(dept.getDept_id()))){
                                    v.setBackgroundResource(R.drawable.mx_icon_checkbox_normal);
                                    selectionListener.onContactDeselected(dept);
                                }else{
                                    v.setBackgroundResource(R.drawable.mx_icon_checkbox_selected);
                                    selectionListener.onContactSelected(dept);
                                }
                            }
                        });

                    }else{
                        holder.selectIcon.setVisibility(View.GONE);
                        holder.arrowRightIcon.setVisibility(View.VISIBLE);
                    }
                    break;
                case OPTION_COMPANY:
                    if(item != null){
                        holder = (ViewHolder)item.getTag();
                    }else {
                        holder = new ViewHolder();
                        // Every option type shares the option layout, but each keeps its own view
                        // type, so recycling happens only within one type.
                        item = LayoutInflater.from(mContext).inflate(R.layout.mx_cmcontact_option_item, null);
                        holder.nameText = (TextView)item.findViewById(R.id.option_name);
                        holder.avatar = (ImageView)item.findViewById(R.id.option_icon);
                        item.setTag(holder);
                    }
                    ContactOption option = (ContactOption)contact;
                    holder.nameText.setText(option.getName());

                    final String colleaguePathString = ImageDownloader.Scheme.DRAWABLE.wrap("" + R.drawable.mx_icon_colleague_directory);
                    // The icon's key is removed from the disk cache before each display, so the
                    // image loader decodes the drawable again on every bind.
                    DiskCacheUtils.removeFromCache(colleaguePathString, ImageLoader.getInstance().getDiskCache());
                    ImageLoader.getInstance().displayImage(colleaguePathString, holder.avatar, MXKit.getInstance().getAvatarDisplayImageOptions(), AppConstants2.defaultImageLoadingListener);
                    break;

                case OPTION_RECENT:
                    if(item != null){
                        holder = (ViewHolder)item.getTag();
                    }else {
                        holder = new ViewHolder();
                        item = LayoutInflater.from(mContext).inflate(R.layout.mx_cmcontact_option_item, null);
                        holder.nameText = (TextView)item.findViewById(R.id.option_name);
                        holder.avatar = (ImageView)item.findViewById(R.id.option_icon);
                        item.setTag(holder);
                    }
                    option = (ContactOption)contact;
                    holder.nameText.setText(option.getName());

                    final String recentPathString = ImageDownloader.Scheme.DRAWABLE.wrap("" + R.drawable.mx_contact_recent_icon);
                    DiskCacheUtils.removeFromCache(recentPathString, ImageLoader.getInstance().getDiskCache());
                    ImageLoader.getInstance().displayImage(recentPathString, holder.avatar, MXKit.getInstance().getAvatarDisplayImageOptions(), AppConstants2.defaultImageLoadingListener);
                    break;

                case OPTION_MULTICHAT:
                    if(item != null){
                        holder = (ViewHolder)item.getTag();
                    }else {
                        holder = new ViewHolder();
                        item = LayoutInflater.from(mContext).inflate(R.layout.mx_cmcontact_option_item, null);
                        holder.nameText = (TextView)item.findViewById(R.id.option_name);
                        holder.avatar = (ImageView)item.findViewById(R.id.option_icon);
                        item.setTag(holder);
                    }
                    option = (ContactOption)contact;
                    holder.nameText.setText(option.getName());

                    final String multiChatPathString = ImageDownloader.Scheme.DRAWABLE.wrap("" + R.drawable.mx_icon_group_chat);
                    DiskCacheUtils.removeFromCache(multiChatPathString, ImageLoader.getInstance().getDiskCache());
                    ImageLoader.getInstance().displayImage(multiChatPathString, holder.avatar, MXKit.getInstance().getAvatarDisplayImageOptions(), AppConstants2.defaultImageLoadingListener);
                    break;

                case OPTION_SERVICE:
                    if(item != null){
                        holder = (ViewHolder)item.getTag();
                    }else {
                        holder = new ViewHolder();
                        item = LayoutInflater.from(mContext).inflate(R.layout.mx_cmcontact_option_item, null);
                        holder.nameText = (TextView)item.findViewById(R.id.option_name);
                        holder.avatar = (ImageView)item.findViewById(R.id.option_icon);
                        item.setTag(holder);
                    }
                    option = (ContactOption)contact;
                    holder.nameText.setText(option.getName());

                    final String workmatesPathString = "drawable://" + String.valueOf(R.drawable.mx_icon_contact_public_accounts);
                    DiskCacheUtils.removeFromCache(workmatesPathString, ImageLoader.getInstance().getDiskCache());
                    ImageLoader.getInstance().displayImage(workmatesPathString, holder.avatar, MXKit.getInstance().getAvatarDisplayImageOptions(), AppConstants2.defaultImageLoadingListener);
                    break;

                case OPTION_VIP:
                    if(item != null){
                        holder = (ViewHolder)item.getTag();
                    }else {
                        holder = new ViewHolder();
                        item = LayoutInflater.from(mContext).inflate(R.layout.mx_cmcontact_option_item, null);
                        holder.nameText = (TextView)item.findViewById(R.id.option_name);
                        holder.avatar = (ImageView)item.findViewById(R.id.option_icon);
                        item.setTag(holder);
                    }
                    option = (ContactOption)contact;
                    holder.nameText.setText(option.getName());

                    final String contactPathString = ImageDownloader.Scheme.DRAWABLE.wrap("" + R.drawable.mx_icon_vip_contact);
                    DiskCacheUtils.removeFromCache(contactPathString, ImageLoader.getInstance().getDiskCache());
                    ImageLoader.getInstance().displayImage(contactPathString, holder.avatar, MXKit.getInstance().getAvatarDisplayImageOptions(), AppConstants2.defaultImageLoadingListener);
                    break;

                case OPTION_CUSTOM:
                    if(item != null){
                        holder = (ViewHolder)item.getTag();
                    }else {
                        holder = new ViewHolder();
                        item = LayoutInflater.from(mContext).inflate(R.layout.mx_cmcontact_option_item, null);
                        holder.nameText = (TextView)item.findViewById(R.id.option_name);
                        holder.avatar = (ImageView)item.findViewById(R.id.option_icon);
                        item.setTag(holder);
                    }
                    option = (ContactOption)contact;
                    holder.nameText.setText(option.getName());
                    // A non-empty avatar URL is loaded; a null or empty one shows the default
                    // avatar drawable instead.
                    if(option.getAvatarUrl() != null && !"".equals(option.getAvatarUrl())){
                        ImageLoader.getInstance().displayImage(option.getAvatarUrl(), holder.avatar, MXKit.getInstance().getAvatarDisplayImageOptions(), AppConstants2.defaultImageLoadingListener);
                    }else{
                        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.DRAWABLE.wrap("" + R.drawable.mx_default_icon_avatar), holder.avatar, MXKit.getInstance().getAvatarDisplayImageOptions(), AppConstants2.defaultImageLoadingListener);
                    }
                    break;
            }
        }catch(OutOfMemoryError e){
            // An out-of-memory error while binding only requests garbage collection. Like any
            // other exception, it returns the row in whatever state it reached.
            System.gc();
        }catch(Exception e){
            e.printStackTrace();
        }

		return item;
	}

	@Override
	public int getViewTypeCount(){
		// Must equal the number of distinct values returned by getItemViewType (0 to 7). The list
		// view sizes its recycler from this count.
		return 8;
	}

	/**
	 * Person rows read these params for the search flag, the IM and mail permission checks, and
	 * whether the user may select themselves.
	 */
	public void setParams(ContactsParams params){
		this.params = params;
	}

	/**
	 * Only the list reference is replaced; this method does not call notifyDataSetChanged, so the
	 * list is not redrawn by this call alone.
	 */
	public void setContacts(List<IContact> contacts){
		this.contacts = contacts;
	}
}
