/*
 * A fake contacts ContentProvider for Robolectric tests: install registers it under the contacts
 * authority with an empty list, and add and remove change the static entries list that query reads
 * on each call. Because the list is static, every provider instance and every test sees the same
 * entries until the next install.
 */
package com.selvevik.raven.contact;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's phone book for tests: Robolectric has no contacts provider, so this one answers the
 * two queries ContactSyncTask makes (the contacts, then each contact's numbers).
 */
public class PhoneBook extends ContentProvider {

    /**
     * Each entry is {id, name, phone}; query reads the id from index 0 and the number from index
     * 2.
     */
    static final List<String[]> entries = new ArrayList<>();

    /** Registers an empty phone book for the test's application. */
    public static void install() {
        entries.clear();
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    public static void add(String name, String phone) {
        // The id is the list size plus one at the time of the add, e.g. the third add gets "3".
        entries.add(new String[]{String.valueOf(entries.size() + 1), name, phone});
    }

    public static void remove(String phone) {
        entries.removeIf(entry -> entry[2].equals(phone));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Any URI other than the contacts URI is answered as the phone-number query, matched by
        // selectionArgs[0] against the id, so that query must pass the contact id as its first
        // argument.
        if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            for (String[] entry : entries) {
                // Every entry reports a phone number, so none is skipped for lacking one.
                cursor.addRow(new Object[]{entry[0], entry[1], "1"});
            }
            return cursor;
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
        for (String[] entry : entries) {
            if (entry[0].equals(selectionArgs[0])) {
                cursor.addRow(new Object[]{entry[2]});
            }
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
