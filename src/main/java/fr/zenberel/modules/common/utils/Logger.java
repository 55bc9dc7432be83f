/*
 * Sends every message to the platform log under one shared tag, at verbose, debug, info or warning
 * level. Every method goes through format, which returns the pattern unchanged when no arguments
 * are given, so a plain message containing % is never parsed as a pattern.
 */
package fr.zenberel.modules.common.utils;

import android.util.Log;

/**
 * Static logging to android.util.Log; a message with arguments is a String.format pattern.
 */
public class Logger {

    private static final String TAG = "Zenberel";

    public static void trace(String format, Object... args) {
        Log.v(TAG, format(format, args));
    }

    public static void debug(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public static void info(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    public static void warn(String format, Object... args) {
        Log.w(TAG, format(format, args));
    }

    /**
     * The throwable is Log's third argument, so its stack trace is logged with the message.
     */
    public static void warn(String format, Throwable error, Object... args) {
        Log.w(TAG, format(format, args), error);
    }

    private static String format(String format, Object... args) {
        return args.length == 0 ? format : String.format(format, args);
    }
}
