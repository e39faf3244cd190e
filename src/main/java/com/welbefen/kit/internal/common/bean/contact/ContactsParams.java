/*
 * Holds the settings for a contact-picking screen: a selection mode, a starting department, which
 * detail to show for each person, people already selected, a title and several permission and
 * selection flags. Callers fill a nested Builder, whose setters each store one value and return
 * the builder for chaining. build(Context) first fills in a null option list or header title, then
 * copies every builder field into a new instance that offers only getters. The constructor is
 * private, so within this code an instance comes only from build, which always supplies a Context
 * for those defaults.
 */
package com.welbefen.kit.internal.common.bean.contact;

import android.content.Context;

import com.welbefen.kit.ContactLoader;
import com.welbefen.kit.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable, so serializing an instance also needs the objects inside both lists to be
 * serializable.
 */
public class ContactsParams implements Serializable {

    /**
     * Expected to hold one of the three CONTACT_*_MODE values (100 to 102), but setMode stores any
     * int without checking it.
     */
    private int mode = CONTACT_NORMAL_MODE;

    public static final int CONTACT_NORMAL_MODE = 100;

    public static final int CONTACT_MULTI_COHICE_MODE = 101;

    public static final int CONTACT_SINGLE_CHOICE_MODE = 102;

    private boolean needSearch;

    /**
     * Stays -1 unless the caller sets it; build treats -1 together with normal mode as the case
     * that loads the full option list.
     */
    private int startDeptID = DEFLAUT_START_DEPT_ID;

    public static final int DEFLAUT_START_DEPT_ID = -1;

    public static final int COMPANY_START_DEPT_ID = 0;

    public static final int CUSTOM_START_DEPT_ID = -2;

    private boolean customDept;

    private boolean customPersonalContactEnable;

    private boolean isAllDept;

    /**
     * Expected to hold one of the CONTACT_PERSON_* values (200 to 202); setPersonInfo stores any
     * int without checking it.
     */
    private int personInfo = CONTACT_PERSON_PHONE;

    public static final int CONTACT_PERSON_PHONE = 200;

    public static final int CONTACT_PERSON_DEPART = 201;

    public static final int CONTACT_PERSON_MALL = 202;

    private boolean deptSelectAble;

    /**
     * The builder passes this list straight through, so the instance keeps the same list reference
     * the caller gave to setSelectedPersons.
     */
    private List<String> selectedPersons;

    private String callbackIndex;

    private String customDeptIDs;

    private String headTitle;

    private List<ContactOption> optionList;
    private boolean judgeImPermission;
    private boolean allowSelectSelf;//是否能选择自己,默认false
    private boolean allowSelectNoPerson;//是否能选择木有人的情况,默认false
    /**
     * This initializer and the others on this class are overwritten by the constructor, so the
     * defaults that take effect are the builder's.
     */
    private boolean hiddenPhone = false;
    private  boolean judgeMailPermission;


    /**
     * Copies each builder field, which makes the builder's defaults the real ones; for example,
     * judgeImPermission ends up true unless the caller sets it false, even though the field here
     * starts as false.
     */
    private ContactsParams(Builder builder) {
        mode = builder.mode;
        needSearch = builder.needSearch;
        startDeptID = builder.startDeptID;
        customDept = builder.customDept;
        customPersonalContactEnable = builder.customPersonalContactEnable;
        isAllDept = builder.isAllDept;
        personInfo = builder.personInfo;
        deptSelectAble = builder.deptSelectAble;
        selectedPersons = builder.selectedPersons;
        judgeImPermission = builder.judgeImPermission;
        judgeMailPermission=builder.judgeMailPermission;
        headTitle = builder.headTitle;
        customDeptIDs = builder.customDeptIDs;
        optionList = builder.optionList;
        callbackIndex = builder.callbackIndex;
        hiddenPhone = builder.isHiddenPhone;
        allowSelectSelf = builder.allowSelectSelf;
        allowSelectNoPerson = builder.allowSelectNoPerson;

    }

    public String getCallbackIndex() {
        return callbackIndex;
    }

    public String getCustomDeptIDs() {
        return customDeptIDs;
    }

    public String getHeadTitle() {
        return headTitle;
    }

    public int getMode() {
        return mode;
    }

    public List<ContactOption> getOptionList() {
        return optionList;
    }


    public int getPersonInfo() {
        return personInfo;
    }

    public List<String> getSelectedPersons() {
        return selectedPersons;
    }

    public int getStartDeptID() {
        return startDeptID;
    }

    /**
     * Returns a boxed Boolean made from a primitive field, so the result is never null.
     */
    public Boolean getStateHiddenPhone() {
        return hiddenPhone;
    }

    public boolean isAllDept() {
        return isAllDept;
    }

    public boolean isAllowSelectNoPerson() {
        return allowSelectNoPerson;
    }

    public boolean isAllowSelectSelf() {
        return allowSelectSelf;
    }

    public boolean isCustomDept() {
        return customDept;
    }

    public boolean isCustomPersonalContactEnable() {
        return customPersonalContactEnable;
    }

    public boolean isDeptSelectAble() {
        return deptSelectAble;
    }

    public boolean isJudgeImPermission() {
        return judgeImPermission;
    }

    public boolean isNeedSearch() {
        return needSearch;
    }



    public boolean isJudgeMailPermission() {
        return judgeMailPermission;
    }


    /**
     * Collects values through chained setters; every field keeps its declared default until its
     * setter is called, and build is the only way to get a ContactsParams from it.
     */
    public static  class Builder {

        private int mode = CONTACT_NORMAL_MODE;

        private boolean needSearch;

        private int startDeptID = DEFLAUT_START_DEPT_ID;

        private boolean customDept;

        private boolean isAllDept;

        private int personInfo = CONTACT_PERSON_PHONE;

        private boolean deptSelectAble;

        private List<String> selectedPersons;

        private String callbackIndex;

        private String customDeptIDs;

        private String headTitle;

        private List<ContactOption> optionList;
        private boolean customPersonalContactEnable;
        /**
         * Unlike the other flags, this one defaults to true.
         */
        private boolean judgeImPermission = true;
        private boolean allowSelectNoPerson = false;
        private boolean allowSelectSelf = false;
        private boolean judgeMailPermission = false;//默认是 没有控制

        private boolean  isHiddenPhone = false;

        public Builder setSelectedPersons(List<String> selectedPersons) {
            this.selectedPersons = selectedPersons;
            return this;
        }


        public Builder setDeptSelectAble(boolean deptSelectAble) {
            this.deptSelectAble = deptSelectAble;
            return this;
        }

        public Builder setAllDept(boolean allDept) {
            isAllDept = allDept;
            return this;
        }

        public Builder setCustomDept(boolean customDept) {
            this.customDept = customDept;
            return this;
        }

        public Builder setStartDeptID(int startDeptID) {
            this.startDeptID = startDeptID;
            return this;
        }

        public Builder setNeedSearch(boolean needSearch) {
            this.needSearch = needSearch;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setPersonInfo(int personInfo) {
            this.personInfo = personInfo;
            return this;
        }

        public Builder setOptionList(List<ContactOption> optionList) {
            this.optionList = optionList;
            return this;
        }

        public Builder setHeadTitle(String headTitle) {
            this.headTitle = headTitle;
            return this;
        }

        public Builder setCustomDeptIDs(String customDeptIDs) {
            this.customDeptIDs = customDeptIDs;
            return this;
        }

        public Builder setCallbackIndex(String callbackIndex) {
            this.callbackIndex = callbackIndex;
            return this;
        }

        public Builder setCustomPersonalContactEnable(boolean customPersonalContactEnable) {
            this.customPersonalContactEnable = customPersonalContactEnable;
            return this;
        }

        public Builder setJudgeImPermission(boolean judgeImPermission) {
            this.judgeImPermission = judgeImPermission;
            return this;
        }

        public Builder setAllowSelectNoPerson(boolean allowSelectNoPerson) {
            this.allowSelectNoPerson = allowSelectNoPerson;
            return this;
        }

        public Builder setAllowSelectSelf(boolean allowSelectSelf) {
            this.allowSelectSelf = allowSelectSelf;
            return this;
        }

        public Builder setHiddenPhone(boolean hiddenPhone) {
            isHiddenPhone = hiddenPhone;
            return this;
        }

        public Builder setJudgeMailPermission(boolean judgeMailPermission) {
            this.judgeMailPermission = judgeMailPermission;
            return this;
        }


        /**
         * The defaults are written into the builder's own fields before copying, so they persist:
         * a second build on the same builder reuses the option list and title from the first, even
         * if setMode or setStartDeptID has changed in between.
         */
        public ContactsParams build(Context context) {

            initEmptyFieldsWithDefaultValues(context);
            return new ContactsParams(this);
        }

        private void initEmptyFieldsWithDefaultValues(Context context) {

            // Runs only when the caller gave no list; a list passed in, even an empty one, is kept
            // unchanged.
            if (optionList == null) {
                optionList = new ArrayList<>();
                // With the default start department (-1) and the default mode (100), the fresh
                // empty list is replaced by the loader's full option list. Any other mode or start
                // ID, such as mode 101 or start ID 0, keeps the new list and adds at most the
                // company option.
                if (startDeptID == -1 && this.mode == ContactsParams.CONTACT_NORMAL_MODE) {
                    optionList = ContactLoader.getInstance().getContactOptions(context);
                } else {
                    ContactOption companyOption = ContactLoader.getInstance().getCompanyOption(context);
                    // A null company option leaves the list empty rather than holding a null
                    // entry.
                    if (companyOption != null) {
                        optionList.add(companyOption);
                    }
                }
            }

            // In normal mode the title is the mx_contact string. Every other mode value, including
            // numbers that match no constant, gets mx_contact_choice.
            if (headTitle == null) {
                if (mode == ContactsParams.CONTACT_NORMAL_MODE) {
                    headTitle = context.getString(R.string.mx_contact);
                } else {
                    headTitle = context.getString(R.string.mx_contact_choice);
                }

            }
        }
    }
}
