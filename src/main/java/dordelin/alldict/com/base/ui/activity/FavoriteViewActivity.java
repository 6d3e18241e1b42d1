/*
 * Shows the words from loadWords in a ListView tinted with the colour extra, using
 * SuggestionAdapter with direction labels. Tapping a row starts MainActivity with that word's
 * language and name. Subclasses override loadWords to show other lists.
 */
package dordelin.alldict.com.base.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import adapter.SuggestionAdapter;

import db.UserDatabase;

import model.Word;

import java.util.List;

/** A favourite group's words; tapping one opens its page in the single-word view. */
public class FavoriteViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("name"));
        // Loaded once, before the list is built; the same list backs both the adapter and the
        // click handler's positions.
        final List<Word> words = loadWords();
        ListView list = new ListView(this);
        // If no colour is passed, the default 0 gives a transparent background.
        list.setBackgroundColor(getIntent().getIntExtra("color", 0));
        list.setAdapter(new SuggestionAdapter(this, words, true));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("langId", words.get(position).getLangId());
            intent.putExtra("name", words.get(position).getName());
            startActivity(intent);
        });
        setContentView(list);
    }

    protected List<Word> loadWords() {
        // A missing id extra reads as 0.
        return UserDatabase.getInstance(this).getFavorites(getIntent().getIntExtra("id", 0));
    }
}
