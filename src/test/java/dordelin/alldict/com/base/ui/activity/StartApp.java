package dordelin.alldict.com.base.ui.activity;

import static dordelin.alldict.com.base.ui.activity.MainActivityTest.*;

import android.content.Intent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import dordelin.alldict.firu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start: the host's part under Robolectric, with the translation server's stand-in.
 * Starts the launcher activity, types each word of -Dwords (comma-separated) into the search box,
 * presses Search and prints what the screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        HttpServer server = startTranslator();
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // -1 keeps empty words: "a,,b" gives a, "" and b, and an unset property one empty search.
        for (String word : System.getProperty("words", "").split(",", -1)) {
            // Counted before each search, so only this word's toast is printed.
            int toasts = ShadowToast.shownToastCount();
            search(activity, word);
            // An empty search shows nothing, so waiting would just take the full 5 s.
            if (!word.isEmpty()) {
                awaitLookup(activity, toasts);
            }
            System.out.println("> '" + word + "'\n  page: " + rows(activity)
                    + (activity.findViewById(R.id.cvTranslateTo).getVisibility() == View.VISIBLE ? "\n  card: " + text(activity, R.id.tvTranslateTo) : "")
                    + (ShadowToast.shownToastCount() > toasts ? "\n  toast: " + ShadowToast.getTextOfLatestToast() : ""));
        }
        server.stop(0);
    }
}
