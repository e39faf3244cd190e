/*
 * Binds a received file message into a chat row that shows the sender's avatar and name, a
 * thumbnail, the file name and size, and a forward-selection toggle. createCurrentView must run
 * first, because it inflates the layout and caches the child views that init later fills for the
 * message at the given position. A tap on the file picks one of four outcomes from two inputs:
 * whether the kit configuration forbids downloads, and whether the message has an OWA preview URL.
 * A long press goes to the base holder's long-click handler. The selection flag starts from the
 * message's forward state and is reported to the listener on each toggle.
 */
package com.welbefen.kit;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.internal.common.bean.cache.CachePerson;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.plugin.web.MXWebActivity;
import com.welbefen.kit.ui.chat.vh.receive.ReceiveFileViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class FileReceiveViewHolder extends ReceiveFileViewHolder{
    private LinearLayout mx_message_descript_header = null;
    private ImageView avatarView = null;
    private TextView senderNameView = null;
    private LinearLayout fileClickArea = null;
    private TextView fileNameView = null;
    private ImageView fileThumbView = null;
    private TextView fileSizeView = null;

    /**
     * Checked state shows which rows are picked for forwarding; init sets it from the message, and
     * the forward-area click listener flips it.
     */
    private ImageButton imgbtn_message_selected = null;// 是否被选择的图标
    /**
     * Local copy of the selection state, seeded from ConversationMessage.isForward() in init and
     * flipped on each forward-area click.
     */
    private Boolean isselected = false;// 表示是否被选择的标志位
    private View forwardView = null;
    
    /**
     * Receives the new selection state on every forward-area click; it is dereferenced without a
     * check, so it has to be set before the row can be tapped.
     */
    public ChatMessageBaseHolder.OnSelectedListener mOnselectedListener;
    public void setOnSelectedListener(ChatMessageBaseHolder.OnSelectedListener onselectedListener) {
        mOnselectedListener = onselectedListener;
    }

    /**
     * Only changes the check icon when the row is selectable; with selectable false the icon keeps
     * its last state, and isselected is never touched.
     */
    public void updateSelection(Boolean selectable, Boolean selected) {
        if (selectable) {
            imgbtn_message_selected.setSelected(selected);
        }
    }

    private View currentView = null;
    
    @Override
    public View createCurrentView(Context context){
    	// The layout is inflated without a parent, so its root layout params are not applied here;
    	// the hosting list or container decides the row's size.
    	currentView = LayoutInflater.from(context).inflate(R.layout.mx_conversation_message_file_from, null); 
    	mx_message_descript_header = (LinearLayout) currentView.findViewById(R.id.mx_message_descript_header);
    	avatarView = (ImageView) currentView.findViewById(R.id.user_avatar);
    	senderNameView = (TextView) currentView.findViewById(R.id.sender_name);
    	fileClickArea = (LinearLayout) currentView.findViewById(R.id.file_click_area);
    	fileThumbView = (ImageView) currentView.findViewById(R.id.file_thumb);
    	fileNameView = (TextView) currentView.findViewById(R.id.file_name);
    	fileSizeView = (TextView) currentView.findViewById(R.id.file_size);
        imgbtn_message_selected = (ImageButton) currentView
                .findViewById(R.id.message_forward_selected);
        forwardView = currentView.findViewById(R.id.forward_click_view);
    	return currentView;
    }

    @Override
    public void init(final Context context,final int position,final List<ConversationMessage> data, Boolean selecteAble){
    	ImageLoader imageLoader = ImageLoader.getInstance();
    	final ConversationMessage message = data.get(position);
    	// The default avatar is set first so that a recycled row never shows the previous sender's
    	// picture while the cached person is missing or the avatar is still loading.
    	this.avatarView.setImageResource(R.drawable.mx_default_icon_avatar);
        CachePerson person=PersonCache.getInstance().getPerson(context, message.getSender_id());
        if (person!=null){
            this.displayUserAvatar(this.avatarView, person.getAvatar_url(), position);
            final String senderName = person.getName();
            // The @-mention long press and the name label are attached only when the name is
            // non-empty, so an unnamed sender gets neither.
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
    	if(message.getThumbnail_url()!=null && !"".equals(message.getThumbnail_url())){
    		String image_url = message.getThumbnail_url();
    		
    		// Absolute http(s) thumbnail URLs are loaded as they are; any other value is treated
    		// as a server-relative path and prefixed with the configured server host, e.g.
    		// "/thumbs/a.png" becomes host + "/thumbs/a.png".
    		if(image_url.startsWith("http://")||image_url.startsWith("https://")){
    			imageLoader.displayImage(message.getThumbnail_url(), fileThumbView, AppConstants2.diskOnlyOptions, 	AppConstants2.defaultImageLoadingListener);
    		}else{
    			imageLoader.displayImage(MXKit.getInstance().getKitConfiguration().getServerHost()+message.getThumbnail_url(),
    					fileThumbView, AppConstants2.diskOnlyOptions, 	AppConstants2.defaultImageLoadingListener);
    		}
    	}
    	fileNameView.setText(message.getName());
    	fileSizeView.setText(CommonUtils.formatFileSize(message.getSize()));
    	// With no download URL, the tap listener is not attached at all, so a tap does nothing,
    	// while the long press below still works.
    	if(message.getDownload_url()!=null && !"".equals(message.getDownload_url())){
    		fileClickArea.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
                    boolean fileDownloadForbidden = MXKit.getInstance()
                            .getKitConfiguration().isFileDownloadForbidden();
                    // Outcome table: forbidden with an OWA URL opens the web preview; allowed
                    // without one opens or downloads the file; forbidden without one shows a
                    // toast; allowed with one goes to handleFileClickEvent.
                    if (fileDownloadForbidden
                            || TextUtils.isEmpty(message.getOwa_url())) {
                        // Reached with an OWA URL only when downloads are forbidden, so the web
                        // preview is the only way left to view the file.
                        if (!TextUtils.isEmpty(message.getOwa_url())) {
                            String url = MXKit.getInstance()
                                    .getKitConfiguration().getServerHost()
                                    + message.getOwa_url();
                            MXWebActivity.loadUrl(context, url);
                        } else if (!fileDownloadForbidden) {
                            FileViewTool fvt = new FileViewTool(context);
                            String downloadUrl = message.getDownload_url();
                            if (downloadUrl.startsWith("file://")) {
                                fvt.openFileWithType(
                                        downloadUrl.replaceFirst("file://", ""),
                                        message.getContent_type(), context);
                            } else {
                                CommonUtils.openConversationAttachment(context,
                                        message, true);
                            }
                        } else {
                            CommonUtils.showToast(context,
                                    R.string.mx_error_file_download_forbidden,
                                    Toast.LENGTH_SHORT);
                        }
                    } else {
                        handleFileClickEvent(position);
                    }
                }
    		});
    	}
    	fileClickArea.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return handleLongClickEvent(v.getContext(), position, message);
			} 
		});
    	displayMessageDescriptHeader(this.mx_message_descript_header, position, data);
        setSelectedView(imgbtn_message_selected, forwardView, selecteAble);
        // Must come after setSelectedView so that the flag matches this message and not the last
        // one bound to a reused holder.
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
