/*
 * Represents one running trip with its vehicle, transport service, status, speed, mineral, lessee,
 * buyer, driver, contact number, trip code, volume, last location name and coordinates, plus
 * scheduled and actual times. Only tripid is numeric; every other field is a string passed through
 * its getter and setter unchanged. Because only the implicit constructor exists, tripid starts at
 * 0 and the strings start null until a caller sets them.
 */
package com.dradaria.bellari.api.been;

public class RunningTripList {


        /**
         * Unlike the other fields it is an int with package access, so code in this package can
         * set it directly, and an unset trip reads as 0 rather than null.
         */
        int tripid;
       private String lastlocationname;
        private String kmhr;
        private String mineraltype;
        private String lessee;
        private String buyer;
        private String vehicleno;
        private String servicename;

        private String tripstatus;
       /**
        * Latitude and longitude are held as text, so turning them into numeric coordinates, and
        * handling a null or malformed value, falls to the caller.
        */
       private String lattitude;
      private String longitude;
    /**
     * The scheduled and actual start times, the scheduled end time and the received date below are
     * all unparsed strings; nothing here compares scheduled against actual times.
     */
    private String sch_tripstarttime;
    private String actual_tripstarttime;
    private String sch_tripendtime;
       private String received_date;
       /**
        * The field name is capitalised, but its accessors are getContactNo and setContactNo, so
        * JavaBeans introspection reports the property as contactNo.
        */
       private String ContactNo;



        private String drivername;

        private String tripcode;
        private String volume;







        /**
         * Returns 0 when the id was never set.
         */
        public int getTripid() {
                return tripid;
        }

        public void setTripid(int tripid) {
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

        public String getContactNo() {
                return ContactNo;
        }

        public void setContactNo(String contactNo) {
                // No this prefix is needed, because the parameter contactNo differs in case from
                // the field ContactNo.
                ContactNo = contactNo;
        }

        public String getLastlocationname() {
                return lastlocationname;
        }

        public void setLastlocationname(String lastlocationname) {
                this.lastlocationname = lastlocationname;
        }

        public String getReceived_date() {
                return received_date;
        }

        public void setReceived_date(String received_date) {
                this.received_date = received_date;
        }

        public String getDrivername() {
                return drivername;
        }

        public void setDrivername(String drivername) {
                this.drivername = drivername;
        }

        public String getActual_tripstarttime() {
                return actual_tripstarttime;
        }

        public void setActual_tripstarttime(String actual_tripstarttime) {
                this.actual_tripstarttime = actual_tripstarttime;
        }

        public String getSch_tripendtime() {
                return sch_tripendtime;
        }

        public void setSch_tripendtime(String sch_tripendtime) {
                this.sch_tripendtime = sch_tripendtime;
        }

        public String getSch_tripstarttime() {
                return sch_tripstarttime;
        }

        public void setSch_tripstarttime(String sch_tripstarttime) {
                this.sch_tripstarttime = sch_tripstarttime;
        }

        public String getLattitude() {
                return lattitude;
        }

        public void setLattitude(String lattitude) {
                this.lattitude = lattitude;
        }

        public String getLongitude() {
                return longitude;
        }

        public void setLongitude(String longitude) {
                this.longitude = longitude;
        }

        public String getVolume() {
                return volume;
        }

        public void setVolume(String volume) {
                this.volume = volume;
        }

        public String getServicename() {
                return servicename;
        }

        public void setServicename(String servicename) {
                this.servicename = servicename;
        }

        public String getTripcode() {
                return tripcode;
        }

        public void setTripcode(String tripcode) {
                this.tripcode = tripcode;
        }
}
