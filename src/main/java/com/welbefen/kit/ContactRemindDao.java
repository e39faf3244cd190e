/*
 * Looks up a caller's name, department and title in the per-user contact database for a phone
 * number. One shared instance keeps a readable database for each current identity id, opening it
 * through a ContactDatabase on first use. findContact picks one of three queries according to
 * which number parts are non-empty, and maps the first row. close() releases the latest holder and
 * drops the instance, so the next getInstance starts with an empty cache.
 */
package com.welbefen.kit;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welbefen.kit.internal.common.bean.CallRemindContact;

import java.util.HashMap;

public class ContactRemindDao {

    private static ContactRemindDao instance = null;
    private static ContactDatabase dbHolder = null;
    /**
     * Keyed by identity id as a string. An entry stays for the life of this instance, so switching
     * identity opens another database while the earlier one remains here.
     */
    private HashMap<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();
    private static final String contactsTable = "contacts";
    private static final String departmentsTable = "departments";

    private ContactRemindDao() {

    }

    /**
     * Reads the four columns named in the findContact queries; dept_name comes from the LEFT JOIN
     * and is null when no department row matches.
     */
    private void readContact(CallRemindContact contact, Cursor cursor) {
        contact.setName(cursor.getString(cursor.getColumnIndex("name")));
        contact.setDept_id(cursor.getInt(cursor.getColumnIndex("dept_id")));
        contact.setDept_name(cursor.getString(cursor.getColumnIndex("dept_name")));
        contact.setTitle(cursor.getString(cursor.getColumnIndex("title")));
    }

    public static ContactRemindDao getInstance(Context context) {
        Object lock = ContactRemindDao.class;
        synchronized (lock) {
            if (instance == null) {
                synchronized (lock) {
                    instance = new ContactRemindDao();
                }
            }
            // Runs on every call, not only the first, so the database for the identity current at
            // that moment is opened under the class lock.
            instance.getDatabase(context);
        }
        return instance;
    }

    private SQLiteDatabase getDatabase(Context context) {
        int userId = AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId();
        SQLiteDatabase database = databases.get(String.valueOf(userId));
        if (database == null) {
            // Replaces the static holder, so close() later releases only the most recent one.
            dbHolder = new ContactDatabase(context, userId);
            database = dbHolder.getReadableDatabase();
            databases.put(String.valueOf(userId), database);
        }
        return database;
    }

    public CallRemindContact findContact(Context context, String mobile, String area, String number) {
        CallRemindContact contact = null;
        SQLiteDatabase db = getDatabase(context);
        if (db != null) {
            Cursor cursor = null;
            // Precedence: a non-empty mobile is matched on cellvoice alone. Otherwise a non-empty
            // area code narrows a match of number on workvoice or preferred_mobile. Otherwise
            // number is matched on those two columns in any area. Every branch excludes rows with
            // an empty dept_id and keeps one hit.
            if (mobile != null && !"".equals(mobile)) {
                String findContactByMobileSQL = "SELECT contacts.name, contacts.dept_id, departments.name AS dept_name, contacts.title FROM "
                        + contactsTable
                        + " LEFT JOIN "
                        + departmentsTable
                        + " ON contacts.dept_id = departments.id WHERE contacts.dept_id <> '' AND contacts.cellvoice = ? LIMIT 1";
                cursor = db.rawQuery(findContactByMobileSQL, new String[] { mobile });
            } else if (area != null && !"".equals(area)) {
                String findContactByPhoneSQL = "SELECT contacts.name, contacts.dept_id, departments.name AS dept_name, contacts.title FROM "
                        + contactsTable
                        + " LEFT JOIN "
                        + departmentsTable
                        + " ON contacts.dept_id = departments.id WHERE contacts.dept_id <> '' AND contacts.area_code = ? AND ( contacts.workvoice = ? OR contacts.preferred_mobile = ? ) LIMIT 1";
                cursor = db.rawQuery(findContactByPhoneSQL, new String[] { area, number, number });
            } else {
                String findContactByPhoneSQL = "SELECT contacts.name, contacts.dept_id, departments.name AS dept_name, contacts.title FROM "
                        + contactsTable
                        + " LEFT JOIN "
                        + departmentsTable
                        + " ON contacts.dept_id = departments.id WHERE contacts.dept_id <> '' AND ( contacts.workvoice = ? OR contacts.preferred_mobile = ? ) LIMIT 1";
                cursor = db.rawQuery(findContactByPhoneSQL, new String[] { number, number });
            }
            // With no row, contact stays null, the same result as when no database is available.
            if (cursor.moveToFirst()) {
                contact = new CallRemindContact();
                readContact(contact, cursor);
            }
            cursor.close();
        }
        return contact;
    }

    public void close() {
        synchronized (ContactRemindDao.class) {
            if (dbHolder != null) {
                dbHolder.close();
                dbHolder = null;
            }
            instance = null;
        }
    }

}
