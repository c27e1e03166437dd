/*
 * Defines the notes table and opens notes.db for DBManager. The column names are public so queries
 * and tests build their SQL from the same constants.
 */
package com.obvirix.moocalendar.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 备忘录数据库，建立notes表
 */
public class NotesDB extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "notes";
    public static final String ID = "_id";
    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    public static final String TIME = "time";
    // A note with no image keeps the text "null" here, which NotesDetailFragment checks for.
    public static final String PATH = "path";

    private static final String DB_NAME = "notes.db";
    private static final int VERSION = 1;

    public NotesDB(Context context) {
        // The null factory means the default cursor factory is used.
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id INTEGER PRIMARY KEY aliases SQLite's rowid, so an insert without an id gets the next
        // number and insert returns that id.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + ID + " INTEGER PRIMARY KEY, "
                + TITLE + " TEXT, " + CONTENT + " TEXT, " + TIME + " TEXT, "
                + PATH + " TEXT NOT NULL DEFAULT 'null')");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
