/*
 * Reads the device's contacts from the Android contacts provider into LocalContact objects and
 * writes new contacts back through ContentProviderOperation batches. loadLocalContacts walks the
 * contact rows and, for each one that has a number, queries its first phone row. saveContact
 * builds one LocalContact and hands it to insertContactsInBatches, which splits the list with
 * partition and applies each part with insertContacts. One instance is shared through getInstance.
 */
package com.welbefen.kit;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.welbefen.kit.internal.common.bean.LocalContact;

import java.util.ArrayList;
import java.util.List;

public class LocalContactManager {

    private ArrayList<LocalContact> contacts = new ArrayList<LocalContact>();

    /**
     * Held by loadLocalContacts in addition to that method's own lock on the instance.
     */
    private Object contactLock = new Object();

    private static LocalContactManager instance;
    
    private LocalContactManager() {

    }

    public static LocalContactManager getInstance(){
        if(instance==null){
            instance = new LocalContactManager();
        }
        return instance;
    }

    //分批存入，批量插入需要时间，大批量插入时耗时
    private List<List<LocalContact>> partition(List<LocalContact> list,int groupSize){
        // Splits list into consecutive groups of groupSize in the original order, with any
        // remainder as a shorter last group; e.g. 450 contacts at 200 give 200, 200 and 50, and an
        // empty list gives no groups. groupSize must be above zero since it is a divisor.
        List<List<LocalContact>> group = new ArrayList<List<LocalContact>>();
        int longSize = list.size() / groupSize;
        int otherSize = list.size() % groupSize;

        for(int i = 0; i < longSize; i++){
            List<LocalContact> element = new ArrayList<LocalContact>();
            for(int j = 0; j < groupSize; j++){
                element.add(list.get(i * groupSize + j));
            }
            group.add(element);
        }

        List<LocalContact> lastElement = new ArrayList<LocalContact>();

        for(int i = 0; i < otherSize; i++){
            lastElement.add(list.get(longSize * groupSize + i));
        }

        if(!lastElement.isEmpty()){
            group.add(lastElement);
        }
        return group;
    }

    private void insertContacts(Context context,List<LocalContact> contactList){
        // Each contact adds three operations: a raw contact with no account, then a name row and a
        // phone row linked to it by back reference. rawContactInsertIndex is the raw contact's
        // position in this batch, e.g. 0 for the first contact and 3 for the second, so the
        // provider writes that new raw contact's id into RAW_CONTACT_ID; 200 contacts make 600
        // operations.
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        for (LocalContact contact : contactList) {
            int rawContactInsertIndex = operations.size();
            // withYieldAllowed lets the provider yield its transaction between operations during a
            // long batch.
            operations.add(ContentProviderOperation
                    .newInsert(
                            ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(
                            ContactsContract.RawContacts.ACCOUNT_TYPE,
                            null)
                    .withValue(
                            ContactsContract.RawContacts.ACCOUNT_NAME,
                            null).withYieldAllowed(true).build());
            operations
                    .add(ContentProviderOperation
                            .newInsert(
                                    ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(
                                    ContactsContract.Data.RAW_CONTACT_ID,
                                    rawContactInsertIndex)
                            .withValue(
                                    ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                                    contact.getName())
                            .withYieldAllowed(true).build());
            operations
                    .add(ContentProviderOperation
                            .newInsert(
                                    ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(
                                    ContactsContract.Data.RAW_CONTACT_ID,
                                    rawContactInsertIndex)
                            .withValue(
                                    ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                                    contact.getPhone())
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.TYPE,
                                    contact.getPhoneType())
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.LABEL,
                                    "")
                            .withYieldAllowed(true).build());

        }

        if (operations != null) {
            try {
                // The whole list goes in one applyBatch on the contacts authority; a
                // RemoteException or OperationApplicationException is printed and swallowed, so
                // the caller sees no failure, and each result is only logged.
                ContentProviderResult[] results = context.getContentResolver()
                        .applyBatch(
                                "com.android.contacts",
                                operations);

                for (ContentProviderResult result : results) {
                    Log.i("UpdateToDB", result.toString());
                }

            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }
    }

    private void insertContactsInBatches(Context context,List<LocalContact> contactList){

        // Batches of 200 are applied one after another, so a failing batch does not undo those
        // already applied and the next still runs.
        List<List<LocalContact>> batches = partition(contactList,200);

        for(List<LocalContact> batch : batches){
            insertContacts(context,batch);
        }
    }

    public synchronized List<LocalContact> loadLocalContacts(Context context) {

        synchronized (contactLock) {
            // Each call builds a fresh list: a null cursor returns it empty, and an exception
            // while reading ends the loop and returns the contacts read so far.
            this.contacts.clear();
            List<LocalContact> contacts = new ArrayList<LocalContact>();

            ContentResolver mContentResolver = context.getContentResolver();
            Cursor mCursor = mContentResolver.query(
                    ContactsContract.Contacts.CONTENT_URI, null, null, null,
                    null);

            try {
                if (null == mCursor) {
                    return contacts;
                }
                Log.e("TAG", mCursor.getCount() + "");
                if (mCursor.isBeforeFirst()) {
                    int i = 0;
                    while (mCursor.moveToNext()) {
                        LocalContact model = new LocalContact();
                        // This counter id is replaced below by the contact's _ID, which is also
                        // the value the phone query filters on.
                        model.setId(String.valueOf(i));
                        String contactName = mCursor
                                .getString(mCursor
                                        .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        model.setName(contactName);
                        String contactId = mCursor
                                .getString(mCursor
                                        .getColumnIndex(ContactsContract.Data._ID));
                        model.setId(contactId);
                        Log.e("name", contactName + "");
                        int phoneCount = mCursor
                                .getInt(mCursor
                                        .getColumnIndex(ContactsContract.Data.HAS_PHONE_NUMBER));
                        Log.e("phoneCount", phoneCount + "");
                        String num = null;
                        // Only contacts with HAS_PHONE_NUMBER above zero trigger the second query,
                        // on phone rows whose contact_id equals this contact's id; others get an
                        // empty phone.
                        if (phoneCount > 0) {
                            Log.e("TAG", "number is not null");
                            Cursor phonesCursor = mContentResolver.query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null, "contact_id=" + contactId, null, null);
                            try {
                            Log.e("cursor", phonesCursor.getCount() + "");
                            // only the first number of the contact is taken
                            if (phonesCursor.moveToNext()) {
                                num = phonesCursor
                                        .getString(phonesCursor
                                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                model.setPhone(normalizePhone(num));
                                Log.e("num", num + "");
                            }
                            } finally {
                                phonesCursor.close();
                            }

                        } else {
                            model.setPhone("");
                            Log.e("TAG", "number is null");
                        }
                        contacts.add(model);
                        i++;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (mCursor != null)
                    mCursor.close();
            }
            return contacts;
        }
    }

    /**
     * Trims the number and removes every space inside it, e.g. " 138 0013 8000 " becomes
     * "13800138000"; a blank number becomes "", and dashes or other characters stay.
     */
    private String normalizePhone(String phone) {
        return TextUtils.isEmpty(phone.trim()) ? phone.trim() : phone.trim()
                .replaceAll(" ", "");
    }

    public void saveContact(Context context,String name, String mobilePhone,String phone){
        // LocalContact holds one phone and one type, so when both numbers are given the home
        // number and TYPE_HOME replace the mobile ones; when neither is given no phone setter
        // runs. The contact goes through insertContactsInBatches as a one-element list.
        LocalContact localContact = new LocalContact();
        localContact.setName(name);
        if(mobilePhone != null && !"".equals(mobilePhone)) {

            localContact.setPhoneType(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
            localContact.setPhone(mobilePhone);
        }
        if(phone != null && !"".equals(phone)) {

            localContact.setPhoneType(ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
            localContact.setPhone(phone);
        }
        ArrayList<LocalContact> list = new ArrayList<LocalContact>();
        list.add(localContact);
        insertContactsInBatches(context,list);
    }

}
