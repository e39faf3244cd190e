/*
 * List adapter that shows each conversation as a row with its avatar and display name. Rows are
 * inflated once and their views cached in a holder kept as the row's tag, so recycled rows skip
 * the view lookups. The constructor prepares the shared ImageLoader that getView uses for avatars,
 * and a missing name is derived in getView and written back through ConversationDbHelper.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ConversationAvatarAdapter extends BaseAdapter {

    private ImageLoader imageLoader = null;
    private List<Conversation> conversations;
    private Context mContext;

    public ConversationAvatarAdapter(Context context, List<Conversation> conversations) {
        this.mContext = context;
        this.conversations = conversations;
        // Runs before the loader singleton is fetched, so the instance used in getView has been
        // set up.
        CommonUtils.initImageLoader(mContext);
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
        // Ids are positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Conversation conversation = conversations.get(position);

        ConversationViewHolder holder = null;

        if (convertView == null) {
            holder = new ConversationViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mx_group_contact_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.conversation_name);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.conversation_avatar);
            convertView.setTag(holder);
        } else {
            holder = (ConversationViewHolder) convertView.getTag();
        }

        // The stored url is relative: it is appended straight to the server host with no separator
        // added; a null or empty url takes the else branch.
        if (conversation.getAvatar_url() != null && !"".equals(conversation.getAvatar_url())) {
            imageLoader.displayImage(MXKit.getInstance().getKitConfiguration().getServerHost() + conversation.getAvatar_url(), holder.avatarView, MXKit.getInstance().getAvatarDisplayImageOptions(), AppConstants2.defaultImageLoadingListener);

        } else {
            // A null uri cancels any load still bound to the recycled view and shows the options'
            // empty-uri image, so the previous row's avatar does not linger.
            imageLoader.displayImage(null, holder.avatarView, MXKit.getInstance().getAvatarDisplayImageOptions());
        }

        // The name falls back to the interlocutor name; when that is empty too, it is derived and
        // saved, so later binds skip the derivation.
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

    class ConversationViewHolder {
        TextView nameView;
        ImageView avatarView;
        View divider;
    }
}
