/*
 * Follows flows across screens by hand: tap clicks a list position and returns the intent it
 * started, and the test opens that intent itself, as Robolectric only records started activities.
 * Lists are read as the content view's first child. Ads and billing run against the stub classes,
 * so every ad load fails and a purchase is unpaid unless answerPaid(true) is called.
 */
package dordelin.alldict.com.base.ui.activity;

import static dordelin.alldict.com.base.ui.activity.MainActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.android.billingclient.api.BillingClient;

import com.google.android.material.navigation.NavigationView;

import dordelin.alldict.firu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import util.Preferences;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    static ListView list(Activity activity) {
        // The layout root is taken to be a ListView; any other root fails the cast.
        return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    static Intent tap(Activity activity, int position) {
        // A null view and id 0 are passed, so the list's click listener gets only the position.
        list(activity).performItemClick(null, position, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    static String item(Activity activity, int position) {
        return list(activity).getAdapter().getItem(position).toString();
    }

    @Test
    public void aWordSavedToExercisesIsListedThereAndOpensInTheSingleWordView() {
        MainActivity main = search(start(null), "kissa");
        main.findViewById(R.id.fabMain).performClick();
        AddFavActivity addFav = open(AddFavActivity.class, shadowOf(main).getNextStartedActivity());
        // Position 1 saves the word to the Exercises group, as the toast confirms.
        tap(addFav, 1);
        assertEquals("Added to Exercises", ShadowToast.getTextOfLatestToast());
        // Position 1 of the favourites list is the Exercises group, as the title check shows.
        Intent group = tap(open(FavoriteActivity.class, null), 1);
        FavoriteViewActivity exercises = open(FavoriteViewActivity.class, group);
        assertEquals("Exercises", exercises.getTitle());
        assertEquals("kissa", item(exercises, 0));
        assertTrue(rows(start(tap(exercises, 0))).startsWith("[kissa"));
    }

    @Test
    public void historyListsSearchesNewestFirstAndOpensOne() {
        MainActivity main = search(search(start(null), "kissa"), "talo");
        drawerItem(main, R.id.nav_hist);
        HistoryActivity history = open(HistoryActivity.class, shadowOf(main).getNextStartedActivity());
        // Newest first: talo above kissa.
        assertEquals("talo", item(history, 0));
        assertEquals("kissa", item(history, 1));
        assertTrue(rows(start(tap(history, 1))).startsWith("[kissa"));
    }

    @Test
    public void searchFabFollowsTheSettingOnResume() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        SettingsActivity settings = open(SettingsActivity.class, null);
        settings.findViewById(R.id.swSearchFab).performClick();
        // Pausing and resuming makes the main screen pick up the switched setting before the fab
        // is read.
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, main.get().findViewById(R.id.fabMainSearch).getVisibility());
    }

    @Test
    public void rateQuestionComesFromTheThirdStartUntilRated() {
        start(null);
        start(null);
        // Two starts show no dialog; the third asks.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        start(null);
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Preferences.getInstance(question.getContext()).isRated());
        start(null);
        // After the positive answer the rated flag holds, so a fourth start opens no new dialog
        // and the latest stays the same object.
        assertSame(question, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void failedAdShowsTheHouseBannerAndTheDrawerHidesTheAd() {
        MainActivity main = start(null);
        // The stub AdView fails every load, so the fallback banner shows.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvBannerFallback).getVisibility());
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        // The ad goes INVISIBLE, keeping its space, while the drawer is open.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.adView).getVisibility());
        drawer.closeDrawer(Gravity.START, false);
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void buyingLeavesAdsOnUnlessTheStoreAnswersPaid() {
        BillingActivity billing = open(BillingActivity.class, null);
        billing.findViewById(R.id.btnBuy).performClick();
        // With the stub unpaid, buying shows purchase_failed.
        assertEquals(billing.getString(R.string.purchase_failed), text(billing, R.id.tvBilling));
        BillingClient.answerPaid(true);
        billing.findViewById(R.id.btnBuy).performClick();
        // answerPaid sets a static flag that later BillingClient instances also read, so it goes
        // back to false right after the paid purchase.
        BillingClient.answerPaid(false);
        MainActivity main = start(null);
        // The paid state outlives the billing screen: the next start hides remove ads and the
        // fallback banner.
        assertFalse(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.remove_ads).isVisible());
        assertEquals(View.GONE, main.findViewById(R.id.tvBannerFallback).getVisibility());
    }
}
