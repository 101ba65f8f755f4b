/*
 * Opens the app's SQLite database and keeps a lock_tab table of lock names with their saved
 * passwords.
 */
package com.mivolia.smart_lock1;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class dbHelper extends SQLiteOpenHelper {
    public static final String TB_NAME = "lock_tab";

    public dbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS lock_tab( _id integer primary key autoincrement,lock_name varchar,password varchar)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade to a higher version drops the table, so all saved lock names and passwords
        // are lost before it is recreated empty.
        db.execSQL("DROP TABLE IF EXISTS lock_tab");
        onCreate(db);
    }
}
