package item;

/** A section title on a result page, such as a part of speech. */
public class SectionTitle {
    /**
     * Shown as it is given, in a type-1 row of the result page.
     */
    private final String title;

    public SectionTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
