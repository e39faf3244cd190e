/*
 * Builds and fills the shared row view for one circle (feed) message: sender avatar and name,
 * group, topics, a link preview, file attachments, likes, replies, time, and delete/comment
 * controls. The constructor inflates the layout once and caches its child views. bindMessage then
 * rewrites those views from a MessagePO, so one instance can be rebound to different messages.
 * Clicks on the avatar, the comment button and the "more replies" link go through one shared
 * listener that reads the currently bound message, and user actions are reported to the
 * MessageActionListener. Subclasses add a type-specific body inside attachmentContainer after the
 * base binding.
 */
package com.welbefen.kit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.bean.ShareLink;
import com.welbefen.kit.api.internal.NativeOperation;
import com.welbefen.kit.api.internal.NativeOperationInvoker;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.circle.TopicsDetailActivity;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.cache.CachePerson;
import com.welbefen.kit.internal.common.bean.circle.GraphAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.MessageAttributePO;
import com.welbefen.kit.internal.common.bean.circle.MessageItemPO;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.bean.circle.TopicAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.WBNormalMessageAttachmentPO;
import com.welbefen.kit.internal.common.view.FlowLayout;
import com.welbefen.kit.internal.common.view.MessageReply;
import com.welbefen.kit.internal.common.view.SpannableTextView;
import com.welbefen.kit.plugin.web.MXWebActivity;
import com.welbefen.kit.ui.appcenter.internal.UrlAppLaunchHelper;
import com.welbefen.kit.ui.widget.FontStyle;

import java.util.ArrayList;
import java.util.List;

class CircleMessageItem {

    private Context mContext;

    private TextView likeView = null;

    private RelativeLayout newsMark = null;
    private View messageDivider = null;

    private ReplyPopupWindow replyPopup = null;

    private LinearLayout moreContainer;
    private LinearLayout likeContainer;
    private LinearLayout shareContainer;
    private LinearLayout commentContainer;

    private MessagePO message;

    private MessageActionListener callback;

    /**
     * Identity id of the signed-in user. -999 is only the starting value: the constructor replaces
     * it and each successful bindMessage replaces it again. It is compared with sender ids and
     * with liker ids.
     */
    private int currentUserID = -999;
    /**
     * Thread whose replies are paged by the "more replies" link; it is set from the bound message
     * only when that message has replies.
     */
    private int threadId = -999;
    /**
     * Paging cursor: the id of the first reply in the shown list, passed to loadReplies so that
     * older replies are fetched; -1 when no replies are loaded.
     */
    private int older_than = -1;
    /**
     * Stops a second reply request from starting while one is in flight; it is cleared on failure
     * and on the next bindMessage.
     */
    private boolean replyLoading = false;
    /**
     * Created on the first binding that has file attachments and reused afterwards.
     */
    private MessageAttachmentAdapter attachmentAdapter = null;

    protected View currentView;
    private RelativeLayout contentLayout;
    private RelativeLayout errorLayout;
    private TextView errorText;
    protected RelativeLayout attachmentContainer;
    private ImageView avatar;
    private SpannableTextView nameView;
    private LinearLayout groupLayout;
    private TextView groupName;
    private FlowLayout topicContainer;

    private View graphAttachment;
    private ImageView graphAvatar;
    private SpannableTextView graphName;

    private GridView attachmentGrid;
    private MessageReply replyView;
    private TextView createdAt;
    private ImageView commentButton;

    private LinearLayout moreReplyContainer;
    private TextView moreReplyView;
    private ProgressBar replyLoadingBar;
    private TextView deleteView;

    private LinearLayout likeAndReplyContainer;
    private SpannableTextView likeText;

    private LinearLayout replyContainer;
    private LinearLayout likeLayout;

    public CircleMessageItem(Context context, MessageActionListener callback) {
        mContext = context;
        currentUserID = AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId();
        this.callback = callback;
        // Inflated without a parent, so the root layout params from the XML are not applied until
        // the caller adds the view to a list or container.
        currentView = LayoutInflater.from(mContext).inflate(R.layout.mx_message_type_item,
                null);
        contentLayout = (RelativeLayout) currentView.findViewById(R.id.mx_message_content);
        errorLayout = (RelativeLayout) currentView.findViewById(R.id.mx_message_erroring);
        errorText = (TextView) currentView.findViewById(R.id.mx_message_error_text);
        attachmentContainer = (RelativeLayout) currentView.findViewById(R.id.attachment);
        avatar = (ImageView) currentView.findViewById(R.id.avatar);
        nameView = (SpannableTextView) currentView.findViewById(R.id.name);
        // Sender group name view
        groupLayout = (LinearLayout) currentView.findViewById(R.id.group_layout);
        groupName = (TextView) currentView.findViewById(R.id.group_name);
        topicContainer = (FlowLayout) currentView.findViewById(R.id.topic_container);
        graphAttachment = currentView.findViewById(R.id.graph_attachment);
        graphAvatar = (ImageView) graphAttachment.findViewById(R.id.avatar);
        graphName = (SpannableTextView) graphAttachment.findViewById(R.id.name);
        attachmentGrid = (GridView) currentView.findViewById(R.id.attachement_file);
        replyView = (MessageReply) currentView.findViewById(R.id.message_reply);
        createdAt = (TextView) currentView.findViewById(R.id.created_at);
        commentButton = (ImageView) currentView.findViewById(R.id.comment_btn);
        moreReplyContainer = (LinearLayout) currentView.findViewById(R.id.more_reply_container);
        moreReplyView = (TextView) currentView.findViewById(R.id.more_reply);
        replyLoadingBar = (ProgressBar) currentView.findViewById(R.id.reply_loading_pb);
        deleteView = (TextView) currentView.findViewById(R.id.mx_id_circel_delete);

        likeAndReplyContainer = (LinearLayout) currentView.findViewById(R.id.message_like_and_reply_container);
        likeText = (SpannableTextView) currentView.findViewById(R.id.like_text);
        replyContainer = (LinearLayout) currentView.findViewById(R.id.message_reply_container);
        likeLayout = (LinearLayout) currentView.findViewById(R.id.message_like_container);

        // The avatar and the comment button share itemClickListener, which switches on the view
        // id; bindMessage wires the more-reply link to the same listener.
        avatar.setOnClickListener(itemClickListener);
        commentButton.setOnClickListener(itemClickListener);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the field at click time, so it reports whichever message was bound last,
                // not the one present at construction.
                callback.messageRemoved(message);
            }
        });
        newsMark = (RelativeLayout) currentView.findViewById(R.id.news_mark);
        messageDivider = currentView.findViewById(R.id.message_divider);
    }


    /**
     * State 1 marks a failed message: its content is hidden and replaced by a fixed error text.
     * Any other state shows the normal content.
     */
    private void updateErrorState(MessagePO message) {
        if (message.getMessageItemPO().getState() == 1) {

            contentLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            errorText.setText(mContext.getResources().getString(R.string.mx_work_circle_comment_error_text));
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Every branch reads the message field, so this listener only works after bindMessage
            // has set it.
            if (id == R.id.avatar) {
                CommonUtils.openContactDetail(mContext, message
                        .getMessageItemPO().getSender_id());
            } else if (id == R.id.more_reply) {
                // 点击加载更多
                if (!replyLoading) {
                    // Set before the request starts, so repeated taps while it runs are ignored.
                    replyLoading = true;
                    replyLoadingBar.setVisibility(View.VISIBLE);
                    WBMessageService ms = new WBMessageService();
                    // older_than is the id of the first reply in the list, so the request returns
                    // replies older than the ones already shown.
                    ms.loadReplies(threadId, older_than,
                            new ErrorToastCallBack(mContext) {

                                @Override
                                public void failure(MXError error) {
                                    replyLoadingBar
                                            .setVisibility(View.GONE);
                                    replyLoading = false;
                                    super.failure(error);
                                }

                                @SuppressWarnings("unchecked")
                                @Override
                                public void success(Object data) {
                                    replyLoadingBar
                                            .setVisibility(View.GONE);
                                    // Inserts the loaded batch at the front and keeps its order:
                                    // shown replies [c, d] plus a batch [a, b] become [a, b, c,
                                    // d]. replyLoading is not cleared here; bindMessage clears it
                                    // when the item is bound again.
                                    int i = 0;
                                    for (MessagePO item : (ArrayList<MessagePO>) data) {
                                        message.getReplyList().add(i, item);
                                        i = i + 1;
                                    }
                                    callback.messageDataChange(message);
                                }
                            });
                }
            } else if (id == R.id.comment_btn) {

                // A fresh popup layout is inflated on each tap, and the like, share, comment and
                // more container fields are repointed at its views.
                View contentView = LayoutInflater.from(mContext).inflate(
                        R.layout.mx_circle_comment_popupwindow, null);

                moreContainer = (LinearLayout) contentView
                        .findViewById(R.id.more_container);
                likeView = (TextView) contentView.findViewById(R.id.like);
                likeContainer = (LinearLayout) contentView
                        .findViewById(R.id.like_container);
                shareContainer = (LinearLayout) contentView
                        .findViewById(R.id.share_container);
                commentContainer = (LinearLayout) contentView
                        .findViewById(R.id.comment_container);

                // Actions chosen in the popup are handled by MessageItemClickListener for the
                // message that was bound at the time of the tap.
                replyPopup = new ReplyPopupWindow(contentView,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        new MessageItemClickListener(mContext, message,
                                callback));

                replyPopup.setOutsideTouchable(true);
                replyPopup.setTouchable(true);
                replyPopup.setFocusable(true);

                // Liked means the like id list exists and holds the current user id as a string; a
                // null liked_by or a null id list counts as not liked.
                boolean isLiked = (message.getMessageItemPO().getLiked_by() != null && message
                        .getMessageItemPO().getLiked_by().getIds() != null)
                        && message.getMessageItemPO().getLiked_by().getIds()
                        .contains(String.valueOf(currentUserID));

                replyPopup.setLiked(isLiked);
                replyPopup.init();

                // Measured with UNSPECIFIED specs so the popup's natural size is known before it
                // is shown, which the offsets below need.
                contentView
                        .measure(
                                View.MeasureSpec.makeMeasureSpec(0,
                                        View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0,
                                        View.MeasureSpec.UNSPECIFIED));
                int contentViewH = contentView.getMeasuredHeight();
                int contentViewW = contentView.getMeasuredWidth();
                int offsetX = getReplyPopupOffset();
                // A negative x places the popup to the left of the button, shifted by the popup
                // width, a fixed padding and an extra amount for larger fonts. For example, width
                // 300, padding 10 and offset 0 give xoff -310.
                int xoff = -contentViewW - (int) mContext.getResources().getDimension(R.dimen.mx_reply_popupwindow_padding) - offsetX;
                int yoff;
                // showAsDropDown puts the popup below the anchor, so negative y lifts it. A popup
                // 60 tall over a 40 button gives -60 + 10 = -50, so it spans 10 px above and 10 px
                // below the button. Otherwise yoff is minus half the button height, e.g. -20 for a
                // 40 button, which puts the popup top at the button's vertical middle.
                if (contentViewH > view.getHeight()) {
                    yoff = -contentViewH
                            + (contentViewH - view.getHeight()) / 2;
                } else {
                    yoff = -view.getHeight() / 2;
                }

                replyPopup.showAsDropDown(view, xoff, yoff);
                replyPopup.update();
            }
        }
    };

    // Extra horizontal shift of the reply popup for font sizes larger than the base one
    protected int getReplyPopupOffset() {
        // With no cached user there is no font preference to read, so no shift is applied.
        UserAccount userAccount = AppDataCache.getInstance().getCachedUser();
        if (userAccount == null) {
            return 0;
        }
        PreferenceEngine preferenceEngine = PreferenceEngine.getInstance(mContext);
        FontStyle style = preferenceEngine.getUiFontSize(userAccount.getAccount_id());
        // Each font style maps to an icon size; Base and any unlisted style use the medium size,
        // which yields a zero offset.
        float fontSize = AppConstants2.IconSizes.iconSizeMedium;
        switch (style) {
            case Small:
                fontSize = AppConstants2.IconSizes.iconSizeSmall;
                break;
            case Base:
                fontSize = AppConstants2.IconSizes.iconSizeMedium;
                break;
            case Big:
                fontSize = AppConstants2.IconSizes.iconSizeLarge;
                break;
            case BigX:
                fontSize = AppConstants2.IconSizes.iconSizeXLarge;
                break;
            default:
                fontSize = AppConstants2.IconSizes.iconSizeMedium;
                break;
        }
        int textSize = (int) mContext.getResources().getDimension(R.dimen.mx_circle_item_reply_popup_text_size);
        // Offset = (chosen size / medium size - 1) * popup text size * 7. It is 0 for Base,
        // negative for Small and positive for larger styles. For example, a size 1.5 times the
        // medium one with a 20 px text size gives 0.5 * 20 * 7 = 70 px.
        return (int) (((fontSize / AppConstants2.IconSizes.iconSizeMedium) - 1) * textSize * 7);
    }

    /**
     * Rebinds every part of the row from message. It returns early and leaves the views as they
     * were when there is no cached user or identity, or when message or its item is null; in the
     * second case the message field has already been set.
     */
    public void bindMessage(final MessagePO message) {

        UserAccount userAccount = AppDataCache.getInstance().getCachedUser();
        if (userAccount == null || userAccount.getCurrentIdentity() == null) {
            return;
        }
        currentUserID = userAccount.getCurrentIdentity().getId();

        this.message = message;

        if (message == null || message.getMessageItemPO() == null
                || deleteView == null) {
            return;
        }


        // Delete is offered only on the user's own messages. In a group that limits replies, the
        // user must also be in the group's can-post list; otherwise the view becomes INVISIBLE and
        // keeps its space. Other senders' messages get GONE.
        if (currentUserID == message.getMessageItemPO().getSender_id()) {
            if (message.getGroupPO() != null) {
                GroupPO isGroup = AppDataCache.getInstance().getGroups().get(String.valueOf(message.getGroupPO().getId()));
                if (null != isGroup) {
                    if (isGroup.isLimit_post_reply()) {
                        String person_id = Integer.toString(AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId());
                        if (isGroup.getCan_post_user_ids().contains(person_id)) {
                            deleteView.setVisibility(View.VISIBLE);
                        } else {
                            deleteView.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        deleteView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            deleteView.setVisibility(View.GONE);
        }

        final MessageItemPO messageItem = message.getMessageItemPO();
        MessageAttributePO liked_by = messageItem.getLiked_by();
        // All of the remaining binding, including sender, topics, replies and error state, runs
        // only when liked_by is non-null.
        if (liked_by != null) {
            int likeCount = liked_by.getIds().size();

            List<String> likes = liked_by.getIds();
            // Builds an HTML-style list of #users/<id> links, one for each liker found in
            // PersonCache; ids not in the cache are skipped and are not counted.
            StringBuffer likeBuffer = new StringBuffer();
            boolean showAllLikes = MXKit.getInstance().getKitConfiguration().isCircleShowAllLikePerson();
            if (likes != null && likes.size() > 0) {
                int count = 0;
                for (int index = 0; index < likes.size(); index++) {
                    CachePerson person = PersonCache.getInstance()
                            .getPersonById(mContext, likes.get(index));
                    if (person != null) {
                        if (count > 0) {
                            likeBuffer.append(", ");
                        }
                        likeBuffer
                                .append("<a href=\"#users/" + person.getPersonID() + "\">")
                                .append(person.getName()).append("</a>");
                        count++;
                        // Unless the kit configuration asks for all likers, the list stops after
                        // 10 named people and appends the formatted total. For example, 14 cached
                        // ids give 10 names followed by the count text with 14.
                        if (count == 10 && !showAllLikes) {
                            likeBuffer.append(String.format(mContext.getString(R.string.mx_work_circle_message_item_likecount), likeCount));
                            break;
                        }
                    }
                }

                likeText.setText(likeBuffer.toString());

                likeLayout.setVisibility(View.VISIBLE);
            } else {
                likeLayout.setVisibility(View.GONE);
            }
            String avatar_url = "";

            // The sender name is rendered as a bold #users/<id> link. If the sender is not in
            // PersonCache, the name and avatar keep their previous content.
            CachePerson person = PersonCache.getInstance().getPerson(mContext,
                    message.getMessageItemPO().getSender_id());

            if (person != null) {
                avatar_url = person.getAvatar_url();
                StringBuilder nameBuffer = new StringBuilder();
                nameBuffer.append("<a href=\"#users/" + person.getPersonID() + "\">").append(person.getName()).append("</a>");
                nameView.setText(nameBuffer.toString());
                nameView.getPaint().setFakeBoldText(true);
                CommonUtils.loadAvatar(avatar_url, avatar);
            }

            if (message.getGroupPO() != null) {
                // The group name from the app's group cache is preferred over the name carried in
                // the message.
                GroupPO gp = AppDataCache.getInstance().getGroups().get(String.valueOf(message.getGroupPO().getId()));
                if (gp != null) {
                    groupName.setText(gp.getName());
                } else {
                    groupName.setText(message.getGroupPO().getName());
                }
            }
            groupLayout.setVisibility(View.VISIBLE);
            avatar.setVisibility(View.VISIBLE);

            List<TopicAttachmentPO> topics = message.getThreadVO().getTopics();

            // Topic chips are rebuilt from scratch on each bind. Each chip opens
            // TopicsDetailActivity with the topic id and name, which requires mContext to be an
            // Activity.
            topicContainer.removeAllViews();
            if (topics != null && !topics.isEmpty()) {
                for (int i = 0; i < topics.size(); i++) {
                    FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(5, 5);
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    View view = View.inflate(mContext, R.layout.mx_message_topic_item, null);
                    TextView textView = (TextView) view.findViewById(R.id.topic_btn);

                    final TopicAttachmentPO topic = topics.get(i);

                    textView.setText(topic.getName());

                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, TopicsDetailActivity.class);
                            intent.putExtra("topic_id", topic.getId());
                            intent.putExtra("topic_name", topic.getName());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            ((Activity) mContext).startActivity(intent);
                        }
                    });

                    topicContainer.addView(view, i, layoutParams);

                }
                topicContainer.setVisibility(View.VISIBLE);
            } else {
                topicContainer.setVisibility(View.GONE);
            }

            // Link preview: the graph fields are copied into a ShareLink, which is passed to
            // whichever handler opens the link.
            GraphAttachmentPO graphVO = message.getMessageItemPO().getGraphVO();
            if (graphVO != null) {
                graphAttachment.setVisibility(View.VISIBLE);
                String title = graphVO.getTitle();
                String thumbnail_url = graphVO.getThumbnail_url();
                String url = graphVO.getUrl();
                String app_url = graphVO.getApp_url();
                String description = graphVO.getDescription();

                String source_id = graphVO.getSource_id();
                String source_type = graphVO.getSource_type();

                final ShareLink shareLink = new ShareLink();
                shareLink.setTitle(title);
                shareLink.setThumbnail(thumbnail_url);
                shareLink.setUrl(url);
                shareLink.setAppUrl(app_url);
                shareLink.setDesc(description);

                shareLink.setSource_id(source_id);
                shareLink.setSource_type(source_type);

                // A thumbnail path not starting with "http" is treated as relative and prefixed
                // with the configured server host.
                if (thumbnail_url != null && !"".equals(thumbnail_url)) {
                    if (thumbnail_url.startsWith("http")) {
                        CommonUtils.loadAvatar(thumbnail_url, graphAvatar);
                    } else {
                        CommonUtils.loadAvatar(MXKit.getInstance().getKitConfiguration()
                                .getServerHost() + thumbnail_url, graphAvatar);
                    }
                    graphAvatar.setVisibility(View.VISIBLE);
                } else {
                    graphAvatar.setVisibility(View.GONE);
                }

                graphName.setText(title);

                // With an app URL, a click tries in order the plugin share-link listener, the URL
                // app launcher, the native operation invoker and then the in-app web view. The
                // first handler that returns true ends the chain. This path requires mContext to
                // be a BaseActivity.
                if (app_url != null && !"".equals(app_url)) {

                    View.OnClickListener clickListener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 分享链接的时候要带上group_id参数
                            MXDataPlugin.MXShareLinkListener mxShareLinkListener = MXDataPlugin
                                    .getInstance().getMXShareLinkListener();
                            boolean handled = false;
                            if (mxShareLinkListener != null) {
                                handled = mxShareLinkListener.onLinkClicked(mContext, shareLink);
                            }
                            if (!handled) {
                                NativeOperation nativeOperation = new NativeOperation();
                                nativeOperation.construct(shareLink.getAppUrl());

                                // The message's group id is added as an extra parameter, which
                                // goes to the launchers and, via getExtParamForUrl, to the web
                                // view.
                                nativeOperation.getExtParamMap().put(
                                        "group_id",
                                        String.valueOf(messageItem
                                                .getGroup_id()));

                                if (UrlAppLaunchHelper.getInstance().launch(
                                        (BaseActivity) mContext,
                                        nativeOperation, null)) {
                                    return;
                                }

                                if (NativeOperationInvoker.getInstance()
                                        .handleNativeInvoke(
                                                (BaseActivity) mContext,
                                                nativeOperation, null)) {
                                    return;
                                }


                                // When no handler took the click and the link has no URL, the
                                // preview is made non-clickable instead of opening a page.
                                if (shareLink.getUrl() == null
                                        || "".equals(shareLink.getUrl())) {
                                    // ShareLink的URL也为空的情况下，禁止掉点击事件
                                    graphAttachment.setClickable(false);
                                } else {
                                    Intent intent = new Intent(mContext,
                                            MXWebActivity.class);
                                    intent.putExtra(
                                            "MXKIT_WEB_LAUNCH_URL",
                                            shareLink.getUrl());
                                    intent.putExtra(
                                            "MXKIT_WEB_SHARE_GRAPH",
                                            shareLink);
                                    intent.putExtra(
                                            "MXKIT_WEB_LAUNCH_EXT_PARAMS",
                                            nativeOperation
                                                    .getExtParamForUrl());

                                    ((Activity) mContext).startActivity(intent);
                                }
                            }
                        }
                    };
                    graphAttachment.setClickable(true);
                    graphAttachment.setOnClickListener(clickListener);
                    graphName.setOnClickListener(clickListener);

                } else if (url != null && !"".equals(url)) {

                    View.OnClickListener clickListener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext,
                                    MXWebActivity.class);
                            intent.putExtra(
                                    "MXKIT_WEB_LAUNCH_URL",
                                    shareLink.getUrl());
                            intent.putExtra(
                                    "MXKIT_WEB_SHARE_GRAPH",
                                    shareLink);
                            // group_id is added as a launch parameter only when
                            // CommonUtils.isWhitelistedUrl returns false for the URL.
                            if(!CommonUtils.isWhitelistedUrl(mContext, url)) {
                                intent.putExtra(
                                        "MXKIT_WEB_LAUNCH_EXT_PARAMS",
                                        "group_id=" + String.valueOf(messageItem.getGroup_id()));
                            }
                            ((Activity) mContext).startActivity(intent);

                        }
                    };
                    graphAttachment.setClickable(true);
                    graphAttachment.setOnClickListener(clickListener);
                    graphName.setOnClickListener(clickListener);
                } else {
                    // With neither an app URL nor a URL, the preview is shown but clicks are
                    // disabled.
                    graphAttachment.setClickable(false);
                }
            } else {
                graphName.setText("");
                graphAttachment.setVisibility(View.GONE);
            }

            ArrayList<WBNormalMessageAttachmentPO> files = messageItem.getAttachments();
            if (files != null && !files.isEmpty()) {
                attachmentGrid.setVisibility(View.VISIBLE);
                // The adapter is made once per item and reused; later binds only swap its
                // attachment list.
                if (attachmentAdapter == null) {
                    attachmentAdapter = new MessageAttachmentAdapter(mContext);
                    attachmentAdapter.setListener(callback);
                    attachmentGrid.setAdapter(attachmentAdapter);
                }
                attachmentAdapter.setAttachments(files);
                attachmentAdapter.notifyDataSetChanged();
            } else {
                attachmentGrid.setVisibility(View.GONE);
            }
            List<MessagePO> replyList = message.getReplyList();
            // The thread's update count minus one is taken as the number of replies. For example,
            // 5 updates with 2 replies loaded give 4 replies and a "more" link for 2.
            int replyCount = message.getThreadVO().getStats().getUpdates() - 1;
            // With no replies, the combined like and reply box still appears when the like row is
            // visible.
            if (replyCount == 0) {
                replyContainer.setVisibility(View.GONE);
                older_than = -1;
                moreReplyContainer.setVisibility(View.GONE);
                likeAndReplyContainer.setVisibility(View.GONE);
                if (likeLayout.getVisibility() == View.VISIBLE) {
                    likeAndReplyContainer.setVisibility(View.VISIBLE);
                }
            } else {
                replyContainer.setVisibility(View.VISIBLE);
                likeAndReplyContainer.setVisibility(View.VISIBLE);

                // threadId and older_than feed the "more replies" request. Loaded batches are
                // prepended, so the first reply in the list is the oldest one shown.
                threadId = message.getMessageItemPO().getThread_id();
                if (replyList != null && !replyList.isEmpty()) {
                    older_than = message.getReplyList().get(0)
                            .getMessageItemPO().getId();
                } else {
                    older_than = -1;
                }

                replyView.bindReplies(message, replyList, callback);

                int listCount = 0;
                if (replyList != null && !replyList.isEmpty()) {
                    listCount = replyList.size();
                }
                // The number in the link is the thread's reply count minus the replies already in
                // the list.
                if (replyCount > listCount) {
                    moreReplyContainer.setVisibility(View.VISIBLE);
                    moreReplyView.setText(String.format(mContext.getString(R.string.mx_view_more_reply),
                            replyCount - listCount));
                    moreReplyView.setOnClickListener(itemClickListener);
                } else {
                    moreReplyContainer.setVisibility(View.GONE);
                }
            }

            String date = DateTimeHelper.formatDateTime(messageItem.getCreated_at(),
                    mContext.getString(R.string.mx_date_format_m_d_h_m));
            createdAt.setText(date);
            commentButton.setVisibility(View.VISIBLE);
            // Clears a loading flag left by a previous message or by a successful load, so the
            // link can be used again.
            replyLoading = false;

            // A news-mark item shows the marker in place of the divider.
            if (message.isNewsMarkItem()) {
                newsMark.setVisibility(View.VISIBLE);
                messageDivider.setVisibility(View.GONE);
            } else {
                newsMark.setVisibility(View.GONE);
                messageDivider.setVisibility(View.VISIBLE);
            }
            // Comment button rules: it is visible when the group does not limit posting, or limits
            // posting but not replies. When the group limits both, only users in the can-post list
            // see it and others get INVISIBLE. A group missing from the cache leaves it visible,
            // as set above.
            if (message.getGroupPO() != null) {
                GroupPO isGroup = AppDataCache.getInstance().getGroups().get(String.valueOf(message.getGroupPO().getId()));
                if (null != isGroup) {
                    if (!isGroup.isLimit_post()) {
                        commentButton.setVisibility(View.VISIBLE);
                    } else {
                        if (isGroup.isLimit_post_reply()) {
                            String person_id = Integer.toString(AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId());
                            if (isGroup.getCan_post_user_ids().contains(person_id)) {
                                commentButton.setVisibility(View.VISIBLE);
                            } else {
                                commentButton.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            commentButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            // Runs last, so a failed message hides all the content bound above.
            updateErrorState(message);
        }

    }
}
