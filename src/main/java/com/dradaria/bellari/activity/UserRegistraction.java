/*
 * Runs a two-phase sign-up screen. In the first phase the mobile number is posted to an OTP
 * endpoint, and the returned code is kept in strOtp. A dialog then lets the user type the code, or
 * has it filled in from an incoming SMS. On a match, the preference MOBILENOVERIFY becomes "1",
 * the name and password fields appear and the number field is locked. The next press of the same
 * register button sees that flag, validates the remaining fields and posts the full registration.
 * Every server reply goes to the single userlistioner callback, which branches on the API name
 * string passed with each call.
 */
package com.dradaria.bellari.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dradaria.bellari.Constants.AppUtill;
import com.dradaria.bellari.R;
import com.dradaria.bellari.api.ApiCallListener;
import com.dradaria.bellari.customView.ShowHidePasswordEditText;
import com.dradaria.bellari.model.SmsListener;
import com.dradaria.bellari.model.SmsReceiver;
import com.dradaria.bellari.utils.MySharedPreferences;
import com.android.volley.Request;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserRegistraction extends AppCompatActivity {

    ImageView imgback;
    ShowHidePasswordEditText PasswordETxt;
    ShowHidePasswordEditText confirmPasswordETxt;
    String strResponse = "";
    EditText mobileNumberEtxt, firstnameEtxt, lastnameEtxt;
    TextView registerBtn;
    LinearLayout lnAlreadyAccount, lnNewPassword,lnConfirmPassword,lnFirstName,lnLastName;
    String strMobileNo = "",strEmailID="",strFullName="",strPassword="",strConfirmPass="",strOtp = "";
    EditText edt_otp;
    Dialog dialog;
    TextView txtResend;
    TextView txttimer;
    CountDownTimer countDownTimer;
    /**
     * Refreshed on every register press, but sent to the server only in the RegisterUser call.
     */
    String strUserToken ="";
    String strIMEINo = "";
    String strFirstName = "";
    String strLastName = "";

    /////////////////permission//////////////
    private static final int REQUEST_PERMISSION_SETTING = 106, PERMISSION_CALLBACK_CONSTANT = 105;
    String[] permissionsRequired = new String[]{Manifest.permission.RECEIVE_SMS};
    private SharedPreferences permissionStatus;
    private boolean sentToSettings = false;
    //////////////////////////////////////


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_registraction);

        imgback = (ImageView) findViewById(R.id.img_back);
        PasswordETxt = (ShowHidePasswordEditText) findViewById(R.id.PasswordETxt);
        confirmPasswordETxt = (ShowHidePasswordEditText) findViewById(R.id.confirmPasswordETxt);
        lnAlreadyAccount = (LinearLayout) findViewById(R.id.lnAlreadyAccount);
        lnNewPassword = (LinearLayout) findViewById(R.id.lnNewPassword);

        lnConfirmPassword = (LinearLayout) findViewById(R.id.lnConfirmPassword);
        lnFirstName = (LinearLayout) findViewById(R.id.lnFirstName);
        lnLastName = (LinearLayout) findViewById(R.id.lnLastName);

        registerBtn = (TextView) findViewById(R.id.registerBtn);
        mobileNumberEtxt = (EditText) findViewById(R.id.mobileNumberEtxt);

        firstnameEtxt = (EditText) findViewById(R.id.firstnameEtxt);
        lastnameEtxt = (EditText) findViewById(R.id.lastnameEtxt);


        // Set Default Mobile Number Verification 0
        MySharedPreferences mySharedPreferences = MySharedPreferences.getInstance(UserRegistraction.this, "Ballari");
        // Because the register button reads its phase from this preference, resetting it here
        // means every new instance of the screen starts again at the OTP phase.
        mySharedPreferences.putString("TEMPMOBILENO", "");
        mySharedPreferences.putString("MOBILENOVERIFY", "0");
        mySharedPreferences.commit();

        // These stay hidden until the OTP submit handler in showOTPAlert makes them visible.
        lnNewPassword.setVisibility(View.GONE);
        lnConfirmPassword.setVisibility(View.GONE);
        lnFirstName.setVisibility(View.GONE);
        lnLastName.setVisibility(View.GONE);
        mobileNumberEtxt.setEnabled(true);


        lnAlreadyAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception thrown anywhere in this handler ends in the generic server-problem
                // toast rather than a crash.
                try {
                    strFirstName = firstnameEtxt.getText().toString().trim();
                    strLastName = lastnameEtxt.getText().toString().trim();
                    strMobileNo = mobileNumberEtxt.getText().toString().trim();
                     // strConfirmPass takes the first password field, not the confirm field; the
                     // equality check below ensures both hold the same text before it is sent as
                     // "password".
                     strConfirmPass = PasswordETxt.getText().toString().trim();


                        // Token and device id are gathered on every press, even in the OTP phase
                        // where they are not sent.
                        strUserToken = FirebaseInstanceId.getInstance().getToken();
                        strIMEINo = GetIMEINo();
                        System.out.println("strMobileNo : "+strMobileNo+" strEmailID : "+strEmailID+" strFullName : "+strFullName);

                        // validateMobileNo only checks for non-empty text; the length check
                        // follows.
                        if (validateMobileNo())
                        {

                                // Length is measured on the untrimmed text, so "9876543210" (10)
                                // passes while " 9876543210" (11) fails even though the trimmed
                                // strMobileNo has 10 digits. Content is not checked here, so any
                                // 10 or 13 characters pass.
                                if (mobileNumberEtxt.getText().toString().length() == 10 || mobileNumberEtxt.getText().toString().length() == 13) {

                                    MySharedPreferences mySharedPreferences = MySharedPreferences.getInstance(UserRegistraction.this, "Ballari");
                                    // A missing preference (default "") is treated the same as
                                    // "0", meaning not yet verified.
                                    String strNumberVerification = mySharedPreferences.getString("MOBILENOVERIFY", "");
                                    // Mobile number not verified yet: request an OTP first
                                    if (strNumberVerification.equalsIgnoreCase("") || strNumberVerification.equalsIgnoreCase("0"))
                                    {
                                        Map<String, String> params = new HashMap<>();
                                        params.put("mobileno", strMobileNo);

                                        ApiCallListener api = new ApiCallListener(UserRegistraction.this);
                                        // The tag "RegisterUserOTPVerification" selects the branch
                                        // in userlistioner.onSuccess that opens the OTP dialog.
                                        api.executeApiCall(params, "https://mobile-services.example/api/Values/RegisterUserOTPVerification", "RegisterUserOTPVerification", Request.Method.POST, userlistioner);

                                    }
                                    else
                                    {
                                        // Checks run in a fixed order (empty fields, password
                                        // pattern, then equality), and each failure stops with its
                                        // own feedback: shake, rules dialog or field error.
                                        if (validate()) {
                                            if (isValidPassword(PasswordETxt.getText().toString())) {
                                                if (PasswordETxt.getText().toString().trim().equals(confirmPasswordETxt.getText().toString().trim())) {
                                        Map<String, String> params = new HashMap<>();
                                        params.put("firstname", strFirstName);
                                        params.put("lastname", strLastName);
                                        params.put("mobileno", strMobileNo);
                                        // The body carries both names, the number, the password,
                                        // the platform string, the push token and the device id.
                                        params.put("password", strConfirmPass);
                                        params.put("devicetype","android");
                                        params.put("devicetoken", strUserToken);
                                        params.put("imeino", strIMEINo);
                                        ApiCallListener api = new ApiCallListener(UserRegistraction.this);
                                        api.executeApiCall(params, "https://mobile-services.example/api/Values/RegisterUser", "RegisterUser", Request.Method.POST, userlistioner);

                                                } else {
                                                    PasswordETxt.setError("Password not match");
                                                    PasswordETxt.requestFocus();
                                                }
                                            }
                                            else
                                            {
                                                // A password that breaks the pattern gets the rules
                                                // dialog instead of a field error.
                                                CustomPasswordInstruction();
                                            }
                                        } else {
                                            registerBtn.startAnimation(AnimationUtils.loadAnimation(UserRegistraction.this, R.anim.shake_error));
                                        }
                                    }

                            } else {
                                mobileNumberEtxt.setError("Invalid mobile no");
                                mobileNumberEtxt.requestFocus();
                            }


                        }
                        else {
                            registerBtn.startAnimation(AnimationUtils.loadAnimation(UserRegistraction.this, R.anim.shake_error));
                        }

                } catch (Exception e) {
                    e.printStackTrace();

                    Toast.makeText(UserRegistraction.this, "There was some problem in the server. please try again!", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Marks every empty field with an error in turn, so focus ends on the last empty one. It
     * returns false at once when the mobile, password or confirm field is empty, and otherwise
     * returns false if either name is empty. For example, with only the last name empty: the error
     * lands on lastnameEtxt, the combined check fails, none of the three early returns fire, and
     * valid becomes false.
     */
    private boolean validate()
    {

        if (TextUtils.isEmpty(mobileNumberEtxt.getText().toString().trim())){
            mobileNumberEtxt.setError("Enter mobile No");
            mobileNumberEtxt.requestFocus();
        }

        if (TextUtils.isEmpty(firstnameEtxt.getText().toString().trim())){
            firstnameEtxt.setError("Enter firstname");
            firstnameEtxt.requestFocus();
        }

        if (TextUtils.isEmpty(lastnameEtxt.getText().toString().trim())){
            lastnameEtxt.setError("Enter lastname");
            lastnameEtxt.requestFocus();
        }

        if (TextUtils.isEmpty(PasswordETxt.getText().toString().trim())){
            PasswordETxt.setError("Enter password");
            PasswordETxt.requestFocus();
        }

        if (TextUtils.isEmpty(confirmPasswordETxt.getText().toString().trim())){
            confirmPasswordETxt.setError("Enter password again");
            confirmPasswordETxt.requestFocus();
        }

        boolean valid =true;
        if (!TextUtils.isEmpty(mobileNumberEtxt.getText().toString().trim()) &&
                !TextUtils.isEmpty(firstnameEtxt.getText().toString().trim()) &&
                !TextUtils.isEmpty(lastnameEtxt.getText().toString().trim()) &&
                !TextUtils.isEmpty(PasswordETxt.getText().toString().trim()) &&
                !TextUtils.isEmpty(confirmPasswordETxt.getText().toString().trim())
        ) {
            valid = true;
        } else{
            if (TextUtils.isEmpty(mobileNumberEtxt.getText().toString().trim())) {
                System.out.println("MMM_MobileNo");
                mobileNumberEtxt.requestFocus();
                return false;
            }

            if (TextUtils.isEmpty(PasswordETxt.getText().toString().trim())) {
                System.out.println("MMM_Password");
                PasswordETxt.requestFocus();
                return false;
            }


            if (TextUtils.isEmpty(confirmPasswordETxt.getText().toString().trim())) {
                System.out.println("MMM_ConfirmPassword");
                confirmPasswordETxt.requestFocus();
                return false;
            }

            valid = false;

        }

        // When every field is empty, focus is moved back to the mobile field; the result is
        // already false from the branch above.
        if (TextUtils.isEmpty(mobileNumberEtxt.getText().toString().trim()) &&
                TextUtils.isEmpty(firstnameEtxt.getText().toString().trim()) &&
                TextUtils.isEmpty(lastnameEtxt.getText().toString().trim()) &&
                TextUtils.isEmpty(PasswordETxt.getText().toString().trim()) &&
                TextUtils.isEmpty(confirmPasswordETxt.getText().toString().trim()))
        {

            mobileNumberEtxt.requestFocus();
            valid = false;
        }


        return valid;
    }


    /**
     * Returns true exactly when the trimmed mobile text is non-empty; when empty it sets an error,
     * focuses the field and returns false.
     */
    private boolean validateMobileNo()
    {

        if (TextUtils.isEmpty(mobileNumberEtxt.getText().toString().trim())){
            mobileNumberEtxt.setError("Enter mobile No");
            mobileNumberEtxt.requestFocus();
        }

        boolean valid = true;
        if (!TextUtils.isEmpty(mobileNumberEtxt.getText().toString().trim())

        ) {
            valid = true;
        } else {

            if (TextUtils.isEmpty(mobileNumberEtxt.getText().toString().trim())) {
                mobileNumberEtxt.requestFocus();
                return false;
            }

            valid = false;

        }

        if (TextUtils.isEmpty(mobileNumberEtxt.getText().toString().trim())) {

            mobileNumberEtxt.requestFocus();
            valid = false;
        }


        return valid;
    }

    /**
     * Counts as online only when an active network exists and reports both available and
     * connected. A NullPointerException, for example from a null service, yields false.
     */
    public boolean isInternetAvailable(Context context) {
        try {
            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
                return true;
            } else {
                Log.e("", "Internet connection tot available");
                return false;
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * TextUtils.isEmpty accepts null, so a null or empty target returns false before the pattern
     * is tried.
     */
    public boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Compares the text between the first and second "@" with three fixed domains, ignoring case.
     * For "a@b@c", split gives ["a","b","c"] and "b" is compared. Input without "@" makes parts[1]
     * throw, and null input throws too; both are caught and return false.
     */
    public boolean CheckEmailID(String strEmail)
    {
        boolean strUserEmailStatus = false;
        try {
            String strUsername = strEmail;
            String[] parts = strUsername.split("@");
            String strSplitURL = parts[1];

            if (strSplitURL.equalsIgnoreCase("partner-one.example")|| strSplitURL.equalsIgnoreCase("partner-two.example")
                    || strSplitURL.equalsIgnoreCase("partner-three.example"))
            {
                System.out.println("Valid User");
                strUserEmailStatus = true;
            }
            else
            {
                System.out.println("InValid User");
                strUserEmailStatus = false;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return strUserEmailStatus;
    }

    /**
     * Keeps only characters for which Character.isDigit is true, in order, so "+1 (23) 4" becomes
     * "1234". Unicode digits from other scripts are kept as well, and null src throws.
     */
    public  String extractDigits(String src)
    {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < src.length(); i++)
        {
            char c = src.charAt(i);
            if (Character.isDigit(c))
            {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * Returns "" when the platform refuses access with a SecurityException; otherwise whatever
     * getDeviceId returns is passed through to the registration parameters.
     */
    public String GetIMEINo()
    {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(
                Context.TELEPHONY_SERVICE);
        String imeinumber = "";
        try {
            imeinumber = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            // Android 10 and later refuse the device id to ordinary apps; registration goes on without it.
            e.printStackTrace();
        }
        return imeinumber;
    }

    public static boolean isValidPassword(final String strPassword)
    {

        // At least one digit, one upper-case letter, one of @#$%, no whitespace, 6 to 50 characters
        final String PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[A-Z])(?=.*[@#$%])(?=\\S+$).{6,50}$";

        Pattern pattern;
        Matcher matcher;
        // The pattern is compiled afresh on each call; matches() requires the whole string to fit,
        // not just a part.
        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(strPassword);

        return matcher.matches();
    }

    /**
     * Shows the password-rules popup at full width with the background dimmed to 70%. Assigning
     * flags replaces any other window flags with FLAG_DIM_BEHIND alone.
     */
    public void CustomPasswordInstruction()
    {
        final Dialog dialog = new Dialog(UserRegistraction.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.password_info_popup);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams windowManager = window.getAttributes();
        windowManager.dimAmount = 0.70f;
        windowManager.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.getWindow().setAttributes(windowManager);
        // The view with id btn_cancel acts as the popup's only button and simply closes it.
        TextView btn_ok = dialog.findViewById(R.id.btn_cancel);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Returns the last standalone run of exactly six digits, because the loop keeps overwriting
     * code. The \b boundaries stop it taking six digits out of a longer number. "Code 123456 ref
     * 654321" gives "654321", "1234567" gives "", and no match leaves "".
     */
    private String parseCode(String message) {
        Pattern p = Pattern.compile("\\b\\d{6}\\b");
        Matcher m = p.matcher(message);
        String code = "";
        while (m.find()) {
            code = m.group(0);
        }
        return code;
    }

    public void showOTPAlert()
    {
        System.out.println("OTP received");
        AlertDialog.Builder builder = new AlertDialog.Builder(UserRegistraction.this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.mobile_number_verification_alert_dailog, null);
        builder.setView(dialogView);
        builder.setCancelable(false);


        edt_otp = (EditText) dialogView.findViewById(R.id.edt_otp);
        // The listener reads the edt_otp field when an SMS arrives, so it fills whichever OTP
        // dialog was opened most recently.
        SmsReceiver.bindListener(new SmsListener() {
            public void messageReceived(String messageText) {
                edt_otp.setText(parseCode(messageText));
            }
        });
        Button submitBtn = (Button) dialogView.findViewById(R.id.submit_button_alert_dialog);
        Button cancelBtn = (Button) dialogView.findViewById(R.id.cancel_button_alert_dialog);
        TextView passwordResendBtn = (TextView) dialogView.findViewById(R.id.otp_resendBtn);

        // The dialog is created before the listeners are set so that submit and cancel can dismiss
        // it.
        final AlertDialog alertDialog = builder.create();

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(edt_otp.getText().toString().trim())) {

                    // TextUtils.equals compares the characters of the Editable with strOtp,
                    // without trimming. The emptiness check above trims, but "123456 " still fails
                    // against "123456".
                    if (TextUtils.equals(strOtp,edt_otp.getText())) {
                        alertDialog.dismiss();
                        // Set OTP Verification :
                        MySharedPreferences mySharedPreferences = MySharedPreferences.getInstance(UserRegistraction.this, "Ballari");
                        // Flag "1" switches the register button to the full-registration phase on
                        // its next press.
                        mySharedPreferences.putString("MOBILENOVERIFY", "1");
                        mySharedPreferences.commit();

                        lnNewPassword.setVisibility(View.VISIBLE);
                        lnConfirmPassword.setVisibility(View.VISIBLE);
                        lnFirstName.setVisibility(View.VISIBLE);
                        lnLastName.setVisibility(View.VISIBLE);
                        // The number is locked because strMobileNo is re-read from this field on
                        // each press and must stay the number that was verified.
                        mobileNumberEtxt.setEnabled(false);
                        mobileNumberEtxt.setFocusable(false);
                        mobileNumberEtxt.setFocusableInTouchMode(false);
                        PasswordETxt = (ShowHidePasswordEditText) findViewById(R.id.PasswordETxt);
                        confirmPasswordETxt = (ShowHidePasswordEditText) findViewById(R.id.confirmPasswordETxt);

                    } else {

                        Toast.makeText(UserRegistraction.this, "OTP not matched.Please enter valid OTP", Toast.LENGTH_SHORT).show();
                    }

                } else {

                    Toast.makeText(UserRegistraction.this, "Please enter otp", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Resend OTP :
        passwordResendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    Map<String, String> params = new HashMap<>();
                    params.put("mobileno", strMobileNo);
                    ApiCallListener api = new ApiCallListener(UserRegistraction.this);
                    // Same endpoint as the first request, but the distinct tag makes onSuccess
                    // only update strOtp and show a toast instead of opening a second dialog.
                    api.executeApiCall(params, "https://mobile-services.example/api/Values/RegisterUserOTPVerification", "RegisterUserOTPVerificationReSend", Request.Method.POST, userlistioner);

            }
        });


        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling leaves MOBILENOVERIFY at "0", so the next register press requests a
                // new OTP.
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }


    /**
     * Shows strVal in a dialog that cannot be cancelled; only its OK button closes it, and that
     * also finishes this activity.
     */
    public void showAlertDialog_Success(String strVal)
    {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(UserRegistraction.this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_register_success, null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        final android.app.AlertDialog alertDialog = builder.create();

        Button okBtn = (Button) dialogView.findViewById(R.id.ok_btn);
        ImageView imgicon = (ImageView) dialogView.findViewById(R.id.imgicon);
        TextView txt_message = (TextView) dialogView.findViewById(R.id.txt_message);
        txt_message.setText(strVal.toString());

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                UserRegistraction.this.finish();

            }
        });
        alertDialog.show();



    }

    /**
     * Created with the activity instance, before onCreate runs, and shared by all three calls. The
     * calledApiName tag chosen at each call site picks the branch, and it must match these string
     * literals exactly.
     */
    ApiCallListener.ApiCallInterface userlistioner = new ApiCallListener.ApiCallInterface() {
        @Override
        public void onSuccess(String response, String calledApiName) {
            try {
                System.out.println(calledApiName+"_response received");

                // The OTP request and resend branches parse identically; they differ only in
                // opening the dialog versus showing a toast.
                if (TextUtils.equals(calledApiName, "RegisterUserOTPVerification")) {
                    // When AppUtill.isJSONValid rejects the response, no branch runs and the user
                    // sees nothing.
                    if (AppUtill.isJSONValid(response.toString())) {
                        JSONObject jsonObject = new JSONObject(response);
                        String strStatusCode = jsonObject.getString("statuscode");
                        System.out.println("strStatusCode :" + strStatusCode);
                        // Only "0200" opens the OTP dialog and "0201" shows the already-registered
                        // toast; any other code is ignored.
                        if (strStatusCode.equalsIgnoreCase("0200"))
                        {
                            // "data" is read as a string and reparsed as an array. If several
                            // entries carry "otp", the last one wins; if none do, strOtp keeps its
                            // previous value and the dialog still opens.
                            String strData = jsonObject.getString("data");
                            JSONArray jARRdata = new JSONArray(strData);
                            for (int i = 0; i < jARRdata.length(); i++) {
                                JSONObject jAobject = jARRdata.getJSONObject(i);
                                if (jAobject.has("otp") && !jAobject.isNull("otp"))
                                {
                                    strOtp = jAobject.getString("otp");

                                }

                            }

                            showOTPAlert();

                        }
                        else if (strStatusCode.equalsIgnoreCase("0201"))
                        {
                            Toast.makeText(UserRegistraction.this, "Mobile number already registered.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else if (TextUtils.equals(calledApiName, "RegisterUserOTPVerificationReSend"))
                {
                    if (AppUtill.isJSONValid(response.toString())) {
                        JSONObject jsonObject = new JSONObject(response);
                        String strStatusCode = jsonObject.getString("statuscode");
                        System.out.println("strStatusCode :" + strStatusCode);
                        if (strStatusCode.equalsIgnoreCase("0200"))
                        {
                            String strData = jsonObject.getString("data");
                            JSONArray jARRdata = new JSONArray(strData);
                            for (int i = 0; i < jARRdata.length(); i++) {
                                JSONObject jAobject = jARRdata.getJSONObject(i);
                                if (jAobject.has("otp") && !jAobject.isNull("otp"))
                                {
                                    strOtp = jAobject.getString("otp");

                                }

                            }
                            Toast.makeText(UserRegistraction.this, "OTP sent successfully.", Toast.LENGTH_SHORT).show();

                        }
                        else if (strStatusCode.equalsIgnoreCase("0201"))
                        {
                            Toast.makeText(UserRegistraction.this, "Mobile number already registered.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else if (TextUtils.equals(calledApiName, "RegisterUser"))
                {
                    if (AppUtill.isJSONValid(response.toString())) {
                        JSONObject jsonObject = new JSONObject(response);
                        String strStatusCode = jsonObject.getString("statuscode");
                        System.out.println("strStatusCode :" + strStatusCode);

                        if (strStatusCode.equalsIgnoreCase("0200"))
                        {
                            // Only "0200" leads to the success dialog, which finishes the screen;
                            // "0700" shows a toast, and other codes do nothing.
                            showAlertDialog_Success("Registered successfully.");
                        }
                        else if (strStatusCode.equalsIgnoreCase("0700"))
                        {
                            Toast.makeText(UserRegistraction.this, "User already registered.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } catch (Exception e) {
                // A missing "statuscode" or "data" key throws here and is swallowed without user
                // feedback.
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(String errortype, String calledApiName) {
            System.out.println("errortype response : " + errortype + " apiName : " + calledApiName);
            // startsWith matches both the request tag and the resend tag, so either failure shows
            // the OTP toast.
            if (calledApiName.startsWith("RegisterUserOTPVerification")) {

                Toast.makeText(UserRegistraction.this, "Problem occured to get otp", Toast.LENGTH_SHORT).show();

            } else if (TextUtils.equals(calledApiName, "RegisterUser")) {
                Toast.makeText(UserRegistraction.this, "Problem occured please try again later.", Toast.LENGTH_SHORT).show();
            }

        }
    };




}
