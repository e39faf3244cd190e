/*
 * Shares a web link (ShareLink) into a circle group, with an optional note. onCreate reads the
 * link from "MXKIT_WEB_SHARE_GRAPH" and an app name from another extra; initView inflates the link
 * preview and binds messageInput inside it. postMessage resolves the target group and sends a text
 * message that carries the link. On success it broadcasts a home refresh and clears the share
 * draft. It then either finishes or shows a non-cancelable dialog that lets the user go back or
 * stay. The note uses the same per-user share draft slot as NewMessageShareActivity and is saved
 * in onPause.
 */
package com.welbefen.kit.internal.circle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.bean.ShareLink;
import com.welbefen.kit.PreferenceEngine;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.internal.common.view.ConversationEditText;
import com.welbefen.kit.TextFormatter;

import java.util.ArrayList;

public class NewMessageShareGraphActivity extends NewMessageTextActivity {

    /**
     * Link to share. When it is null, the preview keeps its layout defaults and null is passed to
     * the sender as is.
     */
    private ShareLink shareLink = null;
    /**
     * Name used in the success dialog's return button. It may be null until the dialog replaces it
     * with an empty string.
     */
    private String appName;

    private View shareView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareLink = (ShareLink) getIntent().getSerializableExtra("MXKIT_WEB_SHARE_GRAPH");
        appName = getIntent().getStringExtra("com.welbefen.intent.share.APP_NAME");
        bindLinkPreview();

    }

    private void bindLinkPreview() {
        if (shareLink != null) {
            ImageView avatarImg = (ImageView) shareView.findViewById(R.id.avatar);
            TextView title = (TextView) shareView.findViewById(R.id.title);

            // A value starting with "http" (which also covers "https") is loaded as is. Any other
            // non-empty path gets the configured server host in front, e.g. "/thumb/a.png" becomes
            // host + "/thumb/a.png". A null or empty value falls back to a default background.
            if ((shareLink.getThumbnail() != null) && !"".equals(shareLink.getThumbnail())) {
                if (shareLink.getThumbnail().startsWith("http")) {
                    CommonUtils.loadAvatar(shareLink.getThumbnail(), avatarImg);
                } else {
                    CommonUtils.loadAvatar(MXKit.getInstance().getKitConfiguration().getServerHost() + shareLink.getThumbnail(), avatarImg);
                }
            } else {
                avatarImg.setBackgroundResource(R.drawable.mx_bg_link_avatar);
            }

            // The title may contain HTML markup, so it is rendered rather than set as raw text.
            title.setText(Html.fromHtml(shareLink.getTitle()));
        }
    }

    @Override
    protected void postMessage(ArrayList<String> atPersons) {
        String messageText = messageInput.getText().toString().trim();

        // Uses the picker's group when needSendContact is set and one was chosen, else
        // selectedGroupId. The value -1 means no receiver was picked.
        int target_group_id;
        if (needSendContact && selectedGroup != null) {
            target_group_id = selectedGroup.getId();
        } else {
            target_group_id = selectedGroupId;
        }
        if (target_group_id == -1) {
            CommonUtils.showToast(NewMessageShareGraphActivity.this, getResources().getString(R.string.mx_toast_receiver_select), Toast.LENGTH_SHORT);
            return;
        }
        // 发送消息
        messageSender.createTextMessage(target_group_id, null, shareLink, messageText, atPersons, topicAttachments,
                new ErrorToastCallBack(NewMessageShareGraphActivity.this, true, getResources().getString(R.string.mx_warning_dialog_title),getResources().getString(R.string.mx_warning_dialog_in_progress)) {

                    @Override
                    public void failure(MXError error) {
                        super.failure(error);
                    }

                    @Override
                    public void success(Object obj) {
                        // Only a non-null result triggers the toast, the refresh broadcast and the
                        // draft clearing.
                        if (obj != null) {
                            CommonUtils.showToast(NewMessageShareGraphActivity.this, getResources().getString(R.string.mx_toast_share_share_success), Toast.LENGTH_SHORT);
                            recordGroupUse();
                            // 刷新主页动态并显示最新信息
                            Intent intent = new Intent("com.welbefen.refreshhome");
                            // Asks listeners of the home feed to refresh so the new post shows up.
                            NewMessageShareGraphActivity.this.sendBroadcast(intent);

                            // Reset so the onPause after finishing does not save the sent note
                            // again.
                            draftChanged = false;
                            // 发送成功清除草稿
                            if(currentUserID != -1) {
                                PreferenceEngine.getInstance(mContext).clearCircleShareDraft(currentUserID);
                            }
                        }

                        // Runs whether or not a result came back. shouldShowSuccessDialog decides
                        // between showing the dialog and closing right away.
                        if (shouldShowSuccessDialog()) {
                            showShareSuccessDialog();
                        } else {
                            NewMessageShareGraphActivity.this.finish();
                        }
                    }
                });
    }

    /**
     * Both buttons finish this activity, and the dialog is made non-cancelable, so one of them
     * must be chosen.
     */
    private void showShareSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.mx_share_message_success));
        // Keeps the label from showing the text "null" when no app name was passed.
        if (appName == null) {
            appName = "";
        }
        // Positive button: closes this screen, returning to whatever launched it.
        builder.setPositiveButton(getString(R.string.mx_share_message_success_app2app_return, appName),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NewMessageShareGraphActivity.this.finish();
                        dialog.dismiss();
                    }
                });
        // Negative button: opens this app's main screen, refreshes its feed, then closes the share
        // screen.
        builder.setNegativeButton(getString(R.string.mx_share_message_success_stay, getString(R.string.mx_app_name)),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MXKit.getInstance().switchToMainScreen(NewMessageShareGraphActivity.this);

                        // 刷新主页动态并显示最新信息
                        Intent intent = new Intent("com.welbefen.refreshhome");
                        // The refresh is broadcast again here because this path sends the user to
                        // the main feed.
                        NewMessageShareGraphActivity.this.sendBroadcast(intent);
                        NewMessageShareGraphActivity.this.finish();
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void initView() {
        RelativeLayout parent = (RelativeLayout) rootView.findViewById(R.id.plugin);

        // Inflated without a parent, then added to the plugin container; messageInput is rebound
        // to the field inside it.
        shareView = LayoutInflater.from(this).inflate(R.layout.mx_new_message_sub_share_graph, null);
        parent.addView(shareView);

        messageInput = (ConversationEditText) shareView.findViewById(R.id.text);
        messageInput.setHint(R.string.mx_share_message_hint);

        titleView.setText(R.string.mx_share_message);
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.mx_share);

        // For a known user, clears the field, restores the share draft, and removes the draft from
        // preferences at once. It is stored again only if onPause sees draftChanged set.
        if(currentUserID != -1) {
            String tmpMessageContent = PreferenceEngine.getInstance(this).getCircleShareDraft(currentUserID);
            if (tmpMessageContent != null && !"".equals(tmpMessageContent)) {
                Editable text = messageInput.getEditableText();
                text.clear();
                text.append(TextFormatter.getInstance(this).formatContent(this, new SpannableStringBuilder(tmpMessageContent)));
                PreferenceEngine.getInstance(this).clearCircleShareDraft(currentUserID);
            }
        }
    }

    @Override
    protected void onPause() {
        // The trimmed text is stored under the same per-user share draft key that
        // NewMessageShareActivity reads.
        String tmpMessageContent = messageInput.getText().toString().trim();
        if (currentUserID != -1 && draftChanged) {
            PreferenceEngine.getInstance(this).setCircleShareDraft(tmpMessageContent, currentUserID);
            draftChanged = false;
        }
        super.onPause();
    }

}
