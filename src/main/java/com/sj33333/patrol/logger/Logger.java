/*
 * Writes messages to the Android log under one shared tag. json pretty-prints object or array text
 * before logging it, and logs an error line instead when the text is null or does not parse.
 */
package com.sj33333.patrol.logger;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A small log helper: one tag set by init, JSON printed indented.
 */
public class Logger {
    /**
     * Static, so a call to init changes the tag of every later message from any caller.
     */
    private static String tag = "Patrol";

    public static void init(String newTag) {
        tag = newTag;
    }

    public static void i(String message) {
        // String.valueOf logs a null message as the text "null".
        Log.i(tag, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void json(String json) {
        if (json == null) {
            e("Empty/Null json content");
            return;
        }
        try {
            String trimmed = json.trim();
            // The first character after trimming picks the parser: "[" reads an array, and
            // anything else is read as an object; toString(2) indents by two spaces.
            i(trimmed.startsWith("[") ? new JSONArray(trimmed).toString(2) : new JSONObject(trimmed).toString(2));
        } catch (JSONException e) {
            e("Invalid Json: " + json);
        }
    }
}
