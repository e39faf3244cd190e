/*
 * Shows one circle message in full and lets the user act on it. onCreate reads the intent, finds
 * the views and calls loadMessage, which fetches the thread from the service. On success it
 * replaces the shared message field and calls bindMessage, which fills the header, likes, topics,
 * link card, attachment grid and replies, and then bindContent, which renders the type-specific
 * body. Likes, replies, shares, deletes and option menus report back through the
 * MessageActionListener callbacks and onActivityResult. Those update message in place, bind the
 * views again and set operator. The back key and the title button return message, operator and
 * shareList to the caller with RESULT_OK.
 */
package com.welbefen.kit.internal.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbefen.kit.MXDataPlugin;
import com.welbefen.kit.MXDataPlugin.MXShareLinkListener;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.MessageAttachmentAdapter;
import com.welbefen.kit.MessageActionListener;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.bean.ShareLink;
import com.welbefen.kit.api.internal.NativeOperation;
import com.welbefen.kit.api.internal.NativeOperationInvoker;
import com.welbefen.kit.MessageItemRenderer;
import com.welbefen.kit.ActivityMessageRenderer;
import com.welbefen.kit.AnnouncementMessageRenderer;
import com.welbefen.kit.CommentHelper;
import com.welbefen.kit.PollHelper;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.PersonCache;
import com.welbefen.kit.DateTimeHelper;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.DensityUtils;
import com.welbefen.kit.ReplyPopupWindow;
import com.welbefen.kit.AttachmentPopMenu;
import com.welbefen.kit.MessageOptionMenu;
import com.welbefen.kit.ShareMenu;
import com.welbefen.kit.WorkCircleMenu;
import com.welbefen.kit.WBMessageService;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.circle.plugin.PluginPoll;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.cache.CachePerson;
import com.welbefen.kit.internal.common.bean.circle.GraphAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.MessageAttributePO;
import com.welbefen.kit.internal.common.bean.circle.MessageItemPO;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.bean.circle.TopicAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.WBNormalMessageAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.WBThreadStatusPO;
import com.welbefen.kit.internal.common.view.FlowLayout;
import com.welbefen.kit.internal.common.view.MessageReply;
import com.welbefen.kit.internal.common.view.SpannableTextView;
import com.welbefen.kit.plugin.web.MXWebActivity;
import com.welbefen.kit.ui.appcenter.internal.UrlAppLaunchHelper;
import com.welbefen.kit.MessageItemClickListener;
import com.welbefen.kit.MessageShareActionHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own MessageActionListener, so the content renderer, attachment adapter,
 * reply view and popup menus it creates all call back into it. This lets every change go through
 * the same rebind path.
 */
public class MessageDetailActivity extends BaseActivity implements MessageActionListener {

    private LinearLayout moreReplyContainer;
    private ProgressBar replyLoadingBar;
    private LinearLayout moreContainer;
    private LinearLayout likeContainerPopup;
    private LinearLayout shareContainerPopup;
    private LinearLayout commentContainerPopup;
    /**
     * Created once by bindContent, based on the message type of the first successful load, and
     * reused for every later rebind.
     */
    private MessageItemRenderer contentRenderer;
    private View rootView;
    private boolean reloadPending;
    /**
     * Built by initPopupListener; it picks the like, reply, share or more action by the id of the
     * clicked view.
     */
    private View.OnClickListener popupClickListener;
    private RelativeLayout contentLayout;
    private RelativeLayout errorLayout;
    private TextView errorText;
    private FlowLayout topicContainer;
    private View graphAttachment;
    private ImageView graphThumbnail;
    private SpannableTextView graphName;
    private MessageOptionMenu optionPopMenu;
    private WorkCircleMenu popMenu;
    private ShareMenu sharePopMenu;

    /**
     * The message being shown. It is replaced by the server copy in loadMessage and by the
     * request-code 1 result, and it is changed in place when replies are added or removed, so it
     * must be bound again after each change.
     */
    private MessagePO message = null;

    private UserAccount currentUserInfo = null;

    private WBMessageService messageApi = null;

    /**
     * Filled only from a request-code 3 result and handed back to the caller in finishWithResult;
     * it stays null if nothing was shared.
     */
    private List<MessagePO> shareList = null;

    private TextView titleText = null;

    private ImageButton title_left_button = null;

    private TextView deleteButton = null;

    private ImageView avatar = null;

    private SpannableTextView nameText = null;

    private View groupLayout = null;

    private TextView groupName = null;

    private TextView createdAtText = null;

    private RelativeLayout attachmentContainer = null;

    private GridView attachmentGrid = null;

    private ImageView commentButton = null;

    private SpannableTextView likeText = null;

    private LinearLayout likeContainer = null;

    private LinearLayout replyContainer = null;

    private MessageReply replyView = null;

    private TextView moreReplyText = null;

    /**
     * -1 means no reply is loaded yet; loadReplies receives this value as its cursor.
     */
    private int older_than;// id of the oldest loaded reply, used to page older replies

    /**
     * -999 until refreshReplies first sees a message with at least one reply.
     */
    private int threadId;

    /**
     * Guards the "view more" tap so only one loadReplies request runs at a time.
     */
    private boolean loadingMore;

    private ProgressBar firstloading = null;

    /**
     * Stays null while nothing has changed; it is set to UPDATE after edits, replies and likes,
     * and to DELETE after the message is deleted, and then returned to the caller.
     */
    private MessageOperator operator = null;

    /**
     * Read from the "notification" extra and passed to loadGroupThread unchanged.
     */
    private boolean fromNotification;

    /**
     * Created again on each comment-button tap, so the action handlers dismiss whichever instance
     * was shown last.
     */
    private ReplyPopupWindow actionPopup = null;

    private LinearLayout likeReplyContainer = null;

    private TextView likeButtonPopup = null;

    /**
     * Created on the first bind that has attachments; later binds only swap its list.
     */
    private MessageAttachmentAdapter attachmentAdapter = null;

    /**
     * Sets the starting state: no views or data yet, and the paging cursor and thread id set to
     * their sentinel values -1 and -999.
     */
    public MessageDetailActivity() {
        message = null;
        currentUserInfo = null;
        messageApi = null;

        title_left_button = null;
        shareList = null;
        nameText = null;
        groupName = null;
        createdAtText = null;
        attachmentContainer = null;
        commentButton = null;
        likeText = null;
        likeContainer = null;
        topicContainer = null;
        replyView = null;
        avatar = null;
        moreReplyText = null;
        attachmentGrid = null;
        graphAttachment = null;
        graphThumbnail = null;
        graphName = null;
        older_than = -1;
        threadId = -999;
        loadingMore = false;
        firstloading = null;
        operator = null;
        actionPopup = null;
        likeReplyContainer = null;
        deleteButton = null;
        likeButtonPopup = null;
        attachmentAdapter = null;
    }

    /**
     * Fills every message-level view from the message field and attaches the click handlers. It is
     * called after the first load and after each change, so each step must give the same result
     * when run again. It does nothing while message is null.
     */
    private void bindMessage() {
        if (message != null) {
            // The delete button shows only when the sender id equals the current identity id; the
            // click goes through messageRemoved, which asks for confirmation first.
            if (message.getMessageItemPO().getSender_id() != currentUserInfo.getCurrentIdentity().getId()) {
                deleteButton.setVisibility(View.GONE);
            } else {
                deleteButton.setVisibility(View.VISIBLE);

                deleteButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageRemoved(message);
                    }
                });
            }
            final MessageItemPO messageItem = message.getMessageItemPO();
            final ArrayList<WBNormalMessageAttachmentPO> attachments = messageItem.getAttachments();
            // liked_by and its id list may both be missing; in that case totalLiked stays 0 and
            // the like row is hidden.
            int totalLiked = 0;
            List<String> ids = null;
            MessageAttributePO liked_by = message.getMessageItemPO().getLiked_by();
            if (liked_by != null && liked_by.getIds() != null) {
                totalLiked = liked_by.getIds().size();
                ids = liked_by.getIds();
            }

            // The likers are written as HTML anchors that point to "#users/" plus the person id,
            // joined with ", ", and then handed to the SpannableTextView as its text.
            StringBuffer stringName = new StringBuffer();
            int count = 0;
            boolean circleShowAllLikePerson = MXKit.getInstance().getKitConfiguration().isCircleShowAllLikePerson();
            if (ids != null && ids.size() > 0) {
                count = 0;
                // An id not found in the person cache is skipped and not counted. After 10 names
                // have been written, and only when the configuration does not ask for every liker,
                // the formatted like-count string is added with the full totalLiked. Example: 14
                // cached likers with the option off give 10 links, then the count string formatted
                // with 14.
                for (int i = 0; i < ids.size(); i++) {
                    CachePerson p = PersonCache.getInstance().getPersonById(this, ids.get(i));
                    if (p != null) {
                        if (count > 0) {
                            stringName.append(", ");
                        }
                        stringName.append("<a href=\"#users/" + p.getPersonID() + "\">").append(p.getName()).append("</a>");
                        count++;
                    } else {
                        continue;
                    }
                    if (count == 10 && circleShowAllLikePerson == false) {
                        stringName.append(String.format(getString(R.string.mx_work_circle_message_item_likecount), totalLiked));
                        break;
                    }
                }
                // If there are ids but none of them are in the cache, the row is still shown, with
                // empty text.
                likeText.setText(stringName.toString());
                likeContainer.setVisibility(View.VISIBLE);
            } else {
                likeContainer.setVisibility(View.GONE);
            }

            // When the sender is not in the cache, the name and avatar keep whatever they showed
            // before.
            CachePerson person = PersonCache.getInstance().getPerson(MessageDetailActivity.this, message.getMessageItemPO().getSender_id());
            if (person != null) {
                StringBuilder nameLink = new StringBuilder();
                nameLink.append("<a href=\"#users/" + person.getPersonID() + "\">").append(person.getName()).append("</a>");
                nameText.setText(nameLink.toString());
                nameText.getPaint().setFakeBoldText(true);
                CommonUtils.loadAvatar(person.getAvatar_url(), avatar);
                avatar.setVisibility(View.VISIBLE);
            }
            // The cached group with the same id, looked up by its string form, gives the display
            // name; the name stored on the message is the fallback.
            if (message.getGroupPO() != null) {
                Map<String, GroupPO> groups = AppDataCache.getInstance().getGroups();
                GroupPO g = groups.get(String.valueOf(message.getGroupPO().getId()));
                if (g != null) {
                    groupName.setText(g.getName());
                } else {
                    groupName.setText(message.getGroupPO().getName());
                }
            }
            // The group row is hidden only for a main group; a message with no group at all leaves
            // the row visible.
            if (message.getGroupPO() != null && message.getGroupPO().isMain()) {
                groupLayout.setVisibility(View.GONE);
            } else {
                groupLayout.setVisibility(View.VISIBLE);
            }

            List<TopicAttachmentPO> topics = message.getThreadVO().getTopics();
            // The topic chips are cleared before they are added, so rebinding the same message
            // does not repeat them.
            topicContainer.removeAllViews();
            if (topics != null && !topics.isEmpty()) {

                for (int i = 0; i < topics.size(); i++) {
                    // Each chip's width and height are set to wrap content after the params are
                    // built.
                    FlowLayout.LayoutParams p = new FlowLayout.LayoutParams(5, 5);
                    p.height = LayoutParams.WRAP_CONTENT;
                    p.width = LayoutParams.WRAP_CONTENT;
                    View item = View.inflate(MessageDetailActivity.this, R.layout.mx_message_topic_item, null);

                    TextView topic_btn = (TextView) item.findViewById(R.id.topic_btn);
                    final TopicAttachmentPO topic = topics.get(i);
                    topic_btn.setText(topic.getName());
                    topic_btn.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // A tapped topic opens the topic detail screen with its id and name;
                            // CLEAR_TOP reuses a topic screen already in the back stack.
                            Intent intent = new Intent(
                                    MessageDetailActivity.this,
                                    TopicsDetailActivity.class);
                            intent.putExtra("topic_id", topic.getId());
                            intent.putExtra("topic_name", topic.getName());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                    topicContainer.addView(item, i, p);
                }
                topicContainer.setVisibility(View.VISIBLE);
            } else {
                topicContainer.setVisibility(View.GONE);
            }

            // The link card. A ShareLink is built once per bind from the graph fields, and the
            // click handlers capture it.
            GraphAttachmentPO graphVO = message.getMessageItemPO().getGraphVO();
            if (graphVO != null) {
                graphAttachment.setVisibility(View.VISIBLE);
                final String title = graphVO.getTitle();
                final String thumbnail = graphVO.getThumbnail_url();
                final String shareUrl = graphVO.getUrl();
                final String appUrl = graphVO.getApp_url();
                final String desc = graphVO.getDescription();
                final String source_id = graphVO.getSource_id();
                final String source_type = graphVO.getSource_type();

                final ShareLink shareLink = new ShareLink();
                shareLink.setTitle(title);
                shareLink.setThumbnail(thumbnail);
                shareLink.setUrl(shareUrl);
                shareLink.setAppUrl(appUrl);
                shareLink.setDesc(desc);
                shareLink.setSource_id(source_id);
                shareLink.setSource_type(source_type);

                // An empty thumbnail hides the image. A value that starts with "http" is loaded as
                // given; any other value gets the configured server host put in front, so
                // "/img/a.png" becomes host + "/img/a.png".
                if (thumbnail == null || "".equals(thumbnail)) {
                    graphThumbnail.setVisibility(View.GONE);
                } else {

                    if (thumbnail.startsWith("http")) {
                        CommonUtils.loadAvatar(thumbnail, graphThumbnail);
                    } else {
                        CommonUtils.loadAvatar(MXKit.getInstance()
                                        .getKitConfiguration().getServerHost()
                                        + thumbnail, graphThumbnail
                        );
                    }
                    graphThumbnail.setVisibility(View.VISIBLE);
                }
                graphName.setText(title);

                // Three click modes, chosen in this order: a non-empty app URL tries native
                // handling first; otherwise a non-empty share URL opens the web view directly;
                // otherwise the card cannot be clicked.
                if (appUrl != null && !"".equals(appUrl)) {
                    OnClickListener graphClickListener = new OnClickListener() {
                        public void onClick(View v) {
                            // A registered share-link listener gets the first chance; if it
                            // returns true, the click is fully handled here.
                            boolean consumed = false;
                            MXShareLinkListener listener = MXDataPlugin
                                    .getInstance().getMXShareLinkListener();
                            if (listener != null) {
                                consumed = listener.onLinkClicked(
                                        MessageDetailActivity.this, shareLink
                                );
                            }
                            if (!consumed) {
                                // The app URL becomes a NativeOperation tagged with the item's
                                // group_id. The URL app launcher is tried first, then the native
                                // invoker, and the web view is used only if both return false.
                                NativeOperation nativeOperation = new NativeOperation();
                                nativeOperation.construct(shareLink
                                        .getAppUrl()
                                );
                                nativeOperation.getExtParamMap().put("group_id",
                                        String.valueOf(messageItem.getGroup_id())
                                );
                                boolean launched = UrlAppLaunchHelper
                                        .getInstance().launch(
                                                MessageDetailActivity.this,
                                                nativeOperation, null
                                        );
                                if (!launched) {
                                    launched = NativeOperationInvoker.getInstance()
                                            .handleNativeInvoke(
                                                    MessageDetailActivity.this,
                                                    nativeOperation, null
                                            );
                                }
                                // When there is no web URL to fall back on, the card is made
                                // unclickable so later taps do nothing, and the handler stops
                                // here.
                                if (!launched) {
                                    if (shareLink.getUrl() == null
                                            || "".equals(shareLink
                                            .getUrl())) {
                                        graphAttachment
                                                .setClickable(false);
                                        return;
                                    }
                                    Intent intent = new Intent(
                                            MessageDetailActivity.this,
                                            MXWebActivity.class
                                    );
                                    intent.putExtra(
                                            "MXKIT_WEB_LAUNCH_URL",
                                            shareLink.getUrl()
                                    );
                                    intent.putExtra(
                                            "MXKIT_WEB_SHARE_GRAPH",
                                            shareLink
                                    );
                                    // The web view gets the extra parameters that the
                                    // NativeOperation built, which include the group_id added
                                    // above.
                                    intent.putExtra(
                                            "MXKIT_WEB_LAUNCH_EXT_PARAMS",
                                            nativeOperation.getExtParamForUrl()
                                    );
                                    startActivity(intent);
                                }
                            }
                        }

                    };
                    graphAttachment.setClickable(true);
                    graphAttachment
                            .setOnClickListener(graphClickListener);
                    // The title is given the same handler, so a tap on the name acts like a tap on
                    // the card.
                    graphName
                            .setOnClickListener(graphClickListener);
                } else if (shareUrl != null && !"".equals(shareUrl)) {

                    OnClickListener graphClickListener = new OnClickListener() {
                        public void onClick(View v) {

                            Intent intent = new Intent(
                                    MessageDetailActivity.this,
                                    MXWebActivity.class
                            );
                            intent.putExtra(
                                    "MXKIT_WEB_LAUNCH_URL",
                                    shareLink.getUrl()
                            );
                            intent.putExtra(
                                    "MXKIT_WEB_SHARE_GRAPH",
                                    shareLink
                            );
                            // For a plain web link, group_id is passed only when
                            // CommonUtils.isWhitelistedUrl rejects the URL. Example: group 42 and
                            // an unlisted URL give "group_id=42".
                            boolean isWhitelistedUrl = CommonUtils.isWhitelistedUrl(
                                    MessageDetailActivity.this,
                                    shareUrl
                            );
                            if (!isWhitelistedUrl) {
                                intent.putExtra(
                                        "MXKIT_WEB_LAUNCH_EXT_PARAMS",
                                        "group_id="
                                                + String.valueOf(
                                                messageItem
                                                        .getGroup_id()
                                        )
                                );
                            }
                            startActivity(intent);
                        }
                    };
                    graphAttachment.setClickable(true);
                    graphAttachment
                            .setOnClickListener(graphClickListener);
                    graphName
                            .setOnClickListener(graphClickListener);
                } else {
                    graphAttachment.setClickable(false);
                }

            } else {
                // With no graph, the name is cleared so no stale title remains from an earlier
                // bind.
                graphName.setText("");
                graphAttachment.setVisibility(View.GONE);
            }

            // The adapter is built on the first non-empty bind with this activity as its listener,
            // so attachment taps reach onMessageAttachClick; later binds reuse it and only swap
            // the list.
            if (attachments != null && !attachments.isEmpty()) {
                attachmentGrid.setVisibility(View.VISIBLE);
                if (attachmentAdapter == null) {
                    attachmentAdapter = new MessageAttachmentAdapter(MessageDetailActivity.this);
                    attachmentAdapter.setAttachments(attachments);
                    attachmentAdapter.setListener(MessageDetailActivity.this);
                    attachmentGrid.setAdapter(attachmentAdapter);
                }
                attachmentAdapter.setAttachments(attachments);
                attachmentAdapter.notifyDataSetChanged();
            } else {
                attachmentGrid.setVisibility(View.GONE);
            }



            // Every bind rebuilds the reply section too, which also clears loadingMore.
            refreshReplies();

            // The creation time is formatted with the month-day-hour-minute pattern from
            // resources.
            String createdAt = DateTimeHelper.formatDateTime(messageItem.getCreated_at(), getString(R.string.mx_date_format_m_d_h_m));
            createdAtText.setText(createdAt);

            avatar.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the message field when the tap happens, so it uses the latest bound
                    // message.
                    CommonUtils.openContactDetail(MessageDetailActivity.this, message.getMessageItemPO().getSender_id());

                }
            });
            // Builds a new action popup on each tap. Its item listener wraps the current message,
            // and it opens with the liked state set when the current identity id, as a string, is
            // in liked_by.
            commentButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayoutInflater inflater = LayoutInflater.from(MessageDetailActivity.this);
                    View viewPopup = inflater.inflate(R.layout.mx_circle_comment_popupwindow, null);
                    likeButtonPopup = (TextView) viewPopup.findViewById(R.id.like);
                    moreContainer = (LinearLayout) viewPopup.findViewById(R.id.more_container);
                    likeContainerPopup = (LinearLayout) viewPopup.findViewById(R.id.like_container);
                    shareContainerPopup = (LinearLayout) viewPopup.findViewById(R.id.share_container);
                    commentContainerPopup = (LinearLayout) viewPopup.findViewById(R.id.comment_container);
                    actionPopup = new ReplyPopupWindow(viewPopup, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, new MessageItemClickListener(MessageDetailActivity.this, message, MessageDetailActivity.this));
                    actionPopup.setOutsideTouchable(true);
                    actionPopup.setTouchable(true);
                    actionPopup.setFocusable(true);
                    boolean liked = (message.getMessageItemPO().getLiked_by() != null && message.getMessageItemPO().getLiked_by().getIds() != null && message.getMessageItemPO().getLiked_by().getIds().contains(String.valueOf(currentUserInfo.getCurrentIdentity().getId())));
                    actionPopup.setLiked(liked);
                    actionPopup.init();
                    // Measuring with UNSPECIFIED gives the popup's natural size before it is
                    // shown, which the offsets below need.
                    viewPopup.measure(android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED), android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
                    int popupHeight = viewPopup.getMeasuredHeight();
                    int popupWidth = viewPopup.getMeasuredWidth();
                    int padding = (int) MessageDetailActivity.this.getResources().getDimension(R.dimen.mx_reply_popupwindow_padding);
                    // The popup is placed to the left of the button with a gap of one padding.
                    // Example: a 300px popup with 10px padding gives xPos -310.
                    int xPos = -(popupWidth + padding);

                    int yPos;
                    int buttonHeight = view.getHeight();
                    // showAsDropDown places the popup below the button, so yPos moves it up. A
                    // taller popup ends up centred on the button: height 120 and button 40 give
                    // -120 + 40 = -80. Otherwise the shift is half the button height, for example
                    // -20 for a 40px button.
                    if (popupHeight > buttonHeight) {
                        yPos = -popupHeight + (popupHeight - buttonHeight) / 2;
                    } else {
                        yPos = -buttonHeight / 2;
                    }

                    actionPopup.showAsDropDown(view, xPos, yPos);
                    actionPopup.update();
                }
            });

            // The button is visible by default. It is hidden only when the cached group limits
            // posting and the current identity id is not in its allowed list; a group missing from
            // the cache leaves it visible.
            commentButton.setVisibility(View.VISIBLE);
            if (message.getGroupPO() != null) {
                Map<String, GroupPO> groups = AppDataCache.getInstance().getGroups();
                GroupPO g = groups.get(String.valueOf(message.getGroupPO().getId()));

                if (g != null) {
                    if (g.isLimit_post_reply()) {
                        String identity_id = Integer.toString(AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId());
                        if (g.getCan_post_user_ids().contains(identity_id)) {
                            commentButton.setVisibility(View.VISIBLE);
                        } else {
                            commentButton.setVisibility(View.GONE);
                        }
                    } else {
                        commentButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the reply list and the "view more" row from message. It is called by bindMessage
     * and again after each page of older replies arrives.
     */
    private void refreshReplies() {
        ArrayList<MessagePO> replies = message.getReplyList();
        // The reply count is the thread's update count minus one. Example: 6 updates means 5
        // replies.
        int comments = message.getThreadVO().getStats().getUpdates() - 1;
        if (comments == 0) {
            replyContainer.setVisibility(View.GONE);
            older_than = -1;
            moreReplyContainer.setVisibility(View.GONE);
            likeReplyContainer.setVisibility(View.GONE);
            // With no replies, the combined like-and-reply area stays only if bindMessage has
            // already shown the like row, so this must run after the likes are bound.
            if (likeContainer.getVisibility() == View.VISIBLE) {
                likeReplyContainer.setVisibility(View.VISIBLE);
            }
        } else {
            replyContainer.setVisibility(View.VISIBLE);
            likeReplyContainer.setVisibility(View.VISIBLE);
            threadId = message.getMessageItemPO().getThread_id();
            if (replies == null || replies.isEmpty()) {
                older_than = -1;
            } else {
                // Older pages are inserted at the front of the list, so the reply at index 0
                // becomes the cursor for the next page.
                older_than = message.getReplyList().get(0).getMessageItemPO().getId();
            }
            replyView.bindReplies(message, replies, this);
            // The number of replies still on the server is the count minus what is loaded.
            // Example: 12 replies with 5 loaded shows "view more" with 7.
            int loaded = replies == null || replies.isEmpty() ? 0 : replies.size();
            if (comments > loaded) {//more
                moreReplyContainer.setVisibility(View.VISIBLE);
                moreReplyText.setText(String.format(getString(R.string.mx_view_more_reply), comments - loaded));

                moreReplyText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap while a request is running is ignored; the flag is cleared on
                        // failure or when the refresh at the end of success runs.
                        if (loadingMore) {
                            return;
                        } else {
                            loadingMore = true;

                            replyLoadingBar.setVisibility(View.VISIBLE);
                            // Requests replies older than the current cursor for this thread.
                            new WBMessageService().loadReplies(threadId, older_than, new ErrorToastCallBack(MessageDetailActivity.this) {

                                @Override
                                public void failure(MXError error) {
                                    replyLoadingBar.setVisibility(View.GONE);
                                    loadingMore = false;
                                    super.failure(error);
                                }

                                @Override
                                @SuppressWarnings("unchecked")
                                public void success(Object result) {
                                    replyLoadingBar.setVisibility(View.GONE);

                                    // The page keeps the order it arrived in and goes before the
                                    // existing replies: [a, b] ahead of [c, d] gives [a, b, c, d].
                                    // The refresh that follows then moves the cursor and lowers
                                    // the remaining count.
                                    int index = 0;
                                    for (MessagePO msg : (ArrayList<MessagePO>) result) {
                                        message.getReplyList().add(index, msg);
                                        index++;
                                    }
                                    refreshReplies();
                                }
                            });
                        }
                    }
                });
            } else {//no more
                moreReplyContainer.setVisibility(View.GONE);
            }
        }
        // Clearing the flag here means any rebind, including one started by success, allows the
        // next "view more" tap.
        loadingMore = false;
    }

    /**
     * Fetches the full thread for the intent's message, so message must already be set by
     * loadIntentExtras. The spinner is hidden in both callbacks. A null result leaves the views as
     * they were.
     */
    private void loadMessage() {
        int id = message.getMessageItemPO().getThread_id();
        messageApi.loadGroupThread(id, fromNotification, new ErrorToastCallBack(this) {

            @Override
            public void failure(MXError error) {
                firstloading.setVisibility(View.GONE);
                super.failure(error);
            }

            @Override
            public void success(Object result) {
                firstloading.setVisibility(View.GONE);

                if (result != null) {
                    // The server copy replaces the intent copy. bindMessage runs before
                    // bindContent so the shared views are filled before the body renderer binds.
                    MessageDetailActivity.this.message = (MessagePO) result;
                    bindMessage();
                    bindContent();
                }

            }
        });
        firstloading.setVisibility(View.VISIBLE);
    }

    /**
     * The renderer is picked and attached to attachmentContainer only once. Later calls keep it
     * even if the message type has changed, and only bind its state again.
     */
    private void bindContent() {
        if (contentRenderer == null) {
            switch (message.getType()) {
                case MESSAGE_TYPE_TEXT:
                    contentRenderer = new PollHelper(this, this, true);
                    break;
                case MESSAGE_TYPE_ACTIVITY:
                    contentRenderer = new ActivityMessageRenderer(this, this);
                    break;
                case MESSAGE_TYPE_POLL:
                    contentRenderer = new PluginPoll(this, this);
                    break;
                case MESSAGE_TYPE_TASK:
                    contentRenderer = new CommentHelper(this, false, this);
                    break;
                case MESSAGE_TYPE_ANNOUCEMENT:
                    contentRenderer = new AnnouncementMessageRenderer(this, this, false);
                    break;

                // Any type not listed, including third-party messages, uses the same renderer as
                // text.
                default:
                    contentRenderer = new PollHelper(this, this, true);
            }
            contentRenderer.attachLayout(rootView, attachmentContainer);
        }
        updateContentState();
    }

    /**
     * Applies the item-state rules and then lets the renderer draw the body.
     */
    private void updateContentState() {
        // When the item state is 1, the comment button, the delete button and the like-and-reply
        // area are hidden, and any attached task is marked as not modifiable before rendering.
        if (message.getMessageItemPO().getState() == 1) {
            commentButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            likeReplyContainer.setVisibility(View.GONE);
            if (message.getMessageItemPO() != null &&
                    message.getMessageItemPO().getTaskVO() != null) {
                message.getMessageItemPO().getTaskVO().setCan_modify(false);
            }
        }
        // The second argument is true only for third-party messages.
        contentRenderer.bindMessage(message, message.getType() == MessageType.MESSAGE_TYPE_THIRDPART ? true : false);
    }

    /**
     * Hands the current message and shareList back to the caller with RESULT_OK, and the operator
     * as well when one was set, then closes. The caller decides what to refresh from these extras.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        if (operator != null) {
            intent.putExtra("operator", operator);
        }
        intent.putExtra("message", message);
        intent.putExtra("share", (Serializable) shareList);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Each branch runs its action and dismisses the last action popup. For "more", the popup is
     * dismissed before the option menu opens so the two do not overlap. A reply is started with
     * request code 2, which onActivityResult handles.
     */
    private void initPopupListener() {
        popupClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.string.circle_quick_comment_id_like) {
                    CommonUtils.toggleMessageLike(MessageDetailActivity.this, message, MessageDetailActivity.this);
                    if (actionPopup != null) {
                        actionPopup.dismiss();
                    }
                } else if (id == R.string.circle_quick_comment_id_reply) {
                    Intent intent = new Intent(MessageDetailActivity.this, MessageReplyActivity.class);
                    String repliedTo = String.valueOf(message.getMessageItemPO().getId());
                    intent.putExtra("replied_to_id", repliedTo);
                    GroupPO groupPO = message.getGroupPO();
                    intent.putExtra("send_group_key", groupPO);
                    MessageDetailActivity.this.startActivityForResult(intent, 2);
                    if (actionPopup != null) {
                        actionPopup.dismiss();
                    }
                } else if (id == R.string.circle_quick_comment_id_share) {
                    messageShare(message);
                    if (actionPopup != null) {
                        actionPopup.dismiss();
                    }
                } else if (id == R.id.more_container) {//more
                    if (actionPopup != null) {
                        actionPopup.dismiss();
                    }
                    messageMoreOption(message);
                }
            }
        };
    }

    /**
     * Reads the "message" extra, the "notification" flag, which defaults to false, and the cached
     * user. This must run before loadMessage and before anything reads the current identity.
     */
    private void loadIntentExtras() {
        message = (MessagePO) getIntent().getSerializableExtra("message");
        fromNotification = getIntent().getBooleanExtra("notification", false);
        currentUserInfo = AppDataCache.getInstance().getCachedUser();
    }

    /**
     * Called when a renderer or helper has changed the message in place. It binds again and marks
     * the result as UPDATE so the caller refreshes.
     */
    @Override
    public void messageDataChange(Object o) {
        bindMessage();
        updateContentState();
        operator = MessageOperator.UPDATE;
    }

    /**
     * Opens the option menu for the given message, anchored to the bottom of the detail layout and
     * raised by the bottom bar height. Its item listener routes actions back to this activity.
     */
    @Override
    public void messageMoreOption(MessagePO message) {
        optionPopMenu = new MessageOptionMenu(this,
                currentUserInfo.getCurrentIdentity().getId(), message,
                new MessageItemClickListener(MessageDetailActivity.this,
                        message, MessageDetailActivity.this
                )
        );
        if (!optionPopMenu.isShowing()) {
            optionPopMenu.showAtLocation((View) findViewById(R.id.detail_layout),
                    Gravity.BOTTOM, 0, CommonUtils
                            .getBottomBarHeight(MessageDetailActivity.this)
            );
        }
    }

    /**
     * Asks for confirmation first. On confirm, the message is deleted with a progress dialog; on
     * success the operator becomes DELETE and the screen closes with a result, while a failure
     * only shows the toast.
     */
    @Override
    public void messageRemoved(final MessagePO targetMessage) {
        popMenu = new WorkCircleMenu(this);
        popMenu.setListener(new WorkCircleMenu.WorkCircleMenuListener() {
            @Override
            public void updateDataAfterChange() {
                messageApi.deleteMessage(
                        targetMessage.getMessageItemPO().getId(),
                        new ErrorToastCallBack(MessageDetailActivity.this, true,
                                getResources().getString(
                                        R.string.mx_warning_dialog_title
                                ), getResources().getString(
                                R.string.mx_warning_dialog_in_progress
                        )) {
                            @Override
                            public void failure(MXError error) {
                                super.failure(error);
                            }

                            @Override
                            public void success(Object result) {
                                operator = MessageOperator.DELETE;
                                finishWithResult();
                            }
                        });
            }
        });
        if (!popMenu.isShowing()) {
            popMenu.showAtLocation((View) findViewById(R.id.detail_layout),
                    Gravity.BOTTOM, 0, CommonUtils
                            .getBottomBarHeight(MessageDetailActivity.this)
            );
        }
    }

    /**
     * Confirms before deleting one reply. On success the reply is removed from the parent's list
     * and the update count drops by one, never below 0, so 3 updates become 2, which shows 1
     * reply. The views are then bound again and the operator becomes UPDATE.
     */
    @Override
    public void messageReplyRemoved(final MessagePO parentMessage, final MessagePO reply) {
        popMenu = new WorkCircleMenu(this);
        popMenu.setTitle(R.string.mx_work_circle_delete_message_reply);
        popMenu.setListener(new WorkCircleMenu.WorkCircleMenuListener() {
            @Override
            public void updateDataAfterChange() {
                messageApi.deleteMessage(
                        reply.getMessageItemPO().getId(),
                        new ErrorToastCallBack(MessageDetailActivity.this, true,
                                getResources().getString(
                                        R.string.mx_warning_dialog_title
                                ), getResources().getString(
                                R.string.mx_warning_dialog_in_progress
                        )) {
                            @Override
                            public void failure(MXError error) {
                                super.failure(error);
                            }

                            @Override
                            public void success(Object result) {
                                parentMessage.getReplyList().remove(reply);
                                WBThreadStatusPO statusPO = parentMessage.getThreadVO().getStats();
                                int replyCount = statusPO.getUpdates() - 1;
                                if (replyCount >= 0) {
                                    statusPO.setUpdates(replyCount);
                                } else {
                                    statusPO.setUpdates(0);
                                }
                                bindMessage();
                                updateContentState();
                                operator = MessageOperator.UPDATE;
                            }
                        });
            }
        });
        if (!popMenu.isShowing()) {
            popMenu.showAtLocation((View) findViewById(R.id.detail_layout),
                    Gravity.BOTTOM, 0, CommonUtils
                            .getBottomBarHeight(MessageDetailActivity.this)
            );
        }
    }

    /**
     * Opens the share menu at the bottom of the screen; MessageShareActionHandler handles what is
     * picked for this message.
     */
    @Override
    public void messageShare(MessagePO message) {
        sharePopMenu = new ShareMenu(this);
        sharePopMenu
                .setListener(new MessageShareActionHandler(this, message));
        if (!sharePopMenu.isShowing()) {
            sharePopMenu.showAtLocation((View) findViewById(R.id.detail_layout),
                    Gravity.BOTTOM, 0, CommonUtils
                            .getBottomBarHeight(MessageDetailActivity.this)
            );
        }
    }

    /**
     * Handles results by request code: 2 adds new replies, 3 records shares and 1 replaces the
     * whole message. A result with null data is ignored, and super is not called for it either.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            try {
                if (requestCode == 2) {
                    switch (resultCode) {
                        case RESULT_OK:
                            operator = MessageOperator.UPDATE;
                            // New replies are appended at the end, opposite to older pages, which
                            // go at the front. The update count grows by exactly one however many
                            // replies arrive. Example: 4 updates become 5, so refreshReplies shows
                            // 4 replies.
                            ArrayList<MessagePO> reply = (ArrayList<MessagePO>) data.getSerializableExtra("reply");
                            int replyCount = message.getThreadVO().getStats().getUpdates();
                            replyCount += 1;
                            message.getThreadVO().getStats().setUpdates(replyCount);
                            if (message.getReplyList() == null) {
                                message.setReplyList(new ArrayList<MessagePO>());
                            }
                            message.getReplyList().addAll(reply);

                            bindMessage();

                            updateContentState();
                            break;
                    }
                } else if (requestCode == 3) {
                    switch (resultCode) {
                        case RESULT_OK:
                            // Each shared copy adds one to the thread's share count; an empty or
                            // missing list changes nothing.
                            shareList = (ArrayList<MessagePO>) data.getSerializableExtra("share");
                            if (shareList != null && shareList.size() > 0) {
                                WBThreadStatusPO statusPO = message.getThreadVO().getStats();
                                statusPO.setShares(statusPO.getShares() + shareList.size());
                                bindMessage();
                                updateContentState();
                            }
                            break;
                    }
                } else if (requestCode == 1) {
                    switch (resultCode) {
                        case RESULT_OK:
                            operator = MessageOperator.UPDATE;
                            // A null replacement message skips the rebind, but the field is still
                            // set to null and the operator to UPDATE.
                            message = (MessagePO) data.getSerializableExtra("message");
                            if (message != null) {
                                bindMessage();
                                updateContentState();
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The order matters. The layout is set and the extras are read before any view is looked up,
     * and every view is found before loadMessage starts, because its callback binds straight into
     * those fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = LayoutInflater.from(this).inflate(R.layout.mx_message_detail, null);


        setContentView(rootView);
        messageApi = new WBMessageService();

        loadIntentExtras();

        attachmentContainer = (RelativeLayout) findViewById(R.id.attachment);
        firstloading = (ProgressBar) findViewById(R.id.firstloading);

        contentLayout = (RelativeLayout) findViewById(R.id.mx_message_content);
        errorLayout = (RelativeLayout) findViewById(R.id.mx_message_erroring);
        errorText = (TextView) findViewById(R.id.mx_message_error_text);

        avatar = (ImageView) findViewById(R.id.avatar);
        nameText = (SpannableTextView) findViewById(R.id.name);
        groupLayout = findViewById(R.id.group_layout);
        groupName = (TextView) findViewById(R.id.group_name);

        topicContainer = (FlowLayout) findViewById(R.id.topic_container);
        graphAttachment = findViewById(R.id.graph_attachment);
        // The card's thumbnail and title are searched inside the card, because the sender header
        // uses the same avatar and name ids; an activity-wide search would return the header
        // views.
        graphThumbnail = (ImageView) graphAttachment.findViewById(R.id.avatar);
        graphName = (SpannableTextView) graphAttachment.findViewById(R.id.name);
        attachmentGrid = (GridView) findViewById(R.id.attachement_file);

        replyView = (MessageReply) findViewById(R.id.message_reply);
        createdAtText = (TextView) findViewById(R.id.created_at);
        commentButton = (ImageView) findViewById(R.id.comment_btn);
        moreReplyText = (TextView) findViewById(R.id.more_reply);
        moreReplyContainer = (LinearLayout) findViewById(R.id.more_reply_container);
        replyLoadingBar = (ProgressBar) findViewById(R.id.reply_loading_pb);
        deleteButton = (TextView) findViewById(R.id.mx_id_circel_delete);
        likeReplyContainer = (LinearLayout) findViewById(R.id.message_like_and_reply_container);

        likeText = (SpannableTextView) findViewById(R.id.like_text);
        replyContainer = (LinearLayout) findViewById(R.id.message_reply_container);
        likeContainer = (LinearLayout) findViewById(R.id.message_like_container);
        // The divider in the shared item layout is hidden on this screen.
        findViewById(R.id.message_divider).setVisibility(View.GONE);

        //init header buttons
        titleText = (TextView) findViewById(R.id.title_name);
        titleText.setText(R.string.mx_message_detail);
        title_left_button = (ImageButton) findViewById(R.id.title_left_button);
        title_left_button.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                finishWithResult();
            }
        });

        loadMessage();

        // Applies the watermark to the whole detail layout, scaled by the screen density.
        CommonUtils.applyWatermark(findViewById(R.id.detail_layout),
                DensityUtils.getDisplayMetrics(this).density
        );

        initPopupListener();
    }

    /**
     * Back goes through finishWithResult so the caller still gets the changed message, and the key
     * is not passed on. Every other key gets the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishWithResult();
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * Does nothing on this screen.
     */
    @Override
    public void onScrollTo(MessagePO message) {

    }

    /**
     * Called by the attachment adapter when a file in the grid is tapped; it opens a new action
     * menu for that attachment at the bottom of the screen.
     */
    @Override
    public void onMessageAttachClick(WBNormalMessageAttachmentPO attachment) {
        AttachmentPopMenu popMenu;
        popMenu = new AttachmentPopMenu(this, attachment);
        if (!popMenu.isShowing()) {
            popMenu.showAtLocation((View) findViewById(R.id.detail_layout),
                    Gravity.BOTTOM, 0, CommonUtils
                            .getBottomBarHeight(MessageDetailActivity.this)
            );
        }
    }
}
