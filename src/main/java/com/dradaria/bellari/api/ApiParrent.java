/*
 * Gives API request classes two helpers that attach a Volley retry policy to a StringRequest, a
 * normal one and a longer one for searches.
 */
package com.dradaria.bellari.api;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;

public class ApiParrent {
    private int MY_SOCKET_TIMEOUT_MS = 60000;
    private int MY_SEARCH_SOCKET_TIMEOUT_MS = 60000 * 3;

    protected void setRequestTimeOut(StringRequest stringRequest) {
        int socketTimeout = MY_SOCKET_TIMEOUT_MS;// 60 seconds
        // DefaultRetryPolicy here allows one retry with a backoff multiplier of 1.0, so the retry
        // keeps the same timeout as the first try.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        stringRequest.setRetryPolicy(policy);
    }

    protected void setRequestTimeOutSearch(StringRequest stringRequest) {
        int socketTimeout = MY_SEARCH_SOCKET_TIMEOUT_MS;// 180 seconds
        // Same policy as setRequestTimeOut but with three times the timeout.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        stringRequest.setRetryPolicy(policy);
    }
}
