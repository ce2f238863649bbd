package com.dradaria.bellari.utils;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Input checks shared by the forms.
 */
public class Validator {

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Accepts 10 or 13 characters, the lengths the forms allow: digits only, with an optional
     * leading "+" (e.g. "9000000000" or "+919000000000").
     */
    public static boolean isValidMobile(String mobile) {
        if (mobile == null) {
            return false;
        }
        int length = mobile.length();
        return (length == 10 || length == 13) && mobile.matches("\\+?[0-9]+");
    }
}
