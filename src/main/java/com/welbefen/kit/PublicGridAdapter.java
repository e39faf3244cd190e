/*
 * Grid adapter for public-account tiles with an avatar and a nickname, plus placeholder entries
 * that keep their cell but show nothing. A delete mode shows a delete button on tiles whose
 * subscription info is cached and not auto-subscribed. Tapping that button posts a message to the
 * Handler given through setHandler, which must be set before any tap. A change of mode shows only
 * once getView runs again.
 */
package com.welbefen.kit;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.im.ConversationOCUOwner;
import com.welbefen.kit.internal.common.bean.im.ConversationOcuInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PublicGridAdapter extends BaseAdapter {

    private List<ConversationOCUOwner> data = null;
    private Context ctx;
    /**
     * Starts false; both toggles only change this flag, so the caller must refresh the grid to
     * redraw the buttons.
     */
    private boolean isDeleteStatus = false;
    private android.os.Handler handler;

    public PublicGridAdapter(Context ctx, List<ConversationOCUOwner> data
    ) {

        this.ctx = ctx;
        this.data = data;
    }

    public void enableDeleteStatus() {

        isDeleteStatus = true;
    }

    public void disableDeleteStatus() {
        isDeleteStatus = false;
    }

    @Override
    public int getCount() {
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
            final ConversationOCUOwner owner = data.get(position);

            if (convertView == null) {
                holder = new PublicGridViewHolder();
                convertView = LayoutInflater.from(ctx).inflate(
                        R.layout.mx_cmcontact_public_grid_item, null);
                holder.avatarView = (ImageView) convertView.findViewById(R.id.app_avatar_iv);
                holder.deleteButton = (ImageView) convertView.findViewById(R.id.del_btn);
                holder.nicknameView = (TextView) convertView.findViewById(R.id.brand_service_nickname);
                holder.appInfoContainer = (RelativeLayout) convertView.findViewById(R.id.app_info_container);
                convertView.setTag(holder);
            } else {
                holder = (PublicGridViewHolder) convertView.getTag();
            }
            // INVISIBLE keeps the tile's space in the grid; the early return leaves the rest of
            // the recycled tile as it was.
            if (owner.isPlaceHolder()) {

                holder.appInfoContainer.setVisibility(View.INVISIBLE);
                return convertView;
            }
            holder.appInfoContainer.setVisibility(View.VISIBLE);

            ImageLoader imageLoader = ImageLoader.getInstance();

            if (owner.getAvatar_url() != null) {
                imageLoader.displayImage(owner.getAvatar_url(), holder.avatarView, MXKit.getInstance().getAvatarDisplayImageOptions(), AppConstants2.defaultImageLoadingListener);
            } else {
                holder.avatarView.setImageResource(R.drawable.mx_brand_default_head);
            }

            holder.nicknameView.setText(owner.getPerson_name());

            // Looks up the cached subscription by the owner's user id as a string and by its ocu
            // id; it is null when nothing is cached, which hides the button.
            ConversationOcuInfo ocuInfo = AppDataCache.getInstance().getOcu(String.valueOf(owner.getCurrent_user_id()), owner.getOcuID());

            if (isDeleteStatus) {

                if (ocuInfo != null) {

                    // Auto-subscribed accounts never get a delete button.
                    if (!ocuInfo.isAuto_subscribed()) {
                        holder.deleteButton.setVisibility(View.VISIBLE);
                        // A new listener replaces the recycled tile's old one, so each tap reports
                        // the owner bound last.
                        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The message carries what 0 and the public person id as a string
                                // in obj, which is all the handler receives.
                                Message msg = handler.obtainMessage(0, String.valueOf(owner.getPublic_person_id()));
                                handler.sendMessage(msg);
                            }
                        });


                    } else {

                        holder.deleteButton.setVisibility(View.GONE);
                    }


                } else {
                    holder.deleteButton.setVisibility(View.GONE);
                }

            } else {
                holder.deleteButton.setVisibility(View.GONE);
            }

        } catch (OutOfMemoryError e) {
            // After an OutOfMemoryError, gc is requested and the tile is returned as far as it was
            // bound.
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Shared field holding the holder of the tile bound last.
     */
    PublicGridViewHolder holder;

    class PublicGridViewHolder {
        ImageView avatarView;
        ImageView deleteButton;
        TextView nicknameView;
        RelativeLayout appInfoContainer;

        private PublicGridViewHolder() {
        }
    }

    /**
     * Must be set before any delete button is tapped, because the click listener reads this field
     * at tap time.
     */
    public void setHandler(android.os.Handler handler) {
        this.handler = handler;


    }


}
