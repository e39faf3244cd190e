/*
 * Shows a dialog where the current user answers an activity invitation with yes, no or maybe, and
 * lists the members who gave each answer. onCreate reads the response lists from the message,
 * marks the user's current answer, wires the three buttons to submitStatus and builds three
 * collapsible member sections through setupMemberSection. submitStatus posts the chosen answer to
 * the activity's API URL. On success it moves the user's id into the matching list, tells the
 * MessageActionListener the message changed and closes the dialog. The attribute and list-view
 * fields these methods share are set in onCreate, so both helpers depend on it having run first.
 */
package com.welbefen.kit.internal.circle;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.AvatarGridAdapter;
import com.welbefen.kit.DateTimeHelper;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.FadeInImageListener;
import com.welbefen.kit.MessageActionListener;
import com.welbefen.kit.R;
import com.welbefen.kit.WBMessageService;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.circle.ActivityAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.ActivityResponsePO;
import com.welbefen.kit.internal.common.bean.circle.MessageAttributePO;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class ActionDialog extends Dialog {
    Context mContext;
    MessageActionListener messageListener;
    WBMessageService messageService;
    MessagePO message;
    /**
     * Response lists taken from the message in onCreate; submitStatus mutates them in place, so
     * the change is visible in the message passed to the listener.
     */
    MessageAttributePO yesAttribute;
    MessageAttributePO noAttribute;
    MessageAttributePO maybeAttribute;
    /**
     * Id of the cached user's current identity, compared as a string against the response lists;
     * stays 0 if onCreate returns before reading it.
     */
    int userId;
    private TextView dialogTitle;
    private LinearLayout radioOption;
    Button yesButton;
    Button noButton;
    Button uncertaintyButton;
    View joinGallery;
    View unjoinGallery;
    View uncertaintyGallery;
    /**
     * The three sections' expandable lists and arrow icons, kept so a tap on one section header
     * can collapse the other two.
     */
    private ScrollView joinList;
    private ScrollView unjoinList;
    private ScrollView uncertaintyList;
    private Button joinStatusIcon;
    private Button unjoinStatusIcon;
    private Button uncertaintyStatusIcon;

    ImageLoadingListener imageListener = new FadeInImageListener();

    /**
     * Only stores its arguments and creates the service; views are looked up later in onCreate.
     */
    public ActionDialog(Context context, MessageActionListener listener, MessagePO message,
                        int theme) {
        super(context, theme);
        mContext = context;
        messageListener = listener;
        this.message = message;
        messageService = new WBMessageService();
    }

    /**
     * Fills one member section: the header label with the answer count, an avatar grid of the
     * given ids, and a list that starts expanded only when hasMember is true.
     */
    private void setupMemberSection(final View container, ActivityStatus status,
                                    final List<String> valueList, boolean hasMember) {
        // The status label resource is used as a format string with the number of ids as its
        // argument, so for JOIN with three ids the label shows 3.
        String statusValue = String.format(mContext.getResources().getString(status.stringId), valueList.size());
        final GridView memberHead = (GridView) container.findViewById(R.id.member_head);
        final ScrollView memberList = (ScrollView) container.findViewById(R.id.member_list);
        // Caps the expanded list at four grid rows once layout has sized it. The listener removes
        // itself only after a pass where the list is visible, so a collapsed section keeps
        // checking until it is first expanded.
        memberHead.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (memberList.getVisibility() == View.VISIBLE) {
                    int columnCount = getColumnCount();
                    // Example: a 600 px grid with 120 px cells gives 5 columns, so 21 or more
                    // avatars exceed four rows. With 100 px cells and 8 px spacing, the list
                    // height becomes 4*100+5*8 = 440 px. Fewer avatars leave the height unchanged.
                    if (memberHead.getChildCount() > columnCount * 4) {
                        int space = mContext.getResources().getDimensionPixelOffset(R.dimen.mx_circle_item_action_popup_gridview_spacing);
                        memberList.getLayoutParams().height = 4 * memberHead.getChildAt(0).getMeasuredHeight() + 5 * space;
                    }
                    memberHead.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }

            // Counts whole cells that fit across the grid, based on the first child's measured
            // width; returns 0 when the grid has no children or that width is 0.
            private int getColumnCount() {
                int columnWidth = 0, columnCount = 0;
                if (memberHead.getChildCount() > 0) {
                    columnWidth = memberHead.getChildAt(0).getMeasuredWidth();
                    if (columnWidth > 0) {
                        columnCount = memberHead.getWidth() / columnWidth;
                    }
                }
                return columnCount > 0 ? columnCount : 0;
            }
        });
        AvatarGridAdapter headAdapter = new AvatarGridAdapter(mContext);
        headAdapter.setIds(valueList);
        memberHead.setAdapter(headAdapter);
        if (hasMember) {
            memberList.setVisibility(View.VISIBLE);
        } else {
            memberList.setVisibility(View.GONE);
        }
        ((TextView) container.findViewById(R.id.member_status)).setText(statusValue);
        final RelativeLayout memberStatus = (RelativeLayout) container
                .findViewById(R.id.member_status_container);
        // Header taps work as an accordion. A tap either collapses the open section, or closes all
        // three and opens this one with its arrow pointing up.
        memberStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Button statusIcon = ((Button) container.findViewById(R.id.member_list_status_icon));
                if (memberList.getVisibility() == View.VISIBLE) {
                    memberList.setVisibility(View.GONE);
                    statusIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.mx_arrow_down_black));
                } else {
                    joinList.setVisibility(View.GONE);
                    unjoinList.setVisibility(View.GONE);
                    uncertaintyList.setVisibility(View.GONE);
                    joinStatusIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.mx_arrow_down_black));
                    unjoinStatusIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.mx_arrow_down_black));
                    uncertaintyStatusIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.mx_arrow_down_black));
                    statusIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.mx_arrow_up_black));
                    memberList.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Does nothing until onCreate has loaded all three response lists.
     */
    public void submitStatus(final ActivityStatus status) {
        if (yesAttribute == null || noAttribute == null || maybeAttribute == null) {
            return;
        }
        // Sends the enum's status value (yes, no or maybe) to the activity's API URL; the
        // callback's base class is given a warning title and in-progress text.
        messageService.setTaskStatus(message.getMessageItemPO().getActivityVO().getApi_url(),
                status.status, new ErrorToastCallBack(mContext, true,
                        mContext.getResources().getString(R.string.mx_warning_dialog_title),
                        mContext.getResources().getString(
                                R.string.mx_warning_dialog_in_progress)) {
                    @Override
                    public void failure(MXError error) {
                        super.failure(error);
                        ActionDialog.this.dismiss();
                    }

                    @Override
                    public void success(Object response) {
                        super.success(response);
                        // Checked again because the answer arrives asynchronously.
                        if (yesAttribute == null || noAttribute == null || maybeAttribute == null) {
                            return;
                        }
                        // The user's id is added to the chosen list and removed from the other
                        // two; switching from no to yes, for example, moves it from noAttribute to
                        // yesAttribute. The current answer's button has no listener, so the same
                        // answer is not resent from here.
                        switch (status) {
                            case JOIN:
                                yesAttribute.getIds().add(String.valueOf(userId));
                                noAttribute.getIds().remove(String.valueOf(userId));
                                maybeAttribute.getIds().remove(String.valueOf(userId));
                                break;
                            case UNJOIN:
                                noAttribute.getIds().add(String.valueOf(userId));
                                yesAttribute.getIds().remove(String.valueOf(userId));
                                maybeAttribute.getIds().remove(String.valueOf(userId));
                                break;
                            case UNCERTAINTY:
                                maybeAttribute.getIds().add(String.valueOf(userId));
                                yesAttribute.getIds().remove(String.valueOf(userId));
                                noAttribute.getIds().remove(String.valueOf(userId));
                                break;
                        }
                        messageListener.messageDataChange(ActionDialog.this.message);
                        ActionDialog.this.dismiss();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_action_dialog);
        dialogTitle = (TextView) findViewById(R.id.dialog_title);
        radioOption = (LinearLayout) findViewById(R.id.radio_option);
        yesButton = (Button) findViewById(R.id.yes);
        noButton = (Button) findViewById(R.id.no);
        uncertaintyButton = (Button) findViewById(R.id.uncertainty);
        joinGallery = findViewById(R.id.gallery_join_member);
        unjoinGallery = findViewById(R.id.gallery_unjoin_member);
        uncertaintyGallery = findViewById(R.id.gallery_uncertainty_member);
        joinList = (ScrollView) joinGallery.findViewById(R.id.member_list);
        unjoinList = (ScrollView) unjoinGallery.findViewById(R.id.member_list);
        uncertaintyList = (ScrollView) uncertaintyGallery.findViewById(R.id.member_list);
        joinStatusIcon = (Button) joinGallery.findViewById(R.id.member_list_status_icon);
        unjoinStatusIcon = (Button) unjoinGallery.findViewById(R.id.member_list_status_icon);
        uncertaintyStatusIcon = (Button) uncertaintyGallery.findViewById(R.id.member_list_status_icon);
        // 去掉白条
        ImageView divider = (ImageView)findViewById(R.id.member_status_list_divider);
        divider.setVisibility(View.INVISIBLE);
        // Once the confirmation deadline has passed, the answer buttons are hidden. The end time
        // string is formatted to the yyyy-M-d HH:mm:ss pattern, parsed and compared with the
        // current time in milliseconds.
        ActivityAttachmentPO activity = message.getMessageItemPO().getActivityVO();
        String endString = activity.getConfirm_end_time(mContext);
        if (System.currentTimeMillis() > DateTimeHelper.parseDateTime(
                DateTimeHelper.formatDateTime(endString, "yyyy-M-d HH:mm:ss"))) {
            radioOption.setVisibility(View.GONE);
            dialogTitle.setText(mContext.getResources().getString(R.string.mx_r_u_sure_join_expired));
        } else {
            radioOption.setVisibility(View.VISIBLE);
            dialogTitle.setText(mContext.getResources().getString(R.string.mx_r_u_sure_join));
        }

        ActivityResponsePO response = activity.getResponses();
        yesAttribute = response.getYes();
        noAttribute = response.getNo();
        maybeAttribute = response.getMaybe();
        // Without a cached user and identity the dialog stops here, leaving the buttons without
        // listeners or selection and the member sections unfilled.
        if (AppDataCache.getInstance().getCachedUser() == null
                || AppDataCache.getInstance().getCachedUser().getCurrentIdentity() == null) {
            return;
        }
        userId = AppDataCache.getInstance().getCachedUser()
                .getCurrentIdentity().getId();

        // All three buttons start unselected; the current answer is highlighted below.
        yesButton.setBackgroundDrawable(mContext.getResources().getDrawable(
                R.drawable.mx_blue_button_unselect));
        noButton.setBackgroundDrawable(mContext.getResources().getDrawable(
                R.drawable.mx_blue_button_unselect));
        uncertaintyButton.setBackgroundDrawable(mContext.getResources()
                .getDrawable(R.drawable.mx_blue_button_unselect));

        View.OnClickListener jListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitStatus(ActivityStatus.JOIN);
            }
        };
        View.OnClickListener ujListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitStatus(ActivityStatus.UNJOIN);
            }
        };
        View.OnClickListener uListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitStatus(ActivityStatus.UNCERTAINTY);
            }
        };

        yesButton.setOnClickListener(jListener);
        noButton.setOnClickListener(ujListener);
        uncertaintyButton.setOnClickListener(uListener);
        // Missing response lists leave the buttons clickable but unmarked, and submitStatus still
        // refuses to send.
        if (yesAttribute == null || noAttribute == null || maybeAttribute == null) {
            return;
        }
        // Only the first list containing the user's id is marked, checked in yes, no, maybe order.
        // Its listener is removed so the current answer cannot be sent again.
        if (yesAttribute.getIds().contains(String.valueOf(userId))) {
            yesButton.setBackgroundDrawable(mContext.getResources().getDrawable(
                    R.drawable.mx_blue_button_select));
            yesButton.setOnClickListener(null);
        } else if (noAttribute.getIds().contains(String.valueOf(userId))) {
            noButton.setBackgroundDrawable(mContext.getResources().getDrawable(
                    R.drawable.mx_blue_button_select));
            noButton.setOnClickListener(null);
        } else if (maybeAttribute.getIds().contains(String.valueOf(userId))) {
            uncertaintyButton.setBackgroundDrawable(mContext.getResources()
                    .getDrawable(R.drawable.mx_blue_button_select));
            uncertaintyButton.setOnClickListener(null);
        }

        // Only the first non-empty section, in yes, no, maybe order, starts expanded. Example: yes
        // empty, no with 2 ids, maybe with 1 gives join collapsed and unjoin expanded; uncertainty
        // gets false because hasMember is already true.
        boolean hasMember = (yesAttribute.getIds() == null || yesAttribute.getIds().size() <= 0) ? false : true;
        setupMemberSection(joinGallery, ActivityStatus.JOIN, yesAttribute.getIds(),
                hasMember);
        if (!hasMember) {
            hasMember = (noAttribute.getIds() == null || noAttribute.getIds().size() <= 0) ? false : true;
            setupMemberSection(unjoinGallery, ActivityStatus.UNJOIN,
                    noAttribute.getIds(), hasMember);
        } else {
            setupMemberSection(unjoinGallery, ActivityStatus.UNJOIN,
                    noAttribute.getIds(), false);
        }
        if (!hasMember) {
            hasMember = (maybeAttribute.getIds() == null || maybeAttribute.getIds().size() <= 0) ? false : true;
            setupMemberSection(uncertaintyGallery, ActivityStatus.UNCERTAINTY,
                    maybeAttribute.getIds(), hasMember);
        } else {
            setupMemberSection(uncertaintyGallery, ActivityStatus.UNCERTAINTY,
                    maybeAttribute.getIds(), false);
        }

    }

    // response status: count label resource and the value sent to the server
    enum ActivityStatus {
               /**
                * Each constant pairs the label format resource with the status string that
                * submitStatus sends.
                */
               JOIN(R.string.mx_join_count, "yes"),
               UNJOIN(R.string.mx_unjoin_count, "no"),
        UNCERTAINTY(R.string.mx_uncertainty_count, "maybe");
        String status;
        int stringId;

        /**
         * Takes the resource id first and the status string second.
         */
        private ActivityStatus(int s, String status) {
            this.status = status;
            stringId = s;
        }
    }
}
