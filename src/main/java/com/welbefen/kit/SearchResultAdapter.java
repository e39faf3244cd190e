/*
 * Shows conversation messages found by a search, one row each with sender avatar and name,
 * relative time, and a one-line summary of the body. The constructor initialises the image loader
 * and builds typeNames from two parallel string arrays. getView looks up the sender in PersonCache
 * and picks the summary by message type. pluginMessageLabel is static and needs only a Context.
 */
package com.welbefen.kit;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.api.bean.ShareLink;
import com.welbefen.kit.internal.common.bean.cache.CachePerson;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.ui.chat.MXChatPlugin;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultAdapter extends BaseAdapter {

    private List<ConversationMessage> messages = null;
    private Context mContext;
    private ImageLoader imageLoader = null;
    /**
     * typeKeys[i] pairs with typeValues[i]. The label of typeKeys[0] is the fallback for unknown
     * types.
     */
    private String typeKeys[];
    private String typeValues[];
    private Map<String, String> typeNames = new HashMap<String, String>();

    public SearchResultAdapter(Context context, List<ConversationMessage> list) {
        mContext = context;
        messages = list;
        CommonUtils.initImageLoader(mContext);
        imageLoader = ImageLoader.getInstance();
        typeKeys = mContext.getResources().getStringArray(R.array.mx_conversation_message_type_key);
        typeValues = mContext.getResources()
                .getStringArray(R.array.mx_conversation_message_type_value);

        // Loops over typeKeys, so typeValues needs at least as many entries or the constructor
        // throws ArrayIndexOutOfBoundsException. A repeated key keeps its last value.
        for (int i = 0; i < typeKeys.length; i++) {
            typeNames.put(typeKeys[i], typeValues[i]);
        }
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        ImageView avatar;
        TextView conversationName;
        TextView searchResultView;
        TextView timeView;
    }

    @Override
    public View getView(int position, View view, ViewGroup parents) {
        ViewHolder holder = null;
        ConversationMessage message = messages.get(position);
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.mx_conversation_search_result_item, null);
            holder.avatar = (ImageView) view.findViewById(R.id.avatar);
            holder.conversationName = (TextView) view.findViewById(R.id.conversation_name);
            holder.searchResultView = (TextView) view.findViewById(R.id.search_result);
            holder.timeView = (TextView) view.findViewById(R.id.search_message_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Only positive sender ids are looked up. An id of 0 or below, or a sender PersonCache
        // cannot find, gets the default avatar and an empty name.
        if (message.getSender_id() > 0) {
            CachePerson person = PersonCache.getInstance().getPerson(mContext,
                    message.getSender_id());

            if (person != null) {
                if (person.getAvatar_url() == null || "".equals(person.getAvatar_url()))
                    holder.avatar.setImageResource(R.drawable.mx_default_icon_avatar);
                else
                    imageLoader
                            .displayImage(person.getAvatar_url(), holder.avatar, MXKit.getInstance()
                                            .getAvatarDisplayImageOptions(),
                                    AppConstants2.defaultImageLoadingListener);
                holder.conversationName.setText(person.getName());
            } else {
                holder.avatar.setImageResource(R.drawable.mx_default_icon_avatar);
                holder.conversationName.setText("");
            }
        } else {
            holder.avatar.setImageResource(R.drawable.mx_default_icon_avatar);
            holder.conversationName.setText("");
        }
        // created_at must be a decimal string, because Long.parseLong throws NumberFormatException
        // otherwise and it escapes getView. A null or empty value hides the time.
        if (message.getCreated_at() == null || "".equals(message.getCreated_at())) {
            holder.timeView.setVisibility(View.GONE);
        } else {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(DateTimeHelper.formatRelativeTime(mContext,
                    Long.parseLong(message.getCreated_at())));
        }

        String result = message.getBody_text();
        String type = message.getMessage_type();

        if ("text_message".equals(type)) {

            // A null body clears the text the recycled row already had.
            if (result != null) {
                // The body is parsed as HTML and cast to SpannableStringBuilder before
                // TextFormatter rewrites it.
                holder.searchResultView.setText(TextFormatter.getInstance(mContext).format(mContext,
                        (SpannableStringBuilder) Html.fromHtml(result)));
            } else {
                holder.searchResultView.setText("");
            }
        } else if ("revoked_message".equals(type)) {
            // Revoked messages show their body text as is, or nothing if it is null.
            holder.searchResultView.setText(result != null ? result : "");
        } else if ("plugin_message".equals(type)) {
            holder.searchResultView.setText(pluginMessageLabel(mContext, result));
        } else if (type == null || "".equals(type)) {
            holder.searchResultView.setText("");
        } else if (typeNames.containsKey(type)) {
            if (type.equals("share_link")) {
                ShareLink link = message.getShareLink();
                holder.searchResultView.setText(typeNames.get(type) + " "
                        + (link != null ? link.getTitle() : ""));
            } else {
                holder.searchResultView.setText(typeNames.get(type));
            }

        } else {
            // Any other type shows the label of the first key.
            holder.searchResultView.setText(typeNames.get(typeKeys[0]));
        }
        return view;
    }

    /**
     * The label of a plug-in message: the generic custom-message label, replaced by "[name]" only
     * when the body parses as JSON with a known plugin "key", e.g. "[Vote]". The chat list names
     * plug-in messages so too.
     */
    static String pluginMessageLabel(Context mContext, String result) {
        String label = mContext.getString(R.string.mx_label_msg_type_custom_msg);
        JSONObject mExtras = null;
        try {
            // A parse failure is printed and leaves mExtras null, so the generic label stays.
            mExtras = JSON.parseObject(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mExtras != null) {
            String key = mExtras.getString("key");
            if (key != null && !"".equals(key)) {
                MXChatPlugin pluginItem = MXUIEngine.getInstance().getChatManager()
                        .getChatPlugin(key);
                if (pluginItem != null) {
                    String name = pluginItem.getName();
                    // A plugin with no name string falls back to its string resource, but only
                    // when that id is nonzero.
                    if ((name == null || "".equals(name))
                            && pluginItem.getNameResStringID() != 0) {
                        name = mContext.getString(pluginItem.getNameResStringID());
                    }
                    label = "[" + name + "]";
                }

            }

        }
        return label;
    }

}
