package at.h4x.amsprung.util;

import android.util.Log;

/**
 * Minimal logging over android.util.Log, with the message given as a String.format pattern.
 */
public class MinLog {
    private static final String TAG = "amsprung";

    public static void v(String format, Object... args) {
        Log.v(TAG, String.format(format, args));
    }

    public static void i(String format, Object... args) {
        Log.i(TAG, String.format(format, args));
    }

    public static void d(Throwable throwable, String format, Object... args) {
        Log.d(TAG, String.format(format, args), throwable);
    }
}
