/*
 * Resolves a colour resource id to its colour int through ContextCompat.
 */
package util;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Colour lookups. */
public class ColorUtils {
    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}
