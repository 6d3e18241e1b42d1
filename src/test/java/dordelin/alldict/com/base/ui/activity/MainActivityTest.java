/*
 * Drives MainActivity under Robolectric as a user would, then checks the screen, the history
 * database and the preferences. The static helpers are also used by LookupTest and ScreensTest
 * through static import. start or open builds an activity through its whole start-up. search types
 * into the box and fires the Search action. rows reads the page by binding every adapter position
 * into a fresh view holder. After any action that posts work to the main looper, that looper is
 * idled before the screen is read.
 */
package dordelin.alldict.com.base.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.sun.net.httpserver.HttpServer;

import dordelin.alldict.firu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import translator.TranslationServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, post-create, resume and visible before the activity is handed
        // back.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static MainActivity start(Intent intent) {
        return open(MainActivity.class, intent);
    }

    /** Starts the translation server's stand-in and points the app at it. */
    static HttpServer startTranslator() throws IOException {
        // Port 0 makes the server take any free port, which is read back from its address to build
        // the URL.
        HttpServer server = TranslationServer.start(0);
        System.setProperty("translator.url", "http://localhost:" + server.getAddress().getPort() + "/translate");
        return server;
    }

    static View row(Activity activity, int i) {
        RecyclerView list = activity.findViewById(R.id.lvMainWords);
        // A fresh holder of the position's own view type is bound, so any position can be read
        // whether or not the list has laid it out.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
        list.getAdapter().bindViewHolder(holder, i);
        return holder.itemView;
    }

    static String rows(Activity activity) {
        RecyclerView.Adapter adapter = ((RecyclerView) activity.findViewById(R.id.lvMainWords)).getAdapter();
        ArrayList<CharSequence> rows = new ArrayList<>();
        // A missing adapter gives "[]", as an empty one does.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // Each item view is cast to TextView, so a row of another view type would throw here.
            rows.add(((TextView) row(activity, i)).getText());
        }
        // ArrayList.toString puts the texts in brackets with comma and space between, e.g. rows
        // kissa and noun give "[kissa, noun]".
        return rows.toString();
    }

    static MainActivity search(MainActivity activity, String text) {
        TextView box = activity.findViewById(R.id.editTextMain);
        box.setText(text);
        // Fires the action the keyboard's Search key sends; the idle below runs what it posted, so
        // the page is final on return.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Waits, at most 5 s, for the online lookup of a word in neither language to end. */
    static void awaitLookup(MainActivity activity, int toasts) throws InterruptedException {
        // Polls up to 250 times at 20 ms (250 × 20 ms = 5 s), stopping early once the page has a
        // row or the toast count differs from toasts, the count taken before the search; each pass
        // idles the main looper so posted results reach the screen.
        for (int i = 0; i < 250 && rows(activity).equals("[]") && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String next(Activity activity) {
        // Robolectric hands out each started intent once, so every call consumes one; if nothing
        // was started, getComponent is called on null and throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static void drawerItem(Activity activity, int id) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void startShowsTheMainScreen() {
        MainActivity activity = start(null);
        // A fresh start's direction is Finnish to Russian.
        assertEquals("Finnish", text(activity, R.id.tvMainLang1));
        assertEquals("Russian", text(activity, R.id.tvMainLang2));
        assertEquals("Finnish-Russian Dictionary v1.0", text(activity, R.id.tvVersionInfo));
    }

    @Test
    public void searchShowsThePageAndAddsHistoryAndAnEmptyBoxDoesNothing() {
        // The empty search comes first to show it leaves the page empty before a real word fills
        // it.
        MainActivity activity = search(start(null), "");
        assertEquals("[]", rows(activity));
        search(activity, "hyvä");
        assertEquals("[hyvä  [ˈhyʋæ], adjective, хороший, добрый, interjection, хорошо]", rows(activity));
        assertEquals("hyvä", db.UserDatabase.getInstance(activity).getHistory(null, "", 9).get(0).getName());
    }

    @Test
    public void suggestionsListHistoryNewestFirstThenDictionaryWords() {
        MainActivity activity = search(search(start(null), "kissa"), "talo");
        AutoCompleteTextView box = activity.findViewById(R.id.editTextMain);
        box.setText("");
        // With the box empty, position 1 holds the older search kissa, so the newer talo sits
        // above it.
        assertEquals("kissa", box.getAdapter().getItem(1).toString());
        box.setText("nop");
        activity.onItemClick(null, null, 1, 0);
        assertEquals("[nopeasti, adverb, быстро]", rows(activity));
    }

    @Test
    public void tappingATranslationLooksItUp() {
        MainActivity activity = search(start(null), "kissa");
        // Row 2 is the first translation, below the headword and part-of-speech rows; tapping it
        // looks кошка up in the other direction.
        row(activity, 2).performClick();
        assertEquals("[кошка  [ˈkoʂkə], noun, kissa]", rows(activity));
    }

    @Test
    public void swapTradesTheLabelsKeepsTheDirectionAndSearchesAgain() {
        MainActivity activity = start(null);
        ((TextView) activity.findViewById(R.id.editTextMain)).setText("кот");
        activity.findViewById(R.id.llMainSwitcher).performClick();
        assertEquals("Russian", text(activity, R.id.tvMainLang1));
        assertEquals("[кот  [kot], noun, kissa, kolli]", rows(activity));
        // A second start in the same test still shows Russian first, so the swapped direction
        // outlives the activity.
        assertEquals("Russian", text(start(null), R.id.tvMainLang1));
    }

    @Test
    public void aWordOfTheOtherLanguageOffersTheCard() {
        MainActivity activity = search(start(null), "собака");
        // собака is Russian while the direction is Finnish to Russian, so nothing is found and the
        // card offers the other direction.
        assertEquals("Nothing found", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.cvTranslateTo).performClick();
        assertEquals("[собака, noun, koira]", rows(activity));
    }

    @Test
    public void pasteButtonPastesAndSearchesOrClears() {
        MainActivity activity = start(null);
        activity.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", "kuu"));
        // With the box empty the button pastes and searches; pressed again with kuu in the box it
        // clears it.
        activity.findViewById(R.id.btnPasteClean).performClick();
        assertEquals("[kuu  [kuː], noun, луна, месяц]", rows(activity));
        activity.findViewById(R.id.btnPasteClean).performClick();
        assertEquals("", text(activity, R.id.editTextMain));
    }

    @Test
    public void backClosesTheDrawerRestoresTheLastPageStepsBackThenAsksToExit() {
        MainActivity activity = search(search(search(start(null), "kissa"), "talo"), "дом");
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // false opens the drawer without animation, so it is open at once.
        drawer.openDrawer(Gravity.START, false);
        activity.getOnBackPressedDispatcher().onBackPressed();
        // Closing runs as a drawer scroll: the timed idle runs posted steps and computeScroll
        // settles the scroll, so isDrawerOpen reports the end state.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // дом, a Russian word while searching Finnish, left no page, and closing the drawer does
        // not search.
        assertEquals("[]", rows(activity));
        // Each further back restores the page before: talo, then kissa, then with none left it
        // asks to confirm, and a second back finishes.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(rows(activity).startsWith("[talo"));
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(rows(activity).startsWith("[kissa"));
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("Tap again to exit", ShadowToast.getTextOfLatestToast());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fabsOpenAddFavouriteWithTheWordAndFocusTheBox() {
        MainActivity activity = search(start(null), "vesi");
        activity.findViewById(R.id.fabMain).performClick();
        assertEquals("vesi", shadowOf(activity).getNextStartedActivity().getStringExtra("name"));
        activity.findViewById(R.id.fabMainSearch).performClick();
        assertTrue(activity.findViewById(R.id.editTextMain).hasFocus());
    }

    @Test
    public void voiceResultIsSearched() {
        MainActivity activity = start(null);
        // The mic starts recognition for a result; feeding that request back with RESULT_OK and
        // one heard word plays the speech answer.
        shadowOf(activity).clickMenuItem(R.id.action_mic);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<String> heard = new ArrayList<>(Collections.singleton("sana"));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        assertEquals("[sana, noun, слово]", rows(activity));
    }

    @Test
    public void textFromOtherAppsIsSearched() {
        // A plain-text share and a process-text intent each have their word searched at start.
        assertEquals("[kirja, noun, книга]", rows(start(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "kirja"))));
        assertEquals("[puhua, verb, говорить]", rows(start(new Intent().putExtra(Intent.EXTRA_PROCESS_TEXT, "puhua"))));
    }

    @Test
    public void singleWordViewShowsTheWordWithoutDrawerAndCloses() {
        // A langId and name open one word's page with the drawer locked closed, and home finishes
        // the activity.
        MainActivity activity = start(new Intent().putExtra("langId", 1).putExtra("name", "день"));
        assertEquals("[день, noun, päivä]", rows(activity));
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).getDrawerLockMode(Gravity.START));
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exercisesOpenFromTheStartExtraAndTheDrawer() {
        MainActivity activity = start(new Intent().putExtra("exercises", "true"));
        // This takes the start-up intent off the queue, so next below sees the one the drawer
        // started.
        assertEquals("Exercises", shadowOf(activity).getNextStartedActivity().getStringExtra("name"));
        drawerItem(activity, R.id.nav_exercises);
        assertEquals(FavoriteViewActivity.class.getName(), next(activity));
    }

    @Test
    public void drawerAndOptionsMenuOpenTheirScreensAndRateMarksRated() {
        MainActivity activity = start(null);
        drawerItem(activity, R.id.nav_settings);
        assertEquals(SettingsActivity.class.getName(), next(activity));
        drawerItem(activity, R.id.nav_rate_app);
        // Rate is checked only by the stored flag; whatever it starts is not read.
        assertTrue(util.Preferences.getInstance(activity).isRated());
        shadowOf(activity).clickMenuItem(R.id.nav_fav);
        assertEquals(FavoriteActivity.class.getName(), next(activity));
    }

    @Test
    public void rotationSearchesTheBoxTextAgain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        search(controller.get(), "koira");
        // recreate destroys and rebuilds the activity as a rotation does, and the new instance
        // searches the box text again.
        assertTrue(rows(controller.recreate().get()).startsWith("[koira"));
    }
}
