package model;

/** A dictionary word. Id 0 means not looked up yet, -1 that the dictionary lacks it. */
public class Word {
    private final String name;
    private final int langId;
    /**
     * Only the four-argument constructor sets the id; the other leaves it at 0.
     */
    private int id;
    private String transcription;

    /**
     * The id stays 0 (not looked up yet), and the transcription stays null.
     */
    public Word(String name, int langId) {
        this.name = name;
        this.langId = langId;
    }

    public Word(int id, String name, int langId, String transcription) {
        this(name, langId);
        this.id = id;
        this.transcription = transcription;
    }

    public String getName() {
        return name;
    }

    public int getLangId() {
        return langId;
    }

    public int getId() {
        return id;
    }

    public String getTranscription() {
        return transcription;
    }

    /** The name, as the search box's drop-down shows and filters it. */
    @Override
    public String toString() {
        return name;
    }
}
