/*
 * Receives SMS broadcasts and hands each message part's body text to the single listener
 * registered through bindListener. Each PDU in the intent's "pdus" extra is decoded on its own, so
 * a multi-part message produces one callback per part. Any exception, including one thrown because
 * no listener is bound, is caught and printed, and the rest of that broadcast is dropped.
 */
package com.dradaria.bellari.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

public class SmsReceiver extends BroadcastReceiver {

    /**
     * Static, so one listener is shared by every receiver instance until bindListener replaces it.
     */
    private static SmsListener mListener;

    @Override
    public void onReceive(Context context, Intent intent) {

        try {

            Bundle data = intent.getExtras();
            // If the intent has no extras or no "pdus" entry, the NullPointerException lands in
            // the catch block below.
            Object[] pdus = (Object[]) data.get("pdus");
            for (int i = 0; i < pdus.length; i++) {

                SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdus[i]);
                String messageBody = smsMessage.getMessageBody();
                //pass the message text to interface

                mListener.messageReceived(messageBody);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces any previously bound listener. Only the most recent one receives messages.
     */
    public static void bindListener(SmsListener listener) {

        mListener = listener;

    }


}
