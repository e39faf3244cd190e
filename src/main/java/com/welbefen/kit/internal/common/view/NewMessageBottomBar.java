package com.welbefen.kit.internal.common.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.circle.CircleAtPersonActivity;
import com.welbefen.kit.internal.circle.MessageTopicChangeActivity;
import com.welbefen.kit.internal.common.GalleryGroupActivity;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.circle.TopicAttachmentPO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The bar under a circle post being written. Its buttons start the pickers whose results the
 * composer (NewMessageBottomBarActivity) turns into attachments: a picture from the camera
 * (request 2, written to targetFile) or the gallery (3), a video (4/5), a sound (6/7), the
 * people of the send group to mention (9) and the post's topics (14, "topics"). It shows how many
 * attachments and topics the post has.
 */
public class NewMessageBottomBar extends LinearLayout {

    public static final int REQUEST_CAMERA = 2;
    public static final int REQUEST_GALLERY = 3;
    public static final int REQUEST_MENTION = 9;
    public static final int REQUEST_TOPICS = 14;

    /**
     * Where the camera writes the picture it takes; read back when request 2 returns.
     */
    public File targetFile;

    private final TextView pictureButton;
    private final TextView videoButton;
    private final TextView audioButton;
    private final TextView mentionButton;
    private final TextView topicsLabel;
    private GroupPO sendGroup;
    private List<TopicAttachmentPO> selectTopics = new ArrayList<TopicAttachmentPO>();
    private int attachmentCount;
    private boolean mentionEnabled = true;

    public NewMessageBottomBar(Context context) {
        this(context, null);
    }

    public NewMessageBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        pictureButton = addButton(R.string.mx_new_message_bar_picture);
        videoButton = addButton(R.string.mx_new_message_bar_video);
        audioButton = addButton(R.string.mx_new_message_bar_audio);
        mentionButton = addButton(R.string.mx_new_message_bar_mention);
        topicsLabel = addButton(R.string.mx_work_circle_message_topics);

        pictureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPicture();
            }
        });
        videoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.showPickVideoDialog(getContext());
            }
        });
        audioButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.showPickAudioDialog(getContext());
            }
        });
        mentionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pickMention();
            }
        });
        topicsLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MessageTopicChangeActivity.class);
                intent.putExtra("topics", new ArrayList<TopicAttachmentPO>(selectTopics));
                ((Activity) getContext()).startActivityForResult(intent, REQUEST_TOPICS);
            }
        });
        refresh();
    }

    private TextView addButton(int textRes) {
        TextView button = new TextView(getContext());
        button.setText(textRes);
        button.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        button.setPadding(padding, padding, padding, padding);
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    private void pickPicture() {
        final Activity activity = (Activity) getContext();
        String[] items = new String[]{activity.getString(R.string.mx_dialog_option_from_camera),
                activity.getString(R.string.mx_dialog_option_from_media_library)};
        new AlertDialog.Builder(activity).setTitle(R.string.mx_dialog_title_please_select_pic_src)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            File dir = new File(MXKit.getInstance().getKitConfiguration().getSdCardFolder());
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            targetFile = new File(dir, System.currentTimeMillis() + ".jpg");
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(targetFile));
                            activity.startActivityForResult(intent, REQUEST_CAMERA);
                        } else {
                            Intent intent = new Intent(activity, GalleryGroupActivity.class);
                            intent.putExtra("is_multi_select", true);
                            activity.startActivityForResult(intent, REQUEST_GALLERY);
                        }
                    }
                }).show();
    }

    private void pickMention() {
        if (sendGroup == null) {
            CommonUtils.showToast(getContext(), getContext().getString(R.string.mx_toast_receiver_select), android.widget.Toast.LENGTH_SHORT);
            return;
        }
        Activity activity = (Activity) getContext();
        Intent intent = new Intent(activity, CircleAtPersonActivity.class);
        intent.putExtra(CircleAtPersonActivity.EXTRA_GROUP_OBJECT, sendGroup);
        activity.startActivityForResult(intent, REQUEST_MENTION);
    }

    public void setAttachmentCount(int count) {
        this.attachmentCount = count;
        refresh();
    }

    /**
     * The group the post goes to; the people to mention are picked from it.
     */
    public void setSendGroup(GroupPO group) {
        this.sendGroup = group;
        refresh();
    }

    public void setSelectTopics(List<TopicAttachmentPO> topics) {
        this.selectTopics = topics == null ? new ArrayList<TopicAttachmentPO>() : topics;
        refresh();
    }

    /**
     * A task names a person per item, so its bar offers no mentions.
     */
    public void configureForTask() {
        mentionEnabled = false;
        refresh();
    }

    /**
     * An event is posted with its attachments and mentions; the bar starts with none.
     */
    public void initActionMode() {
        mentionEnabled = true;
        attachmentCount = 0;
        refresh();
    }

    /**
     * Shows the current attachment and topic counts and the buttons the post may use.
     */
    public void refresh() {
        String picture = getContext().getString(R.string.mx_new_message_bar_picture);
        pictureButton.setText(attachmentCount > 0 ? picture + "(" + attachmentCount + ")" : picture);
        mentionButton.setVisibility(mentionEnabled ? VISIBLE : GONE);
        topicsLabel.setText(selectTopics.isEmpty() ? getContext().getString(R.string.mx_work_circle_message_topics)
                : getContext().getString(R.string.mx_new_message_bar_topics, selectTopics.size()));
    }
}
