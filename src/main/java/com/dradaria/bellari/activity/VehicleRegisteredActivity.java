/*
 * Lists the vehicles returned by the GetTripsFilter API and opens the map screen for the chosen
 * one. onCreate hides the list and the empty-state text, disables the vehicle-number field, then
 * calls callApi. callApi posts the filter fields and the stored user id, and the reply arrives in
 * callInterface. callInterface parses each entry into a DashboardRunningList, rebuilds the adapter
 * and enables the field. After that, typing in the field filters through the adapter, and tapping
 * a row passes the vehicle id to VehicleRegisterAllTripDetailsActivity.
 */
package com.dradaria.bellari.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradaria.bellari.Constants.AppUtill;
import com.dradaria.bellari.R;
import com.dradaria.bellari.adapter.VehicleRegisteredAdapter;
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

public class VehicleRegisteredActivity extends AppCompatActivity {

    ImageView img_back;
    RecyclerView recyclerView;
    VehicleRegisteredAdapter vehicleListAdapter;
    ArrayList<DashboardRunningList> arrayVehicleLists;
    TextView txtNotripsAvailable;
    EditText veicleNoETxt;

    /**
     * These filter values stay empty strings because nothing here assigns them, so every request
     * sends them empty.
     */
    String strTransporterName = "";
    String strVehicleNo = "";
    String strSelecteddDate = "";

    /**
     * The vehicle id travels under the "tripid" key, which is the key the map screen reads and
     * sends as its trip id.
     */
    VehicleRegisteredAdapter.ItemClick itemClick = new VehicleRegisteredAdapter.ItemClick() {
        @Override
        public void onItemClick(int pos, View view, DashboardRunningList tripList) {
            System.out.println("showtripInfo : " + tripList.getVehicleid());
            Intent go = new Intent(VehicleRegisteredActivity.this, VehicleRegisterAllTripDetailsActivity.class);
            go.putExtra("tripid", tripList.getVehicleid());
            startActivity(go);
        }
    };
    ApiCallListener.ApiCallInterface callInterface = new ApiCallListener.ApiCallInterface() {
        @Override
        public void onSuccess(String apiResponseStr, String apiName) {
            // Replies for any other API name are ignored without changing the screen.
            if (TextUtils.equals(apiName, "GetTripsFilter")) {
                System.out.println("GetTripsFilter :" + apiResponseStr);

                try {
                    if (AppUtill.isJSONValid(apiResponseStr.toString())) {
                        // Clearing before parsing means each valid reply replaces the list instead
                        // of adding to it. An invalid reply leaves the old rows in place.
                        if(arrayVehicleLists.size()>0){
                            arrayVehicleLists.clear();
                        }
                        JSONObject apiResponse = new JSONObject(apiResponseStr.toString());

                        // Responsecode is compared as text, so a numeric 200 in the JSON still
                        // matches once getString turns it into "200".
                        if (apiResponse.getString("Responsecode").equalsIgnoreCase("200")) {
                            JSONArray jsonArray = apiResponse.getJSONArray("TripsFilterlist");
                            // The vehicle-number filter is enabled once a 200 response with a trip
                            // list arrives, even an empty one. It is disabled in onCreate.
                            veicleNoETxt.setEnabled(true);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                DashboardRunningList tripList = new DashboardRunningList();
                                JSONObject runninginfo = jsonArray.getJSONObject(i);

                                // tripid and VehicleId are set only when present and non-null,
                                // with no "NA" fallback. Status, vehicle number, mineral and trip
                                // code fall back to "NA".
                                if (runninginfo.has("tripid") && !runninginfo.isNull("tripid")) {
                                    tripList.setTripid(runninginfo.getString("tripid"));
                                }
                                if (runninginfo.has("VehicleId") && !runninginfo.isNull("VehicleId")) {
                                    tripList.setVehicleid(runninginfo.getString("VehicleId"));
                                }
                                if (runninginfo.has("trip_status")
                                        && !runninginfo.isNull("trip_status")) {

                                    tripList.setTripstatus(runninginfo.getString("trip_status"));

                                } else {
                                    tripList.setTripstatus("NA");

                                }
                                if (runninginfo.has("vehicleregno")
                                        && !runninginfo.isNull("vehicleregno")) {
                                    tripList.setVehicleno(runninginfo.getString("vehicleregno"));
                                } else {
                                    tripList.setVehicleno("NA");
                                }
                                if (runninginfo.has("speed")
                                        && !runninginfo.isNull("speed")) {
                                    // The unit is appended here, so a speed of "42" is stored as
                                    // "42 km/hr".
                                    tripList.setKmhr(runninginfo.getString("speed") + " km/hr");
                                }
                                if (runninginfo.has("Lessee")
                                        && !runninginfo.isNull("Lessee")) {
                                    tripList.setLessee(runninginfo.getString("Lessee"));
                                }
                                if (runninginfo.has("Buyer")
                                        && !runninginfo.isNull("Buyer")) {
                                    tripList.setBuyer(runninginfo.getString("Buyer"));
                                }
                                if (runninginfo.has("MineralType")
                                        && !runninginfo.isNull("MineralType")) {

                                    tripList.setMineraltype(runninginfo.getString("MineralType"));

                                } else {
                                    tripList.setMineraltype("NA");
                                }

                                if (runninginfo.has("tripcode") && !runninginfo.isNull("tripcode")) {
                                    tripList.setTripcode(runninginfo.getString("tripcode"));
                                } else {
                                    tripList.setTripcode("NA");
                                }

                                arrayVehicleLists.add(tripList);
                            }

                            if (arrayVehicleLists.size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                txtNotripsAvailable.setVisibility(View.GONE);
                                // A new adapter and layout manager are built on every reply, so
                                // any text already typed in the filter field is not applied to the
                                // new adapter until the text changes again.
                                vehicleListAdapter = new VehicleRegisteredAdapter(arrayVehicleLists, itemClick, getApplicationContext());
                                LinearLayoutManager Vertical = new LinearLayoutManager(VehicleRegisteredActivity.this);
                                recyclerView.setLayoutManager(Vertical);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(vehicleListAdapter);
                                vehicleListAdapter.notifyDataSetChanged();
                            } else {
                                // On an empty list only the empty-state text is shown; the
                                // recycler keeps whatever visibility it had before.
                                txtNotripsAvailable.setVisibility(View.VISIBLE);
                            }
                        } else {
                            txtNotripsAvailable.setVisibility(View.VISIBLE);
                        }
                    } else {
                        txtNotripsAvailable.setVisibility(View.VISIBLE);
                        Toast.makeText(VehicleRegisteredActivity.this, "Invalid server response try again later.", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    txtNotripsAvailable.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onFail(String errorMsg, String apiName) {
            // A network failure leaves the field disabled when no reply has succeeded yet, so
            // filtering stays unavailable.
            txtNotripsAvailable.setVisibility(View.VISIBLE);
            Toast.makeText(VehicleRegisteredActivity.this, "Problem occured please try again later.", Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_registered);

        img_back = findViewById(R.id.img_back);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_vehicle_register);
        txtNotripsAvailable = (TextView) findViewById(R.id.txtNotripsAvailable);
        veicleNoETxt = (EditText) findViewById(R.id.veicleNoETxt);


        // Both views stay hidden until the first reply decides which one to show.
        recyclerView.setVisibility(View.GONE);
        txtNotripsAvailable.setVisibility(View.GONE);

        arrayVehicleLists = new ArrayList<>();

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // -- filter the loaded list by vehicle number
        veicleNoETxt.setEnabled(false);
        veicleNoETxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text filters too, so deleting every character brings back the full list.
                if (vehicleListAdapter != null) {
                    // The adapter's Filter does the matching, and the listener does nothing until
                    // the first list has built an adapter.
                    vehicleListAdapter.getFilter().filter(s);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        callApi();
    }

    public void callApi() {
        SharedPreferences preferences = MySharedPreferences.getInstance(VehicleRegisteredActivity.this, "Ballari");
        // The user id comes from the "Ballari" preferences and is sent as an empty string when it
        // was never stored.
        String strUserIdStr = preferences.getString("USERID", "");
        System.out.println("isuidd : " + strUserIdStr);

        Map<String, String> params = new HashMap<>();
        params.put("TransporterId", strTransporterName);
        params.put("Vehicleid", strVehicleNo);
        // Tripstatus is fixed at "0" for this screen.
        params.put("Tripstatus", "0");
        params.put("Date", strSelecteddDate);
        params.put("UserID", strUserIdStr);

        System.out.println("GetTripsFilter param :" + params);

        ApiCallListener apiCallListener = new ApiCallListener(VehicleRegisteredActivity.this);
        // The apiName "GetTripsFilter" is echoed back to onSuccess, which uses it to pick this
        // parser.
        apiCallListener.executeApiCall(params, "https://api.example/api/Values/GetTripsFilter", "GetTripsFilter", Request.Method.POST, callInterface);
    }

}
