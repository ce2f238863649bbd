/*
 * Fetches the signed-in user's closed vehicle trips from the server and shows them in a scrolling
 * list, or shows a "no trips" message instead. onCreate binds the views and hides both the list
 * and the message. It then creates the trip list and calls callApi. callApi posts the stored user
 * id and admin flag, and the reply comes back through callInterface. On a "200" response,
 * callInterface rebuilds the shared trip list and attaches a new adapter to it; every other
 * outcome leaves the list hidden and shows the message. The trip list must exist before callApi
 * runs, because the callback clears it and appends to it.
 */
package com.dradaria.bellari.activity;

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
import com.dradaria.bellari.adapter.VehicleCompletedTripsAdapter;
import com.dradaria.bellari.api.ApiCallListener;
import com.dradaria.bellari.api.been.VehicleCompletedTripList;
import com.dradaria.bellari.utils.MySharedPreferences;
import com.android.volley.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleCompletedTripsActivity extends AppCompatActivity {

    ImageView img_back;
    RecyclerView recyclerView;
    TextView txtNotripsAvailable;

    /**
     * Shared by onCreate and the response callback; the callback clears this same instance and
     * fills it again, and the adapter is built on it.
     */
    ArrayList<VehicleCompletedTripList> vehicleCompletedTripLists;
    VehicleCompletedTripsAdapter vehicleCompletedTripsAdapter;


    String strTransporterName="",strVehicleNo="",strSelecteddDate="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_completed_trips);

        img_back=findViewById(R.id.img_back);
        recyclerView=findViewById(R.id.recycler_view_running_trip);

        txtNotripsAvailable=findViewById(R.id.txtNotripsAvailable);

        // Both start hidden so that neither the list nor the empty-state text shows while the
        // request is still running; the callback decides which one becomes visible.
        recyclerView.setVisibility(View.GONE);
        txtNotripsAvailable.setVisibility(View.GONE);
        // Has to be created before callApi, because onSuccess calls size, clear and add on it.
        vehicleCompletedTripLists=new ArrayList<>();

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs once each time the activity is created, so a recreated activity fetches the list
        // again.
        callApi();
    }

    public  void  callApi(){


        // When a preference is missing, an empty string is read and still sent as a parameter, so
        // the request goes out even without a stored login.
        String preUserId= MySharedPreferences.getInstance(this,"Ballari").getString("USERID","");
        System.out.println("isuidd : "+preUserId);
        String prefIsAdmin= MySharedPreferences.getInstance(this,"Ballari").getString("IsAdmin","");
        Map<String,String> map=new HashMap<>();
        map.put("IsAdmin",prefIsAdmin);
        map.put("UserID",preUserId);

        System.out.println("GetVehicleClosedTrip param :"+map);

        ApiCallListener apiCallListener=new ApiCallListener(this);
        // The third argument is the api name passed back to onSuccess; it must match the string
        // tested there, or the response is ignored.
        apiCallListener.executeApiCall(map, "https://fleet-api.example/api/Values/GetVehicleClosedTrip","GetVehicleClosedTrip",Request.Method.POST,callInterface);

    }


    ApiCallListener.ApiCallInterface callInterface=new ApiCallListener.ApiCallInterface() {
        @Override
        public void onSuccess(String response, String apiName) {
            // A response tagged with any other api name is dropped without touching the views.
            if(TextUtils.equals("GetVehicleClosedTrip",apiName)){

                System.out.println("GetVehicleClosedTrip :"+response);

                try {

                    if (AppUtill.isJSONValid(response.toString())){


                        // Emptying the list first stops rows from a previous response being shown
                        // twice if this callback runs again.
                        if(vehicleCompletedTripLists.size()>0){
                            vehicleCompletedTripLists.clear();
                        }
                        JSONObject jsonObject=new JSONObject(response.toString());

                        // The code is compared ignoring case, so "200" is the only value that
                        // leads to the list. A missing "Responsecode" key makes getString throw,
                        // which sends control to the catch block.
                        if (jsonObject.getString("Responsecode").equalsIgnoreCase("200")){


                            VehicleCompletedTripList completedTrip=null;
                            // If the array key is absent, getJSONArray throws and the catch block
                            // shows the empty-state text.
                            JSONArray array=jsonObject.getJSONArray("VechiclCloseTripLists");
                            for (int i=0;i<array.length();i++){

                                completedTrip=new VehicleCompletedTripList();
                                JSONObject completejsonObject=array.getJSONObject(i);

                                // A field that is absent or JSON null becomes "NA", so each row
                                // always holds strings. For example, {"tripcode":null} gives a
                                // tripcode of "NA".
                                if (completejsonObject.has("Trip_Status")&&!completejsonObject.isNull("Trip_Status")){
                                    completedTrip.setTripstatus(completejsonObject.getString("Trip_Status"));
                                }else {
                                    completedTrip.setTripstatus("NA");
                                }
                                if (completejsonObject.has("vehicleregno")&&!completejsonObject.isNull("vehicleregno")){
                                    completedTrip.setVehicleregNo(completejsonObject.getString("vehicleregno"));
                                }else {
                                    completedTrip.setVehicleregNo("NA");
                                }
                                if (completejsonObject.has("tripcode")&&!completejsonObject.isNull("tripcode")){
                                    completedTrip.setTripcode(completejsonObject.getString("tripcode"));
                                }else {
                                    completedTrip.setTripcode("NA");
                                }
                                if (completejsonObject.has("actual_tripstarttime")&&!completejsonObject.isNull("actual_tripstarttime")){
                                    completedTrip.setActual_tripstarttime(completejsonObject.getString("actual_tripstarttime"));
                                }else {
                                    completedTrip.setActual_tripstarttime("NA");
                                }
                                if (completejsonObject.has("actual_tripendtime")&&!completejsonObject.isNull("actual_tripendtime")){
                                    completedTrip.setActual_tripendtime(completejsonObject.getString("actual_tripendtime"));
                                }else {
                                    completedTrip.setActual_tripendtime("NA");
                                }

                                vehicleCompletedTripLists.add(completedTrip);


                            }

                            // An empty array such as [] skips the loop and lands in the else
                            // branch, showing the empty-state text.
                            if(vehicleCompletedTripLists.size()>0){

                                recyclerView.setVisibility(View.VISIBLE);
                                txtNotripsAvailable.setVisibility(View.GONE);

                                // Each successful load builds a new adapter and layout manager and
                                // replaces the old ones on the RecyclerView.
                                vehicleCompletedTripsAdapter=new VehicleCompletedTripsAdapter(vehicleCompletedTripLists,itemClick);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(VehicleCompletedTripsActivity.this);
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(vehicleCompletedTripsAdapter);

                            }else {
                                txtNotripsAvailable.setVisibility(View.VISIBLE);
                            }


                        }else {
                            txtNotripsAvailable.setVisibility(View.VISIBLE);
                        }



                    }
                    else{

                        txtNotripsAvailable.setVisibility(View.VISIBLE);

                        Toast.makeText(VehicleCompletedTripsActivity.this, "Invalid server response try again later.", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // A malformed entry stops the loop part-way; the rows parsed so far stay in
                    // the list but are not attached in this pass, and only the empty-state text is
                    // shown.
                    e.printStackTrace();

                    txtNotripsAvailable.setVisibility(View.VISIBLE);

                }

            }

        }

        @Override
        public void onFail(String response, String apiName) {

            // Runs for any api name and ignores the failure text, always showing the empty-state
            // message and a toast.
            txtNotripsAvailable.setVisibility(View.VISIBLE);

            Toast.makeText(VehicleCompletedTripsActivity.this, "Problem occured please try again later.", Toast.LENGTH_SHORT).show();

        }
    };


    VehicleCompletedTripsAdapter.ItemClick itemClick=new VehicleCompletedTripsAdapter.ItemClick() {
        @Override
        public void onItemClick(int position, View view, VehicleCompletedTripList vehicleJobAssignedList) {

        }
    };

}
