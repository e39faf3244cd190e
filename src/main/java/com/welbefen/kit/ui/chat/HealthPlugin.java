/*
 * Renders health-related chat messages of type "like" and "ranking"; this plugin never creates
 * outgoing messages. getPluginView needs a cached user with a current identity and parses the
 * message JSON. It then loads the conversation named by conversation_id for that identity, and
 * fetches its ocu info before inflating a layout. Both card types share one click behaviour: they
 * launch the app whose id comes from the ocu info and hand it the raw JSON, or show a toast when
 * there is no ocu id. Avatars use the shared rounded DisplayImageOptions held in a field.
 */
package com.welbefen.kit.ui.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.ConversationService;
import com.welbefen.kit.R;
import com.welbefen.kit.UrlUtils;
import com.welbefen.kit.api.internal.NativeOperation;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationOcuInfo;
import com.welbefen.kit.ui.appcenter.internal.UrlAppLaunchHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class HealthPlugin extends MXChatPlugin {

	/**
	 * Shared by both card types: images are cached in memory and on disk, the default avatar is
	 * shown for empty or failed URIs, and corners are rounded with a 200-pixel radius.
	 */
	private DisplayImageOptions       options         = new DisplayImageOptions.Builder()
															  .cacheInMemory(true)
															  .cacheOnDisk(true)
															  .showImageForEmptyUri(R.drawable.mx_default_icon_avatar)
															  .showImageOnFail(R.drawable.mx_default_icon_avatar)
															  .displayer(new RoundedBitmapDisplayer(200))
															  .build();
	/**
	 * Empty on purpose in effect: the plugin only displays incoming health messages, so there is
	 * nothing to compose.
	 */
	@Override
	public void createPluginMessage(Context context, MXChatPluginMessageSender sender) {
	}



	@Override
	public View getPluginView(final Context context, final String rawText) {
		View v = null;

		UserAccount account = AppDataCache.getInstance().getCachedUser();
		// Without a cached account or identity, the method returns null and no card is drawn.
		if(account==null||account.getCurrentIdentity()==null){
			return v;
		}

		final int current_id = account.getCurrentIdentity().getId();
		JSONObject object = null;
		try {
			object = JSONObject.parseObject(rawText);
		}catch (Exception err){
			err.printStackTrace();
		}
		if (object == null) {
			return v;
		}

		String type = object.getString("type");
		// getInteger returns an Integer, so a missing conversation_id unboxes null and throws
		// NullPointerException before any view is built.
		int conversationId = object.getInteger("conversation_id");
		// The conversation is scoped to the current identity, and its ocu id leads to the ocu info
		// that the click handlers capture as a final variable.
		final Conversation conversation = ConversationDbHelper.getInstance(context).getConversationByIdAndUser(conversationId, current_id);
		ConversationService conversationService = new ConversationService();
		final ConversationOcuInfo ocuInfo = conversationService.getOcuInfo(context, conversation.getOcu_id(), current_id);
		// Only "like" and "ranking" produce a view; any other type falls through to return null.
		if (TextUtils.equals("like", type)) {
			v = View.inflate(context,R.layout.mx_chat_health_praise_msg_layout,null);
			ImageView mPraiseIconView = (ImageView)v.findViewById(R.id.mx_praise_user_avatar);
			TextView mPraiseTextView = (TextView)v.findViewById(R.id.mx_praise_text);

			String like_avatar = object.getString("like_avatar");
			String like_username = object.getString("like_username");
			ImageLoader.getInstance().displayImage(UrlUtils.resolveUrl(like_avatar),mPraiseIconView,options);
			// The liker's username fills the placeholder in the localized praise string.
			mPraiseTextView.setText(String.format(context.getString(R.string.mx_chat_health_praise_text), like_username));

			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ocuInfo != null && !TextUtils.isEmpty(ocuInfo.getOcu_id())) {
						NativeOperation nativeOperation = new NativeOperation();
						nativeOperation.construct("launchApp://" + ocuInfo.getOcu_id());
						nativeOperation.getExtParamMap().put("health_open_path", "health_ranking");
						nativeOperation.getExtParamMap().put("ranking_param", rawText);
						UrlAppLaunchHelper.getInstance().launch(context, nativeOperation, null);
					} else {
						// When no ocu id is available, the user gets the install alert toast.
						CommonUtils.showToast(context, context.getResources().getString(R.string.mx_app_store_app_install_alert), Toast.LENGTH_SHORT);
					}
				}
			});

		}else if(TextUtils.equals("ranking",type)){
			v = View.inflate(context,R.layout.mx_chat_health_ranking_msg_layout,null);

			TextView mtopNum = (TextView)v.findViewById(R.id.mx_chat_health_ranking_msg_num);
			TextView mtopTimes = (TextView)v.findViewById(R.id.mx_chat_health_ranking_msg_step_count);
			ImageView championAvatar = (ImageView)v.findViewById(R.id.mx_ranking_champion_user_avatar);
			TextView championText = (TextView)v.findViewById(R.id.mx_ranking_champion_text);

			TextView numText = (TextView)v.findViewById(R.id.mx_chat_health_ranking_text);
			TextView stepText = (TextView)v.findViewById(R.id.mx_chat_health_step_text);

			// The ranking, step, champion_avatar and date fields fill the card. ranking is
			// dereferenced below, so it must be present.
			String top = object.getString("ranking");
			String mtopTime = object.getString("step");
			String avatar = object.getString("champion_avatar");
			String mTime = object.getString("date");
			mtopNum.setText(top);
			mtopTimes.setText(mtopTime);
			ImageLoader.getInstance().displayImage(UrlUtils.resolveUrl(avatar),championAvatar,options);
			championText.setText(String.format(context.getString(R.string.mx_chat_health_ranking_text), mTime));

			// The colour depends on the trimmed ranking length. For example, "12345" (5
			// characters) uses the bigger-text colour, while "1234" uses the smaller one. All five
			// text views change together.
			if(top.trim().length()>4){
				mtopNum.setTextColor(context.getResources().getColor(R.color.mx_health_bigger_text_color));
				mtopTimes.setTextColor(context.getResources().getColor(R.color.mx_health_bigger_text_color));
				championText.setTextColor(context.getResources().getColor(R.color.mx_health_bigger_text_color));
				numText.setTextColor(context.getResources().getColor(R.color.mx_health_bigger_text_color));
				stepText.setTextColor(context.getResources().getColor(R.color.mx_health_bigger_text_color));
			}else{
				mtopNum.setTextColor(context.getResources().getColor(R.color.mx_health_smaller_text_color));
				mtopTimes.setTextColor(context.getResources().getColor(R.color.mx_health_smaller_text_color));
				championText.setTextColor(context.getResources().getColor(R.color.mx_health_smaller_text_color));
				numText.setTextColor(context.getResources().getColor(R.color.mx_health_smaller_text_color));
				stepText.setTextColor(context.getResources().getColor(R.color.mx_health_smaller_text_color));
			}


			// Same launch as the like card: both card types open health_ranking with the raw
			// message JSON.
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ocuInfo != null && !TextUtils.isEmpty(ocuInfo.getOcu_id())) {
						NativeOperation nativeOperation = new NativeOperation();
						nativeOperation.construct("launchApp://" + ocuInfo.getOcu_id());
						nativeOperation.getExtParamMap().put("health_open_path", "health_ranking");
						nativeOperation.getExtParamMap().put("ranking_param", rawText);
						UrlAppLaunchHelper.getInstance().launch(context, nativeOperation, null);
					} else {
						CommonUtils.showToast(context, context.getResources().getString(R.string.mx_app_store_app_install_alert), Toast.LENGTH_SHORT);
					}
				}
			});

		}

		// The result is null for unknown types, or after the early returns for a missing user or
		// unparseable JSON.
		return v;
	}



}
