package com.dradaria.bellari.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

/**
 * Connectivity check used before every network call, and the toast shown when there is no
 * connection.
 */
public class InternetReachability {

    /**
     * True when the active network is available and connected. A null context or a missing
     * connectivity service counts as no connection.
     */
    public static boolean hasConnection(Context context) {
        try {
            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                return true;
            } else {
                Log.e("InternetReachability", "Internet connection not available");
                return false;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void showToestMessageNoInterNetConnection(Activity activity) {
        if (activity == null) {
            return;
        }
        Toast.makeText(activity, "No internet connectivity detected. Please reconnect and try again.", Toast.LENGTH_SHORT).show();
    }
}
