/*
 * Describes one running trip as a dashboard row: vehicle and trip identifiers, status, vehicle
 * number, speed, mineral type, lessee, buyer, trip code and last update time. All ten fields are
 * private strings with matching getter and setter pairs and no validation or conversion. With only
 * the implicit constructor, a caller fills a row field by field, and any field it skips reads back
 * as null.
 */
package com.dradaria.bellari.api.been;

public class DashboardRunningList {

        /**
         * Both identifiers are held as strings rather than numbers, so values are stored exactly
         * as received, including leading zeros or non-numeric text.
         */
        private String vehicleid;
        private String  tripid;
        private String    tripstatus;
        private String vehicleno;
        /**
         * Speed is kept as text; nothing here checks that it is numeric.
         */
        private String kmhr;
        private String mineraltype;
        private String lessee;
        private String buyer;

        /**
         * Kept apart from tripid, so one row can carry both the trip id and its trip code.
         */
        private String tripcode;
        /**
         * The timestamp is an unparsed string whose format is whatever the caller supplies.
         */
        private String lastUpdated;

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

        public String getLastUpdated() {
                return lastUpdated;
        }

        public void setLastUpdated(String lastUpdated) {
                this.lastUpdated = lastUpdated;
        }
}
