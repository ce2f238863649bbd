/*
 * Lists vehicles returned by a trip-filter request and opens a detail screen for the tapped one.
 * onCreate hides both the list and the empty-state text, then callApi posts the filter parameters
 * through ApiCallListener. The reply arrives in callInterface, which parses the JSON into
 * dashboardRunningLists and then either shows the RecyclerView with a new adapter or reveals the
 * empty-state text. The click listener and the list are fields, so the adapter callback and the
 * response handler share the same instances.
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
import com.dradaria.bellari.adapter.DisconnectedVehicleAdapter;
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

public class DisconnectedVehicleActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    ImageView img_back;
    /**
     * None of the three filter values is reassigned in this class, so callApi always sends their
     * initial values.
     */
    String strTransporterName = "",strVehicleNo = "",strSelecteddDate = "";
    DisconnectedVehicleAdapter disconnectedVehicleAdapter;
    TextView txtNotripsAvailable;
    /**
     * Tapping a row starts the details screen and passes the row's vehicle id under the "tripid"
     * extra. DisconnectedVehicleDetailsActivity reads that extra into its own tripid and sends it
     * with its request.
     */
    DisconnectedVehicleAdapter.ItemClick itemClick = new DisconnectedVehicleAdapter.ItemClick() {
        @Override
        public void onItemClick(int position, View view, DashboardRunningList list) {
            System.out.println("showtripInfo : " + list.getVehicleid());
            Intent intent = new Intent(DisconnectedVehicleActivity.this, DisconnectedVehicleDetailsActivity.class);
            intent.putExtra("tripid",list.getVehicleid());
            startActivity(intent);
        }
    };
    /**
     * Filled by callInterface on each successful response and handed to the adapter. It is cleared
     * before reparsing, so a repeated response replaces the rows instead of appending duplicates.
     */
    ArrayList<DashboardRunningList> dashboardRunningLists;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disconnected_vehicle);
        img_back = findViewById(R.id.img_back);
        recyclerView = findViewById(R.id.recycler_view_disconnected_trip);
        txtNotripsAvailable = findViewById(R.id.txtNotripsAvailable);
        // Both views start hidden, so nothing shows until the response decides between the list
        // and the empty-state text.
        recyclerView.setVisibility(View.GONE);
        txtNotripsAvailable.setVisibility(View.GONE);
        dashboardRunningLists = new ArrayList<>();
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Called after the views are looked up, because the response handler writes to
        // recyclerView and txtNotripsAvailable.
        callApi();

    }

    /**
     * Builds the POST parameters and sends them with the endpoint tag "GetTripsFilter". onSuccess
     * checks that tag before parsing. UserID comes from shared preferences and is an empty string
     * when nothing is stored.
     */
    public void callApi(){
        MySharedPreferences preferences = MySharedPreferences.getInstance(DisconnectedVehicleActivity.this, "Ballari");
        String isuser = preferences.getString("USERID", "");
        System.out.println("isuidd : " + isuser);
        Map<String, String> params = new HashMap<>();
        params.put("TransporterId", strTransporterName);
        params.put("Vehicleno", strVehicleNo);
        // The trip status filter is fixed to "1" for this screen.
        params.put("Tripstatus", "1");
        params.put("Date", strSelecteddDate);
        params.put("UserID", isuser);
        System.out.println("GetTripsFilter param :" + params);
        ApiCallListener apiCallListener = new ApiCallListener(DisconnectedVehicleActivity.this);
        apiCallListener.executeApiCall(params, "https://tracking.example/api/Values/GetTripsFilter", "GetTripsFilter", Request.Method.POST, callInterface);
    }
    ApiCallListener.ApiCallInterface callInterface = new ApiCallListener.ApiCallInterface() {
        @Override
        public void onSuccess(String response, String endPoint) {
            // A response with any other endpoint tag is ignored, and the views stay as they were.
            if (TextUtils.equals(endPoint, "GetTripsFilter")) {
                System.out.println("GetTripsFilter :"+response);
                try {
                    // Text that is not valid JSON shows the empty-state text and a toast instead
                    // of reaching the JSONObject constructor.
                    if(AppUtill.isJSONValid(response.toString()))
                    {
                        if(dashboardRunningLists.size() > 0){
                            dashboardRunningLists.clear();
                        }

                        JSONObject jsonObject = new JSONObject(response.toString());
                        String strresponse = jsonObject.getString("Responsecode");
                        // Any Responsecode other than "200" shows the empty-state text. The list
                        // has already been cleared, but the RecyclerView's visibility is left
                        // unchanged.
                        if (strresponse.equalsIgnoreCase("200")) {

                            JSONArray jsonArray = jsonObject.getJSONArray("TripsFilterlist");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                DashboardRunningList dashboardTripList = new DashboardRunningList();
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                // Each field is copied only when it is present and non-null. Trip
                                // status, vehicle number, mineral type, trip code and last-updated
                                // fall back to "NA"; trip id, vehicle id, speed, lessee and buyer
                                // stay at the bean's default.
                                if (jsonObject1.has("tripid") && !jsonObject1.isNull("tripid")) {
                                    dashboardTripList.setTripid(jsonObject1.getString("tripid"));
                                }

                                if (jsonObject1.has("VehicleId") && !jsonObject1.isNull("VehicleId")) {
                                    // This is the value the row click later passes on as "tripid".
                                    dashboardTripList.setVehicleid(jsonObject1.getString("VehicleId"));
                                }

                                if (jsonObject1.has("trip_status") && !jsonObject1.isNull("trip_status")) {
                                    dashboardTripList.setTripstatus(jsonObject1.getString("trip_status"));
                                }else{
                                    dashboardTripList.setTripstatus("NA");
                                }

                                if (jsonObject1.has("vehicleregno") && !jsonObject1.isNull("vehicleregno")) {
                                    dashboardTripList.setVehicleno(jsonObject1.getString("vehicleregno"));
                                }else{
                                    dashboardTripList.setVehicleno("NA");
                                }

                                if (jsonObject1.has("speed") && !jsonObject1.isNull("speed")) {
                                    // The unit is appended here, so a speed of "42" is stored as
                                    // "42 km/hr".
                                    dashboardTripList.setKmhr(jsonObject1.getString("speed") + " km/hr");
                                }

                                if (jsonObject1.has("Lessee") && !jsonObject1.isNull("Lessee")) {
                                    dashboardTripList.setLessee(jsonObject1.getString("Lessee"));
                                }

                                if (jsonObject1.has("Buyer") && !jsonObject1.isNull("Buyer")) {
                                    dashboardTripList.setBuyer(jsonObject1.getString("Buyer"));
                                }

                                if (jsonObject1.has("MineralType") && !jsonObject1.isNull("MineralType")) {
                                    dashboardTripList.setMineraltype(jsonObject1.getString("MineralType"));
                                }else{
                                    dashboardTripList.setMineraltype("NA");
                                }

                                if (jsonObject1.has("tripcode") && !jsonObject1.isNull("tripcode")) {
                                    dashboardTripList.setTripcode(jsonObject1.getString("tripcode"));
                                }else{
                                    dashboardTripList.setTripcode("NA");
                                }

                                if (jsonObject1.has("ReceivedDate") && !jsonObject1.isNull("ReceivedDate")) {
                                    dashboardTripList.setLastUpdated(jsonObject1.getString("ReceivedDate"));
                                }else{
                                    dashboardTripList.setLastUpdated("NA");
                                }



                                dashboardRunningLists.add(dashboardTripList);
                            }
                            // A "200" response with an empty TripsFilterlist array reaches the
                            // else branch and shows the empty-state text.
                            if (dashboardRunningLists.size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                txtNotripsAvailable.setVisibility(View.GONE);
                                // A new adapter and layout manager are created on every successful
                                // response rather than updating an existing adapter.
                                disconnectedVehicleAdapter = new DisconnectedVehicleAdapter(dashboardRunningLists,itemClick);
                                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(DisconnectedVehicleActivity.this);
                                recyclerView.setLayoutManager(mLayoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(disconnectedVehicleAdapter);
                            } else {
                                txtNotripsAvailable.setVisibility(View.VISIBLE);

                            }
                        }else{
                            txtNotripsAvailable.setVisibility(View.VISIBLE);
                        }

                    }else {
                        txtNotripsAvailable.setVisibility(View.VISIBLE);
                        Toast.makeText(DisconnectedVehicleActivity.this, "Invalid server response try again later.", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // A JSONException, such as a missing Responsecode or TripsFilterlist key,
                    // shows the empty-state text without a toast.
                    e.printStackTrace();
                    txtNotripsAvailable.setVisibility(View.VISIBLE);

                }
            }
        }

        @Override
        public void onFail(String response, String endPoint) {
            // A failed request shows the empty-state text and a toast. The list is not cleared
            // here.
            txtNotripsAvailable.setVisibility(View.VISIBLE);
            Toast.makeText(DisconnectedVehicleActivity.this, "Problem occured please try again later.", Toast.LENGTH_SHORT).show();
        }
    };
}
