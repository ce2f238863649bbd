package com.dradaria.bellari.api.been;

/**
 * One vehicle suggested by the vehicle-number lookup. Both fields are strings as sent by the
 * server, null until set.
 */
public class VehicleNo {
    private String vehicleID;
    private String vehicleNo;

    public void setVehicleID(String vehicleID) {
        this.vehicleID = vehicleID;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }
}
