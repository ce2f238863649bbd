/*
 * Describes one vehicle with two int fields, an id and DocumentExpired, several name and type
 * strings, and start and end dates for insurance, fitness, pollution, tax, GP and RC documents.
 * Each field has a getter and setter that store or return the value unchanged, and only the
 * implicit constructor exists, so the ints start at 0 and the strings at null. Two pairs of
 * similar fields, vehicleno with VehicleRegNo and ownername with BusOwnerName, are stored
 * separately, and this class does not keep them in step.
 */
package com.dradaria.bellari.api.been;

public class VehicleList {

        /**
         * The ints have package access; an unset id or DocumentExpired reads as 0, so 0 cannot be
         * told apart from a value that was never set.
         */
        int vehicleid,DocumentExpired;
      private String vehicleno;
      private String modelNo;
        private String ownername;
        private String tracktype;
       /**
        * The capitalised fields are written by setters without a this prefix, for example
        * setVehicleRegNo assigns VehicleRegNo, which works because the parameter name differs in
        * case.
        */
       String VehicleRegNo,BusOwnerName,vehicletype;

     /**
      * The document dates are plain strings with no parsing and no start-before-end check, so
      * comparing them needs a caller that knows their format. Name case is mixed,
      * FitnessDocStartDate against fitnessDocEndDate, but the getters getFitnessDocStartDate and
      * getFitnessDocEndDate present both the same way.
      */
     String InsuranceDocStartDate,InsuranceDocEndDate,FitnessDocStartDate,fitnessDocEndDate,pollutionDocStartDate;
     String pollutionDocEndDate,TaxDocStartDate,TaxDocEndDate;
    String GPDocStartDate,GPDocEndDate,RCDocStartDate,RCDocEndDate;

        public int getVehicleid() {
                return vehicleid;
        }

        public void setVehicleid(int vehicleid) {
                this.vehicleid = vehicleid;
        }

        public String getVehicleno() {
                return vehicleno;
        }

        public void setVehicleno(String vehicleno) {
                this.vehicleno = vehicleno;
        }

        public String getModelNo() {
                return modelNo;
        }

        public String getOwnername() {
                return ownername;
        }

        public void setOwnername(String ownername) {
                this.ownername = ownername;
        }

        /**
         * This setter sits after the owner name accessors but pairs with getModelNo above.
         */
        public void setModelNo(String modelNo) {
                this.modelNo = modelNo;
        }

        public String getTracktype() {
                return tracktype;
        }

        public void setTracktype(String tracktype) {
                this.tracktype = tracktype;
        }

        /**
         * Returns the int as stored; nothing here derives it from the document end dates, so a
         * caller must set it to match them.
         */
        public int getDocumentExpired() {
                return DocumentExpired;
        }

        public void setDocumentExpired(int documentExpired) {
                DocumentExpired = documentExpired;
        }

        public String getVehicleRegNo() {
                return VehicleRegNo;
        }

        public void setVehicleRegNo(String vehicleRegNo) {
                VehicleRegNo = vehicleRegNo;
        }

        public String getBusOwnerName() {
                return BusOwnerName;
        }

        public void setBusOwnerName(String busOwnerName) {
                BusOwnerName = busOwnerName;
        }

        public String getVehicletype() {
                return vehicletype;
        }

        public void setVehicletype(String vehicletype) {
                this.vehicletype = vehicletype;
        }

        public String getInsuranceDocStartDate() {
                return InsuranceDocStartDate;
        }

        public void setInsuranceDocStartDate(String insuranceDocStartDate) {
                InsuranceDocStartDate = insuranceDocStartDate;
        }

        public String getInsuranceDocEndDate() {
                return InsuranceDocEndDate;
        }

        public void setInsuranceDocEndDate(String insuranceDocEndDate) {
                InsuranceDocEndDate = insuranceDocEndDate;
        }

        public String getFitnessDocStartDate() {
                return FitnessDocStartDate;
        }

        public void setFitnessDocStartDate(String fitnessDocStartDate) {
                FitnessDocStartDate = fitnessDocStartDate;
        }

        public String getFitnessDocEndDate() {
                return fitnessDocEndDate;
        }

        public void setFitnessDocEndDate(String fitnessDocEndDate) {
                this.fitnessDocEndDate = fitnessDocEndDate;
        }

        public String getPollutionDocStartDate() {
                return pollutionDocStartDate;
        }

        public void setPollutionDocStartDate(String pollutionDocStartDate) {
                this.pollutionDocStartDate = pollutionDocStartDate;
        }

        public String getPollutionDocEndDate() {
                return pollutionDocEndDate;
        }

        public void setPollutionDocEndDate(String pollutionDocEndDate) {
                this.pollutionDocEndDate = pollutionDocEndDate;
        }

        public String getTaxDocStartDate() {
                return TaxDocStartDate;
        }

        public void setTaxDocStartDate(String taxDocStartDate) {
                TaxDocStartDate = taxDocStartDate;
        }

        public String getTaxDocEndDate() {
                return TaxDocEndDate;
        }

        public void setTaxDocEndDate(String taxDocEndDate) {
                TaxDocEndDate = taxDocEndDate;
        }

        /**
         * The GP and RC accessors keep the upper-case abbreviation, so JavaBeans introspection
         * reports property names such as GPDocStartDate and RCDocEndDate unchanged, while
         * getVehicleRegNo yields vehicleRegNo.
         */
        public String getGPDocStartDate() {
                return GPDocStartDate;
        }

        /**
         * The parameter has the same name as the field, so this is required here; without it the
         * parameter would be assigned to itself and the field left unchanged.
         */
        public void setGPDocStartDate(String GPDocStartDate) {
                this.GPDocStartDate = GPDocStartDate;
        }

        public String getGPDocEndDate() {
                return GPDocEndDate;
        }

        public void setGPDocEndDate(String GPDocEndDate) {
                this.GPDocEndDate = GPDocEndDate;
        }

        public String getRCDocStartDate() {
                return RCDocStartDate;
        }

        public void setRCDocStartDate(String RCDocStartDate) {
                this.RCDocStartDate = RCDocStartDate;
        }

        public String getRCDocEndDate() {
                return RCDocEndDate;
        }

        public void setRCDocEndDate(String RCDocEndDate) {
                this.RCDocEndDate = RCDocEndDate;
        }
}
