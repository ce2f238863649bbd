/*
 * Shows the trips returned for one "tripid" extra as markers on a Google map. onCreate wires the
 * back and map-type buttons and asks for the map asynchronously. onMapReady then triggers
 * setUpMap, which requests the trip list with the stored user id and admin flag. The list comes
 * back through callInterface, where showList centres the camera on the first trip and
 * addNearByLocation redraws every marker. Fields mMap, mrunningTripLists, lati/longi and
 * markersToClear are shared across these steps, and mMap stays null until the map is ready.
 */
package com.dradaria.bellari.activity;

import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dradaria.bellari.R;
import com.dradaria.bellari.api.GetBusTripDetail;
import com.dradaria.bellari.api.been.RunningTripList;
import com.dradaria.bellari.utils.InternetReachability;
import com.dradaria.bellari.utils.MySharedPreferences;
import com.dradaria.bellari.utils.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class VehicleRegisterAllTripDetailsActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    private GoogleMap mMap;
    Utils utils;
    /**
     * lati and longi hold the position of the last trip whose coordinates parsed in
     * addNearByLocation. The map-type menu recentres on them, so they read 0.0,0.0 until a trip
     * has been plotted.
     */
    double lati = 0.0;
    double longi = 0.0;
    MarkerOptions options1;
    /**
     * Replaced wholesale by each successful load; showList and addNearByLocation read it but never
     * change it.
     */
    ArrayList<RunningTripList> mrunningTripLists;
    ImageView img_back, img_menu;
    /**
     * Every marker this screen adds is kept here so the next redraw can remove it before plotting
     * again.
     */
    ArrayList<Marker> markersToClear = new ArrayList<Marker>();
    protected String mLastUpdateTime;
    /**
     * Sent as the trip id in the request. VehicleRegisteredActivity fills the "tripid" extra with
     * a vehicle id, and if no extras arrive this stays null and is passed on as null.
     */
    String tripid;
    /**
     * Receives the result of the GetBusTripDetail request made in setUpMap; the success path
     * stores the list and draws it.
     */
    private GetBusTripDetail.NearByTripListioner callInterface = new GetBusTripDetail.NearByTripListioner() {
        @Override
        public void onLoadNearByList(ArrayList<RunningTripList> runningAllList) {
            System.out.println("runningAllList : " + runningAllList.size());
            mrunningTripLists = runningAllList;
            System.out.println("showsize : " + mrunningTripLists.size());
            showList();
        }

        @Override
        public void onLoadFail() {
            Toast.makeText(VehicleRegisterAllTripDetailsActivity.this, "Problem occured please try again later.", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onTripNotFound() {
            Toast.makeText(VehicleRegisterAllTripDetailsActivity.this, "Trip not found", Toast.LENGTH_SHORT).show();
            // An unknown trip closes the screen, while a general load failure only shows a toast
            // and leaves the screen open.
            finish();
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_register_all_trip_details);


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            tripid = extras.getString("tripid");
            System.out.println("vehicleidShow : " + tripid);
        }
        try {
            mLastUpdateTime = "";
            utils = Utils.getInstance();

            img_back = (ImageView) findViewById(R.id.img_back);
            img_menu = (ImageView) findViewById(R.id.img_menu);


            img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            img_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popup = new PopupMenu(VehicleRegisterAllTripDetailsActivity.this, img_menu);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.map_type, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Until the map is ready there is nothing to change.
                            if (mMap == null) {
                                return false;
                            }
                            int id = item.getItemId();
                            switch (id) {
                                case R.id.normal_menu:
                                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                    mMap.setTrafficEnabled(false);
                                    // Each map-type choice also moves the camera to zoom 10 on the
                                    // last plotted trip position.
                                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lati, longi), 10));
                                    return true;
                                case R.id.traffic_menu:
                                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                    mMap.setTrafficEnabled(true);
                                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lati, longi), 10));
                                    return true;
                                case R.id.satellite_menu:
                                    mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                                    mMap.setTrafficEnabled(false);
                                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lati, longi), 10));
                                    return true;
                            }
                            return false;
                        }
                    });

                    popup.show(); //showing popup menu
                }
            });

            // The map arrives later through onMapReady. If the map fragment is missing, the
            // exception is caught below and the activity closes.
            setMap();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                }
            }, 2000);

        } catch (Exception e) {
            e.printStackTrace();
            Toast toast = Toast.makeText(VehicleRegisterAllTripDetailsActivity.this, "There was some problem to start application!", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            finish();
        }

    }


    private void setMap() {
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // Passing this activity makes onMapReady the next step, which is where data loading
        // starts.
        supportMapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.getUiSettings().setMapToolbarEnabled(false);
        // Loading starts only here, so no request is sent before mMap exists.
        setUpMap();
    }

    private void setUpMap() {
        // The user id and admin flag come from the "Ballari" preferences and default to empty
        // strings when absent; both are forwarded unchanged.
        SharedPreferences preferences = MySharedPreferences.getInstance(VehicleRegisterAllTripDetailsActivity.this, "Ballari");
        String strUserIdStr = preferences.getString("USERID", "");
        System.out.println("isuidd : " + strUserIdStr);
        SharedPreferences preferencesIsAdmin = MySharedPreferences.getInstance(getApplicationContext(), "Ballari");
        String strIsAdmin = preferencesIsAdmin.getString("IsAdmin", "");
        System.out.println("isadmin : " + strIsAdmin);

        if (mMap != null) {
            if (InternetReachability.hasConnection(VehicleRegisterAllTripDetailsActivity.this)) {
                // The third argument is a fixed "0". Results go to callInterface, and nothing is
                // retried when there is no connection.
                new GetBusTripDetail(this).executeNearByLocation(strUserIdStr, strIsAdmin, "0", tripid, callInterface);
            } else {
                Toast.makeText(VehicleRegisterAllTripDetailsActivity.this, "No internet connectivity detected. Please reconnect and try again.", Toast.LENGTH_SHORT).show();
            }
        }


    }

    private void showList() {
        try {

            // An empty or null list leaves the camera and any existing markers as they are.
            if (mrunningTripLists != null && !mrunningTripLists.isEmpty()) {
                double lat = 0.0;
                double longit = 0.0;
                try {
                    // A coordinate that fails to parse stays 0.0, so the camera can still move to
                    // a point with one real and one zero coordinate.
                    lat = Double.parseDouble(mrunningTripLists.get(0).getLattitude());
                    System.out.println("lattitude : " + lat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    longit = Double.parseDouble(mrunningTripLists.get(0).getLongitude());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, longit), 10));
                //Add marker for tripList
                addNearByLocation();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addNearByLocation() {

        // Old markers are removed first so that repeated loads do not stack duplicates.
        if (markersToClear.size() > 0) {
            for (Marker marker : markersToClear) {
                marker.remove();
            }
            markersToClear.clear();
        }
        int markerIcon = R.drawable.ic_marker;

        if (mrunningTripLists != null && mrunningTripLists.size() != 0) {
            for (int i = 0; i < mrunningTripLists.size(); i++) {

                try {
                    // Any exception for a row, including a bad coordinate or a null timestamp
                    // hitting replace, is caught per row. That trip gets no marker and the loop
                    // continues.
                    lati = Double.parseDouble(mrunningTripLists.get(i).getLattitude());
                    longi = Double.parseDouble(mrunningTripLists.get(i).getLongitude());

                    System.out.println("showlati : " + lati+"showlongi : " + longi);
                    String nameofbuyer = "NA";
                    // Buyer and mineral fall back to "NA" when the value is empty or already "NA",
                    // so the snippet never carries an empty field for them.
                    if (!TextUtils.equals(mrunningTripLists.get(i).getBuyer(), "NA") && !TextUtils.isEmpty(mrunningTripLists.get(i).getBuyer())) {
                        nameofbuyer = mrunningTripLists.get(i).getBuyer();
                    }
                    String nameofmineral = "NA";
                    if (!TextUtils.equals(mrunningTripLists.get(i).getMineraltype(), "NA") && !TextUtils.isEmpty(mrunningTripLists.get(i).getMineraltype())) {
                        nameofmineral = mrunningTripLists.get(i).getMineraltype();
                    }


                    // The snippet packs fourteen fields joined by "&&" in a fixed order: trip
                    // code, service, speed, status, lessee, buyer, mineral, volume, last location,
                    // received time, driver, contact, start time and scheduled end. In each
                    // timestamp the "T" becomes a comma, for example "yyyy-MM-ddTHH:mm:ss" becomes
                    // "yyyy-MM-dd,HH:mm:ss". Whatever reads the snippet depends on this order.
                    options1 = new MarkerOptions()
                            .position(new LatLng(lati, longi))
                            .title(mrunningTripLists.get(i).getVehicleno())
                            .snippet(
                                    mrunningTripLists.get(i).getTripcode() + "&&" + mrunningTripLists.get(i).getServicename() + "&&" + mrunningTripLists.get(i).getKmhr() + "&&" + mrunningTripLists.get(i).getTripstatus() + "&&" + mrunningTripLists.get(i).getLessee() + "&&"
                                            + nameofbuyer + "&&" + nameofmineral + "&&" + mrunningTripLists.get(i).getVolume() + "&&" + mrunningTripLists.get(i).getLastlocationname() + "&&" + (TextUtils.isEmpty(mrunningTripLists.get(i).getReceived_date().replace("T", ",")) ? "" : mrunningTripLists.get(i).getReceived_date().replace("T", ",")) + "&&" + mrunningTripLists.get(i).getDrivername() + "&&" + mrunningTripLists.get(i).getContactNo() + "&&" + (TextUtils.isEmpty(mrunningTripLists.get(i).getActual_tripstarttime().replace("T", ",")) ? "" : mrunningTripLists.get(i).getActual_tripstarttime().replace("T", ",")) + "&&" + (TextUtils.isEmpty(mrunningTripLists.get(i).getSch_tripendtime().replace("T", ",")) ? "" : mrunningTripLists.get(i).getSch_tripendtime().replace("T", ",")))
                            .icon(BitmapDescriptorFactory.fromResource(markerIcon));

                    Marker marker = mMap.addMarker(options1);
                    markersToClear.add(marker);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
        // After the loop, one more marker is added from options1, which holds the options of the
        // last row built. It is tagged with a new, empty RunningTripList and tracked for removal
        // like the rest.
        RunningTripList info = new RunningTripList();
        //Instantiating the custom info window adapter
        CustomInfoWindowGoogleMap adapter = new CustomInfoWindowGoogleMap(VehicleRegisterAllTripDetailsActivity.this);
        //Setting custom info window adapter class
        mMap.setInfoWindowAdapter(adapter);
        // Setting an info window adapter allows us to change the both the contents and look of the
        // info window.
        //Adding Marker
        Marker m = mMap.addMarker(options1);
        // Set the tag on the marker. You can set with any type of object and retrive it with .getTag() method.
        m.setTag(info);
        markersToClear.add(m);
        // Set a listener for marker clicks.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                final int dx = getResources().getDimensionPixelSize(R.dimen.map_dx);
                final int dy = getResources().getDimensionPixelSize(R.dimen.map_dy);

                Projection projection = mMap.getProjection();

                // Converting through the projection makes the pixel offset independent of the zoom
                // level.
                Point markerPoint = projection.toScreenLocation(marker.getPosition());
                markerPoint.offset(dx, dy);
                LatLng newMarkerLatLng = projection.fromScreenLocation(markerPoint);

                mMap.animateCamera(CameraUpdateFactory.newLatLng(newMarkerLatLng));
                marker.showInfoWindow();
                return true;
            }
        });

    }

    /**
     * Converts timestamp to formatted time string
     *
     * @param dateTime timestamp in yyyy-MM-dd'T'HH:mm:ss form
     * @return formatted string {dd-MM-yyyy,HH:mm:ss}
     */
    private String convertTime(String dateTime) {
        // Reads "yyyy-MM-dd'T'HH:mm:ss" and writes day first with a comma before the time, so a
        // value in the form yyyy-MM-ddTHH:mm:ss comes out as dd-MM-yyyy,HH:mm:ss. On a parse
        // error, date stays null when it reaches format.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat dateFormatrequired = new SimpleDateFormat("dd-MM-yyyy,HH:mm:ss");

        Date date = null;
        try {
            date = dateFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateFormatrequired.format((date));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The click listener the map actually uses is the anonymous one set in addNearByLocation.
        return false;
    }
}
