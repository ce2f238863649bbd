/*
 * Searches transporter names on the server with a keyword and returns the matches as
 * TransporterList records. The CallType given at construction is passed back with the results, so
 * one listener can tell whether a FROM or a TO field asked. A non-empty parsed list goes to
 * onLoadStationList; every other outcome, including all Volley errors, ends in onFail. Volley
 * errors also show a toast chosen by what the error holds, and no connectivity shows only a toast
 * with no callback.
 */
package com.dradaria.bellari.api;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.dradaria.bellari.Constants.AppUtill;
import com.dradaria.bellari.api.been.TransporterList;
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

public class GetTransporterList extends ApiParrent {
    private Activity activity;
    /**
     * Fixed per instance; separate instances are needed for FROM and TO lookups.
     */
    private GetTransporterList.CallType callType;

    public interface StationListListioner {
        public void onLoadStationList(ArrayList<TransporterList> modelList, GetTransporterList.CallType callType);

        public void onFail();
    }

    public enum CallType {
        FROM,
        TO
    }

    public GetTransporterList(Activity activity, GetTransporterList.CallType callType) {
        this.activity = activity;
        this.callType = callType;
    }

    public void executeAnounnceList(final String keyWord, final StationListListioner stationListListioner) {
        if (InternetReachability.hasConnection(activity)) {

            RequestQueue requestQueue = ApiCallListener.getRequestQueue(activity);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/api/Values/GetTransporterName", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("Response", response);

                    // A null body makes no callback; unlike the bus-trip request, an empty string
                    // still goes on to the JSON check.
                    if (response != null) {
                        System.out.println("finalJsonResponce : " + response);
                        try {
                            if ((AppUtill.isJSONValid(response))) {
                                JSONObject jsonObject = new JSONObject(response.toString());
                                String reponceCode = jsonObject.getString("Responsecode");
                                if (reponceCode.equalsIgnoreCase("200")) {

                                    JSONArray jsonArray = jsonObject.getJSONArray("Transporterlist");
                                    if (jsonArray != null && jsonArray.length() != 0) {
                                        ArrayList<TransporterList> busListModelArrayList = new ArrayList<>();

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jObj = jsonArray.getJSONObject(i);
                                            TransporterList transporterListModel = new TransporterList();
                                            // Each field is copied only when its key exists; a
                                            // missing key leaves that field unset in the record.
                                            if (jObj.has("transporterid")) {
                                                transporterListModel.setTransporterid(jObj.getString("transporterid"));
                                            }

                                            if (jObj.has("transportername")) {
                                                transporterListModel.setTransportername(jObj.getString("transportername"));
                                            }

                                            busListModelArrayList.add(transporterListModel);
                                        }
                                        stationListListioner.onLoadStationList(busListModelArrayList, callType);
                                    } else {
                                        stationListListioner.onFail();
                                    }

                                } else {
                                    stationListListioner.onFail();
                                }
                            } else {
                                stationListListioner.onFail();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            stationListListioner.onFail();
                        }
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("ERROR", "error => " + error.toString());

                    // When the server sent an error body, its "ResponseCode" value is shown and
                    // the other toasts are skipped; if that body is not JSON with that key, no
                    // toast appears.
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        String errorResponce = new String(error.networkResponse.data);
                        System.out.println("Error data : " + errorResponce);
                        try {
                            JSONObject jObjError = new JSONObject(errorResponce);
                            String responceCode = jObjError.getString("ResponseCode");
                            Toast.makeText(activity, "Error Code : " + responceCode, Toast.LENGTH_SHORT).show();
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
                    // Runs for every error path, whether or not a toast was shown.
                    stationListListioner.onFail();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    HashMap<String, String> params = new HashMap<String, String>();
                    // The keyword is read each time Volley builds the body; the endpoint gets it
                    // as the transportername field.
                    params.put("transportername", keyWord);
                    return params;
                }
            };
            setRequestTimeOut(stringRequest);
            requestQueue.add(stringRequest);

        } else {
            InternetReachability.showToestMessageNoInterNetConnection(activity);
        }
    }

    /**
     * Groups the Volley error types that point to connectivity trouble for the toast choice above.
     */
    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    /**
     * Groups server-side HTTP failures and authentication failures under one "Server Problem"
     * toast.
     */
    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }
}
