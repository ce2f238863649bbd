/*
 * Loads one vehicle's details and document validity dates from the server and shows them in a
 * screen of labelled text views. onCreate reads the vehicle id from the "vehicleInfo" extra and
 * binds the views, then posts the stored user id, admin flag and vehicle id. The reply reaches
 * callInterface. There the single JSON object is parsed into a VehicleList holder, and each date
 * that is not "NA" is reformatted by convertTime. Every bound view is then written, with "NA"
 * wherever a value is missing or empty. The views must be bound before the request is started,
 * because the callback writes straight into them.
 */
package com.dradaria.bellari.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dradaria.bellari.Constants.AppUtill;
import com.dradaria.bellari.R;
import com.dradaria.bellari.api.ApiCallListener;
import com.dradaria.bellari.api.been.VehicleList;
import com.dradaria.bellari.utils.MySharedPreferences;
import com.android.volley.Request;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleDetailsActivity extends AppCompatActivity {

    /**
     * The insurance, fitness, RC, goods, pollution and tax pairs hold start and end dates;
     * onSuccess fills each of them with a dd-MM-yyyy date, the raw server text, or "NA".
     */
    TextView trackTypeTxt,vehicleownerName
            ,insuranceFormDate,insuranceToDate
            ,fitnessFormDate,fitnessToDate,rcFormDate
            ,rcToDate,goodsFormDate,goodsToDate
            ,pollutionFormDate,pollutionToDate
            ,taxFormDate,taxToDate
            ,emissionFormDate,emissionToDate,vehicleRegNo;

    /**
     * Stays 0 when the activity starts without extras, and Bundle.getInt also returns 0 when the
     * key is absent; in both cases 0 is sent as the VehicleId.
     */
    int vehicleid=0;
    ArrayList<VehicleList> arrayVehicleLists;

    ImageView backBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_details);


        // getExtras returns null when the starting intent carried no extras, hence the check
        // before reading the id.
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){

            vehicleid=bundle.getInt("vehicleInfo");
            System.out.println("showId : "+vehicleid);
        }

        // These lookups have to finish before the request below is issued, because onSuccess calls
        // setText on the bound views.
        backBtn=findViewById(R.id.img_back);
        vehicleRegNo=findViewById(R.id.vehicleRegNo);
        trackTypeTxt=findViewById(R.id.trackTypeTxt);
        vehicleownerName=findViewById(R.id.vehicleownerName);
        insuranceFormDate=findViewById(R.id.insuranceFormDate);
        insuranceToDate=findViewById(R.id.insuranceToDate);
        fitnessFormDate=findViewById(R.id.fitnessFormDate);
        fitnessToDate=findViewById(R.id.fitnessToDate);
        rcFormDate=findViewById(R.id.rcFormDate);
        rcToDate=findViewById(R.id.rcToDate);
        goodsFormDate=findViewById(R.id.goodsFormDate);
        goodsToDate=findViewById(R.id.goodsToDate);
        pollutionFormDate=findViewById(R.id.pollutionFormDate);
        pollutionToDate=findViewById(R.id.pollutionToDate);
        taxFormDate=findViewById(R.id.taxFormDate);
        taxToDate=findViewById(R.id.taxToDate);


        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // A missing preference gives an empty string, which is still posted.
        String preUserId=MySharedPreferences.getInstance(this,"Ballari").getString("USERID","");
        System.out.println("isuid : "+preUserId);
        String prefIsAdmin= MySharedPreferences.getInstance(this,"Ballari").getString("IsAdmin","");
        System.out.println("isAdmin :"+prefIsAdmin);
        Map<String,String> map=new HashMap<>();
        map.put("UserID",preUserId);
        map.put("IsAdmin",prefIsAdmin);
        // The int is turned into a string by concatenation; for example, 42 becomes "42".
        map.put("VehicleId",vehicleid+"");


        ApiCallListener apiCallListener=new ApiCallListener(this);
        // "GetVehicleDetails" is the api name handed back to onSuccess and must equal the string
        // checked there.
        apiCallListener.executeApiCall(map, "https://fleet-api.example/api/Values/GetVehicleDetails","GetVehicleDetails",Request.Method.POST,callInterface);


    }

    ApiCallListener.ApiCallInterface callInterface=new ApiCallListener.ApiCallInterface() {
        @Override
        public void onSuccess(String response, String apiName) {

            if(TextUtils.equals("GetVehicleDetails",apiName)){

                System.out.println("GetVehicleDetails :"+response);

                try {

                    // Text that is not valid JSON skips parsing and only shows a toast; the views
                    // keep their layout text.
                    if (AppUtill.isJSONValid(response.toString())) {


                        JSONObject object = new JSONObject(response.toString());

                        // Any other code leaves every view unchanged and shows no message.
                        if (object.getString("Responsecode").equalsIgnoreCase("200")) {

                            // Used only as a holder for this one response; it is not kept after
                            // onSuccess returns.
                            VehicleList vehicleList = new VehicleList();
                            // The registration number, owner name and type get no "NA" fallback
                            // here; when absent they stay unset, and the isEmpty checks further
                            // down show "NA" for them.
                            if (object.has("VehicleRegNo") && !object.isNull("VehicleRegNo")) {
                                String regNo = object.getString("VehicleRegNo");
                                vehicleList.setVehicleRegNo(regNo);
                                System.out.println("strvehicleid : " + regNo);
                            }

                            if (object.has("BusOwnerName") && !object.isNull("BusOwnerName")) {
                                vehicleList.setBusOwnerName(object.getString("BusOwnerName"));
                            }
                            if (object.has("Type") && !object.isNull("Type")) {
                                vehicleList.setTracktype(object.getString("Type"));
                            }
                            // Each date gets the "NA" sentinel when absent or null. The later
                            // formatting steps look for that exact text to skip parsing. Key
                            // lookups are case-sensitive, so mixed spellings such as
                            // "fitnessDocEndDate" and "pollutionDocStartDate" must match the
                            // server's keys exactly.
                            if (object.has("InsuranceDocStartDate") && !object.isNull("InsuranceDocStartDate")) {
                                vehicleList.setInsuranceDocStartDate(object.getString("InsuranceDocStartDate"));
                            } else {
                                vehicleList.setInsuranceDocStartDate("NA");
                            }
                            if (object.has("InsuranceDocEndDate") && !object.isNull("InsuranceDocEndDate")) {
                                vehicleList.setInsuranceDocEndDate(object.getString("InsuranceDocEndDate"));
                            } else {
                                vehicleList.setInsuranceDocEndDate("NA");
                            }
                            if (object.has("FitnessDocStartDate") && !object.isNull("FitnessDocStartDate")) {
                                vehicleList.setFitnessDocStartDate(object.getString("FitnessDocStartDate"));
                            } else {
                                vehicleList.setFitnessDocStartDate("NA");
                            }
                            if (object.has("fitnessDocEndDate") && !object.isNull("fitnessDocEndDate")) {
                                vehicleList.setFitnessDocEndDate(object.getString("fitnessDocEndDate"));
                            } else {
                                vehicleList.setFitnessDocEndDate("NA");
                            }
                            if (object.has("pollutionDocStartDate") && !object.isNull("pollutionDocStartDate")) {
                                vehicleList.setPollutionDocStartDate(object.getString("pollutionDocStartDate"));
                            } else {
                                vehicleList.setPollutionDocStartDate("NA");
                            }
                            if (object.has("pollutionDocEndDate") && !object.isNull("pollutionDocEndDate")) {
                                vehicleList.setPollutionDocEndDate(object.getString("pollutionDocEndDate"));
                            } else {
                                vehicleList.setPollutionDocEndDate("NA");
                            }
                            if (object.has("TaxDocStartDate") && !object.isNull("TaxDocStartDate")) {
                                vehicleList.setTaxDocStartDate(object.getString("TaxDocStartDate"));
                            } else {
                                vehicleList.setTaxDocStartDate("NA");
                            }
                            if (object.has("TaxDocEndDate") && !object.isNull("TaxDocEndDate")) {
                                vehicleList.setTaxDocEndDate(object.getString("TaxDocEndDate"));
                            } else {
                                vehicleList.setTaxDocEndDate("NA");
                            }
                            // The GP start and end dates are what the goods views display.
                            if (object.has("GPDocStartDate") && !object.isNull("GPDocStartDate")) {
                                vehicleList.setGPDocStartDate(object.getString("GPDocStartDate"));
                            } else {
                                vehicleList.setGPDocStartDate("NA");
                            }
                            if (object.has("GPDocEndDate") && !object.isNull("GPDocEndDate")) {
                                vehicleList.setGPDocEndDate(object.getString("GPDocEndDate"));
                            } else {
                                vehicleList.setGPDocEndDate("NA");
                            }
                            if (object.has("RCDocStartDate") && !object.isNull("RCDocStartDate")) {
                                vehicleList.setRCDocStartDate(object.getString("RCDocStartDate"));
                            } else {
                                vehicleList.setRCDocStartDate("NA");
                            }
                            if (object.has("RCDocEndDate") && !object.isNull("RCDocEndDate")) {
                                String rcDocEnd = object.getString("RCDocEndDate");
                                System.out.println("rcdocend : " + rcDocEnd);
                                vehicleList.setRCDocEndDate(rcDocEnd);
                            } else {
                                vehicleList.setRCDocEndDate("NA");
                            }


                            // All parsing is done before any view is written, so an exception
                            // thrown during parsing leaves the whole screen unchanged.
                            String strVehicleRegNo = vehicleList.getVehicleRegNo();
                            String trackType = vehicleList.getTracktype();
                            String vehicleOwnerNAme = vehicleList.getBusOwnerName();
                            System.out.println("getInsuranceDocStartDate : " + vehicleList.getInsuranceDocStartDate() + " " + vehicleList.getInsuranceDocEndDate());
                            String strinsurances = vehicleList.getInsuranceDocStartDate();
                            // The "NA" sentinel bypasses convertTime, which would otherwise fail
                            // to parse it and hand it back as is anyway.
                            if (!TextUtils.equals(strinsurances, "NA")) {
                                strinsurances = convertTime(vehicleList.getInsuranceDocStartDate());

                            }
                            String strinsurancet = vehicleList.getInsuranceDocEndDate();
                            if (!TextUtils.equals(strinsurancet, "NA")) {
                                strinsurancet = convertTime(vehicleList.getInsuranceDocEndDate());
                            }

                            String strfitnesss = vehicleList.getFitnessDocStartDate();
                            if (!TextUtils.equals(strfitnesss, "NA")) {
                                strfitnesss = convertTime(vehicleList.getFitnessDocStartDate());
                            }

                            String strfitnesst = vehicleList.getFitnessDocEndDate();
                            if (!TextUtils.equals(strfitnesst, "NA")) {
                                strfitnesst = convertTime(vehicleList.getFitnessDocEndDate());
                            }

                            String strrcs = vehicleList.getRCDocStartDate();
                            if (!TextUtils.equals(strrcs, "NA")) {
                                strrcs = convertTime(vehicleList.getRCDocStartDate());
                            }

                            String strrct = vehicleList.getRCDocEndDate();
                            if (!TextUtils.equals(strrct, "NA")) {
                                strrct = convertTime(vehicleList.getRCDocEndDate());
                            }


                            String strgoodss = vehicleList.getGPDocStartDate();
                            if (!TextUtils.equals(strgoodss, "NA")) {
                                strgoodss = convertTime(vehicleList.getGPDocStartDate());
                            }


                            String strgoodst = vehicleList.getGPDocEndDate();
                            if (!TextUtils.equals(strgoodst, "NA")) {
                                strgoodst = convertTime(vehicleList.getGPDocEndDate());
                            }


                            String strpollutions = vehicleList.getPollutionDocStartDate();
                            if (!TextUtils.equals(strpollutions, "NA")) {
                                strpollutions = convertTime(vehicleList.getPollutionDocStartDate());
                            }


                            String strpollutiont = vehicleList.getPollutionDocEndDate();
                            if (!TextUtils.equals(strpollutiont, "NA")) {
                                strpollutiont = convertTime(vehicleList.getPollutionDocEndDate());
                            }


                            String strtaxs = vehicleList.getTaxDocStartDate();
                            if (!TextUtils.equals(strtaxs, "NA")) {
                                strtaxs = convertTime(vehicleList.getTaxDocStartDate());
                            }


                            String strtaxt = vehicleList.getTaxDocEndDate();
                            if (!TextUtils.equals(strtaxt, "NA")) {
                                strtaxt = convertTime(vehicleList.getTaxDocEndDate());
                            }

                            // TextUtils.isEmpty is true for both null and "", so a registration
                            // number that was never set shows as "NA".
                            if (!TextUtils.isEmpty(strVehicleRegNo)){
                                vehicleRegNo.setText(strVehicleRegNo);
                            }else{
                                vehicleRegNo.setText("NA");
                            }

                            if (!TextUtils.isEmpty(trackType)){
                                trackTypeTxt.setText(trackType);
                            }else {
                                trackTypeTxt.setText("NA");
                            }

                            if (!TextUtils.isEmpty(vehicleOwnerNAme)){
                                vehicleownerName.setText(vehicleOwnerNAme);
                            }else {
                                vehicleownerName.setText("NA");
                            }

                            // convertTime returns unparseable text unchanged, so a date in an
                            // unexpected format appears here exactly as the server sent it.
                            if (!TextUtils.isEmpty(strinsurances)){
                                insuranceFormDate.setText(strinsurances);
                            }else {
                                insuranceFormDate.setText("NA");
                            }
                            if (!TextUtils.isEmpty(strinsurancet)){
                                insuranceToDate.setText(strinsurancet);
                            }else {
                                insuranceToDate.setText("NA");
                            }

                            if (!TextUtils.isEmpty(strfitnesss)){
                                fitnessFormDate.setText(strfitnesss);
                            }else{
                                fitnessFormDate.setText("NA");
                            }
                            if (!TextUtils.isEmpty(strfitnesst)){
                                fitnessToDate.setText(strfitnesst);
                            }else {
                                fitnessToDate.setText("NA");
                            }

                            if (!TextUtils.isEmpty(strrcs)){
                                rcFormDate.setText(strrcs);
                            }else {
                                rcFormDate.setText("NA");
                            }

                            if (!TextUtils.isEmpty(strrct)){
                                rcToDate.setText(strrct);
                            }else {
                                rcToDate.setText("NA");
                            }


                            if (!TextUtils.isEmpty(strgoodss)){
                                goodsFormDate.setText(strgoodss);
                            }else {
                                goodsFormDate.setText("NA");
                            }



                            if (!TextUtils.isEmpty(strgoodst)){
                                goodsToDate.setText(strgoodst);
                            }else {
                                goodsToDate.setText("NA");
                            }


                            if (!TextUtils.isEmpty(strpollutions)){
                                pollutionFormDate.setText(strpollutions);
                            }else {
                                pollutionFormDate.setText("NA");
                            }


                            if (!TextUtils.isEmpty(strpollutiont)){
                                pollutionToDate.setText(strpollutiont);
                            }else {
                                pollutionToDate.setText("NA");
                            }


                            if (!TextUtils.isEmpty(strtaxs)){
                                taxFormDate.setText(strtaxs);
                            }else {
                                taxFormDate.setText("NA");
                            }


                            if (!TextUtils.isEmpty(strtaxt)){
                                taxToDate.setText(strtaxt);
                            }else {
                                taxToDate.setText("NA");
                            }


                        }


                    } else {


                        // Only a toast is shown; the views are not reset and keep whatever they
                        // showed before.
                        Toast.makeText(VehicleDetailsActivity.this, "Invalid server response try again later.", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // For example, a missing "Responsecode" key lands here; the error is only
                    // logged, with no toast and no change to the views.
                    e.printStackTrace();


                }
            }
        }

        @Override
        public void onFail(String response, String apiName) {

            // Runs for any api name and ignores the failure text.
            Toast.makeText(VehicleDetailsActivity.this, "Problem occured please try again later.", Toast.LENGTH_SHORT).show();
        }
    };





    /**
     * Turns a timestamp matching yyyy-MM-dd'T'HH:mm:ss into dd-MM-yyyy and drops the time of day.
     * Input that cannot be parsed, such as "NA", is returned unchanged. Both formatters use the
     * default time zone, so the calendar date is not shifted between parsing and formatting. Both
     * are created on every call.
     */
    private String convertTime(String date){

// declare the format of the date from where you inputting
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

// declare the format of the date that wanted to convert
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");

        Date d = null;
        try {
            // DateFormat.parse(String) only needs a matching prefix, so extra text after the
            // seconds, such as fractional seconds, is ignored. Input that does not match from its
            // first character throws ParseException.
            d = inputFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // unparseable input is shown unchanged
        if (d == null) {
            // d is still null here only when parse threw, so the caller gets its own string back.
            return date;
        }

        return outputFormat.format(d);

    }

}
