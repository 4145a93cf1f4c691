/*
 * Puts one SQLite table behind a ContentProvider; each subclass supplies only the table name and
 * its column definitions. onCreate only builds the helper. The database file, table name + ".db",
 * is opened or created on the first read or write. The URI is ignored except to build insert's
 * result, so every URI reaches the same table.
 */
package com.alviza.hairstylesstepbystep;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * A provider over one SQLite table, in a database of its own; query, insert, update and delete
 * pass the given selection and its arguments through.
 */
public abstract class HairStyleProvider extends ContentProvider {

    private final String mTable;
    private final String mColumns;
    /**
     * Created in onCreate, which the framework calls before any query, insert, update or delete.
     */
    private SQLiteOpenHelper mHelper;

    protected HairStyleProvider(String table, String columns) {
        mTable = table;
        mColumns = columns;
    }

    @Override
    public boolean onCreate() {
        mHelper = new SQLiteOpenHelper(getContext(), mTable + ".db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Runs only when the file does not exist yet. For example, favorite gets CREATE
                // TABLE favorite (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,
                // url_description TEXT, url_icon TEXT).
                db.execSQL("CREATE TABLE " + mTable + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + mColumns + ")");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return mHelper.getReadableDatabase().query(mTable, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Appends the new row id to the URI given, so the first favorite gives .../favorite/1.
        // SQLiteDatabase.insert reports a failure as -1, which is appended the same way.
        return ContentUris.withAppendedId(uri, mHelper.getWritableDatabase().insert(mTable, null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().delete(mTable, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().update(mTable, values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
