/*
 * Singleton keyed by application context. Languages are the ints 0 and 1: getOtherLang flips
 * between them, and getLangCode and getLangName map them to codes and names. The current language
 * lives in Preferences, so swapLanguages reads it and writes back the other one. The rest wraps
 * system services: the clipboard, toasts and the soft keyboard.
 */
package util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import dordelin.alldict.firu.R;

/** Language direction and small UI helpers. Language 0 is Finnish, 1 Russian. */
public class Utils {
    private static Utils instance;
    private final Context context;

    private Utils(Context context) {
        this.context = context;
    }

    public static Utils getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new Utils(context.getApplicationContext());
        }
        return instance;
    }

    /** The language searched from, kept across starts. */
    public int getCurrentLang() {
        return Preferences.getInstance(context).getCurrentLang();
    }

    public void swapLanguages() {
        // e.g. 0 becomes 1, and the next swap turns it back to 0.
        Preferences.getInstance(context).setCurrentLang(getOtherLang(getCurrentLang()));
    }

    public static int getOtherLang(int langId) {
        // Holds only for ids 0 and 1; e.g. 1 gives 0.
        return 1 - langId;
    }

    public static String getLangCode(int langId) {
        // Any id other than 0 maps to "ru".
        return langId == 0 ? "fi" : "ru";
    }

    public static String getLangName(Context context, int langId) {
        return context.getString(langId == 0 ? R.string.lang_fi : R.string.lang_ru);
    }

    public float dpToPx(int dp) {
        // Scales by the screen density; e.g. 16 dp at density 2 is 32 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** The clipboard's text, or "" when it holds none. */
    public String getClipboardText() {
        // getText returns null when the clipboard holds no text, hence the "" fallback.
        CharSequence text = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getText();
        return text == null ? "" : text.toString();
    }

    public void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showKeyboard(Activity activity, View view) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Activity activity, View view) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
