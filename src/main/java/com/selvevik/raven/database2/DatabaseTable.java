package com.selvevik.raven.database2;

import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

/**
 * Base of the six tables: holds the shared open helper and the null-safe binding used by their
 * compiled statements.
 */
public abstract class DatabaseTable {
    /**
     * One object under two names: the tables read helper, the legacy stores in another package
     * read databaseHelper.
     */
    protected final SQLiteOpenHelper helper;
    protected final SQLiteOpenHelper databaseHelper;

    public DatabaseTable(SQLiteOpenHelper helper) {
        this.helper = helper;
        this.databaseHelper = helper;
    }

    /**
     * SQLiteStatement.bindString rejects null, so a null value is bound as SQL NULL.
     */
    protected static void bindNullableString(SQLiteStatement statement, int index, String value) {
        if (value == null)
            statement.bindNull(index);
        else
            statement.bindString(index, value);
    }

    /**
     * Each table overrides either this or deleteAll with the delete of its own rows.
     */
    public void clearTable() {
        deleteAll();
    }

    public void deleteAll() {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " clears through its own method");
    }
}
