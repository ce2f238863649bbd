/*
 * Shows the user's vehicles in a searchable list, fetched once each time the view is created.
 * onCreateView reads the user id and admin flag from shared preferences and POSTs them to
 * GetVehicleList, with callInterface as the callback. On a 200 response, onSuccess parses each
 * JSON element into a VehicleList, builds the adapter and enables the search field, whose text
 * drives the adapter's filter. The list, the empty message and the search field stay hidden or
 * disabled until a response arrives. Tapping a row opens VehicleDetailsActivity with that
 * vehicle's id, and the floating button opens the registration form.
 */
package com.dradaria.bellari.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradaria.bellari.Constants.AppUtill;
import com.dradaria.bellari.R;
import com.dradaria.bellari.activity.VehicleDetailsActivity;
import com.dradaria.bellari.activity.VehicleRegistractionForm;
import com.dradaria.bellari.adapter.VehicleListAdapter;
import com.dradaria.bellari.api.ApiCallListener;
import com.dradaria.bellari.api.been.VehicleList;
import com.dradaria.bellari.utils.MySharedPreferences;
import com.android.volley.Request;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleListFragment extends Fragment {
    RecyclerView recyclerView;
    FloatingActionButton fab_add_reg;
    /**
     * Holds the parsed rows. It is created empty in onCreateView, filled by onSuccess, and handed
     * to the adapter as the same list object.
     */
    ArrayList<VehicleList> arrayVehicleLists;
    TripsFragmentUpdateFragment tripsFragmentUpdateFragment;
    EditText veicleNoETxt;
    TextView txtNoVehicleAvailable;
    /**
     * Created only in onSuccess, when the parsed list is non-empty. The search watcher reads it.
     */
    VehicleListAdapter vehicleListAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is kept only when it implements the interface. Otherwise the field stays null.
        if (context instanceof TripsFragmentUpdateFragment) {
            tripsFragmentUpdateFragment = (TripsFragmentUpdateFragment) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_vehiclelist, container, false);

        recyclerView = rootView.findViewById(R.id.recycler_view_vehicle_list);
        fab_add_reg = (FloatingActionButton) rootView.findViewById(R.id.fab_add_reg);
        txtNoVehicleAvailable = (TextView) rootView.findViewById(R.id.txtNoVehicleAvailable);
        veicleNoETxt = rootView.findViewById(R.id.veicleNoETxt);

        // Everything starts hidden and the search field disabled, so the screen shows neither rows
        // nor the "no vehicle" text until the request finishes.
        arrayVehicleLists = new ArrayList<>();
        recyclerView.setVisibility(View.GONE);
        txtNoVehicleAvailable.setVisibility(View.GONE);
        veicleNoETxt.setEnabled(false);

        veicleNoETxt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter is null until a non-empty list arrives, so text typed before then is
                // ignored. Clearing the field filters with empty text, which shows the full list.
                if (vehicleListAdapter != null){
                    vehicleListAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Missing preference keys give empty strings, so the request is still sent, with empty
        // UserID and IsAdmin values.
        String isuid = MySharedPreferences.getInstance(getActivity(), "Ballari").getString("USERID", "");
        System.out.println("isuid : " + isuid);

        String isAdmin = MySharedPreferences.getInstance(getActivity(), "Ballari").getString("IsAdmin", "");
        System.out.println("isAdmin :" + isAdmin);

        // These keys, UserID and IsAdmin, are the POST parameters sent to the server.
        Map<String, String> param = new HashMap<String, String>();
        param.put("UserID", isuid);
        param.put("IsAdmin", isAdmin);
        System.out.println("GetVehicleList param :" + param);

        // The tag "GetVehicleList" comes back to the callback and is the only tag onSuccess acts
        // on. Because this runs in onCreateView, each re-creation of the view fetches the list
        // again.
        new ApiCallListener(getActivity()).executeApiCall(param, "https://transit.example/api/Values/GetVehicleList", "GetVehicleList", Request.Method.POST, callInterface);

        fab_add_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), VehicleRegistractionForm.class);
                startActivity(intent);

            }
        });

        return rootView;
    }

    /**
     * Assigned as a field initializer, so it already exists when onCreateView passes it to
     * executeApiCall.
     */
    ApiCallListener.ApiCallInterface callInterface = new ApiCallListener.ApiCallInterface() {
        @Override
        public void onSuccess(String responce, String apiTag) {
            // GetVehicleList
            if (TextUtils.equals(apiTag, "GetVehicleList")) {
                System.out.println("GetVehicleList :" + responce);

                try {
                    // A response that fails this check shows the empty message plus a toast. A
                    // valid response with another code shows only the message.
                    if (AppUtill.isJSONValid(responce.toString())) {
                        JSONObject jsonObject = new JSONObject(responce.toString());
                        // A missing Responsecode throws JSONException, which the catch block below
                        // turns into the empty message.
                        String Responsecode = jsonObject.getString("Responsecode");

                        if (Responsecode.equalsIgnoreCase("200")) {

                            JSONArray jsonArray = jsonObject.getJSONArray("Vehiclelist");

                            // Search is enabled on any 200 response, even one whose Vehiclelist
                            // array is empty.
                            veicleNoETxt.setEnabled(true);

                            // Each key is read only when present and not JSON null, so an absent
                            // value leaves that setter uncalled. For example,
                            // {"vehicleid":7,"vehicleregno":null} sets the id to 7 and leaves the
                            // number at its default. Server names map to differently named
                            // setters: vehicleregno to setVehicleno, bustype to setTracktype and
                            // busownername to setOwnername.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                VehicleList vehicleList = new VehicleList();
                                JSONObject jsonObjPosition = jsonArray.getJSONObject(i);

                                if (jsonObjPosition.has("vehicleid") && !jsonObjPosition.isNull("vehicleid")) {
                                    vehicleList.setVehicleid(jsonObjPosition.getInt("vehicleid"));
                                }

                                if (jsonObjPosition.has("vehicleregno") && !jsonObjPosition.isNull("vehicleregno")) {
                                    vehicleList.setVehicleno(jsonObjPosition.getString("vehicleregno"));
                                }

                                if (jsonObjPosition.has("modelno") && !jsonObjPosition.isNull("modelno")) {
                                    vehicleList.setModelNo(jsonObjPosition.getString("modelno"));
                                }

                                if (jsonObjPosition.has("bustype") && !jsonObjPosition.isNull("bustype")) {
                                    vehicleList.setTracktype(jsonObjPosition.getString("bustype"));
                                }

                                if (jsonObjPosition.has("DocumentExpired") && !jsonObjPosition.isNull("DocumentExpired")) {
                                    vehicleList.setDocumentExpired(jsonObjPosition.getInt("DocumentExpired"));
                                    System.out.println("showdocument : "+jsonObjPosition.getInt("DocumentExpired"));
                                }

                                if (jsonObjPosition.has("busownername") && !jsonObjPosition.isNull("busownername")) {
                                    vehicleList.setOwnername(jsonObjPosition.getString("busownername"));
                                }

                                // If an element throws partway through the loop, the items added
                                // before it stay in the list, but no adapter is set, because
                                // control jumps to the catch block.
                                arrayVehicleLists.add(vehicleList);
                            }

                            // An empty array reaches the else branch and shows only the "no
                            // vehicle" text.
                            if (arrayVehicleLists.size() > 0) {

                                recyclerView.setVisibility(View.VISIBLE);
                                txtNoVehicleAvailable.setVisibility(View.GONE);

                                // The layout manager and animator are set here rather than in
                                // onCreateView, so the RecyclerView has neither until a non-empty
                                // list arrives.
                                vehicleListAdapter = new VehicleListAdapter(arrayVehicleLists, itemClick, getContext());
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                                recyclerView.setLayoutManager(linearLayoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(vehicleListAdapter);

                            } else {
                                txtNoVehicleAvailable.setVisibility(View.VISIBLE);
                            }

                        } else {
                            txtNoVehicleAvailable.setVisibility(View.VISIBLE);
                        }

                    } else {
                        txtNoVehicleAvailable.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(), "Invalid server response try again later.", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // Any parse failure ends with the empty message and no toast.
                    e.printStackTrace();
                    txtNoVehicleAvailable.setVisibility(View.VISIBLE);
                }
            }

        }

        @Override
        public void onFail(String error, String apiTag) {
            // Runs for any failed request, whatever its tag, and shows both the message and a
            // toast.
            txtNoVehicleAvailable.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "Problem occured please try again later.", Toast.LENGTH_SHORT).show();
        }
    };

    VehicleListAdapter.ItemClick itemClick = new VehicleListAdapter.ItemClick() {

        @Override
        public void onItemClick(int position, View view, VehicleList vehicleList) {
            System.out.println("showvehicleInfo : " + vehicleList.getVehicleid());
            Intent intent = new Intent(getActivity(), VehicleDetailsActivity.class);
            // Only the integer vehicle id is passed, under the key "vehicleInfo", not the whole
            // VehicleList object.
            intent.putExtra("vehicleInfo", vehicleList.getVehicleid());
            startActivity(intent);

        }
    };

    public void AlertDialog_Delete() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // setCancelable(false) means back presses and outside taps do not close the dialog. Each
        // of the two buttons closes it by calling cancel.
        builder.setMessage("Are you sure you want to delete this vehicle details?").setCancelable(false)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        builder.create().show();
    }

    /**
     * A host activity may implement this; onAttach then keeps it. HomeSlider does not.
     */
    public interface TripsFragmentUpdateFragment {
        void updatelistener();
    }

}
