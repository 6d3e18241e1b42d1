/*
 * SQLite helper for the bundled word list. On first open, onCreate builds the words and
 * translations tables and fills them from the raw resource, and later queries only read them.
 * findWord turns a typed name into a Word with its id, getTranslations turns that id into a page
 * of WordHeader, SectionTitle and Word rows, and getSuggestions gives prefix matches for the
 * drop-down. One instance is kept per application context.
 */
package db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import dordelin.alldict.firu.R;

import item.SectionTitle;
import item.WordHeader;

import model.Word;

import util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The bundled dictionary, filled on creation from res/raw/dictionary.txt: a line per word and
 * section with language, word, transcription, section title and comma-separated translations.
 */
public class DictionaryDatabase extends SQLiteOpenHelper {
    /**
     * Shared by all callers; it is replaced when a different application context asks.
     */
    private static DictionaryDatabase instance;
    private final Context context;

    private DictionaryDatabase(Context context) {
        super(context, "dictionary.db", null, 1);
        this.context = context;
    }

    public static DictionaryDatabase getInstance(Context context) {
        // Only the application context is stored, so the helper never holds an activity.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DictionaryDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE with IGNORE means a second line for the same name and language adds no new word
        // row, so its translations attach to the first row's id.
        db.execSQL("CREATE TABLE words (_id INTEGER PRIMARY KEY, name TEXT, lang INTEGER, transcription TEXT, UNIQUE(name, lang) ON CONFLICT IGNORE)");
        db.execSQL("CREATE TABLE translations (word_id INTEGER, section TEXT, name TEXT)");
        // Each line is split on tabs into language, name, transcription, section and the
        // comma-separated translations.
        Scanner lines = new Scanner(context.getResources().openRawResource(R.raw.dictionary), "UTF-8");
        while (lines.hasNextLine()) {
            String[] fields = lines.nextLine().split("\t");
            // An empty transcription field is stored as NULL, which WordListAdapter tests for when
            // drawing the header.
            db.execSQL("INSERT INTO words (lang, name, transcription) VALUES (?, ?, ?)", new Object[]{fields[0], fields[1], fields[2].isEmpty() ? null : fields[2]});
            for (String translation : fields[4].split(",")) {
                // The subquery finds the word's id by name and language, so this works even when
                // the insert above was ignored as a duplicate; the section is repeated on every
                // translation row.
                db.execSQL("INSERT INTO translations VALUES ((SELECT _id FROM words WHERE name = ? AND lang = ?), ?, ?)", new Object[]{fields[1], fields[0], fields[3], translation});
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The word as the dictionary has it; never null, with id -1 when it is missing. */
    public Word findWord(String name, int langId) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT _id, name, transcription FROM words WHERE name = ? AND lang = ?",
                new String[]{name.toLowerCase(), String.valueOf(langId)})) {
            return c.moveToFirst() ? new Word(c.getInt(0), c.getString(1), langId, c.getString(2)) : new Word(-1, name, langId, null);
        }
    }

    /** The word's page: its header, then each section's title and translations; null when it has none. */
    public List getTranslations(Word word) {
        List items = new ArrayList<>();
        String section = null;
        // ORDER BY rowid returns rows in the order they were inserted from the file, which keeps
        // each section's translations together.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT section, name FROM translations WHERE word_id = ? ORDER BY rowid",
                new String[]{String.valueOf(word.getId())})) {
            while (c.moveToNext()) {
                // The header is added once, before the first row, so a word with no translation
                // rows gets no header and the method returns null.
                if (items.isEmpty()) {
                    items.add(new WordHeader(word));
                }
                // A title is added whenever the section differs from the previous row's; e.g. rows
                // (noun,a), (noun,b), (verb,c) give header, noun, a, b, verb, c.
                if (!c.getString(0).equals(section)) {
                    section = c.getString(0);
                    items.add(new SectionTitle(section));
                }
                // Translations belong to the other language and carry id 0.
                items.add(new Word(c.getString(1), Utils.getOtherLang(word.getLangId())));
            }
        }
        return items.isEmpty() ? null : items;
    }

    /** Words of the language that start with the text. */
    public List<Word> getSuggestions(String prefix, int langId) {
        List<Word> words = new ArrayList<>();
        // The prefix is lower-cased and given a trailing % wildcard; results are alphabetical, at
        // most 30.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT _id, name, transcription FROM words WHERE name LIKE ? AND lang = ? ORDER BY name LIMIT 30",
                new String[]{prefix.toLowerCase() + "%", String.valueOf(langId)})) {
            while (c.moveToNext()) {
                words.add(new Word(c.getInt(0), c.getString(1), langId, c.getString(2)));
            }
        }
        return words;
    }
}
