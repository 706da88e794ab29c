/*
 * Keeps the normalized form of raw phone numbers in a two-column table keyed by the raw number.
 * Pairs are written one at a time and read back all at once as a map.
 */
package com.selvevik.raven.database2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.HashMap;
import java.util.Map;

public class PhoneNormalizationTable extends DatabaseTable {
    private static SQLiteStatement insertNormalizationStatement;

    public PhoneNormalizationTable(SQLiteOpenHelper helper) {
        super(helper);
    }

    @Override
    public void deleteAll() {
        helper.getWritableDatabase().delete("PhoneNormalization", null, null);
    }

    public static void createTable(SQLiteDatabase db){
        db.execSQL("CREATE TABLE " + "PhoneNormalization(" +
                "phone_number text PRIMARY KEY," +
                "normalized_phone_number text)");
    }

    /**
     * Loads the whole table: moveToNext from the cursor's starting position reaches the first row,
     * and an empty table gives an empty map.
     */
    public Map<String, String> getAllNormalizations() {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("PhoneNormalization", new String[] { "phone_number", "normalized_phone_number" },
                null, null, null, null, null);
        Map<String, String> normalizations = new HashMap<>();
        while(cursor.moveToNext()) {
            normalizations.put(cursor.getString(cursor.getColumnIndex("phone_number")),
                    cursor.getString(cursor.getColumnIndex("normalized_phone_number")));
        }
        cursor.close();
        return normalizations;
    }

    public boolean insertNormalization(String phoneNumber, String normalizeNumber) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if(insertNormalizationStatement == null)
            insertNormalizationStatement = db.compileStatement("INSERT OR REPLACE INTO PhoneNormalization" +
                    "(phone_number, normalized_phone_number) VALUES (?, ?)");

        insertNormalizationStatement.bindString(1, phoneNumber);
        bindNullableString(insertNormalizationStatement, 2, normalizeNumber);
        long id = insertNormalizationStatement.executeInsert();
        return id != -1;
    }
}
