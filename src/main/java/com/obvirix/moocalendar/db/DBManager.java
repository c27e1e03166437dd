/*
 * Reads, updates and deletes notes through one NotesDB helper, turning each row into a Note with
 * toNote. Callers share one manager through getInstance. Reads open the readable database and
 * writes the writable one, and every cursor is closed in finally even when reading throws.
 */
package com.obvirix.moocalendar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obvirix.moocalendar.bean.Note;

import java.util.List;

/**
 * 备忘录数据的读取、修改和删除
 */
public class DBManager {

    private static DBManager instance;

    private final Context context;
    private final NotesDB notesDB;

    public DBManager(Context context) {
        // Holding the application context rather than the caller's keeps the shared instance from
        // holding on to a screen.
        this.context = context.getApplicationContext();
        notesDB = new NotesDB(this.context);
    }

    /**
     * One shared manager per application: a new application (a new process) gets its own.
     */
    public static synchronized DBManager getInstance(Context context) {
        // A different application object, such as the fresh one Robolectric builds for each test,
        // gets a new manager and with it a new helper.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DBManager(context);
        }
        return instance;
    }

    /**
     * 读取所有备忘录，加入传入的列表
     */
    public void readFromDB(List<Note> noteList) {
        // Ordered by _id ascending. Rows are appended after whatever the list already holds, so a
        // list that is not empty keeps its old entries and may hold a note twice.
        Cursor cursor = notesDB.getReadableDatabase()
                .query(NotesDB.TABLE_NAME, null, null, null, null, null, NotesDB.ID);
        try {
            while (cursor.moveToNext()) {
                noteList.add(toNote(cursor));
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * 读取一条备忘录，没有该编号时返回null
     */
    public Note readData(int noteId) {
        Cursor cursor = notesDB.getReadableDatabase()
                .query(NotesDB.TABLE_NAME, null, NotesDB.ID + "=?", idArgs(noteId), null, null, null);
        try {
            // moveToFirst is false when no row has that id, which gives null; _id is the primary
            // key, so at most one row matches.
            return cursor.moveToFirst() ? toNote(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Leaves path untouched. An id with no row changes nothing and raises no error.
     */
    public void updateNote(int noteId, String title, String content, String time) {
        ContentValues values = new ContentValues();
        values.put(NotesDB.TITLE, title);
        values.put(NotesDB.CONTENT, content);
        values.put(NotesDB.TIME, time);
        db().update(NotesDB.TABLE_NAME, values, NotesDB.ID + "=?", idArgs(noteId));
    }

    public void deleteNote(int noteId) {
        db().delete(NotesDB.TABLE_NAME, NotesDB.ID + "=?", idArgs(noteId));
    }

    private SQLiteDatabase db() {
        return notesDB.getWritableDatabase();
    }

    private static String[] idArgs(int noteId) {
        return new String[]{String.valueOf(noteId)};
    }

    private static Note toNote(Cursor cursor) {
        // Columns are looked up by name because the queries ask for all columns with a null
        // projection and do not fix their order.
        return new Note(cursor.getInt(cursor.getColumnIndex(NotesDB.ID)),
                cursor.getString(cursor.getColumnIndex(NotesDB.TITLE)),
                cursor.getString(cursor.getColumnIndex(NotesDB.CONTENT)),
                cursor.getString(cursor.getColumnIndex(NotesDB.TIME)),
                cursor.getString(cursor.getColumnIndex(NotesDB.PATH)));
    }
}
