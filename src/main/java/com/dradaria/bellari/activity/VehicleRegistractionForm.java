package com.dradaria.bellari.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dradaria.bellari.Constants.AppUtill;
import com.dradaria.bellari.R;
import com.dradaria.bellari.api.ApiCallListener;
import com.dradaria.bellari.utils.MySharedPreferences;
import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers a vehicle for the stored user through RegisterVehicle, opened by the vehicle list's
 * add button. A 200 reply closes the form.
 */
public class VehicleRegistractionForm extends AppCompatActivity {
    ImageView img_back;
    EditText vehicleRegNoEtxt, modelNoEtxt, vehicleTypeEtxt, ownerNameEtxt;
    TextView submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_registraction_form);

        img_back = findViewById(R.id.img_back);
        vehicleRegNoEtxt = findViewById(R.id.vehicleRegNoEtxt);
        modelNoEtxt = findViewById(R.id.modelNoEtxt);
        vehicleTypeEtxt = findViewById(R.id.vehicleTypeEtxt);
        ownerNameEtxt = findViewById(R.id.ownerNameEtxt);
        submitBtn = findViewById(R.id.submitBtn);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitBtn.setOnClickListener(onSubmitBtnClicked);
    }

    View.OnClickListener onSubmitBtnClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String regNo = vehicleRegNoEtxt.getText().toString().trim();
            String modelNo = modelNoEtxt.getText().toString().trim();
            String type = vehicleTypeEtxt.getText().toString().trim();
            String owner = ownerNameEtxt.getText().toString().trim();

            if (regNo.equalsIgnoreCase("")) {
                Toast.makeText(VehicleRegistractionForm.this, "Please enter vehicle reg no.", Toast.LENGTH_SHORT).show();
            } else if (modelNo.equalsIgnoreCase("")) {
                Toast.makeText(VehicleRegistractionForm.this, "Please enter model no.", Toast.LENGTH_SHORT).show();
            } else if (type.equalsIgnoreCase("")) {
                Toast.makeText(VehicleRegistractionForm.this, "Please enter vehicle type.", Toast.LENGTH_SHORT).show();
            } else if (owner.equalsIgnoreCase("")) {
                Toast.makeText(VehicleRegistractionForm.this, "Please enter owner name.", Toast.LENGTH_SHORT).show();
            } else {
                Map<String, String> param = new HashMap<>();
                param.put("UserID", MySharedPreferences.getInstance(VehicleRegistractionForm.this, "Ballari").getString("USERID", ""));
                param.put("vehicleregno", regNo);
                param.put("modelno", modelNo);
                param.put("bustype", type);
                param.put("busownername", owner);
                System.out.println("RegisterVehicle param :" + param);
                new ApiCallListener(VehicleRegistractionForm.this).executeApiCall(param, "https://transit.example/api/Values/RegisterVehicle", "RegisterVehicle", Request.Method.POST, callInterface);
            }
        }
    };

    ApiCallListener.ApiCallInterface callInterface = new ApiCallListener.ApiCallInterface() {
        @Override
        public void onSuccess(String response, String apiName) {
            if (!TextUtils.equals(apiName, "RegisterVehicle")) {
                return;
            }
            System.out.println("RegisterVehicle :" + response);
            try {
                if (response != null && AppUtill.isJSONValid(response)) {
                    String Responsecode = new JSONObject(response).getString("Responsecode");
                    if (Responsecode.equalsIgnoreCase("200")) {
                        Toast.makeText(VehicleRegistractionForm.this, "Vehicle registered successfully.", Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (Responsecode.equalsIgnoreCase("201")) {
                        Toast.makeText(VehicleRegistractionForm.this, "Vehicle already registered.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(VehicleRegistractionForm.this, "Problem occured please try again later.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(VehicleRegistractionForm.this, "Invalid server response try again later.", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // Valid JSON without Responsecode (or a JSON array) lands here.
                e.printStackTrace();
                Toast.makeText(VehicleRegistractionForm.this, "Invalid server response try again later.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFail(String reason, String apiName) {
            Toast.makeText(VehicleRegistractionForm.this, "Problem occured please try again later.", Toast.LENGTH_SHORT).show();
        }
    };
}
