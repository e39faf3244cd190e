/*
 * Binds a multi-article message laid out as a header article, zero or more middle articles and a
 * bottom article. createCurrentView inflates the row and caches its views, and init must come
 * after it. init reads the message's article list: index 0 fills the header, the last index fills
 * the bottom, and each index in between gets a freshly inflated slot. Every part opens its article
 * through handleDetailEvent on click and posts a long-click event with the message's disable list.
 * The time header is bound last.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.internal.common.bean.im.ConversationMessageArticle;
import com.welbefen.kit.ui.chat.vh.ArticleMultiViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 多图文消息：头条、中间条目和末条
 */
public final class MultiArticleViewHolder extends ArticleMultiViewHolder {

    private View                 currentView            = null;

    private LinearLayout         mx_message_descript_header = null;

    /**
     * The header has two alternative layouts, a cover with the title over the image or the title
     * alone; init makes exactly one visible.
     */
    private LinearLayout         headerLayout           = null;

    private RelativeLayout       headerCoverContainer   = null;
    private ImageView            headerCover            = null;
    private ImageView            headerMask             = null;
    private TextView             headerTitleInImage     = null;

    private RelativeLayout       headerNoCoverContainer = null;
    private TextView             headerTitleWithoutCover = null;

    /**
     * Holds one inflated slot per middle article; it is emptied and refilled on each init.
     */
    private LinearLayout         middleContainer              = null;

    /**
     * The bottom cover area is hidden when the bottom article has no usable picture.
     */
    private LinearLayout         bottomLayout           = null;
    private TextView             bottomTitle            = null;
    private ImageView            bottomCover            = null;
    private ImageView            bottomMask             = null;
    private RelativeLayout       bottomCoverArea                 = null;

    public MultiArticleViewHolder() {
        super();
    }

    @Override
    public View createCurrentView(Context context) {
        currentView = LayoutInflater.from(context).inflate(
                R.layout.mx_conversation_message_item_biz_multi, null);
        mx_message_descript_header = (LinearLayout) currentView
                .findViewById(R.id.mx_message_descript_header);
        headerLayout = (LinearLayout) currentView.findViewById(R.id.header);
        headerCoverContainer = (RelativeLayout) currentView.findViewById(R.id.header_cover_container);
        headerCover = (ImageView) currentView.findViewById(R.id.header_cover);
        headerMask = (ImageView) currentView.findViewById(R.id.header_mask);
        headerTitleInImage = (TextView) currentView.findViewById(R.id.header_title_textview_in_image);
        headerNoCoverContainer = (RelativeLayout) currentView.findViewById(R.id.header_nocover_container);
        headerTitleWithoutCover = (TextView) currentView.findViewById(R.id.header_title_without_conver);
        middleContainer =
                (LinearLayout) currentView.findViewById(R.id.middle_container);
        bottomLayout = (LinearLayout) currentView.findViewById(R.id.bottom);
        bottomTitle = (TextView) currentView.findViewById(R.id.bottom_title);
        bottomCover = (ImageView) currentView.findViewById(R.id.bottom_cover);
        bottomMask = (ImageView) currentView.findViewById(R.id.bottom_mask);
        bottomCoverArea = (RelativeLayout) currentView.findViewById(R.id.bottom_cover_area);
        return currentView;
    }

    @Override
    public void init(Context context, int position,
            List<ConversationMessage> messages) {

        ImageLoader iloader = ImageLoader.getInstance();

        // **************************************** 获取message
        // **************************************************
        final ConversationMessage message = messages.get(position);
        // An empty list throws at get(0) below.
        List<ConversationMessageArticle> articleList = message
                .getArticleList();

        // **************************************** header
        // **************************************************
        // header view
        final ConversationMessageArticle headerArticle = articleList.get(0);
        // A picture URL counts as usable only if it is non-empty and starts with "http" or "/";
        // anything else, such as "img.png", shows the text-only header.
        if (headerArticle.getPic_url() == null || "".equals(headerArticle.getPic_url()) || (!headerArticle.getPic_url().startsWith("http") && !headerArticle.getPic_url().startsWith("/"))) {

            headerCoverContainer.setVisibility(View.GONE);
            headerNoCoverContainer.setVisibility(View.VISIBLE);

            headerTitleWithoutCover.setText(headerArticle.getTitle());
        } else {

            headerCoverContainer.setVisibility(View.VISIBLE);
            headerNoCoverContainer.setVisibility(View.GONE);

            // Relative paths get the configured server host prefixed, so "/pic/a.jpg" becomes host
            // + "/pic/a.jpg". The header uses diskOnlyOptions, while the middle and bottom covers
            // use thumbnailOptions.
            if (headerArticle.getPic_url().startsWith("/")) {
                iloader.displayImage(
                        MXKit.getInstance().getKitConfiguration().getServerHost() + headerArticle.getPic_url(), headerCover,
                        AppConstants2.diskOnlyOptions, AppConstants2.defaultImageLoadingListener);
            } else {
                iloader.displayImage(headerArticle.getPic_url(), headerCover,
                        AppConstants2.diskOnlyOptions, AppConstants2.defaultImageLoadingListener);
            }

            // A secret article gets a mask drawn over its cover.
            if (headerArticle.isSecret()) {
                headerMask.setVisibility(View.VISIBLE);
            } else {
                headerMask.setVisibility(View.GONE);
            }

            headerTitleInImage.setText(headerArticle.getTitle());
        }

        // The click opens the header article captured as final at bind time.
        headerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleDetailEvent(headerArticle);
            }
        });
        headerLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return handleLongClickEvent(v.getContext(), position, message);
            }
        });
        // **************************************** header end
        // ************************************************
        // **************************************** middle
        // **************************************************
        // middle view

        middleContainer.removeAllViews();
        // Without the clearing above, rebinding would append new slots after the old ones. The
        // bounds skip the first and last entries: with 4 articles i runs 1 and 2, and with 1 or 2
        // articles no slot is built.
        for (int i = 1; i < (articleList.size() - 1); i++) {
            final ConversationMessageArticle middleArticle = articleList.get(i);
            // Each slot is inflated anew with no parent, not reused.
            LinearLayout slot = (LinearLayout) LayoutInflater.from(context)
                    .inflate(R.layout.mx_conversation_message_item_biz_slot_middle, null);

            // slot view
            final  RelativeLayout  slotCoverArea = (RelativeLayout) slot.findViewById(R.id.middle_cover_area);
            final  TextView  slotTitle = (TextView) slot.findViewById(R.id.middle_title);
            final  ImageView  slotCover = (ImageView) slot.findViewById(R.id.middle_cover);
            final  ImageView  slotMask = (ImageView) slot.findViewById(R.id.middle_mask);

            slotTitle.setText(middleArticle.getTitle());

            // Same usable-URL test as the header, written as a positive check.
            if (middleArticle.getPic_url() != null && !"".equals(middleArticle.getPic_url()) && (middleArticle.getPic_url().startsWith("http") || middleArticle.getPic_url().startsWith("/"))) {
                slotCoverArea.setVisibility(View.VISIBLE);

                if (middleArticle.getPic_url().startsWith("/")) {
                    iloader.displayImage(
                            MXKit.getInstance().getKitConfiguration().getServerHost() + middleArticle.getPic_url(), slotCover,
                            AppConstants2.thumbnailOptions, AppConstants2.defaultImageLoadingListener);
                } else {
                    iloader.displayImage(middleArticle.getPic_url(), slotCover,
                            AppConstants2.thumbnailOptions, AppConstants2.defaultImageLoadingListener);
                }

                if(middleArticle.isSecret()){
                    slotMask.setVisibility(View.VISIBLE);
                }else{
                    slotMask.setVisibility(View.GONE);
                }
            } else {
                // With no usable picture the whole cover area, mask included, is hidden.
                slotCoverArea.setVisibility(View.GONE);
            }

            slot.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    handleDetailEvent(middleArticle);
                }
            });
            slot.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return handleLongClickEvent(v.getContext(), position, message);
                }
            });
            middleContainer.addView(slot);
        }
        // **************************************** middle end
        // ************************************************
        // **************************************** bottom
        // **************************************************

        final ConversationMessageArticle bottomArticle = articleList.get(articleList.size() - 1);
        // The bottom is always the last article; with a one-article list this is the same article
        // as the header, so it shows twice.
        bottomTitle.setText(bottomArticle.getTitle());
        if (bottomArticle.getPic_url() != null && !"".equals(bottomArticle.getPic_url()) && (bottomArticle.getPic_url().startsWith("http") || bottomArticle.getPic_url().startsWith("/"))) {
            bottomCoverArea.setVisibility(View.VISIBLE);

            // Same host-prefix rule as the header.
            if (bottomArticle.getPic_url().startsWith("/")) {
                iloader.displayImage(
                        MXKit.getInstance().getKitConfiguration().getServerHost() + bottomArticle.getPic_url(), bottomCover,
                        AppConstants2.thumbnailOptions, AppConstants2.defaultImageLoadingListener);
            } else {
                iloader.displayImage(bottomArticle.getPic_url(), bottomCover,
                        AppConstants2.thumbnailOptions, AppConstants2.defaultImageLoadingListener);
            }

            if(bottomArticle.isSecret()){
                bottomMask.setVisibility(View.VISIBLE);
            }else{
                bottomMask.setVisibility(View.GONE);
            }
        } else {
            bottomCoverArea.setVisibility(View.GONE);
        }

        // The click opens the bottom article.
        bottomLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleDetailEvent(bottomArticle);
            }
        });
        bottomLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return handleLongClickEvent(v.getContext(), position, message);
            }
        });
        // **************************************** bottom end
        // ************************************************

        displayMessageDescriptHeader(mx_message_descript_header,position, messages);

    }
}
