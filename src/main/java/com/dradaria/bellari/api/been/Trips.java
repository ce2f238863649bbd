/*
 * Holds a trip summary: vehicle id, trip id, status, vehicle number, speed, mineral type, lessee,
 * buyer and trip code, all as private strings. A caller can start from the empty constructor and
 * use setters, or use the eight-argument constructor and then set the remaining fields. Getters
 * and setters pass references in and out with no checks.
 */
package com.dradaria.bellari.api.been;

public class Trips {
        /**
         * Both ids are strings here, so a value such as "007" keeps its leading zeros.
         */
        private String vehicleid;
        private String tripid;
        private String tripstatus;
        private String vehicleno;
        private String kmhr;
        private String mineraltype;
        private String lessee;
        private String buyer;

        private String tripcode;

        /**
         * Leaves all nine fields null, for callers that fill the object through setters.
         */
        public Trips() {
        }

        /**
         * Arguments come in this order: tripid, status, vehicle number, speed, mineral, lessee,
         * buyer, driver name; the driver name is not kept. vehicleid and tripcode stay null until
         * their setters run.
         */
        public Trips(String tripid, String tripstatus, String vehicleno, String kmhr,
         String mineraltype, String lessee, String buyer, String drivername) {
                // Assigns in parameter order; since all eight parameters are strings, swapping two
                // arguments at a call site still compiles and stores the values in each other's
                // fields.
                this.tripid = tripid;
                this.tripstatus = tripstatus;
                this.vehicleno = vehicleno;
                this.kmhr = kmhr;
                this.mineraltype = mineraltype;
                this.lessee = lessee;
                this.buyer = buyer;

        }

        public String getVehicleid() {
                return vehicleid;
        }

        public void setVehicleid(String vehicleid) {
                this.vehicleid = vehicleid;
        }

        public String getTripid() {
                return tripid;
        }

        public void setTripid(String tripid) {
                this.tripid = tripid;
        }

        public String getTripstatus() {
                return tripstatus;
        }

        public void setTripstatus(String tripstatus) {
                this.tripstatus = tripstatus;
        }

        public String getVehicleno() {
                return vehicleno;
        }

        public void setVehicleno(String vehicleno) {
                this.vehicleno = vehicleno;
        }

        public String getKmhr() {
                return kmhr;
        }

        public void setKmhr(String kmhr) {
                this.kmhr = kmhr;
        }

        public String getMineraltype() {
                return mineraltype;
        }

        public void setMineraltype(String mineraltype) {
                this.mineraltype = mineraltype;
        }

        public String getLessee() {
                return lessee;
        }

        public void setLessee(String lessee) {
                this.lessee = lessee;
        }

        public String getBuyer() {
                return buyer;
        }

        public void setBuyer(String buyer) {
                this.buyer = buyer;
        }

        public String getTripcode() {
                return tripcode;
        }

        public void setTripcode(String tripcode) {
                this.tripcode = tripcode;
        }
}
