/*
 * Changes a participant's role in the Participants table, matching rows by both lounge_id and
 * contact_id through the inherited helper's writable database.
 */
package com.selvevik.raven.database.legacy;

import android.content.ContentValues;
import android.database.sqlite.SQLiteOpenHelper;

import com.selvevik.raven.database2.ParticipantDao;

public class ParticipantStore extends ParticipantDao {

    public ParticipantStore(SQLiteOpenHelper databaseHelper) {
        super(databaseHelper);
    }

    @Override
    public boolean updateRole(String loungeId, String contactId, int role) {
        ContentValues cv = new ContentValues();
        cv.put("role", role);

        // True when at least one row for this lounge and contact pair changed. A contact that has
        // no row in the lounge gives false.
        return databaseHelper.getWritableDatabase().update("Participants", cv,
                "lounge_id = ? AND contact_id = ?",
                new String[] {loungeId, contactId}) != 0;
    }
}
