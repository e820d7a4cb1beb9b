/*
 * Creates the three tables of status.db the first time the file is opened; every column is TEXT
 * with no key, so the tables accept duplicate rows.
 */
package com.brametra.dbHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database: the cached categories, the favourite statuses and the liked status ids.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "status.db";
    /**
     * SQLiteOpenHelper calls onUpgrade only when this number is above the stored version, so
     * onCreate's tables are built once per install.
     */
    private static final int DATABASE_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tbl_category (cat_id TEXT, cat_name TEXT, cat_count TEXT, cat_image TEXT)");
        // like is quoted because LIKE is an SQL keyword.
        db.execSQL("CREATE TABLE tbl_status (status_id TEXT, status TEXT, \"like\" TEXT, hinglish TEXT, languageid TEXT)");
        db.execSQL("CREATE TABLE tbl_like (status_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
