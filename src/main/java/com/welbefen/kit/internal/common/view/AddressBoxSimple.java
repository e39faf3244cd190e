/*
 * A recipient row that starts read-only: with editMode false the input is disabled and tapping the
 * row does nothing, while tapped contact buttons only widen. As in AddressBox, contacts and the
 * FlowLayout's button children stay paired by index, and setup must run before the other methods.
 * append checks containsAddress first, so an address already shown as a contact, by email or by
 * name, is not added again. Invalid addresses get the error background only when highlightInvalid
 * is set, and it starts false.
 */
package com.welbefen.kit.internal.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbefen.kit.R;
import com.welbefen.kit.StringHelper;
import com.welbefen.kit.ViewBinder;
import com.welbefen.kit.internal.mail.entity.MailContact;

import java.util.ArrayList;
import java.util.List;

public class AddressBoxSimple extends LinearLayout {

    private MailAddressAutoCompleteSimple addressInput;
    private FlowLayout contactContainer;
    private List<MailContact> contacts = new ArrayList<MailContact>();
    private ViewBinder callback;
    private boolean notifyEnabled;
    private Context context;
    private boolean highlightInvalid = false;
    /**
     * Read only when setup and addContact run; changing it later does not rewire views already set
     * up.
     */
    private boolean editMode = false;

    public AddressBoxSimple(Context context) {
        super(context);
        this.context = context;
    }

    public AddressBoxSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AddressBoxSimple(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void setup(String text, ViewBinder callback, boolean notifyEnabled, boolean needArrow) {
        addressInput = (MailAddressAutoCompleteSimple) findViewById(R.id.to_address);
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(5, 5);
        addressInput.setLayoutParams(params);
        addressInput.setDropDownBackgroundResource(R.color.mx_transparent);
        this.callback = callback;
        this.notifyEnabled = notifyEnabled;
        addressInput.setAddressBox(this);
        contactContainer = (FlowLayout) findViewById(R.id.contact_btn_container);
        ImageView arrowView = (ImageView) findViewById(R.id.arrow_right);
        if (!needArrow) {
            arrowView.setVisibility(View.GONE);
        }
        TextView mailSentToView = (TextView) findViewById(R.id.mail_sent_to_text);
        mailSentToView.setText(text);
        // In read-only mode the input is made unclickable and disabled and the row gets no click
        // listener, so the keyboard never opens from it.
        if (editMode) {
            this.setOnClickListener(new ShowInputOnClick());
        } else {
            this.addressInput.setClickable(false);
            this.addressInput.setEnabled(false);
        }
        addressInput.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Outside edit mode every key event reaching this listener is consumed, so none of
                // them edits the input or removes a contact.
                if (!editMode) {
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if ("".equals(addressInput.getText().toString().trim())) {
                            removeContact(contacts.size() - 1);// 最后一个contact
                            return true;
                        }
                        return false;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Splits the argument on commas and returns true if any trimmed, non-empty part exactly equals
     * a contact's email or name. For "x, y" with a contact named "y", the second part matches.
     * Null or empty input gives false, as does an empty contact list.
     */
    public boolean containsAddress(String emailAddress) {
        if (TextUtils.isEmpty(emailAddress)) {
            return false;
        }
        String[] emails = emailAddress.split(",");
        for (String email : emails) {
            if (!TextUtils.isEmpty(email)) {
                for (MailContact mailContact : this.contacts) {
                    if (email.trim().equals(mailContact.getEmail()) || email.trim().equals(mailContact.getName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Follows the same two-step rule as AddressBox: first focus, then remove once selected.
     * Selection is set only by the focus listener added in edit mode, so in read-only mode nothing
     * is removed.
     */
    public void removeContact(int index) {
        if (index >= 0) {
            Button contactView = (Button) contactContainer.getChildAt(index);
            if (!contactView.isSelected()) {
                contactView.requestFocus();
            } else {
                contactContainer.removeView(contactView);
                contacts.remove(index);
            }
        }
    }

    public void append(String emailAddress) {
        // The check covers the whole string: if any one comma-separated part is already a contact,
        // nothing is appended, not even the other parts. Unlike AddressBox.append, spaces are
        // kept.
        if (!this.containsAddress(emailAddress)) {
            addressInput.append(emailAddress);
        }
    }

    public void addContact(MailContact contact) {
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(5, 5);
        ViewGroup btnlayout = (ViewGroup) View.inflate(context, R.layout.mx_mail_address_btn, null);
        final Button contactView = (Button) btnlayout.findViewById(R.id.compose_addr_view_btn);
        if (highlightInvalid) {
            if (!StringHelper.isEmail(contact.getEmail())) {
                contactView.setBackgroundResource(R.drawable.mx_s_compose_addr_btn_error);
            }
        }
        // Detached from the inflated wrapper so it can be added to contactContainer, which rejects
        // a view that still has a parent.
        btnlayout.removeView(contactView);
        contactView.setText(contact.getName());
        contactView.setOnClickListener(new OnClickListener() {

            // In every mode, a tap raises the button's maximum width to 2000 pixels and redraws
            // it, letting a long name take more room.
            @Override
            public void onClick(View v) {
                ((Button) v).setMaxWidth(2000);
                v.invalidate();
            }
        });
        // Focus-driven selection, delete-key removal and long-press removal are wired only in edit
        // mode; read-only buttons get none of them.
        if (editMode) {
            contactView.setFocusableInTouchMode(true);
            contactView.setOnFocusChangeListener(new OnFocusChangeListener() {

                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        contactView.setSelected(true);
                    } else {
                        contactView.setSelected(false);
                    }
                }
            });
            contactView.setOnKeyListener(new OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (contactView.isSelected()) {
                                int index = contactContainer.indexOfChild(contactView);
                                contactContainer.removeView(contactView);
                                contacts.remove(index);
                                focusInput();
                                return true;
                            }
                            return false;
                        }
                    }
                    return false;
                }
            });
            contactView.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    int index = contactContainer.indexOfChild(v);
                    contactContainer.removeView(v);
                    contacts.remove(index);
                    return true;
                }
            });
        }
        // Inserted at contacts.size() before contacts.add, so button i stays paired with contact
        // i.
        contactContainer.addView(contactView, contacts.size(), params);
        contactContainer.setVisibility(View.VISIBLE);
        contacts.add(contact);
    }

    public void clear() {
        addressInput.setText("");
    }

    public List<MailContact> getContacts() {
        return contacts;
    }

    /**
     * Unlike AddressBox, this checks every contact regardless of mode; an empty list gives true.
     */
    public boolean areAllAddressesValid() {
        for (MailContact contact : contacts) {
            if (!StringHelper.isEmail(contact.getEmail())) {
                return false;
            }
        }
        return true;
    }

    public void notifyListener() {
        if (notifyEnabled) {
            callback.onBindView(this);
        }
    }

    public void focusInput() {
        addressInput.requestFocus();
    }

    public void dismissDropDown() {
        addressInput.appendSeparator();
    }

    /**
     * Same format as AddressBox.getText: "\"Name\" <email>" for type "user", otherwise the email,
     * each followed by a comma.
     */
    public String getText() {
        List<MailContact> list = getContacts();
        StringBuffer sb = new StringBuffer();
        for (MailContact mailcontact : list) {
            String address = "user".equals(mailcontact.getType())
                    ? "\"" + mailcontact.getName() + "\" <" + mailcontact.getEmail() + ">" : mailcontact.getEmail();
            sb.append(address + ",");
        }
        return sb.toString();
    }

    public void setSelectListener(MailAddressAutoCompleteSimple.AddContactListener listener) {
        addressInput.setSelectListener(listener);
    }

    public class ShowInputOnClick implements OnClickListener {

        /**
         * Attached only when editMode was true at setup; it focuses the input, asks for the soft
         * keyboard and shows the drop-down.
         */
        public void onClick(View v) {
            addressInput.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(addressInput, InputMethodManager.SHOW_IMPLICIT);
            addressInput.showDropDown();
        }
    }
}
