/*
 * Wraps a shared ContactApi for contact queries and builds the ordered list of contact entry
 * options. Each load method forwards its arguments to one ContactApi call and reports through the
 * given ErrorToastCallBack; several pass -1 for leading parameters. getContactOptions combines kit
 * configuration switches, IM licensing from ModuleLicenseChecker and the option orders held by
 * ContactManager, then sorts the result by order. The remaining methods read from the local
 * database through ConversationDbHelper.
 */
package com.welbefen.kit;

import android.content.Context;

import com.welbefen.kit.api.bean.CustomContactOption;
import com.welbefen.kit.internal.common.bean.contact.ContactOption;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.common.bean.contact.IContact;
import com.welbefen.kit.ui.contacts.ContactManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录加载器
 */
public class ContactLoader {

    /**
     * Insertion-ordered map that getContactMap returns directly, so callers share and change this
     * same instance. Nothing in this class fills it.
     */
    private Map<String, IContact> contacts = new LinkedHashMap<String, IContact>();

    private ContactLoader() {}


    private static ContactLoader instance;

    /**
     * Static and created in getInstance. getInstance is the only way to obtain an instance because
     * the constructor is private, so the load methods always find it set.
     */
    private static ContactApi loader;

    public static ContactLoader getInstance() {
        if (instance == null) {
            instance = new ContactLoader();
        }
        // Checked apart from the instance, so a null loader is recreated even when the instance
        // already exists.
        if (loader == null) {
            loader = new ContactApi();
        }
        return instance;
    }

    public void loadContacts(int user_id, int network_id, int network_type, String deptIds,
                             boolean include_sub_dept, boolean include_dept_manager,
                             ErrorToastCallBack callback) {
        loader.listContactsCustom(user_id, network_id, network_type, deptIds, include_sub_dept,
                include_dept_manager, callback);
    }

    public void loadContactsFiltered(int user_id, int updated_after, int network_id,
                                     boolean include_dept_manager, ErrorToastCallBack callback) {
        loader.listContactsPaged(user_id, updated_after, network_id, include_dept_manager, callback);
    }

    public void loadGroups(int user_id, int network_id, ErrorToastCallBack callback) {
        loader.syncPersonalDepts(user_id, network_id, callback);
    }

    public void loadSearchResults(int user_id, String name, boolean include_sub_dept,
                                  boolean include_dept_manager, ErrorToastCallBack callback) {
        loader.listContactsCustom(-1, -1, user_id, name, include_sub_dept,
                include_dept_manager, callback);
    }

    public void loadContactsByIds(int user_id, List<String> user_ids, boolean checked,
                                  ErrorToastCallBack callback) {
        loader.syncPersonalContacts(user_id, user_ids, checked, callback);
    }

    public void loadContactsPage(int user_id, boolean include_sub_dept,
                                 ErrorToastCallBack callback) {
        loader.listContactsPaged(-1, -1, user_id, include_sub_dept, callback);
    }

    public void loadContactsByName(int user_id, boolean include_sub_dept, String name,
                                   ErrorToastCallBack callback) {
        loader.listContacts(-1, -1, user_id, include_sub_dept, name, callback);
    }

    public void loadContactsByKey(String includePersonIds, int user_id,
                                  ErrorToastCallBack callback) {
        loader.searchContactsInDept(includePersonIds, user_id, callback);
    }

    public void loadContactsWithKey(String includePersonIds, int user_id, String dept_key,
                                    ErrorToastCallBack callback) {
        loader.listDeptContactsByQuery(includePersonIds, user_id, dept_key, callback);
    }

    public void loadContactsOfType(boolean checked, int user_id, ErrorToastCallBack callback) {
        loader.updatePersonalContact(checked, user_id, callback);
    }

    public List<ContactOption> getContactOptions(Context context) {
        List<ContactOption> options = new ArrayList<ContactOption>();

        ContactManager contactManager = MXUIEngine.getInstance().getContactManager();

        boolean needContactOU = MXKit.getInstance().getKitConfiguration().isContactOcu();
        boolean needContactCompany = MXKit.getInstance().getKitConfiguration().isContactCompany();

        // 没有服务号和全公司通讯录时调整显示顺序
        if (!needContactOU && !needContactCompany) {
            // With neither service nor company options, the VIP and multi-chat orders are set to 1
            // and 3 before they are read below. The change is made on the shared ContactManager,
            // so it also holds for later calls.
            contactManager.setVipOptionOrder(1);
            contactManager.setMultiChatOptionOrder(3);
        }


        // 多人会话
        // 调用者允许
        if (MXKit.getInstance().getKitConfiguration().isContactMultiChat()) {
            // 多人会话需要有IM
            if (ModuleLicenseChecker.getInstance(context).isImLicensed()) {
                // Multi-chat needs both its configuration switch and an IM license; without
                // either, the option is left out.
                ContactOption contactOption = new ContactOption(IContact.ContactType.OPTION_MULTICHAT);
                contactOption.setName(context.getResources().getString(R.string.mx_multi_chat));
                contactOption.setOrder(contactManager.getMultiChatOptionOrder());
                options.add(contactOption);
            }
        }


        // 服务中心条件：调用者允许
        if (MXKit.getInstance().getKitConfiguration().isContactOcu()) {
            // The service option depends only on its configuration switch; no license is checked.
            ContactOption contactOption = new ContactOption(IContact.ContactType.OPTION_SERVICE);
            contactOption.setName(context.getResources().getString(R.string.mx_service_contact));
            contactOption.setOrder(contactManager.getOcuOptionOrder());
            options.add(contactOption);
        }


        // VIP, like multi-chat, requires both its configuration switch and the IM license.
        if (MXKit.getInstance().getKitConfiguration().isContactVip()) {
            if (ModuleLicenseChecker.getInstance(context).isImLicensed()) {
                // im模块开启时才显示VIP
                ContactOption contactOption = new ContactOption(IContact.ContactType.OPTION_VIP);
                contactOption.setName(context.getResources().getString(R.string.mx_vip_contact));
                contactOption.setOrder(contactManager.getVipOptionOrder());
                options.add(contactOption);
            }
        }


        // The company option needs this ContactManager switch as well as the configuration flag
        // checked below.
        boolean isCompanyContactVisible = contactManager.isShowContactsEnabled();
        // false 隐藏

        if (MXKit.getInstance().getKitConfiguration().isContactCompany() && isCompanyContactVisible) {
            ContactOption contactOption = new ContactOption(IContact.ContactType.OPTION_COMPANY);
            contactOption.setName(context.getResources().getString(R.string.mx_all_person_contact));
            contactOption.setOrder(contactManager.getCompanyOptionOrder());
            options.add(contactOption);
        }


        List<CustomContactOption> customContactOptions = contactManager.getCustomOptions();

        // Custom options carry their own avatar, unique key and order. The sort below places them
        // among the built-in options purely by that order number.
        if (customContactOptions != null && !customContactOptions.isEmpty()) {
            for (CustomContactOption customContactOption : customContactOptions) {
                ContactOption option = new ContactOption(IContact.ContactType.OPTION_CUSTOM);
                option.setName(customContactOption.getName());
                option.setAvatarUrl(customContactOption.getAvatar());
                option.setCustomKey(customContactOption.getUniqueKey());
                option.setOrder(customContactOption.getOrder());
                options.add(option);
            }
        }


        // 按顺序对Options列表排序
        Collections.sort(options, new Comparator<ContactOption>() {
            @Override
            public int compare(ContactOption leftItem, ContactOption rightItem) {
                // Sorts ascending by order. Collections.sort is stable, so options with equal
                // orders keep their insertion order: multi-chat, service, VIP, company, then the
                // custom ones. For example, orders 3 and 1 put the order-1 option first.
                return leftItem.getOrder() - rightItem.getOrder();
            }
        });

        return options;
    }

    public ContactOption getCompanyOption(Context context) {
        ContactOption contactOption = null;
        // Returns null when the company flag is off. Unlike getContactOptions, this ignores the
        // show-contacts switch and sets no order.
        if (MXKit.getInstance().getKitConfiguration().isContactCompany()) {
            contactOption = new ContactOption(IContact.ContactType.OPTION_COMPANY);
            contactOption.setName(context.getResources().getString(R.string.mx_all_person_contact));
        }
        return contactOption;
    }

    public int countContacts(Context context, int includePersonId, int userId) {
        // Passes both ids to ConversationDbHelper.deletePersonalContact and returns its int result
        // unchanged.
        return ConversationDbHelper.getInstance(context).deletePersonalContact(includePersonId,
                userId);
    }

    public Map<String, IContact> getContactMap() {
        return contacts;
    }

    public List<ContactPeople> getContactPeople(Context context, int network_id) {
        // Read from the local database through ConversationDbHelper for the given network; no
        // request goes to the server.
        return ConversationDbHelper.getInstance(context).listPersonalContacts(network_id);
    }
}
