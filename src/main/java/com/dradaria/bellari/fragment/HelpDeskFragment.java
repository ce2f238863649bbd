/*
 * Sends a support message: the click handler requires a non-blank subject and message, then posts
 * them with the stored user id through ApiCallListener tagged "HelpDesk". callInterface scans the
 * JSON array reply for a response code and, on 200, shows a confirmation and empties both inputs.
 */
package com.dradaria.bellari.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dradaria.bellari.Constants.AppUtill;
import com.dradaria.bellari.R;
import com.dradaria.bellari.api.ApiCallListener;
import com.dradaria.bellari.utils.MySharedPreferences;
import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpDeskFragment extends Fragment
{

    EditText input_subject,input_Message;
    TextView submitBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_helpdesk, container, false);

        input_subject=(EditText) view.findViewById(R.id.input_subject);
        input_Message=(EditText) view.findViewById(R.id.input_Message);
        submitBtn=(TextView) view.findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Trimmed, so whitespace-only input is rejected by the blank checks and
                // surrounding spaces are not sent.
                String subject=input_subject.getText().toString().trim();
                String message=input_Message.getText().toString().trim();
                // Subject is checked before message, so with both empty only the subject prompt
                // appears.
                if(subject.equalsIgnoreCase(""))
                {
                    Toast.makeText(getActivity(),"Please enter subject.",Toast.LENGTH_SHORT).show();
                }
                else if(message.equalsIgnoreCase(""))
                {
                    Toast.makeText(getActivity(),"Please enter message.",Toast.LENGTH_SHORT).show();
                }
                else
                {
                // A missing user id becomes an empty string and is still sent.
                final String userid = MySharedPreferences.getInstance(getActivity(), "Ballari").getString("USERID", "");

                Map<String,String> params=new HashMap<>();
                    params.put("UserID",userid);
                    params.put("Subject",subject);
                    params.put("Message",message);
                    System.out.println("HelpDesk param :" + params);
                    // "HelpDesk" here must match the code tested in onSuccess, otherwise the reply
                    // is ignored.
                    new ApiCallListener(getActivity()).executeApiCall(params, "https://mobile-api.example/api/Values/HelpDesk", "HelpDesk", Request.Method.POST, callInterface);
                }
            }
        });
        return view;
    }

    /**
     * Field initializer, so it is ready before any click can start a request.
     */
    ApiCallListener.ApiCallInterface callInterface = new ApiCallListener.ApiCallInterface() {
        @Override
        public void onSuccess(String response, String RequestCode) {
            if (TextUtils.equals(RequestCode, "HelpDesk")) {

                System.out.println("HelpDesk :"+response);
                JSONArray jarr = null;
                try {
                    String resp = response.toString();
                    if (AppUtill.isJSONValid(resp)) {
                        jarr = new JSONArray(response.toString());
                        String responcode="";
                        // The last element carrying a non-null "responsecode" decides the result;
                        // [{"responsecode":"200"}] gives "200", while an empty array leaves "" and
                        // nothing is shown.
                        for(int i=0;i<jarr.length();i++)
                        {
                            JSONObject obj = jarr.getJSONObject(i);

                            if(obj.has("responsecode") && !obj.isNull("responsecode"))
                            {
                                responcode=obj.getString("responsecode");
                            }
                        }
                        // Only 200 is handled; any other code leaves the inputs as typed and shows
                        // no message, so the user can send again.
                        if(responcode.equalsIgnoreCase("200"))
                        {
                            Toast.makeText(getActivity(),"Sent successfully.",Toast.LENGTH_SHORT).show();
                            input_subject.setText("");
                            input_Message.setText("");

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

}
