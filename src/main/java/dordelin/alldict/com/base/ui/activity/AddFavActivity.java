/*
 * Reuses the group list from FavoriteActivity, but tapping a group saves a word instead of opening
 * it. The word is rebuilt from the launching intent's extras (id, name, langId, transcription) and
 * added to the tapped group; a toast confirms and the screen closes.
 */
package dordelin.alldict.com.base.ui.activity;

import android.os.Bundle;

import db.UserDatabase;

import dordelin.alldict.firu.R;

import model.FavoriteGroup;
import model.Word;

import util.Utils;

/** Saves the shown word: the groups are listed, and tapping one puts the word into it. */
public class AddFavActivity extends FavoriteActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The super call has already built the list and set its own title; this replaces that
        // title with the word's name.
        setTitle(getIntent().getStringExtra("name"));
    }

    @Override
    protected void onGroupClick(FavoriteGroup group) {
        Bundle extras = getIntent().getExtras();
        Word word = new Word(extras.getInt("id"), extras.getString("name"), extras.getInt("langId"), extras.getString("transcription"));
        UserDatabase.getInstance(this).addFavorite(group.getId(), word);
        Utils.getInstance(this).showToast(getString(R.string.added_to) + " " + group.getName());
        finish();
    }
}
