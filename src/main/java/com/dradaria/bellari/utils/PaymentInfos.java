/*
 * Groups the PayU gateway settings as string constants: the merchant key and salt, the test and
 * live verify endpoints, the callback addresses and the environment labels.
 */
package com.dradaria.bellari.utils;

@SuppressWarnings("unused")
public class PaymentInfos {

    public static final String PayU_Merchant_Key = "YOUR_PAYU_MERCHANT_KEY";
    public static final String PayU_Salt = "YOUR_PAYU_SALT";

    /**
     * The two verify addresses differ only in host, so switching between test and live means
     * picking the other constant.
     */
    public static final String VERIFY_PAYMENT_PAYU = "https://test.payu.in/merchant/postservice.php?form=2";
    public static final String VERIFY_PAYMENT_PAYU_Live = "https://info.payu.in/merchant/postservice.php?form=2";


    public static final String SURL = "http://203.0.113.10/MOBILEAPI/PaymentResponse/SURL";
    public static final String FURL = "http://203.0.113.10/MOBILEAPI/PaymentResponse/FURL";

    public static final String ENVIRONMENT_STRING_VALUE_LIVE = "Test";
    public static final String ENVIRONMENT_STRING_VALUE_TEST = "Test";

}
