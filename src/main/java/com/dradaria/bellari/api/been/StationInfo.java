package com.dradaria.bellari.api.been;

/**
 * A station picked as a trip's source or destination. Only its name is read; it stays null
 * until something sets it.
 */
public class StationInfo {
    private String stationName;

    public String getStationName() {
        return stationName;
    }
}
