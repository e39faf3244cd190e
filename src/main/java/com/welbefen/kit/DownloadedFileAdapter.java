/*
 * Binds a list of downloaded FilePO records to list rows, each showing a thumbnail or type icon,
 * the file name, an origin label and the download date with the size. getView reuses inflated rows
 * through a view holder kept as the row tag. It then builds the origin label from the file's
 * numeric original type code, looking in the conversation database, the person cache or the cached
 * groups of the current identity. The list passed to the constructor is stored as given, so later
 * changes to it show once the owner notifies the adapter.
 */
package com.welbefen.kit;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.cache.CachePerson;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class DownloadedFileAdapter extends BaseAdapter {
    /**
     * Stored without copying; getCount, getItem and getView all index straight into this list.
     */
    ArrayList<FilePO> files;
    Context           mContext;

    public DownloadedFileAdapter(Context context, ArrayList<FilePO> files) {
        this.mContext = context;
        this.files = files;
    }

    /**
     * Returns a group only if its id is among the current identity's display groups and is also a
     * key in the cached group map. Otherwise it returns null, which getView shows as an unknown
     * circle.
     */
    private GroupPO findGroupById(String group_id) {
        HashMap<String, GroupPO> groups = AppDataCache.getInstance().getGroups();
        if (AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getDisplayGroups().contains(group_id)) {
            for (String key : groups.keySet()) {
                if (TextUtils.equals(key, group_id)) {
                    return groups.get(key);
                }
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids change whenever items are inserted or removed
        // before a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilePO file = files.get(position);
        DownloadedFileViewHolder holder;
        // Inflates and looks up child views once per new row; a recycled row gets its cached
        // holder back from the tag instead.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mx_downloaded_file_item, null);
            holder = new DownloadedFileViewHolder();
            holder.thumbnailView = (ImageView) convertView.findViewById(R.id.file_thumbnail);
            holder.creatorView = (TextView) convertView.findViewById(R.id.file_creator);
            holder.createDateView = (TextView) convertView.findViewById(R.id.file_create_date);
            holder.nameView = (TextView) convertView.findViewById(R.id.file_name);
            convertView.setTag(holder);
        } else {
            holder = (DownloadedFileViewHolder) convertView.getTag();
        }


        // Reset first, because a recycled row still shows the previous file's image until the
        // loader or the icon lookup replaces it.
        holder.thumbnailView.setImageResource(R.drawable.mx_default_icon_attach);
        String thumbNailURL = file.getThumbnail_url();
        if (thumbNailURL != null && !"".equals(thumbNailURL)) {
            // A relative path is prefixed with the configured server host, while "http" also
            // covers "https" URLs, which are used as they are.
            if (!thumbNailURL.startsWith("http")) {
                thumbNailURL = MXKit.getInstance().getKitConfiguration().getServerHost() + file.getThumbnail_url();
            }
            ImageLoader.getInstance().displayImage(thumbNailURL, holder.thumbnailView, null, AppConstants2.defaultImageLoadingListener);
        } else {
            // With no thumbnail URL, the icon comes from the content type; if that is empty too,
            // the default attach icon set above remains.
            if (!TextUtils.isEmpty(file.getContent_type())) {
                int iconResId = MXFileUtils.getFileIconResId(file.getContent_type());
                holder.thumbnailView.setImageResource(iconResId);
            }
        }
        holder.nameView.setText(file.getName());

        int currentIdentityId = AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId();

        // Looked up before the switch because only case 2 and the default branch use the creator's
        // name.
        CachePerson person = PersonCache.getInstance().getPerson(mContext, file.getCreator_id());

        String originType = file.getOriginal_type();
        int originType_int = 0;
        int originId_int = 0;
        // A non-numeric type leaves both values at 0, which falls to the default branch. If the
        // type parses but the id does not, the type is kept and the id stays 0. For example, type
        // "4" with id "abc" still reaches case 4, which reads the id string directly.
        try {
            originType_int = Integer.parseInt(originType);
            originId_int = Integer.parseInt(file.getOriginal_id());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The codes match the original types that NetFileComplexAdapter assigns: 1 multi-user
        // conversation, 2 single chat, 3 OCU conversation, 4 circle. Codes 5 and 6 only pick fixed
        // labels.
        switch (originType_int) {
            case 1:/** 会话记录 */
            {
                ConversationDbHelper dbHelper = ConversationDbHelper.getInstance(mContext);
                Conversation conversation = dbHelper.getConversationByIdAndUser(originId_int, currentIdentityId);
                // The conversation is looked up for the current identity, so a conversation stored
                // for another identity counts as unknown.
                if (conversation != null) {
                    /** 多人会话 */
                    if (TextUtils.isEmpty(conversation.getName())) {
                        // An empty conversation name falls back to the interlocutor's user name;
                        // both branches use the same format string.
                        holder.creatorView.setText(String.format(mContext.getString(R.string.mx_conversation_file_pick_download_origin_multi), conversation.getInterlocutor_user_name()));
                    } else {
                        holder.creatorView.setText(String.format(mContext.getString(R.string.mx_conversation_file_pick_download_origin_multi), conversation.getName()));
                    }
                } else {
                    holder.creatorView.setText(mContext.getString(R.string.mx_conversation_file_pick_download_origin_unkown_chat));
                }
                break;
            }
            case 2: {
                // A creator missing from the person cache leaves the label blank rather than
                // showing a placeholder.
                if (person != null) {
                    holder.creatorView.setText(String.format(mContext.getString(R.string.mx_conversation_file_pick_download_origin), person.getName()));
                } else {
                    holder.creatorView.setText("");
                }
                break;
            }
            case 6:/** 邮件 */
            {
                holder.creatorView.setText(mContext.getString(R.string.mx_conversation_file_pick_download_origin_mail));
                break;
            }
            case 4: {
                // The original id is passed as a string here, so case 4 does not depend on the
                // integer parse above.
                GroupPO group = findGroupById(file.getOriginal_id());
                if (group != null) {
                    holder.creatorView.setText(String.format(mContext.getString(R.string.mx_conversation_file_pick_download_origin_circle), group.getName()));
                } else {
                    holder.creatorView.setText(mContext.getString(R.string.mx_conversation_file_pick_download_origin_unkown_circle));
                }
                break;
            }
            case 3: {
                ConversationDbHelper dbHelper = ConversationDbHelper.getInstance(mContext);
                // Uses the conversation name with the OCU format; unlike case 1 there is no
                // fallback when the name is empty.
                Conversation conversation = dbHelper.getConversationByIdAndUser(originId_int, currentIdentityId);
                if (conversation != null) {
                    holder.creatorView.setText(String.format(mContext.getString(R.string.mx_conversation_file_pick_download_origin_ocu), conversation.getName()));
                } else {
                    holder.creatorView.setText(mContext.getString(R.string.mx_conversation_file_pick_download_origin_unkown_ocu));
                }
                break;
            }
            case 5: {
                holder.creatorView.setText(mContext.getString(R.string.mx_conversation_file_pick_download_origin_link));
                break;
            }
            default:
                // Any unlisted code, including 0 from a failed parse, shows the creator's name if
                // cached, else the link label.
                if (person != null) {
                    holder.creatorView.setText(String.format(mContext.getString(R.string.mx_conversation_file_pick_download_origin), person.getName()));
                } else {
                    holder.creatorView.setText(mContext.getString(R.string.mx_conversation_file_pick_download_origin_link));
                }
                break;
        }

        String timeAndSize = null;
        // Only a positive download time is shown. It is treated as epoch milliseconds by the Date
        // constructor and formatted with the localized year-month-day pattern.
        if (file.getDownload_at() > 0) {
            java.sql.Date date = new Date(file.getDownload_at());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(mContext.getString(R.string.mx_date_format_y_m_d));
            timeAndSize = simpleDateFormat.format(date);
        }

        // The size is appended after two spaces only when a date exists, so a file with no
        // download time shows neither.
        if (timeAndSize != null) {
            timeAndSize = timeAndSize + "  " + CommonUtils.formatFileSize(file.getSize());
        }
        // A null value clears the text, so a recycled row does not keep the previous file's date.
        holder.createDateView.setText(timeAndSize);

        return convertView;
    }

    /**
     * Caches one row's child views so getView avoids repeated findViewById calls.
     */
    class DownloadedFileViewHolder {
        ImageView thumbnailView;
        TextView  nameView;
        TextView  creatorView;
        TextView  createDateView;
    }
}
