/*
 * Favourites message list that drops a message once the current user no longer appears among its
 * bookmarkers, then refreshes the list and marks the chat session and the user's circle as needing
 * refresh.
 */
package com.welbefen.kit.internal.contact;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.ChatSessionState;
import com.welbefen.kit.PreferenceEngine;
import com.welbefen.kit.internal.common.bean.circle.MessageAttributePO;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.view.DetailMessageScreen;

public class ContactDetailFavMessageScreen extends DetailMessageScreen {

    private Context context;

    public ContactDetailFavMessageScreen(Context context, ProgressBar prg, LinearLayout noData) {
        super(context, prg, noData);
        this.context = context;
    }

    @Override
    public void messageDataChange(Object data) {

        // A message with no bookmark attribute is kept; otherwise it is removed when the id list
        // lacks the current identity's id as a string.
        MessageAttributePO bookmarked_by = ((MessagePO) data).getMessageItemPO().getBookmarked_by();

        if(null != bookmarked_by && !bookmarked_by.getIds().contains(String.valueOf(AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId()))){
            getMessages().remove(data);
        }
        getAdapter().notifyDataSetChanged();

        ChatSessionState.getInstance().markRefreshPending();
        PreferenceEngine.getInstance(context).markCircleUnread(String.valueOf(AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId()));
    }
}
