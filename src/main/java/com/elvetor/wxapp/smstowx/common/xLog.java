/*
 * Wraps each Log level so the message is formatted with String.format and written only while
 * PubVals.DEBUG_MODE is true; otherwise the call does no formatting at all.
 */
package com.elvetor.wxapp.smstowx.common;

import android.util.Log;

/**
 * xLog, used instead of {@link Log} and de-facto compatible, all logs will output in Debug mode
 */
public final class xLog {

    /**
     * Private so the class holds only static methods and is never instantiated.
     */
    private xLog() {
    }

    public static void d(String tag, String format, Object... args) {
        if (PubVals.DEBUG_MODE) {
            // The message is always treated as a format string, so a literal percent sign in it
            // must be written as %%.
            Log.d(tag, String.format(format, args));
        }
    }

    public static void e(String tag, String format, Object... args) {
        if (PubVals.DEBUG_MODE) {
            Log.e(tag, String.format(format, args));
        }
    }

    public static void i(String tag, String format, Object... args) {
        if (PubVals.DEBUG_MODE) {
            Log.i(tag, String.format(format, args));
        }
    }

    public static void v(String tag, String format, Object... args) {
        if (PubVals.DEBUG_MODE) {
            Log.v(tag, String.format(format, args));
        }
    }

    public static void w(String tag, String format, Object... args) {
        if (PubVals.DEBUG_MODE) {
            Log.w(tag, String.format(format, args));
        }
    }

}
