/*
 * Binds a received image message into a chat row: the sender's avatar and name, a thumbnail scaled
 * to fit a square size limit, and a forward-selection toggle. createCurrentView inflates the
 * layout and caches its views, and init then fills them for one message of the list. When the
 * thumbnail finishes loading, the loader's callback resizes the image and its sibling overlay to
 * the scaled size, notifies the base holder, and saves the bitmap to the image cache directory
 * through MediaFileHelper. Taps open the image detail only when the message has a preview URL, and
 * a long press goes to the base long-click handler.
 */
package com.welbefen.kit;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.cache.CachePerson;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.ui.chat.vh.receive.ReceiveImageViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public final class ImageReceiveViewHolder extends ReceiveImageViewHolder {
    private LinearLayout mx_message_descript_header = null;
    private ImageView avatarView = null;
    private TextView senderNameView = null;
    private FrameLayout imageClickArea = null;
    private ImageView imageView = null;

    private ImageButton imgbtn_message_selected = null;// 是否被选择的图标
    private Boolean isselected = false;// 表示是否被选择的标志位
    private View forwardView = null;
    
    public ChatMessageBaseHolder.OnSelectedListener mOnselectedListener;

    /**
     * Scales so that the longer side equals size and keeps the aspect ratio. Example: 800x600 with
     * size 200 gives scale 0.25 and a result of 200x150. Both results are truncated to int, so a
     * side can come out one pixel short.
     */
    private int[] scaleBitmapSize(Bitmap bitmap, int size){
		int originalWidth = bitmap.getWidth();
		int originalHeigth = bitmap.getHeight();

		float scale;
		// With equal sides the width branch is used, so a square always maps to size x size.
		if(originalWidth>=originalHeigth){
			scale = (float)size/originalWidth;
		}else{
			scale = (float)size/originalHeigth;
		}

		int w = (int)(originalWidth*scale);
		int h = (int)(originalHeigth*scale);
		int[] rt = {w, h};
		return rt;
    }
    
    public void setOnSelectedListener(ChatMessageBaseHolder.OnSelectedListener onselectedListener) {
        mOnselectedListener = onselectedListener;
    }

    /**
     * Without selection mode this does nothing, and the icon keeps whatever state it had before.
     */
    public void updateSelection(Boolean selectable, Boolean selected) {
        if (selectable) {
            imgbtn_message_selected.setSelected(selected);
        }
    }

    private View currentView = null;
    
    @Override
    public View createCurrentView(Context context){
    	currentView = LayoutInflater.from(context).inflate(R.layout.mx_conversation_message_picture_from, null); 
    	mx_message_descript_header = (LinearLayout) currentView.findViewById(R.id.mx_message_descript_header);
    	avatarView = (ImageView) currentView.findViewById(R.id.user_avatar);
    	senderNameView = (TextView) currentView.findViewById(R.id.sender_name);
    	imageClickArea = (FrameLayout) currentView.findViewById(R.id.image_click_area);
    	imageView = (ImageView) currentView.findViewById(R.id.image_content);
        imgbtn_message_selected = (ImageButton) currentView
                .findViewById(R.id.message_forward_selected);
        forwardView = currentView.findViewById(R.id.forward_click_view);
    	return currentView;
    }
    
    @Override
    public void init(final Context context,final int position,final List<ConversationMessage> data, Boolean selecteAble){
    	ImageLoader imageLoader = ImageLoader.getInstance();
    	final ConversationMessage message = data.get(position);
    	// Reset to the default avatar before the lookup, so that a reused row does not keep
    	// another sender's picture.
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
    	
    	// The raw thumbnail field only decides whether to load anything; the URL that is actually
    	// loaded comes from MediaFileHelper.resolveThumbnailUrl.
    	if(message.getThumbnail_url()!=null && !"".equals(message.getThumbnail_url())){
    		
    		String image_url = MediaFileHelper.resolveThumbnailUrl(message);

			imageView.setBackgroundResource(R.drawable.mx_transparent);
    		
            // The load is asynchronous: the sizing below runs later in the callback, and until
            // then the view keeps the size it has from the placeholder options.
            imageLoader.displayImage(image_url, imageView,
					AppConstants2.placeholderOptions, new SimpleImageLoadingListener() {
    	 				@Override
    	 				public void onLoadingComplete(String imageUri, View view,
    	 						Bitmap loadedImage) {
    	 					// The limit is read from the dimension resource
    	 					// mx_conversation_message_pic_size, in pixels, so the bubble keeps the
    	 					// image's aspect ratio inside that square.
    	 					int[] wh = scaleBitmapSize(loadedImage, context.getResources().getDimensionPixelSize(R.dimen.mx_conversation_message_pic_size));
    	 					android.widget.FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(wh[0], wh[1]);
    	 					// The image's parent is expected to be a FrameLayout whose child at
    	 					// index 1 is an ImageView; it gets the same layout params so that it
    	 					// covers exactly the scaled image.
    	 					view.setLayoutParams(ll);
    	 					((ImageView)((FrameLayout)view.getParent()).getChildAt(1)).setLayoutParams(ll);
                            handleImageLoadedEvent();

                            MediaFileHelper.saveThumbnail(message,loadedImage,MediaFileHelper.getImageCacheDir());
    	 				}
    	 			});
    	} else {
            // With no thumbnail URL the image view is hidden.
            imageView.setVisibility(View.GONE);
        }
    	// A tap opens the detail view only when there is a preview URL; without one, no click
    	// listener is attached, and the long-press listener below still is.
    	if(message.getOpen_preview_url()!=null && !"".equals(message.getOpen_preview_url())){
    		imageClickArea.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				handleImageDetailEvent(message);
    			} 
    		});
    	}
    	imageClickArea.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return handleLongClickEvent(v.getContext(), position, message);
			} 
		});
    	displayMessageDescriptHeader(this.mx_message_descript_header, position, data);
        setSelectedView(imgbtn_message_selected, forwardView, selecteAble);
        // Seeds the local toggle from the message's forward state, so the first click flips from
        // the stored value.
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
