/*
 * Writes error-level messages to the Android log under one fixed tag, prefixing each with the
 * thread name and the calling file, method and line taken from the current stack trace.
 */
package com.dranedor.android.util;

import android.util.Log;

/**
 * Logs log messages
 */
public class Logger {
    private static boolean enabled = true;

    public static boolean isLoggable() {
        try {
            return Log.isLoggable("Dranedor", Log.ERROR);
        } catch (Throwable t) {
            return true;
        }
    }
    
    public static void error(String message) {
        try {
            Log.e("Dranedor", formatWithCaller(message));
        } catch (Throwable t) {
            // suppress log messages if the logger fails for some reason
        }
    }

    private static String buildMessage(String message, int inStackTrace){
        Thread thread = Thread.currentThread();
        // Index 5 is meant to skip the stack-trace call itself and the error, formatWithCaller and
        // buildMessage frames, landing on error's caller; adding or removing a wrapper method
        // shifts it.
        StackTraceElement element = thread.getStackTrace()[inStackTrace];
        StringBuilder sb = new StringBuilder();
        String fileName = element.getFileName();
        // Assumes a five-character ".java" suffix; a null file name throws here, and error's catch
        // then drops the message.
        fileName = fileName.substring(0, fileName.length() - 5); // chop off the .java
        sb.append("[");
        sb.append(thread.getName());
        sb.append("][");
        sb.append(fileName);
        sb.append(".");
        sb.append(element.getMethodName());
        sb.append(":");
        sb.append(element.getLineNumber());
        sb.append("] ");
        sb.append(message);
        return sb.toString();

    }

    private static String formatWithCaller(String message) {
        return buildMessage(message, 5);
    }
}
