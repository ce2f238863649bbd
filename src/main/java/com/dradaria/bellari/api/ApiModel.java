/*
 * Keeps one shared, lazily created instance that holds a source and a destination StationInfo, so
 * different screens can read and write the same pair.
 */
package com.dradaria.bellari.api;

import com.dradaria.bellari.api.been.StationInfo;

public class ApiModel {
    /**
     * Both locations start as empty StationInfo objects, so getters return an object unless a
     * caller sets null.
     */
    private StationInfo sorcLocation = new StationInfo();
    private StationInfo destLocation = new StationInfo();

    private static ApiModel BUS_API_MODEL;

    public StationInfo getSorcLocation() {
        return sorcLocation;
    }

    public void setSorcLocation(StationInfo sorcLocation) {
        this.sorcLocation = sorcLocation;
    }

    public StationInfo getDestLocation() {
        return destLocation;
    }

    public void setDestLocation(StationInfo destLocation) {
        this.destLocation = destLocation;
    }

    /**
     * Singleton class for keep model data
     */
    public static synchronized ApiModel getInstatnce() {
        // Creation happens inside the synchronized method, so concurrent first calls still yield a
        // single instance.
        if (BUS_API_MODEL == null) {
            BUS_API_MODEL = new ApiModel();
        }
        return BUS_API_MODEL;
    }
}
