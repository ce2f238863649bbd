package com.dradaria.bellari.service;

/**
 * Both update intervals are in milliseconds; the fastest interval is derived as half the desired
 * one, 10000 / 2 = 5000.
 */
public interface ILocationConstants {

    //The desired interval for location updates. Inexact. Updates may be more or less frequent.
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

    // The fastest rate for active location updates. Updates will never be more frequent
    // than this value.
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    // The accuracy of location to process
    public static final int ACCURACY_THRESHOLD = 100;

    /**
     * These strings are matched by exact value, so sender and receiver must share them; changing
     * one silently breaks delivery.
     */
    public static final String LOACTION_ACTION = "com.technosavy.showmedistance.LOCATION_ACTION";
    public static final String LOCATION_MESSAGE = "com.technosavy.showmedistance.LOCATION_DATA";

    public static final int PERMISSION_ACCESS_LOCATION_CODE = 99;
}
