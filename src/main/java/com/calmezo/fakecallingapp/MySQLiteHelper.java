/*
 * Keeps voices and saved calls in two SQLite tables of one database, created on first open. Each
 * public method opens the database, does one insert, query or delete, and closes it again, so no
 * connection is held between calls and callers need no setup order. Reads map each cursor row to a
 * VoiceItem or CallItem by column position. The column arrays in the queries and the
 * getInt/getString indexes must therefore stay in the same order.
 */
package com.calmezo.fakecallingapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Recorded voices and saved calls. Both lists come newest first: AddVoiceActivity puts a new
 * recording at the top of its list and indexes a fresh read with the same position.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "FakeCallDB";
    /**
     * Raising the version would call onUpgrade, which does nothing, so the tables would keep the
     * shape onCreate gave them.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_VOICES = "voices";
    private static final String TABLE_CALLS = "calls";

    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted row. Ids only grow, so "id
        // DESC" orders by insertion even after deletes.
        db.execSQL("CREATE TABLE " + TABLE_VOICES + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name TEXT, file_path TEXT)");
        // voice_id holds a voices row id or -1, with no foreign key. Deleting a voice therefore
        // leaves calls holding an id that getVoiceItem reports as null.
        db.execSQL("CREATE TABLE " + TABLE_CALLS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name TEXT, number TEXT, image_path TEXT, theme_id INTEGER, voice_id INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only one: nothing to upgrade.
    }

    /** Saves the voice and gives it its new row id. */
    public void addVoiceItem(VoiceItem voiceItem) {
        ContentValues values = new ContentValues();
        values.put("name", voiceItem.getName());
        values.put("file_path", voiceItem.getFilePath());
        SQLiteDatabase db = getWritableDatabase();
        // insert returns the new row id, or -1 when the insert fails. A failed save leaves the
        // item with -1, the value that means no voice elsewhere.
        voiceItem.setId((int) db.insert(TABLE_VOICES, null, values));
        db.close();
    }

    /** The voice with that id, or null when there is none. */
    public VoiceItem getVoiceItem(int id) {
        // The id is passed as a bound argument. Because id is the primary key, the list holds at
        // most one element.
        List<VoiceItem> voiceItems = readVoiceItems("id = ?", new String[]{String.valueOf(id)});
        return voiceItems.isEmpty() ? null : voiceItems.get(0);
    }

    public List<VoiceItem> getAllVoiceItems() {
        return readVoiceItems(null, null);
    }

    private List<VoiceItem> readVoiceItems(String selection, String[] selectionArgs) {
        List<VoiceItem> voiceItems = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // This column order fixes the indexes read below: 0 is id, 1 is name, 2 is file_path.
        Cursor cursor = db.query(TABLE_VOICES, new String[]{"id", "name", "file_path"},
                selection, selectionArgs, null, null, "id DESC");
        while (cursor.moveToNext()) {
            VoiceItem voiceItem = new VoiceItem(cursor.getString(1), cursor.getString(2));
            voiceItem.setId(cursor.getInt(0));
            voiceItems.add(voiceItem);
        }
        // Both are closed before returning, so the returned items keep no open resources.
        cursor.close();
        db.close();
        return voiceItems;
    }

    public void deleteVoiceItem(int id) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_VOICES, "id = ?", new String[]{String.valueOf(id)});
        db.close();
    }

    public void addCallItem(CallItem callItem) {
        ContentValues values = new ContentValues();
        values.put("name", callItem.getName());
        values.put("number", callItem.getNumber());
        values.put("image_path", callItem.getImagePath());
        values.put("theme_id", callItem.getTheme_id());
        values.put("voice_id", callItem.getVoice_id());
        SQLiteDatabase db = getWritableDatabase();
        // The new row id is thrown away, so callItem.getId() is unchanged. Only getAllCallItems
        // yields real ids.
        db.insert(TABLE_CALLS, null, values);
        db.close();
    }

    public List<CallItem> getAllCallItems() {
        List<CallItem> callItems = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Indexes 0 to 5 below follow this column array, in the same positional way as
        // readVoiceItems.
        Cursor cursor = db.query(TABLE_CALLS,
                new String[]{"id", "name", "number", "image_path", "theme_id", "voice_id"},
                null, null, null, null, "id DESC");
        while (cursor.moveToNext()) {
            CallItem callItem = new CallItem();
            callItem.setId(cursor.getInt(0));
            callItem.setName(cursor.getString(1));
            callItem.setNumber(cursor.getString(2));
            callItem.setImagePath(cursor.getString(3));
            callItem.setTheme_id(cursor.getInt(4));
            callItem.setVoice_id(cursor.getInt(5));
            callItems.add(callItem);
        }
        cursor.close();
        db.close();
        return callItems;
    }

    public void deleteCallItem(int id) {
        SQLiteDatabase db = getWritableDatabase();
        // A missing id deletes zero rows and raises no error.
        db.delete(TABLE_CALLS, "id = ?", new String[]{String.valueOf(id)});
        db.close();
    }
}
