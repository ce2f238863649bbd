/*
 * Builds a dashboard of trip and vehicle counts: onCreateView binds seven count labels and seven
 * tappable tiles, wires each tile to open its own activity, and then posts the user id and admin
 * flag, both read from shared preferences, through ApiCallListener tagged "GetCurrentTripsCount".
 * The reply arrives in callInterface, which expects a JSON object with "Responsecode" and a
 * "CurrentTripsCount" array, and fills the labels only when the code is 200. Counts are fetched
 * once per view creation, and an exception during setup shows a toast and finishes the host
 * activity.
 */
package com.dradaria.bellari.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dradaria.bellari.Constants.AppUtill;
import com.dradaria.bellari.R;
import com.dradaria.bellari.activity.AlertActivity;
import com.dradaria.bellari.activity.ClosedTripsActivity;
import com.dradaria.bellari.activity.DashboardRunnningTripActivity;
import com.dradaria.bellari.activity.DisconnectedVehicleActivity;
import com.dradaria.bellari.activity.DocumentExpireActivity;
import com.dradaria.bellari.activity.VehicleCompletedTripsActivity;
import com.dradaria.bellari.activity.VehicleRegisteredActivity;
import com.dradaria.bellari.api.ApiCallListener;
import com.dradaria.bellari.utils.MySharedPreferences;
import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageFragment extends Fragment {
    protected static final String TAG = "HomePageFragment";
    /**
     * Static, so it is shared by all instances and keeps the activity set by the latest
     * onCreateView until another call replaces it.
     */
    public static Activity activity;
    Context context;
    Handler mHandler;
    /**
     * Written only by callInterface after a 200 reply; until then they show whatever text the
     * layout gives them.
     */
    TextView txtTransportersCount,txtIndividualVehicleOwnerCount,txtRunningTripCount,txtClosedTripsCount,txtTripViolationCount,txtCVehicleBreakDownCount,txtdocumentExpire;
    RelativeLayout rlTransportersCount,rlIndividualVehicleOwnerCount,rlRunningTripCount,rlClosedTripsCount,rlTripViolationCount,rlVehicleBreakDownCount,rldocumentExpire;


    public static HomePageFragment newInstance(String param1, String param2) {
        return new HomePageFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_homepage_fragment, container, false);
        // Binding, listener wiring and the request all sit in one try, so a missing view id, which
        // makes a later setOnClickListener throw, is caught below instead of crashing.
        try {
            context = getActivity();
            activity = getActivity();

            txtTransportersCount=(TextView)view.findViewById(R.id.txtTransportersCount);
            txtIndividualVehicleOwnerCount=(TextView)view.findViewById(R.id.txtIndividualVehicleOwnerCount);
            txtRunningTripCount=(TextView)view.findViewById(R.id.txtRunningTripCount);
            txtClosedTripsCount=(TextView)view.findViewById(R.id.txtClosedTripsCount);
            txtTripViolationCount=(TextView)view.findViewById(R.id.txtTripViolationCount);
            txtCVehicleBreakDownCount=(TextView)view.findViewById(R.id.txtCVehicleBreakDownCount);
            txtdocumentExpire=(TextView)view.findViewById(R.id.txtdocumentExpire);
            rlTransportersCount=(RelativeLayout)view.findViewById(R.id.rlTransportersCount);
            rlIndividualVehicleOwnerCount=(RelativeLayout)view.findViewById(R.id.rlIndividualVehicleOwnerCount);
            rlRunningTripCount=(RelativeLayout)view.findViewById(R.id.rlRunningTripCount);
            rlClosedTripsCount=(RelativeLayout)view.findViewById(R.id.rlClosedTripsCount);
            rlTripViolationCount=(RelativeLayout)view.findViewById(R.id.rlTripViolationCount);
            rlVehicleBreakDownCount=(RelativeLayout)view.findViewById(R.id.rlVehicleBreakDownCount);
            rldocumentExpire=(RelativeLayout)view.findViewById(R.id.rldocumentExpire);

            // Each tile starts its activity with a bare intent carrying no extras, so the target
            // screen gets no data from this fragment.
            rlTripViolationCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent=new Intent(getActivity(), AlertActivity.class);
                    startActivity(mIntent);
                }
            });
            rlRunningTripCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent(getActivity(), DashboardRunnningTripActivity.class);
                    startActivity(mIntent);
                }
            });
            rlClosedTripsCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent(getActivity(), ClosedTripsActivity.class);
                    startActivity(mIntent);
                }
            });
            rlVehicleBreakDownCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent(getActivity(), DisconnectedVehicleActivity.class);
                    startActivity(mIntent);
                }
            });
            rlTransportersCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent(getActivity(), VehicleRegisteredActivity.class);
                    startActivity(mIntent);
                }
            });
            rldocumentExpire.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent(getActivity(), DocumentExpireActivity.class);
                    startActivity(mIntent);
                }
            });
            rlIndividualVehicleOwnerCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent(getActivity(), VehicleCompletedTripsActivity.class);
                    startActivity(mIntent);
                }
            });

            // Both values default to an empty string when not stored; the request is sent either
            // way, and IsAdmin is passed as the stored text without parsing.
            final String userid = MySharedPreferences.getInstance(getActivity(), "Ballari").getString("USERID", "");
            String isAdmin=MySharedPreferences.getInstance(getActivity(), "Ballari").getString("IsAdmin","");

            System.out.println("isadmin : "+isAdmin);
            Map<String, String> params = new HashMap<>();
            params.put("UserID", userid);
            params.put("IsAdmin", isAdmin);
            System.out.println("GetCurrentTripsCount param :" + params);
            // The request starts last, after every label is bound, so the callback can write to
            // them; its tag must match the one checked in onSuccess.
            new ApiCallListener(getActivity()).executeApiCall(params, "https://mobile-api.example/api/Values/GetCurrentTripsCount", "GetCurrentTripsCount", Request.Method.POST, callInterface);


        } catch (Exception e) {
            // Reached by any exception from setup: shows a centered long toast and finishes the
            // host activity, yet the inflated view is still returned.
            e.printStackTrace();

            Toast toast = Toast.makeText(getActivity(), "There was some problem to start application!", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            getActivity().finish();
        }

        return view;
    }

    /**
     * Does nothing beyond the superclass, so counts are not refreshed on resume; they are
     * requested again only when onCreateView runs.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Field initializer, so the callback exists before onCreateView passes it to the request.
     */
    ApiCallListener.ApiCallInterface callInterface = new ApiCallListener.ApiCallInterface() {
        @Override
        public void onSuccess(String response, String RequestCode) {
            if (TextUtils.equals(RequestCode, "GetCurrentTripsCount")) {
                System.out.println("GetCurrentTripsCount :" + response);
                // Every count starts at "0", so a key that is missing or null in the reply
                // displays as 0 rather than blank.
                String TransportersCount = "0";
                String IndividualVehicleOwnerCount = "0";
                String RunningTripsCount = "0";
                String ClosedTripsCount = "0";
                String TripViolationCount = "0";
                String NoCommTripsCount = "0";
                String ExpireDocumentVehicleCount = "0";
                String OverSpeedVehicleCount = "0";
                JSONObject jsonobj = null;
                JSONArray jarr = null;
                String responcode = "";

                try {
                    String resp = response.toString();
                    if (AppUtill.isJSONValid(resp)) {
                        jsonobj = new JSONObject(response.toString());

                        // Unlike the array replies in ChangePasswordFragment and HelpDeskFragment,
                        // this body is an object and the key is "Responsecode" with a capital R;
                        // getString throws if it is missing, which lands in the catch with no
                        // toast.
                        responcode = jsonobj.getString("Responsecode");
                        // For any code other than 200 the labels keep their previous text and no
                        // message is shown.
                        if (responcode.equalsIgnoreCase("200")) {
                            // getJSONArray throws if "CurrentTripsCount" is absent or not an
                            // array, skipping every label update; an empty array instead sets
                            // every label to 0.
                            jarr = jsonobj.getJSONArray("CurrentTripsCount");
                            // Later elements overwrite earlier ones key by key;
                            // [{"RunningTripsCount":"5"},{"RunningTripsCount":"7","ClosedTripsCount":null}]
                            // ends with running 7 and closed 0.
                            for (int i = 0; i < jarr.length(); i++) {
                                JSONObject obj = jarr.getJSONObject(i);

                                if (obj.has("TransportersCount") && !obj.isNull("TransportersCount")) {
                                    TransportersCount = obj.getString("TransportersCount");
                                }

                                if (obj.has("IndividualVehicleOwnerCount") && !obj.isNull("IndividualVehicleOwnerCount")) {
                                    IndividualVehicleOwnerCount = obj.getString("IndividualVehicleOwnerCount");
                                }

                                if (obj.has("RunningTripsCount") && !obj.isNull("RunningTripsCount")) {
                                    RunningTripsCount = obj.getString("RunningTripsCount");
                                }
                                if (obj.has("ClosedTripsCount") && !obj.isNull("ClosedTripsCount")) {
                                    ClosedTripsCount = obj.getString("ClosedTripsCount");
                                }

                                if (obj.has("TripViolationCount") && !obj.isNull("TripViolationCount")) {
                                    TripViolationCount = obj.getString("TripViolationCount");
                                }

                                if (obj.has("NoCommTripsCount") && !obj.isNull("NoCommTripsCount")) {
                                    NoCommTripsCount = obj.getString("NoCommTripsCount");
                                }

                                if (obj.has("ExpireDocumentVehicleCount") && !obj.isNull("ExpireDocumentVehicleCount")) {
                                    ExpireDocumentVehicleCount = obj.getString("ExpireDocumentVehicleCount");
                                }

                                if (obj.has("OverSpeedVehicleCount") && !obj.isNull("OverSpeedVehicleCount")) {
                                    OverSpeedVehicleCount = obj.getString("OverSpeedVehicleCount");
                                }
                            }

                            // Labels are written only after the loop, so each shows the final
                            // merged value, and trim strips any spaces around the number.
                            txtTransportersCount.setText(TransportersCount.toString().trim());
                            txtIndividualVehicleOwnerCount.setText(IndividualVehicleOwnerCount.toString().trim());
                            txtRunningTripCount.setText(RunningTripsCount.toString().trim());
                            txtClosedTripsCount.setText(ClosedTripsCount.toString().trim());
                            txtTripViolationCount.setText(TripViolationCount.toString().trim());
                            // The break-down label is filled from NoCommTripsCount, the only value
                            // read for it.
                            txtCVehicleBreakDownCount.setText(NoCommTripsCount.toString().trim());
                            txtdocumentExpire.setText(ExpireDocumentVehicleCount.toString().trim());

                        }
                    } else {
                        Toast.makeText(getActivity(), "Invalid server response try again later.", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Parsing errors are only printed, so the labels stay as they were and no
                    // toast appears.
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onFail(String response, String RequestCode) {
            // Any request failure shows one generic toast and leaves the labels untouched.
            Toast.makeText(getActivity(), "Problem occured please try again later.", Toast.LENGTH_SHORT).show();
        }
    };


}
