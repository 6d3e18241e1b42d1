package online;

import android.app.Activity;
import android.view.View;

import dordelin.alldict.firu.R;

/** The house banner, shown in the ad's place when no ad loads. */
public class BannerFallback {

    public void show(Activity activity) {
        // The activity's layout must contain tvBannerFallback, or findViewById returns null here.
        activity.findViewById(R.id.tvBannerFallback).setVisibility(View.VISIBLE);
    }
}
