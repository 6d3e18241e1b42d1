package db;

import android.content.ContentValues;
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
    private static final int EXERCISES_GROUP_ID = 2;
    private static UserDatabase instance;
    private final Context context;

    private UserDatabase(Context context) {
        super(context, "user.db", null, 1);
        this.context = context;
    }

    public static UserDatabase getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new UserDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A word searched again replaces its old row, so it moves to the top of the history.
        db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, lang INTEGER, UNIQUE(name, lang) ON CONFLICT REPLACE)");
        db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY, name TEXT, image TEXT, color INTEGER)");
        db.execSQL("CREATE TABLE favorites (group_id INTEGER, name TEXT, lang INTEGER, transcription TEXT, UNIQUE(group_id, name, lang) ON CONFLICT IGNORE)");
        addGroup(db, 1, R.string.favorites, "ic_group_favorites", R.color.group_favorites);
        addGroup(db, EXERCISES_GROUP_ID, R.string.exercises, "ic_group_exercises", R.color.group_exercises);
    }

    private void addGroup(SQLiteDatabase db, int id, int nameId, String image, int colorId) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("name", context.getString(nameId));
        values.put("image", image);
        values.put("color", ColorUtils.getColor(context, colorId));
        db.insert("groups", null, values);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addHistory(Word word) {
        ContentValues values = new ContentValues();
        values.put("name", word.getName());
        values.put("lang", word.getLangId());
        getWritableDatabase().insert("history", null, values);
    }

    /** Searched words starting with the text, newest first (the only sort), at most limit (-1: all). */
    public List<HistoryItem> getHistory(HistoryFilter filter, String text, int limit) {
        List<HistoryItem> items = new ArrayList<>();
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
        try (Cursor c = getReadableDatabase().rawQuery("SELECT _id, name, image, color FROM groups ORDER BY _id", null)) {
            while (c.moveToNext()) {
                groups.add(new FavoriteGroup(c.getInt(0), c.getString(1), c.getString(2), c.getInt(3)));
            }
        }
        return groups;
    }

    public FavoriteGroup getExercisesGroup() {
        return getGroups().get(EXERCISES_GROUP_ID - 1);
    }

    public void addFavorite(int groupId, Word word) {
        ContentValues values = new ContentValues();
        values.put("group_id", groupId);
        values.put("name", word.getName());
        values.put("lang", word.getLangId());
        values.put("transcription", word.getTranscription());
        getWritableDatabase().insert("favorites", null, values);
    }

    public List<Word> getFavorites(int groupId) {
        List<Word> words = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT name, lang, transcription FROM favorites WHERE group_id = ? ORDER BY rowid",
                new String[]{String.valueOf(groupId)})) {
            while (c.moveToNext()) {
                words.add(new Word(0, c.getString(0), c.getInt(1), c.getString(2)));
            }
        }
        return words;
    }
}
