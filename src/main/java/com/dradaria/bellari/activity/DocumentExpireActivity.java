/*
 * Shows the vehicles that have expired documents for the signed-in user, loaded once from the
 * server when the screen is created. onCreate reads the user id and admin flag from the "Ballari"
 * preferences and posts them. callInterface then parses the reply, builds the list and adapter,
 * and enables the search box. documentExpireAdapter is shared state: it stays null until a
 * non-empty list arrives, and the search listener filters through it. Tapping a row goes through
 * itemClick, which opens VehicleDetailsActivity for that vehicle.
 */
package com.dradaria.bellari.activity;

import android.content.Intent;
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
import com.dradaria.bellari.adapter.DocumentExpireAdapter;
import com.dradaria.bellari.api.ApiCallListener;
import com.dradaria.bellari.api.been.VehicleList;
import com.dradaria.bellari.utils.MySharedPreferences;
import com.android.volley.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentExpireActivity extends AppCompatActivity {
    ImageView img_back;
    RecyclerView recyclerView;
    TextView txtNodocumentAvailable;
    EditText veicleNoETxt;
    /**
     * Set only in onSuccess when the list has at least one entry; until then it is null, which the
     * text watcher checks before filtering.
     */
    DocumentExpireAdapter documentExpireAdapter;
    /**
     * Rebuilt as a new list on each 200 response, so a second successful call replaces the rows
     * rather than appending to them.
     */
    ArrayList<VehicleList> arrayVehicleLists;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_expire);

        img_back = findViewById(R.id.img_back);
        recyclerView = findViewById(R.id.recycler_view_Document_expire);
        txtNodocumentAvailable = findViewById(R.id.txtNodocumentAvailable);
        veicleNoETxt = findViewById(R.id.veicleNoETxt);

        // Both views start hidden so neither the list nor the empty message flashes before the
        // server reply decides which one to show.
        recyclerView.setVisibility(View.GONE);
        txtNodocumentAvailable.setVisibility(View.GONE);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              finish();
            }
        });
        // Search stays disabled until the vehicle list has been loaded
        veicleNoETxt.setEnabled(false);
        veicleNoETxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // This guard matters even after search is enabled: a 200 reply with an empty array
                // enables the box but never creates the adapter.
                if (documentExpireAdapter != null) {
                    documentExpireAdapter.getFilter().filter(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Both values fall back to "" when missing, so a user with no stored id still sends the
        // request with empty fields.
        String userId = MySharedPreferences.getInstance(DocumentExpireActivity.this, "Ballari").getString("USERID", "");
        String IsAdmin = MySharedPreferences.getInstance(getApplicationContext(), "Ballari").getString("IsAdmin", "");
        Map<String, String> param = new HashMap<>();
        param.put("UserID", userId);
        param.put("IsAdmin", IsAdmin);
        System.out.println("GetExpireList param :" + param);

        ApiCallListener apiCallListener = new ApiCallListener(DocumentExpireActivity.this);
        // The tag passed as the fourth argument comes back as urlType, and onSuccess ignores any
        // reply whose tag differs.
        apiCallListener.executeApiCall(param, "https://mobile-api.example/api/Values/GeExpireDocumentVehicleDetails", "GeExpireDocumentVehicleDetails", Request.Method.POST, callInterface);

    }

    /**
     * A field initializer, so it already exists when onCreate passes it to executeApiCall.
     */
    ApiCallListener.ApiCallInterface callInterface = new ApiCallListener.ApiCallInterface() {
        @Override
        public void onSuccess(String responseString, String urlType) {
            if (TextUtils.equals(urlType, "GeExpireDocumentVehicleDetails")) {
                System.out.println("GeExpireDocumentVehicleDetails :"+responseString);
                try {
                    if (AppUtill.isJSONValid(responseString.toString())) {
                        JSONObject jsonObject = new JSONObject(responseString.toString());
                        // getString throws JSONException when the key is absent, so that case
                        // lands in the catch and shows the empty message; any code other than
                        // "200" shows it too.
                        String Responsecode = jsonObject.getString("Responsecode");
                        if (Responsecode.equalsIgnoreCase("200")) {
                            arrayVehicleLists = new ArrayList<>();
                            JSONArray jsonArray =  jsonObject.getJSONArray("ExpireVehiclelist");
                            // Enabled as soon as the code is 200, before parsing the rows; a parse
                            // error later in the loop leaves search enabled with no adapter.
                            veicleNoETxt.setEnabled(true);
                            for (int j = 0; j < jsonArray.length(); j++) {
                                VehicleList vehicleList = new VehicleList();
                                JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                                // The three text fields fall back to "NA" when missing or null,
                                // while vehicleid, modelno and DocumentExpired are left at
                                // whatever VehicleList holds by default.
                                if (jsonObject1.has("vehicleid") && !jsonObject1.isNull("vehicleid")) {
                                    vehicleList.setVehicleid(jsonObject1.getInt("vehicleid"));
                                }
                                if (jsonObject1.has("vehicleregno") && !jsonObject1.isNull("vehicleregno")) {
                                    vehicleList.setVehicleno(jsonObject1.getString("vehicleregno"));
                                }else{
                                    vehicleList.setVehicleno("NA");
                                }
                                if (jsonObject1.has("modelno") && !jsonObject1.isNull("modelno")) {
                                    vehicleList.setModelNo(jsonObject1.getString("modelno"));
                                }
                                if (jsonObject1.has("bustype") && !jsonObject1.isNull("bustype")) {
                                    vehicleList.setTracktype(jsonObject1.getString("bustype"));
                                }else{
                                    vehicleList.setTracktype("NA");
                                }
                                if (jsonObject1.has("DocumentExpired") && !jsonObject1.isNull("DocumentExpired")) {
                                    vehicleList.setDocumentExpired(jsonObject1.getInt("DocumentExpired"));
                                }
                                if (jsonObject1.has("busownername") && !jsonObject1.isNull("busownername")) {
                                    vehicleList.setOwnername(jsonObject1.getString("busownername"));
                                }else {
                                    vehicleList.setOwnername("NA");
                                }



                                arrayVehicleLists.add(vehicleList);
                            }
                            // Rows are shown only when at least one parsed; for example, an array
                            // of 0 items shows the no-document text instead.
                            if (arrayVehicleLists.size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                txtNodocumentAvailable.setVisibility(View.GONE);
                                // A fresh adapter is built on each load and wired to itemClick, so
                                // row taps reach the listener declared below.
                                documentExpireAdapter = new DocumentExpireAdapter(arrayVehicleLists, itemClick);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(DocumentExpireActivity.this);
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(documentExpireAdapter);
                                documentExpireAdapter.notifyDataSetChanged();
                            } else {
                                txtNodocumentAvailable.setVisibility(View.VISIBLE);
                            }
                        } else {
                            txtNodocumentAvailable.setVisibility(View.VISIBLE);
                        }
                    } else {
                        txtNodocumentAvailable.setVisibility(View.VISIBLE);
                        Toast.makeText(DocumentExpireActivity.this, "Invalid server response try again later.", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    txtNodocumentAvailable.setVisibility(View.VISIBLE);
                }

            }
        }

        @Override
        public void onFail(String msg, String urlType) {
            txtNodocumentAvailable.setVisibility(View.VISIBLE);
            Toast.makeText(DocumentExpireActivity.this, "Problem occured please try again later.", Toast.LENGTH_SHORT).show();
        }
    };

    DocumentExpireAdapter.ItemClick itemClick = new DocumentExpireAdapter.ItemClick() {
        @Override
        public void onItemClick(int position, View view, VehicleList changestatusList) {
            // The tapped row's VehicleList is passed in directly, so the position is not needed to
            // look it up.
            System.out.println("showvehicleInfo : "+changestatusList.getVehicleid());
            Intent intent = new Intent(DocumentExpireActivity.this, VehicleDetailsActivity.class);
            // Only the integer vehicleid is sent, under the extra key "vehicleInfo"; the rest of
            // the row's data stays behind.
            intent.putExtra("vehicleInfo", changestatusList.getVehicleid());
            startActivity(intent);
        }
    };
}
