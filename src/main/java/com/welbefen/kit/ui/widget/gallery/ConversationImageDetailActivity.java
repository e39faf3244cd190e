/*
 * Shows the image messages of one conversation in the inherited image viewer. handleIntentData
 * reads the tapped message from the intent, loads the ids of that conversation's image messages
 * for the current identity, and uses the tapped message's index as the start position.
 * getImagesCount and getCurrentImage then serve positions from that id list, so handleIntentData
 * must run first.
 */
package com.welbefen.kit.ui.widget.gallery;

import android.os.Bundle;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.internal.common.ImageDetailsActivity;
import com.welbefen.kit.internal.common.bean.ImageUrl;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;

import java.util.ArrayList;
import java.util.List;

public class ConversationImageDetailActivity extends ImageDetailsActivity {

    public static String TARGET_CONVERSATION_MESSAGE = "TARGET_CONVERSATION_MESSAGE";

    /**
     * Static, so it is shared by every instance. It is set in handleIntentData and read by
     * getImagePosition and queryMessageIdList.
     */
    public static ConversationMessage conversationMessage = null;

    private List<Integer> messageIdList = new ArrayList<Integer>();

    /**
     * Linear search that falls back to 0 when the id is absent: with list [5, 9, 12], id 9 gives 1
     * and id 7 gives 0.
     */
    private int getImagePosition() {
        for (int i = 0; i < messageIdList.size(); i++) {
            int currentMessageId = messageIdList.get(i).intValue();
            if (currentMessageId == conversationMessage.getMessage_id()) {
                return i;
            }
        }
        return 0;
    }

    private List<Integer> queryMessageIdList() {
        int currentIdentityId = AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId();
        String type = "image";
        ConversationDbHelper dbHelper = ConversationDbHelper.getInstance(this);
        // Assigns the field as well as returning the list, so the caller's reassignment stores the
        // same list.
        messageIdList = dbHelper.getMessageIds(conversationMessage.getConversation_id(), currentIdentityId, type);
        return messageIdList;
    }

    @Override
    public ImageUrl getCurrentImage(int position) {
        ImageUrl currentImage = null;
        int identityId = AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId();
        // The position must lie in 0..size-1, or get throws.
        Integer messageId = messageIdList.get(position);
        ConversationDbHelper dbHelper = ConversationDbHelper.getInstance(this);
        ConversationMessage cm = dbHelper.getMessageByMessageId(messageId.toString(), identityId);
        // With no stored message for this id, null is returned instead of an ImageUrl.
        if (cm == null) {
            return currentImage;
        }
        currentImage = new ImageUrl();
        String preivew_url = cm.getOpen_preview_url();
        String thumbnail_url = cm.getThumbnail_url();
        String download_url = cm.getDownload_url();
        currentImage.setOriginal_image(cm.isOriginal_image());
        currentImage.setThumbnailUrl(thumbnail_url);
        currentImage.setMessage_id(messageId);
        // Preview plus download gives normal=preview and original=download. Preview alone gives
        // both as preview. No preview gives both as thumbnail.
        if (preivew_url != null && !"".equals(preivew_url)) {
            currentImage.setNormalUrl(preivew_url);

            if (download_url != null && !"".equals(download_url)) {
                currentImage.setOrignalUrl(download_url);
            } else {
                currentImage.setOrignalUrl(preivew_url);
            }

        } else {
            currentImage.setNormalUrl(thumbnail_url);
            currentImage.setOrignalUrl(thumbnail_url);
        }
        return currentImage;
    }

    @Override
    public int getImagesCount() {
        return messageIdList.size();
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
    }

    @Override
    public int handleIntentData() {
        try {
            conversationMessage = (ConversationMessage) getIntent().getSerializableExtra(TARGET_CONVERSATION_MESSAGE);
            messageIdList = queryMessageIdList();
            imagePosition = getImagePosition();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Read outside the try, so it is set even when the lookup fails.
        cancelable = getIntent().getBooleanExtra("INTENT_KEY_CANCELABLE", false);
        return imagePosition;
    }
}
