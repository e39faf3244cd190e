/*
 * List adapter for group conversation rows that binds an avatar and a name into a recycled row,
 * with the row's views cached in a tagged holder. Avatars go through UrlUtils with the current
 * identity id of the cached user, read again on each bind, and fall back to a default icon. A
 * missing name is derived and persisted so that it is stored for later binds.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GroupConversationAdapter extends BaseAdapter {

    private ImageLoader imageLoader = null;
    private List<Conversation> conversations;
    private Context mContext;

    public GroupConversationAdapter(Context context, List<Conversation> conversations) {
        this.mContext = context;
        this.conversations = conversations;
        CommonUtils.initImageLoader(mContext);
        // The loader is set up before its instance is taken; getView uses that instance to cancel
        // loads.
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public Object getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Conversation conversation = conversations.get(position);

        GroupConversationViewHolder holder = null;

        if (convertView == null) {
            holder = new GroupConversationViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mx_group_contact_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.conversation_name);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.conversation_avatar);
            convertView.setTag(holder);
        } else {
            holder = (GroupConversationViewHolder) convertView.getTag();
        }


        // Read on each bind; with no cached user, every row shows the default avatar even when the
        // conversation has a url.
        UserAccount currentUser = AppDataCache.getInstance().getCachedUser();

        if (conversation.getAvatar_url() != null && !"".equals(conversation.getAvatar_url()) && currentUser != null) {
            // Expects the cached user to have a current identity; its id is passed along with the
            // relative avatar url.
            UrlUtils.displayAvatar(holder.avatarView, conversation.getAvatar_url(), currentUser.getCurrentIdentity().getId());

        } else {
            // Cancelling first stops a load still running for the recycled row's previous
            // conversation from replacing the default icon when it finishes.
            imageLoader.cancelDisplayTask(holder.avatarView);
            holder.avatarView.setImageResource(R.drawable.mx_default_icon_avatar);
        }

        // Falls back to the interlocutor name when the conversation has none. If that is empty
        // too, it is derived and saved through ConversationDbHelper, so later binds read it
        // directly.
        if (conversation.getConversation_name() == null || "".equals(conversation.getConversation_name())) {
            if (conversation.getInterlocutor_user_name() == null || "".equals(conversation.getInterlocutor_user_name())) {
                conversation.convertInterlocutor_user_name(mContext);
                ConversationDbHelper.getInstance(mContext).updateInterlocutorNames(conversation);
            }

            holder.nameView.setText(conversation.getInterlocutor_user_name());
        } else {
            holder.nameView.setText(conversation.getConversation_name());
        }
        return convertView;
    }

    class GroupConversationViewHolder {
        TextView nameView;
        ImageView avatarView;
        View divider;
    }
}
