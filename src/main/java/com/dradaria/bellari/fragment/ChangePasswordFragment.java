/*
 * Collects the old, new and confirm passwords, checks locally that none is blank and that new and
 * confirm match exactly, then posts the user id and both passwords through ApiCallListener tagged
 * "ChangePassword". The reply comes back to callInterface, which reads a response code from a JSON
 * array and shows a toast; on code 200 it also empties all three inputs through clearData. Views
 * are bound in onCreateView, so the click handler and the callback rely on that having run first.
 */
package com.dradaria.bellari.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dradaria.bellari.Constants.AppUtill;
import com.dradaria.bellari.R;
import com.dradaria.bellari.api.ApiCallListener;
import com.dradaria.bellari.customView.ShowHidePasswordEditText;
import com.dradaria.bellari.utils.MySharedPreferences;
import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordFragment extends Fragment
{

    /**
     * Bound in onCreateView, read by the click handler, and emptied by clearData after a
     * successful change.
     */
    ShowHidePasswordEditText input_NewPassword,input_confirm_password,input_oldpassword;
    TextView submitBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_changepassword, container, false);

        input_oldpassword=(ShowHidePasswordEditText) view.findViewById(R.id.input_oldpassword);
        input_NewPassword=(ShowHidePasswordEditText) view.findViewById(R.id.input_NewPassword);
        input_confirm_password=(ShowHidePasswordEditText) view.findViewById(R.id.input_confirm_password);
        submitBtn=(TextView) view.findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Values are trimmed, so input of only spaces counts as blank, and leading or
                // trailing spaces are never sent as part of a password.
                String oldpassword=input_oldpassword.getText().toString().trim();
                String newpassword=input_NewPassword.getText().toString().trim();
                String confirm_password=input_confirm_password.getText().toString().trim();

                // Checks run in field order and stop at the first blank one, so each click shows
                // at most one prompt.
                if(oldpassword.equalsIgnoreCase(""))
                {
                    Toast.makeText(getActivity(),"Please enter old password.",Toast.LENGTH_SHORT).show();
                }
                else if(newpassword.equalsIgnoreCase(""))
                {
                    Toast.makeText(getActivity(),"Please enter new password.",Toast.LENGTH_SHORT).show();
                }
                else if(confirm_password.equalsIgnoreCase(""))
                {
                    Toast.makeText(getActivity(),"Please enter confirm password.",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Falls back to an empty user id when none is stored; the request is still
                    // sent with it.
                    final String userid = MySharedPreferences.getInstance(getActivity(), "Ballari").getString("USERID", "");

                    // Case-sensitive comparison, unlike the blank checks: "Abc" and "abc" fail,
                    // show the mismatch toast and send no request.
                    if(newpassword.equals(confirm_password))
                    {
                        Map<String,String> params=new HashMap<>();
                        params.put("UserID",userid);
                        params.put("OldPassword",oldpassword);
                        params.put("NewPassword",newpassword);
                        // The request code passed here is what onSuccess checks, so both strings
                        // must stay identical or the reply is ignored.
                        new ApiCallListener(getActivity()).executeApiCall(params, "https://mobile-api.example/api/Values/ChangePassword", "ChangePassword", Request.Method.POST, callInterface);
                    }
                    else
                    {
                        Toast.makeText(getActivity(),"Invalid confirm password.",Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        return view;
    }

    /**
     * Created as a field initializer, so it exists before onCreateView registers the click handler
     * that passes it to the request.
     */
    ApiCallListener.ApiCallInterface callInterface = new ApiCallListener.ApiCallInterface() {
        @Override
        public void onSuccess(String response, String RequestCode) {
            if (TextUtils.equals(RequestCode, "ChangePassword")) {
                System.out.println("ChangePassword :"+response);
                JSONArray jarr = null;
                try {
                    String resp = response.toString();
                    if (AppUtill.isJSONValid(resp)) {
                        String responcode="";
                        jarr = new JSONArray(response.toString());
                        // Every element is scanned, and a later non-null "responsecode" overwrites
                        // an earlier one; for [{"responsecode":"201"}] the loop leaves "201" and
                        // the old-password toast appears, while an empty array leaves "" and shows
                        // nothing.
                        for(int i=0;i<jarr.length();i++)
                        {
                            JSONObject obj = jarr.getJSONObject(i);

                            if(obj.has("responsecode") && !obj.isNull("responsecode"))
                            {
                                responcode=obj.getString("responsecode");
                            }
                        }
                        // Codes other than 200 and 201 fall through with no toast, and the inputs
                        // keep their text.
                        if(responcode.equalsIgnoreCase("200"))
                        {
                            Toast.makeText(getActivity(),"Password changed successfully.",Toast.LENGTH_SHORT).show();
                            clearData();
                        }

                        else if (responcode.equalsIgnoreCase("201")){
                        Toast.makeText(getActivity(),"Invalid old password.",Toast.LENGTH_SHORT).show();

                        }

                    } else {
                        Toast.makeText(getActivity(), "Invalid server response try again later.", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onFail(String response, String RequestCode) {
            Toast.makeText(getActivity(),"Problem occured please try again later.",Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Empties all three inputs so the next change starts from blank fields; called only after a
     * 200 reply.
     */
    private void clearData(){
        input_oldpassword.setText("");
        input_NewPassword.setText("");
        input_confirm_password.setText("");
    }

}
