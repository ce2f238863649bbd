/*
 * Keeps the Activity given to its constructor and defines no other members.
 */
package com.dradaria.bellari.api;

import android.app.Activity;

public class GetVehicleDetails {
    private Activity activity;

    public GetVehicleDetails(Activity activity) {
        this.activity = activity;
    }
}
