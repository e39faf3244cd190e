/*
 * Chat plugin for business cards. createPluginMessage opens the kit's contact picker and turns
 * each chosen contact into a JSON {name, mobile} message tagged with this plugin's key, then sends
 * them all as one batch. getPluginView parses a card message and renders one of two layouts. A
 * phone-contact card offers a dialog to save the contact locally or to dial it. A person card
 * shows an avatar and opens that person's contact detail.
 */
package com.welbefen.kit.ui.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.AppConstants2;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.LocalContactManager;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.UrlUtils;
import com.welbefen.kit.api.MXAPI;
import com.welbefen.kit.api.bean.AddressContact;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.callback.AddressContactsCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ContactCardPlugin extends MXChatPlugin {

	@Override
	public void createPluginMessage(final Context context,
			final MXChatPluginMessageSender sender) {
		MXAPI mxapi = MXAPI.getInstance(context);
		// The picker title comes from resources; only onResult acts on the selection, and the
		// success, failure and loading callbacks do nothing.
		mxapi.selectAddressContacts(context,
				context.getString(R.string.mx_title_send_business_card),
				new AddressContactsCallback() {

					@Override
					public void onSuccess() {
						
					}

					@Override
					public void onResult(List<AddressContact> contacts) {
						// A null or empty selection sends nothing.
						if (contacts != null && !contacts.isEmpty()) {
							List<MXChatPluginMessge> pluginMessages = new ArrayList<MXChatPluginMessge>();
							for (AddressContact addressContact : contacts) {
								JSONObject object = new JSONObject();
								object.put("name", addressContact.getName());
								object.put("mobile", addressContact.getPhoneNumber());
								// Each JSON body is tagged with getKey(), the key of this plugin.
								MXChatPluginMessge pluginMessage = new MXChatPluginMessge(object.toJSONString(), getKey());
								pluginMessages.add(pluginMessage);
							}
							// All cards go out through a single sendMultiMessage call, one message
							// per contact, in the order the picker returned them.
							sender.sendMultiMessage(pluginMessages);
						}
					}

					@Override
					public void onFail(MXError error) {
						
					}

					@Override
					public void onLoading() {
						
					}
				});
	}

	@Override
	public View getPluginView(final Context context, String rawText) {
		JSONObject object = null;
		// Unparseable text is logged and leaves object null, so the method returns a null view,
		// which callers must handle.
		try {
			object = JSONObject.parseObject(rawText);
		}catch (Exception err){
			err.printStackTrace();
		}

		View result = null;
		if(object != null){
			result = LayoutInflater.from(context).inflate(R.layout.mx_chat_plugin_card, null);
			TextView nameTV = (TextView)result.findViewById(R.id.name);
			TextView phoneTV = (TextView)result.findViewById(R.id.phone);
			ImageView avatarIV = (ImageView)result.findViewById(R.id.avatar);
			String businessCardType = object.getString("businessCardType");
			// A missing or empty businessCardType selects the phone-contact layout, and any other
			// value selects the person-card layout. Messages built by createPluginMessage have no
			// businessCardType field, so they take this branch.
			if(TextUtils.isEmpty(businessCardType)){
				final String contactName = object.getString("name");
				final String contactMobile = object.getString("mobile");
				avatarIV.setVisibility(View.GONE);

				nameTV.setText(contactName);
				phoneTV.setText(contactMobile);
				phoneTV.setVisibility(View.VISIBLE);

				result.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								context);
						// The item order fixes the index: which 0 saves the contact, and any other
						// index, here 1, dials.
						builder.setItems(
								new String[] {
										context.getString(R.string.mx_dialog_operation_item_add_to_contacts),
										context.getString(R.string.mx_dialog_operation_item_dial) },
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										switch (which) {
										case 0:
											// Only empty strings are rejected here, and dismiss is
											// called only after a save.
											if (!"".equals(contactName) && !"".equals(contactMobile)) {
												LocalContactManager.getInstance().saveContact(context, contactName, contactMobile, null);
												CommonUtils.showToast(
														context,
														context.getString(R.string.mx_toast_have_been_added),
														Toast.LENGTH_SHORT);
												dialog.dismiss();
											} else {
												CommonUtils.showToast(
														context,
														context.getString(R.string.mx_toast_please_complete_contact_info),
														Toast.LENGTH_SHORT);
											}
											break;
										default:
											// Dialing needs a non-empty number; the dialog is
											// dismissed whether or not a call is placed.
											if(contactMobile != null && !"".equals(contactMobile)){
												CommonUtils.dialPhone(context, contactMobile);
											}
											dialog.dismiss();
											break;

										} 
									}
								});

						builder.show();
					}
				});
			}else{
				final String avatar = object.getString("avatar");
				final String name = object.getString("name");
				final String mobile = object.getString("mobile");
				final String personID = object.getString("personID");
				nameTV.setText(name);
				phoneTV.setText(mobile);
				avatarIV.setVisibility(View.VISIBLE);
				phoneTV.setVisibility(View.GONE);
				// The avatar goes through UrlUtils.resolveUrl and is shown with the kit's shared
				// avatar display options.
				ImageLoader.getInstance().displayImage(UrlUtils.resolveUrl(avatar), avatarIV, MXKit.getInstance().getAvatarDisplayImageOptions(), AppConstants2.defaultImageLoadingListener);

				result.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// personID must parse as an int; an empty or non-numeric id does nothing,
						// because parse errors are caught and ignored.
						if(!TextUtils.isEmpty(personID)){
							try{
								int id = Integer.parseInt(personID);
								CommonUtils.openContactDetail(context, id);
							}catch (Exception err){

							}
						}
					}
				});
			}
		}
		return result;
	}

}
