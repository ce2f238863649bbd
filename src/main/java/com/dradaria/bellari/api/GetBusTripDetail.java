/*
 * Posts a user, admin flag, trip status and vehicle id to the bus-trip endpoint and turns the JSON
 * reply into RunningTripList records. A modal "Loading" dialog is shown just before the request is
 * queued and cancelled when either the success or the error listener runs. The reply reaches the
 * caller through one of three NearByTripListioner methods: a parsed list, trip not found, or load
 * failure. Each record field is copied only when its key is present and non-null, and several
 * fields fall back to "NA". Connectivity is checked first; without it only a toast is shown and no
 * callback is made.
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

public class GetBusTripDetail extends ApiParrent {
    private Activity activity;
    private ProgressDialog progressDialog;

    /**
     * Exactly one of these methods is called per completed request that has a non-empty body or
     * fails in Volley.
     */
    public interface NearByTripListioner {
        public void onLoadNearByList(ArrayList<RunningTripList> list);

        public void onTripNotFound();

        public void onLoadFail();
    }

    public GetBusTripDetail(Activity activity) {
        this.activity = activity;
        // The dialog belongs to the given Activity and is reused for every call made through this
        // object.
        progressDialog = new ProgressDialog(this.activity);
        // On API 18 and below the dialog window gets a transparent background; newer versions keep
        // the default.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        progressDialog.setMessage("Loading");
        // Not cancelable, so the user cannot dismiss it while the request is in flight; only the
        // response listeners close it.
        progressDialog.setCancelable(false);
    }

    public void executeNearByLocation(final String userid, final String isadmin, final String tripstatus, final String vehicleregistrationno, final NearByTripListioner nearByTripListioner) {
        if (InternetReachability.hasConnection(activity)) {

            // These map keys are the form field names the endpoint reads; getParams returns this
            // map as the POST body.
            final HashMap<String, String> paramiter = new HashMap<>();
            paramiter.put("UserID", userid);
            paramiter.put("IsAdmin", isadmin);
            paramiter.put("BusTripStatus", tripstatus);
            paramiter.put("VehicleId", vehicleregistrationno);


            RequestQueue requestQueue = ApiCallListener.getRequestQueue(activity);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/api/Values/GetBusTripDetail", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("Response : ", response);
                    // The dialog is closed before parsing, so it disappears even when parsing ends
                    // in a failure callback.
                    progressDialog.cancel();
                    // A null or empty body closes the dialog but calls no listener method, leaving
                    // the caller without a result.
                    if (response != null && response.length() > 0) {
                        System.out.println("finalJsonResponcetrips : " + response);
                        try {
                            if ((AppUtill.isJSONValid(response.toString()))) {
                                JSONObject jsonObject = new JSONObject(response.toString());
                                // A missing Responsecode key throws JSONException, which the catch
                                // below reports as onLoadFail.
                                String reponceCode = jsonObject.getString("Responsecode");
                                // Only a code equal to "200", ignoring case, counts as success;
                                // any other code is reported as onTripNotFound.
                                if (reponceCode.equalsIgnoreCase("200")) {


                                    JSONArray routeArray = jsonObject.getJSONArray("RunningTriplist");
                                    // A success reply with an empty trip array is treated as a
                                    // load failure, not as trip not found.
                                    if (routeArray != null && routeArray.length() != 0) {
                                        ArrayList<RunningTripList> runningList = new ArrayList<>();

                                        for (int i = 0; i < routeArray.length(); i++) {
                                            RunningTripList list = new RunningTripList();


                                            JSONObject jsonObjectRouteList = routeArray.getJSONObject(i);

                                            // The has plus isNull check skips both absent keys and
                                            // explicit JSON nulls, leaving the record's default
                                            // for that field.
                                            if (jsonObjectRouteList.has("tripid") && !jsonObjectRouteList.isNull("tripid")) {
                                                list.setTripid(jsonObjectRouteList.getInt("tripid"));
                                            }

                                            if (jsonObjectRouteList.has("trip_status") && !jsonObjectRouteList.isNull("trip_status")) {
                                                list.setTripstatus(jsonObjectRouteList.getString("trip_status"));
                                            }

                                            if (jsonObjectRouteList.has("vehicleregno") && !jsonObjectRouteList.isNull("vehicleregno")) {
                                                list.setVehicleno(jsonObjectRouteList.getString("vehicleregno"));
                                            }

                                            if (jsonObjectRouteList.has("speed") && !jsonObjectRouteList.isNull("speed")) {
                                                // The speed is stored as display text with a unit,
                                                // so "45" becomes "45 km/hr".
                                                list.setKmhr(jsonObjectRouteList.getString("speed") + " km/hr");
                                            }

                                            if (jsonObjectRouteList.has("Lessee") && !jsonObjectRouteList.isNull("Lessee")) {
                                                list.setLessee(jsonObjectRouteList.getString("Lessee"));
                                            }

                                            if (jsonObjectRouteList.has("Buyer") && !jsonObjectRouteList.isNull("Buyer")) {
                                                // Buyer, MineralType, the three trip times and
                                                // TripCode fall back to "NA" when absent or null, so
                                                // screens can show them without null checks.
                                                list.setBuyer(jsonObjectRouteList.getString("Buyer"));
                                            } else {
                                                list.setBuyer("NA");
                                            }

                                            if (jsonObjectRouteList.has("MineralType") && !jsonObjectRouteList.isNull("MineralType")) {
                                                list.setMineraltype(jsonObjectRouteList.getString("MineralType"));
                                            } else {
                                                list.setMineraltype("NA");
                                            }

                                            if (jsonObjectRouteList.has("ContactNo") && !jsonObjectRouteList.isNull("ContactNo")) {
                                                list.setContactNo(jsonObjectRouteList.getString("ContactNo"));
                                            }

                                            if (jsonObjectRouteList.has("lastlocationname") && !jsonObjectRouteList.isNull("lastlocationname")) {
                                                list.setLastlocationname(jsonObjectRouteList.getString("lastlocationname"));
                                            }

                                            if (jsonObjectRouteList.has("received_date") && !jsonObjectRouteList.isNull("received_date")) {
                                                list.setReceived_date(jsonObjectRouteList.getString("received_date"));
                                            }



                                            if (jsonObjectRouteList.has("drivername") && !jsonObjectRouteList.isNull("drivername")) {
                                                list.setDrivername(jsonObjectRouteList.getString("drivername"));
                                            }


                                            if (jsonObjectRouteList.has("actual_tripstarttime") && !jsonObjectRouteList.isNull("actual_tripstarttime")) {
                                                list.setActual_tripstarttime(jsonObjectRouteList.getString("actual_tripstarttime"));
                                            } else {
                                                list.setActual_tripstarttime("NA");
                                            }

                                            if (jsonObjectRouteList.has("sch_tripendtime") && !jsonObjectRouteList.isNull("sch_tripendtime")) {
                                                list.setSch_tripendtime(jsonObjectRouteList.getString("sch_tripendtime"));
                                            } else {
                                                list.setSch_tripendtime("NA");
                                            }


                                            if (jsonObjectRouteList.has("sch_tripstarttime") && !jsonObjectRouteList.isNull("sch_tripstarttime")) {
                                                list.setSch_tripstarttime(jsonObjectRouteList.getString("sch_tripstarttime"));
                                            } else {
                                                list.setSch_tripstarttime("NA");

                                            }

                                            if (jsonObjectRouteList.has("lattitude") && !jsonObjectRouteList.isNull("lattitude")) {
                                                list.setLattitude(jsonObjectRouteList.getString("lattitude"));
                                            }

                                            if (jsonObjectRouteList.has("longitude") && !jsonObjectRouteList.isNull("longitude")) {
                                                list.setLongitude(jsonObjectRouteList.getString("longitude"));
                                            }


                                            if (jsonObjectRouteList.has("volume") && !jsonObjectRouteList.isNull("volume")) {
                                                list.setVolume(jsonObjectRouteList.getString("volume"));
                                            }

                                            if (jsonObjectRouteList.has("servicename") && !jsonObjectRouteList.isNull("servicename")) {
                                                list.setServicename(jsonObjectRouteList.getString("servicename"));
                                            }

                                            if (jsonObjectRouteList.has("TripCode") && !jsonObjectRouteList.isNull("TripCode")) {
                                                list.setTripcode(jsonObjectRouteList.getString("TripCode"));
                                            } else {
                                                list.setTripcode("NA");
                                            }

                                            runningList.add(list);

                                        }
                                        // The list is delivered only after every array entry
                                        // parsed; a JSONException part way through drops all
                                        // records and calls onLoadFail.
                                        nearByTripListioner.onLoadNearByList(runningList);
                                    } else {
                                        nearByTripListioner.onLoadFail();
                                    }
                                } else {
                                    nearByTripListioner.onTripNotFound();
                                }
                            } else {
                                nearByTripListioner.onLoadFail();
                            }
                        } catch (JSONException e) {
                            nearByTripListioner.onLoadFail();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("ERROR", "error => " + error.toString());
                    // Network errors, timeouts and HTTP error codes all close the dialog and
                    // report onLoadFail.
                    progressDialog.cancel();
                    nearByTripListioner.onLoadFail();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    if (paramiter != null) {
                        return paramiter;
                    }
                    return super.getParams();
                }
            };
            // The dialog is shown before the request is queued so it is open before any response
            // can arrive.
            progressDialog.show();
            // Uses the normal 60 second timeout with one retry from ApiParrent.
            setRequestTimeOut(stringRequest);
            requestQueue.add(stringRequest);

        } else {
            InternetReachability.showToestMessageNoInterNetConnection(activity);
        }
    }
}
