/*
 * All the work happens in the constructor. It counts the start through Preferences, and from the
 * third start on, while the rated flag is unset, shows a dialog. The rate button opens the store
 * page and sets the flag. The later button only closes the dialog, so the question comes back on
 * the next start.
 */
package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import dordelin.alldict.firu.R;

/** Runs on each start: counts it and, from a few starts on, asks an app that is not rated to be rated. */
public class StartupTask {
    private static final int STARTS_BEFORE_RATE_QUESTION = 3;

    public StartupTask(final Activity activity) {
        final Preferences preferences = Preferences.getInstance(activity);
        // countStart runs first, so every start is counted even once rated; with 3, starts 1 and 2
        // return early and start 3 is the first to ask.
        if (preferences.countStart() < STARTS_BEFORE_RATE_QUESTION || preferences.isRated()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.rate_question)
                .setPositiveButton(R.string.rate, (dialog, which) -> {
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
                    // If no app handles the market: link, the web page is used instead.
                    if (rateIntent.resolveActivity(activity.getPackageManager()) == null) {
                        rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                    }
                    activity.startActivity(rateIntent);
                    // The flag is set once the store page is launched, so the question is not
                    // asked again.
                    preferences.setRated(true);
                })
                .setNegativeButton(R.string.later, null)
                .show();
    }
}
