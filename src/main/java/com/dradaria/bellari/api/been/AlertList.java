/*
 * Carries one incident record as six text fields: incident type, vehicle registration, trip sheet
 * code, location or geofence, date and maximum speed. No accessor adds logic; each one reads or
 * writes its field unchanged. Only the implicit no-argument constructor exists, so every field
 * starts null and stays null until its setter runs.
 */
package com.dradaria.bellari.api.been;

public class AlertList {

      /**
       * The fields have package access, so other classes in this package can read or change them
       * without going through the setters.
       */
      String incidentType;
                  String vehicleregno;
                  String tripSheetCode;
                  String locationGeoFence;
                  /**
                   * Date and speed are kept as strings, so nothing here parses, formats or
                   * range-checks them; a caller comparing speeds must convert them first, because
                   * as text "9" sorts after "80".
                   */
                  String incidentDate;
                  String maxSpeed;

                  public String getIncidentType() {
                        return incidentType;
                  }

                  public void setIncidentType(String incidentType) {
                        this.incidentType = incidentType;
                  }

                  public String getVehicleregno() {
                        return vehicleregno;
                  }

                  public void setVehicleregno(String vehicleregno) {
                        this.vehicleregno = vehicleregno;
                  }

                  public String getTripSheetCode() {
                        return tripSheetCode;
                  }

                  public void setTripSheetCode(String tripSheetCode) {
                        this.tripSheetCode = tripSheetCode;
                  }

                  public String getLocationGeoFence() {
                        return locationGeoFence;
                  }

                  public void setLocationGeoFence(String locationGeoFence) {
                        this.locationGeoFence = locationGeoFence;
                  }

                  public String getIncidentDate() {
                        return incidentDate;
                  }

                  public void setIncidentDate(String incidentDate) {
                        this.incidentDate = incidentDate;
                  }

                  public String getMaxSpeed() {
                        return maxSpeed;
                  }

                  public void setMaxSpeed(String maxSpeed) {
                        this.maxSpeed = maxSpeed;
                  }


}
