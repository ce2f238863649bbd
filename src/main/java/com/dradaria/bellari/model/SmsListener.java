/*
 * Callback that receives the body text of each incoming SMS message part.
 */
package com.dradaria.bellari.model;

public interface SmsListener {
    public void messageReceived(String messageText);

}
