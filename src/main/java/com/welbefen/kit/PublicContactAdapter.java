/*
 * Adapter that lists public accounts as rows with an avatar and a name, reusing inflated rows
 * through a tagged holder. The row layout's checkbox is hidden on every bind. Binding errors are
 * caught, so a failed row is returned as far as it was bound.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.im.ConversationOCUOwner;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Adapter for the public account contact list.
 */

public class PublicContactAdapter extends BaseAdapter {

    private List<ConversationOCUOwner> data = null;

    private Context ctx;


    public PublicContactAdapter(Context ctx, List<ConversationOCUOwner> data) {

        this.ctx = ctx;
        this.data = data;
    }

    @Override
    public int getCount() {
        // Reads the list passed in directly, so it must not be null.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {
            ConversationOCUOwner owner = data.get(position);

            if (convertView == null) {
                holder = new PublicContactViewHolder();
                convertView = LayoutInflater.from(ctx).inflate(
                        R.layout.mx_cmcontact_public_item, null);
                holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.mx_apps_add_check);

                convertView.setTag(holder);

            } else {
                holder = (PublicContactViewHolder) convertView.getTag();
            }

            // Hidden on every bind, so a recycled row never shows it.
            holder.checkBox.setVisibility(View.GONE);
            // The loader singleton is fetched on each bind; this adapter does not set it up
            // itself.
            ImageLoader imageLoader = ImageLoader.getInstance();

            holder.nameView.setText(owner.getPerson_name());
            // A null avatar url starts no image load and clears the recycled row's image.
            if (owner.getAvatar_url() != null) {
                // An empty url is not null, so it is still passed to the loader.
                imageLoader.displayImage(owner.getAvatar_url(), holder.avatar, MXKit.getInstance().getAvatarDisplayImageOptions(), AppConstants2.defaultImageLoadingListener);
            } else {
                imageLoader.displayImage(null, holder.avatar, MXKit.getInstance().getAvatarDisplayImageOptions());
            }

        } catch (OutOfMemoryError e) {
            // Requests gc after an OutOfMemoryError and falls through to return the row.
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * An instance field rather than a local; it holds the holder of the row bound last.
     */
    PublicContactViewHolder holder;

    class PublicContactViewHolder {
        ImageView avatar;
        TextView nameView;
        CheckBox checkBox;

        private PublicContactViewHolder() {
        }
    }
}
