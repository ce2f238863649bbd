/*
 * Shows the signed-in user's alerts in a list and lets the user narrow them by type or switch to
 * over-speed alerts only. Each load posts the stored user id to a remote API through
 * ApiCallListener, and the response is parsed into the shared arrayalertList that showData hands
 * to a fresh AlertListAdapter. A plain load is two requests in a row: GetAlerts replaces the list,
 * and then, if isOverspeedData is set, GetOverSpeedDetails appends its rows through the same
 * callback before the list is shown. The popup menu picks which path runs, and typing in the
 * vehicle box filters whatever adapter is currently bound.
 */
package com.dradaria.bellari.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradaria.bellari.Constants.AppUtill;
import com.dradaria.bellari.R;
import com.dradaria.bellari.adapter.AlertListAdapter;
import com.dradaria.bellari.api.ApiCallListener;
import com.dradaria.bellari.api.been.AlertList;
import com.dradaria.bellari.utils.MySharedPreferences;
import com.android.volley.Request;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertActivity extends AppCompatActivity {
    ImageView img_back,img_setting;
    RecyclerView recyclerView,recycler_view_overspeed;
    AlertListAdapter alertListAdapter;
    EditText veicleNoETxt;
    TextView txtNoalertAvailable;
    CheckBox checkBox_leaving_lease,checkBox_suspicious_trip,checkBox_unassigned_trip,checkBox_over_speed,checkBox_BreakDown;
    /**
     * Name of the private PopupMenu field that the settings click looks up by reflection;
     * POPUP_FORCE_SHOW_ICON names the method called on that field's value.
     */
    private static String POPUP_CONSTANT = "mPopup";
    private static String POPUP_FORCE_SHOW_ICON = "setForceShowIcon";
    // Whether the over-speed alerts are appended to the next GetAlerts list: for "All", or when
    // the alert-type filter has over speed ticked.
    private boolean isOverspeedData=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert);
        img_back = findViewById(R.id.img_back);
        img_setting = findViewById(R.id.img_setting);
        recyclerView = findViewById(R.id.recycler_view_alert);
        txtNoalertAvailable = findViewById(R.id.txtNoalertAvailable);
        veicleNoETxt = findViewById(R.id.veicleNoETxt);

        // Both views stay hidden until a response decides whether there is a list to show or only
        // the no-alert text.
        recyclerView.setVisibility(View.GONE);
        txtNoalertAvailable.setVisibility(View.GONE);

        veicleNoETxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter is null until the first showData call with data, so text typed
                // before then filters nothing; filtering runs only when the text changes.
                if (alertListAdapter != null) {
                    alertListAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The first load asks for "All", and because isOverspeedData starts true, the over-speed
        // alerts are appended after the GetAlerts rows.
        callApiLeavingLease("All");

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        img_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                PopupMenu popup = new PopupMenu(AlertActivity.this, v);
                try {
                    // Scans PopupMenu's declared fields for the one named by POPUP_CONSTANT and
                    // calls its force-show-icon method with true, so the menu items are drawn with
                    // their icons.
                    Field[] fields = popup.getClass().getDeclaredFields();

                    for (Field field : fields) {
                        if (POPUP_CONSTANT.equals(field.getName())) {
                            field.setAccessible(true);
                            //Get private mPopup member variable.
                            final Object menuPopupHelper = field.get(popup);
                            //Get the class type of the mPopup member
                            final Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                            // Get show icon method of the menu popup helper type.
                            final Method setForceIcons = classPopupHelper.getMethod(POPUP_FORCE_SHOW_ICON, boolean.class);
                            //Invoke the method on mPopup instance, with true parameter
                            setForceIcons.invoke(menuPopupHelper, true);
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Any reflection failure is only logged; the menu is still shown, just without
                    // forced icons.
                    e.printStackTrace();
                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.item_all:
                                // Resets the flag that the alert-type dialog may have cleared, so
                                // "All" again includes the over-speed rows.
                                isOverspeedData=true;
                                callApiLeavingLease("All");
                                return true;
                            case R.id.item_alert_type:
                                CustomDialog_AlertType();
                                return true;
                            case R.id.item_overspeed:
                                OverspeedDataDialog();
                                return true;
                        }
                        return false;
                    }
                });
                popup.inflate(R.menu.alert_filter);
                popup.show();
            }
        });
    }
    /**
     * Loads over-speed alerts alone: the request goes to callInterfaceOverspeed, which replaces
     * the list instead of appending to it.
     */
    private void OverspeedDataDialog() {
        System.out.println("AlertsSize : " + arrayalertList.size());
        String userid = MySharedPreferences.getInstance(AlertActivity.this, "Ballari").getString("USERID", "");
        String IsAdmin = MySharedPreferences.getInstance(getApplicationContext(), "Ballari").getString("IsAdmin", "");
        Map<String, String> params = new HashMap<>();
        params.put("UserID", userid);
        params.put("IsAdmin", IsAdmin);
        new ApiCallListener(AlertActivity.this).executeApiCall(params, "https://api.example/api/Values/GetOverSpeedDetails", "GetOverSpeedDetails", Request.Method.POST, callInterfaceOverspeed);

    }

    /**
     * Callback for the over-speed-only view; unlike callInterface, it clears arrayalertList and
     * shows just the GetOverSpeedDetails rows.
     */
    ApiCallListener.ApiCallInterface callInterfaceOverspeed = new ApiCallListener.ApiCallInterface() {
        @Override
        public void onSuccess(String success, String apiname) {
            if (TextUtils.equals(apiname, "GetOverSpeedDetails")) {
                System.out.println("GetOverSpeedDetailsData :" + success);
                try {
                    if (AppUtill.isJSONValid(success.toString())) {
                        JSONObject object = new JSONObject(success.toString());
                        int responsecode = object.getInt("Responsecode");
                        if (responsecode == 200) {
                            // The list is cleared only on a 200 code, so a failed or non-200
                            // response leaves the earlier rows in arrayalertList.
                            if (arrayalertList.size() > 0) {
                                arrayalertList.clear();
                            }
                            JSONArray jsonArray=object.getJSONArray("Alertslist");
                            for (int i=0;i<jsonArray.length();i++){
                                AlertList alertList = new AlertList();
                                JSONObject jsonObject=jsonArray.getJSONObject(i);
                                if (jsonObject.has("IncidentType")) {
                                    if (!jsonObject.isNull("IncidentType")) {
                                        alertList.setIncidentType(jsonObject.getString("IncidentType"));
                                    }
                                }
                                if (jsonObject.has("vehicleregno")) {
                                    if (!jsonObject.isNull("vehicleregno")) {
                                        alertList.setVehicleregno(jsonObject.getString("vehicleregno"));
                                    }
                                }
                                if (jsonObject.has("TripSheetCode")) {
                                    if (!jsonObject.isNull("TripSheetCode")) {
                                        alertList.setTripSheetCode(jsonObject.getString("TripSheetCode"));
                                    }
                                }
                                if (jsonObject.has("LocationGeoFence")) {
                                    if (!jsonObject.isNull("LocationGeoFence")) {
                                        alertList.setLocationGeoFence(jsonObject.getString("LocationGeoFence"));
                                    }
                                }
                                if (jsonObject.has("IncidentDate")) {
                                    if (!jsonObject.isNull("IncidentDate")) {
                                        alertList.setIncidentDate(jsonObject.getString("IncidentDate"));
                                    }
                                }
                                // Rows without a usable MaxSpeed get "NA" so the adapter always
                                // has a speed string for over-speed rows.
                                if (jsonObject.has("MaxSpeed") && !jsonObject.isNull("MaxSpeed")) {
                                    alertList.setMaxSpeed(jsonObject.getString("MaxSpeed"));
                                }
                                else {
                                    alertList.setMaxSpeed("NA");
                                }

                                arrayalertList.add(alertList);
                            }
                            showData();
                        }else{
                            // A non-200 code only reveals the no-alert text; the list and adapter
                            // are not touched.
                            txtNoalertAvailable.setVisibility(View.VISIBLE);
                        }

                    }
                    else {
                        txtNoalertAvailable.setVisibility(View.VISIBLE);
                        Toast.makeText(AlertActivity.this, "Max speed data not found", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    txtNoalertAvailable.setVisibility(View.VISIBLE);
                }
            }
        }
        @Override
        public void onFail(String reason, String failName) {
            // Failure here shows a toast only, without changing the visibility of the list or the
            // no-alert text.
            Toast.makeText(getApplicationContext(), "Problem occured please try again later.", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Passed to every AlertListAdapter built in showData; taps on rows do nothing.
     */
    AlertListAdapter.ItemClick itemClick = new AlertListAdapter.ItemClick() {
        @Override
        public void onItemClick() {

        }
    };
    /**
     * Opens the alert-type filter as a full-width, centred dialog with a 0.7 dim behind it; its
     * submit button builds the AlertType string for GetAlerts.
     */
    public void CustomDialog_AlertType() {
        final Dialog dialog = new Dialog(AlertActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alerttype_popup);

        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.dimAmount = 0.7f;

        // Assigning, rather than OR-ing, replaces any flags the window already had with
        // FLAG_DIM_BEHIND alone.
        wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.getWindow().setAttributes(wlp);

        TextView btn_submit = dialog.findViewById(R.id.btn_submit);
        // The checkbox fields are rebound to the views of the new dialog each time it opens, so
        // the submit listener reads the current dialog's boxes.
        checkBox_leaving_lease = dialog.findViewById(R.id.checkBox_leaving_lease);
        checkBox_suspicious_trip = dialog.findViewById(R.id.checkBox_suspicious_trip);
        checkBox_unassigned_trip = dialog.findViewById(R.id.checkBox_unassigned_trip);
        checkBox_over_speed = dialog.findViewById(R.id.checkBox_over_speed);
        checkBox_BreakDown = dialog.findViewById(R.id.checkBox_BreakDown);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each ticked type adds its label plus a comma; for example, lease and suspicious
                // ticked gives "leaving lease without tripsheet,suspicious trip," before the
                // trailing comma is removed.
                String alertType="";
                if(checkBox_leaving_lease.isChecked()){
                    alertType=alertType+"leaving lease without tripsheet,";
                }
                if(checkBox_suspicious_trip.isChecked()){
                    alertType=alertType+"suspicious trip,";
                }
                if(checkBox_unassigned_trip.isChecked()){
                    alertType=alertType+"unassigned buyer in trip,";
                }
                // The over-speed box only sets the flag and adds nothing to alertType. The flag is
                // written before the empty check, so it changes even when the submit is rejected.
                isOverspeedData=false;
                if(checkBox_over_speed.isChecked()){
                    isOverspeedData=true;
                }

                // With only the over-speed box ticked, alertType is still empty, so that choice
                // alone is refused with this toast.
                if(TextUtils.isEmpty(alertType)){
                    Toast.makeText(AlertActivity.this, "Please select Alert type", Toast.LENGTH_SHORT).show();
                }
                else{
                    dialog.dismiss();
                    System.out.println("alertType : "+removeLastChar(alertType));
                    callApiLeavingLease(removeLastChar(alertType));
                }
            }
        });
        dialog.show();
    }
    /**
     * Drops the final character. For example, "suspicious trip," becomes "suspicious trip"; null
     * or "" is returned as given.
     */
    public String removeLastChar(String str) {
        if (str != null && str.length() > 0 ) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * Posts the user id and the AlertType text ("All" or the comma-joined labels) to GetAlerts.
     * The reply goes to callInterface, which checks its apiname against "GetAlerts".
     */
    private void callApiLeavingLease(String alertType) {
        String userid = MySharedPreferences.getInstance(AlertActivity.this, "Ballari").getString("USERID", "");
        System.out.println("userid : "+userid);
        Map<String, String> params = new HashMap<>();
        params.put("UserID", userid);
        params.put("AlertType", alertType);
        new ApiCallListener(AlertActivity.this).executeApiCall(params, "https://api.example/api/Values/GetAlerts", "GetAlerts", Request.Method.POST, callInterface);
    }

    /**
     * Backing list shared by both callbacks and handed to each new adapter; the two GetAlerts
     * stages fill it in order.
     */
    ArrayList<AlertList> arrayalertList=new ArrayList<>();
    /**
     * Handles both stages of a normal load. GetAlerts refills the list and, when isOverspeedData
     * is set, starts GetOverSpeedDetails with this same callback, whose branch appends and then
     * shows the result.
     */
    ApiCallListener.ApiCallInterface callInterface= new ApiCallListener.ApiCallInterface() {
        @Override
        public void onSuccess(String success, String apiname) {
            if (TextUtils.equals(apiname, "GetAlerts")) {
                System.out.println("GetAlerts :" + success);
                try {
                    if (AppUtill.isJSONValid(success.toString())) {
                        JSONObject object = new JSONObject(success.toString());
                        int responsecode = object.getInt("Responsecode");
                        if (responsecode == 200) {
                            JSONArray jsonArray=object.getJSONArray("Alertslist");
                            // Clearing comes before parsing so that a reload replaces rather than
                            // duplicates rows; GetAlerts rows carry no MaxSpeed.
                            if (arrayalertList.size() > 0) {
                                arrayalertList.clear();
                            }
                            for (int i=0;i<jsonArray.length();i++){
                                AlertList alertList = new AlertList();
                                JSONObject jsonObject=jsonArray.getJSONObject(i);
                                if (jsonObject.has("IncidentType")) {
                                    if (!jsonObject.isNull("IncidentType")) {
                                        alertList.setIncidentType(jsonObject.getString("IncidentType"));
                                    }
                                }
                                if (jsonObject.has("vehicleregno")) {
                                    if (!jsonObject.isNull("vehicleregno")) {
                                        alertList.setVehicleregno(jsonObject.getString("vehicleregno"));
                                    }
                                }
                                if (jsonObject.has("TripSheetCode")) {
                                    if (!jsonObject.isNull("TripSheetCode")) {
                                        alertList.setTripSheetCode(jsonObject.getString("TripSheetCode"));
                                    }
                                }
                                if (jsonObject.has("LocationGeoFence")) {
                                    if (!jsonObject.isNull("LocationGeoFence")) {
                                        alertList.setLocationGeoFence(jsonObject.getString("LocationGeoFence"));
                                    }
                                }
                                if (jsonObject.has("IncidentDate")) {
                                    if (!jsonObject.isNull("IncidentDate")) {
                                        alertList.setIncidentDate(jsonObject.getString("IncidentDate"));
                                    }
                                }
                                arrayalertList.add(alertList);
                            }
                            System.out.println("AlertsSize : " + arrayalertList.size());
                            // Without over-speed data, the GetAlerts rows are shown right away and
                            // the second request is skipped.
                            if (!isOverspeedData) {
                                showData();
                                return;
                            }

                            // Append the over-speed alerts to the loaded list
                            String userid = MySharedPreferences.getInstance(AlertActivity.this, "Ballari").getString("USERID", "");
                            String IsAdmin = MySharedPreferences.getInstance(getApplicationContext(), "Ballari").getString("IsAdmin", "");
                            Map<String, String> params = new HashMap<>();
                            params.put("UserID", userid);
                            params.put("IsAdmin", IsAdmin);
                            // Passing callInterface again routes the reply to the
                            // GetOverSpeedDetails branch below, not to callInterfaceOverspeed.
                            new ApiCallListener(AlertActivity.this).executeApiCall(params, "https://api.example/api/Values/GetOverSpeedDetails", "GetOverSpeedDetails", Request.Method.POST, callInterface);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    txtNoalertAvailable.setVisibility(View.VISIBLE);
                }
            }else if (TextUtils.equals(apiname, "GetOverSpeedDetails")) {
                System.out.println("GetOverSpeedDetails :" + success);
                try {
                    if (AppUtill.isJSONValid(success.toString())) {
                        JSONObject object = new JSONObject(success.toString());
                        int responsecode = object.getInt("Responsecode");
                        if (responsecode == 200) {

                            JSONArray jsonArray=object.getJSONArray("Alertslist");

                            // Nothing is cleared here: over-speed rows are added after the
                            // GetAlerts rows already in the list, with "NA" when MaxSpeed is
                            // missing or null.
                            for (int i=0;i<jsonArray.length();i++){
                                AlertList alertList = new AlertList();
                                JSONObject jsonObject=jsonArray.getJSONObject(i);
                                if (jsonObject.has("IncidentType")) {
                                    if (!jsonObject.isNull("IncidentType")) {
                                        alertList.setIncidentType(jsonObject.getString("IncidentType"));
                                    }
                                }
                                if (jsonObject.has("vehicleregno")) {
                                    if (!jsonObject.isNull("vehicleregno")) {
                                        alertList.setVehicleregno(jsonObject.getString("vehicleregno"));
                                    }
                                }
                                if (jsonObject.has("TripSheetCode")) {
                                    if (!jsonObject.isNull("TripSheetCode")) {
                                        alertList.setTripSheetCode(jsonObject.getString("TripSheetCode"));
                                    }
                                }
                                if (jsonObject.has("LocationGeoFence")) {
                                    if (!jsonObject.isNull("LocationGeoFence")) {
                                        alertList.setLocationGeoFence(jsonObject.getString("LocationGeoFence"));
                                    }
                                }
                                if (jsonObject.has("IncidentDate")) {
                                    if (!jsonObject.isNull("IncidentDate")) {
                                        alertList.setIncidentDate(jsonObject.getString("IncidentDate"));
                                    }
                                }
                                if (jsonObject.has("MaxSpeed") && !jsonObject.isNull("MaxSpeed")) {
                                    alertList.setMaxSpeed(jsonObject.getString("MaxSpeed"));
                                }
                                else {
                                    alertList.setMaxSpeed("NA");
                                }
                                arrayalertList.add(alertList);
                            }
                            // The list size at this point covers both stages; only when both
                            // returned nothing is the no-alert text shown.
                            if (arrayalertList.size() > 0) {
                                System.out.println("AlertsSize : " + arrayalertList.size());
                            }
                            else {
                                txtNoalertAvailable.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    else {
                        Toast.makeText(AlertActivity.this, "Max speed data not found", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try block, so the GetAlerts rows are still displayed when this
                // reply is invalid JSON or throws during parsing.
                showData();
            }
        }
        @Override
        public void onFail(String reason, String failName) {
            // A failure in either stage shows the no-alert text, even if an earlier list is still
            // visible.
            txtNoalertAvailable.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), "Problem occured please try again later.", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Binds the list when it has rows, otherwise only reveals the no-alert text and leaves the
     * recycler's visibility and adapter as they were.
     */
    private void showData() {
        if (arrayalertList.size()>0)
        {
            recyclerView.setVisibility(View.VISIBLE);
            txtNoalertAvailable.setVisibility(View.GONE);
            // A new adapter, layout manager and animator are set on every call, so the adapter
            // field always points at the latest list binding used by the text filter.
            alertListAdapter = new AlertListAdapter(arrayalertList, itemClick);

            LinearLayoutManager layoutManager= new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(layoutManager );
            recyclerView.setItemAnimator( new DefaultItemAnimator());
            recyclerView.setAdapter(alertListAdapter);
            alertListAdapter.notifyDataSetChanged();
        }
        else
        {
            txtNoalertAvailable.setVisibility(View.VISIBLE);
        }
    }


}
