package com.dradaria.bellari.Constants;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small static helpers shared by the screens: JSON checks, response clean-up, debug logging and
 * hiding the soft keyboard.
 */
public final class AppUtill {
    private static final String TAG = "Bellari";

    private AppUtill() {
    }

    /**
     * True when the text parses as a JSON object or as a JSON array. Null, empty text and
     * anything else give false.
     */
    public static boolean isJSONValid(String text) {
        if (text == null || text.trim().length() == 0) {
            return false;
        }
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            try {
                new JSONArray(text);
                return true;
            } catch (JSONException e1) {
                return false;
            }
        }
    }

    /**
     * Returns the value trimmed, or "NA" for null. Callers still test the result for empty,
     * "NA" and "null" before showing it.
     */
    public static String checkResponce(String value) {
        if (value == null) {
            return "NA";
        }
        return value.trim();
    }

    public static void showLog(String message) {
        Log.d(TAG, "" + message);
    }

    /**
     * Hides the soft keyboard opened for the given view. Does nothing when either argument is
     * null.
     */
    public static void hideKeyBoard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
