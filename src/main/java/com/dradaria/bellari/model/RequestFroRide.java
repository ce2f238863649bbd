/*
 * Holds one ride request's values: passenger count, user and port ids, from and to locations and
 * coordinates, schedule date and time, distance, estimated time and request type. Apart from the
 * passenger count, every value is stored as a String, exactly as given. The constructor fills
 * every field, and the getters and setters read or replace single fields. Being Serializable lets
 * an instance be put into an Intent extra or a Bundle. toString lists all fields for logging.
 */
package com.dradaria.bellari.model;

import java.io.Serializable;

public class RequestFroRide implements Serializable {
    /**
     * The only numeric field. Every other value, including coordinates and distance, is kept as
     * text.
     */
    int Passengers;
    String UserId;
    String Latitude;
    /**
     * Filled from the constructor's port argument and exposed through getPORTID and setPORTID.
     */
    String PORTID;
    String Longitude;
    String FromLocation;
    String toLocation;
    /**
     * These four from and to coordinates are separate from the Latitude and Longitude fields. The
     * constructor sets each from its own argument.
     */
    String fromlat;
    String tolat;
    String fromlong;
    String tolong;
    String SchedureDate;
    String Distance;
    String EstimatedTime;
    String SchDateTime;
    /**
     * Exposed through getRequestType and setRequestType, and printed as RequestType in toString.
     */
    String Reqtype;

    // requestFrom and distance are accepted but not stored
    public RequestFroRide(int requestFrom, int distance, int passengers, String userId, String latitude, String port, String longitude, String fromLocation, String toLocation,
                          String fromlat, String tolat, String fromlong, String tolong, String schedureDate, String distance1, String estimatedTime, String schDateTime, String requestType) {
        Passengers = passengers;
        UserId = userId;
        Latitude = latitude;
        PORTID = port;
        Longitude = longitude;
        FromLocation = fromLocation;
        this.toLocation = toLocation;
        this.fromlat =fromlat;
        this.tolat = tolat;
        this.fromlong = fromlong;
        this.tolong = tolong;
        SchedureDate = schedureDate;
        // The stored Distance comes from the String argument distance1, not from the int distance
        // argument.
        Distance = distance1;
        EstimatedTime = estimatedTime;
        SchDateTime = schDateTime;
        Reqtype = requestType;
    }

    public int getPassengers() {
        return Passengers;
    }

    public void setPassengers(int passengers) {
        Passengers = passengers;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getPORTID() {
        return PORTID;
    }

    public void setPORTID(String PORTID) {
        this.PORTID = PORTID;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getFromLocation() {
        return FromLocation;
    }

    public void setFromLocation(String fromLocation) {
        FromLocation = fromLocation;
    }

    public String getToLocation() {
        return toLocation;
    }

    public void setToLocation(String toLocation) {
        this.toLocation = toLocation;
    }

    public String getFromlat() {
        return fromlat;
    }

    public void setFromlat(String fromlat) {
        this.fromlat = fromlat;
    }

    public String getTolat() {
        return tolat;
    }

    public void setTolat(String tolat) {
        this.tolat = tolat;
    }

    public String getFromlong() {
        return fromlong;
    }

    public void setFromlong(String fromlong) {
        this.fromlong = fromlong;
    }

    public String getTolong() {
        return tolong;
    }

    public void setTolong(String tolong) {
        this.tolong = tolong;
    }

    public String getSchedureDate() {
        return SchedureDate;
    }

    public void setSchedureDate(String schedureDate) {
        SchedureDate = schedureDate;
    }

    /**
     * Returns the text taken from distance1, or whatever setDistance last stored.
     */
    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public String getEstimatedTime() {
        return EstimatedTime;
    }

    public void setEstimatedTime(String estimatedTime) {
        EstimatedTime = estimatedTime;
    }

    /**
     * Reads the Reqtype field under the name RequestType.
     */
    public String getRequestType() {
        return Reqtype;
    }

    public void setRequestType(String requestType) {
        this.Reqtype = requestType;
    }

    public String getSchDateTime() {
        return SchDateTime;
    }

    public void setSchDateTime(String schDateTime) {
        SchDateTime = schDateTime;
    }

    @Override
    public String toString() {
        // Every field is included. Null Strings print as null, and String values are wrapped in
        // single quotes.
        return "RequestFroRide{" +
                ", Passengers=" + Passengers +
                ", UserId='" + UserId + '\'' +
                ", Latitude='" + Latitude + '\'' +
                ", PORTID='" + PORTID + '\'' +
                ", Longitude='" + Longitude + '\'' +
                ", FromLocation='" + FromLocation + '\'' +
                ", toLocation='" + toLocation + '\'' +
                ", fromlat='" + fromlat + '\'' +
                ", tolat='" + tolat + '\'' +
                ", fromlong='" + fromlong + '\'' +
                ", tolong='" + tolong + '\'' +
                ", SchedureDate='" + SchedureDate + '\'' +
                ", Distance='" + Distance + '\'' +
                ", EstimatedTime='" + EstimatedTime + '\'' +
                ", SchDateTime='" + SchDateTime + '\'' +
                ", RequestType='" + Reqtype + '\'' +
                '}';
    }


}
