/*
 * Immutable holder of history listing options in public final fields; Sort has a single value,
 * newest first.
 */
package model;

/** How the history is listed. */
public class HistoryFilter {
    public enum Sort { DATE_DOWN }

    public final String text;
    public final Sort sort;
    public final boolean firstLangOnly;
    public final boolean secondLangOnly;

    public HistoryFilter(String text, Sort sort, boolean firstLangOnly, boolean secondLangOnly) {
        this.text = text;
        this.sort = sort;
        this.firstLangOnly = firstLangOnly;
        this.secondLangOnly = secondLangOnly;
    }
}
