package model;

import item.WordHeader;

import java.util.ArrayList;
import java.util.List;

/** The stack of shown result pages, for back navigation. */
public class SearchHistory {
    private final List<List> pages = new ArrayList<>();

    public void push(List page) {
        pages.add(page);
    }

    public List current() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    /** Drops the top page and returns the one below it, or null when there is none. */
    public List back() {
        // The bottom page is never dropped. Going back from it returns null, and the page stays.
        if (pages.size() < 2) {
            return null;
        }
        pages.remove(pages.size() - 1);
        return current();
    }

    public int size() {
        return pages.size();
    }

    /** The word of the page on screen, or null. */
    public Word currentWord() {
        List page = current();
        // Every page must start with a WordHeader, as getTranslations builds them.
        return page == null ? null : ((WordHeader) page.get(0)).getWord();
    }
}
