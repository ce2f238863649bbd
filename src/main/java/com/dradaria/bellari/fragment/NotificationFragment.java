/*
 * Fetches the signed-in user's notifications from a server and shows them in a RecyclerView, or
 * shows a "no notifications" text instead. onCreateView reads the stored user ID, posts it through
 * ApiCallListener and returns the view at once. The reply arrives later in callInterface, which
 * parses the JSON into NotificationList items, appends them to notificationLists and then attaches
 * a NotificationAdapter. Both views start hidden, so nothing shows until the reply decides which
 * one appears. onAttach keeps the host as a TripsFragmentUpdateFragment when it implements that
 * interface.
 */
package com.dradaria.bellari.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradaria.bellari.Constants.AppUtill;
import com.dradaria.bellari.R;
import com.dradaria.bellari.adapter.NotificationAdapter;
import com.dradaria.bellari.api.ApiCallListener;
import com.dradaria.bellari.api.been.NotificationList;
import com.dradaria.bellari.utils.MySharedPreferences;
import com.android.volley.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFragment extends Fragment {

    RecyclerView recyclerView;
    NotificationAdapter notificationAdapter;
    /**
     * Filled only on callInterface's success path; it is created anew in each onCreateView, so a
     * rebuilt view does not carry items from an earlier request.
     */
    ArrayList<NotificationList> notificationLists;
    TextView txtNonotificationAvailable;
    /**
     * Stays null when the host does not implement the interface; nothing in this class calls it.
     */
    TripsFragmentUpdateFragment tripsFragmentUpdateFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The instanceof check keeps a host that lacks the interface from causing a
        // ClassCastException.
        if (context instanceof TripsFragmentUpdateFragment) {
            tripsFragmentUpdateFragment = (TripsFragmentUpdateFragment) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        recyclerView = view.findViewById(R.id.recycler_view_notification);
        txtNonotificationAvailable = view.findViewById(R.id.txtNonotificationAvailable);

        // Both views are hidden until the server reply picks one; while the request runs the
        // screen shows neither.
        recyclerView.setVisibility(View.GONE);
        txtNonotificationAvailable.setVisibility(View.GONE);

        notificationLists = new ArrayList<>();
        // The user ID comes from the "Ballari" preferences under "USERID"; an empty string is sent
        // as UserID when none is stored.
        String strUid = MySharedPreferences.getInstance(getActivity(), "Ballari").getString("USERID", "");
        System.out.println("isuid : "+strUid);

        Map<String, String> map_GetNotification = new HashMap<>();
        map_GetNotification.put("UserID", strUid);

        System.out.println("GetNotification param :" + map_GetNotification);
        String buidUrl = "https://mobile.example/api/Values/GeNotificationDetails";
        // The request is asynchronous; its result comes back through callInterface under the
        // request name "GeNotificationDetails", which onSuccess checks before parsing.
        new ApiCallListener(getActivity()).executeApiCall(map_GetNotification, buidUrl,
                "GeNotificationDetails", Request.Method.POST, callInterface);
        return view;
    }

    /**
     * Passed to the adapter; a tap on an item does nothing.
     */
    NotificationAdapter.ItemClick itemClick = new NotificationAdapter.ItemClick() {
        @Override
        public void onItemClick() {

        }
    };

    ApiCallListener.ApiCallInterface callInterface = new ApiCallListener.ApiCallInterface() {
        @Override
        public void onSuccess(String response, String requestName) {
            // Replies for any other request name are ignored, so no view changes for them.
            if (TextUtils.equals(requestName, "GeNotificationDetails")) {
                System.out.println("GeNotificationDetails :" + response);
                try {
                    // Text that AppUtill.isJSONValid rejects shows the empty text plus a toast;
                    // valid JSON with a Responsecode other than "200" shows only the empty text.
                    if (AppUtill.isJSONValid(response.toString())) {
                        JSONObject jsonRootObject = new JSONObject(response.toString());
                        String strRespoinsecode = jsonRootObject.getString("Responsecode");
                        if (strRespoinsecode.equalsIgnoreCase("200")) {
                            JSONArray jsonAttArray = jsonRootObject.getJSONArray("Notificationlist");
                            for (int i = 0; i < jsonAttArray.length(); i++) {
                                NotificationList notificationList = new NotificationList();
                                JSONObject jsonObject = jsonAttArray.getJSONObject(i);
                                // Each field falls back to "NA" both when its key is absent and
                                // when it holds JSON null, so every item gets a non-null title,
                                // heading and date. For example {"title":null,"CreatedOn":"x"}
                                // gives title "NA", heading "NA" and date "x".
                                if (jsonObject.has("title")) {
                                    if (!jsonObject.isNull("title")) {
                                        notificationList.setTitle(jsonObject.getString("title"));
                                    } else {
                                        notificationList.setTitle("NA");
                                    }


                                } else {
                                    notificationList.setTitle("NA");
                                }

                                if (jsonObject.has("heading")) {
                                    if (!jsonObject.isNull("heading")) {
                                        notificationList.setHeading(jsonObject.getString("heading"));
                                    } else {
                                        notificationList.setHeading("NA");
                                    }
                                } else {
                                    notificationList.setHeading("NA");
                                }

                                if (jsonObject.has("CreatedOn")) {
                                    if (!jsonObject.isNull("CreatedOn")) {
                                        notificationList.setCreateOndate(jsonObject.getString("CreatedOn"));
                                    } else {
                                        notificationList.setCreateOndate("NA");
                                    }
                                } else {
                                    notificationList.setCreateOndate("NA");
                                }

                                notificationLists.add(notificationList);
                            }


                            // An empty Notificationlist array with code 200 leaves the list empty
                            // and shows the empty text instead of the RecyclerView.
                            if (notificationLists.size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                txtNonotificationAvailable.setVisibility(View.GONE);
                                // The adapter, layout manager and animator are set up only here,
                                // after parsing, so the RecyclerView has none of them until a
                                // non-empty reply arrives.
                                notificationAdapter = new NotificationAdapter(notificationLists, itemClick);
                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                                recyclerView.setLayoutManager(mLayoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(notificationAdapter);
                                notificationAdapter.notifyDataSetChanged();
                            } else {
                                txtNonotificationAvailable.setVisibility(View.VISIBLE);
                            }
                        } else {
                            txtNonotificationAvailable.setVisibility(View.VISIBLE);
                        }
                    } else {
                        txtNonotificationAvailable.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(),
                                "Invalid server response try again later.", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A JSONException, for example from a missing Responsecode or Notificationlist
                    // key, shows the empty text.
                    e.printStackTrace();
                    txtNonotificationAvailable.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onFail(String response, String requestName) {
            // A failed call only shows a toast; both views stay hidden as set in onCreateView.
            Toast.makeText(getActivity(),
                    "Problem occured please try again later.", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * A host activity may implement this; onAttach then keeps it. HomeSlider does not.
     */
    public interface TripsFragmentUpdateFragment {
        void updatelistener();
    }
}
