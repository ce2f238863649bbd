/*
 * Verifies a password-reset one-time code. The code issued by the server is kept in the "Ballari"
 * preferences under FORGOT_OTP, and the verify button compares the pin entry against it locally,
 * moving on to ChangedPasswordActivity on a match. USER_SELECTION_TYPE picks the channel, "1" for
 * mobile and "2" for email, and USER_MOBILE_NO holds the matching mobile number or email address.
 * An SMS listener fills the pin from incoming text. The resend button requests a new code, and its
 * reply replaces the stored one.
 */
package com.dradaria.bellari.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dradaria.bellari.Constants.AppUtill;
import com.dradaria.bellari.R;
import com.dradaria.bellari.api.ApiCallListener;
import com.dradaria.bellari.customView.CustomButton;
import com.dradaria.bellari.model.SmsListener;
import com.dradaria.bellari.model.SmsReceiver;
import com.dradaria.bellari.utils.MySharedPreferences;
import com.android.volley.Request;
import com.goodiebag.pinview.Pinview;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OTPActivity extends AppCompatActivity implements View.OnClickListener {

    Pinview edtOTP;

    ImageView img_back;
    CustomButton resendOTPBtn;
    TextView txtMobileNo;
    TextView txtSentTo;
    CustomButton verifyOTPBtn;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        edtOTP = (Pinview) findViewById(R.id.edtOTP);
        verifyOTPBtn = (CustomButton) findViewById(R.id.verifyOTPBtn);
        resendOTPBtn = (CustomButton) findViewById(R.id.resendOTPBtn);
        txtMobileNo = (TextView) findViewById(R.id.txtMobileNo);
        txtSentTo = (TextView) findViewById(R.id.txtSentTo);
        img_back = (ImageView) findViewById(R.id.img_back);
        // Incoming SMS text goes through parseCode and the result is placed in the pin view. A
        // message with no six-digit code sets an empty value.
        SmsReceiver.bindListener(new SmsListener() {
            public void messageReceived(String messageText) {
                edtOTP.setValue(parseCode(messageText));
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        verifyOTPBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // An empty pin gets a shake animation instead of a toast. A missing FORGOT_OTP
                // defaults to "", which never equals a non-empty entry, so no code is accepted
                // until one has been stored.
                if (!TextUtils.isEmpty(edtOTP.getValue())) {
                    if (TextUtils.equals(MySharedPreferences.getInstance(OTPActivity.this, "Ballari").getString("FORGOT_OTP", ""), edtOTP.getValue())) {
                        Intent intent = new Intent(OTPActivity.this, ChangedPasswordActivity.class);
                        startActivity(intent);
                        finish();
                        return;
                    }
                    Toast.makeText(OTPActivity.this, "OTP not matched.Please enter valid OTP", Toast.LENGTH_SHORT).show();
                    return;
                }
                verifyOTPBtn.startAnimation(AnimationUtils.loadAnimation(OTPActivity.this, R.anim.shake_error));
            }
        });
        resendOTPBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String UserMobile = MySharedPreferences.getInstance(OTPActivity.this, "Ballari").getString("USER_MOBILE_NO", "");
                String SelectionType = MySharedPreferences.getInstance(OTPActivity.this, "Ballari").getString("USER_SELECTION_TYPE", "");
                // The same USER_MOBILE_NO value is sent as MobileNo for type "1" or as EmailID for
                // type "2", and any other type sends nothing. Both requests use the
                // "ForgotPasswordOTP" flag, so one callback handles either reply.
                if (SelectionType.equalsIgnoreCase("1")) {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("MobileNo", UserMobile);
                    System.out.println("ForgotPasswordOTP param :" + param);
                    new ApiCallListener(OTPActivity.this).executeApiCall(param, "https://api.example/api/Values/ForgotPasswordMobileNo", "ForgotPasswordOTP", Request.Method.POST, callInterface);
                } else if (SelectionType.equalsIgnoreCase("2")) {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("EmailID", UserMobile);
                    System.out.println("ForgotPasswordOTP param :" + param);
                    new ApiCallListener(OTPActivity.this).executeApiCall(param, "https://api.example/api/Values/ForgotPasswordEmail", "ForgotPasswordOTP", Request.Method.POST, callInterface);
                }
            }
        });
        String SelectionType = MySharedPreferences.getInstance(this, "Ballari").getString("USER_SELECTION_TYPE", "");
        if (SelectionType.equalsIgnoreCase("1")) {
            txtSentTo.setText("6 Digit OTP has been sent to your mobile");
            String UserMobile = MySharedPreferences.getInstance(this, "Ballari").getString("USER_MOBILE_NO", "");
            // Only numbers of 10 or 13 characters are masked, keeping the last four characters:
            // "9876543210" shows as "******3210.". Other lengths leave the text view as laid out.
            if (UserMobile.length() == 10 || UserMobile.length() == 13) {
                txtMobileNo.setText("******" + UserMobile.substring(UserMobile.length() - 4) + ".");
            }
        } else if (SelectionType.equalsIgnoreCase("2")) {
            txtSentTo.setText("6 Digit OTP has been sent to your email");
            txtMobileNo.setText(MySharedPreferences.getInstance(this, "Ballari").getString("USER_MOBILE_NO", ""));
        }
    }

    // Returns the last standalone six-digit code found in the message
    private String parseCode(String message) {
        String CODE = "";
        // Word boundaries stop part of a longer digit run from matching: in "Ref 1234567, code
        // 482915" only 482915 matches.
        Matcher m = Pattern.compile("\\b\\d{6}\\b").matcher(message);
        while (m.find()) {
            CODE = m.group(0);
        }
        return CODE;
    }

    /**
     * Handles the resend reply. As in the login screen, responsecode and OTP carry over between
     * array elements, and the last non-null values win.
     */
    ApiCallListener.ApiCallInterface callInterface = new ApiCallListener.ApiCallInterface() {
        public void onSuccess(String result, String flag) {
            if (TextUtils.equals(flag, "ForgotPasswordOTP")) {
                // The response carries the OTP, so only its arrival is logged
                System.out.println("ForgotPasswordOTP response received");
                try {
                    if (AppUtill.isJSONValid(result.toString())) {
                        JSONArray jsonarray = new JSONArray(result.toString());
                        String responsecode = "";
                        String OTP = "";
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonObject = jsonarray.getJSONObject(i);
                            if (jsonObject.has("responsecode") && !jsonObject.isNull("responsecode")) {
                                responsecode = jsonObject.getString("responsecode");
                            }
                            if (jsonObject.has("OTP") && !jsonObject.isNull("OTP")) {
                                OTP = jsonObject.getString("OTP");
                            }
                        }
                        // Storing the new OTP overwrites the earlier one, so only the most recent
                        // code passes verification. Code 201 shows the mobile-number message for
                        // either channel, and any other code shows nothing.
                        if (responsecode.equalsIgnoreCase("200")) {
                            MySharedPreferences instance = MySharedPreferences.getInstance(OTPActivity.this, "Ballari");
                            instance.putString("FORGOT_OTP", OTP);
                            instance.commit();
                            Toast.makeText(OTPActivity.this, "OTP sent successfully.", Toast.LENGTH_SHORT).show();
                        } else if (responsecode.equalsIgnoreCase("201")) {
                            Toast.makeText(OTPActivity.this, "Invalid mobile no.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(OTPActivity.this, "Invalid server response try again later.", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        public void onFail(String result, String flag) {
            Toast.makeText(OTPActivity.this, "Problem occured please try again later.", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Implements View.OnClickListener with an empty body. Each button set up in onCreate has its
     * own listener, so their clicks do not arrive here.
     */
    public void onClick(View view) {
    }
}
