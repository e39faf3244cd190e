/*
 * Backs a dropdown of mail contacts for the simple auto-complete field, pairing ordinary contact
 * rows with one trailing entry whose id is -1001. ContactFilter connects the parts.
 * performFiltering reads matching contacts for the stored identity from ConversationDbHelper off
 * the UI thread. publishResults rewrites the adapter's list in place and adds the marker last.
 * getView then draws whatever the list holds, and convertResultToString produces the text the
 * field receives when an entry is chosen.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.cache.CachePerson;
import com.welbefen.kit.internal.common.view.MailAddressAutoCompleteSimple;
import com.welbefen.kit.internal.mail.entity.MailContact;

import java.util.List;

public class MailContactSimpleAdapter extends BaseAdapter implements
        Filterable {
    /**
     * Holds one row's views; both references stay null for the marker layout, which is how getView
     * tells the two kinds apart on reuse.
     */
    static class ViewHolder {
        public TextView nameView;
        public TextView addressView;
    }

    private Context                                                            context;
    /**
     * Shared with the caller by reference: publishResults clears and refills this very object.
     */
    private List<MailContact>                                                  contacts;
    private ContactFilter                                                      contactFilter;
    private MailAddressAutoCompleteSimple autoCompleteView;
    /**
     * Fixed when the adapter is built from the cached user's current identity, so a cached user
     * must exist at construction and all queries use this id afterwards.
     */
    private int                                                                currentUserID;


    public MailContactSimpleAdapter(Context context, List<MailContact> contacts, MailAddressAutoCompleteSimple autoComplete) {
        super();
        this.context = context;
        this.contacts = contacts;
        this.autoCompleteView = autoComplete;
        currentUserID = AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId();
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, 0 for contacts and 1 for the marker row as getItemViewType reports, so
        // recycled views only return to rows of their own kind.
        return 2;
    }


    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Filter getFilter() {
        if (contactFilter == null) {
            contactFilter = new ContactFilter();
        }
        return contactFilter;
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // -1001 marks the trailing "select contact" entry
        if (contacts.get(position).getId() == -1001) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        MailContact contact = contacts.get(position);
        // Inflating happens only without a recycled view; the row kind picks the layout, and the
        // type split keeps recycled layouts in step with rows.
        if (convertView == null) {
            holder = new ViewHolder();

            if (contact.getId() == -1001) {
                convertView = View.inflate(context, R.layout.mx_mail_autocomplete_select_contact, null);
            } else {
                convertView = View.inflate(context, R.layout.mx_mail_contact_dropdown_item, null);

                holder.nameView = (TextView) convertView.findViewById(R.id.contact_name);
                holder.addressView = (TextView) convertView.findViewById(R.id.contact_address);
            }
            // Left and right padding come from a dimension resource and apply to both layouts
            // alike.
            int padding = context.getResources().getDimensionPixelSize(R.dimen.mx_mail_auto_contact_list_padding);
            convertView.setPadding(padding, 0, padding, 0);
            convertView.setTag(holder);
            // A touch-down on any row hides the soft keyboard of the field's window; false is
            // returned so the touch still reaches click handling.
            convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(autoCompleteView.getWindowToken(), 0);
                    }
                    return false;
                }
            });

        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // A null name view marks the marker row, which gets no text.
        if (holder.nameView != null) {
            //将显示名称置为昵称
            if ("user".equals(contact.getType())) {
                PersonCache personCache = PersonCache.getInstance();
                CachePerson person = personCache.getPerson(context, contact.getUser_id());
                // The cached person's name is used when found, otherwise the stored contact name.
                if (person != null) {
                    holder.nameView.setText(person.getName());
                } else {
                    holder.nameView.setText(contact.getName());
                }
            } else {
                holder.nameView.setText(contact.getName());
            }

        }

        if (holder.addressView != null) {
            holder.addressView.setText(contact.getEmail());
        }
        return convertView;
    }

    class ContactFilter extends Filter {

        private ContactFilter() {
        }

        /**
         * Example: a "user" contact with a cached person whose id is 42 becomes "name|email|42,".
         * Without a cached person, the contact's user id fills that slot. Non-user contacts become
         * "name|email,". The marker row gives back the field's current text.
         */
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            MailContact contact = (MailContact) resultValue;
            if (-1001 != contact.getId()) {
                StringBuilder sb = new StringBuilder();
                if ("user".equals(contact.getType())) {
                    CachePerson person = PersonCache.getInstance().getPerson(context, contact.getUser_id());
                    if (person != null) {
                        sb.append(person.getName())
                                .append("|").append(contact.getEmail())
                                .append("|").append(String.valueOf(person.getPersonID()));
                    } else {
                        sb.append(contact.getName())
                                .append("|").append(contact.getEmail())
                                .append("|").append(String.valueOf(contact.getUser_id()));
                    }
                } else {
                    sb.append(contact.getName())
                            .append("|").append(contact.getEmail());
                }

                return sb.append(",").toString();
            } else {
                return autoCompleteView.getText();
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            ConversationDbHelper helper = ConversationDbHelper.getInstance(context);
            List<MailContact> contacts;
            // The constraint is turned into a search string only when it is present and not empty;
            // otherwise null asks for every contact of the identity.
            if (constraint != null && !"".equals(constraint)) {
                contacts = helper.listMailContacts(currentUserID, constraint.toString());
            } else {
                contacts = helper.listMailContacts(currentUserID, null);
            }
            // No rows, or a null list, is reported as count 0 with null values so publishResults
            // adds nothing from it.
            if (contacts != null && !contacts.isEmpty()) {
                filterResults.values = contacts;
                filterResults.count = contacts.size();
            } else {
                filterResults.values = null;
                filterResults.count = 0;
            }
            return filterResults;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // On the UI thread the list is emptied, refilled with any matches and then given the
            // marker row last; zero matches therefore leave a single marker row.
            contacts.clear();
            if (results.count > 0) {
                contacts.addAll((List<MailContact>) results.values);
            }
            MailContact contact = new MailContact();
            contact.setId(-1001);
            contacts.add(contact);
            notifyDataSetChanged();
        }
    }
}
