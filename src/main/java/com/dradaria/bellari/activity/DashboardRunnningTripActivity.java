/*
 * Lists the current user's running trips and opens a map for the one tapped. onCreate hides the
 * list and the empty message, creates the backing list and calls callApi. callApi POSTs a trip
 * filter through ApiCallListener under the tag "GetTripsFilter". The success callback parses the
 * JSON reply into DashboardRunningList rows and then shows either the RecyclerView or the "no
 * trips" text. The item-click callback starts DashboardRunningTripDetailsActivity.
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
import com.dradaria.bellari.adapter.RunningTripsListAdapter;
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

public class DashboardRunnningTripActivity extends AppCompatActivity {

    ImageView img_back;
    RecyclerView recyclerView;
    RunningTripsListAdapter tripsListAdapter;
    TextView txtNotripsAvailable;
    ArrayList<DashboardRunningList> dashboardRunningLists;

    /**
     * These filter values start empty and nothing here changes them, so every request sends empty
     * transporter, vehicle and date filters.
     */
    String strTransporterName = "";
    String strVehicleNo = "";
    String strSelecteddDate = "";

    /**
     * The row's vehicle id is sent under the key "tripid", which the detail screen reads and
     * passes on as the trip id of its own request.
     */
    RunningTripsListAdapter.ItemClick itemClick = new RunningTripsListAdapter.ItemClick() {
        @Override
        public void onItemClick(int position, View v, DashboardRunningList tripInfo) {
            System.out.println("showtripInfo : " + tripInfo.getVehicleid());
            Intent intent = new Intent(DashboardRunnningTripActivity.this, DashboardRunningTripDetailsActivity.class);
            intent.putExtra("tripid", tripInfo.getVehicleid());
            startActivity(intent);
        }
    };

    ApiCallListener.ApiCallInterface callInterface = new ApiCallListener.ApiCallInterface() {
        @Override
        public void onSuccess(String result, String tag) {

            // Only replies tagged "GetTripsFilter" are handled; any other tag is ignored without
            // changing the screen.
            if (TextUtils.equals(tag, "GetTripsFilter")) {
                System.out.println("GetTripsFilter :" + result);
                try {
                    // A reply that is not valid JSON shows the empty message and a toast instead
                    // of being parsed.
                    if (AppUtill.isJSONValid(result.toString())) {

                        // Clearing first means a repeated reply replaces the rows instead of
                        // adding duplicates.
                        if (dashboardRunningLists.size() > 0)
                            dashboardRunningLists.clear();

                        JSONObject jsonObject1 = new JSONObject(result.toString());
                        // Responsecode is read as a string and compared without regard to case
                        // with "200"; any other code shows the empty message.
                        if (jsonObject1.getString("Responsecode").equalsIgnoreCase("200")) {
                            JSONArray TripdataList = jsonObject1.getJSONArray("TripsFilterlist");
                            for (int i = 0; i < TripdataList.length(); i++) {
                                DashboardRunningList triplist = new DashboardRunningList();
                                JSONObject jsonObject = TripdataList.getJSONObject(i);
                                // Each field is copied only when the key exists and is not JSON
                                // null; a missing trip_status, vehicleregno, MineralType or
                                // tripcode becomes "NA", while the other fields are simply not
                                // set.
                                if (jsonObject.has("tripid") && !jsonObject.isNull("tripid")) {
                                    triplist.setTripid(jsonObject.getString("tripid"));
                                }
                                if (jsonObject.has("VehicleId") && !jsonObject.isNull("VehicleId")) {
                                    triplist.setVehicleid(jsonObject.getString("VehicleId"));
                                }
                                if (jsonObject.has("trip_status") && !jsonObject.isNull("trip_status")) {
                                    triplist.setTripstatus(jsonObject.getString("trip_status"));
                                } else {
                                    triplist.setTripstatus("NA");
                                }
                                if (jsonObject.has("vehicleregno") && !jsonObject.isNull("vehicleregno")) {
                                    triplist.setVehicleno(jsonObject.getString("vehicleregno"));
                                } else {
                                    triplist.setVehicleno("NA");
                                }
                                // Speed gets a unit suffix, so a value of "42" is stored as "42
                                // km/hr".
                                if (jsonObject.has("speed") && !jsonObject.isNull("speed")) {
                                    triplist.setKmhr(jsonObject.getString("speed") + " km/hr");
                                }
                                if (jsonObject.has("Lessee") && !jsonObject.isNull("Lessee")) {
                                    triplist.setLessee(jsonObject.getString("Lessee"));
                                }
                                if (jsonObject.has("Buyer") && !jsonObject.isNull("Buyer")) {
                                    triplist.setBuyer(jsonObject.getString("Buyer"));
                                }
                                if (jsonObject.has("MineralType") && !jsonObject.isNull("MineralType")) {
                                    triplist.setMineraltype(jsonObject.getString("MineralType"));
                                } else {
                                    triplist.setMineraltype("NA");
                                }
                                if (jsonObject.has("tripcode") && !jsonObject.isNull("tripcode")) {
                                    triplist.setTripcode(jsonObject.getString("tripcode"));
                                } else {
                                    triplist.setTripcode("NA");
                                }
                                // A missing Responsecode or TripsFilterlist, or a row that is not
                                // an object, throws a JSONException and lands in the catch below.
                                dashboardRunningLists.add(triplist);
                            }
                            // A new adapter and layout manager are attached on every successful
                            // reply, so the list always reflects only the latest rows.
                            if (dashboardRunningLists.size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                txtNotripsAvailable.setVisibility(View.GONE);
                                tripsListAdapter = new RunningTripsListAdapter(dashboardRunningLists, itemClick);
                                LinearLayoutManager mLinearLayout = new LinearLayoutManager(DashboardRunnningTripActivity.this);
                                recyclerView.setLayoutManager(mLinearLayout);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(tripsListAdapter);
                            } else {
                                // With no rows, the message is shown and the list keeps whatever
                                // visibility it had, which is hidden on the first load.
                                txtNotripsAvailable.setVisibility(View.VISIBLE);
                            }
                        } else {
                            txtNotripsAvailable.setVisibility(View.VISIBLE);
                        }

                    } else {
                        txtNotripsAvailable.setVisibility(View.VISIBLE);
                        Toast.makeText(DashboardRunnningTripActivity.this, "Invalid server response try again later.", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A JSON error at any point shows the empty message.
                    e.printStackTrace();
                    txtNotripsAvailable.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onFail(String result, String tag) {
            // A failed call shows the empty message and a toast and is not retried.
            txtNotripsAvailable.setVisibility(View.VISIBLE);
            Toast.makeText(DashboardRunnningTripActivity.this, "Problem occured please try again later.", Toast.LENGTH_SHORT).show();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_runnning_trip);

        img_back = findViewById(R.id.img_back);
        recyclerView = findViewById(R.id.recycler_view_running_trip);
        txtNotripsAvailable = findViewById(R.id.txtNotripsAvailable);

        // Both views stay hidden until a reply decides which one to show.
        recyclerView.setVisibility(View.GONE);
        txtNotripsAvailable.setVisibility(View.GONE);


        // The list must exist before callApi, because the success callback clears it and fills it.
        dashboardRunningLists = new ArrayList<>();

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        callApi();
    }

    public void callApi() {
        // The user id comes from the "Ballari" preference file and is an empty string if it was
        // never stored.
        String isuid = MySharedPreferences.getInstance(DashboardRunnningTripActivity.this, "Ballari").getString("USERID", "");
        System.out.println("isuidd : " + isuid);
        Map<String, String> params = new HashMap<>();
        params.put("TransporterId", strTransporterName);
        params.put("Vehicleno", strVehicleNo);
        // Status "2" is the fixed trip status filter, the same value the detail screen sends with
        // its own request.
        params.put("Tripstatus", "2");
        params.put("Date", strSelecteddDate);
        params.put("UserID", isuid);
        System.out.println("GetTripsFilter param :" + params);
        // The request is a POST of the params map, and the tag passed here is the one onSuccess
        // checks before parsing.
        new ApiCallListener(DashboardRunnningTripActivity.this).executeApiCall(params, "https://tripmonitor.example/api/Values/GetTripsFilter", "GetTripsFilter", Request.Method.POST, callInterface);
    }
}
