/*
 * Backs a grid of conversation members plus add and delete control cells, choosing one of three
 * layouts per item from its person id. getView inflates or reuses a cell, binds avatar, name and
 * delete badge, and wires click listeners that send Handler messages carrying the person id as a
 * String. The delete cell toggles isDeleteStatus and redraws, which shows or hides the badges.
 * removeMode picks which message codes the add and badge taps send. setHandler must be called
 * before any cell is tapped.
 */
package com.welbefen.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.im.ConversationSettingActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ContactGridAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied. setData swaps it without calling notifyDataSetChanged, so the
     * caller must redraw.
     */
    private List<ContactPeople> data = null;
    private Context ctx;
    private Handler handler;
    /**
     * True while delete badges show on member cells. The delete cell flips it and the add cell
     * resets it.
     */
    private boolean isDeleteStatus = false;
    /**
     * Holder of the cell getView is binding right now. It is overwritten on every call, so it only
     * means something during a single getView.
     */
    private ViewHolder currentHolder;
    /**
     * Selects the alternate message codes: 4 instead of 2 for a badge tap, and 3 instead of 0 for
     * an add tap.
     */
    private boolean removeMode = false;

    public ContactGridAdapter(Context ctx, List<ContactPeople> data) {
        this.ctx = ctx;
        this.data = data;
    }

    public void setRemoveMode(boolean removeMode) {
        this.removeMode = removeMode;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    public List<ContactPeople> getData() {
        return data;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids shift when the list changes.
        return position;
    }

    // 0: person, 1: add button, 2: delete button
    @Override
    public int getItemViewType(int position) {

        // A null list or null entry falls back to the person layout. Otherwise the person id
        // decides: the add and add-VIP ids give 1, the remove and remove-VIP ids give 2, and any
        // other id gives 0, matching the three types from getViewTypeCount.
        if (data == null)
            return 0;
        ContactPeople people = data.get(position);
        if (people == null)
            return 0;
        if (people.getPerson_id() == ConversationSettingActivity.ADD_BUTTON_ID
                || people.getPerson_id() == ConversationSettingActivity.ADD_VIP_BUTTON_ID)
            return 1;
        else if (people.getPerson_id() == ConversationSettingActivity.REMOVE_BUTTON_ID
                || people.getPerson_id() == ConversationSettingActivity.REMOVE_VIP_BUTTON_ID)
            return 2;
        else
            return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View newView = view;
        try {
            final ContactPeople people = data.get(position);
            // The list passes back only views of the same item type, so a reused holder has the
            // fields this type needs.
            if (view != null) {
                newView = view;
                currentHolder = (ViewHolder) newView.getTag();
            } else {
                currentHolder = new ViewHolder();
                switch (getItemViewType(position)) {
                    case 0:
                        newView = LayoutInflater.from(ctx).inflate(R.layout.mx_conversation_message_setting_people_grid_item, null);
                        currentHolder.avatarView = (ImageView) newView.findViewById(R.id.person_avatar);
                        currentHolder.deleteView = (TextView) newView.findViewById(R.id.person_del);
                        currentHolder.nameView = (TextView) newView.findViewById(R.id.person_name);
                        break;
                    case 1:
                        newView = LayoutInflater.from(ctx).inflate(R.layout.mx_conversation_message_setting_add_grid_item, null);
                        currentHolder.addButton = (ImageView) newView.findViewById(R.id.person_add_btn);
                        break;
                    case 2:
                        newView = LayoutInflater.from(ctx).inflate(R.layout.mx_conversation_message_setting_delete_grid_item, null);
                        currentHolder.deleteButton = (ImageView) newView.findViewById(R.id.person_delete_btn);
                        break;
                }
                // The holder stored in the tag is what the reuse branch reads back on later calls.
                newView.setTag(currentHolder);
            }
            // getItemViewType gives a null entry the person layout. Its avatar, click handler,
            // name and badge are cleared, so a recycled cell shows nothing.
            if (people == null) {
                currentHolder.avatarView.setImageDrawable(null);
                currentHolder.avatarView.setOnClickListener(null);
                currentHolder.nameView.setVisibility(View.GONE);
                currentHolder.deleteView.setVisibility(View.GONE);
                return newView;
            }
            int person_id = people.getPerson_id();
            // Compared with person_id so the current user's own cell never gets a delete
            // badge.
            boolean isCurrentUser = AppDataCache.getInstance().getCachedUser() != null
                    && person_id == AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId();
            switch (getItemViewType(position)) {
                case 0:
                    if (people.getAvatar_url() == null || "".equals(people.getAvatar_url()))
                        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.mx_default_icon_avatar, currentHolder.avatarView, MXKit.getInstance().getAvatarDisplayImageOptions(), AppConstants2.defaultImageLoadingListener);
                    else
                        ImageLoader.getInstance().displayImage(people.getAvatar_url(), currentHolder.avatarView, MXKit.getInstance().getAvatarDisplayImageOptions(), AppConstants2.defaultImageLoadingListener);

                    // An avatar tap sends what 1 with the person id as a String in obj; for
                    // example, id 42 gives "42".
                    currentHolder.avatarView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Message m = handler.obtainMessage(1,
                                    String.valueOf(people.getPerson_id()));
                            handler.sendMessage(m);
                        }
                    });
                    currentHolder.nameView.setVisibility(View.VISIBLE);
                    currentHolder.nameView.setText(people.getPerson_name());
                    // The badge shows only in delete status and never on the current user's own
                    // cell. Otherwise it is hidden, so a recycled cell drops any badge it had.
                    if (isDeleteStatus && !isCurrentUser) {
                        currentHolder.deleteView.setVisibility(View.VISIBLE);
                        currentHolder.deleteView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (removeMode) {
                                    Message m = handler.obtainMessage(4,
                                            String.valueOf(people.getPerson_id()));
                                    handler.sendMessage(m);
                                } else {
                                    Message m = handler.obtainMessage(2,
                                            String.valueOf(people.getPerson_id()));
                                    handler.sendMessage(m);
                                }

                            }
                        });
                    } else {
                        currentHolder.deleteView.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    currentHolder.addButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Leaving delete status here calls no notifyDataSetChanged, so badges
                            // change at the next redraw. It then sends an empty message, 3 in
                            // remove mode and 0 otherwise.
                            if (isDeleteStatus)
                                isDeleteStatus = false;
                            if (removeMode)
                                handler.sendEmptyMessage(3);
                            else
                                handler.sendEmptyMessage(0);
                        }
                    });
                    break;
                case 2:
                    currentHolder.deleteButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Toggling and then calling notifyDataSetChanged rebinds every member
                            // cell, and the badge branch above shows or hides each badge.
                            isDeleteStatus = !isDeleteStatus;
                            notifyDataSetChanged();
                        }
                    });
                    break;
            }
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError a collection is requested and the view, as far as it was built,
            // is returned. Other exceptions are printed and the same view is returned.
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newView;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0, 1 and 2) so views
        // are recycled by type.
        return 3;
    }

    public void setData(List<ContactPeople> data) {
        this.data = data;
    }

    /**
     * Receives what 1 for an avatar tap, 2 or 4 for a badge tap, and 0 or 3 for an add tap.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * One holder per inflated cell. Only the fields for its own layout are set; the others stay
     * null.
     */
    class ViewHolder {
        TextView nameView;
        ImageView avatarView;
        ImageView addButton;
        ImageView deleteButton;
        TextView deleteView;
    }

}
