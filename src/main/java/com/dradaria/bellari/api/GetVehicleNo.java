/*
 * Posts a search keyword, user id and admin flag to a remote endpoint and turns the JSON reply
 * into a list of VehicleNo objects for a caller-supplied listener. The constructor fixes the
 * Activity, which is used for the connection check, the request queue and toasts, and a CallType
 * that is passed back unchanged with every successful list. Both Volley callbacks end by notifying
 * the same listener. The error callback first shows a toast chosen from the error body or, failing
 * that, from the error type, using two small classifier helpers.
 */
package com.dradaria.bellari.api;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.dradaria.bellari.Constants.AppUtill;
import com.dradaria.bellari.api.been.VehicleNo;
import com.dradaria.bellari.utils.InternetReachability;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetVehicleNo extends ApiParrent {


    private Activity activity;
    /**
     * Tags which of two lookups a result belongs to; it never changes the request itself, so one
     * listener can serve a FROM instance and a TO instance.
     */
    public enum CallType
    {
        FROM,
        TO
    }
    /**
     * Set once in the constructor and echoed to onLoadStationList, so a given instance always
     * reports the same tag.
     */
    private CallType callType;
    public GetVehicleNo(Activity activity, CallType calltype)
    {
        this.activity = activity;
        this.callType = calltype;
    }

    /**
     * Sends keyWord as "vehicleno" with UserID and IsAdmin. onLoadStationList fires only for a
     * non-empty list. onFail covers a non-200 code, an empty or missing list, invalid JSON, a
     * parse exception or any Volley error. With no connection or a null body, the listener gets no
     * callback.
     */
    public void executeAnounnceList(final String keyWord, final String UserID, final String IsAdmin, final StationListListioner stationListListioner )
    {
        if (InternetReachability.hasConnection(activity)) {
            // Every call shares the app's one request queue.
            RequestQueue queue = ApiCallListener.getRequestQueue(activity);
            StringRequest strRequest = new StringRequest(Request.Method.POST, "https://mobile-api.example/api/Values/GetVehicleNo",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("Response", response);
                            if (response != null) {
                                System.out.println("finalJsonResponce : " + response );
                                try {
                                    if (AppUtill.isJSONValid(response)) {
                                        JSONObject jsonObj = new JSONObject(response.toString());
                                        // The code is compared as text and case-insensitively, so
                                        // "200" passes. A missing "Responsecode" key throws
                                        // JSONException, which the catch below turns into onFail.
                                        if (jsonObj.getString("Responsecode").equalsIgnoreCase("200")) {
                                            // getJSONArray throws when the key is absent, which
                                            // also ends in onFail through the catch. The length
                                            // check sends an empty array to onFail.
                                            JSONArray jsonArray = jsonObj.getJSONArray("Vehiclenolist");
                                            if (jsonArray != null && jsonArray.length() != 0) {
                                                ArrayList<VehicleNo> vehicleNoList = new ArrayList<VehicleNo>();
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject stJsonObj = jsonArray.getJSONObject(i);
                                                    VehicleNo vehicleNo = new VehicleNo();
                                                    // Absent keys leave that field of the VehicleNo
                                                    // unset instead of failing the whole list, so
                                                    // entries may be partially filled.
                                                    if(stJsonObj.has("vehicleid")) {
                                                        vehicleNo.setVehicleID(stJsonObj.getString("vehicleid"));
                                                    }
                                                    if(stJsonObj.has("vehicleno")) {
                                                        vehicleNo.setVehicleNo(stJsonObj.getString("vehicleno"));
                                                    }

                                                    vehicleNoList.add(vehicleNo);

                                                }
                                                // The list keeps the server's array order and is
                                                // delivered in one call.
                                                stationListListioner.onLoadStationList(vehicleNoList,callType);

                                            } else {stationListListioner.onFail();}

                                        } else {stationListListioner.onFail(); }

                                    } else {
                                        stationListListioner.onFail();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    stationListListioner.onFail();
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("ERROR", "error => " + error.toString());
                            // A response body takes precedence over the error type, so the
                            // type-based toasts only appear when the server sent no data.
                            if (error.networkResponse != null && error.networkResponse.data != null) {
                                        String message = new String(error.networkResponse.data);
                                System.out.println("Error data : " + message);
                                try {
                                    JSONObject response = new JSONObject(message);
                                    // The error body is read under "ResponseCode", with a capital
                                    // C. If it is absent or the body is not JSON, the exception is
                                    // only logged and no toast is shown.
                                    String ResponseCode = response.getString("ResponseCode");
                                    Toast.makeText(activity, "Error Code : " + ResponseCode, Toast.LENGTH_SHORT).show();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    System.out.println("Json Error");
                                }
                            } else if (error instanceof TimeoutError) {
                                Toast.makeText(activity, "Session Timeout", Toast.LENGTH_SHORT).show();
                            } else if (isNetworkProblem(error)) {
                                Toast.makeText(activity, "Internet Network Problem", Toast.LENGTH_SHORT).show();
                            } else if (isServerProblem(error)) {
                                Toast.makeText(activity, "Server Problem", Toast.LENGTH_SHORT).show();
                            }
                            // Runs after every branch above, including a failed parse of the error
                            // body and an error that matches none of the classifiers, so the
                            // caller always hears about a Volley failure.
                            stationListListioner.onFail();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // keyWord, UserID and IsAdmin are captured from the enclosing call, so each
                    // request carries the values it was started with.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("vehicleno", keyWord);
                    params.put("UserID", UserID);
                    params.put("IsAdmin", IsAdmin);

                    return params;
                }
            };
            // Applied before queueing so the timeout is in place before the request can be
            // dispatched.
            setRequestTimeOut(strRequest);

            queue.add(strRequest);

        } else {
            InternetReachability.showToestMessageNoInterNetConnection(activity);
        }
    }
    /**
     * Groups connectivity failures under one "Internet Network Problem" toast.
     */
    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    /**
     * An AuthFailureError is reported to the user as a server problem, not as a separate case.
     */
    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }


    /**
     * onLoadStationList receives only non-empty lists along with the instance's CallType; onFail
     * carries no reason.
     */
    public interface StationListListioner
    {
        void onLoadStationList(ArrayList<VehicleNo> stList, CallType callType);
        void onFail();
    }
}
