/*
 * Sets a new password at the end of the forgot-password flow. Submit checks that both fields are
 * filled, that the new password meets the pattern, and that the two entries match. It then POSTs
 * userid and password through ApiCallListener under the tag "UserPasswordUpdate". The userid is
 * the value ForgotPasswordActivity saved under USER_MOBILE_NO in the "Ballari" preferences. Only
 * status "0200" gives a success toast and closes the screen; a bad response or a failed call shows
 * an error toast.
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
import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ForgotUpdatePasswordActivity extends AppCompatActivity {

    ShowHidePasswordEditText newPasswordETxt;
    ShowHidePasswordEditText confirmPasswordETxt;
    TextView submitBtn;
    ImageView img_back;
    LinearLayout lnNewPassword, lnConfirmPassword;
    /**
     * Filled on each submit from preferences, not from the intent, so it holds whatever number was
     * last saved.
     */
    String strUserID="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_forgot_password);
        bindViews();

    }

    private void bindViews(){
        img_back=(ImageView)findViewById(R.id.img_back);
        newPasswordETxt = (ShowHidePasswordEditText) findViewById(R.id.newPasswordETxt);
        confirmPasswordETxt = (ShowHidePasswordEditText) findViewById(R.id.confirmPasswordETxt);
        submitBtn = (TextView) findViewById(R.id.submitBtn);
        lnNewPassword= (LinearLayout) findViewById(R.id.lnNewPassword);
        lnConfirmPassword= (LinearLayout) findViewById(R.id.lnConfirmPassword);
        lnNewPassword.setVisibility(View.GONE);
        lnConfirmPassword.setVisibility(View.GONE);
        img_back.setOnClickListener(onBackBtnClicked);
        submitBtn.setOnClickListener(onContinueBtnClicked);

    }

    View.OnClickListener onContinueBtnClicked=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (validate()) {
                String strNewPassword = newPasswordETxt.getText().toString().trim();
                String strConfirmPassword = confirmPasswordETxt.getText().toString().trim();

                // The rules are checked before the match, so a weak password shows the rules
                // dialog even when both entries differ.
                if(isValidPassword(strNewPassword.toString())){
                    if (TextUtils.equals(strNewPassword, strConfirmPassword)) {
                        MySharedPreferences prefs = MySharedPreferences.getInstance(ForgotUpdatePasswordActivity.this, "Ballari");
                        // Defaults to an empty string when nothing was saved, and the request is
                        // still sent with that empty userid.
                        strUserID = prefs.getString("USER_MOBILE_NO", "");
                        Map<String, String> sendOTPMap = new HashMap<String, String>();
                        sendOTPMap.put("userid", strUserID);
                        sendOTPMap.put("password", strNewPassword);
                        // The callback comes back through forgotPasswordresponse; its tag argument
                        // is the third parameter here and is how the listener tells this call
                        // apart.
                        new ApiCallListener(ForgotUpdatePasswordActivity.this)
                                .executeApiCall(sendOTPMap, "https://api.example/api/Values/UserPasswordUpdate",
                                        "UserPasswordUpdate", Request.Method.POST, forgotPasswordresponse);
                    }else {
                        Toast.makeText(ForgotUpdatePasswordActivity.this,"Password doesn't match",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    CustomPasswordInstruction();
                }

            }
        }
    };

    ApiCallListener.ApiCallInterface forgotPasswordresponse = new ApiCallListener.ApiCallInterface() {
        @Override
        public void onSuccess(String response, String tagPassing) {
            try {
                System.out.println(tagPassing + "_response : "+response);
                if(TextUtils.equals(tagPassing, "UserPasswordUpdate") && AppUtill.isJSONValid(response.toString())){
                    JSONObject jsonObject=new JSONObject(response);
                    String strStatusCode= jsonObject.getString("statuscode");
                    System.out.println("strStatusCode :"+strStatusCode);
                    // Any other status code leaves the screen open with no message.
                    if (strStatusCode.equalsIgnoreCase("0200")){
                        Toast.makeText(ForgotUpdatePasswordActivity.this,"Password updated sucessfully.",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(ForgotUpdatePasswordActivity.this,"Invalid server response try again later.",Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        public void onFail(String response, String tagPassing) {
            System.out.println("errortype response : "+response +" apiName : "+tagPassing);
            // Failures under other tags are only printed.
            if(TextUtils.equals(tagPassing, "UserPasswordUpdate")){
                Toast.makeText(ForgotUpdatePasswordActivity.this,"Problem occured,please try again later.",Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Trimmed text is tested, so a field of spaces counts as empty; the new-password field is
     * checked first and gets focus when both are empty.
     */
    private boolean validate(){
        if(TextUtils.isEmpty(newPasswordETxt.getText().toString().trim())){
            newPasswordETxt.setError(getResources().getString(R.string.enter_password));
            newPasswordETxt.requestFocus();
            return  false;
        }else if(TextUtils.isEmpty(confirmPasswordETxt.getText().toString().trim())){
            confirmPasswordETxt.setError(getResources().getString(R.string.retype_password));
            confirmPasswordETxt.requestFocus();
            return  false;
        }
        return  true;
    }

    View.OnClickListener onBackBtnClicked=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Keeps digit characters in order: "A1b-23" gives "123", and input without digits gives "".
     * Character.isDigit also accepts non-ASCII Unicode digits, and a null argument throws at
     * in.length().
     */
    public String extractDigits(final String in) {
        final StringBuilder out = new StringBuilder();
        for (int i = 0; i < in.length(); i++) {
            char c = in.charAt(i);
            if (Character.isDigit(c)) {
                out.append(c);
            }
        }
        return out.toString();
    }

    // Requires a digit, an upper-case letter, one of @#$% and no whitespace, 6 to 50 characters.
    public static boolean isValidPassword(String password){
        // "Abc@12" passes, with 6 characters, a digit, an upper-case letter and "@"; "abc@12"
        // fails for lack of an upper-case letter, and "Ab@ 123" fails because of the space. The
        // pattern is compiled again on every call.
        Pattern PASSWORD_PATTERN = Pattern.compile("^(?=.*[0-9])(?=.*[A-Z])(?=.*[@#$%])(?=\\S+$).{6,50}$");
        return PASSWORD_PATTERN.matcher(password).matches();
    }

    /**
     * Shown when isValidPassword rejects the new password: a full-width, centred dialog that dims
     * what is behind it to 70 percent.
     */
    public void CustomPasswordInstruction(){
        final Dialog dialog = new Dialog(ForgotUpdatePasswordActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.password_info_popup);
        final Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.dimAmount = 0.7f;
        // Assigning flags replaces all existing window flags with FLAG_DIM_BEHIND alone, which
        // dimAmount needs to take effect.
        wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // The changed attributes only apply once they are set back on the window.
        dialog.getWindow().setAttributes(wlp);
        // The layout's btn_cancel view acts as the OK button and just dismisses the dialog.
        TextView tvOk = (TextView) dialog.findViewById(R.id.btn_cancel);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Returns the last six-digit code found in the message.
    private String parseCode(String message) {
        Pattern p = Pattern.compile("\\b\\d{6}\\b");
        Matcher m = p.matcher(message);
        String code = "";
        while (m.find()) {
            code = m.group(0);
        }
        return code;
    }

}
