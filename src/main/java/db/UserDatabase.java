/*
 * SQLite helper for the data the user creates. onCreate makes the history, groups and favorites
 * tables and inserts two built-in groups with ids 1 and 2. History rows are added on each search
 * and read back newest first. Favourites are stored per group id with the word's name, language
 * and transcription. One instance is kept per application context.
 */
package db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import dordelin.alldict.firu.R;

import model.FavoriteGroup;
import model.HistoryFilter;
import model.HistoryItem;
import model.Word;

import util.ColorUtils;

import java.util.ArrayList;
import java.util.List;

/** The user's data: search history and favourite groups with their words. */
public class UserDatabase extends SQLiteOpenHelper {
    /**
     * Fixed id of the second built-in group inserted in onCreate.
     */
    private static final int EXERCISES_GROUP_ID = 2;
    private static UserDatabase instance;
    private final Context context;

    private UserDatabase(Context context) {
        super(context, "user.db", null, 1);
        this.context = context;
    }

    public static UserDatabase getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            // Only the application context is stored, so the helper never holds an activity.
            instance = new UserDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A word searched again replaces its old row, so it moves to the top of the history.
        db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, lang INTEGER, UNIQUE(name, lang) ON CONFLICT REPLACE)");
        db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY, name TEXT, image TEXT, color INTEGER)");
        // A word already in a group is not added twice, but the same word can be in several
        // groups.
        db.execSQL("CREATE TABLE favorites (group_id INTEGER, name TEXT, lang INTEGER, transcription TEXT, UNIQUE(group_id, name, lang) ON CONFLICT IGNORE)");
        String insert = "INSERT INTO groups VALUES (?, ?, ?, ?)";
        // The colour is stored as a resolved int, and the image as a drawable name that
        // FavoriteActivity looks up.
        db.execSQL(insert, new Object[]{1, context.getString(R.string.favorites), "ic_group_favorites", ColorUtils.getColor(context, R.color.group_favorites)});
        db.execSQL(insert, new Object[]{EXERCISES_GROUP_ID, context.getString(R.string.exercises), "ic_group_exercises", ColorUtils.getColor(context, R.color.group_exercises)});
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addHistory(Word word) {
        // The id is left to AUTOINCREMENT; on a repeated search, REPLACE deletes the old row and
        // the new one gets a higher id, which ORDER BY _id DESC sorts on.
        getWritableDatabase().execSQL("INSERT INTO history (name, lang) VALUES (?, ?)", new Object[]{word.getName(), word.getLangId()});
    }

    /** Searched words starting with the text, newest first (the only sort), at most limit (-1: all). */
    public List<HistoryItem> getHistory(HistoryFilter filter, String text, int limit) {
        List<HistoryItem> items = new ArrayList<>();
        // In SQLite a negative LIMIT means no limit, so -1 lists every row; the text gets a
        // trailing % wildcard, so "" matches every name.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT name, lang FROM history WHERE name LIKE ? ORDER BY _id DESC LIMIT ?",
                new String[]{text + "%", String.valueOf(limit)})) {
            while (c.moveToNext()) {
                items.add(new HistoryItem(c.getString(0), c.getInt(1)));
            }
        }
        return items;
    }

    /** The groups; the built-in ones are made with the database. */
    public List<FavoriteGroup> getGroups() {
        List<FavoriteGroup> groups = new ArrayList<>();
        // Ordered by id, so the built-in groups 1 and 2 come first.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT _id, name, image, color FROM groups ORDER BY _id", null)) {
            while (c.moveToNext()) {
                groups.add(new FavoriteGroup(c.getInt(0), c.getString(1), c.getString(2), c.getInt(3)));
            }
        }
        return groups;
    }

    public FavoriteGroup getExercisesGroup() {
        // Index 1 in the id-ordered list is the group with id 2, as long as both built-in rows
        // exist.
        return getGroups().get(EXERCISES_GROUP_ID - 1);
    }

    public void addFavorite(int groupId, Word word) {
        // The values follow the table's column order: group_id, name, lang, transcription.
        getWritableDatabase().execSQL("INSERT INTO favorites VALUES (?, ?, ?, ?)", new Object[]{groupId, word.getName(), word.getLangId(), word.getTranscription()});
    }

    public List<Word> getFavorites(int groupId) {
        List<Word> words = new ArrayList<>();
        // rowid order is the order in which the words were added to the group.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT name, lang, transcription FROM favorites WHERE group_id = ? ORDER BY rowid",
                new String[]{String.valueOf(groupId)})) {
            while (c.moveToNext()) {
                // Favourites keep no dictionary id, so each Word carries 0.
                words.add(new Word(0, c.getString(0), c.getInt(1), c.getString(2)));
            }
        }
        return words;
    }
}
