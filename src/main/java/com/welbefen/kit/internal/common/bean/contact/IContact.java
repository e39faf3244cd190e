package com.welbefen.kit.internal.common.bean.contact;

/**
 * An entry of the contact tree: a person, a department or one of the fixed options at its top.
 */
public interface IContact {

    enum ContactType {
        PEOPLE, DEPARTMENT, OPTION_AT, OPTION_COMPANY, OPTION_CUSTOM, OPTION_MULTICHAT, OPTION_RECENT, OPTION_SERVICE, OPTION_VIP
    }

    ContactType getContactType();

    int getParentDeptID();
}
