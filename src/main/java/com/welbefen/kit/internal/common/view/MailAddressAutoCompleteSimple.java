/*
 * Collects recipient addresses typed into a field that sits inside a FlowLayout and hands each one
 * to an AddressBoxSimple as a MailContact. A trailing comma, semicolon, full-width semicolon or
 * comma, or space turns those characters into commas; the text is then split, each piece is
 * parsed, and the field is cleared, and losing focus appends a comma so pending text goes through
 * the same path. The drop-down lists the cached user's stored mail contacts followed by an entry
 * with id -1001 that triggers the AddContactListener. setAddressBox must come before any entry is
 * completed or the field is clicked, since both paths use the box directly.
 */
package com.welbefen.kit.internal.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.MailContactSimpleAdapter;
import com.welbefen.kit.MailAddress;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.mail.entity.MailContact;

import java.util.ArrayList;
import java.util.List;

public class MailAddressAutoCompleteSimple extends AutoCompleteTextView {

    private Context mContext;
    /**
     * Notified when the -1001 suggestion is picked.
     */
    private AddContactListener selectListener;
    /**
     * Target for every parsed contact and for click notifications; it is never null-checked.
     */
    private AddressBoxSimple addressBoxSimple;

    /**
     * Appends a comma only to non-blank text; the resulting setText runs the watcher, which parses
     * the entry and clears the field.
     */
    public void appendSeparator() {
        String txt = getText().toString();
        if (!"".equals(txt.trim())) {
            setText(getText().toString() + ",");
        }
    }

    public void setAddressBox(AddressBoxSimple addressBoxSimple) {
        this.addressBoxSimple = addressBoxSimple;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Losing focus commits the typed text by way of appendSeparator.
        if (!focused) {
            appendSeparator();
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }


    public MailAddressAutoCompleteSimple(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MailAddressAutoCompleteSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MailAddressAutoCompleteSimple(Context context) {
        super(context);
        init(context);
    }

    /**
     * Reused buffer for getLocationInWindow in updateDropDownOffset.
     */
    private int[] locationInWindow = new int[2];

    private TextWatcher textWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            // Adding and removing a hidden child makes the parent FlowLayout lay out again
            View dummy = new View(MailAddressAutoCompleteSimple.this.mContext);
            // The parent must be a FlowLayout whenever the text changes; with any other parent, or
            // none, the cast or the call fails.
            dummy.setVisibility(View.GONE);
            ((FlowLayout) MailAddressAutoCompleteSimple.this.getParent()).addView(dummy);
            ((FlowLayout) MailAddressAutoCompleteSimple.this.getParent()).removeView(dummy);
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence str, int start, int lengthBefore, int lengthAfter) {
            String text = str.toString();
            // Checks run in order on the last character, and replace rewrites every occurrence:
            // "x;y;" becomes "x,y,", but "x;y " becomes "x;y," with its semicolon left inside one
            // entry.
            if (text.endsWith("；")) {
                text = text.replace("；", ",");
            }
            if (text.endsWith(";")) {
                text = text.replace(";", ",");
            }
            if (text.endsWith(" ")) {
                text = text.replace(" ", ",");

            }
            if (text.endsWith("，")) {
                text = text.replace("，", ",");

            }
            if (!TextUtils.isEmpty(text.trim())) {
                if (getSelectionEnd() < 1) {
                }
                // Parsing happens only when the normalized text ends in a comma.
                if (text.endsWith(",")) {
                    addContactsFromText(text);
                }
            }
            TextPaint tp = getPaint();
            // The width follows the text measured with this view's paint plus 2 pixels, and is
            // skipped for edits starting at position 0, including the clear after parsing.
            if (start > 0) {
                float width = Layout.getDesiredWidth(text, tp);
                // text控件的宽度可以实现自适应
                setWidth((int) width + 2);
            }
        }
    };

    public void setSelectListener(AddContactListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Each non-empty comma-separated piece becomes one contact: three '|' parts give name, email,
     * type "user" and a numeric id, two give name and email, and one is parsed as an address;
     * trailing empty pieces are dropped by split, so "a,b," yields two contacts.
     */
    private void addContactsFromText(String text) {
        if (text != null) {
            if (text.length() > 0) {
                if (!text.contains(",")) {
                    // Text with no comma is left untouched and nothing is added.
                    return;
                }
                String[] tos = text.split(",");
                for (int i = 0; i < tos.length; i++) {
                    if (tos[i] != null && !"".equals(tos[i])) {
                        String mailAddress = tos[i];
                        MailContact mailContact = new MailContact();
                        if (mailAddress != null && !"".equals(mailAddress)) {
                            // Entries are "address", "name|email" or "name|email|userId"
                            String[] contact = mailAddress.split("\\|");
                            if (contact != null && contact.length > 0) {
                                switch (contact.length) {
                                    case 3:
                                        mailContact.setName(contact[0]);
                                        mailContact.setEmail(contact[1]);
                                        mailContact.setType("user");
                                        // A non-numeric third part leaves the user id unset.
                                        try {
                                            mailContact.setUser_id(Integer.parseInt(contact[2]));
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 2:
                                        mailContact.setName(contact[0]);
                                        mailContact.setEmail(contact[1]);
                                        break;
                                    case 1:
                                        // Only the first parsed address is used, and its address
                                        // doubles as the name when no display name is present.
                                        MailAddress[] addresses = MailAddress.parse(mailAddress.trim());
                                        if (addresses != null && addresses.length > 0) {
                                            MailAddress ma = addresses[0];
                                            String displayName = ma.getPersonal();
                                            if (TextUtils.isEmpty(displayName)) {
                                                mailContact.setName(ma.getAddress());
                                            } else {
                                                mailContact.setName(displayName);
                                            }
                                            mailContact.setEmail(ma.getAddress());
                                        }
                                        break;
                                }
                            }
                            addContact(mailContact);
                        }
                    }
                }
            }
            // The clear runs the watcher again with empty text, which adds nothing.
            setText("");
        }

    }

    private void addContact(MailContact contact) {
        // Requires setAddressBox to have been called first.
        addressBoxSimple.addContact(contact);
    }

    /**
     * Shifts the drop-down left so that it starts at the window's left edge.
     */
    private void updateDropDownOffset() {
        // A field at x = 150 in the window gets offset -150.
        getLocationInWindow(locationInWindow);
        setDropDownHorizontalOffset(-locationInWindow[0]);
    }

    private void init(Context context) {
        this.mContext = context;

        addTextChangedListener(this.textWatcher);
        setThreshold(0);

        setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int id,
                                    long arg3) {
                MailContact mailContact = (MailContact) parent.getItemAtPosition(id);
                // Picking the -1001 entry commits typed text first and then asks the listener to
                // add a contact; other entries need no handling here.
                if (mailContact.getId() == -1001) {
                    if (selectListener != null) {
                        appendSeparator();
                        selectListener.onAddContactSelected();
                    }
                }
            }
        });

        List<MailContact> contactsList;
        // With no cached user, or if the database call throws, the list is just the -1001 entry; a
        // loaded list must allow add.
        UserAccount currentAccount = AppDataCache.getInstance().getCachedUser();
        contactsList = new ArrayList<>();
        if (currentAccount != null) {
            try {
                contactsList = ConversationDbHelper.getInstance(mContext).listMailContacts(currentAccount.getCurrentIdentity().getId(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Trailing entry with id -1001 triggers the add-contact listener
        MailContact extraContact = new MailContact();
        extraContact.setId(-1001);
        contactsList.add(extraContact);
        MailContactSimpleAdapter mailContactAdapter = new MailContactSimpleAdapter(mContext, contactsList, this);
        setAdapter(mailContactAdapter);
        // A click waits 20 ms, notifies the AddressBoxSimple only if no list is open, and opens
        // the list 200 ms later.
        setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isPopupShowing()) {
                            addressBoxSimple.notifyListener();
                        }

                        postDelayed(new Runnable() {
                            public void run() {
                                showDropDown();
                            }
                        }, 200);
                    }
                }, 20);
            }
        });
    }

    @Override
    public final void showDropDown() {
        if (!isPopupShowing()) {
            updateDropDownOffset();
            super.showDropDown();
        }
    }

    /**
     * Invoked for the -1001 suggestion, after pending text has been committed.
     */
    public interface AddContactListener {
        void onAddContactSelected();
    }
}
