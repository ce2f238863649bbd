package com.dradaria.bellari.firebase;

import android.app.Activity;
import android.content.Intent;

import com.dradaria.bellari.activity.ClosedTripsActivity;
import com.dradaria.bellari.activity.DashboardRunnningTripActivity;
import com.dradaria.bellari.activity.DisconnectedVehicleActivity;
import com.dradaria.bellari.activity.VehicleRegisteredActivity;

/**
 * Opens the trip list that a tapped push notification refers to, on top of the home screen.
 */
public class NotificationRedirectionHandlerClass {

    /**
     * status is the trip-status code the app sends to GetTripsFilter: "0" registered vehicles,
     * "1" disconnected vehicles, "2" running trips, "3" closed trips. Any other value, or null,
     * opens nothing and the user stays on the home screen.
     */
    public static void redirectAsPerStatus(Activity activity, String status) {
        if (activity == null || status == null) {
            return;
        }
        Class<?> target;
        switch (status.trim()) {
            case "0":
                target = VehicleRegisteredActivity.class;
                break;
            case "1":
                target = DisconnectedVehicleActivity.class;
                break;
            case "2":
                target = DashboardRunnningTripActivity.class;
                break;
            case "3":
                target = ClosedTripsActivity.class;
                break;
            default:
                return;
        }
        activity.startActivity(new Intent(activity, target));
    }
}
