package model;

/** One searched word in the history. */
public class HistoryItem extends Word {

    /**
     * Id 0 and no transcription; the word is looked up when it is opened.
     */
    public HistoryItem(String name, int langId) {
        super(name, langId);
    }
}
