/*
 * Adapter for a list of people contacts that shows an avatar, a name and an index-letter header.
 * Rows are inflated once per recycled view and their views kept in a tagged holder, which is also
 * copied into a field that updateIndexLabel reads, so getView must set it first. A header appears
 * only where a contact's short pinyin starts a new letter compared with the row above.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.common.bean.contact.IContact;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Adapter for the VIP contact list.
 */

public class VipContactAdapter extends BaseAdapter {

    private List<ContactPeople> data = null;

    private Context ctx;


    public VipContactAdapter(Context ctx, List<ContactPeople> data) {

        this.ctx = ctx;
        this.data = data;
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

    /**
     * One layout serves every row, so any recycled row can be reused at any position.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {
            ContactPeople people = data.get(position);

            if (convertView == null) {
                holder = new VipContactViewHolder();
                convertView = LayoutInflater.from(ctx).inflate(
                        R.layout.mx_cmcontact_vip_item, null);
                holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.indexLabel = (TextView) convertView.findViewById(R.id.index_label);

                convertView.setTag(holder);
            } else {
                holder = (VipContactViewHolder) convertView.getTag();
            }

            ImageLoader imageLoader = ImageLoader.getInstance();

            holder.nameView.setText(people.getPerson_name());
            // Only null takes the placeholder path; an empty url still goes to the loader.
            if (people.getAvatar_url() != null) {
                imageLoader.displayImage(people.getAvatar_url(), holder.avatar, MXKit.getInstance().getAvatarDisplayImageOptions(), AppConstants2.defaultImageLoadingListener);
            } else {
                imageLoader.displayImage(null, holder.avatar, MXKit.getInstance().getAvatarDisplayImageOptions());
            }
            updateIndexLabel(people, position);


        } catch (OutOfMemoryError e) {
            // After an OutOfMemoryError, gc is requested and the row is returned as far as it was
            // bound.
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Shows the index letter of a contact unless the previous contact has the same one.
     */
    private void updateIndexLabel(ContactPeople contact, int position) {

        // A contact with no short pinyin gets no header at all.
        if (contact.getShort_pinyin() == null || "".equals(contact.getShort_pinyin())) {
            holder.indexLabel.setVisibility(View.GONE);

            return;
        }

        // When this letter equals the one from the row above, the header is hidden; for example,
        // if the short pinyin ZS sits above ZL and both yield Z, the lower row shows no header.
        String currentStr = StringHelper.getFirstLetter(contact.getShort_pinyin());
        String previewStr = null;

        if ((position - 1) >= 0) {

            IContact peron = data.get(position - 1);

            if (peron instanceof ContactPeople) {

                // A ContactPeople of another contact type sets null, which never matches, so the
                // header is forced visible.
                if (((ContactPeople) peron).getContactType() == IContact.ContactType.PEOPLE) {

                    ContactPeople people = (ContactPeople) peron;

                    String preName = people.getShort_pinyin();

                    previewStr = StringHelper.getFirstLetter(preName);

                } else {

                    previewStr = null;
                }

            } else {

                // Only a null element above reaches here, since the list holds ContactPeople; such
                // a row compares against a blank, just as the first row does.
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


    /**
     * Holder of the row bound last; getView sets it before updateIndexLabel uses it.
     */
    VipContactViewHolder holder;

    class VipContactViewHolder {
        ImageView avatar;
        TextView nameView;
        TextView indexLabel;

        private VipContactViewHolder() {
        }
    }
}
