package com.dradaria.bellari.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dradaria.bellari.utils.InternetReachability;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one form-encoded request per executeApiCall and hands the raw body back through
 * ApiCallInterface, tagged with the apiName the caller passed. Callbacks arrive on the main
 * thread. Every call keeps its own state, so calls may overlap and a callback may start another
 * call. Parameter values and bodies are never logged, because some carry passwords or OTPs.
 */
public class ApiCallListener extends ApiParrent {
    private static final String TAG = "ApiCallListener";
    private static RequestQueue requestQueue;
    private Activity activity;

    public interface ApiCallInterface {
        /**
         * response is the body exactly as received; apiName is the tag given to executeApiCall.
         */
        void onSuccess(String response, String apiName);

        /**
         * reason is a short description of the failure ("Session Timeout", "Internet Network
         * Problem", "Server Problem", ...); apiName is the tag given to executeApiCall.
         */
        void onFail(String reason, String apiName);
    }

    public ApiCallListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * One queue for the whole app, made on first use over the application context; the other API
     * callers in this package use it too.
     */
    static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * method is a Volley Request.Method value (1 = POST); params go as form fields, with a null
     * value sent as "". With no connection a toast is shown and onFail follows. Nothing is sent and no callback
     * is made when the activity is null (a fragment no longer attached).
     */
    public void executeApiCall(Map<String, String> params, String url, final String apiName, int method, final ApiCallInterface listener) {
        if (activity == null) {
            Log.d(TAG, apiName + " not sent: no activity");
            return;
        }
        if (!InternetReachability.hasConnection(activity)) {
            InternetReachability.showToestMessageNoInterNetConnection(activity);
            // Posted, so onFail comes after this call returns, as a real failure would.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onFail("No internet connection", apiName);
                    }
                }
            });
            return;
        }

        // Copied now, so later changes to the caller's map do not reach the request, and nulls
        // (which make Volley fail the request) go as empty text.
        final HashMap<String, String> formParams = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null) {
                    formParams.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
        }
        Log.d(TAG, apiName + " request, params " + formParams.keySet());

        StringRequest stringRequest = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, apiName + " response received");
                if (listener != null) {
                    listener.onSuccess(response, apiName);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String reason = getErrorReason(error);
                Log.d(TAG, apiName + " failed: " + reason);
                if (listener != null) {
                    listener.onFail(reason, apiName);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return formParams;
            }
        };
        // 60 s timeout with one retry of 120 s.
        setRequestTimeOut(stringRequest);
        getRequestQueue(activity).add(stringRequest);
    }

    /**
     * Same order as GetTransporterList: a "ResponseCode" in an error body first, then time-out,
     * network and server errors.
     */
    private static String getErrorReason(VolleyError error) {
        if (error.networkResponse != null && error.networkResponse.data != null) {
            try {
                JSONObject jObjError = new JSONObject(new String(error.networkResponse.data));
                return "Error Code : " + jObjError.getString("ResponseCode");
            } catch (JSONException e) {
                // Not JSON or no ResponseCode: classified by type below.
            }
        }
        if (error instanceof TimeoutError) {
            return "Session Timeout";
        } else if (isNetworkProblem(error)) {
            return "Internet Network Problem";
        } else if (isServerProblem(error)) {
            return "Server Problem";
        }
        return "Request failed";
    }

    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }
}
