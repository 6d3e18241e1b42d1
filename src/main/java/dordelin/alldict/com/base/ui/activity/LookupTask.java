/*
 * Translates one word through OnlineTranslator when the local dictionary has no entry for it, and
 * hands the result to MainActivity. searchWord starts it on a new Thread. run() builds a list of a
 * WordHeader, a section title and one Word per translation line. It then posts to the UI thread,
 * where a usable list is recorded in history, pushed onto the activity's result stack and shown.
 */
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
                    int generalStringId = activity.getResources().getIdentifier("general", "string", activity.getPackageName()); //R.string.general
                    String sectionTitle = activity.getString(generalStringId);
                    List results = new ArrayList<>();
                    // The source code comes from the word's own language and the target code from
                    // the other language of the pair.
                    String reply = OnlineTranslator.translate(word.getName(), Utils.getLangCode(word.getLangId()), Utils.getLangCode(Utils.getOtherLang(word.getLangId())));
                    // A reply of five characters or fewer is treated as no answer, so results
                    // stays empty and the toast branch below runs.
                    if(reply.length() > 5){
                            results.add(new WordHeader(word));
                            results.add(new SectionTitle(sectionTitle));
                            // When the reply contains a "\n\n###dict" block, each line after the
                            // marker becomes a separate translation, blank edges trimmed. Otherwise
                            // the whole reply is one entry.
                            String[] parts = reply.split("\n\n###dict");
                            if(parts.length > 1) {
                                    for (String line: parts[1].trim().split("\n")){
                                            results.add(new Word(line, Utils.getOtherLang(word.getLangId())));
                                    }
                            } else {
                                    results.add(new Word(reply, Utils.getOtherLang(word.getLangId())));
                            }
                    }
                // The history write, the resultState push and the view updates are posted to the
                // main thread because run() executes on the worker thread.
                activity.runOnUiThread(() -> {
                    // More than two items means the header, the section title and at least one
                    // translation.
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
