/*
 * Binds a received plugin message: the body text is JSON whose "key" names a chat plugin and whose
 * "data" is handed to that plugin to build the view embedded in the bubble. Some keys get extra
 * styling here: "red_packet" gets its own background, icon, texts and a click that launches the
 * packet's URL, "contact_card" and "chat_video_status" get their own bubble backgrounds, and any
 * other key gets a fixed-width bubble. getDisableItems uses the same "key" to hide long-press menu
 * items. createCurrentView must run first, because it caches the views that init fills.
 */
package com.welbefen.kit;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.internal.common.bean.cache.CachePerson;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.internal.common.bean.im.RedPacketMessage;
import com.welbefen.kit.ui.chat.MXChatPlugin;
import com.welbefen.kit.ui.chat.internal.ChatController;
import com.welbefen.kit.ui.chat.vh.receive.ReceivePluginViewHolder;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public final class PluginReceiveViewHolder extends ReceivePluginViewHolder {
    private LinearLayout mx_message_descript_header = null;
    private ImageView avatarView = null;
    private TextView senderNameView = null;
    private LinearLayout detailsLayout = null;
    private LinearLayout pluginContentLayout = null;

    /**
     * Checked state marks the row as chosen for forwarding and is synced with isselected by the
     * forward-area click listener.
     */
    private ImageButton imgbtn_message_selected = null;// 是否被选择的图标
    private Boolean isselected = false;// 表示是否被选择的标志位
    private View forwardView = null;
    
    public ChatMessageBaseHolder.OnSelectedListener mOnselectedListener;
    public void setOnSelectedListener(ChatMessageBaseHolder.OnSelectedListener onselectedListener) {
        mOnselectedListener = onselectedListener;
    }

    /**
     * Updates the icon only in selection mode; otherwise the call leaves it as it is.
     */
    public void updateSelection(Boolean selectable, Boolean selected) {
        if (selectable) {
            imgbtn_message_selected.setSelected(selected);
        }
    }

    private View currentView = null;

    @Override
    public View createCurrentView(Context context) {
        currentView = LayoutInflater.from(context).inflate(R.layout.mx_conversation_message_plugin_from, null);
        mx_message_descript_header = (LinearLayout) currentView.findViewById(R.id.mx_message_descript_header);
        avatarView = (ImageView) currentView.findViewById(R.id.user_avatar);
        senderNameView = (TextView) currentView.findViewById(R.id.sender_name);
        detailsLayout = (LinearLayout) currentView.findViewById(R.id.ll_mx_conversation_message_plugin_from_details);
        pluginContentLayout = (LinearLayout) currentView.findViewById(R.id.plugin_content);
        imgbtn_message_selected = (ImageButton) currentView
                .findViewById(R.id.message_forward_selected);
        forwardView = currentView.findViewById(R.id.forward_click_view);
        return currentView;
    }
    
    /**
     * Collect and copy are always disabled for plugin messages; "red_packet" and "walking" also
     * lose forward, cancel and more. The base class's items are appended at the end.
     */
    @Override
    protected List<String> getDisableItems(Context context, ConversationMessage message) {
        List<String> disableItems = new ArrayList<String>();
        JSONObject json = JSONObject.parseObject(message.getBody_text());
        // When parsing yields null, the method returns null instead of a list, and the base
        // class's items are not collected either.
        if (json == null) {
            return null;
        }
        disableItems.add(context.getResources().getString(R.string.mx_ask_collection_conversation_message));
        disableItems.add(context.getResources().getString(R.string.mx_ask_copy_conversation_message));
        String key = json.getString("key");//消息类型
        // A missing key becomes "" so that the equals checks below can't hit a null.
        if(TextUtils.isEmpty(key)){
        	key="";
        }
        if(key.equals("red_packet")||key.equals("walking")){//红包和walking消息额外禁用的item
        	disableItems.add(context.getResources().getString(R.string.mx_ask_forward_conversation_message));
        	disableItems.add(context.getResources().getString(R.string.mx_ask_cancel_conversation_message));
        	disableItems.add(context.getResources().getString(R.string.mx_ask_more_conversation_message));
        }
        disableItems.addAll(super.getDisableItems(context, message));
        return disableItems;
    }

    @Override
    @TargetApi(16)
    public void init(final Context context,final int position,final List<ConversationMessage> data, Boolean selecteAble){
    	final ConversationMessage message = data.get(position);
    	this.avatarView.setImageResource(R.drawable.mx_default_icon_avatar);
        CachePerson person=PersonCache.getInstance().getPerson(context, message.getSender_id());
        if (person!=null){
            this.displayUserAvatar(this.avatarView, person.getAvatar_url(), position);
            final String senderName = person.getName();
            if (senderName!=null && !"".equals(senderName)){
                this.avatarView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        return handleAtEvent(senderName);
                    }
                });
                this.displayUserName(this.senderNameView, senderName);
            }
        }

    	// Clears the plugin view left by the previous bind, so that a reused row never shows two
    	// plugin views.
    	pluginContentLayout.removeAllViews();
    	JSONObject messageJSON = null;
        // A body that is not valid JSON is only logged; messageJSON then stays null and everything
        // below, including the header and the selection wiring, is skipped.
        try{
        	messageJSON = JSONObject.parseObject(message.getBody_text());
        } catch (Exception e) {
            e.printStackTrace();
        }
    	if(messageJSON!=null){
			String pluginKey = messageJSON.getString("key");
			if(pluginKey!=null && !"".equals(pluginKey)){
				// An unknown key, with no plugin registered for it, leaves the content area empty,
				// while the header and selection below still get set up.
				MXChatPlugin plugin = MXUIEngine.getInstance().getChatManager().getChatPlugin(pluginKey);
				if(plugin!=null){
					String pluginData = messageJSON.getString("data");
					View pluginView = plugin.getPluginView(context, pluginData);
					
					//红包消息样式
					if(pluginKey.equals("red_packet")){
						// The same "data" string is parsed again with Gson into the red-packet
						// fields, and the plugin view must contain the red-packet child views
						// looked up below.
						final RedPacketMessage redPacket=new Gson().fromJson(pluginData, RedPacketMessage.class);
						LinearLayout ll_ContentBg = (LinearLayout) pluginView.findViewById(R.id.ll_custom_bg);
						TextView tv_RedTitle = (TextView) pluginView.findViewById(R.id.tv_red_title);
						TextView tv_RedDesc = (TextView) pluginView.findViewById(R.id.tv_red_description);
						TextView tv_RedMark = (TextView) pluginView.findViewById(R.id.tv_red_trademark);
						ImageView iv_RedIcon = (ImageView) pluginView.findViewById(R.id.iv_red_icon);
						View v_filterIndicator = pluginView.findViewById(R.id.filter_indicator);
						// Resource id 0 removes the bubble background, so the red packet's own
						// background in ll_custom_bg is the only one shown.
						pluginContentLayout.setBackgroundResource(0);
						v_filterIndicator.setBackgroundResource(R.drawable.mx_pic_message_mask_from);
						//设置显示内容
						if (!TextUtils.isEmpty(redPacket.getRed_packet_icon_url())) {
							ImageLoader.getInstance().displayImage(redPacket.getRed_packet_icon_url(), iv_RedIcon);
						} 
						// The pressed/unpressed background is built only when both the normal and
						// the selected image URLs are present.
						if (!TextUtils.isEmpty(redPacket.getRed_packet_bg_normal_url())&&!TextUtils.isEmpty(redPacket.getRed_packet_bg_selected_url())) {
							// A final array lets the two asynchronous loader callbacks write the
							// loaded drawables into state slots: 0 for normal and 1 for pressed or
							// focused.
							final Drawable[] states = {null,null};
							ImageLoader.getInstance().loadImage(redPacket.getRed_packet_bg_normal_url(),new SimpleImageLoadingListener(){
								@Override
								public void onLoadingComplete(String imageUri, View view,
										Bitmap loadedImage) {
									states[0]=new BitmapDrawable(loadedImage);
									super.onLoadingComplete(imageUri, view, loadedImage);
								}
							} );
							ImageLoader.getInstance().loadImage(redPacket.getRed_packet_bg_selected_url(),new SimpleImageLoadingListener(){
								@Override
								public void onLoadingComplete(String imageUri, View view,
										Bitmap loadedImage) {
									states[1]=new BitmapDrawable(loadedImage);
									super.onLoadingComplete(imageUri, view, loadedImage);
								}
							} );
							StateListDrawable listDrawable = new StateListDrawable();
							// Order matters, because StateListDrawable uses the first matching
							// state set: pressed, then not focused and not pressed, then focused,
							// then not focused.
							listDrawable.addState(new int[] { android.R.attr.state_pressed }, states[1]);
							listDrawable.addState( new int[] {- android.R.attr.state_focused,-android.R.attr.state_pressed}, states[0]);
							listDrawable.addState(new int[] {android.R.attr.state_focused} , states[1]);
							listDrawable.addState( new int[] {- android.R.attr.state_focused}, states[0]);
							ll_ContentBg.setBackgroundDrawable(listDrawable);
						}
						tv_RedTitle.setText(redPacket.getRed_packet_title());
						tv_RedDesc.setText(redPacket.getRed_packet_description());
						tv_RedMark.setText(redPacket.getRed_packet_trademark());
						//设置点击事件
						ll_ContentBg.setOnClickListener(new View.OnClickListener() {
		         			@Override
		         			public void onClick(View v) {
								// Passes the launch URL to UrlBuilder with a conversation_id
								// parameter taken from this message, then opens it through
								// ChatController.
								String url=UrlBuilder.build(redPacket.getLaunch_url(), "conversation_id="+message.getConversation_id(), false);
								ChatController.getInstance().launchPluginByUrl(context, url);
		         			}
		         		});
						ll_ContentBg.setOnLongClickListener(new View.OnLongClickListener() {
							
							@Override
							public boolean onLongClick(View v) {
								return handleLongClickEvent(v.getContext(), position, message);
							}
						});
						
					}else if(pluginKey.equals("contact_card")){
						pluginContentLayout.setBackgroundResource(R.drawable.mx_chatfrom_bg_app);
					}else if(pluginKey.equals("chat_video_status")){
						Drawable drawable = context.getResources().getDrawable(R.drawable.mx_chatfrom_bg);
						pluginContentLayout.setBackground(drawable);
						// -2 is LayoutParams.WRAP_CONTENT, so the video-status bubble takes the
						// size of its content in both directions.
						LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(-2, -2);
						detailsLayout.setLayoutParams(linearParams);
						pluginContentLayout.setClickable(true);
					}else{
						//代码动态设置背景控件的宽度
						Drawable drawable = context.getResources().getDrawable(R.drawable.mx_chatfrom_bg_app);
						pluginContentLayout.setBackground(drawable);
						// Other plugins get a bubble 260dp wide, converted to pixels for the
						// current screen density, with a wrap-content height.
						LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 260.0F), -2);
						detailsLayout.setLayoutParams(linearParams);
						pluginContentLayout.setClickable(false);
					}
					// The long press is attached to the plugin view as well, because that view
					// covers the content area and receives the touches.
					if(pluginView!=null){
						pluginContentLayout.addView(pluginView);
						pluginView.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								return handleLongClickEvent(v.getContext(), position, message);
							}
						});
					}
				}
			}
			displayMessageDescriptHeader(this.mx_message_descript_header, position, data);
	        setSelectedView(imgbtn_message_selected, forwardView, selecteAble);
	        // Set after setSelectedView so that the toggle starts from this message's stored
	        // forward state.
	        isselected = data.get(position).isForward();
	        forwardView.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
	                isselected = !isselected;
	                imgbtn_message_selected.setSelected(isselected);
	                mOnselectedListener.onSelected(isselected);
	            }
	        });
		}
    }
    
}
