/*
 * Lets the user recover a password by email or by mobile number. The user picks the channel in a
 * radio group, enters the matching value and submits it to the matching endpoint. The radio
 * buttons are identified by comparing their text to two fixed labels, both in the change listener
 * and in the submit handler. The labels in the layout must therefore match these strings, ignoring
 * case. The submitted value is kept in strEmail or strMobileNO so the shared callback can read it
 * back. On response code 200 the callback stores the selection type, that value and the returned
 * OTP in the "Ballari" preferences, then moves to OTPActivity.
 */
package com.dradaria.bellari.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dradaria.bellari.Constants.AppUtill;
import com.dradaria.bellari.R;
import com.dradaria.bellari.api.ApiCallListener;
import com.dradaria.bellari.utils.MySharedPreferences;
import com.dradaria.bellari.utils.Validator;
import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordSelectionActivity extends AppCompatActivity {
    ImageView img_back;
    LinearLayout lnEmaild, lnMobileNo;
    EditText emailidEtxt, mobileNumberEtxt;
    TextView cancelBtn, submitBtn;
    private RadioGroup radioGroup;

    /**
     * Hold the last submitted contact values for callInterface to save; they start as "" and are
     * overwritten only when a submit passes validation.
     */
    String strMobileNO = "", strEmail = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password_selection);

        img_back = findViewById(R.id.img_back);
        lnEmaild = findViewById(R.id.lnEmaild);
        lnMobileNo = findViewById(R.id.lnMobileNo);
        emailidEtxt = findViewById(R.id.emailidEtxt);
        mobileNumberEtxt = findViewById(R.id.mobileNumberEtxt);
        cancelBtn = findViewById(R.id.cancelBtn);
        submitBtn = findViewById(R.id.submitBtn);
        radioGroup = findViewById(R.id.radioGroup);

        // No option starts selected, and both input rows stay hidden until the user picks one.
        radioGroup.clearCheck();
        lnEmaild.setVisibility(View.GONE);
        lnMobileNo.setVisibility(View.GONE);

        img_back.setOnClickListener(onBackBtnClicked);

        // Show the input field that matches the selected recovery option
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // After clearCheck the listener can receive -1, which finds no view; the null and
                // range checks skip that case.
                RadioButton checkedButton = radioGroup.findViewById(i);
                if (null != checkedButton && i > -1) {
                    System.out.println("MM_Selected :" + checkedButton.getText().toString());
                    // Matching is by visible text, ignoring case; a button whose label matches
                    // neither string leaves both rows as they were.
                    if (checkedButton.getText().toString().equalsIgnoreCase("Email us*****@mail.example")) {
                        lnEmaild.setVisibility(View.VISIBLE);
                        lnMobileNo.setVisibility(View.GONE);
                    } else if (checkedButton.getText().toString().equalsIgnoreCase("Text ********59")) {
                        lnEmaild.setVisibility(View.GONE);
                        lnMobileNo.setVisibility(View.VISIBLE);
                    }
                }

            }

        });
        cancelBtn.setOnClickListener(onBackBtnClicked);
        submitBtn.setOnClickListener(onSubmitBtnClicked);

    }

    /**
     * Returns false for null or empty input before trying the platform email pattern, so the
     * matcher never sees an empty value.
     */
    public boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Shared by the back icon and the cancel button; both simply close the screen with nothing
     * saved.
     */
    View.OnClickListener onBackBtnClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            finish();

        }
    };

    View.OnClickListener onSubmitBtnClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // get selected radio button from radioGroup
                int selectedId = radioGroup.getCheckedRadioButtonId();

                // find the radiobutton by returned id
                RadioButton radioButton = radioGroup.findViewById(selectedId);
                // getCheckedRadioButtonId returns -1 when nothing is checked, so findViewById
                // finds no button and the user is prompted to pick one.
                if (radioButton == null) {

                    Toast.makeText(ForgetPasswordSelectionActivity.this, "Please select at least one.", Toast.LENGTH_SHORT).show();
                } else {

                    // Any exception in this block, including from this cast, is caught below and
                    // only printed, so the user sees no message.
                    String selectedtext = (String) radioButton.getText();
                    System.out.println("selectedtext :" + selectedtext);
                    if (selectedtext.equalsIgnoreCase("Email us*****@mail.example")) {
                        // Trimmed before checking, so input made only of spaces counts as empty.
                        strEmail = emailidEtxt.getText().toString().trim();
                        if (strEmail.equalsIgnoreCase("")) {
                            Toast.makeText(ForgetPasswordSelectionActivity.this, "Please enter email id", Toast.LENGTH_SHORT).show();

                        } else if (!Validator.isValidEmail(strEmail)) {
                            Toast.makeText(ForgetPasswordSelectionActivity.this, "Invalid email id", Toast.LENGTH_SHORT).show();

                        } else {

                            Map<String, String> param = new HashMap<>();
                            param.put("EmailID", strEmail);

                            System.out.println("ForgotPasswordEmail param :" + param);

                            ApiCallListener apiCallListener = new ApiCallListener(ForgetPasswordSelectionActivity.this);
                            // The tag "ForgotPasswordEmail" comes back as urlType and selects the
                            // email branch in onSuccess.
                            apiCallListener.executeApiCall(param, "https://mobile-api.example/api/Values/ForgotPasswordEmail", "ForgotPasswordEmail", Request.Method.POST, callInterface);
                        }
                    } else if (selectedtext.equalsIgnoreCase("Text ********59")) {

                        strMobileNO = mobileNumberEtxt.getText().toString().trim();
                        if (strMobileNO.equalsIgnoreCase("")) {
                            Toast.makeText(ForgetPasswordSelectionActivity.this, "Please enter mobile number", Toast.LENGTH_SHORT).show();

                        } else if (strMobileNO.length() != 10 && strMobileNO.length() != 13) {
                            Toast.makeText(ForgetPasswordSelectionActivity.this, "Invalid mobile no", Toast.LENGTH_SHORT).show();

                        } else {

                            Map<String, String> param = new HashMap<>();
                            param.put("MobileNo", strMobileNO);

                            System.out.println("ForgotPasswordMobileNo param :" + param);

                            ApiCallListener apiCallListener = new ApiCallListener(ForgetPasswordSelectionActivity.this);
                            apiCallListener.executeApiCall(param, "https://mobile-api.example/api/Values/ForgotPasswordMobileNo", "ForgotPasswordMobileNo", Request.Method.POST, callInterface);
                        }
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * One callback serves both requests and tells them apart by urlType.
     */
    ApiCallListener.ApiCallInterface callInterface = new ApiCallListener.ApiCallInterface() {


        @Override
        public void onSuccess(String responseString, String urlType) {


            if (TextUtils.equals(urlType, "ForgotPasswordMobileNo")) {

                try {
                    if (AppUtill.isJSONValid(responseString.toString())) {
                        // The reply is a JSON array here; a reply that passes isJSONValid but is a
                        // single object makes this constructor throw, which reaches the catch
                        // below.
                        JSONArray jsonArray = new JSONArray(responseString.toString());
                        String Responsecode = "";
                        String OTP = "";

                        // Every element is scanned, and later elements overwrite earlier values;
                        // if no element carries responsecode it stays "", and neither branch below
                        // runs, so nothing is shown.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);


                            if (jsonObject.has("responsecode") && !jsonObject.isNull("responsecode")) {
                                Responsecode = jsonObject.getString("responsecode");
                            }
                            if (jsonObject.has("OTP") && !jsonObject.isNull("OTP")) {
                                OTP = jsonObject.getString("OTP");
                            }
                        }
                        if (Responsecode.equalsIgnoreCase("200")) {
                            MySharedPreferences pref = MySharedPreferences.getInstance(ForgetPasswordSelectionActivity.this, "Ballari");
                            // "1" marks the mobile path; the email branch writes "2" under the
                            // same key.
                            pref.putString("USER_SELECTION_TYPE", "1");
                            pref.putString("USER_MOBILE_NO", strMobileNO);
                            pref.putString("FORGOT_OTP", OTP);
                            // The values are committed before OTPActivity starts, so they are
                            // saved by the time that screen opens.
                            pref.commit();

                            Intent intent = new Intent(ForgetPasswordSelectionActivity.this, OTPActivity.class);
                            startActivity(intent);
                            // Finishing removes this screen, so pressing back on the OTP screen
                            // does not return here.
                            finish();


                        } else if (Responsecode.equalsIgnoreCase("201")) {
                            Toast.makeText(ForgetPasswordSelectionActivity.this, "Invalid mobile no.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ForgetPasswordSelectionActivity.this, "Invalid server response try again later.", Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    // Malformed content, such as an array element that is not an object, ends here
                    // with the generic message.
                    e.printStackTrace();
                    Toast.makeText(ForgetPasswordSelectionActivity.this, "Invalid server response try again later.", Toast.LENGTH_SHORT).show();
                }


            } else if (TextUtils.equals(urlType, "ForgotPasswordEmail")) {

                try {
                    if (AppUtill.isJSONValid(responseString.toString())) {
                        JSONArray jsonArray = new JSONArray(responseString.toString());
                        String Responsecode = "";
                        String OTP = "";

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);


                            if (jsonObject.has("responsecode") && !jsonObject.isNull("responsecode")) {
                                Responsecode = jsonObject.getString("responsecode");
                            }
                            if (jsonObject.has("OTP") && !jsonObject.isNull("OTP")) {
                                OTP = jsonObject.getString("OTP");
                            }
                        }
                        if (Responsecode.equalsIgnoreCase("200")) {

                            MySharedPreferences pref = MySharedPreferences.getInstance(ForgetPasswordSelectionActivity.this, "Ballari");
                            pref.putString("USER_SELECTION_TYPE", "2");
                            // The email address is stored under the same key the mobile path uses;
                            // the selection type "2" is what tells the two apart.
                            pref.putString("USER_MOBILE_NO", strEmail);
                            pref.putString("FORGOT_OTP", OTP);
                            pref.commit();

                            Intent intent = new Intent(ForgetPasswordSelectionActivity.this, OTPActivity.class);
                            startActivity(intent);
                            finish();


                        } else if (Responsecode.equalsIgnoreCase("201")) {
                            // As on the mobile path, codes other than 200 and 201 produce no
                            // feedback.
                            Toast.makeText(ForgetPasswordSelectionActivity.this, "Invalid emailID.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ForgetPasswordSelectionActivity.this, "Invalid server response try again later.", Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ForgetPasswordSelectionActivity.this, "Invalid server response try again later.", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFail(String msg, String urlType) {

            // The same message is shown for both requests, whatever urlType or msg the failure
            // carries.
            Toast.makeText(ForgetPasswordSelectionActivity.this, "Problem occured please try again later.", Toast.LENGTH_SHORT).show();

        }
    };
}
