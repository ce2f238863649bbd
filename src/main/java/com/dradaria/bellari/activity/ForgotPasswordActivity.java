/*
 * Takes a mobile number, checks that it is non-empty and that Validator.isValidMobile accepts it,
 * saves it in the "Ballari" preferences under USER_MOBILE_NO and then opens OTPActivity. The back
 * image only finishes the screen. The class also holds a JSON response listener for the
 * "UserForgotPassword" tag that copies userid and otpverificationlogsid into fields, plus helpers
 * for the password-rules dialog, password checking and six-digit code parsing.
 */
package com.dradaria.bellari.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity {

    EditText mobileNumberEtxt;
    ShowHidePasswordEditText newPasswordETxt;
    ShowHidePasswordEditText confirmPasswordETxt;
    TextView submitBtn;
    ImageView img_back;
    LinearLayout lnMobileNo;
    String strOTPNO="";
    /**
     * Set only by forgotPasswordresponse on status "0600", and only when the response carries a
     * non-null userid.
     */
    String strUserID="";
    String strotpverificationlogsid="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // Must run after setContentView, because findViewById searches the inflated layout; called
        // earlier, every view would be null and setOnClickListener would throw.
        bindViews();
    }

    private void bindViews(){
        img_back=(ImageView)findViewById(R.id.img_back);
        mobileNumberEtxt = (EditText) findViewById(R.id.mobileNumberEtxt);
        newPasswordETxt = (ShowHidePasswordEditText) findViewById(R.id.newPasswordETxt);
        confirmPasswordETxt = (ShowHidePasswordEditText) findViewById(R.id.confirmPasswordETxt);
        submitBtn = (TextView) findViewById(R.id.submitBtn);
        lnMobileNo=(LinearLayout)findViewById(R.id.lnMobileNo) ;
        img_back.setOnClickListener(onBackBtnClicked);
        submitBtn.setOnClickListener(onContinueBtnClicked);

    }

    View.OnClickListener onContinueBtnClicked=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // validate() rejects empty or whitespace-only input first, so Validator.isValidMobile
            // only ever sees trimmed, non-empty text.
            if (validate()) {
                String strMobileNo = mobileNumberEtxt.getText().toString().trim();

                if(Validator.isValidMobile(strMobileNo)){
                    // The number is stored before the next screen starts;
                    // ForgotUpdatePasswordActivity later reads it back from the same "Ballari"
                    // file and USER_MOBILE_NO key, and an empty default is what it gets if this
                    // step never ran.
                    MySharedPreferences prefs = MySharedPreferences.getInstance(ForgotPasswordActivity.this, "Ballari");
                    prefs.putString("USER_MOBILE_NO", strMobileNo);
                    prefs.commit();
                    Intent intent = new Intent(ForgotPasswordActivity.this, OTPActivity.class);
                    startActivity(intent);
                }else {
                    Toast.makeText(ForgotPasswordActivity.this, "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    ApiCallListener.ApiCallInterface forgotPasswordresponse = new ApiCallListener.ApiCallInterface() {
        @Override
        public void onSuccess(String response, String tagPassing) {
            try {
                System.out.println(tagPassing + "_response : "+response);
                // The tag check keeps responses of other calls out, and isJSONValid guards the
                // JSONObject constructor; a response failing either test is ignored with no
                // message.
                if(TextUtils.equals(tagPassing, "UserForgotPassword") && AppUtill.isJSONValid(response.toString())){
                    JSONObject jsonObject=new JSONObject(response);
                    String strStatusCode= jsonObject.getString("statuscode");
                    System.out.println("strStatusCode :"+strStatusCode);
                    // Only "0600" and "0300" are handled; any other status code passes silently.
                    if (strStatusCode.equalsIgnoreCase("0600")){
                        String strData=jsonObject.getString("data");
                        System.out.println("strData :"+strData);
                        // data is read as text and parsed again, which works whether the server
                        // sends an array or a string holding array JSON, since org.json getString
                        // returns an array's text form.
                        JSONArray dataJsonArray=new JSONArray(strData);
                        for (int i=0;i<dataJsonArray.length();i++){
                            JSONObject subJsonObject=dataJsonArray.getJSONObject(i);
                            if(subJsonObject.has("userid")){
                                // isNull also catches an explicit JSON null, which getString would
                                // otherwise turn into the text "null"; in that case the earlier
                                // value is kept. With several elements, the last one holding the
                                // key wins.
                                if (!subJsonObject.isNull("userid")){
                                    strUserID= subJsonObject.getString("userid");
                                }
                            }
                            if(subJsonObject.has("otpverificationlogsid")){
                                if (!subJsonObject.isNull("otpverificationlogsid")){
                                    strotpverificationlogsid= subJsonObject.getString("otpverificationlogsid");
                                }
                            }
                            Intent intent = new Intent(ForgotPasswordActivity.this, OTPActivity.class);
                            startActivity(intent);
                    }
                    }else  if (strStatusCode.equalsIgnoreCase("0300")){
                        Toast.makeText(ForgotPasswordActivity.this,"Mobile no is not registered.",Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onFail(String response, String tagPassing) {
            System.out.println("errortype response : "+response +" apiName : "+tagPassing);
            // Failures of other tags are only printed.
            if(TextUtils.equals(tagPassing, "UserForgotPassword")){
                Toast.makeText(ForgotPasswordActivity.this,"Problem occured to get otp",Toast.LENGTH_SHORT).show();
            }
        }
    };

    private boolean validate(){
        if(TextUtils.isEmpty(mobileNumberEtxt.getText().toString().trim())){
            mobileNumberEtxt.setError(getResources().getString(R.string.enter_mobile_number));
            mobileNumberEtxt.requestFocus();
            return  false;
        }
        return  true;
    }

    // Requires a digit, an upper-case letter, one of @#$% and no whitespace, 6 to 50 characters.
    public static boolean isValidPassword(String password){
        Pattern PASSWORD_PATTERN = Pattern.compile("^(?=.*[0-9])(?=.*[A-Z])(?=.*[@#$%])(?=\\S+$).{6,50}$");
        return PASSWORD_PATTERN.matcher(password).matches();
    }

    View.OnClickListener onBackBtnClicked=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Shows the password-rules layout as a full-width, centred dialog that dims the screen behind
     * it to 70 percent.
     */
    public void CustomPasswordInstruction(){
        final Dialog dialog = new Dialog(ForgotPasswordActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.password_info_popup);
        final Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.dimAmount = 0.7f;
        // Plain assignment replaces every flag the window already had, leaving only
        // FLAG_DIM_BEHIND, which dimAmount needs to take effect.
        wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // The edited attributes are written back here; without this call, the dim settings would
        // not be applied.
        dialog.getWindow().setAttributes(wlp);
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
        // The word boundaries stop matches inside longer digit runs: "1234567" gives no match,
        // while "code 123456 ref 654321" returns "654321". The result is an empty string when
        // nothing matches.
        Pattern p = Pattern.compile("\\b\\d{6}\\b");
        Matcher m = p.matcher(message);
        String code = "";
        while (m.find()) {
            code = m.group(0);
        }
        return code;
    }

}
