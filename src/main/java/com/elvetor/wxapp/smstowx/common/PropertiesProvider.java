/*
 * Exposes one SQLite table, "props", through a content provider at the authority below. onCreate
 * opens a single writable database that every query, insert, update and delete then shares. Each
 * of those first maps the URI to a table name through getTableName, then passes its arguments on
 * to SQLiteDatabase. getType is not supported and throws.
 */
package com.elvetor.wxapp.smstowx.common;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class PropertiesProvider extends ContentProvider {
    public final static String AUTOHORITY = "com.elvetor.wxapp.smstowx";
    public final static int Prop_Code = 1;

    private static final UriMatcher mMatcher;
    static {
        mMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        mMatcher.addURI(AUTOHORITY, "props", Prop_Code);
    }
    SQLiteDatabase _dbSession = null;

    @Override
    public boolean onCreate() {
        DBHelper helper = new DBHelper(getContext());
        // The session stays open for the provider's lifetime and is reused by all four data
        // methods.
        _dbSession = helper.getWritableDatabase();
        return true;
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
    /**
     * Returns "props" for the matched URI and null for any other.
     */
    private String getTableName(Uri uri)
    {
        switch (mMatcher.match(uri))
        {
            case(Prop_Code):
                return "props";
            default:
                return null;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selNames) {
        String tableName = getTableName(uri);
        return _dbSession.delete(tableName, selection, selNames);
    }
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String tableName = getTableName(uri);
        _dbSession.insert(tableName, null, values);

        // Returns the request URI unchanged, not a URI for the new row, and ignores the row id
        // that insert yields.
        return uri;
    }
    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        String tableName = getTableName(uri);
        return _dbSession.update(tableName, values, selection, selectionArgs);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        String tableName = getTableName(uri);
        return _dbSession.query(tableName, projection, selection, selectionArgs, null, null, sortOrder, null);
    }


}
