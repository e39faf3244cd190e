/*
 * A multi-select contact picker built on BaseContactView. The chosen people and departments are
 * kept in a map keyed "user"+person id or "department"+dept id, taken from ContactLoader, and each
 * one is mirrored as an avatar chip in a horizontal strip. Selections come from list taps, from
 * the adapter's selection listener, and from selectAll/cancelAll. Those two either reuse the top
 * entry of contactStack or fetch the department's full contents and then replace that top entry.
 * Most changes go through setContactSelected, which keeps both maps, the strip and the OK button
 * in step. Confirming hands a ContactsResult to stateListener; initView must run first because it
 * wires the listeners.
 */
package com.welbefen.kit.internal.contact.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.AppConstants2;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ContactLoader;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.PersonCacheManager;
import com.welbefen.kit.R;
import com.welbefen.kit.StringHelper;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.contact.ContactDepartment;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.common.bean.contact.ContactsPO;
import com.welbefen.kit.internal.common.bean.contact.ContactsResult;
import com.welbefen.kit.internal.common.bean.contact.IContact;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MultiChoiceContactView extends BaseContactView {
    /**
     * Maps each selection key to its chip view, with the same keys as selectedContacts.
     * setContactSelected checks this map, not selectedContacts, to decide whether a chip already
     * exists.
     */
    private Map<String, View> selectedViews = new HashMap();
    /**
     * Starts as the map that ContactLoader returns rather than a fresh map. Its keys are
     * "user"+person id for people and "department"+dept id for departments.
     */
    private Map<String, IContact> selectedContacts = ContactLoader.getInstance().getContactMap();
    /**
     * Stays null until addListener runs, and refreshListView hands it to the adapter on every
     * refresh.
     */
    private ContactSelectListener selectListener;

    public MultiChoiceContactView(Context context) {
        super(context);
    }

    public MultiChoiceContactView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fetches a department's search results, honouring params.isAllDept. On success it hands them
     * to deselectAllContacts or selectAllContacts. A null result or a failure leaves contactStack
     * untouched and only hides the spinner.
     */
    private void loadContacts(final int departId, String keyword, final boolean isDeselected) {
        loadingProgress.setVisibility(View.VISIBLE);
        ContactLoader.getInstance().loadSearchResults(departId, keyword, params.isAllDept(), false, new ErrorToastCallBack(mContext) {
            @Override
            public void failure(MXError error) {
                super.failure(error);
                loadingProgress.setVisibility(View.GONE);
            }

            @Override
            public void success(Object o) {
                super.success(o);
                loadingProgress.setVisibility(View.GONE);
                if (o != null) {
                    // The pop comes first because select/deselectAllContacts push a ContactsPO for
                    // the fetched list, so the stack depth stays the same.
                    contactStack.pop();
                    List<IContact> contacts = (List<IContact>) o;
                    if (isDeselected) {
                        deselectAllContacts(contacts, departId);
                    } else {
                        selectAllContacts(contacts, departId);
                    }
                }
            }
        });
    }

    /**
     * Splits the selections by type in the map's iteration order. People are copied into
     * WBPersonPO objects and cached in PersonCacheManager, departments are passed through as they
     * are, and contacts of any other type are dropped. useridSB starts with currentUserID and
     * prefixes each id with a comma, while deptidSB appends a trailing comma. For example, user 7
     * selecting persons 12 and 30 and dept 5 gives "7,12,30" and "5,".
     */
    private void submitSelection(Map<String, IContact> selectedContacts) {
        List<WBPersonPO> personPOs = new ArrayList<WBPersonPO>();
        List<ContactDepartment> contactDepartments = new ArrayList();
        StringBuffer useridSB = new StringBuffer(String.valueOf(currentUserID));
        StringBuffer deptidSB = new StringBuffer();
        Iterator iterator = selectedContacts.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            IContact iContact = (IContact) entry.getValue();
            if (iContact.getContactType() == IContact.ContactType.PEOPLE) {
                ContactPeople contactPeople = (ContactPeople) iContact;
                WBPersonPO personPO = new WBPersonPO();
                copyPeopleToPO(contactPeople, personPO);
                personPOs.add(personPO);
                useridSB.append(",").append(personPO.getId());
                PersonCacheManager.getInstance(mContext).addPerson(contactPeople);
            } else if (iContact.getContactType() == IContact.ContactType.DEPARTMENT) {
                ContactDepartment contactDepartment = (ContactDepartment) iContact;
                contactDepartments.add(contactDepartment);
                deptidSB.append(contactDepartment.getDept_id()).append(",");
            }
        }
        ContactsResult contactsResult = new ContactsResult();
        contactsResult.setDepartmentResult(contactDepartments);
        contactsResult.setPersonResult(personPOs);
        contactsResult.setDeptidSB(deptidSB);
        contactsResult.setUseridSB(useridSB);
        stateListener.selectConfirm(contactsResult);
        // The map is cleared only after the listener has the result. selectedViews and the chip
        // strip are not changed here.
        ContactLoader.getInstance().getContactMap().clear();
    }

    /**
     * When selecting, inflates a chip, fills in its avatar and name, and records it in both maps
     * unless a chip with that key already exists. When deselecting, removes the entry from both
     * maps and its chip from the strip. Every path except the early duplicate return ends in
     * updateOkButton.
     */
    private void setContactSelected(boolean isSelected, final IContact contact) {
        if (isSelected) {
            LinearLayout view = (LinearLayout) View.inflate(mContext, R.layout.mx_contact_list_selected_item, null);
            ImageView avatar = (ImageView) view.findViewById(R.id.seleced_avatar);
            TextView name = (TextView) view.findViewById(R.id.seleced_name);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The size is read before this contact is added, so the first chip gets (0,0,10,0) and
            // later chips get 10 px on both sides.
            if (selectedContacts.size() > 0) {
                params.setMargins(10, 0, 10, 0);
            } else {
                params.setMargins(0, 0, 10, 0);
            }
            view.setLayoutParams(params);
            if (contact instanceof ContactPeople) {
                ImageLoader.getInstance().displayImage(((ContactPeople) contact).getAvatar_url(), avatar, MXKit.getInstance().getAvatarDisplayImageOptions(), AppConstants2.defaultImageLoadingListener);
                name.setText(((ContactPeople) contact).getPerson_name());
                if (!selectedViews.keySet().contains("user" + String.valueOf(((ContactPeople) contact).getPerson_id()))) {
                    // The chip goes before the strip's last child, which is the add-member
                    // placeholder once refreshSelectedViews has built the strip. An index of -1 on
                    // an empty strip appends instead.
                    selectedAvatarLayout.addView(view, selectedAvatarLayout.getChildCount() - 1);
                    selectedContacts.put("user" + String.valueOf(((ContactPeople) contact).getPerson_id()), contact);
                    selectedViews.put("user" + String.valueOf(((ContactPeople) contact).getPerson_id()), view);
                } else {
                    // For a duplicate, the inflated view is discarded, and the click listener,
                    // scrolling and updateOkButton are all skipped.
                    return;
                }
            } else if (contact instanceof ContactDepartment) {
                String drawable = "drawable://" + String.valueOf(R.drawable.mx_icon_department);
                ImageLoader.getInstance().displayImage(drawable, avatar, MXKit.getInstance().getAvatarDisplayImageOptions(), AppConstants2.defaultImageLoadingListener);
                name.setText(((ContactDepartment) contact).getShort_name());
                if (!selectedViews.keySet().contains("department" + String.valueOf(((ContactDepartment) contact).getDept_id()))) {
                    selectedAvatarLayout.addView(view, selectedAvatarLayout.getChildCount() - 1);
                    selectedContacts.put("department" + String.valueOf(((ContactDepartment) contact).getDept_id()), contact);
                    selectedViews.put("department" + String.valueOf(((ContactDepartment) contact).getDept_id()), view);
                } else {
                    return;
                }
            }
            // Tapping a chip deselects its contact, and the list is refreshed so the row's
            // checkbox clears as well.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setContactSelected(false, contact);
                    refreshListView();
                }
            });
            scrollSelectedToEnd();
        } else if (contact instanceof ContactPeople) {
            selectedContacts.remove("user" + String.valueOf(((ContactPeople) contact).getPerson_id()));
            View selectedView = selectedViews.get("user" + String.valueOf(((ContactPeople) contact).getPerson_id()));
            if (selectedView != null) {
                selectedAvatarLayout.removeView(selectedView);
                // Concatenating the int directly gives the same key string as the String.valueOf
                // form used above.
                selectedViews.remove("user" + ((ContactPeople) contact).getPerson_id());
            }
        } else if (contact instanceof ContactDepartment) {
            selectedContacts.remove("department" + String.valueOf(((ContactDepartment) contact).getDept_id()));
            View selectedView = selectedViews.get("department" + String.valueOf(((ContactDepartment) contact).getDept_id()));
            if (selectedView != null) {
                selectedAvatarLayout.removeView(selectedView);
                selectedViews.remove("department" + String.valueOf(((ContactDepartment) contact).getDept_id()));
            }
        }
        updateOkButton();
    }

    /**
     * Wires three things: list row taps, the adapter callback object and the OK button.
     */
    private void addListener() {
        contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the list of the stack's top entry, which must be the list
                // the adapter is showing.
                List<IContact> contactList = contactStack.peek().getList();
                switch (contactList.get(position).getContactType()) {
                    case OPTION_COMPANY:
                        // The company option opens the tree from department 0.
                        loadDepartment(0);
                        break;
                    case DEPARTMENT: {
                        ContactDepartment department = (ContactDepartment) contactList.get(position);
                        int departID = department.getDept_id();
                        loadDepartmentContacts(departID, department.getFull_name());
                        // The title is set only for ids other than -1 and 0, so for those ids it
                        // keeps whatever it showed before.
                        if (departID != -1 && departID != 0) {
                            deptTitle.setVisibility(View.VISIBLE);
                            deptTitle.setText(department.getFull_name());
                        }
                    }
                    break;
                    case PEOPLE: {

                        ContactPeople people = (ContactPeople) contactList.get(position);
                        // People listed in params.getSelectedPersons cannot be toggled at all.
                        if (isPersonSelectable(people)) {
                            // Permission bits: bit 2 is required when IM permission is judged, and
                            // bit 4 when mail permission is judged. For example, a value of 6
                            // passes both checks, while 2 fails the mail check. A failing row is
                            // ignored without any message.
                            if (params.isJudgeImPermission() && (people.getPermission() & 2) != 2) {
                                return;
                            }
                            if (params.isJudgeMailPermission() && (people.getPermission() & 4) != 4) {
                                return;
                            }
                            // The mail check also requires a well-formed address, and only this
                            // failure shows a toast.
                            if (params.isJudgeMailPermission() && (people.getEmail() == null || "".equals(people.getEmail()) || !StringHelper.isEmail(people.getEmail()))) {
                                CommonUtils.showToast(mContext, mContext.getString(R.string.mx_toast_contact_selected_not_set_mail_address_pls_set), Toast.LENGTH_SHORT);
                                return;
                            }
                            if (!params.isAllowSelectSelf() && people.getPerson_id() == currentUserID) {
                                return;
                            }
                            ImageView selected = (ImageView) view.findViewById(R.id.selectIcon);
                            // Toggles the row. The tapped row's checkbox icon is updated in place,
                            // without refreshing the list.
                            if (selectedContacts.keySet().contains("user" + String.valueOf(people.getPerson_id()))) {
                                selected.setBackgroundResource(R.drawable.mx_icon_checkbox_normal);
                                setContactSelected(false, people);
                                return;
                            }
                            selected.setBackgroundResource(R.drawable.mx_icon_checkbox_selected);
                            setContactSelected(true, people);
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        });

        // The adapter calls this when its own checkboxes change. Each call refreshes the list so
        // the rows match the new state.
        selectListener = new ContactSelectListener() {
            @Override
            public void onContactSelected(IContact contact) {
                setContactSelected(true, contact);
                refreshListView();
            }

            @Override
            public void onContactDeselected(IContact contact) {
                setContactSelected(false, contact);
                refreshListView();
            }
        };

        selectFinishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitSelection(selectedContacts);
            }
        });

    }

    /**
     * Scrolls the strip so the newest chip shows. The 10 ms post lets layout measure the added
     * chip before widths are read. distance is the content width minus the viewport, plus 25 when
     * the content overflows and clamped to 0 otherwise. For example, 500 and 400 scroll to 125.
     * Any exception is printed and then ignored.
     */
    private void scrollSelectedToEnd() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    int distance = selectedAvatarLayout.getMeasuredWidth() - selectedScrollView.getWidth();
                    if (distance >= 0) {
                        if (distance > 0) {
                            distance += 25;
                        }
                    } else {
                        distance = 0;
                    }
                    selectedScrollView.smoothScrollTo(distance, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 10);
    }

    /**
     * The label shows the count through the mx_ok_number format. With nothing selected, the button
     * is enabled only if params.isAllowSelectNoPerson.
     */
    private void updateOkButton() {
        int selectedCount = selectedContacts.size();
        selectFinishButton.setText(String.format(mContext.getString(R.string.mx_ok_number), selectedContacts.size()));
        if (selectedCount == 0) {
            if (params.isAllowSelectNoPerson()) {
                selectFinishButton.setEnabled(true);
            } else {
                selectFinishButton.setEnabled(false);
            }
        } else {
            selectFinishButton.setEnabled(true);
        }
    }

    /**
     * Does the same as loadContacts but fetches through loadContactsByName. cancelAll and
     * selectAll use it outside custom-department mode.
     */
    private void loadContactsByDept(final int departId, String keyword, final boolean isDeselected) {
        loadingProgress.setVisibility(View.VISIBLE);
        ContactLoader.getInstance().loadContactsByName(departId, params.isAllDept(), keyword, new ErrorToastCallBack(mContext) {
            @Override
            public void failure(MXError error) {
                super.failure(error);
                loadingProgress.setVisibility(View.GONE);
            }

            @Override
            public void success(Object o) {
                super.success(o);
                loadingProgress.setVisibility(View.GONE);
                if (o != null) {
                    contactStack.pop();
                    List<IContact> contacts = (List<IContact>) o;
                    if (isDeselected) {
                        deselectAllContacts(contacts, departId);
                    } else {
                        selectAllContacts(contacts, departId);
                    }
                }
            }
        });
    }

    /**
     * Compares person ids as strings against params.getSelectedPersons. A null list makes everyone
     * selectable.
     */
    private boolean isPersonSelectable(ContactPeople people) {
        if (params.getSelectedPersons() != null) {
            for (String userId : params.getSelectedPersons()) {
                if (TextUtils.equals(userId, String.valueOf(people.getPerson_id()))) {
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Pushes a ContactsPO for the list marked all-selected, then selects every eligible entry and
     * refreshes the list once at the end.
     */
    private void selectAllContacts(List<IContact> contactList, int departID) {
        ContactsPO contactsPO = new ContactsPO(departID, contactList);
        contactsPO.setAllSelected(true);
        contactStack.push(contactsPO);
        for (IContact iContact : contactList) {
            if (iContact instanceof ContactPeople) {
                // A person is skipped if already selected, if they are the current user while
                // self-selection is off, if they lack the judged permission bits or a valid email,
                // or if they are preselected. These are the same rules as the tap handler, but
                // without the toast.
                if (!(selectedContacts.keySet().contains("user" + ((ContactPeople) iContact).getPerson_id()) || (!params.isAllowSelectSelf() && ((ContactPeople) iContact).getPerson_id() == currentUserID) || (params.isJudgeImPermission() && (((ContactPeople) iContact).getPermission() & 2) != 2) || (params.isJudgeMailPermission() && (((ContactPeople) iContact).getPermission() & 4) != 4) || (params.isJudgeMailPermission() && (((ContactPeople) iContact).getEmail() == null || "".equals(((ContactPeople) iContact).getEmail()) || !StringHelper.isEmail(((ContactPeople) iContact).getEmail()))) || (params.getSelectedPersons() != null && params.getSelectedPersons().contains(String.valueOf(((ContactPeople) iContact).getPerson_id()))))) {
                    setContactSelected(true, iContact);
                }
            } else if (iContact instanceof ContactDepartment) {
                // Departments are added only when params allow selecting departments and they are
                // not already chosen.
                if ((params.isDeptSelectAble()) && (!selectedContacts.keySet().contains("department" + ((ContactDepartment) iContact).getDept_id()))) {
                    setContactSelected(true, iContact);
                }
            } else {
                // Any other contact type is passed to setContactSelected unconditionally.
                setContactSelected(true, iContact);
            }
        }
        refreshListView();
    }

    /**
     * Pushes a ContactsPO marked not all-selected. The direct removals make the later remove
     * inside setContactSelected a no-op, but that call is still needed to drop the chip and update
     * the button.
     */
    private void deselectAllContacts(List<IContact> contactList, int departID) {
        ContactsPO contactsPO = new ContactsPO(departID, contactList);
        contactsPO.setAllSelected(false);
        contactStack.push(contactsPO);
        for (IContact iContact : contactList) {
            if (iContact instanceof ContactPeople) {
                if (selectedContacts.keySet().contains("user" + ((ContactPeople) iContact).getPerson_id())) {
                    selectedContacts.remove("user" + ((ContactPeople) iContact).getPerson_id());
                }
            } else if (iContact instanceof ContactDepartment) {
                if (selectedContacts.keySet().contains("department" + ((ContactDepartment) iContact).getDept_id())) {
                    selectedContacts.remove("department" + ((ContactDepartment) iContact).getDept_id());
                }
            }
            setContactSelected(false, iContact);
        }
        refreshListView();
    }

    /**
     * cancel the display-contacts
     **/
    public void cancelAll() {
        // The top entry is popped only once its contacts are at hand. deselectAllContacts pushes
        // a replacement marked not all-selected.
        ContactsPO contactsPO = contactStack.peek();
        // The top entry's department id decides whether its list can be used as it is or must be
        // fetched first.
        int departID = contactsPO.getDepartID();
        String searchKey = String.valueOf(Integer.MAX_VALUE);
        if (params.isCustomDept()) {
            // In custom-department mode an id of -2, and otherwise -1, means the top entry's own
            // list is used directly. Any other id triggers a fetch.
            if (departID == -2) {
                // Popped here because deselectAllContacts pushes the replacement entry.
                contactStack.pop();
                deselectAllContacts(contactsPO.getList(), departID);
            } else {
                loadContacts(departID, searchKey, true);
            }
        } else {
            if (departID == -1) {
                contactStack.pop();
                deselectAllContacts(contactsPO.getList(), departID);
            } else {
                loadContactsByDept(departID, searchKey, true);
            }
        }
    }

    @Override
    protected void refreshListView() {
        super.refreshListView();
        contactAdapter.setSelectionListener(selectListener);
    }

    /**
     * Rebuilds the strip from selectedContacts so it holds only the add-member placeholder plus
     * one chip per selection.
     */
    public void refreshSelectedViews() {
        if (selectedContacts.isEmpty()) {
            selectedAvatarLayout.removeAllViews();
            LinearLayout view = (LinearLayout) View.inflate(mContext, R.layout.mx_contact_list_selected_item, null);
            ImageView avatar = (ImageView) view.findViewById(R.id.seleced_avatar);
            avatar.setImageResource(R.drawable.mx_icon_add_member);
            selectedAvatarLayout.addView(view);
        } else {
            // Clearing selectedViews first stops setContactSelected's duplicate check from
            // skipping contacts that are still selected.
            selectedViews.clear();
            selectedAvatarLayout.removeAllViews();
            LinearLayout view = (LinearLayout) View.inflate(mContext, R.layout.mx_contact_list_selected_item, null);
            ImageView avatar = (ImageView) view.findViewById(R.id.seleced_avatar);
            avatar.setImageResource(R.drawable.mx_icon_add_member);
            selectedAvatarLayout.addView(view);
            Iterator iterator = selectedContacts.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                IContact iContact = (IContact) entry.getValue();
                // The map is non-empty at this point, so every rebuilt chip gets 10 px margins on
                // both sides.
                setContactSelected(true, iContact);
            }
        }

    }

    @Override
    public void initView() {
        super.initView();
        selectLayout.setVisibility(View.VISIBLE);
        updateOkButton();
        addListener();
    }

    /**
     * select all contacts on the screen:sub department + people
     **/
    public void selectAll() {
        // Mirrors cancelAll but selects. Either the top entry's list is used directly or the
        // department's full contents are fetched first.
        ContactsPO contactsPO = contactStack.peek();
        int departID = contactsPO.getDepartID();
        String searchKey = String.valueOf(Integer.MAX_VALUE);
        if (params.isCustomDept()) {
            if (departID == -2) {
                contactStack.pop();
                selectAllContacts(contactsPO.getList(), departID);
            } else {
                loadContacts(departID, searchKey, false);
            }
        } else {
            if (departID == -1) {
                contactStack.pop();
                selectAllContacts(contactsPO.getList(), departID);
            } else {
                loadContactsByDept(departID, searchKey, false);
            }
        }
    }

    /**
     * The adapter reports checkbox changes through this callback. In this view each call updates
     * the selection maps and then refreshes the list.
     */
    public interface ContactSelectListener {
        void onContactSelected(IContact contact);

        /**
         * listen cancel selected contacts
         * <p/>
         * should refresh UI and data at the same time
         */
        void onContactDeselected(IContact contact);
    }
}
