package item;

import model.Word;

/** The first row of a result page: the word looked up. */
public class WordHeader {
    /**
     * Its name and any transcription are shown at the top of the page.
     */
    private final Word word;

    public WordHeader(Word word) {
        this.word = word;
    }

    public Word getWord() {
        return word;
    }
}
