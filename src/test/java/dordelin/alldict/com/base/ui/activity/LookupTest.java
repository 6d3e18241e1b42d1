/*
 * Tests lookups that go online for a word found in neither language, each against a fresh local
 * translation server on a free port that is started before and stopped after every test. Results
 * are read through MainActivityTest's helpers: page rows, toasts and the newest history entry.
 */
package dordelin.alldict.com.base.ui.activity;

import static dordelin.alldict.com.base.ui.activity.MainActivityTest.*;
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import model.Word;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LookupTest {
    HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = startTranslator();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void aWordInNeitherLanguageIsLookedUpOnline() throws Exception {
        MainActivity activity = search(start(null), "koti");
        // A toast count of 0 lets the wait end as soon as rows appear or any toast shows.
        awaitLookup(activity, 0);
        assertEquals("[koti, General, дом, жилище, родина]", rows(activity));
        assertEquals("koti", db.UserDatabase.getInstance(activity).getHistory(null, "", 9).get(0).getName());
    }

    @Test
    public void aShortReplyOrNoServerShowsNoPage() {
        MainActivity activity = start(null);
        new LookupTask(activity, new Word("joo", 0)).run();
        assertEquals("Nothing found", ShadowToast.getTextOfLatestToast());
        // With the server stopped, the second lookup cannot connect, and the count staying at 1
        // shows it adds no toast.
        server.stop(0);
        new LookupTask(activity, new Word("aurinko", 0)).run();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("[]", rows(activity));
    }
}
