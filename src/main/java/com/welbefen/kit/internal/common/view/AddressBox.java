/*
 * Shows a mail's recipients as one button per contact in a FlowLayout, next to an autocomplete
 * input where new addresses are typed. The contacts list and the container's button children are
 * kept in step so that contact i is button i, and every add and remove path changes both together.
 * setup must run after inflation and before the other methods, because it looks up the child views
 * they use. editMode decides whether buttons can be focused, selected and deleted, and whether
 * tapping the row opens the keyboard.
 */
package com.welbefen.kit.internal.common.view;

import android.content.Context;
import android.text.TextWatcher;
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

public class AddressBox extends LinearLayout {

    private MailAddressAutoComplete addressInput;
    private FlowLayout contactContainer;
    /**
     * Parallel to the button children of contactContainer, in the same order; getContacts hands
     * out this live list, so changing it without the matching view change breaks the pairing.
     */
    private List<MailContact> contacts = new ArrayList<MailContact>();
    private ViewBinder callback;
    private boolean notifyEnabled;
    private boolean editMode = true;
    private OnClickListener itemClickListener;
    private Context context;

    public AddressBox(Context context) {
        super(context);
        this.context = context;
    }

    public AddressBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AddressBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void setup(String text, ViewBinder callback, boolean notifyEnabled, boolean needArrow) {
        addressInput = (MailAddressAutoComplete) findViewById(R.id.to_address);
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
        this.setOnClickListener(new ShowInputOnClick());
        // Delete on an empty input takes two presses. The first focuses the last contact button,
        // whose focus listener marks it selected; the second then goes to that button, whose own
        // key listener removes it. For example, with contacts A and B one press selects B, and
        // another removes B and refocuses the input. Only ACTION_DOWN is handled, so a press is
        // not acted on twice.
        addressInput.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if ("".equals(addressInput.getText().toString().trim())) {
                            // On an empty list the index is -1, which removeContact ignores.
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
     * An unselected button is only focused; a selected one is removed from the container and from
     * contacts at the same index. Buttons added while editMode was false are not focusable and
     * never get selected, so this does nothing to them.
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
        if (emailAddress != null) {
            // Spaces are stripped before the text reaches the input, so "a b" arrives as "ab".
            emailAddress = emailAddress.replace(" ", "");
        }
        addressInput.append(emailAddress);
    }

    public void addContact(MailContact contact) {
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(5, 5);
        ViewGroup btnlayout = (ViewGroup) View.inflate(context, R.layout.mx_mail_address_btn, null);
        final Button contactView = (Button) btnlayout.findViewById(R.id.compose_addr_view_btn);
        // A contact with an invalid address is still added, but drawn with the error background.
        if (!StringHelper.isEmail(contact.getEmail())) {
            contactView.setBackgroundResource(R.drawable.mx_s_compose_addr_btn_error);
        }
        // The button must be detached from its inflated wrapper, because a view that still has a
        // parent cannot be added to another ViewGroup.
        btnlayout.removeView(contactView);
        if (!editMode) {
            contactView.setFocusable(false);
            contactView.setFocusableInTouchMode(false);
        } else {
            contactView.setFocusableInTouchMode(true);
        }
        contactView.setText(contact.getName());
        contactView.setOnFocusChangeListener(new OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                if (editMode) {
                    if (hasFocus) {
                        contactView.setSelected(true);
                    } else {
                        contactView.setSelected(false);
                    }
                }
            }
        });
        contactView.setOnClickListener(itemClickListener);
        contactView.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (contactView.isSelected() && editMode) {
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
        // Inserting at contacts.size(), before contacts.add below, places the button right after
        // the existing contact buttons, so child index i keeps matching contacts index i.
        contactContainer.addView(contactView, contacts.size(), params);
        contactView.setOnLongClickListener(new OnLongClickListener() {

            // Returns true even outside edit mode, so a long press is always consumed and never
            // followed by the click listener.
            @Override
            public boolean onLongClick(View v) {
                if (editMode) {
                    int index = contactContainer.indexOfChild(v);
                    contactContainer.removeView(v);
                    contacts.remove(index);
                }
                return true;
            }
        });
        contactContainer.setVisibility(View.VISIBLE);
        contacts.add(contact);
    }

    public void clear() {
        addressInput.setText("");
    }

    public boolean isEditMode() {
        return editMode;
    }

    public OnClickListener getItemClickListener() {
        return itemClickListener;
    }

    public List<MailContact> getContacts() {
        return contacts;
    }

    /**
     * Outside edit mode the loop checks nothing and the result is true; an empty list also gives
     * true.
     */
    public boolean areAllAddressesValid() {
        for (MailContact contact : contacts) {
            if (editMode) {
                if (!StringHelper.isEmail(contact.getEmail())) {
                    return false;
                }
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

    public void clearAll() {
        contacts.clear();
        contactContainer.removeAllViews();
        addressInput.setText("");
    }

    /**
     * Contacts of type "user" become "\"Name\" <email>" and others just their email, each followed
     * by a comma. A user named N with email E, then a contact with email F, gives "\"N\" <E>,F,";
     * an empty list gives an empty string.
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

    public class ShowInputOnClick implements OnClickListener {

        /**
         * The dispatch flag is set on every tap, but focus, the soft keyboard and the drop-down
         * appear only in edit mode.
         */
        public void onClick(View v) {
            addressInput.setDispatchWatcher(true);
            if (editMode) {
                addressInput.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(addressInput, InputMethodManager.SHOW_IMPLICIT);
                addressInput.showDropDown();
            }
        }
    }

    public void prepare() {
        addressInput.append(" ");
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setOnAdderssItemClickListener(OnClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * These setters forward to addressInput, so setup must have run first.
     */
    public void setSelectListener(MailAddressAutoComplete.AddContactListener listener) {
        addressInput.setSelectListener(listener);
    }

    public void setTextChangedListener(TextWatcher watcher) {
        addressInput.setTextWatcher(watcher);
    }
}
