/*
 * Every method writes one line to the Android log: the one-argument forms use the fixed app tag
 * and the two-argument forms use the caller's tag. Each alias ends in one of the methods that call
 * android.util.Log at level d, i, v, w or e, and msg first turns a null message into text.
 */
package com.melveto.forum.util;

import android.util.Log;

/**
 * The app's log: debug, info, verbose, warning and error lines, with the caller's tag or the
 * app's. The code calls the same level under several names (d, debug, log, print, trace...).
 */
public class LogUtil {

    /**
     * Tag for every one-argument call, error(String) included; the two-argument forms take the
     * caller's tag instead.
     */
    private static final String TAG = "melveto";

    /**
     * A null message reaches the log as the text "null"; each method that writes to Log passes its
     * message through here first.
     */
    private static String msg(String message) {
        return message == null ? "null" : message;
    }

    public static void d(String message) {
        Log.d(TAG, msg(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, msg(message));
    }

    public static void debug(String message) {
        d(message);
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void log(String message) {
        d(message);
    }

    public static void log(String tag, String message) {
        d(tag, message);
    }

    public static void print(String message) {
        d(message);
    }

    public static void print(String tag, String message) {
        d(tag, message);
    }

    public static void trace(String message) {
        d(message);
    }

    public static void trace(String tag, String message) {
        d(tag, message);
    }

    public static void logWithTag(String tag, String message) {
        d(tag, message);
    }

    public static void logMessage(String message) {
        d(message);
    }

    public static void i(String message) {
        Log.i(TAG, msg(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, msg(message));
    }

    public static void info(String message) {
        i(message);
    }

    public static void info(String tag, String message) {
        i(tag, message);
    }

    public static void v(String message) {
        Log.v(TAG, msg(message));
    }

    public static void v(String tag, String message) {
        Log.v(tag, msg(message));
    }

    /**
     * Warnings have only the app-tag form.
     */
    public static void w(String message) {
        Log.w(TAG, msg(message));
    }

    /**
     * There is no one-argument e; a tagless error line goes through error(String), which logs
     * under TAG.
     */
    public static void e(String tag, String message) {
        Log.e(tag, msg(message));
    }

    public static void error(String message) {
        Log.e(TAG, msg(message));
    }

    public static void logError(String message) {
        error(message);
    }

    public static void logError(String tag, String message) {
        e(tag, message);
    }
}
