/*
 * Adapter for a list of local contacts, with each row showing a name, a phone number, a checkbox
 * icon and an optional index-letter header. Selection is read from a map keyed by contact id that
 * the caller owns and updates. getView stores the row's holder in a field before calling
 * updateIndexLabel, which writes through that field, so the two must run in that order. Search
 * mode hides every header, and errors during binding are caught, so the row is returned as far as
 * it was bound.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.LocalContact;

import java.util.List;
import java.util.Map;

/**
 *
 * contact list adapter
 */

public class LocalContactAdapter extends BaseAdapter {

    private List<LocalContact> data = null;
    /**
     * Shared with the caller; a contact counts as selected when its id is a key, and this is
     * checked again on each bind.
     */
    private Map<String, LocalContact> selectedContacts = null;
    private Context ctx;
    private boolean searchMode;

    public LocalContactAdapter(Context ctx, List<LocalContact> data, Map<String, LocalContact> selectedContacts) {

        this.searchMode = false;
        this.ctx = ctx;
        this.data = data;
        this.selectedContacts = selectedContacts;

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
            LocalContact contact = data.get(position);

            if (convertView == null) {
                holder = new LocalContactViewHolder();
                convertView = LayoutInflater.from(ctx).inflate(
                        R.layout.mx_local_contact_item, null);
                holder.selectIconView = (ImageView) convertView
                        .findViewById(R.id.selectIcon);
                holder.phoneView = (TextView) convertView
                        .findViewById(R.id.cell_num);
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.name);
                holder.indexLabel = (TextView) convertView.findViewById(R.id.index_label);
                convertView.setTag(holder);
            } else {
                holder = (LocalContactViewHolder) convertView.getTag();
            }
            holder.nameView.setText(contact.getName());
            // Cleared first so a recycled row never keeps the previous contact's number; a null,
            // empty or blank phone leaves it empty.
            holder.phoneView.setText("");
            if (contact.getPhone() != null && !"".equals(contact.getPhone().trim())) {
                holder.phoneView.setText(contact.getPhone());
            }

            if (!searchMode) {
                updateIndexLabel(contact, position);
            } else {
                holder.indexLabel.setVisibility(View.GONE);
            }

            if (selectedContacts.containsKey(contact.getId())) {

                holder.selectIconView.setImageResource(R.drawable.mx_icon_checkbox_selected);
            } else {

                holder.selectIconView.setImageResource(R.drawable.mx_icon_checkbox_normal);
            }

        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError is caught and gc requested; the row comes back as far as it was
            // bound.
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Always the holder of the row bound last; updateIndexLabel reads it instead of taking it as a
     * parameter.
     */
    LocalContactViewHolder holder;

    class LocalContactViewHolder {
        ImageView selectIconView;
        TextView phoneView;
        TextView nameView;
        TextView indexLabel;

        private LocalContactViewHolder() {
        }
    }

    /**
     * Takes effect on the next getView; true hides every index header.
     */
    public void setSearchResult(boolean searchResult) {

        this.searchMode = searchResult;
    }


    private void updateIndexLabel(LocalContact contact, int position) {


        // The header letter comes from the name's pinyin, and the row shows it only when the
        // previous contact's letter differs; for example, if two names in a row both yield L, only
        // the first shows L.
        String currentStr = StringHelper.getFirstLetter(PinyinHelper.getPinyin(contact.getName()));
        String previewStr;

        // The first row and a row below a null element compare against a blank, so they show their
        // letter unless that letter is itself a blank.
        if ((position - 1) >= 0) {

            LocalContact peron = data.get(position - 1);

            if (peron instanceof LocalContact) {

                String preName = PinyinHelper.getPinyin(peron.getName());

                previewStr = StringHelper.getFirstLetter(preName);
            } else {

                previewStr = " ";

            }

        } else {

            previewStr = " ";
        }

        if (previewStr != null && previewStr.equals(currentStr)) {
            holder.indexLabel.setVisibility(View.GONE);
        } else {
            holder.indexLabel.setVisibility(View.VISIBLE);
            holder.indexLabel.setText(currentStr);
        }
    }
}
