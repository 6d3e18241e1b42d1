/*
 * Typed getters and setters over the "settings" SharedPreferences file, each flag with its own key
 * and default. Setters write with apply, which updates memory at once and the disk in the
 * background. One instance is kept per application context.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings and flags, kept in SharedPreferences. */
public class Preferences {
    private static Preferences instance;
    private final Context context;
    private final SharedPreferences prefs;

    private Preferences(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static Preferences getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new Preferences(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * With apply, the new value is readable at once while the disk write happens in the
     * background.
     */
    private void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean isAdsRemoved() {
        return prefs.getBoolean("ads_removed", false);
    }

    public void setAdsRemoved(boolean removed) {
        put("ads_removed", removed);
    }

    public boolean isRated() {
        return prefs.getBoolean("rated", false);
    }

    public void setRated(boolean rated) {
        put("rated", rated);
    }

    public boolean isAutoShowKeyboard() {
        // Defaults to true, so keyboard auto-show and the search button are on until they are
        // switched off.
        return prefs.getBoolean("auto_keyboard", true);
    }

    public void setAutoShowKeyboard(boolean show) {
        put("auto_keyboard", show);
    }

    public boolean isSearchFabEnabled() {
        return prefs.getBoolean("search_fab", true);
    }

    public void setSearchFabEnabled(boolean enabled) {
        put("search_fab", enabled);
    }

    public int getCurrentLang() {
        // Defaults to 0, the first language.
        return prefs.getInt("lang", 0);
    }

    public void setCurrentLang(int langId) {
        prefs.edit().putInt("lang", langId).apply();
    }

    /** Counts this start and returns how many there have been. */
    public int countStart() {
        // Read, add one, store; e.g. the first start reads 0, stores 1 and returns 1.
        int starts = prefs.getInt("starts", 0) + 1;
        prefs.edit().putInt("starts", starts).apply();
        return starts;
    }
}
