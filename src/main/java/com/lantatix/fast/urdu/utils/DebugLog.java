/*
 * Writes debug-level Logcat messages under a fixed prefix plus the caller's tag. logException adds
 * a colon and the exception's full stack trace, printed into a StringWriter and returned as one
 * string.
 */
package com.lantatix.fast.urdu.utils;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

// Debug logging helpers that prefix every tag
public class DebugLog {
    public static void logMessage(String tag, String message) {
        Log.d("pakplagetypelog_" + tag, message);
    }

    public static void logException(String tag, String message, Exception e) {
        Log.d("pakplagetypelog_" + tag, message + ": " + stackTraceToString(e));
    }

    private static String stackTraceToString(Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, true);
        e.printStackTrace(pw);
        return sw.getBuffer().toString();
    }
}
