/*
 * Static helpers over the preferences file "PREF" in private mode 0, plus text for the current
 * time and for an identity number.
 */
package app.res.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads and writes the "PREF" preferences and formats the values the screens send and store.
 */
public final class AppUtils {

    public static String getPref(Context ctx, String key, String defaultValue) {
        // Returns defaultValue when the key is absent; a non-string value under the key makes
        // getString throw.
        return ctx.getSharedPreferences("PREF", 0).getString(key, defaultValue);
    }

    public static void setPref(Context ctx, String key, int value) {
        ctx.getSharedPreferences("PREF", 0).edit().putInt(key, value).apply();
    }

    /**
     * The current time in the given format.
     */
    public static String formatDateTime(SimpleDateFormat format) {
        // the format is shared, and SimpleDateFormat is not safe for threads at once
        synchronized (format) {
            return format.format(new Date());
        }
    }

    /**
     * The identity number as its 11 digits, with leading zeros kept.
     */
    public static String formatTcKimlik(long tcKimlikNo) {
        // %011d zero-pads to 11 places, so 1234567890 becomes 01234567890; Locale.ENGLISH keeps
        // the digits ASCII.
        return String.format(Locale.ENGLISH, "%011d", tcKimlikNo);
    }
}
