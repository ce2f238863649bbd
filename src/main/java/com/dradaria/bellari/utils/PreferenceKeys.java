/*
 * Names, as string constants, the keys for saved login state, profile details, address, recovery
 * and role data; each value is spelled exactly like its field name.
 */
package com.dradaria.bellari.utils;

public class PreferenceKeys {

    public static final String MOBILENOVERIFY = "MOBILENOVERIFY";
    public static final String IS_LOGIN = "IS_LOGIN";
    public static final String USERID = "USERID";
    /**
     * IsAdmin breaks the upper-case pattern, but its value matches its own name, so the key is the
     * mixed-case text.
     */
    public static final String IsAdmin = "IsAdmin";
    public static final String USER_DOB = "USER_DOB";
    public static final String USER_FIRSTNAME = "USER_FIRSTNAME";
    public static final String USER_LASTNAME = "USER_LASTNAME";
    public static final String USER_EMAIL = "USER_EMAIL";
    public static final String USER_MOBILE_NO = "USER_MOBILE_NO";
    public static final String USER_PASSWORD = "USER_PASSWORD";
    public static final String USER_PROFILE_IMAGE = "USER_PROFILE_IMAGE";

    public static final String USER_CITYNAME = "USER_CITYNAME";
    public static final String ADDRESS = "ADDRESS";

    /**
     * Renaming a field leaves the key untouched, while editing a string value here changes the key
     * itself.
     */
    public static final String TEMPMOBILENO = "TEMPMOBILENO";
    public static final String FORGOT_OTP = "FORGOT_OTP";

    public static final String USER_SELECTION_TYPE = "USER_SELECTION_TYPE";

    public static final String COMPANY_LOGO = "COMPANY_LOGO";


    public static final String ROLE_NAME = "ROLE_NAME";

    public static final String ROUTEPOLYGON = "ROUTEPOLYGON";
}
