package dordelin.alldict.com.base.ui.activity;

import db.UserDatabase;

import dordelin.alldict.firu.R;

import model.HistoryFilter;
import model.Word;

import java.util.ArrayList;
import java.util.List;

/** The searched words, newest first, shown and opened as a favourite group's are. */
public class HistoryActivity extends FavoriteViewActivity {

    @Override
    protected List<Word> loadWords() {
        // The title is set here because the parent's onCreate calls this method after setting the
        // title from the name extra.
        setTitle(R.string.history);
        HistoryFilter filter = new HistoryFilter("", HistoryFilter.Sort.DATE_DOWN, false, false);
        // A limit of -1 returns the whole history. HistoryItem is a Word, so the list widens
        // without conversion.
        return new ArrayList<Word>(UserDatabase.getInstance(this).getHistory(filter, "", -1));
    }
}
