/*
 * Holds one alert recipient: a contact name, a contact number, the message text and a boolean flag
 * named sentTo, each read and written through a plain getter and setter with no checks. It
 * implements Serializable, and all four fields are a String or a boolean, so an instance can go
 * through Java object serialization as it stands.
 */
package com.dradaria.bellari.api.been;

import java.io.Serializable;

public class AlertContact implements Serializable {

        /**
         * Builds a one-line text in the order name, number, message, flag, putting the three
         * strings in single quotes; a field that was never set prints as null, for example
         * contactName='A', contactNumber='null', alertMsg='null', sentTo=false.
         */
        @Override
        public String toString() {
                return "AlertContact{" +
                        "contactName='" + contactName + '\'' +
                        ", contactNumber='" + contactNumber + '\'' +
                        ", alertMsg='" + alertMsg + '\'' +
                        ", sentTo=" + sentTo +
                        '}';
        }

        String contactNumber,alertMsg,contactName;
        /**
         * Starts false on a new instance and stays false until setSentTo changes it.
         */
        boolean sentTo;

        public String getContactNumber() {
                return contactNumber;
        }

        public void setContactNumber(String contactNumber) {
                this.contactNumber = contactNumber;
        }



        public String getAlertMsg() {
                return alertMsg;
        }

        public void setAlertMsg(String alertMsg) {
                this.alertMsg = alertMsg;
        }

        public String getContactName() {
                return contactName;
        }

        public void setContactName(String contactName) {
                this.contactName = contactName;
        }

        public boolean isSentTo() {
                return sentTo;
        }

        public void setSentTo(boolean sentTo) {
                this.sentTo = sentTo;
        }
}
