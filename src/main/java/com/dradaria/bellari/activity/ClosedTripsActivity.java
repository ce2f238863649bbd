/*
 * Lists closed trips in a RecyclerView and opens the details screen for a tapped row. onCreate
 * hides both the list and the empty-state text, then callApi posts filter parameters through
 * ApiCallListener. The callInterface callback parses the JSON reply into DashboardRunningList
 * items and shows either the list, through ClosedTripAdapter, or the "no trips" text. Tapping a
 * row starts ClosedTripDetailsActivity with that row's vehicle id.
 */
package com.dradaria.bellari.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradaria.bellari.Constants.AppUtill;
import com.dradaria.bellari.R;
import com.dradaria.bellari.adapter.ClosedTripAdapter;
import com.dradaria.bellari.api.ApiCallListener;
import com.dradaria.bellari.api.been.DashboardRunningList;
import com.dradaria.bellari.utils.MySharedPreferences;
import com.android.volley.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClosedTripsActivity extends AppCompatActivity {
    ImageView img_back;
    RecyclerView recyclerView;
    TextView txtNotripsAvailable;
    ArrayList<DashboardRunningList> dashboardRunningLists;
    /**
     * Filter values sent by callApi; all three start empty and nothing in this class changes them,
     * so the request filters only by status and user id.
     */
    String strTransporterName = "";
    String strVehicleNo = "";
    String strSelecteddDate = "";
    ClosedTripAdapter closedTripAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_closed_trips);

        img_back = findViewById(R.id.img_back);
        recyclerView = findViewById(R.id.recycler_view_closed_trip);
        txtNotripsAvailable = findViewById(R.id.txtNotripsAvailable);
        // Both stay hidden until the response decides which one to show.
        recyclerView.setVisibility(View.GONE);
        txtNotripsAvailable.setVisibility(View.GONE);
        dashboardRunningLists = new ArrayList<>();
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        callApi();
    }


    /**
     * Each call builds a fresh parameter map. The "GetTripsFilter" tag is handed back as
     * requestFor, which lets onSuccess tell this response apart.
     */
    public void callApi() {
        String userid = MySharedPreferences.getInstance(this, "Ballari").getString("USERID", "");
        System.out.println("isuidd : " + userid);
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("TransporterId", strTransporterName);
        stringStringMap.put("Vehicleno", strVehicleNo);
        stringStringMap.put("Tripstatus", "3");
        stringStringMap.put("Date", strSelecteddDate);
        stringStringMap.put("UserID", userid);


        System.out.println("GetTripsFilter param :" + stringStringMap);
        ApiCallListener mAsync = new ApiCallListener(this);
        mAsync.executeApiCall(stringStringMap, "https://trips.example/api/Values/GetTripsFilter", "GetTripsFilter", Request.Method.POST, callInterface);

    }


    ClosedTripAdapter.ItemClick itemClick = new ClosedTripAdapter.ItemClick() {
        @Override
        public void onItemClick(int position, View v, DashboardRunningList list) {
            System.out.println("showtripInfo : " + list.getVehicleid());
            Intent intent = new Intent(ClosedTripsActivity.this, ClosedTripDetailsActivity.class);
            // The details screen receives the row's vehicle id, not its tripid field, under the
            // "tripid" key.
            intent.putExtra("tripid", list.getVehicleid());
            startActivity(intent);

        }
    };

    ApiCallListener.ApiCallInterface callInterface = new ApiCallListener.ApiCallInterface() {
        @Override
        public void onSuccess(String result, String requestFor) {


            // Responses for any other request tag are ignored.
            if (TextUtils.equals(requestFor, "GetTripsFilter")) {
                System.out.println("GetTripsFilter :" + result);
                try {
                    if (AppUtill.isJSONValid(result.toString())) {
                        // Clearing first makes a repeated call replace the list instead of
                        // appending to it.
                        if (dashboardRunningLists.size() > 0) {
                            dashboardRunningLists.clear();
                        }
                        JSONObject jsonObject = new JSONObject(result.toString());
                        // Only a Responsecode of "200" (compared case-insensitively) counts as
                        // success, and any other code shows the no-trips text; a missing key
                        // throws JSONException, which the catch below handles.
                        if (jsonObject.getString("Responsecode").equalsIgnoreCase("200")) {

                            JSONArray jsonArray = jsonObject.getJSONArray("TripsFilterlist");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                DashboardRunningList dashboardRunningList = new DashboardRunningList();
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                // A missing or null key leaves its field unset, except trip
                                // status, vehicle number, mineral type and trip code, which fall
                                // back to "NA".
                                if (jsonObject1.has("tripid") && !jsonObject1.isNull("tripid")) {
                                    dashboardRunningList.setTripid(jsonObject1.getString("tripid"));
                                }

                                if (jsonObject1.has("VehicleId") && !jsonObject1.isNull("VehicleId")) {
                                    dashboardRunningList.setVehicleid(jsonObject1.getString("VehicleId"));
                                }
                                if (jsonObject1.has("trip_status") && !jsonObject1.isNull("trip_status")) {
                                    dashboardRunningList.setTripstatus(jsonObject1.getString("trip_status"));
                                }else{
                                    dashboardRunningList.setTripstatus("NA");
                                }
                                if (jsonObject1.has("vehicleregno") && !jsonObject1.isNull("vehicleregno")) {
                                    dashboardRunningList.setVehicleno(jsonObject1.getString("vehicleregno"));
                                }else{
                                    dashboardRunningList.setVehicleno("NA");
                                }
                                if (jsonObject1.has("speed") && !jsonObject1.isNull("speed")) {
                                    // The unit is appended to the speed, so "40" becomes "40
                                    // km/hr".
                                    dashboardRunningList.setKmhr(jsonObject1.getString("speed") + " km/hr");
                                }

                                if (jsonObject1.has("Lessee") && !jsonObject1.isNull("Lessee")) {
                                    dashboardRunningList.setLessee(jsonObject1.getString("Lessee"));
                                }
                                if (jsonObject1.has("Buyer") && !jsonObject1.isNull("Buyer")) {
                                    dashboardRunningList.setBuyer(jsonObject1.getString("Buyer"));
                                }

                                if (jsonObject1.has("MineralType") && !jsonObject1.isNull("MineralType")) {
                                    dashboardRunningList.setMineraltype(jsonObject1.getString("MineralType"));
                                }else{
                                    dashboardRunningList.setMineraltype("NA");
                                }
                                if (jsonObject1.has("tripcode") && !jsonObject1.isNull("tripcode")) {
                                    dashboardRunningList.setTripcode(jsonObject1.getString("tripcode"));
                                }else{
                                    dashboardRunningList.setTripcode("NA");
                                }
                                dashboardRunningLists.add(dashboardRunningList);
                            }

                            // The adapter and layout manager are rebuilt on every successful load.
                            if (dashboardRunningLists.size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                txtNotripsAvailable.setVisibility(View.GONE);
                                closedTripAdapter = new ClosedTripAdapter(dashboardRunningLists, itemClick);
                                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                                recyclerView.setLayoutManager(mLayoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(closedTripAdapter);
                            } else {
                                // A 200 reply with an empty array also lands here.
                                txtNotripsAvailable.setVisibility(View.VISIBLE);
                            }


                        } else {
                            txtNotripsAvailable.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A reply that is not valid JSON shows both the empty-state text and a
                        // toast.
                        txtNotripsAvailable.setVisibility(View.VISIBLE);
                        Toast.makeText(ClosedTripsActivity.this, "Invalid server response try again later.", Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    // Items parsed before the error stay in dashboardRunningLists, but only the
                    // no-trips text is made visible.
                    e.printStackTrace();
                    txtNotripsAvailable.setVisibility(View.VISIBLE);
                }
            }

        }

        @Override
        public void onFail(String error, String requestFor) {
            // A failed request shows the empty-state text together with a toast.
            txtNotripsAvailable.setVisibility(View.VISIBLE);
            Toast.makeText(ClosedTripsActivity.this, "Problem occured please try again later.", Toast.LENGTH_SHORT).show();

        }
    };
}
