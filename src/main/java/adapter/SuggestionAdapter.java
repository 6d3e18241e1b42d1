/*
 * Adapts a list of words to the platform's one-line drop-down rows. With the history flag set,
 * each row's text is rebuilt from the word's name and its language codes. Otherwise the row shows
 * what the base adapter gives, which is Word.toString, the name.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import model.Word;

import util.Utils;

import java.util.List;

/** Words for the search box's drop-down; history words, of both languages, show their direction. */
public class SuggestionAdapter extends ArrayAdapter<Word> {
    /**
     * Set once at construction; it decides for every row whether the direction is appended.
     */
    private final boolean history;

    public SuggestionAdapter(Context context, List<Word> words, boolean history) {
        super(context, android.R.layout.simple_dropdown_item_1line, words);
        this.history = history;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        if (history) {
            Word word = getItem(position);
            // Three spaces, then the source and target codes; e.g. a word of language 0 reads
            // "name   fi → ru", since getOtherLang(0) is 1.
            view.setText(word.getName() + "   " + Utils.getLangCode(word.getLangId()) + " → " + Utils.getLangCode(Utils.getOtherLang(word.getLangId())));
        }
        return view;
    }
}
