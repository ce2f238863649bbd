/*
 * Lets the user set a new password after a reset, sending it to the ForgotPassword API together
 * with the mobile number or e-mail address saved in shared preferences. The submit button first
 * checks that both fields are filled, then that they match, and the stored selection type picks
 * which identifier is sent. The reply is a JSON array whose response code decides the toast, and
 * the screen closes only on 200. The regex check, digit extraction and instruction dialog are
 * standalone helpers that the submit path does not call.
 */
package com.dradaria.bellari.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dradaria.bellari.Constants.AppUtill;
import com.dradaria.bellari.R;
import com.dradaria.bellari.api.ApiCallListener;
import com.dradaria.bellari.customView.ShowHidePasswordEditText;
import com.dradaria.bellari.utils.MySharedPreferences;
import com.dradaria.bellari.utils.Validator;
import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChangedPasswordActivity extends AppCompatActivity {

    ShowHidePasswordEditText newPasswordETxt,confirmPasswordETxt;
    TextView submitBtn;
    ImageView img_back;
    LinearLayout lnNewPassword,lnConfirmPassword;
    String strOTPNO = "",strUserID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changed_password);
        bindViews();
    }
    private void bindViews(){
        img_back = (ImageView)findViewById(R.id.img_back);
        newPasswordETxt = (ShowHidePasswordEditText)findViewById(R.id.newPasswordETxt);
        confirmPasswordETxt = (ShowHidePasswordEditText)findViewById(R.id.confirmPasswordETxt);
        submitBtn = (TextView)findViewById(R.id.submitBtn);
        lnNewPassword=(LinearLayout)findViewById(R.id.lnNewPassword);
        lnConfirmPassword=(LinearLayout)findViewById(R.id.lnConfirmPassword);
        img_back.setOnClickListener(onBackBtnClicked);
        submitBtn.setOnClickListener(onContinueBtnClicked);
    }
    View.OnClickListener onContinueBtnClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checks for emptiness first, so the match test below only runs when both trimmed
            // fields have text.
            if(validate()) {
                String mobileNo = MySharedPreferences.getInstance(ChangedPasswordActivity.this, "Ballari").getString("USER_MOBILE_NO", "");
                String selectionType = MySharedPreferences.getInstance(ChangedPasswordActivity.this, "Ballari").getString("USER_SELECTION_TYPE", "");
                String newPassword = newPasswordETxt.getText().toString().trim();
                String confirmPassword = confirmPasswordETxt.getText().toString().trim();
                // Both values are trimmed, so surrounding spaces never cause a mismatch and are
                // never sent as part of the password.
                if (TextUtils.equals(newPassword,confirmPassword)){
                    // Type "1" sends the stored value as MobileNo after a mobile-format check.
                    // Type "2" sends it as EmailID. Any other type sends nothing and shows no
                    // message.
                    if (selectionType.equalsIgnoreCase("1")){
                        if (Validator.isValidMobile(mobileNo)) {
                            Map<String, String> params = new HashMap<>();
                            params.put("MobileNo", mobileNo);
                            params.put("EmailID", "");
                            params.put("Password", newPassword);
                            params.put("Check", selectionType);
                            new ApiCallListener(ChangedPasswordActivity.this).executeApiCall(params, "https://api.example/api/Values/ForgotPassword", "ForgotPassword", Request.Method.POST, forgotPasswordresponse);
                        } else {
                            Toast.makeText(ChangedPasswordActivity.this,"Invalid mobile number",Toast.LENGTH_SHORT).show();
                        }
                    }
                    else if (selectionType.equalsIgnoreCase("2")) {
                        // The stored value is an e-mail address for this selection type
                        Map<String, String> params = new HashMap<>();
                        params.put("MobileNo", "");
                        params.put("EmailID", mobileNo);
                        params.put("Password", newPassword);
                        params.put("Check", selectionType);
                        new ApiCallListener(ChangedPasswordActivity.this).executeApiCall(params, "https://api.example/api/Values/ForgotPassword", "ForgotPassword", Request.Method.POST, forgotPasswordresponse);

                    }


                 }else{
                    Toast.makeText(ChangedPasswordActivity.this,"Password doesn't match",Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    ApiCallListener.ApiCallInterface forgotPasswordresponse = new ApiCallListener.ApiCallInterface() {
        @Override
        public void onSuccess(String success, String apiname) {
            try{
                System.out.println(apiname+"_response : "+success);
                if (TextUtils.equals(apiname,"ForgotPassword")) {
                    if (AppUtill.isJSONValid(success.toString())) {
                        // The reply is parsed as a top-level array, not an object, unlike the
                        // alert APIs.
                        JSONArray jsonArray = new JSONArray(success.toString());
                        String Responsecode="";
                        // Each element with a non-null responsecode overwrites the previous one,
                        // so the last such element decides the outcome; with none, the code stays
                        // "" and no toast appears.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject.has("responsecode")) {
                                if (!jsonObject.isNull("responsecode")) {
                                    Responsecode=jsonObject.getString("responsecode");
                                }
                            }
                        }

                        // Only "200" closes the screen. "201" shows the invalid-number toast, and
                        // any other code is silent.
                        if (Responsecode.equalsIgnoreCase("200")){
                            Toast.makeText(ChangedPasswordActivity.this, "Password Updated Sucessfully.", Toast.LENGTH_SHORT).show();
                            finish();
                        }else{
                            if (Responsecode.equalsIgnoreCase("201")){
                                Toast.makeText(ChangedPasswordActivity.this, "Invalid mobile no.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(String reason, String apiname) {
            System.out.println("errortype response : "+reason+" apiName : "+apiname);
            // The name check keeps this toast to failures of the ForgotPassword call made above.
            if (TextUtils.equals(apiname,"ForgotPassword")) {
                Toast.makeText(ChangedPasswordActivity.this, "Problem occured to change password", Toast.LENGTH_SHORT).show();
            }
        }
    };




    View.OnClickListener onBackBtnClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    /**
     * Checks the new-password field first, so when both are empty only that field gets the error
     * and focus.
     */
    private boolean validate() {
        if (    TextUtils.isEmpty(newPasswordETxt.getText().toString().trim())) {
                newPasswordETxt.setError(getResources().getString(R.string.enter_password));
                newPasswordETxt.requestFocus();
                return false;
            }
        else  if (TextUtils.isEmpty(confirmPasswordETxt.getText().toString().trim())) {
            confirmPasswordETxt.setError(getResources().getString(R.string.retype_password));
            confirmPasswordETxt.requestFocus();
            return false;
        }

            return true;

    }

    /**
     * Keeps only characters Character.isDigit accepts, in order. For example, "+91 98-76" gives
     * "919876". A null src throws a NullPointerException.
     */
    public  String extractDigits(String src) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < src.length(); i++) {
            char c = src.charAt(i);
            if (Character.isDigit(c)) {
                builder.append(c);
            }
        }
        return builder.toString();
    }
    public static boolean isValidPassword(final String password) {

        Pattern pattern;
        Matcher matcher;

        // At least one digit, one upper case letter and one of @#$%, no whitespace, 6 to 50 characters
        final String PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[A-Z])(?=.*[@#$%])(?=\\S+$).{6,50}$";

        // The pattern is compiled on each call and matched against the whole string. For example,
        // "Abc@12" passes, while "abc@12" fails for lack of an upper-case letter.
        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(password);

        return matcher.matches();

    }
    /**
     * Shows the password-info layout in the same full-width, dimmed dialog style; its cancel
     * button only dismisses it.
     */
    public void CustomPasswordInstruction() {


        final Dialog dialog = new Dialog(ChangedPasswordActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.password_info_popup);

        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.dimAmount = 0.7f;

        wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.getWindow().setAttributes(wlp);

        TextView btn_cancel = dialog.findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


}
