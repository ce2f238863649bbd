/*
 * Gathers the details for one vehicle's info window: vehicle number, transport service, trip id,
 * status, speed, lessee, buyer, mineral, volume, last location, last update time, driver name,
 * contact number, trip start and expected trip end. Each of the fifteen fields is a private string
 * whose getter and setter pass the value through untouched. There is only the implicit
 * constructor, so a caller builds an instance by calling the setters it needs, and unset fields
 * read back as null.
 */
package com.dradaria.bellari.api.been;

public class InfoWindowData {




        private String vehicleno;
        private String traportservice;
        private String tripid;
        private String status;
        /**
         * Speed is text, so a caller that needs arithmetic must parse it and deal with non-numeric
         * values itself.
         */
        private String kmhr;
        /**
         * Four fields share one declaration, yet each has its own accessor pair, named getLesse,
         * getBuyer, getMineral and getVolume with matching setters.
         */
        private String lesse,buyer,mineral,volume;
        private String lastlocation;
        private String lastupdateat;
        private String drivername;
        /**
         * The number is stored as given, with no format or length check.
         */
        private String contactno;
        /**
         * Start and expected end are strings with no ordering check, so an end earlier than the
         * start is stored without complaint.
         */
        private String tripstart;
        private String expectedtripend;

        public String getVehicleno() {
                return vehicleno;
        }

        public void setVehicleno(String vehicleno) {
                this.vehicleno = vehicleno;
        }

        public String getTraportservice() {
                return traportservice;
        }

        public void setTraportservice(String traportservice) {
                this.traportservice = traportservice;
        }

        public String getTripid() {
                return tripid;
        }

        public void setTripid(String tripid) {
                this.tripid = tripid;
        }

        public String getKmhr() {
                return kmhr;
        }

        public void setKmhr(String kmhr) {
                this.kmhr = kmhr;
        }

        public String getStatus() {
                return status;
        }

        public void setStatus(String status) {
                this.status = status;
        }

        public String getLesse() {
                return lesse;
        }

        public void setLesse(String lesse) {
                this.lesse = lesse;
        }

        public String getBuyer() {
                return buyer;
        }

        public void setBuyer(String buyer) {
                this.buyer = buyer;
        }

        public String getMineral() {
                return mineral;
        }

        public void setMineral(String mineral) {
                this.mineral = mineral;
        }

        public String getVolume() {
                return volume;
        }

        public void setVolume(String volume) {
                this.volume = volume;
        }

        public String getLastlocation() {
                return lastlocation;
        }

        public void setLastlocation(String lastlocation) {
                this.lastlocation = lastlocation;
        }

        public String getLastupdateat() {
                return lastupdateat;
        }

        public void setLastupdateat(String lastupdateat) {
                this.lastupdateat = lastupdateat;
        }

        public String getDrivername() {
                return drivername;
        }

        public void setDrivername(String drivername) {
                this.drivername = drivername;
        }

        public String getContactno() {
                return contactno;
        }

        public void setContactno(String contactno) {
                this.contactno = contactno;
        }

        public String getTripstart() {
                return tripstart;
        }

        public void setTripstart(String tripstart) {
                this.tripstart = tripstart;
        }

        public String getExpectedtripend() {
                return expectedtripend;
        }

        public void setExpectedtripend(String expectedtripend) {
                this.expectedtripend = expectedtripend;
        }
}
