/*
 * Records one finished trip for a vehicle: its trip code, status, actual start and end times and
 * the vehicle registration number. The five string fields are set and read through plain
 * accessors, and with only the implicit constructor each one starts null.
 */
package com.dradaria.bellari.api.been;

public class VehicleCompletedTripList {

        /**
         * The fields have package access and are declared together; the start and end times are
         * unparsed text, so no check ensures the end follows the start.
         */
        String tripcode,tripstatus,actual_tripstarttime,actual_tripendtime,vehicleregNo;

        public String getVehicleregNo() {
                return vehicleregNo;
        }

        public void setVehicleregNo(String vehicleregNo) {
                this.vehicleregNo = vehicleregNo;
        }

        public String getTripcode() {
                return tripcode;
        }

        public void setTripcode(String tripcode) {
                this.tripcode = tripcode;
        }

        public String getTripstatus() {
                return tripstatus;
        }

        public void setTripstatus(String tripstatus) {
                this.tripstatus = tripstatus;
        }

        public String getActual_tripstarttime() {
                return actual_tripstarttime;
        }

        public void setActual_tripstarttime(String actual_tripstarttime) {
                this.actual_tripstarttime = actual_tripstarttime;
        }

        public String getActual_tripendtime() {
                return actual_tripendtime;
        }

        public void setActual_tripendtime(String actual_tripendtime) {
                this.actual_tripendtime = actual_tripendtime;
        }
}
