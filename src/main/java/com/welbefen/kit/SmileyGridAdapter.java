/*
 * Feeds a grid of smiley icons from a list of ConversationSmiley entries. Cells are reused through
 * a ViewHolder kept in each view's tag, and each keyed entry's image resource is shown.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welbefen.kit.internal.common.bean.im.ConversationSmiley;

import java.util.List;

public class SmileyGridAdapter extends BaseAdapter {
    /**
     * Created once from the constructor's Context and used for every cell.
     */
    private LayoutInflater inflater;
    private List<ConversationSmiley> data;

    public SmileyGridAdapter(Context ctx, List<ConversationSmiley> data) {
        inflater = LayoutInflater.from(ctx);
        this.data = data;
    }

    @Override public int getCount() {
        return data.size();
    }

    @Override public Object getItem(int position) {
        return data.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        public ImageView emojiIcon;

    }

    @Override public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        ConversationSmiley emoji = data.get(position);
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.mx_smiley_grid_item_s, null);
            holder.emojiIcon = (ImageView) view.findViewById(R.id.art_emoji_icon_iv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A keyed entry shows its image resource, and its icon carries the entry as its tag, so
        // code holding the ImageView can get the smiley back. An entry with a null or empty key
        // leaves the icon's image and tag as they were.
        if (emoji.getKey() != null && !"".equals(emoji.getKey())) {
            holder.emojiIcon.setTag(emoji);
            holder.emojiIcon.setImageResource(emoji.getImageID());
        }
        return view;
    }

}
