package dordelin.alldict.com.base.ui.activity;

import dordelin.alldict.firu.R;

import db.UserDatabase;

import item.SectionTitle;
import item.WordHeader;

import model.Word;

import online.OnlineTranslator;

import util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Online fallback lookup, run on a background thread. UI work and result-state changes are posted
 * back to the UI thread.
 */
class LookupTask implements Runnable {
    final MainActivity activity;
    final Word word;

    LookupTask(MainActivity activity, Word word) {
        this.activity = activity;
        this.word = word;
    }

    @Override
    public void run() {
        try {
                    // The string id is looked up by name at runtime. If "general" is missing,
                    // getIdentifier returns 0 and getString throws, which the catch below
                    // swallows.
                    int langStringId = activity.getResources().getIdentifier("general", "string", activity.getPackageName()); //R.string.general
                    String languageName = activity.getString(langStringId);
                    List results = new ArrayList<>();
                    String res = OnlineTranslator.translate(word.getName(), Utils.getLangCode(word.getLangId()), Utils.getLangCode(Utils.getOtherLang(word.getLangId())));
                    // Replies of 5 characters or fewer count as no translation, so results stay
                    // empty and "nothing found" is shown.
                    if(res.length() > 5){
                            results.add(new WordHeader(word));
                            results.add(new SectionTitle(languageName));
                            // When the reply contains a "\n\n###dict" block, each line after the
                            // marker becomes a separate translation, blank edges trimmed. Otherwise
                            // the whole reply is one entry.
                            String[] words = res.split("\n\n###dict");
                            if(words.length > 1) {
                                    for (String item: words[1].trim().split("\n")){
                                            results.add(new Word(item, Utils.getOtherLang(word.getLangId())));
                                    }
                            } else {
                                    results.add(new Word(res, Utils.getOtherLang(word.getLangId())));
                            }
                    }
                activity.runOnUiThread(() -> {
                    // More than the header and the section title are needed before the page counts
                    // as a result. For example, one translation line gives 3 items.
                    if (results.size() > 2) {
                            UserDatabase.getInstance(activity).addHistory(word);
                            activity.resultState.push(results);
                            activity.showResults(results);
                    } else {
                            Utils.getInstance(activity).showToast(activity.getString(R.string.nothing_found));
                    }
                });
            } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
