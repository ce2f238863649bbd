/*
 * Signs a user in: the login button checks the username and password, requires a Firebase device
 * token, and posts all three to the login endpoint through ApiCallListener with the flag
 * "UserLogin". The shared callInterface reads the JSON array reply. On response code 200 it writes
 * the user's profile into the "Ballari" preferences and opens HomeSlider, and on code 201 it shows
 * an invalid-credentials toast. onResume treats a stored USERID as a saved session and skips this
 * screen. The other two buttons open the forgot-password and registration screens.
 */
package com.dradaria.bellari.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dradaria.bellari.Constants.AppUtill;
import com.dradaria.bellari.R;
import com.dradaria.bellari.api.ApiCallListener;
import com.dradaria.bellari.customView.ShowHidePasswordEditText;
import com.dradaria.bellari.utils.MySharedPreferences;
import com.dradaria.bellari.utils.Utils;
import com.android.volley.Request;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    private static final int PERMISSION_READ_STATE = 100;
    TextView btn_login;
    /**
     * Callback for the login request; it acts only when the flag equals the "UserLogin" string
     * passed to executeApiCall, and otherwise ignores the reply.
     */
    ApiCallListener.ApiCallInterface callInterface = new ApiCallListener.ApiCallInterface() {
        public void onSuccess(String result, String flag) {
            if (TextUtils.equals(flag, "UserLogin")) {
                System.out.println("Login_Response :" + result);
                try {
                    if (result != null) {
                        System.out.println("Login_Response 2:" + result);
                        // Defaults used when the reply omits a field or sends null: "NA" for names
                        // and contact details, 0 for the ids, and empty strings for logo, role and
                        // address. These defaults are what gets stored below.
                        String responsecode = "";
                        int userid = 0;
                        String FName = "NA";
                        String LName = "NA";
                        String Email = "NA";
                        String Mobileno = "NA";
                        String ProfilePic = "http://203.0.113.10/SampleAPI";
                        int IsAdmin = 0;
                        String CompanyLogo = "";
                        String RoleName = "";
                        String Address = "";
                        // If the reply is not valid JSON, responsecode stays empty, neither branch
                        // below runs, and no message is shown.
                        if (AppUtill.isJSONValid(result.toString())) {
                            JSONArray jsonarray = new JSONArray(result.toString());
                            // responsecode is kept across iterations, so an element without its
                            // own code is read under the previous element's code, and later
                            // elements overwrite earlier fields. For example,
                            // [{"responsecode":"200","userid":5}] leaves userid 5, which is stored
                            // below as "5".
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonObject = jsonarray.getJSONObject(i);
                                if (jsonObject.has("responsecode") && !jsonObject.isNull("responsecode")) {
                                    responsecode = jsonObject.getString("responsecode");
                                }
                                if (responsecode.equalsIgnoreCase("200")) {
                                    if (jsonObject.has("userid") && !jsonObject.isNull("userid")) {
                                        userid = jsonObject.getInt("userid");
                                    }
                                    if (jsonObject.has("firstname") && !jsonObject.isNull("firstname")) {
                                        FName = jsonObject.getString("firstname");
                                    }
                                    if (jsonObject.has("lastname") && !jsonObject.isNull("lastname")) {
                                        LName = jsonObject.getString("lastname");
                                    }
                                    if (jsonObject.has("emailid") && !jsonObject.isNull("emailid")) {
                                        Email = jsonObject.getString("emailid");
                                    }
                                    if (jsonObject.has("mobileno") && !jsonObject.isNull("mobileno")) {
                                        Mobileno = jsonObject.getString("mobileno");
                                    }
                                    if (jsonObject.has("profileimage") && !jsonObject.isNull("profileimage")) {
                                        ProfilePic = jsonObject.getString("profileimage");
                                    }
                                    if (jsonObject.has("companylogo") && !jsonObject.isNull("companylogo")) {
                                        CompanyLogo = jsonObject.getString("companylogo");
                                    }
                                    if (jsonObject.has("rolename") && !jsonObject.isNull("rolename")) {
                                        RoleName = jsonObject.getString("rolename");
                                    }
                                    if (jsonObject.has("addresscurrent") && !jsonObject.isNull("addresscurrent")) {
                                        Address = jsonObject.getString("addresscurrent");
                                    }
                                    if (jsonObject.has("IsAdmin") && !jsonObject.isNull("IsAdmin")) {
                                        IsAdmin = jsonObject.getInt("IsAdmin");
                                    }
                                }
                            }
                        }
                        // Preferences are committed before HomeSlider starts, and finish() removes
                        // this screen so Back does not return to it. USER_CITYNAME and USER_DOB
                        // are always stored as "NA" because the reply is not read for them.
                        if (responsecode.equalsIgnoreCase("200")) {
                            System.out.println("isAdmin : " + IsAdmin);
                            MySharedPreferences instance = MySharedPreferences.getInstance(LoginActivity.this, "Ballari");
                            instance.putBoolean("IS_LOGIN", true);
                            instance.putString("USERID", "" + userid);
                            instance.putString("USER_FIRSTNAME", FName);
                            instance.putString("USER_LASTNAME", LName);
                            instance.putString("USER_EMAIL", Email);
                            instance.putString("USER_MOBILE_NO", Mobileno);
                            instance.putString("USER_CITYNAME", "NA");
                            instance.putString("USER_DOB", "NA");
                            instance.putString("USER_PROFILE_IMAGE", ProfilePic);
                            instance.putString("COMPANY_LOGO", CompanyLogo);
                            instance.putString("ROLE_NAME", RoleName);
                            instance.putString("ADDRESS", Address);
                            // IsAdmin is stored as a string such as "1", not as an int.
                            instance.putString("IsAdmin", "" + IsAdmin);
                            instance.commit();
                            Intent intent = new Intent(LoginActivity.this, HomeSlider.class);
                            startActivity(intent);
                            finish();
                            Toast.makeText(LoginActivity.this, "Login successfully", Toast.LENGTH_SHORT).show();
                        } else if (responsecode.equalsIgnoreCase("201")) {
                            Toast.makeText(LoginActivity.this, "Invalid login credential", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(LoginActivity.this, "Invalid server response try again later.", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Every failed request gets the same generic toast, whatever its flag.
        public void onFail(String result, String flag) {
            Toast.makeText(LoginActivity.this, "Problem occured please try again later.", Toast.LENGTH_SHORT).show();
        }
    };
    EditText input_username;
    LinearLayout ln_main;
    ShowHidePasswordEditText input_password;
    TextView forgotPwdBtn;

    /**
     * Runs after onCreate and whenever the screen returns to the foreground. Any non-empty USERID,
     * such as the one written by the success branch above, counts as logged in.
     */
    protected void onResume() {
        super.onResume();
        String UID = MySharedPreferences.getInstance(this, "Ballari").getString("USERID", "");
        System.out.println("MM_UID :" + UID);
        if (!UID.equalsIgnoreCase("")) {
            startActivity(new Intent(this, HomeSlider.class));
            finish();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Any exception during view lookup or listener setup is only printed, which can leave the
        // later buttons without listeners.
        try {
            input_username = findViewById(R.id.input_username);
            input_password = findViewById(R.id.input_password);
            btn_login = findViewById(R.id.btn_login);
            forgotPwdBtn = findViewById(R.id.forgotPwdBtn);
            ln_main = findViewById(R.id.ln_main);
            btn_login.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    String tocken;
                    String un = input_username.getText().toString().trim();
                    String pwd = input_password.getText().toString().trim();
                    // getToken() returns null while Firebase has not yet issued a token, and the
                    // check below treats that like an empty value.
                    String firebaseToken = FirebaseInstanceId.getInstance().getToken();
                    System.out.println("Tocken = > " + firebaseToken);
                    // Inputs are trimmed first, so entries of only whitespace count as empty and
                    // are rejected here with a toast.
                    if (un.equalsIgnoreCase("")) {
                        Toast.makeText(LoginActivity.this, "Please enter username.", Toast.LENGTH_SHORT).show();
                    } else if (pwd.equalsIgnoreCase("")) {
                        Toast.makeText(LoginActivity.this, "Please enter password.", Toast.LENGTH_SHORT).show();
                    } else {
                        // The literal string "null" is also treated as no token. The user is asked
                        // to wait and can tap again later.
                        if (firebaseToken == null || firebaseToken.equalsIgnoreCase("null") || firebaseToken.equalsIgnoreCase("")) {
                            tocken = "";
                        } else {
                            tocken = firebaseToken;
                        }
                        if (tocken.equalsIgnoreCase("")) {
                            Toast.makeText(LoginActivity.this, "Token not found,please wait..", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(un) || TextUtils.isEmpty(pwd)) {
                            Utils.AlertMsg(ln_main, "Please enter valid credential.");
                        } else {
                            // Keys are the parameter names sent to the login endpoint, and the
                            // "UserLogin" flag ties the reply back to callInterface.
                            HashMap<String, String> param = new HashMap<>();
                            param.put("Username", un);
                            param.put("Password", pwd);
                            param.put("Devicetocken", tocken);
                            // Only the parameter names are logged; the values include the password
                            System.out.println("Login param :" + param.keySet());
                            new ApiCallListener(LoginActivity.this).executeApiCall(param, "https://api.example/api/Values/UserLogin", "UserLogin", Request.Method.POST, callInterface);
                        }
                    }
                }
            });
            forgotPwdBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(LoginActivity.this, ForgetPasswordSelectionActivity.class);
                    startActivity(intent);
                }
            });
            findViewById(R.id.registerBtn).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    startActivity(new Intent(LoginActivity.this, UserRegistraction.class));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the device ID from TelephonyManager. On Android this call needs the phone-state
     * permission and throws SecurityException without it.
     */
    public String GetIMEINo() {
        return ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }
}
