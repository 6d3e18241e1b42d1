/*
 * Requests one interstitial ad, for the unit id in the app's resources, as soon as it is
 * constructed, and shows it from the load callback; if loading fails, nothing happens, since only
 * onAdLoaded is overridden.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import dordelin.alldict.firu.R;

/** Loads an interstitial ad and shows it once it has loaded. */
public class AdsLoader {

    public AdsLoader(final Activity activity) {
        InterstitialAd.load(activity, activity.getString(R.string.interstitial_ad_unit_id), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        ad.show(activity);
                    }
                });
    }
}
