/*
 * Backs the circle search list: it keeps CircleSearchResult items in a list and binds each to a
 * row with sender avatar and name, a bracketed message-type label, the body, the time and the
 * group name. Sender and group details are looked up by id in PersonCache and AppDataCache rather
 * than read from the result. append adds a page, update replaces everything and clear empties the
 * list, and each notifies the list view. Taps on a row's content text go to the listener set
 * through setContentClicklListener as if the row itself were clicked.
 */
package com.welbefen.kit.ui.circle;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbefen.kit.AppConstants2;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.DateTimeHelper;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.PersonCache;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.circle.MessageType;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.cache.CachePerson;
import com.welbefen.kit.internal.common.bean.circle.CircleSearchResult;
import com.welbefen.kit.internal.common.view.SpannableTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CircleSearchResultAdapter extends BaseAdapter {
    private Context mContext;
    private List<CircleSearchResult> resultList = new ArrayList<>();
    private AdapterView.OnItemClickListener onContentClicklListener;

    /**
     * Holds the row being bound; it is reassigned at the start of each getView, so it is valid
     * only within that call.
     */
    private ViewHolder holder;

    class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView groupName;
        TextView createdAt;
        TextView messageType;
        SpannableTextView content;

        private ViewHolder() {
        }
    }

    public CircleSearchResultAdapter(Context context) {
        this.mContext = context;
    }

    public void append(ArrayList<CircleSearchResult> result) {
        resultList.addAll(result);
        this.notifyDataSetChanged();
    }


    public void clear() {
        resultList.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public Object getItem(int position) {
        return resultList.get(position);
    }

    /**
     * Row id is the result's own id rather than its position.
     */
    @Override
    public long getItemId(int position) {
        return ((CircleSearchResult) getItem(position)).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        View searchView;
        final CircleSearchResult result = (CircleSearchResult) getItem(position);
        // New rows are inflated and their views cached in a ViewHolder kept as the tag; recycled
        // rows reuse that holder, so every field below must be set on each call or another row's
        // data would show.
        if (convertView == null) {

            holder = new ViewHolder();
            searchView = LayoutInflater.from(mContext).inflate(R.layout.mx_circle_search_result_item, null);
            holder.content = (SpannableTextView) searchView.findViewById(R.id.content);
            holder.avatar = (ImageView) searchView.findViewById(R.id.avatar);
            holder.name = (TextView) searchView.findViewById(R.id.name);
            holder.createdAt = (TextView) searchView.findViewById(R.id.created_at);
            holder.messageType = (TextView) searchView.findViewById(R.id.message_type);
            holder.groupName = (TextView) searchView.findViewById(R.id.group_name);
            searchView.setTag(holder);
        } else {
            searchView = convertView;
            holder = (ViewHolder) searchView.getTag();
        }

        CachePerson person = PersonCache.getInstance().getPerson(mContext, result.getSender_id());


        // Set again on each bind so the captured position matches the row's current item; the
        // listener gets a null parent view and an id of 0.
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onContentClicklListener != null) {
                    onContentClicklListener.onItemClick(null, v, position, 0);
                }
            }
        });

        // Five message types get a localized label; any other type leaves mt empty so no label
        // shows, while a text message shows its label wrapped in square brackets.
        MessageType messageType = CommonUtils.parseMessageType(result.getApp_type());
        String mt = "";
        switch (messageType) {
            case MESSAGE_TYPE_TEXT:
                mt = mContext.getResources().getString(R.string.mx_message_type_text);
                break;
            case MESSAGE_TYPE_TASK:
                mt = mContext.getResources().getString(R.string.mx_message_type_task);
                break;
            case MESSAGE_TYPE_ACTIVITY:
                mt = mContext.getResources().getString(R.string.mx_message_type_event);
                break;
            case MESSAGE_TYPE_POLL:
                mt = mContext.getResources().getString(R.string.mx_message_type_vote);
                break;
            case MESSAGE_TYPE_ANNOUCEMENT:
                mt = mContext.getResources().getString(R.string.mx_message_type_annoucement);
                break;

        }


        if (!TextUtils.isEmpty(mt)) {
            mt = "[" + mt + "]";
        }
        holder.messageType.setText(mt);
        holder.content.setText(result.getBody());
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The avatar is loaded when the cached person has a URL; otherwise the default shows.
        if (person.getAvatar_url() != null) {
            imageLoader.displayImage(person.getAvatar_url(), holder.avatar, MXKit.getInstance().getAvatarDisplayImageOptions(), AppConstants2.defaultImageLoadingListener);
        } else {
            imageLoader.displayImage(null, holder.avatar, MXKit.getInstance().getAvatarDisplayImageOptions());
        }
        holder.name.setText(person.getName());

        // Shows the creation time as month, day and 24-hour time.
        String created_at = DateTimeHelper.formatDateTime(result.getCreated_at(), "M月d日 HH:mm");
        holder.createdAt.setText(created_at);
        // Groups are keyed by the group id as a string; a missing group clears the name so a
        // recycled row shows no old value.
        GroupPO group = AppDataCache.getInstance().getGroups().get(String.valueOf(result.getGroup_id()));
        if (group != null) {
            holder.groupName.setText(group.getName());
        } else {
            holder.groupName.setText("");
        }

        return searchView;

    }


    public void setContentClicklListener(AdapterView.OnItemClickListener onContentClicklListener) {
        this.onContentClicklListener = onContentClicklListener;
    }


    /**
     * Replaces the whole list, unlike append, which adds after the existing items.
     */
    public void update(ArrayList<CircleSearchResult> result) {
        resultList.clear();
        resultList.addAll(result);
        this.notifyDataSetChanged();
    }

}
