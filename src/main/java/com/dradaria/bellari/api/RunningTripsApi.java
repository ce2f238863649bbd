/*
 * Requests the running trips for a user, admin flag and vehicle from a remote endpoint and maps
 * each JSON entry into a RunningTripList. A modal progress dialog is created once per instance in
 * the constructor. executeNearByLocation shows it just before queueing, and both Volley callbacks
 * cancel it before they notify the listener. The listener gets one of three outcomes: a trip list
 * when the reply holds a non-empty list, onTripNotFound when the response code is not 200, and
 * onLoadFail for a malformed reply, an empty list or a Volley error. A missing connection or an
 * empty body produces no listener callback.
 */
package com.dradaria.bellari.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.util.Log;

import com.dradaria.bellari.Constants.AppUtill;
import com.dradaria.bellari.api.been.RunningTripList;
import com.dradaria.bellari.utils.InternetReachability;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RunningTripsApi extends ApiParrent {

    /**
     * onTripNotFound is reserved for a parsed response whose code is not 200; an empty list with
     * code 200 is reported through onLoadFail instead.
     */
    public interface  NearByTripListioner
    {
        void onLoadNearByList(ArrayList<RunningTripList> tripList);
        void onLoadFail();
        void onTripNotFound();
    }
    /**
     * One dialog per instance, reused by every call, so overlapping calls share it and the first
     * reply to arrive closes it for all of them.
     */
    private ProgressDialog progressDialog;
    private  Activity activity;
    public RunningTripsApi(final Activity _activity)
    {
        activity = _activity;
        progressDialog = new ProgressDialog(activity);
        // On API levels up to 18 the dialog window gets a transparent background before first
        // display.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        progressDialog.setMessage("Loading");
        // The user cannot dismiss the dialog, so only the response or error callback closes it; a
        // path that skipped cancel would leave the screen blocked.
        progressDialog.setCancelable(false);

    }
    public void executeNearByLocation(final String userId, final String isAdmin, final  String vehicleId, final NearByTripListioner nearByTripListioner)
    {
        // Without a connection only a toast is shown; the dialog is not opened and the listener is
        // not called.
        if (InternetReachability.hasConnection(activity)) {
            // Built once per call and returned from getParams, so Volley sends exactly these three
            // form fields.
            final HashMap paramiter = new HashMap();
            paramiter.put("UserID",userId);
            paramiter.put("IsAdmin",isAdmin);
            paramiter.put("VehicleId", vehicleId);
            RequestQueue queue = ApiCallListener.getRequestQueue(activity);
            StringRequest strRequest = new StringRequest(Request.Method.POST, "https://mobile-api.example/api/Values/GetRunningTrips",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("Response : ", response);
                            System.out.println("Response : " + response);
                            // Cancelled before any checks or parsing, so the dialog closes on
                            // every success-path outcome, including an empty body and a parse
                            // failure.
                            progressDialog.cancel();
                            // A null or empty body closes the dialog but notifies nobody.
                            if ( response != null && response.length() > 0) {
                                System.out.println("finalJsonResponcetrips : " + response );
                                try {
                                    if (AppUtill.isJSONValid(response.toString())) {
                                        JSONObject jsonObj = new JSONObject(response.toString());
                                        // The code is read as an int. A missing or non-numeric
                                        // "Responsecode" throws JSONException and ends in
                                        // onLoadFail.
                                        int responceCOde = jsonObj.getInt("Responsecode");
                                        if (responceCOde == 200) {
                                            // A missing "RunningTriplist" key throws and ends in
                                            // onLoadFail; an empty array does the same through the
                                            // else branch.
                                            JSONArray jsonArray = jsonObj.getJSONArray("RunningTriplist");
                                            if (jsonArray != null && jsonArray.length() != 0) {
                                                ArrayList<RunningTripList> nearByList = new ArrayList<RunningTripList>();
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    RunningTripList item = new RunningTripList();
                                                    JSONObject stJsonObj = jsonArray.getJSONObject(i);
                                                    // Each field checks both presence and JSON null, so
                                                    // an explicit null is treated like a missing key.
                                                    // tripid is read with getInt, so a non-numeric value
                                                    // aborts the whole list with onLoadFail.
                                                    if(stJsonObj.has("tripid") && !stJsonObj.isNull("tripid")){
                                                        item.setTripid(stJsonObj.getInt("tripid"));
                                                    }
                                                    if(stJsonObj.has("trip_status") && !stJsonObj.isNull("trip_status")) {
                                                        item.setTripstatus(stJsonObj.getString("trip_status"));
                                                    }
                                                    if(stJsonObj.has("vehicleregno") && !stJsonObj.isNull("vehicleregno")) {
                                                        item.setVehicleno(stJsonObj.getString("vehicleregno"));
                                                    }
                                                    if(stJsonObj.has("speed") && !stJsonObj.isNull("speed")) {
                                                        // The unit is appended to the raw text: a speed of
                                                        // "42" is stored as "42 km/hr".
                                                        item.setKmhr(stJsonObj.getString("speed")+" km/hr");
                                                    }
                                                    if(stJsonObj.has("Lessee") && !stJsonObj.isNull("Lessee")) {
                                                        item.setLessee(stJsonObj.getString("Lessee"));
                                                    }
                                                    // Buyer, MineralType, the actual start time, both
                                                    // scheduled times and TripCode fall back to "NA"
                                                    // when missing or null. The remaining fields stay
                                                    // unset.
                                                    if(stJsonObj.has("Buyer") && !stJsonObj.isNull("Buyer")) {
                                                        item.setBuyer(stJsonObj.getString("Buyer"));
                                                    }
                                                    else {
                                                        item.setBuyer("NA");
                                                    }
                                                    if(stJsonObj.has("MineralType") && !stJsonObj.isNull("MineralType")) {
                                                        item.setMineraltype(stJsonObj.getString("MineralType"));
                                                    }else {
                                                        item.setMineraltype("NA");
                                                    }
                                                    if(stJsonObj.has("ContactNo") && !stJsonObj.isNull("ContactNo")) {
                                                        item.setContactNo(stJsonObj.getString("ContactNo"));
                                                    }
                                                    if(stJsonObj.has("lastlocationname") && !stJsonObj.isNull("lastlocationname")) {
                                                        item.setLastlocationname(stJsonObj.getString("lastlocationname"));
                                                    }
                                                    if(stJsonObj.has("received_date") && !stJsonObj.isNull("received_date")) {
                                                        item.setReceived_date(stJsonObj.getString("received_date"));
                                                    }
                                                    if(stJsonObj.has("drivername") && !stJsonObj.isNull("drivername")) {
                                                        item.setDrivername(stJsonObj.getString("drivername"));
                                                    }
                                                    if(stJsonObj.has("actual_tripstarttime") && !stJsonObj.isNull("actual_tripstarttime")) {
                                                        item.setActual_tripstarttime(stJsonObj.getString("actual_tripstarttime"));
                                                    }else {
                                                        item.setActual_tripstarttime("NA");
                                                    }
                                                    if(stJsonObj.has("sch_tripendtime") && !stJsonObj.isNull("sch_tripendtime")) {
                                                        item.setSch_tripendtime(stJsonObj.getString("sch_tripendtime"));
                                                    }else {
                                                        item.setSch_tripendtime("NA");
                                                    }
                                                    if(stJsonObj.has("sch_tripstarttime") && !stJsonObj.isNull("sch_tripstarttime")) {
                                                        item.setSch_tripstarttime(stJsonObj.getString("sch_tripstarttime"));
                                                    }else {
                                                        item.setSch_tripstarttime("NA");
                                                    }
                                                    // Coordinates are kept as the server's text; no
                                                    // numeric parsing happens here.
                                                    if(stJsonObj.has("lattitude") && !stJsonObj.isNull("lattitude")) {
                                                        item.setLattitude(stJsonObj.getString("lattitude"));
                                                    }
                                                    if(stJsonObj.has("longitude") && !stJsonObj.isNull("longitude")) {
                                                        item.setLongitude(stJsonObj.getString("longitude"));
                                                    }
                                                    if(stJsonObj.has("volume") && !stJsonObj.isNull("volume")) {
                                                        item.setVolume(stJsonObj.getString("volume"));
                                                    }
                                                    if(stJsonObj.has("servicename") && !stJsonObj.isNull("servicename")) {
                                                        item.setServicename(stJsonObj.getString("servicename"));
                                                    }
                                                    if(stJsonObj.has("TripCode") && !stJsonObj.isNull("TripCode")) {
                                                        item.setTripcode(stJsonObj.getString("TripCode"));
                                                    }else {
                                                        item.setTripcode("NA");
                                                    }

                                                    nearByList.add(item);

                                                }
                                                // The full list is handed over once, in the server's
                                                // order, after every entry has been mapped.
                                                nearByTripListioner.onLoadNearByList(nearByList);

                                            } else {nearByTripListioner.onLoadFail();}

                                        } else {  nearByTripListioner.onTripNotFound(); }

                                    } else {
                                        nearByTripListioner.onLoadFail();
                                    }

                                } catch (JSONException e) {
                                    nearByTripListioner.onLoadFail();
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("ERROR", "error => " + error.toString());
                            // Every Volley error is reported the same way: the dialog closes and
                            // onLoadFail is called, with no toast and no error details passed on.
                            progressDialog.cancel();
                            nearByTripListioner.onLoadFail();
                        }
                    }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    if(paramiter != null)
                        return paramiter;
                    else
                        return super.getParams();
                }
            };
            // Shown before queueing so the dialog is already open before either callback can
            // cancel it.
            progressDialog.show();
            setRequestTimeOut(strRequest);
            queue.add(strRequest);

        } else {
            InternetReachability.showToestMessageNoInterNetConnection(activity);
        }
    }
}
