/*
 * Binds a single-article message from the first entry of its article list. createCurrentView
 * inflates the row and caches the views that init then fills: the action label, title, send time,
 * an optional cover with secret mask, and the HTML description. The content area opens the article
 * on click and posts a long-click event with the message's disable list; the time header is bound
 * last.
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
import com.welbefen.kit.ui.chat.vh.ArticleSingleViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.joda.time.DateTime;

/**
 * 单图文消息，展示第一条文章
 */
public final class SingleArticleViewHolder extends ArticleSingleViewHolder {


    private View                 currentView            = null;

    private TextView               singleTitle                  = null;

    private TextView             singleTime                 = null;
    private ImageView            singleCover                = null;
    private ImageView singleMask = null;
    private TextView             singleDigest               = null;

    private TextView             actionLabel                = null;

    private LinearLayout         mx_message_descript_header = null;

    public SingleArticleViewHolder() {
        super();
    }

    @Override
    public View createCurrentView(Context context) {
        currentView = LayoutInflater.from(context).inflate(R.layout.mx_conversation_message_item_biz, null);

        mx_message_descript_header = (LinearLayout) currentView.findViewById(R.id.mx_message_descript_header);

        singleTitle = (TextView) currentView.findViewById(R.id.single_title);
        singleTime = (TextView) currentView.findViewById(R.id.single_time);
        singleCover = (ImageView) currentView.findViewById(R.id.single_cover);
        singleMask = (ImageView) currentView.findViewById(R.id.single_mask);
        singleDigest = (TextView) currentView.findViewById(R.id.single_digest);

        actionLabel = (TextView) currentView.findViewById(R.id.action_label);

        return currentView;
    }

    @Override
    public void init(Context context, int position, List<ConversationMessage> messages) {
        ImageLoader iloader = ImageLoader.getInstance();
        final ConversationMessage message = messages.get(position);
        // Only index 0 is shown; an empty list throws.
        final ConversationMessageArticle article = message.getArticleList().get(0);

        // A null or empty label leaves the view's previous text unchanged.
        if (article.getAction_label() != null && !"".equals(article.getAction_label())) {
            actionLabel.setText(article.getAction_label());
        }

        singleTitle.setText(article.getTitle());
        // created_at is read as epoch milliseconds and formatted with the mx_date_format_m_d_h_m
        // pattern; a non-numeric value throws. Unlike the header time, this time is shown whatever
        // the send state.
        long time = Long.parseLong(message.getCreated_at());
        singleTime.setText((new DateTime(time)).toString(context.getString(R.string.mx_date_format_m_d_h_m)));

        // Same usable-URL rule as the multi-article holder: null, empty, or not starting with
        // "http" or "/" hides both cover and mask.
        if (article.getPic_url() == null || "".equals(article.getPic_url()) || (!article.getPic_url().startsWith("http") && !article.getPic_url().startsWith("/"))) {
            singleCover.setVisibility(View.GONE);
            singleMask.setVisibility(View.GONE);
        } else {

            // Relative paths get the server host prefixed.
            if (article.getPic_url().startsWith("/")) {
                iloader.displayImage(
                        MXKit.getInstance().getKitConfiguration().getServerHost() + article.getPic_url(), singleCover,
                        AppConstants2.diskOnlyOptions, AppConstants2.defaultImageLoadingListener);
            } else {
                iloader.displayImage(article.getPic_url(), singleCover,
                        AppConstants2.diskOnlyOptions, AppConstants2.defaultImageLoadingListener);
            }
            singleCover.setVisibility(View.VISIBLE);
            if(article.isSecret()){
                singleMask.setVisibility(View.VISIBLE);
            }else{
                singleMask.setVisibility(View.GONE);
            }
        }

        // A null or empty description keeps the previous text; otherwise Html.fromHtml renders its
        // markup as styled text.
        if (article.getDescription() != null && !"".equals(article.getDescription())) {
            singleDigest.setText(Html.fromHtml(article.getDescription()));
        }

        // The content view is looked up on each init instead of being cached in createCurrentView.
        currentView.findViewById(R.id.single_content).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleDetailEvent(article);
            }
        });
        currentView.findViewById(R.id.single_content).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return handleLongClickEvent(v.getContext(), position, message);
            }
        });

        displayMessageDescriptHeader(mx_message_descript_header, position, messages);

    }

}
