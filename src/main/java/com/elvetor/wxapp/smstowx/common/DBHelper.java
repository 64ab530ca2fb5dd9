/*
 * Opens the app's SQLite database at version 1 and, on first open, creates one props table that
 * maps names to text values.
 */
package com.elvetor.wxapp.smstowx.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "lysmstowx.db";
    public static final String PROP_TABLE_NAME = "props";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // name is the primary key, so a second row with an existing name is rejected.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + PROP_TABLE_NAME + " (" +
                "name varchar(20) NOT NULL PRIMARY KEY, " +
                "val TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
