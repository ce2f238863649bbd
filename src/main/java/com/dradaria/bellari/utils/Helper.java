/*
 * Turns a JSON array of emergency contacts into a list of AlertContact through Gson, and keeps the
 * latest result in a static field that every caller shares.
 */
package com.dradaria.bellari.utils;

import com.dradaria.bellari.api.been.AlertContact;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Helper {
    public static final String LANGUAGE_ENGLISH_LOCALE = "en";
    public static final String LANGUAGE_GUJARATI_LOCALE = "gu";
    static ArrayList<AlertContact> alertContacts = new ArrayList<>();

    /**
     * Each call replaces the shared list. A null input gives null from Gson, so both the field and
     * the return value become null.
     */
    public static ArrayList<AlertContact> getEmergencyContactList(String emergencyList) {
        Type listType = new TypeToken<ArrayList<AlertContact>>() {
        }.getType();
        alertContacts = (ArrayList<AlertContact>) fromJson(emergencyList, listType);
        if (alertContacts != null && alertContacts.size() > 0) {
            return alertContacts;
        } else {
            return alertContacts;
        }
    }

    public static Object fromJson(String JSON, Type listType) {
        return new Gson().fromJson(JSON, listType);
    }
}
