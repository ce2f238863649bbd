package com.dradaria.bellari.utils;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Process-wide helper instance and a snackbar shortcut for short alert messages.
 */
public class Utils {
    private static Utils utils;

    private Utils() {
    }

    public static synchronized Utils getInstance() {
        if (utils == null) {
            utils = new Utils();
        }
        return utils;
    }

    /**
     * Shows the message in a long snackbar anchored on the given view. A null view shows nothing.
     */
    public static void AlertMsg(View view, String message) {
        if (view == null) {
            return;
        }
        Snackbar.make(view, "" + message, Snackbar.LENGTH_LONG).show();
    }
}
