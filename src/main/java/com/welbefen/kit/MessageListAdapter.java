/*
 * Holds the ordered list of circle messages shown in a list view and builds each row through one
 * of five message item classes, chosen by message type. Every mutator locks on the messages list
 * and refills that one instance, so the reference returned by getMessages reflects later changes.
 * Duplicates are found with equals, and insertMessages and addMessage keep one entry per equal
 * message. Each item class receives the MessageActionListener to report actions on its row.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welbefen.kit.internal.common.bean.circle.MessagePO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<MessagePO> messages = new ArrayList<MessagePO>();

    private MessageActionListener listener;

    public MessageListAdapter(Context context, MessageActionListener listener) {
        super();
        mContext = context;
        this.listener = listener;
    }

    /**
     * Example: with the current list [A, B], inserting [B2, C] at 0, where B2 equals B, gives [B2,
     * C, A, B]. The later B then replaces B2 in place, leaving [B, C, A]. Each message keeps the
     * position of its first occurrence but the content of its last. pos must lie between 0 and the
     * current size, as ArrayList.addAll requires.
     */
    public void insertMessages(int pos, ArrayList<MessagePO> messages) {
        ArrayList<MessagePO> tmp = new ArrayList<MessagePO>();
        synchronized (this.messages) {
            this.messages.addAll(pos, messages);
            // 去重复
            for (MessagePO messagePO : this.messages) {
                if (!tmp.contains(messagePO)) {
                    tmp.add(messagePO);
                } else {
                    int existMessageIndex = tmp.indexOf(messagePO);
                    tmp.remove(existMessageIndex);
                    tmp.add(existMessageIndex, messagePO);

                }
            }
            // The existing list is refilled, so the lock object and getMessages references stay
            // valid.
            this.messages.clear();
            this.messages.addAll(tmp);
        }
    }

    public ArrayList<MessagePO> getMessages() {
        return messages;
    }

    public void clear() {
        synchronized (messages) {
            messages.clear();
        }
    }

    public void removeMessage(MessagePO messagePO) {
        synchronized (messages) {
            messages.remove(messagePO);
        }
    }

    public void addMessage(MessagePO messagePO) {
        synchronized (messages) {
            // An equal message already in the list is removed and the new one appended, so adding
            // it again moves it to the end with the new content.
            if (messages.contains(messagePO)) {
                messages.remove(messagePO);
                messages.add(messagePO);
            } else {
                messages.add(messagePO);
            }

        }
    }

    public void removeMessages(ArrayList<MessagePO> messagePOs) {
        synchronized (messages) {
            messages.removeAll(messagePOs);
        }
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int i) {
        return messages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps message types to view types 0 to 5, and unknown types share 0 with text. These
        // values must stay within the count returned by getViewTypeCount.
        MessagePO messagePO = messages.get(position);

        int type = 0;
        switch (messagePO.getType()) {
            case MESSAGE_TYPE_TEXT:
                type = 0;
                break;
            case MESSAGE_TYPE_TASK:
                type = 1;
                break;
            case MESSAGE_TYPE_ACTIVITY:
                type = 2;
                break;
            case MESSAGE_TYPE_POLL:
                type = 3;
                break;
            case MESSAGE_TYPE_ANNOUCEMENT:
                type = 4;
                break;
            case MESSAGE_TYPE_THIRDPART:
                type = 5;
                break;
            default:
                type = 0;
                break;
        }
        return type;
    }

    @Override
    public View getView(final int index, View view, ViewGroup parent) {
        MessagePO messagePO = messages.get(index);
        View v = view;
        PollMessageItem viewHolder = null;
        SimpleMessageItem simpleViewHolder = null;
        ActivityMessageView activityViewHolder = null;
        PluginMessageItem pluginViewHolder = null;
        AnnouncementMessageView announcementViewHolder = null;

        if (v == null) {

            // Without a recycled view, a fresh item is created for the row's view type. Type 5 and
            // any unlisted type use PollMessageItem, as text does.
            switch (getItemViewType(index)) {
                case 0:
                    viewHolder = new PollMessageItem(mContext, listener);
                    break;
                case 1:
                    simpleViewHolder = new SimpleMessageItem(mContext, listener);
                    break;
                case 2:
                    activityViewHolder = new ActivityMessageView(mContext, listener);
                    break;
                case 3:
                    pluginViewHolder = new PluginMessageItem(mContext, listener);
                    break;
                case 4:
                    announcementViewHolder = new AnnouncementMessageView(mContext, listener);
                    break;
                default:
                    viewHolder = new PollMessageItem(mContext, listener);

            }
        } else {

            // The recycled view's tag is cast to the item class for this type. If the cast throws,
            // the exception is caught and a fresh item is created.
            switch (getItemViewType(index)) {
                case 0:
                    try {
                        viewHolder = (PollMessageItem) v.getTag();
                    } catch (Exception e) {
                        viewHolder = new PollMessageItem(mContext, listener);
                    }
                    break;
                case 1:
                    try {
                        simpleViewHolder = (SimpleMessageItem) v.getTag();
                    } catch (Exception e) {
                        simpleViewHolder = new SimpleMessageItem(mContext, listener);
                    }
                    break;
                case 2:
                    try {
                        activityViewHolder = (ActivityMessageView) v.getTag();
                    } catch (Exception e) {
                        activityViewHolder = new ActivityMessageView(mContext, listener);
                    }
                    break;
                case 3:
                    try {
                        pluginViewHolder = (PluginMessageItem) v.getTag();
                    } catch (Exception e) {
                        pluginViewHolder = new PluginMessageItem(mContext, listener);
                    }
                    break;
                case 4:
                    try {
                        announcementViewHolder = (AnnouncementMessageView) v.getTag();
                    } catch (Exception e) {
                        announcementViewHolder = new AnnouncementMessageView(mContext, listener);
                    }
                    break;
                default:
                    try {
                        viewHolder = (PollMessageItem) v.getTag();
                    } catch (Exception e) {
                        viewHolder = new PollMessageItem(mContext, listener);

                    }

            }
        }

        View newview = null;

        // The message type picks which item builds the view, and it matches the holder chosen
        // above for the same type: text, third-party and unknown types all use the poll item. The
        // returned view comes from the item, not from the recycled view passed in.
        switch (messagePO.getType()) {
            case MESSAGE_TYPE_TEXT:
                newview = viewHolder.getPollView(messagePO);
                break;
            case MESSAGE_TYPE_TASK:
                newview = simpleViewHolder.getSimpleView(messagePO);
                break;
            case MESSAGE_TYPE_ACTIVITY:
                newview = activityViewHolder.getActivityView(messagePO);
                break;
            case MESSAGE_TYPE_POLL:
                newview = pluginViewHolder.getPluginView(messagePO);
                break;
            case MESSAGE_TYPE_ANNOUCEMENT:
                newview = announcementViewHolder.getAnnouncementView(messagePO);
                break;
            default:
                newview = viewHolder.getPollView(messagePO);
                break;
        }

        return newview;
    }

    @Override
    public int getViewTypeCount() {
        // Six view types, one for each value that getItemViewType returns.
        return 6;
    }

    @Override
    public boolean isEnabled(int i) {
        // Every row is disabled, so the list view itself treats no row as selectable or clickable.
        return false;
    }

    public void setMessages(List<MessagePO> messages) {
        // Copies the given list into the existing instance instead of replacing the reference.
        synchronized (this.messages) {
            this.messages.clear();
            this.messages.addAll(messages);
        }
    }

    public void sort() {
        synchronized (messages) {
            // Orders the list by MessagePO's own compareTo.
            Collections.sort(messages);
        }
    }

    public void sort(Comparator<MessagePO> messagePOComparator) {
        synchronized (messages) {
            Collections.sort(messages, messagePOComparator);
        }
    }

}
