/*
 * Shows a filterable list of trip schedules loaded from a server by POST and lets the user open
 * one trip. Four filter strings (transporter id, vehicle number, trip status codes, date) live in
 * fields, and callApi always sends all four together, so each new filter is combined with those
 * already chosen. Local broadcasts carrying a task name open the matching filter dialog, and each
 * dialog stores its value and calls callApi on submit. The response listener rebuilds the trip
 * list and switches between the list and a "no trips" text. Tapping a trip starts
 * RunningTripActivity with that trip's vehicle id.
 */
package com.dradaria.bellari.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dradaria.bellari.Constants.AppUtill;
import com.dradaria.bellari.R;
import com.dradaria.bellari.activity.RunningTripActivity;
import com.dradaria.bellari.adapter.TransporterNameAdapter;
import com.dradaria.bellari.adapter.TripsAdapter;
import com.dradaria.bellari.adapter.VehicleNoAdapter;
import com.dradaria.bellari.api.ApiCallListener;
import com.dradaria.bellari.api.GetTransporterList;
import com.dradaria.bellari.api.GetVehicleNo;
import com.dradaria.bellari.api.been.TransporterList;
import com.dradaria.bellari.api.been.Trips;
import com.dradaria.bellari.api.been.VehicleNo;
import com.dradaria.bellari.service.ILocationConstants;
import com.dradaria.bellari.utils.MySharedPreferences;
import com.dradaria.bellari.widget.CustomAutoCompleteTextview;
import com.dradaria.bellari.widget.CustomAutoCompleteTextviewVehicleNo;
import com.android.volley.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The same instance holds the filter state, the open dialog's input views and the last picked
 * suggestions, so dialogs and callbacks talk through these fields.
 */
public class TripsFragment extends Fragment {
    RecyclerView recyclerView;
    TripsAdapter tripsAdapter;
    /**
     * Reused for every response: it is cleared and refilled before each new adapter is built.
     */
    ArrayList<Trips> arrayTripList;
    TextView txtNoTripAvailable;
    /**
     * Set only when the host context implements the interface; it stays null otherwise.
     */
    TripsFragmentUpdateFragment tripsFragmentUpdateFragment;
    private LocationReceiver locationReceiver;

    CheckBox checkBox_Running, checkBox_Closed, checkBox_etaAxceeded,checkBox_BreakDown,checkBox_yettobestart;

    SwipeRefreshLayout swipeLayout;

    private VehicleNoAdapter vehicleNoAdapter;
    private TransporterNameAdapter transporterNameAdapter;
    /**
     * vehicleNo is set only when a suggestion is tapped in the vehicle dialog, and submit checks
     * the typed text against it.
     */
    private VehicleNo vehicleNo,vehicleId;
    private TransporterList transporterList;

    CustomAutoCompleteTextview autoTransporterName;
    CustomAutoCompleteTextviewVehicleNo autoVehicleNo;

    /**
     * strSelecteddDate, not strSelectedDate, is the date sent to the server; empty strings are
     * sent for filters not yet chosen.
     */
    String strSelectedDate = "", strTransporterId = "", strVehicleNo = "", strTripStatus = "",strSelecteddDate = "",strvehicleId="";

    private DatePickerDialog fromDatePickerDialog;
    private SimpleDateFormat dateFormatter;
    private Calendar calendar;
    private int mYear, mMonth, mDay;

    private static final String TAG_DATETIME_FRAGMENT = "TAG_DATETIME_FRAGMENT";
    public TripsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // An instanceof check guards the cast, so a host that does not implement the interface is
        // accepted without error.
        if (context instanceof TripsFragmentUpdateFragment) {
            tripsFragmentUpdateFragment = (TripsFragmentUpdateFragment) context;
        }

    }

    /**
     * Callback contract a hosting activity can implement to receive update notices from this
     * fragment.
     */
    public interface TripsFragmentUpdateFragment {
        void updatelistener();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance so the same object can be registered in onResume and
        // unregistered in onPause.
        locationReceiver = new LocationReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Filter dialogs can be opened by broadcast only while the fragment is resumed; the
        // registration is paired with the unregister in onPause.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(locationReceiver, new IntentFilter(ILocationConstants.LOACTION_ACTION));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must mirror onResume, otherwise the receiver would stay registered and could open
        // dialogs on a fragment that is not visible.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(locationReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_trips, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view_trips);
        txtNoTripAvailable = (TextView) v.findViewById(R.id.txtNoTripAvailable);

        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        // Both result views start hidden; the response listener shows exactly one of them once a
        // reply arrives.
        swipeLayout.setVisibility(View.GONE);
        txtNoTripAvailable.setVisibility(View.GONE);
        arrayTripList = new ArrayList<>();
        // The first load runs with every filter empty, before the date picker exists; the picker
        // is only needed later, when a broadcast opens it.
        callApi();
        calendar = Calendar.getInstance();
        calendar.setTime(calendar.getTime());
        // Calendar months are zero-based, which matches what DatePickerDialog expects, so the
        // values are passed through unchanged.
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        System.out.println("M_Year:" + mYear + ",M_Month:" + mMonth + ",Day:" + mDay);
        // Builds fromDatePickerDialog preset to today; the "DateSelection" broadcast relies on
        // this having run first.
        showDate(mYear,mMonth,mDay);


        // The refresh indicator is only hidden again after a delay; no reload is triggered.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeLayout.setRefreshing(false);
                    }
                }, 4000);
            }
        });

        // getResources().getColor(int) resolves each framework color to an int for the spinner's
        // color cycle.
        swipeLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));


        return v;
    }

    /**
     * Maps the broadcast's message extra to one of the filter dialogs.
     */
    private class LocationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // The action is compared again even though the registration filter already limits
                // it to this action.
                if (intent.getAction().equals(ILocationConstants.LOACTION_ACTION)) {
                    // Extract the requested filter type of the broadcast message
                    String strTaskType = intent.getStringExtra(ILocationConstants.LOCATION_MESSAGE);

                    // Task names are matched case-insensitively; a name matching none of the four
                    // branches does nothing.
                    if (strTaskType.equalsIgnoreCase("TransporterName")) {
                        CustomDialog_TransporterName();
                    }else if(strTaskType.equalsIgnoreCase("VehicleNo")){
                        CustomDialog_VehicleNo();
                    }else if(strTaskType.equalsIgnoreCase("TripStatus")){
                        CustomDialog_TripStatus();
                    }else if(strTaskType.equalsIgnoreCase("DateSelection")){
                        // Reuses the single dialog built in showDate, so it reopens showing the
                        // last date picked.
                        fromDatePickerDialog.show();
                    }
                }
            }
        }

    }

    /**
     * The trip's vehicle id, not its trip id, is passed on under the "tripInfo" extra.
     */
    TripsAdapter.ItemClick itemClick = new TripsAdapter.ItemClick() {
        @Override
        public void onItemClick(int position, View view, Trips value) {
            System.out.println("showtripInfo : " + value.getVehicleid());
            Intent myIntent = new Intent(getActivity(), RunningTripActivity.class);
            myIntent.putExtra("tripInfo", value.getVehicleid());
            startActivity(myIntent);
        }
    };

    /**
     * transporterList is set only by picking a suggestion, so typed text is rejected unless it is
     * the picked name. The transporter id, not the name, is sent as "TransporterId".
     */
    public void CustomDialog_TransporterName() {

        // Each call builds a new dialog and replaces autoTransporterName, so the suggestion
        // listener always fills the view of the most recently opened dialog.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.transportername_popup);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wlp = window.getAttributes();
        // FLAG_DIM_BEHIND together with dimAmount 0.7 darkens the screen behind the popup to 70%.
        wlp.dimAmount = 0.7f;
        wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.getWindow().setAttributes(wlp);
        autoTransporterName = (CustomAutoCompleteTextview) dialog.findViewById(R.id.autoTransporterName);
        // Suggestions are fetched while the user types; see the watcher below.
        autoTransporterName.addTextChangedListener(onTextChanged);


        TextView btn_submit = (TextView) dialog.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (autoTransporterName.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Please enter transporter.", Toast.LENGTH_SHORT).show();
                } else if (transporterList == null || !autoTransporterName.getText().toString().equals(transporterList.getTransportername())) {
                    Toast.makeText(getActivity(), "Please enter valid Transporter name.", Toast.LENGTH_SHORT).show();
                } else {
                    // Only the id is kept; the other filters keep their earlier values and are
                    // sent with it.
                    strTransporterId = transporterList.getTransporterid();
                    System.out.println("transpoterName : " + strTransporterId);
                    // The reload starts before the dialog closes; the reply arrives later through
                    // callInterface.
                    callApi();
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Starts one server lookup per text change, for example typing "abc" sends lookups for "a",
     * "ab" and "abc". Clearing the field sends none. Picking a suggestion calls setText, which
     * fires this watcher once more with the full name.
     */
    TextWatcher onTextChanged = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (!charSequence.toString().equalsIgnoreCase("")) {
                // The FROM call type is what makes ListListioner attach the results to
                // autoTransporterName.
                new GetTransporterList(getActivity(), GetTransporterList.CallType.FROM).executeAnounnceList(charSequence.toString(), ListListioner);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    public void CustomDialog_VehicleNo() {

        // Works like the transporter dialog, but it validates against the picked VehicleNo and
        // stores the vehicle number itself rather than an id.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.vehicleno_popup);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.dimAmount = 0.7f;
        wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.getWindow().setAttributes(wlp);
        autoVehicleNo = (CustomAutoCompleteTextviewVehicleNo) dialog.findViewById(R.id.autoVehicleNo);
        // Each keystroke triggers a vehicle lookup scoped to the stored user.
        autoVehicleNo.addTextChangedListener(onTextChanged_VehicleNo);


        TextView btn_submit = (TextView) dialog.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (autoVehicleNo.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Please enter vehicle no.", Toast.LENGTH_SHORT).show();
                } else if (vehicleNo == null || !autoVehicleNo.getText().toString().equals(vehicleNo.getVehicleNo())) {
                    Toast.makeText(getActivity(), "Please enter valid vehicle no.", Toast.LENGTH_SHORT).show();
                } else {
                    // The number is read from the picked object, which equals the typed text
                    // because of the check above.
                    strVehicleNo = vehicleNo.getVehicleNo();
                    System.out.println("showVehicleNo : " + strVehicleNo);
                    callApi();
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    TextWatcher onTextChanged_VehicleNo = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (!charSequence.toString().equalsIgnoreCase("")) {
                // The user id and the admin flag are read from stored preferences on every
                // keystroke and default to empty strings when absent.
                String uId = MySharedPreferences.getInstance(getActivity(), "Ballari").getString("USERID", "");
                String isAdmin = MySharedPreferences.getInstance(getActivity(), "Ballari").getString("IsAdmin", "");
                new GetVehicleNo(getActivity(), GetVehicleNo.CallType.FROM).executeAnounnceList(charSequence.toString(), uId, isAdmin, ListVehicleNoListioner);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    public void CustomDialog_TripStatus() {

        // The checkboxes are looked up again for each new dialog, so GetSelectedTripStatus reads
        // the boxes of the dialog that is open.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.tripstatus_popup);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.dimAmount = 0.7f;
        wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.getWindow().setAttributes(wlp);
        TextView btn_submit = (TextView) dialog.findViewById(R.id.btn_submit);

        checkBox_Running = (CheckBox) dialog.findViewById(R.id.checkBox_Running);
        checkBox_yettobestart = (CheckBox) dialog.findViewById(R.id.checkBox_yettobestart);
        checkBox_Closed = (CheckBox) dialog.findViewById(R.id.checkBox_Closed);
        checkBox_etaAxceeded = (CheckBox) dialog.findViewById(R.id.checkBox_etaAxceeded);
        checkBox_BreakDown = (CheckBox) dialog.findViewById(R.id.checkBox_BreakDown);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty result means no counted box is ticked; the dialog then stays open and
                // the previous status filter is kept.
                String showtTripStatus = GetSelectedTripStatus();
                if (showtTripStatus.equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Please select trip status.", Toast.LENGTH_SHORT).show();
                } else {
                    strTripStatus = showtTripStatus.toString();

                    callApi();
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Joins status codes into a comma list in a fixed order: Running 1, Yet-to-be-start 0, Closed
     * 2, ETA-exceeded 6. For example, ticking Closed and Running gives "1,2," and then "1,2". If
     * nothing is ticked, it returns "". The checkbox fields must already be set by
     * CustomDialog_TripStatus.
     */
    public String GetSelectedTripStatus() {
        String strTripStatus = "";
        try {
            StringBuilder output = new StringBuilder();
            if (checkBox_Running.isChecked()) {
                output.append("1,");
            }
            if (checkBox_yettobestart.isChecked()) {
                output.append("0,");
            }
            if (checkBox_Closed.isChecked()) {
                output.append("2,");
            }
            if (checkBox_etaAxceeded.isChecked()) {
                output.append("6,");
            }

            strTripStatus = output.toString();
            // Removes the trailing comma left by the last append; an empty string has none, so it
            // passes through unchanged.
            if (strTripStatus.endsWith(",")) {
                strTripStatus = strTripStatus.substring(0, strTripStatus.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strTripStatus;
    }

    /**
     * Receives the vehicle suggestions for one lookup and attaches them to the vehicle input of
     * the open dialog.
     */
    GetVehicleNo.StationListListioner ListVehicleNoListioner = new GetVehicleNo.StationListListioner() {
        @Override
        public void onLoadStationList(final ArrayList<VehicleNo> stationInfos, GetVehicleNo.CallType type) {
            AppUtill.showLog("stationInfos==> " + stationInfos.size());
            // A new adapter replaces the old one on each reply, so the dropdown shows only the
            // latest lookup's results.
            vehicleNoAdapter = new VehicleNoAdapter(getActivity(), R.layout.city_list_item, stationInfos);
            if (type == GetVehicleNo.CallType.FROM) {
                autoVehicleNo.setAdapter(vehicleNoAdapter);
                autoVehicleNo.setThreshold(1);
                // The click listener captures this reply's list, so the position indexes the same
                // list the adapter shows.
                autoVehicleNo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // This assignment is what later lets the submit check pass.
                        vehicleNo = stationInfos.get(i);
                        autoVehicleNo.setText(stationInfos.get(i).getVehicleNo());
                        AppUtill.hideKeyBoard(getActivity(), autoVehicleNo);
                    }
                });
            }
        }

        @Override
        public void onFail() {

        }
    };

    /**
     * The transporter twin of the vehicle listener: it replaces the adapter per reply and records
     * the tapped suggestion.
     */
    GetTransporterList.StationListListioner ListListioner = new GetTransporterList.StationListListioner() {
        @Override
        public void onLoadStationList(final ArrayList<TransporterList> stationInfos, GetTransporterList.CallType type) {
            AppUtill.showLog("stationInfos==> " + stationInfos.size());
            transporterNameAdapter = new TransporterNameAdapter(getActivity(), R.layout.city_list_item, stationInfos);
            if (type == GetTransporterList.CallType.FROM) {
                autoTransporterName.setAdapter(transporterNameAdapter);
                autoTransporterName.setThreshold(1);
                autoTransporterName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Stores the whole record so submit can compare the name and then send its
                        // id.
                        transporterList = stationInfos.get(i);
                        autoTransporterName.setText(stationInfos.get(i).getTransportername());
                        AppUtill.hideKeyBoard(getActivity(), autoTransporterName);
                    }
                });
            }
        }

        @Override
        public void onFail() {

        }
    };
    /**
     * The parameters shadow the date fields with the same names; they only seed the picker's
     * initial date.
     */
    private void showDate(int mYear, int mMonth, int mDay) {

        try {
            // Picking a date stores it and reloads at once with all current filters, without a
            // confirmation step.
            fromDatePickerDialog = new DatePickerDialog(getActivity(),  new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    System.out.println("SS_year" + year + ",monthOfYear:" + monthOfYear + ",dayOfMonth:" + dayOfMonth);
                    Calendar newDate = Calendar.getInstance();
                    // newDate keeps the current time of day; only year, month and day are replaced
                    // before formatting.
                    newDate.set(year, monthOfYear, dayOfMonth);
                    strSelectedDate = dateFormatter.format(newDate.getTime());
                    System.out.println("MM_strSelectedDate :" + strSelectedDate);
                    // This copy is the value callApi sends under "Date".
                    strSelecteddDate = strSelectedDate.toString();
                    callApi();
                }

            }, mYear, mMonth, mDay);

            // Formats the current time in 24-hour form with kk (hours 1 to 24) only for the log
            // line below.
            SimpleDateFormat sdf = new SimpleDateFormat("kk:mm");

            String currentTime = sdf.format(new Date());
            System.out.println("currentTime="+currentTime);

            // Assigned after the dialog is built, but onDateSet only runs once the user picks a
            // date, by which time the formatter exists. Locale.US keeps the digits ASCII in the
            // yyyy-MM-dd result.
            dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Single handler for trip list replies; it only acts on the "GetTripSchedule" tag that callApi
     * passes.
     */
    ApiCallListener.ApiCallInterface callInterface = new ApiCallListener.ApiCallInterface() {
        @Override
        public void onSuccess(String value, String tag) {
            if (TextUtils.equals(tag, "GetTripSchedule")) {
                System.out.println("GetTripSchedule :" + value);
                try {
                    if (AppUtill.isJSONValid(value.toString())) {
                        // The old trips are dropped only once the reply is known to be valid JSON.
                        if (arrayTripList.size() > 0) {
                            arrayTripList.clear();
                        }
                        JSONObject obj = new JSONObject(value.toString());
                        String respCode = obj.getString("Responsecode");
                        // Only the code "200" fills the list; any other code shows the "no trips"
                        // text without a toast.
                        if (respCode.equalsIgnoreCase("200")) {
                            JSONArray jsonArray = obj.getJSONArray("TripsSchedulelists");
                            // Each entry becomes one Trips object. Missing or null fields become
                            // "NA", except tripid, VehicleId and Buyer, which are left unset.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Trips tripsInfo = new Trips();
                                JSONObject list = jsonArray.getJSONObject(i);
                                if (list.has("tripid") && !list.isNull("tripid")) {
                                    tripsInfo.setTripid(list.getString("tripid"));
                                }
                                if (list.has("VehicleId") && !list.isNull("VehicleId")) {
                                    tripsInfo.setVehicleid(list.getString("VehicleId"));
                                }
                                if (list.has("trip_status") && !list.isNull("trip_status")) {
                                    tripsInfo.setTripstatus(list.getString("trip_status"));
                                } else {
                                    tripsInfo.setTripstatus("NA");
                                }

                                if (list.has("vehicleregno") && !list.isNull("vehicleregno")) {
                                    tripsInfo.setVehicleno(list.getString("vehicleregno"));
                                } else {
                                    tripsInfo.setVehicleno("NA");
                                }
                                if (list.has("speed") && !list.isNull("speed")) {
                                    // The speed string gets a unit suffix, for example "42"
                                    // becomes "42 km/hr".
                                    tripsInfo.setKmhr(list.getString("speed") + " km/hr");
                                } else {
                                    tripsInfo.setKmhr("NA");
                                }
                                if (list.has("Lessee") && !list.isNull("Lessee")) {
                                    tripsInfo.setLessee(list.getString("Lessee"));
                                } else {
                                    tripsInfo.setLessee("NA");
                                }
                                if (list.has("Buyer") && !list.isNull("Buyer")) {
                                    tripsInfo.setBuyer(list.getString("Buyer"));
                                }
                                if (list.has("MineralType") && !list.isNull("MineralType")) {
                                    tripsInfo.setMineraltype(list.getString("MineralType"));
                                } else {
                                    tripsInfo.setMineraltype("NA");
                                }

                                if (list.has("tripcode") && !list.isNull("tripcode")) {
                                    tripsInfo.setTripcode(list.getString("tripcode"));
                                } else {
                                    tripsInfo.setTripcode("NA");
                                }
                                arrayTripList.add(tripsInfo);
                            }

                            // An empty array with code 200 also ends in the "no trips" view.
                            if (arrayTripList.size() > 0) {
                                swipeLayout.setVisibility(View.VISIBLE);
                                txtNoTripAvailable.setVisibility(View.GONE);
                                // A fresh adapter and layout manager are attached on every
                                // successful load instead of updating the old adapter.
                                tripsAdapter = new TripsAdapter(arrayTripList, itemClick, getContext());
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(tripsAdapter);
                                tripsAdapter.notifyDataSetChanged();
                            } else {
                                swipeLayout.setVisibility(View.GONE);
                                txtNoTripAvailable.setVisibility(View.VISIBLE);

                            }
                        } else {
                            swipeLayout.setVisibility(View.GONE);
                            txtNoTripAvailable.setVisibility(View.VISIBLE);

                        }
                    } else {
                        // A body that is not valid JSON keeps the previous list data but hides it
                        // and shows a toast.
                        swipeLayout.setVisibility(View.GONE);
                        txtNoTripAvailable.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(), "Invalid server response try again later.", Toast.LENGTH_SHORT).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing "Responsecode" or "TripsSchedulelists", or a malformed entry,
                    // lands here and shows the "no trips" text without a toast.
                    swipeLayout.setVisibility(View.GONE);
                    txtNoTripAvailable.setVisibility(View.VISIBLE);

                }

            }
        }

        @Override
        public void onFail(String value, String tag) {
            // Network or server failures hide the list and show a generic toast.
            swipeLayout.setVisibility(View.GONE);
            txtNoTripAvailable.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "Problem occured please try again later.", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Sends the current values of every filter in one POST, so the results always reflect all
     * filters chosen so far. Called from onCreateView and from each dialog's submit or date pick.
     */
    public void callApi() {
        String uIds = MySharedPreferences.getInstance(getContext(), "Ballari").getString("USERID", "");
        System.out.println("isuidd : " + uIds);

        // Keys must match the server's parameter names exactly; unset filters go out as empty
        // strings, not left out.
        Map<String, String> data = new HashMap<>();
        data.put("TransporterId", strTransporterId);
        data.put("Vehicleno", strVehicleNo);
        data.put("Tripstatus", strTripStatus);
        data.put("Date", strSelecteddDate);
        data.put("UserID", uIds);
        System.out.println("GetTripsFilter param :" + data);
        // The "GetTripSchedule" tag passed here is the one the success handler checks before
        // parsing.
        new ApiCallListener(getActivity()).executeApiCall(data, "https://tripserver.example/api/Values/GetTripSchedule", "GetTripSchedule", Request.Method.POST, callInterface);
    }

}
