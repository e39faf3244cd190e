/*
 * Binds a notification message into a row that shows the first article's picture, title,
 * description and creation time, and an optional "new" mark. createCurrentView inflates the layout
 * and caches its views before init fills them. The three-argument init passes -1 as newsPosition
 * to the four-argument one, which does all the work. Tapping the content appends a notification
 * flag to the article's app URL and hands the article to the base holder's detail handler. A long
 * press goes to the shared long-click handler.
 */
package com.welbefen.kit;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.internal.common.bean.im.ConversationMessageArticle;
import com.welbefen.kit.ui.chat.vh.NotificationMessageViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.joda.time.DateTime;

public final class NotificationViewHolder extends NotificationMessageViewHolder {
    private View currentView = null;
    private LinearLayout contentLayout = null;
    private ImageView avatarView = null;
    private TextView titleView = null;
    private TextView messageView = null;
    private TextView timeView = null;
    private LinearLayout newsMarkView = null;
    
    @Override
    public View createCurrentView(Context context){
    	currentView = LayoutInflater.from(context).inflate(R.layout.mx_conversation_message_item_notification, null);
    	contentLayout = (LinearLayout) currentView.findViewById(R.id.notification_content);
    	avatarView = (ImageView) currentView.findViewById(R.id.notification_avatar);    	
    	titleView = (TextView) currentView.findViewById(R.id.notification_title);
    	messageView = (TextView) currentView.findViewById(R.id.notification_message);
    	timeView = (TextView) currentView.findViewById(R.id.notification_time);
        newsMarkView = (LinearLayout) currentView
                .findViewById(R.id.notification_news_mark);
    	return currentView;
    }
    
    @Override
    public void init(final Context context,final int position,final List<ConversationMessage> data){
    	// -1 as newsPosition means the new mark stays hidden unless some message's id is itself
    	// -1.
    	init(context, -1, position, data);
    }

    @Override
    public void init(final Context context, int newsPosition,
            final int position, final List<ConversationMessage> data) {
    	ImageLoader imageLoader = ImageLoader.getInstance(); 
	     final ConversationMessage message = data.get(position); 
	      
	     // Only the first article is shown, so the message must carry at least one article, or
	     // get(0) throws.
	     final ConversationMessageArticle article = message.getArticleList().get(0);
	     
	     // Without a description, the title stands alone and the message text is cleared; with
	     // one, the title gets a full-width colon and the description is passed through
	     // TextFormatter's HTML conversion and then Html.fromHtml.
	     if(article.getDescription()==null || "".equals(article.getDescription())){
	    	 titleView.setText(article.getTitle());
	    	 messageView.setText("");
	     }else{
	    	 titleView.setText(article.getTitle()+"：");
	    	 messageView.setText(Html.fromHtml(TextFormatter.getInstance(context).toHtml(article.getDescription())));
	     }

	     // Only URLs starting with "http" or "/" are loaded; any other value, or no value, hides
	     // the avatar view.
	     if (article.getPic_url() != null && !"".equals(article.getPic_url())
	     && (article.getPic_url().startsWith("http") || article.getPic_url().startsWith("/"))) {
	      // A value starting with "/" is a server path and gets the configured host prefix, e.g.
	      // "/pics/n.png" becomes host + "/pics/n.png"; values starting with "http" are loaded as
	      // they are.
	      if(article.getPic_url().startsWith("/")){
	       imageLoader.displayImage(MXKit.getInstance().getKitConfiguration().getServerHost()+article.getPic_url(), avatarView,
	        MXKit.getInstance().getAvatarDisplayImageOptions(), AppConstants2.defaultImageLoadingListener);
	      }else{
	       imageLoader.displayImage(article.getPic_url(), avatarView,
	         MXKit.getInstance().getAvatarDisplayImageOptions(), AppConstants2.defaultImageLoadingListener);
	      }
	     } else {
	      avatarView.setVisibility(View.GONE);
	     }
	     
	     // created_at must hold a decimal count of epoch milliseconds, or parseLong throws
	     // NumberFormatException and the bind fails; the time is then formatted with the pattern
	     // from the mx_date_format_m_d_h_m string.
	     long time = Long.parseLong(message.getCreated_at());
	     timeView.setText(new DateTime(time).toString(context.getString(R.string.mx_date_format_m_d_h_m)));
	     currentView.setBackgroundDrawable(null);
	     contentLayout.setOnClickListener(new View.OnClickListener() {
	    	 @Override
	    	 public void onClick(View v) {
	    		String app_url = article.getApp_url();
	    		// The flag is added with "&", so it assumes that the app URL already has a query
	    		// part. The change is written back into the article object itself.
	    		article.setApp_url(app_url+"&notification=true");
	    		handleDetailEvent(article);
	    	 } 
	    });

	     contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
	    	 @Override
	    	 public boolean onLongClick(View v) {
	    		 return handleLongClickEvent(v.getContext(), position, message);
	    	 } 
	    });

	     // Compares the message id, not a list index, with newsPosition, and shows the mark only
	     // for the matching message.
	     if (message.getMessage_id() == newsPosition){
	    	 newsMarkView.setVisibility(View.VISIBLE);
	     }else{
	    	 newsMarkView.setVisibility(View.GONE);
	     }
    }
    
    
}
