/*
 * Syncs the device phone book with the server on a background thread. It reads the device numbers
 * and compares them with the contacts DAO to find which numbers newly join the user's list and
 * which leave it. It updates local aliases and list flags directly, then posts the inserts and
 * deletes to the server. ContactSyncSuccessListener or ContactSyncErrorListener handles the reply
 * and calls one of the two abstract hooks. Without the permission or a login nothing is sent, and
 * onContactsSynced is posted to the main thread instead.
 */
package com.selvevik.raven.contact;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.database2.ContactsDao;
import com.selvevik.raven.api.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ContactSyncTask extends AsyncTask<String, Integer, Void> {

    /**
     * The execute() arguments are passed on, and the result is always null.
     */
    @Override
    protected Void doInBackground(String... params) {
        syncContacts(params);
        return null;
    }

    protected Void syncContacts(String... phones) {

        int permissionCheck = ContextCompat.checkSelfPermission(MessengerApplication.getInstance(),
                Manifest.permission.READ_CONTACTS);

        if (permissionCheck == PackageManager.PERMISSION_GRANTED && MessengerApplication.getInstance().getUserData().isLoggedIn()) {

            // Maps phone numbers as read from the device to the ids saved for them; a key with an
            // empty value marks a number known to have no account.
            Map<String, String> contacts = MessengerApplication.getInstance().getDataManager().getPhoneNormalizationTable().getAllNormalizations();
            // The user id serves as the user's own number. It is swapped for its mapped value when
            // the map has a non-empty one, so it can match the normalized numbers below.
            String myPhone = MessengerApplication.getInstance().getUserData().getUserId();
            if (!TextUtils.isEmpty(contacts.get(myPhone)))
                myPhone = contacts.get(myPhone);

            // Keys are numbers after the same normalization, values are device display names.
            Map<String, String> phoneList = readDeviceContacts(contacts);

            ContactsDao dao = MessengerApplication.getInstance().getDataManager().getContactsDao();
            // Both maps are keyed by number with the stored alias as value: the first holds
            // contacts already in the user's list, the second contacts known locally but outside
            // it.
            Map<String, String> listedContacts = dao.getContactAliasesInList(myPhone);
            Map<String, String> globalContacts = dao.getContactAliasesNotInList(myPhone);

            Map<String, String> insertedContacts = new HashMap<>();
            List<String> deletedContacts = new ArrayList<>();

            for (Map.Entry<String, String> phone : phoneList.entrySet()) {
                String number = phone.getKey();

                // numbers known to have no account are skipped
                if(contacts.containsKey(number) && TextUtils.isEmpty(contacts.get(number)))
                    continue;

                String displayName = phone.getValue();

                String currentAlias = listedContacts.get(number);
                // A number known locally but outside the list joins it at once, takes the device
                // name as alias, and is still uploaded as an insert.
                if (globalContacts.containsKey(number)) {
                    dao.setInContactList(number, true);
                    if (!displayName.equals(globalContacts.get(number)))
                        dao.updateAlias(number, displayName);
                    dao.updatePhoneNumber(number, number);
                    insertedContacts.put(number, displayName);
                } else if (TextUtils.isEmpty(currentAlias)) {
                    insertedContacts.put(number, displayName);
                } else if (!displayName.equals(currentAlias)) {
                    dao.updateAlias(number, displayName);
                }
            }

            // listed contacts that are no longer in the phone book
            for (Map.Entry<String, String> contact : listedContacts.entrySet()) {
                String number = contact.getKey();
                // Listed numbers missing from the device lose their list flag and alias and are
                // sent as deletes.
                if (!phoneList.containsKey(number)) {
                    dao.setInContactList(number, false);
                    dao.updateAlias(number, null);
                    deletedContacts.add(number);
                }
            }
            // The own number is never sent in either direction, even when it is saved in the phone
            // book.
            insertedContacts.remove(myPhone);
            deletedContacts.remove(myPhone);
            uploadContacts(insertedContacts, deletedContacts);
        } else {
            // No request is made here, but onContactsSynced still runs on the main thread, so a
            // waiting list still reloads.
            new Handler(Looper.getMainLooper()).post(new ContactSyncTimerTask(this));
        }
        return null;
    }

    /**
     * Builds number-to-name pairs from the Contacts provider with one query for contacts, then one
     * phone query for each contact that has numbers. A number is replaced by its normalization
     * when it has a non-empty one, and a number shared by several contacts keeps the last name
     * read.
     */
    private Map<String, String> readDeviceContacts(Map<String, String> phones) {
        Cursor cursor;
        ContentResolver resolver = MessengerApplication.getInstance().getContentResolver();
        cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        Map<String, String> phoneList = new HashMap<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                // HAS_PHONE_NUMBER is read as text and parsed; contacts with 0 get no phone query.
                if (Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                    Cursor pCur = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                    if (pCur != null) {
                        while (pCur.moveToNext()) {
                            String phoneNo = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            if (!TextUtils.isEmpty(phoneNo)) {
                                phoneNo = !TextUtils.isEmpty(phones.get(phoneNo)) ? phones.get(phoneNo) : phoneNo;
                                phoneList.put(phoneNo, name);
                            }
                        }
                        pCur.close();
                    }
                }
            }
            cursor.close();
        }
        return phoneList;
    }

    /**
     * Sends {"insert": [...], "delete": [...]} as a JSON string in the "numbers" parameter of a
     * POST to user/addcontacts. Each array is attached before it is filled, which works because
     * the JSONObject keeps the array object itself. insertedContacts also goes to the success
     * listener as its number-to-name lookup.
     */
    private void uploadContacts(Map<String, String> insertedContacts, List<String> deletedContacts) {
        Map<String, String> params = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            jsonObject.put("insert", jsonArray);
            for (String contact : insertedContacts.keySet()) {
                jsonArray.put(contact);
            }

            jsonArray = new JSONArray();
            jsonObject.put("delete", jsonArray);

            for (String contact : deletedContacts) {
                jsonArray.put(contact);
            }
            params.put("numbers", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            onSyncError("");
            return;
        }

        RequestBuilder.builderFor(MessengerApplication.getInstance(), "user/addcontacts")
                .withParams(params)
                .withListener(new ContactSyncSuccessListener(this, insertedContacts))
                .withErrorListener(new ContactSyncErrorListener(this))
                .post();
    }

    /**
     * Runs after a successful reply, or when the sync is skipped.
     */
    protected abstract void onContactsSynced();

    /**
     * Gets the server's message, an empty string when the body could not be built, or null when
     * the request itself failed.
     */
    protected abstract void onSyncError(String error);
}
